/*
 * A Runnable that forwards run() to its SplashActivity's onSplashDelayElapsed.
 */
package com.briritix.telman.splash;

class SplashDelayTask implements Runnable {
	final SplashActivity activity;

	SplashDelayTask(SplashActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.onSplashDelayElapsed();
	}
}
