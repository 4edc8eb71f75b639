/*
 * Moves FolderChooser's picker up or down one level when an entry is tapped, using the path label
 * as the current location. "..." cuts the last path segment, and any other name is appended. The
 * shared folder list is then refilled in place and the adapter is notified.
 */
package com.briritix.telman.command;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

class FolderNavigationListener implements AdapterView.OnItemClickListener {
    final FolderChooser chooser;
    final ListView listView;
    final TextView pathView;
    final ArrayList folders;
    final ArrayAdapter adapter;

    FolderNavigationListener(FolderChooser folderChooser, ListView listView, TextView textView, ArrayList arrayList, ArrayAdapter arrayAdapter) {
        this.chooser = folderChooser;
        this.listView = listView;
        this.pathView = textView;
        this.folders = arrayList;
        this.adapter = arrayAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        String folder = this.listView.getItemAtPosition(i).toString().trim();
        String current = pathView.getText().toString();
        if (folder.compareTo("...") == 0) {
            // For example, /a/b/Music becomes /a/b.
            current = current.substring(0, current.lastIndexOf("/"));
        } else {
            current = current + "/" + folder;
        }
        this.folders.clear();
        this.folders.addAll(FolderChooser.listSubfolders(current));
        this.pathView.setText(current);
        this.adapter.notifyDataSetChanged();
    }
}
