/*
 * Binds the RecordingItem list built by AnsweringMachineFragment to a RecyclerView. Each row shows
 * the contact name, the formatted time, an avatar, an icon for incoming or other calls, and an
 * unread badge driven by readFlag. Tapping a row passes the item and its holder to a
 * RecordingActionListener, which opens the recording dialog and hides the badge.
 */
package com.briritix.telman.answering_machine.view;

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

public class RecordingsAdapter extends RecyclerView.Adapter<RecordingsAdapter.RecordingViewHolder> {
    /**
     * The constructor replaces this list, so the adapter shares its caller's list and does not
     * keep a copy.
     */
    private ArrayList<RecordingItem> recordings = new ArrayList<>();

    public RecordingsAdapter(ArrayList<RecordingItem> recordings) {
        this.recordings = recordings;
    }

    @Override
    public void onBindViewHolder(RecordingsAdapter.RecordingViewHolder holder, final int position) {
        final RecordingItem recording = recordings.get(position);

        holder.nameText.setText(recording.contactName);
        holder.timeText.setText( CommandHelper.getResourceString(R.string.on) + " " +  CommandHelper.formatDisplayTime(recording.time, true));
        // The photo is hidden and the initials are shown as the starting state before
        // setContactAvatar is called for this contact.
        holder.photoView.setVisibility(View.GONE);
        holder.initialsView.setVisibility(View.VISIBLE);

        CommandHelper.setContactAvatar(G.appContext, recording.contactName, recording.phone, holder.photoView, holder.initialsView);

        // Any type other than INCOMING_CALL gets the outgoing icon.
        if (recording.type.equals("INCOMING_CALL")) {
            holder.callTypeIcon.setImageResource(R.drawable.ic_ansering_machine_incoming_call);
        } else {
            holder.callTypeIcon.setImageResource(R.drawable.ic_ansering_machine_outgoing_call);
        }

        // A new listener is created on each bind, so a click acts on the item now shown in this
        // holder and not on an earlier one.
        holder.clickArea.setOnClickListener(new RecordingActionListener(this, recording, holder));

        if (recording.readFlag == 0) {
            holder.unreadBadge.setVisibility(View.VISIBLE);
        } else {
            holder.unreadBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public RecordingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recording_row_layout, parent, false);
        return new RecordingViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return recordings.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Looks up the row's views once when the row is inflated, so binding does not repeat
     * findViewById.
     */
    public static class RecordingViewHolder extends RecyclerView.ViewHolder {
        LinearLayout clickArea;
        public TextView nameText, timeText;
        LinearLayout extraRow;
        CircularTextView initialsView;
        ImageView photoView, callTypeIcon;
        LinearLayout unreadBadge;

        public RecordingViewHolder(View v) {
            super(v);

            this.clickArea = (LinearLayout) v.findViewById(R.id.clickArea);
            nameText = (TextView) v.findViewById(R.id.nameText);
            timeText = (TextView) v.findViewById(R.id.timeText);
            clickArea = (LinearLayout) v.findViewById(R.id.clickArea);
            extraRow = (LinearLayout) v.findViewById(R.id.extraRow);
            initialsView = (CircularTextView) v.findViewById(R.id.initialsView);
            photoView = (ImageView) v.findViewById(R.id.photoView);
            callTypeIcon = (ImageView) v.findViewById(R.id.callTypeIcon);
            unreadBadge = (LinearLayout) v.findViewById(R.id.unreadBadge);
        }
    }
}
