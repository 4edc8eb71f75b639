/*
 * Activity that shows a non-cancelable folder picker rooted at external storage. listSubfolders
 * builds the entries for a path, and FolderNavigationListener refills the same list and path label
 * when an entry is tapped. The two buttons store the chosen path, or "null", in the static
 * selectedFolder, set the activity result and finish G.currentActivity.
 */
package com.briritix.telman.command;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briritix.telman.R;
import com.briritix.telman.global.G;
import com.briritix.telman.global.BaseActivity;

import java.io.File;
import java.util.ArrayList;

public class FolderChooser extends BaseActivity {
    /**
     * Static, so the choice outlives the activity; the string "null" means no folder was chosen.
     */
    public static String selectedFolder = "null";

    /**
     * Kept so a rebuild on resume can dismiss the previous dialog first.
     */
    private AlertDialog folderDialog;

    /**
     * Returns folder names only, no files, and every path except the external storage root begins
     * with the "..." entry for going up; for example, <root>/Music holding folder Rock gives
     * ["...", "Rock"].
     */
    static ArrayList<String> listSubfolders(String directory) {
        ArrayList  mylist = new ArrayList();
        File f = new File(directory);
        File[] files = f.listFiles();
        if (directory.compareTo(Environment.getExternalStorageDirectory().toString()) != 0) {
            mylist.add("...");
        }
        // A folder that cannot be listed shows no subfolders.
        for (File file : files != null ? files : new File[0]) {
            if (file.isDirectory()) {
                mylist.add(file.getName());
            }
        }
        return mylist;
    }

    private void showFolderDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
        builder.setTitle(CommandHelper.getResourceString(R.string.select_dir));
        // Not cancelable, so the back key does not close it and the user leaves through one of the
        // two buttons.
        builder.setCancelable(false);
        View  layoutView = G.layoutInflater.inflate(R.layout.filebrowser, null);
        String root = Environment.getExternalStorageDirectory().toString();
        final TextView path = (TextView) layoutView.findViewById(R.id.path);
        final ListView list = (ListView) layoutView.findViewById(R.id.listFiles);
        path.setText(root);
        // The adapter wraps this same list object, so FolderNavigationListener can clear and
        // refill it in place and then notify the adapter.
        final ArrayList mylist = listSubfolders(root);
        final ArrayAdapter directoryList = new ArrayAdapter(G.currentActivity, android.R.layout.simple_list_item_1, mylist);
        list.setOnItemClickListener(new FolderNavigationListener(this, list, path, mylist, directoryList));
        list.setAdapter(directoryList);
        directoryList.notifyDataSetChanged();
        builder.setView(layoutView);
        builder.setPositiveButton(2131624087, new SelectFolderClickListener(this, path));
        builder.setNegativeButton(2131623996, new CancelFolderClickListener(this));
        if (folderDialog != null) {
            folderDialog.dismiss();
        }
        folderDialog = builder.create();
        folderDialog.show();

    }

    @Override
    public void onBackPressed() {
        // Also finishes G.currentActivity, which onResume sets to this activity.
        super.onBackPressed();
        G.currentActivity.finish();
    }

    /**
     * The dialog is rebuilt on every resume, replacing the one shown before. currentActivity is set
     * first because the builder and buttons use it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        G.currentActivity = this;
        showFolderDialog();
    }
}
