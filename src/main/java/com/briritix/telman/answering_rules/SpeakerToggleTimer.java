/*
 * On every tick it pauses the given player, switches the speakerphone and microphone mute off and
 * back, then resumes playback. The tick interval therefore sets how often this happens.
 */
package com.briritix.telman.answering_rules;

import android.media.MediaPlayer;
import android.os.CountDownTimer;

final class SpeakerToggleTimer extends CountDownTimer {

    final MediaPlayer player;

    SpeakerToggleTimer(long millisInFuture, long countDownInterval, MediaPlayer player) {
        super(millisInFuture, countDownInterval);
        this.player = player;
    }
    @Override
    public void onTick(long millisRemaining) {
        player.pause();
        // Toggle speakerphone and microphone mute while playback is paused
        AnsweringMachine.audioManager.setSpeakerphoneOn(false);
        AnsweringMachine.audioManager.setMicrophoneMute(true);
        // The net result is speakerphone on and microphone unmuted.
        AnsweringMachine.audioManager.setSpeakerphoneOn(true);
        AnsweringMachine.audioManager.setMicrophoneMute(false);
        player.start();
    }

    /**
     * Nothing happens here, so the player is left playing once the toggling stops.
     */
    @Override
    public void onFinish() {

    }
}
