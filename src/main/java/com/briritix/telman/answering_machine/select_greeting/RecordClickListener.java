/*
 * On click, opens the recording dialog with the activity's recordedFileName, the default profile
 * path and the action; onCreate sets those values before the listener is attached.
 */
package com.briritix.telman.answering_machine.select_greeting;

import android.view.View;

import com.briritix.telman.controller.DialogUtil;
import com.briritix.telman.global.G;

class RecordClickListener implements View.OnClickListener{
	
	final SelectGreetingActivity activity;
	
	RecordClickListener(SelectGreetingActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		DialogUtil.showRecordDialog(activity, activity.recordedFileName , G.defaultProfilePath,activity.action);
		
	}

}
