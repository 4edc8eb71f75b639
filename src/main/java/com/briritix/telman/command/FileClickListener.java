package com.briritix.telman.command;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * Directories open in place with the same extension filter. Picking a file notifies the listener
 * if one is set, and the dialog closes either way.
 */
class FileClickListener implements AdapterView.OnItemClickListener {
    final FileBrowser browser;
    final String filter;

    FileClickListener(FileBrowser fileBrowser, String str) {
        this.browser = fileBrowser;
        this.filter = str;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        String item = (String) this.browser.listView.getItemAtPosition(i);
        File resolveFile = this.browser.resolveFile(item);
        if (resolveFile.isDirectory()) {
            this.browser.listDirectory(resolveFile, this.filter);
        } else if (!(this.browser.selectionListener == null)) {
            this.browser.selectionListener.onFileSelected(resolveFile);
            this.browser.dialog.dismiss();
        } else {
            this.browser.dialog.dismiss();
        }
    }
}
