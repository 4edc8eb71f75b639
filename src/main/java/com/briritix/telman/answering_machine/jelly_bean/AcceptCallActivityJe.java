/*
 * Answers a ringing call by making the shell inject a headset-hook key event while this activity's
 * window sits over the lock screen. onCreate asks for the keyguard to be dismissed, the screen
 * turned on and kept on, and the window shown when locked. Each onResume registers an
 * AcceptCallListener with CallReceiver, fetches the keyguard and audio services, adjusts the
 * window flags to the current lock state, and then sends the key event. The static callAnswered
 * flag is written by that listener as call events arrive.
 */
package com.briritix.telman.answering_machine.jelly_bean;

import android.app.Activity;
import android.app.KeyguardManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.briritix.telman.call_service.CallReceiver;
import com.briritix.telman.command.CommandHelper;

public class AcceptCallActivityJe extends Activity {
	
    /**
     * Static, so it is shared by every instance: AcceptCallListener sets it true when an incoming
     * call is answered or an outgoing call starts, and false on its other events.
     */
    public static boolean callAnswered = false;
	private KeyguardManager keyguardManager;
	private AudioManager audioManager;

	private void pressHeadsetHook() {

		boolean useActionMediaButton = "HTC".equalsIgnoreCase(Build.MANUFACTURER) && !audioManager.isWiredHeadsetOn();

		try {

			CommandHelper.logInfo("execute input keycode headset hook=>");
			
			// Simulate a headset hook key press to pick up the ringing call
            final String command = "input keyevent " + KeyEvent.KEYCODE_HEADSETHOOK;
            // exec starts the input command and returns without waiting for it; if it throws, the
            // exception is swallowed and the timer on the next line is never started.
            Runtime.getRuntime().exec(command);
			new HookPressTimer(this, 2000L, 1000L).start();

		} 
		catch (Exception e) {}

		finally {
			CommandHelper.logInfo("finally=>" + useActionMediaButton);
		}
	}

	private void updateWindowFlags() {

		// Flags are added only while the keyguard restricts input; otherwise the dismiss,
		// show-when-locked and keep-screen-on flags set in onCreate are cleared again, leaving
		// turn-screen-on in place.
		if (keyguardManager.inKeyguardRestrictedInputMode()) {

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
							| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
							| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

			CommandHelper.logInfo("getWindow().addFlags");
			

		} else {

			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
							| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
							| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			CommandHelper.logInfo("clearFlags");

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onPause() {
	    super.onPause();
	}
	
	@Override
	protected void onResume() {

		super.onResume();
		// A new listener is registered on every resume so that call events reach this instance and
		// it can finish itself once the call is picked up.
		CallReceiver.setListener(new AcceptCallListener(this));

		// Both services must be fetched before the two calls below, which dereference them;
		// audioManager is read outside the try in pressHeadsetHook, so a null there would throw.
		keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		
		updateWindowFlags();
		pressHeadsetHook();
	}

}
