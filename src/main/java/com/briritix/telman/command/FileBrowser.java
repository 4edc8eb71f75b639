/*
 * Full-screen dialog for picking a file with a given extension, starting at external storage.
 * listDirectory fills the list with a ".." entry, the folders and the matching files, and records
 * the folder shown. FileClickListener resolves a tapped name against that folder through
 * resolveFile. It then either lists the tapped folder, or hands the file to the selection listener
 * and closes the dialog. Without a listener, tapping a file only closes the dialog.
 */
package com.briritix.telman.command;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.WindowManager;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

public class FileBrowser {

    private final Activity activity;
    /**
     * The folder whose entries are listed; resolveFile builds paths against it. It stays null if
     * the starting folder could not be listed.
     */
    private File currentDir;
    Dialog dialog;
    ListView listView;
    OnFileSelectedListener selectionListener;

    public interface OnFileSelectedListener {
        void onFileSelected(File selectedFile);
    }

    public FileBrowser(Activity activity, String extension) {
        this.activity = activity;
        this.dialog = new Dialog(activity);
        this.listView = new ListView(activity);
        try {
            // A failure here is swallowed, so the dialog is still built, but the list has no click
            // handler.
            this.listView.setOnItemClickListener(new FileClickListener(this, extension));
        } catch (Exception e) {
        }
        this.dialog.setContentView(listView);
        this.dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Lists external storage at once, so the dialog has content before show().
        listDirectory(Environment.getExternalStorageDirectory(), extension);
    }

    public FileBrowser setSelectionListener(OnFileSelectedListener selectionListener) {
        this.selectionListener = selectionListener;
        return this;
    }

    public void show() {
        this.dialog.show();
    }

    /**
     * Readable folders come first, then matching files, each sorted by path. A directory that is
     * missing or cannot be listed leaves currentDir and the list as they were. Errors are swallowed.
     */
    final void listDirectory(File file, String extension) {
        try {
            if (file.exists()) {
                File[] dirs = file.listFiles(new DirectoryFilter(this));
                File[] files = file.listFiles(new FileExtensionFilter(this, extension));
                int index;
                String[] places;
                // Only a root folder has no parent and so gets no ".." entry; for example, 3
                // folders and 2 files below a non-root folder give 6 slots, with ".." at 0.
                if (file.getParentFile() == null) {
                    places = new String[(dirs.length + files.length)];
                    index = 0;
                } else {
                    places = new String[(dirs.length + files.length + 1)];
                    places[0] = "..";
                    index = 1;
                }
                // Within one folder, path order is name order, compared case-sensitively.
                Arrays.sort(dirs);
                Arrays.sort(files);
                for (File dir : dirs) {
                    places[index] = dir.getName();
                    index++;
                }
                for (File matchedFile : files) {
                    places[index] = matchedFile.getName();
                    index++;
                }
                // currentDir is set only after both listings succeed, so it changes together with
                // the list that is shown.
                this.currentDir = file;
                try {
                    this.dialog.setTitle(this.currentDir.getPath());
                } catch (Exception e) {
                }
                // Entries are bare names, not paths; resolveFile rebuilds the File from currentDir
                // when one is tapped.
                this.listView.setAdapter(new SingleLineAdapter(this, this.activity, android.R.layout.simple_list_item_1, places));
            }
        } catch (Exception e2) {
        }
    }

    /**
     * Maps a listed name back to a File: ".." gives the parent of currentDir, and any other name a
     * child of it, so "Music" under /a gives /a/Music.
     */
    File resolveFile(String name) {
        if (name.equals("..")) {
            return currentDir.getParentFile();
        }
        return new File(currentDir, name);
    }
}
