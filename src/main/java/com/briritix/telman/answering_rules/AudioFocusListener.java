/*
 * Receives audio focus changes and only logs each change code under the tag pppp.
 */
package com.briritix.telman.answering_rules;

import android.media.AudioManager;
import android.util.Log;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.i("pppp", "onAudioFocusChange=>" + focusChange);
    }
}
