/*
 * DialogUtil sets this as the dismiss listener of every voice dialog. Record dialogs pass their
 * AudioRecordFragment, and the others pass null.
 */
package com.briritix.telman.controller;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.briritix.telman.voice.AudioRecordFragment;
import com.briritix.telman.voice.PlaybackFragment;

/**
 * However a voice dialog closes, playback stops and the fragment it hosts, if any, is removed.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
    final Fragment fragment;

    DialogDismissListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // stopPlayback is static and stops whichever PlaybackFragment is current, not only one
        // tied to this dialog.
        PlaybackFragment.stopPlayback();
        AudioRecordFragment.removeFragment(fragment);
    }
}
