package com.briritix.telman.answering_rules;

import android.net.Uri;

/**
 * Plays uri through the shared player for this caller number when run.
 */
final class PlayBeepRunnable implements Runnable {

    final Uri uri;
    final String callNumber;

    PlayBeepRunnable(Uri uri, String callNumber) {
        this.uri = uri;
        this.callNumber = callNumber;
    }

    @Override
    public void run() {
        AnsweringMachine.playWelcomeMessage(AnsweringMachine.getPlayer(), uri, 10, 1, callNumber, 1);
    }
}
