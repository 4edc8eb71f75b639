/*
 * On click, opens a FileBrowser over the current activity, limited to ".mp3" files, and sends the
 * chosen file to an ImportCallback. That callback reads the target name and action from the
 * activity stored here.
 */
package com.briritix.telman.answering_machine.select_greeting;

import android.view.View;

import com.briritix.telman.command.FileBrowser;
import com.briritix.telman.global.G;

class ImportClickListener implements View.OnClickListener{
	
	final SelectGreetingActivity activity;
	
	ImportClickListener(SelectGreetingActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		FileBrowser fileBrowser = new FileBrowser(G.currentActivity,".mp3");
        fileBrowser.setSelectionListener(new ImportCallback(this));
        fileBrowser.show();
		
	}

}
