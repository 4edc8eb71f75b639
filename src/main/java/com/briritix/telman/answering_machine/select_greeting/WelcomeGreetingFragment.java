/*
 * Lists the welcome greeting audio files found in the default profile directory. When the view is
 * created, it sets a vertical layout manager, scans the directory, parses each file name into a
 * GreetingItem with a display title, and hands the list to a GreetingAdapter. CommandHelper then
 * shows either the list or the empty layout based on the item count. Goodbye-kind files and the
 * beep file are left out.
 */
package com.briritix.telman.answering_machine.select_greeting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.briritix.telman.R;
import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.global.BaseFragment;
import com.briritix.telman.global.G;

import java.io.File;
import java.util.ArrayList;

public class WelcomeGreetingFragment extends BaseFragment {

	RecyclerView greetingList;
	LinearLayoutManager layoutManager;
	LinearLayout emptyLayout;
	LinearLayout contentLayout;

	private void initViews(View rootView) {
		layoutManager = new LinearLayoutManager(G.appContext);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		greetingList = (RecyclerView) rootView.findViewById(R.id.recycler_view);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);

		greetingList.setLayoutManager(layoutManager);
		// The views and layout manager must be ready first, because loadGreetings sets the adapter
		// and passes emptyLayout on.
		loadGreetings();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.answerphone_greeting_fragment, container, false);

		initViews(rootView);

		return rootView;

	}

	private void loadGreetings() {

		ArrayList<GreetingItem> items = new ArrayList<GreetingItem>();

		try {
			String path = G.defaultProfilePath;
			File directory = new File(path);
			// listFiles returns null for a missing or non-directory path; the length check then
			// throws, the outer catch logs it, and the empty layout is shown for zero items.
			File[] files = directory.listFiles();

			for (int i = 0; i < files.length; i++) {
				GreetingItem item = new GreetingItem();

				String name = files[i].getName();
				// file names are built as prefix_gender_speaker_kind.ext
				String[] nameParts = name.split("\\.");
				// Example: "you_man_u_w.mp3" gives the tokens you, man, u, w. A name with fewer
				// than four parts is not a greeting and is skipped.
				String[] nameTokens = nameParts[0].split("_");
				if (nameTokens.length < 4)
					continue;

				item.fileName = name;
				item.type = "welcome";
				item.prefix = nameTokens[0];
				String gender = nameTokens[1];
				String speaker = nameTokens[2];
				item.kind = nameTokens[3];

				// Any gender token other than "women" or "man" gets the default voice text.
				if (gender.equals("women"))
					item.voice = CommandHelper.getResourceString(R.string.description_female_voice);
				else if (gender.equals("man"))
					item.voice = CommandHelper.getResourceString(R.string.description_male_voice);
				else
					item.voice = CommandHelper.getResourceString(R.string.default_voice);

				// A speaker of "u" leaves the speaker part empty, so the title has two spaces
				// after the prefix.
				if (speaker.equals("u"))
					item.speaker = "";
				else
					item.speaker = speaker;
				
				// Prefixes other than "g" and "you" are resolved as string resource names; when
				// the lookup throws, the raw token is kept.
				if (!item.prefix.equals("g") & !item.prefix.equals("you")){
					try{
					item.prefix = CommandHelper.getResourceString(getResources().getIdentifier(item.prefix, "string", G.appContext.getPackageName()));
					}
					catch(Exception e){
						Log.i("pppp", "Exception e=>"+e); 
					}
				}

				// Example: "you_man_u_w.mp3" becomes "you  (" plus the male voice text plus ")".
				item.title = item.prefix + " " + item.speaker + " (" + item.voice + ")";

				// Unlike the goodbye list, the beep file is dropped here along with kind "g"; for
				// example, "you_women_2_g.mp3" is skipped.
				if (item.fileName.contains("g_beep_n_n") || item.kind.equals("g"))
					continue;

				items.add(item);
			}

			GreetingAdapter adapter = new GreetingAdapter(items);
			greetingList.setAdapter(adapter);

		} catch (Exception e) {
			Log.i("pppp", "Exception: " + e);
		}

		// This runs even when the scan failed, using the count of items added before the
		// exception.
		CommandHelper.updateLayoutVisibility(emptyLayout, greetingList,CommandHelper.getResourceString(R.string.no_greeting), items.size());

	}

	@Override
	public void onResume() {

		super.onResume();

	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
