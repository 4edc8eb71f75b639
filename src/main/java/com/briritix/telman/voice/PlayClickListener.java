/*
 * Click listener that starts playback by calling play() on its PlaybackFragment.
 */
package com.briritix.telman.voice;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final PlaybackFragment owner;

    PlayClickListener(PlaybackFragment owner) {
        this.owner = owner;
    }

    public void onClick(View button) {
        owner.play();
    }
}
