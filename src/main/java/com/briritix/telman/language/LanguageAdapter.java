/*
 * Binds a list of language items to RecyclerView rows, each showing the language name. The row
 * whose name equals G.language gets the primary colour and the others the normal text colour, so
 * the active language stands out. Every bind attaches a new LanguageItemClickListener that holds
 * the row's item and opens the confirmation dialog for it.
 */
package com.briritix.telman.language;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briritix.telman.R;
import com.briritix.telman.global.G;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>
{

    private ArrayList<LanguageItem> items = new ArrayList<LanguageItem>();


    public LanguageAdapter(ArrayList<LanguageItem> _items)
    {
        // The list passed in is kept as is and replaces the initial empty list.
        items=_items ;
    }


    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {

        LanguageItem item = items.get(position);



        // This is an exact, case-sensitive match. Both branches must set a colour because a
        // recycled holder keeps the colour of the row it showed before.
        if (item.name.equals(G.language)) {

            holder.nameView.setTextColor(G.appContext.getResources().getColor(R.color.colorPrimary));


        } else {
            holder.nameView.setTextColor(G.appContext.getResources().getColor(R.color.colorText));

        }


        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing.
        holder.nameView.setText(""+item.name);


        // A fresh listener on each bind means a recycled row always opens the dialog for the item
        // it currently shows.
        holder.itemContainer.setOnClickListener(new LanguageItemClickListener(this, item));



    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only to supply layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_list_item, parent, false);
        LanguageViewHolder vh = new LanguageViewHolder(view);
        return vh;
    }


    @Override
    public int getItemCount() {
        return items.size() ;
    }



    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);


    }



    /**
     * Caches the row container, which is the click target, and the name view, both looked up once
     * per inflated row.
     */
    public static class LanguageViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup itemContainer ;
        private TextView nameView ;


        public LanguageViewHolder(View v)
        {
            super(v);


            itemContainer =(ViewGroup) v.findViewById(R.id.item_container);
            nameView = (TextView) v.findViewById(R.id.name_view) ;


        }
    }
}
