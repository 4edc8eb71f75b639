/*
 * Opens the greeting dialog for one list item when its row is tapped. DialogUtil receives the
 * item's file name twice, the default profile path, and the item's type and title.
 */
package com.briritix.telman.answering_machine.select_greeting;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.briritix.telman.controller.DialogUtil;
import com.briritix.telman.global.G;

class GreetingClickListener implements View.OnClickListener {

	final GreetingAdapter adapter;
	final GreetingItem item;

	GreetingClickListener(GreetingAdapter adapter, GreetingItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {

		// SelectGreetingActivity stores itself here on each resume, so the dialog opens over that
		// screen.
		AppCompatActivity activity = G.currentActivity;
		DialogUtil.showGreetingDialog(activity, item.fileName, G.defaultProfilePath, item.fileName, item.type, item.title);

	}

}
