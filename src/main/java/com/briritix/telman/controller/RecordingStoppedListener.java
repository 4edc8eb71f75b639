/*
 * DialogUtil.showRecordDialog creates this with the confirm button and the full .m4a path. It is
 * called once at setup, then again by the fragment's stop and delete handlers.
 */
package com.briritix.telman.controller;

import android.view.View;

import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.voice.RecordingCallback;

/**
 * Shows the record dialog's confirm button only while the recorded file exists.
 */
class RecordingStoppedListener implements RecordingCallback {
    final View confirmButton;
    final String path;

    RecordingStoppedListener(View confirmButton, String path) {
        this.confirmButton = confirmButton;
        this.path = path;
    }

    @Override
    public void onRecordingStopped() {
        confirmButton.setVisibility(CommandHelper.fileExists(path) ? View.VISIBLE : View.GONE);
    }
}
