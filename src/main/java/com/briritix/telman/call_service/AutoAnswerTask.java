/*
 * Deferred auto-answer report that hands CallReceiver's static incoming number and SIM slot to
 * CallReceiver.listener.
 */
package com.briritix.telman.call_service;

class AutoAnswerTask implements Runnable {
    final AnswerDelayTimer timer;

    AutoAnswerTask(AnswerDelayTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        CallReceiver.listener.onAutoAnswer(CallReceiver.incomingNumber, CallReceiver.incomingSimSlot);
    }
}
