/*
 * Seeks the owner's player when the user lets go of the seek bar; touch start and intermediate
 * changes are ignored.
 */
package com.briritix.telman.voice;

import android.widget.SeekBar;

class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    final PlaybackFragment owner;

    SeekBarChangeListener(PlaybackFragment owner) {
        this.owner = owner;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // The progress is used as a player position in milliseconds, the same unit
        // VoiceProgressUpdater writes into the seek bar.
        owner.player.seekTo(seekBar.getProgress());
        owner.progress(seekBar.getProgress());
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }
}
