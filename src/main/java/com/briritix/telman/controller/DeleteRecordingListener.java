/*
 * Each recording dialog creates one of these, holding the table, the row id and the full .m4a path
 * that DialogUtil built.
 */
package com.briritix.telman.controller;

import android.app.Dialog;
import android.view.View;

import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.database.DatabaseHelper;

/**
 * Closes the recording dialog, deletes the recording's row and file, then has the list reloaded
 * through the refresh listener.
 */
class DeleteRecordingListener implements View.OnClickListener {
    final Dialog dialog;
    final String table;
    final String id;
    final String path;

    DeleteRecordingListener(Dialog dialog, String table, String id, String path) {
        this.dialog = dialog;
        this.table = table;
        this.id = id;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Deletes the rows of the table whose id column equals this id.
        DatabaseHelper.deleteRows(table, "id", id);
        CommandHelper.deleteVoiceFile(path);
        // refreshListener is the static set through DialogUtil.setRefreshListener and receives the
        // deleted id. It must be set before a delete, or this call throws a NullPointerException.
        DialogUtil.refreshListener.onResult(id);
    }
}
