/*
 * Click listener that forwards each click, with the same view, to every listener in the owner's
 * pauseClickListeners in iteration order.
 */
package com.briritix.telman.voice;

import android.view.View;

class PauseClickDispatcher implements View.OnClickListener {

    final PlaybackFragment owner;

    PauseClickDispatcher(PlaybackFragment owner) {
        this.owner = owner;
    }

    public void onClick(View button) {
        for (View.OnClickListener listener : owner.pauseClickListeners)
            listener.onClick(button);
    }
}
