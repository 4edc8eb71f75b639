/*
 * When playback finishes, returns the fragment's progress bar, seek bar, elapsed time and controls
 * to their starting state, then passes the player on through notifyCompletion.
 */
package com.briritix.telman.voice;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlaybackFragment owner;

    PlaybackCompletionListener(PlaybackFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        // The seek bar is reset only under the progress bar's null check.
        if(owner.progressBar != null) {
            owner.progressBar.setProgress(0);
            owner.seekBar.setProgress(0);
        }
        owner.updateElapsedTime(0);
        owner.progress(0);
        owner.resetControls();

        owner.notifyCompletion(mediaPlayer);
    }
}
