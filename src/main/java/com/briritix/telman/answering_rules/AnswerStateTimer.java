/*
 * Moves an answering-machine call through its stages by checking, on each tick, whether the shared
 * player has stopped, then acting on AnsweringMachine.playMode. The player, playMode, playStage
 * and audioManager are static fields of AnsweringMachine that this timer shares with the rest of
 * the session. Mode 1 plays a follow-up clip, mode 2 starts recording the caller and mode 3
 * rejects the call. Each of these cancels this timer, so this instance gets no further ticks.
 */
package com.briritix.telman.answering_rules;

import android.net.Uri;
import android.os.CountDownTimer;

import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.global.G;

final class AnswerStateTimer extends CountDownTimer {

    /**
     * Passed on to playback and recording so that later stages stay tied to the same caller.
     */
    final String callNumber;

    AnswerStateTimer(long millisInFuture, long countDownInterval, String callNumber) {
        super(millisInFuture, countDownInterval);
        this.callNumber = callNumber;
    }

    @Override
    public void onTick(long millisRemaining) {
        // Move on to the next stage once the current clip has stopped playing
        if (!AnsweringMachine.player.isPlaying()) {
            // playStage marks the stage reached: case 1 moves it to 2 and case 2 moves it to 3.
            // Because ticks repeat, these checks make each transition fire once.
            switch (AnsweringMachine.playMode) {
                case 1:
                    if (AnsweringMachine.playStage != 2 && AnsweringMachine.playStage != 3) {
                        AnsweringMachine.playStage = 2;
                        // Cancelling before the player is reset matters: a later tick would see a
                        // player that is not playing and run the switch again.
                        cancel();
                        AnsweringMachine.player.stop();
                        AnsweringMachine.player.reset();
                        Uri uri = Uri.parse(G.defaultProfilePath + "/g_beep_n_n.mp3");
                        AnsweringMachine.playWelcomeMessage(AnsweringMachine.getPlayer(), uri, 10, 2, callNumber, 1);
                    }
                    break;
                case 2:
                    if (AnsweringMachine.playStage == 2) {
                        AnsweringMachine.playStage = 3;
                        cancel();
                        AnsweringMachine.player.stop();
                        AnsweringMachine.player.reset();
                        // The speaker stays on only when ANSWERING_MACHINE_SPEAKER_PHONE is true.
                        // With the default of false it is switched off before recording starts.
                        if (!CommandHelper.accessBooleanPref("read", "ANSWERING_MACHINE_SPEAKER_PHONE", false)) {
                            AnsweringMachine.setSpeakerphone(false);
                        }
                        AnsweringMachine.startRecording(callNumber);
                    }
                    break;
                // Mode 3 has no stage guard, so the cancel is the only thing that keeps rejectCall
                // from being called on every later tick.
                case 3:
                    cancel();
                    AnsweringMachine.player.stop();
                    AnsweringMachine.player.reset();
                    AnsweringMachine.setSpeakerphone(false);
                    AnsweringMachine.rejectCall();
                    break;
                // An unknown mode stops playback but does not cancel, so this branch runs again on
                // each tick until the timer finishes.
                default:
                    AnsweringMachine.player.stop();
                    AnsweringMachine.player.reset();
                    AnsweringMachine.setSpeakerphone(false);
            }
        }
    }

    @Override
    public void onFinish() {
        // Runs only when the full duration passes without a cancel. It unmutes the microphone
        // whatever stage was reached.
        AnsweringMachine.audioManager.setMicrophoneMute(false);

        if (AnsweringMachine.player.isPlaying()) {
            AnsweringMachine.player.stop();
            AnsweringMachine.player.reset();
        }

        if (!CommandHelper.accessBooleanPref("read", "ANSWERING_MACHINE_SPEAKER_PHONE", false)) {
            AnsweringMachine.setSpeakerphone(false);
        }
    }
}
