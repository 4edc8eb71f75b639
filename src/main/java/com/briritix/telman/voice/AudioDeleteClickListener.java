/*
 * Works on AudioRecordFragment's static player, outputPath and listener, which it shares with the
 * play, record and stop handlers. The owner instance supplies the playing flag and updateButtons.
 */
package com.briritix.telman.voice;

import android.view.View;

import com.briritix.telman.command.CommandHelper;

/**
 * Stops any playback, deletes the file at outputPath, shows the empty state and tells the listener.
 */
class AudioDeleteClickListener implements View.OnClickListener {
    final AudioRecordFragment owner;

    AudioDeleteClickListener(AudioRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (AudioRecordFragment.player != null) {
            // The player is released before the file it may be reading is deleted.
            AudioRecordFragment.player.release();
            AudioRecordFragment.player = null;
        }
        owner.playing = false;
        CommandHelper.deleteVoiceFile(AudioRecordFragment.outputPath);
        owner.updateButtons();
        AudioRecordFragment.listener.onRecordingStopped();
    }
}
