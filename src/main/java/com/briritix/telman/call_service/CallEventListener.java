package com.briritix.telman.call_service;

/**
 * Call events from CallReceiver, each with the number and SIM slot, where -1 means unknown.
 */
public interface CallEventListener {
    void onAutoAnswer(String str, int i);

    void onIncomingCallAnswered(String str, int i);

    void onIncomingCallEnded(String str, int i);

    void onMissedCall(String str, int i);

    void onOutgoingCallEnded(String str, int i);

    void onOutgoingCallStarted(String str, int i);
}
