/*
 * Ignores ticks. When the full duration ends and the call is still up, it stops the recording and
 * plays the goodbye clip on speakerphone.
 */
package com.briritix.telman.answering_rules;

import android.net.Uri;
import android.os.CountDownTimer;

import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.global.G;

final class GoodbyeTimer extends CountDownTimer {

    final String callNumber;

    GoodbyeTimer(long millisInFuture, long countDownInterval, String callNumber) {
        super(millisInFuture, countDownInterval);
        this.callNumber = callNumber;
    }

    @Override
    public void onTick(long millisRemaining) {
    }

    @Override
    public void onFinish() {
        // Skipped once the call has ended, so nothing is played into a call that is gone.
        if (!AnsweringMachine.callEnded) {
            AnsweringMachine.finishRecording(AnsweringMachine.recorder, true);
            // The clip name comes from ANSWERING_MACHINE_GOODBYE_VOICE, falls back to
            // g_beep_n_n.mp3, and is resolved under G.defaultProfilePath.
            Uri uri = Uri.parse(G.defaultProfilePath + "/" + CommandHelper.accessStringPref("read", "ANSWERING_MACHINE_GOODBYE_VOICE", "g_beep_n_n.mp3"));
            AnsweringMachine.setSpeakerphone(true);
            AnsweringMachine.playWelcomeMessage(AnsweringMachine.getPlayer(), uri, 10, 3, callNumber, 1);
        }
    }
}
