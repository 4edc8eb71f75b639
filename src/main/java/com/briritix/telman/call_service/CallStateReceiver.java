/*
 * Derives call events from phone-state broadcasts. onReceive records the dialled number from
 * outgoing-call broadcasts, and for phone-state broadcasts it reads the state, the incoming number
 * and the SIM slot, then passes them to onCallStateChanged. That method compares the new state
 * with the previous one and calls one of six abstract hooks. Ringing is an incoming call; off-hook
 * is an answer after ringing and an outgoing start otherwise; idle is a missed call, or the end of
 * an incoming or outgoing call. The tracking fields are static, so they carry over between
 * receiver instances.
 */
package com.briritix.telman.call_service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.briritix.telman.command.CommandHelper;

import java.util.Date;

public abstract class CallStateReceiver extends BroadcastReceiver
{
	/**
	 * Starts as idle, so a first idle broadcast is dropped as a repeat.
	 */
	private static int lastState = TelephonyManager.CALL_STATE_IDLE;
	/**
	 * Slot from the latest phone-state broadcast, or -1 when none of its extras named one.
	 */
	private static int simSlot = -1;
	/**
	 * Tells, on the return to idle, whether the finished call was incoming or outgoing.
	 */
	private static boolean incomingInProgress = false;
	/**
	 * Time of the last ringing or off-hook transition; it is passed as the start time of every
	 * later event for that call.
	 */
	private static Date stateChangedAt;
	/**
	 * Set from outgoing-call broadcasts and on ringing; it is the fallback number when a state
	 * broadcast carries none.
	 */
	private static String outgoingNumber;
	String pendingNumber = "";

    public void onCallStateChanged(Context ctx, int state, String number)
	{
		// Repeated broadcasts for the same state are dropped, so a transition fires its hook once.
		if(lastState==state) {
			return;
		}
		switch(state) {
			case TelephonyManager.CALL_STATE_RINGING:
				incomingInProgress = true;
				stateChangedAt = new Date();
				// Stored so that later off-hook and idle broadcasts without a number still report
				// this caller.
				outgoingNumber = number;
				onIncomingCallReceived(ctx, number, stateChangedAt, simSlot);
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// Off-hook straight from idle means the user dialled; off-hook right after ringing
				// means the ringing call was taken.
				if (lastState != TelephonyManager.CALL_STATE_RINGING) {
					incomingInProgress = false;
					stateChangedAt = new Date();
					onOutgoingCallStarted(ctx, number, stateChangedAt, simSlot);
				}
				else {
					incomingInProgress = true;
					stateChangedAt = new Date();
					onIncomingCallAnswered(ctx, number, stateChangedAt, simSlot);
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				// For example, RINGING then IDLE is a missed call; RINGING, OFFHOOK, IDLE ends an
				// incoming call; IDLE, OFFHOOK, IDLE ends an outgoing call.
				if (lastState == TelephonyManager.CALL_STATE_RINGING) {
					//Ring but no pickup - a miss
					onMissedCall(ctx, number, stateChangedAt, simSlot);
				}
				else if (incomingInProgress) {
					onIncomingCallEnded(ctx, number, stateChangedAt, new Date(), simSlot);
				}
				else {
					onOutgoingCallEnded(ctx, number, stateChangedAt, new Date(), simSlot);
				}
				break;
		}
		// Updated only after the hooks run, so inside them lastState still holds the previous
		// state.
		lastState = state;
	}

	@Override
	public void onReceive(Context context, final Intent intent)
	{
		pendingNumber = "";
		// An outgoing-call broadcast only records the dialled number; the off-hook broadcast that
		// follows reports it through the fallback below.
		if(intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
			//outgoing call
			outgoingNumber = intent.getExtras().getString("android.intent.extra.PHONE_NUMBER");
		}
		else {

			String state = intent.getExtras().getString("state");

			String incomingNumber = intent.getExtras().getString("incoming_number");
			// The slot is refreshed on each state broadcast, before any hook reads it.
			simSlot = getSimSlot(intent);
			// Maps the state extra to CALL_STATE_*. Idle and unrecognised strings both become
			// CALL_STATE_IDLE.
			int callState = !state.equals(TelephonyManager.EXTRA_STATE_IDLE) ? (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK) ? TelephonyManager.CALL_STATE_OFFHOOK :
							(state.equals(TelephonyManager.EXTRA_STATE_RINGING) ? TelephonyManager.CALL_STATE_RINGING : TelephonyManager.CALL_STATE_IDLE)) : TelephonyManager.CALL_STATE_IDLE;
			// While areNotificationsEnabled is false no transition is tracked and lastState stays
			// as it was.
			if(CommandHelper.areNotificationsEnabled()) {
				// The incoming-number extra wins; when it is absent, the last number from an
				// outgoing-call or ringing broadcast is used.
				onCallStateChanged(context, callState, (incomingNumber==null ? outgoingNumber : incomingNumber));
			}
		}
	}

	/**
	 * Scans every extra for a slot. The listed keys are read as ints, and any other key whose name
	 * contains slot or sim counts only if its string value is 0, 1 or 2. Later keys overwrite
	 * earlier matches, so with several matches the result depends on keySet order. An exception is
	 * logged, and the slot found so far is returned.
	 */
	private static int getSimSlot(Intent intent)
	{
		int simSlot = -1;
		try{
		Bundle extras = intent.getExtras();
		if(extras != null) {
			for(String key : extras.keySet()) {
				switch(key) {
					case "slot_id":
						simSlot = extras.getInt(key, -1);
						break;
					case "simnum":
						simSlot = extras.getInt(key, -1);
						break;
					case "slotId":
						simSlot = extras.getInt(key, -1);
						break;
					case "slotIdx":
						simSlot = extras.getInt(key, -1);
						break;
					case "slot":
						simSlot = extras.getInt(key, -1);
						break;
					case "simId":
						simSlot = extras.getInt(key, -1);
						break;
					case "simSlot":
						simSlot = extras.getInt(key, -1);
						break;

					default: {
						// Case-insensitive fallback: a key phone_sim holding the string "1" gives
						// slot 1, while an int value under that key reads as the default "-1" and
						// is ignored.
						if(key.toLowerCase().contains("slot") | key.toLowerCase().contains("sim"))
						{
							String value = extras.getString(key, "-1");
							if(value.equals("0") | value.equals("1") | value.equals("2"))
							{
								simSlot = Integer.parseInt(value);
							}
						}
						break;
					}
				}
			}
		}
		}
		catch (Exception e)
		{
			Log.d("pppp", "Exception=>"+e);
		}
		return simSlot;
	}
	
	/**
	 * For these hooks, start is the time of the latest ringing or off-hook transition, and end is
	 * when idle was seen.
	 */
	protected abstract void onIncomingCallAnswered(Context ctx, String number, Date start, int slot);
	protected abstract void onIncomingCallEnded(Context ctx, String number, Date start, Date end, int slot);
	protected abstract void onOutgoingCallEnded(Context ctx, String number, Date start, Date end, int slot);
	protected abstract void onMissedCall(Context ctx, String number, Date start, int slot);
	protected abstract void onOutgoingCallStarted(Context ctx, String number, Date start, int slot);
	protected abstract void onIncomingCallReceived(Context ctx, String number, Date start, int slot);
}
