/*
 * Opens the recording dialog for one row and marks that recording as read, both in the
 * answering_machine table and in the in-memory item the adapter binds from.
 */
package com.briritix.telman.answering_machine.view;

import android.view.View;

import com.briritix.telman.controller.DialogUtil;
import com.briritix.telman.database.DatabaseHelper;
import com.briritix.telman.global.G;

class RecordingActionListener implements View.OnClickListener {
    final RecordingsAdapter adapter;
    final RecordingItem recording;
    final RecordingsAdapter.RecordingViewHolder holder;

    RecordingActionListener(RecordingsAdapter recordingsAdapter, RecordingItem item, RecordingsAdapter.RecordingViewHolder viewHolder) {
        this.adapter = recordingsAdapter;
        this.recording = item;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        DialogUtil.showRecordingDialog(G.currentActivity, "answering_machine",
                this.recording.fileName,
                G.recordsDir, this.recording.contactName,
                this.recording.recordingId, this.recording.phone);
        // Only unread items are written to the database, so repeated taps write once. Setting
        // readFlag keeps the badge hidden if the row is bound again without a reload.
        if (this.recording.readFlag==0) {
            DatabaseHelper.updateSingleItem("answering_machine", "read", "id", this.recording.recordingId, "1");
            this.recording.readFlag = 1;
        }
        this.holder.unreadBadge.setVisibility(View.GONE);
    }
}
