/*
 * Shows a searchable list of languages and a continue button. onCreateView inflates the layout,
 * connects the fast scroller to the RecyclerView and fills the list once with an empty query. It
 * then attaches SearchTextWatcher, which calls filterLanguages on every edit. Each filterLanguages
 * call rebuilds the full name list from string resources, keeps the names matching the query and
 * installs a new LanguageAdapter.
 */
package com.briritix.telman.language;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.briritix.telman.R;
import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.global.BaseFragment;
import com.briritix.telman.global.G;

import java.util.ArrayList;

public class LanguageListFragment extends BaseFragment
{
    /**
     * These views are assigned in onCreateView and reused by every filterLanguages call. If that
     * call runs before they are set, it fails and the failure is only logged.
     */
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager ;
    LinearLayout container;
    EditText searchInput ;
    Button continueButton ;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {


        View view = inflater.inflate(R.layout.select_language_fragment_layout, container, false);

        // A single layout manager serves the fragment's view and is set again on each filter pass.
        layoutManager = new LinearLayoutManager(G.appContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // this. is needed because the method parameter named container is the parent ViewGroup,
        // not this field.
        this.container = (LinearLayout) view.findViewById(R.id.root_view);
        this.searchInput = (EditText) view.findViewById(R.id.search_input);
        this.continueButton = (Button) view.findViewById(R.id.continue_btn);
        FastScroller fastScroller = (FastScroller) view.findViewById(R.id.fastscroll);
        fastScroller.setRecyclerView(recyclerView);

        // An empty query matches every name, so the first pass lists all languages. It must stay
        // after recyclerView and layoutManager are assigned.
        filterLanguages("");

        SearchTextWatcher watcher= new SearchTextWatcher(LanguageListFragment.this);
        this.searchInput.addTextChangedListener(watcher);

        // The label is the continue text plus the stored language, or plus G.language when no
        // language is stored yet.
        continueButton.setText(CommandHelper.getResourceString(R.string.continue_str)+" "+CommandHelper.accessStringPref("read","language",G.language));

        continueButton.setOnClickListener(new ContinueClickListener(LanguageListFragment.this));


        return view ;
    }






    /**
     * Rebuilds the shown list for one query. Names are read from resources on every call, so they
     * follow the current app language. A name is kept when its lower-cased form contains the
     * lower-cased query, or when the query is empty. For example, query "AN" keeps a name
     * "Spanish", since "spanish" contains "an". Any exception, such as a null query or a missing
     * view, is logged and leaves the previous adapter in place.
     */
    final void  filterLanguages( final String query  )
    {

        // A new list is built on each call, so the clear below runs on an already empty list.
        final ArrayList<LanguageItem> languages = new ArrayList<LanguageItem>();

        try {
            // fill language item list with some language
            languages.clear();


            // fill languages
            final ArrayList<String> languagesList = new ArrayList<String>();
            // The order of these additions is the order shown on screen; nothing sorts them.
            languagesList.add(CommandHelper.getResourceString(R.string.arabic_lang_item_str));languagesList.add(CommandHelper.getResourceString(R.string.bahasa_lang_item_str));languagesList.add(CommandHelper.getResourceString(R.string.bengali_lang_item_str));
            languagesList.add(CommandHelper.getResourceString(R.string.chinese_lang_item_str));languagesList.add(CommandHelper.getResourceString(R.string.english_lang_item_str));languagesList.add(CommandHelper.getResourceString(R.string.french_lang_item_str));
            languagesList.add(CommandHelper.getResourceString(R.string.hindi_lang_item_str));
            languagesList.add(CommandHelper.getResourceString(R.string.japanese_lang_item_str));languagesList.add(CommandHelper.getResourceString(R.string.javanese_lang_item_str));
            languagesList.add(CommandHelper.getResourceString(R.string.korean_lang_item_str));languagesList.add(CommandHelper.getResourceString(R.string.lahnda_lang_item_str));
            languagesList.add(CommandHelper.getResourceString(R.string.malay_lang_item_str));languagesList.add(CommandHelper.getResourceString(R.string.odia_lang_item_str));languagesList.add(CommandHelper.getResourceString(R.string.panjabi_lang_item_str));
            languagesList.add(CommandHelper.getResourceString(R.string.portuguese_lang_item_str));languagesList.add(CommandHelper.getResourceString(R.string.russian_lang_item_str));languagesList.add(CommandHelper.getResourceString(R.string.spanish_lang_item_str));
            languagesList.add(CommandHelper.getResourceString(R.string.swahili_lang_item_str));languagesList.add(CommandHelper.getResourceString(R.string.tamil_lang_item_str));languagesList.add(CommandHelper.getResourceString(R.string.telegu_lang_item_str)) ;
            // These entries use numeric resource ids; whatever string each id resolves to is
            // listed and filtered the same way as the named ones.
            languagesList.add(CommandHelper.getResourceString(2131624066));languagesList.add(CommandHelper.getResourceString(2131624068));languagesList.add(CommandHelper.getResourceString(2131624069));
            languagesList.add(CommandHelper.getResourceString(2131624086));languagesList.add(CommandHelper.getResourceString(2131624097));languagesList.add(CommandHelper.getResourceString(2131624099));
            languagesList.add(CommandHelper.getResourceString(2131624100));languagesList.add(CommandHelper.getResourceString(2131624106));languagesList.add(CommandHelper.getResourceString(2131624107));
            languagesList.add(CommandHelper.getResourceString(2131624119));
            languagesList.add(CommandHelper.getResourceString(2131624123));languagesList.add(CommandHelper.getResourceString(2131624124));languagesList.add(CommandHelper.getResourceString(2131624125));
            languagesList.add(CommandHelper.getResourceString(2131624131));languagesList.add(CommandHelper.getResourceString(2131624132));languagesList.add(CommandHelper.getResourceString(2131624136));
            languagesList.add(CommandHelper.getResourceString(2131624137));languagesList.add(CommandHelper.getResourceString(2131624139));










            // add languages to the list
            for (int i=0 ; i<languagesList.size(); i++) {
                // A new item object is created for every name on every call.
                LanguageItem item = new LanguageItem();
                item.name = languagesList.get(i);

                // check search query filter
                if (item.name.toLowerCase().contains(query.toLowerCase()) | query.equals(""))
                    languages.add(item);
            }

        // A new adapter is built for each query rather than updating the old one, so the rows
        // always match the filtered list.
        LanguageAdapter  adapter = new LanguageAdapter(languages);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


        }
        catch(Exception ex){
            // Failures are only logged at info level; the screen keeps showing the list it had
            // before.
            Log.i("pppp", "Exception e=" + ex);
        }


    }












}
