/*
 * Creates a fresh MediaPlayer on each click and prepares it synchronously on the calling thread.
 * The static player is set only after start succeeds. A failure leaves the player null and playing
 * unchanged, and the error is only logged.
 */
package com.briritix.telman.voice;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

/**
 * Plays the recording at outputPath from the start, replacing any earlier playback, and offers
 * Delete.
 */
class AudioPlayClickListener implements View.OnClickListener {
    final AudioRecordFragment owner;

    AudioPlayClickListener(AudioRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (AudioRecordFragment.player != null) {
            // Releasing the old player stops its sound and frees it before a new one opens the
            // same file.
            AudioRecordFragment.player.release();
            AudioRecordFragment.player = null;
        }
        try {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(AudioRecordFragment.outputPath);
            player.prepare();
            player.start();
            AudioRecordFragment.player = player;
            owner.playing = true;
            owner.deleteButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.i("pppp", "AudioPlayClickListener Exception=>" + e);
        }
    }
}
