/*
 * Receives call events, keeps AcceptCallActivityJe.callAnswered in step with the call state, and
 * forwards every event except auto-answer to AnsweringMachine. Only an answered incoming call
 * closes the activity, which happens before the answering session is started for that caller.
 */
package com.briritix.telman.answering_machine.jelly_bean;

import android.util.Log;

import com.briritix.telman.answering_rules.AnsweringMachine;
import com.briritix.telman.call_service.CallEventListener;

class AcceptCallListener implements CallEventListener {
	
	/**
	 * Kept so the answering screen can be finished once the incoming call is picked up.
	 */
	final AcceptCallActivityJe activity;
	
	AcceptCallListener(AcceptCallActivityJe activity){
		this.activity = activity;
	}

	@Override
	public void onOutgoingCallEnded(String targetNumber, int targetSim) {
		
		AcceptCallActivityJe.callAnswered = false;
		AnsweringMachine.onCallDisconnected(targetNumber, targetSim);
	}

	@Override
	public void onAutoAnswer(String incomingNumber, int incomingSim) {
		
		// Auto-answer only resets the flag and passes nothing on to AnsweringMachine.
		AcceptCallActivityJe.callAnswered = false;
	}

	@Override
	public void onMissedCall(String incomingNumber, int incomingSim) {
		
		AcceptCallActivityJe.callAnswered = false;
		AnsweringMachine.onCallIdle(incomingNumber, incomingSim);
	}

	@Override
	public void onIncomingCallAnswered(String incomingNumber, int incomingSim) {
		
		Log.i("pppp","onIncomingCallAnswered je");
		AcceptCallActivityJe.callAnswered = true;
		// The answering screen closes first, then the session starts with the caller's number and
		// SIM slot.
		activity.finish();
		AnsweringMachine.startAnsweringSession(incomingNumber, incomingSim);
	}

	@Override
	public void onIncomingCallEnded(String incomingNumber, int incomingSim) {
		
		AcceptCallActivityJe.callAnswered = false;
		AnsweringMachine.onCallEnded(incomingNumber, incomingSim);
	}

	@Override
	public void onOutgoingCallStarted(String targetNumber, int targetSim) {
		
		AcceptCallActivityJe.callAnswered = true;
		AnsweringMachine.onCallConnected(targetNumber, targetSim);
	}


}
