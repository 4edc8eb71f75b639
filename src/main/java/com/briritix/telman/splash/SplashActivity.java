/*
 * onCreate shows the splash layout and posts SplashDelayTask on G.mainHandler to run after
 * SPLASH_DELAY_MS, 1.5 seconds. onSplashDelayElapsed builds the permission list for the running
 * Android version and hands it to a PermissionRequester, with SplashStartupListener receiving the
 * outcome. continueStartup opens MainActivity and closes the splash.
 */
package com.briritix.telman.splash;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.briritix.telman.R;
import com.briritix.telman.global.BaseActivity;
import com.briritix.telman.global.G;
import com.briritix.telman.global.PermissionRequester;
import com.briritix.telman.main.MainActivity;

import java.util.Arrays;

/**
 * Launcher screen: after a short delay it asks for the permissions the app needs, then
 * SplashStartupListener prepares the data and opens the next screen.
 */
public class SplashActivity extends BaseActivity {
	static final int SPLASH_DELAY_MS = 1500;
	static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
			Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		G.mainHandler.postDelayed(new SplashDelayTask(this), SPLASH_DELAY_MS);
	}

	void onSplashDelayElapsed() {
		String[] permissions = PERMISSIONS;
		// The auto answer needs ANSWER_PHONE_CALLS, which exists from API 26.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// copyOf makes a longer copy, so the static PERMISSIONS array stays unchanged. The new
			// last slot takes ANSWER_PHONE_CALLS, so the six entries become seven.
			permissions = Arrays.copyOf(PERMISSIONS, PERMISSIONS.length + 1);
			permissions[PERMISSIONS.length] = Manifest.permission.ANSWER_PHONE_CALLS;
		}
		// A new requester is made on each call; SplashStartupListener holds this activity so
		// startup can continue afterwards.
		new PermissionRequester().requestPermissions(this, permissions, new SplashStartupListener(this));
	}

	void continueStartup() {
		startActivity(new Intent(this, MainActivity.class));
		// finish removes the splash from the back stack, so going back from MainActivity does not
		// show it again.
		finish();
	}
}
