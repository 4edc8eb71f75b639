/*
 * Positive-button handler of FolderChooser's dialog; the path label holds the folder reached by
 * navigation, so its text is the chosen folder.
 */
package com.briritix.telman.command;

import android.content.DialogInterface;
import android.widget.TextView;

import com.briritix.telman.global.G;

/**
 * Saves the shown path and sets the result from G.backupFolder: profile gives 10, backup
 * 21, anything else 99.
 */
class SelectFolderClickListener implements DialogInterface.OnClickListener {
    final FolderChooser chooser;
    final TextView pathView;

    SelectFolderClickListener(FolderChooser folderChooser, TextView textView) {
        this.chooser = folderChooser;
        this.pathView = textView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        FolderChooser.selectedFolder = this.pathView.getText().toString();
        // G.backupFolder must be non-null here; for example, "backup" gives the caller result code
        // 21.
        if (G.backupFolder.equals("profile")) {
            this.chooser.setResult(10);
        } else if (G.backupFolder.equals("backup")) {
            this.chooser.setResult(21);
        } else {
            this.chooser.setResult(99);
        }
        // G.currentActivity, not the chooser, is finished; onResume makes them the same activity.
        G.currentActivity.finish();
    }
}
