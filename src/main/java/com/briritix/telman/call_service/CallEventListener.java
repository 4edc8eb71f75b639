/*
 * Callbacks CallReceiver fires for each call event, passing the number and the SIM slot, which is
 * -1 when unknown.
 */
package com.briritix.telman.call_service;

public interface CallEventListener {
    void onAutoAnswer(String number, int simSlot);

    void onIncomingCallAnswered(String number, int simSlot);

    void onIncomingCallEnded(String number, int simSlot);

    void onMissedCall(String number, int simSlot);

    void onOutgoingCallEnded(String number, int simSlot);

    void onOutgoingCallStarted(String number, int simSlot);
}
