/*
 * Permission callback for the splash screen. On grant it prepares the database, then either routes
 * to language selection or continues startup. On denial it shows a warning and closes the current
 * activity.
 */
package com.briritix.telman.splash;

import android.content.Intent;
import android.widget.Toast;

import com.briritix.telman.R;
import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.global.G;
import com.briritix.telman.global.PermissionRequester;
import com.briritix.telman.language.LanguageSelectActivity;

class SplashStartupListener implements PermissionRequester.PermissionCallback {

	final SplashActivity activity;

	SplashStartupListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGranted() {
		CommandHelper.prepareDatabase();

		String lang= CommandHelper.accessStringPref("read","language","not_set");
		// "not_set" is the read default, so it means no language has been saved yet. The splash is
		// finished so that Back does not return to it.
		if(lang.equals("not_set")){
			Intent intent = new Intent( activity, LanguageSelectActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}else{
			activity.continueStartup();
		}
	}

	@Override
	public void onDenied() {
		Toast.makeText(G.appContext, CommandHelper.getResourceString(R.string.application_need_permission_warn), Toast.LENGTH_LONG).show();
		// Finishes G.currentActivity, not the stored splash activity.
		G.currentActivity.finish();
	}
}
