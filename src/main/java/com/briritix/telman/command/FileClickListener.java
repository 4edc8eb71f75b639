/*
 * Handles taps in FileBrowser's list. The tapped name is resolved against the current folder. A
 * folder is then listed in place with the same extension filter, and a file goes to the selection
 * listener, if one is set, before the dialog closes.
 */
package com.briritix.telman.command;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class FileClickListener implements AdapterView.OnItemClickListener {
    final FileBrowser browser;
    final String filter;

    FileClickListener(FileBrowser fileBrowser, String extension) {
        this.browser = fileBrowser;
        this.filter = extension;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String item = (String) this.browser.listView.getItemAtPosition(position);
        File file = this.browser.resolveFile(item);
        if (file.isDirectory()) {
            this.browser.listDirectory(file, this.filter);
        } else if (!(this.browser.selectionListener == null)) {
            this.browser.selectionListener.onFileSelected(file);
            this.browser.dialog.dismiss();
        } else {
            this.browser.dialog.dismiss();
        }
    }
}
