/*
 * Negative-button handler of FolderChooser's dialog. The string "null", not a null reference,
 * marks that no folder was chosen, which matches the starting value of selectedFolder.
 */
package com.briritix.telman.command;

import android.app.Activity;
import android.content.DialogInterface;

import com.briritix.telman.global.G;

/**
 * Resets selectedFolder to "null", returns RESULT_CANCELED and finishes the current activity.
 */
class CancelFolderClickListener implements DialogInterface.OnClickListener {
    final FolderChooser chooser;

    CancelFolderClickListener(FolderChooser folderChooser) {
        this.chooser = folderChooser;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        FolderChooser.selectedFolder = "null";
        this.chooser.setResult(Activity.RESULT_CANCELED);
        G.currentActivity.finish();
    }
}
