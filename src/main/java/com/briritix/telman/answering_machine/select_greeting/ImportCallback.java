/*
 * Handles the file chosen in the FileBrowser. It copies the file into the default profile
 * directory under the activity's selectedImportFileName. Then it stores that name and an
 * "imported" description as the welcome or goodbye voice preference, following the activity's
 * action, and opens AnsweringMachineSettingActivity.
 */
package com.briritix.telman.answering_machine.select_greeting;

import android.util.Log;

import com.briritix.telman.R;
import com.briritix.telman.answering_machine.view.AnsweringMachineSettingActivity;
import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.command.FileBrowser;
import com.briritix.telman.command.StreamUtils;
import com.briritix.telman.global.G;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class ImportCallback implements FileBrowser.OnFileSelectedListener {

	final ImportClickListener clickListener;
	
	ImportCallback(ImportClickListener clickListener){
		this.clickListener = clickListener;
	}
	
	@Override
	public void onFileSelected(File file) {

        String filePath = file.getAbsolutePath();
        try {
			// The target name is fixed for each action, for example you_you_import_w.mp3 for
			// welcome, so every import for that action is written to the same file name.
			StreamUtils.copyToFile(new FileInputStream(filePath),G.defaultProfilePath + "/"
					+ clickListener.activity.selectedImportFileName);
			// Preferences are saved only after the copy succeeds. A failed copy skips saving and
			// navigation.
			if (clickListener.activity.action.equals("welcome")){
				CommandHelper.accessStringPref("save", "ANSWERING_MACHINE_WELCOME_VOICE", clickListener.activity.selectedImportFileName);
				// The description is the default voice text, a space, and the imported text.
				CommandHelper.accessStringPref("save", "ANSWERING_MACHINE_WELCOME_DESCRIPTION",
						CommandHelper.getResourceString(R.string.default_voice)+" " + CommandHelper.getResourceString(R.string.imported));
				}
			else {
				// Only an action of exactly "welcome" takes the first branch; any other value
				// saves the goodbye keys.
				CommandHelper.accessStringPref("save", "ANSWERING_MACHINE_GOODBYE_VOICE", clickListener.activity.selectedImportFileName);
				CommandHelper.accessStringPref("save", "ANSWERING_MACHINE_GOODBYE_DESCRIPTION",
						CommandHelper.getResourceString(R.string.default_voice)+" " + CommandHelper.getResourceString(R.string.imported));
				}
			
			CommandHelper.startActivityAndFinish(AnsweringMachineSettingActivity.class);
		} catch (IOException e) {
			// A missing source file raises FileNotFoundException, which is an IOException, so it
			// ends up here as well.
			Log.i("pppp", "IOException=>"+e);
			e.printStackTrace();
		}
        
	}

}
