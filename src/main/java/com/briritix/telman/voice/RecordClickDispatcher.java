package com.briritix.telman.voice;

import android.view.View;

/**
 * Passes one click to every registered record listener in list order.
 */
class RecordClickDispatcher implements View.OnClickListener {

    final PlaybackFragment owner;

    RecordClickDispatcher(PlaybackFragment p) {
        this.owner = p;
    }

    public void onClick(View button) {
        for (View.OnClickListener n : owner.recordClickListeners)
            n.onClick(button);
    }

}
