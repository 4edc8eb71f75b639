package com.briritix.telman.voice;

import android.view.View;

/**
 * Passes one click to every registered pause listener in list order.
 */
class PauseClickDispatcher implements View.OnClickListener {

    final PlaybackFragment owner;

    PauseClickDispatcher(PlaybackFragment p) {
        this.owner = p;
    }

    public void onClick(View button) {
        for (View.OnClickListener n : owner.pauseClickListeners)
            n.onClick(button);
    }
}
