/*
 * Drives AudioRecordFragment's static recorder, while the owner holds the recording flag, the
 * buttons and the timer. A prepare or start failure is logged and leaves the buttons and flags as
 * they were.
 */
package com.briritix.telman.voice;

import android.util.Log;
import android.view.View;

/**
 * Asks for the microphone when it is not granted yet; otherwise starts recording to outputPath and
 * the elapsed-time timer, with Stop shown in place of Record.
 */
class AudioRecordClickListener implements View.OnClickListener {
    final AudioRecordFragment owner;

    AudioRecordClickListener(AudioRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!owner.hasRecordPermission()) {
            // The click ends after the request, so once the permission is granted the user must
            // tap Record again.
            owner.requestAudioPermissions();
            return;
        }
        try {
            AudioRecordFragment.resetRecorder();
            // MediaRecorder requires prepare before start.
            AudioRecordFragment.recorder.prepare();
            AudioRecordFragment.recorder.start();
        } catch (Exception e) {
            Log.i("pppp", "AudioRecordClickListener Exception=>" + e);
            return;
        }
        owner.recording = true;
        // Marks that a recording was started, so onStop tears it down.
        owner.recordingThread = Thread.currentThread();
        owner.recordButton.setVisibility(View.GONE);
        owner.stopButton.setVisibility(View.VISIBLE);
        owner.startTimer();
    }
}
