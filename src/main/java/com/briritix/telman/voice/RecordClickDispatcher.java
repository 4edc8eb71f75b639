/*
 * Click listener that forwards each click, with the same view, to every listener in the owner's
 * recordClickListeners in iteration order.
 */
package com.briritix.telman.voice;

import android.view.View;

class RecordClickDispatcher implements View.OnClickListener {

    final PlaybackFragment owner;

    RecordClickDispatcher(PlaybackFragment owner) {
        this.owner = owner;
    }

    public void onClick(View button) {
        for (View.OnClickListener listener : owner.recordClickListeners)
            listener.onClick(button);
    }

}
