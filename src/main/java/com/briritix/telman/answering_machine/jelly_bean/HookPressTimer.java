/*
 * A one-shot countdown that passes both durations to CountDownTimer and holds the activity it
 * closes. Nothing runs until the creator calls start, and only millisInFuture decides when finish
 * happens.
 */
package com.briritix.telman.answering_machine.jelly_bean;

import android.os.CountDownTimer;

/**
 * Closes the activity once the headset hook has had time to pick up the call; ticks are ignored.
 */
final class HookPressTimer extends CountDownTimer {

	final AcceptCallActivityJe activity;

	HookPressTimer(AcceptCallActivityJe activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisRemaining) {
	}

	@Override
	public void onFinish() {
		activity.finish();
	}
}
