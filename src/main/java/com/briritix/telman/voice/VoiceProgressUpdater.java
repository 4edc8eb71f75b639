/*
 * While the owner's player is playing, copies its position into the progress bar, seek bar and
 * elapsed time, then re-posts itself every 100 ms. It stops re-posting once playback stops or the
 * progress bar is gone.
 */
package com.briritix.telman.voice;

class VoiceProgressUpdater implements Runnable {

    final PlaybackFragment owner;

    VoiceProgressUpdater(PlaybackFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(owner.progressBar == null) {
            return;
        }
        if ((owner.handler != null) && owner.player.isPlaying()) {
            int currentPosition = owner.player.getCurrentPosition();

            // For example, 1500 ms into a 6000 ms clip gives 25.
            int percent = (currentPosition * 100) / owner.duration;

            owner.progressBar.setProgress(percent);
            owner.seekBar.setProgress(currentPosition);
            int position = owner.player.getCurrentPosition();
            owner.updateElapsedTime(position);
            owner.progress(position);
            owner.handler.postDelayed(this, 100);

        }
    }
}
