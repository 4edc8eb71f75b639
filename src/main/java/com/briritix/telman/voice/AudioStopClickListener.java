/*
 * Counterpart of AudioRecordClickListener, sharing the owner's buttons and the static listener. In
 * a record dialog that listener is RecordingStoppedListener, which shows confirm if the new file
 * exists.
 */
package com.briritix.telman.voice;

import android.view.View;

/**
 * Stops the recording and its timer, shows Record again and the file's state, then tells the
 * listener.
 */
class AudioStopClickListener implements View.OnClickListener {
    final AudioRecordFragment owner;

    AudioStopClickListener(AudioRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // stopRecording is static and acts on the shared recorder, not on this owner.
        AudioRecordFragment.stopRecording();
        owner.recording = false;
        owner.stopButton.setVisibility(View.GONE);
        owner.recordButton.setVisibility(View.VISIBLE);
        owner.updateButtons();
        AudioRecordFragment.listener.onRecordingStopped();
    }
}
