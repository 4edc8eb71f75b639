/*
 * Turns the call transitions found by CallStateReceiver into answering-machine behaviour. When a
 * call starts ringing, it stores the number and slot, and if the premium check passes and the
 * ANSWERING_MACHINE preference is on, it starts an AnswerDelayTimer. The static answered flag is
 * set when the call is picked up, and it lets that timer skip auto-answering. Every other
 * transition queries the ANSWERING_MACHINE preference and forwards the event to the static
 * listener when one is set. All state is static, so it is shared by every receiver instance.
 */
package com.briritix.telman.call_service;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.briritix.telman.answering_machine.lolipop.MyNotificationListenerService;
import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.global.G;
import com.briritix.telman.voice.PlaybackFragment;

import java.util.Date;

public class CallReceiver extends CallStateReceiver
{
	public static CallEventListener listener;
	public static boolean autoAnswered;
	public static boolean machineActive;
	public static boolean answered;
	static String incomingNumber;
	static int incomingSimSlot;
	/**
	 * Kept so onMissedCall can cancel the countdown; each startAutoAnswer call replaces it with a
	 * new timer.
	 */
	static CountDownTimer answerDelayTimer;

	@Override
	protected void onMissedCall(Context ctx, String number, Date start, int slot)
	{
		// The caller hung up before the delay ran out: nothing is left to answer.
		if(answerDelayTimer!=null){
			answerDelayTimer.cancel();
		}
		CommandHelper.accessBooleanPref("read", "ANSWERING_MACHINE", false);
		if(listener!=null){
			listener.onMissedCall(number, slot);
		}
	}

	@Override
	protected void onOutgoingCallStarted(Context ctx, String number, Date start, int slot)
	{
		CommandHelper.accessBooleanPref("read", "ANSWERING_MACHINE", false);
		if(listener!=null){
			listener.onOutgoingCallStarted(number, slot);
		}
	}

	@Override
	protected void onIncomingCallAnswered(Context ctx, String number, Date start, int slot)
	{
		// Set before the listener is told, so a pending AnswerDelayTimer sees the call as picked
		// up when it finishes and does not start the answering machine.
		answered = true;

		CommandHelper.accessBooleanPref("read", "ANSWERING_MACHINE", false);
		if(listener!=null){
			listener.onIncomingCallAnswered(number, slot);
		}
	}

	@Override
	protected void onIncomingCallReceived(Context ctx, String number, Date start, int slot)
	{
		Log.i("pppp", "onIncomingCallReceived");
		// Stored statically so AutoAnswerTask can read them when the timer was given no number.
		incomingNumber = number;
		incomingSimSlot = slot;
		startAutoAnswer(number, slot);
	}

	@Override
	protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end, int slot)
	{
		CommandHelper.accessBooleanPref("read", "ANSWERING_MACHINE", false);
		if(listener!=null){
			listener.onIncomingCallEnded(number, slot);
		}
	}

	@Override
	protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end, int slot)
	{
		CommandHelper.accessBooleanPref("read", "ANSWERING_MACHINE", false);
		if(listener!=null){
			listener.onOutgoingCallEnded(number, slot);
		}
	}

	public static void startAutoAnswer(String incomingNumber, int incomingSimSlot)
	{
		if(CommandHelper.checkTestPassed(G.premiumOptionKey, false, 3)){
			// Flags are reset for the new call; a leftover answered=true from an earlier call
			// would otherwise stop this call's timer from auto-answering.
			autoAnswered = false;
			PlaybackFragment.stopPlayback();
			answered = false;
			machineActive = true;
			Log.i("pppp", "is active =>"+CommandHelper.accessBooleanPref("read", "ANSWERING_MACHINE", false));
			if(CommandHelper.accessBooleanPref("read", "ANSWERING_MACHINE", false)){

				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
					Log.i("pppp", "CallReceiver bindListener");
					// On API 21 and later, a placeholder listener is passed to
					// MyNotificationListenerService.bindListener before the countdown starts.
					MyNotificationListenerService.bindListener(new NotificationListenerStub());
				}

				// The preference is in seconds: the default 5 gives 5000 ms, while 1 gives 1000
				// ms, which the next check raises to the 1300 ms floor.
				long delay = CommandHelper.accessIntPref("read", "ANSWERING_DELAY_SECONDS", 5) * 1000;
				if(delay<1300){
					delay = 1300;
				}
				// The timer ticks every second, but only onFinish does anything; start() returns
				// the timer itself, so it can be stored for cancelling.
				answerDelayTimer = new AnswerDelayTimer(delay, 1000, incomingNumber, incomingSimSlot).start();
			}

		}
	}

	public static void setListener(CallEventListener listener)
	{
		// Static, so one listener serves every receiver instance; null stops the forwarding.
		CallReceiver.listener = listener;
	}

}
