package com.briritix.telman.answering_rules;

import android.net.Uri;

/**
 * Plays uri through the shared player with this label when run.
 */
final class PlayBeepRunnable implements Runnable {

    final Uri uri;
    final String label;

    PlayBeepRunnable(Uri uri, String label) {
        this.uri = uri;
        this.label = label;
    }

    @Override
    public void run() {
        AnsweringMachine.playWelcomeMessage(AnsweringMachine.getPlayer(), uri, 10, 1, label, 1);
    }
}
