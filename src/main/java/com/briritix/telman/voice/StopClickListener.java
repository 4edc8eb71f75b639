/*
 * Click listener that calls stop() on its PlaybackFragment.
 */
package com.briritix.telman.voice;

import android.view.View;

class StopClickListener implements View.OnClickListener {
    final PlaybackFragment owner;

    StopClickListener(PlaybackFragment owner) {
        this.owner = owner;
    }

    public void onClick(View button) {
        owner.stop();
    }
}
