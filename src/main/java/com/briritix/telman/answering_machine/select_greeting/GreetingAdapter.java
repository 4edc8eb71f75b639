/*
 * Binds GreetingItem entries to rows of a RecyclerView. Each bind shows the item's title, passes
 * its file name and position to CommandHelper.setContactAvatar together with the play icon and
 * badge views, and attaches a GreetingClickListener for that item. The list given to the
 * constructor is stored by reference and backs getItemCount and every bind.
 */
package com.briritix.telman.answering_machine.select_greeting;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritix.telman.R;
import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.controller.CircularTextView;
import com.briritix.telman.global.G;

import java.util.ArrayList;

public class GreetingAdapter extends RecyclerView.Adapter<GreetingAdapter.GreetingViewHolder> {

	/**
	 * The empty list is only an initial value; the constructor replaces it with the caller's list.
	 */
	private ArrayList<GreetingItem> items = new ArrayList<GreetingItem>();

	public GreetingAdapter(ArrayList<GreetingItem> items) {
		this.items = items;
	}

	@Override
	public void onBindViewHolder(GreetingViewHolder viewHolder, int position) {

		GreetingItem item = items.get(position);

		// Appending "" turns a null title into the text "null" rather than passing null to
		// setText.
		viewHolder.titleText.setText(item.title + "");
		// Holders are recycled, so both visibilities are reset on every bind before
		// setContactAvatar receives these views.
		viewHolder.playIcon.setVisibility(View.GONE);
		viewHolder.badgeView.setVisibility(View.VISIBLE);

		// The position is passed as a string, for example position 3 as "3".
		CommandHelper.setContactAvatar(G.appContext, item.fileName, position+"", viewHolder.playIcon, viewHolder.badgeView);

		// A fresh listener is made on each bind so that a recycled row opens the item it now
		// shows, not the one it was first bound to.
		viewHolder.rowLayout.setOnClickListener(new GreetingClickListener(this, item));
	
	}

	@Override
	public GreetingAdapter.GreetingViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.answerphone_greeting_row, viewGroup, false);
		return new GreetingViewHolder(view);

	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}

	/**
	 * Finds each row's views once so that binds can reuse them.
	 */
	public static class GreetingViewHolder extends RecyclerView.ViewHolder {

		public TextView titleText;
		public TextView subtitleText;
		LinearLayout rowLayout;
		LinearLayout actionsLayout;
		ImageView playIcon;
		CircularTextView badgeView;
		ImageView indicatorIcon;
		LinearLayout infoLayout;

		public GreetingViewHolder(View view) {

			super(view);

			rowLayout = (LinearLayout) view.findViewById(R.id.row);
			titleText = (TextView) view.findViewById(R.id.small_text_view);
			subtitleText = (TextView) view.findViewById(R.id.big_text_view);
			rowLayout = (LinearLayout) view.findViewById(R.id.row);
			actionsLayout = (LinearLayout) view.findViewById(R.id.actions);
			badgeView = (CircularTextView) view.findViewById(R.id.filter_badge);
			playIcon = (ImageView) view.findViewById(R.id.info_icon);	
			indicatorIcon = (ImageView) view.findViewById(R.id.description_icon);
			infoLayout = (LinearLayout) view.findViewById(R.id.info_layout);

		}

	}

}
