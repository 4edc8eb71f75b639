/*
 * Delays an audio restore. Ticks do nothing, and once the whole duration has passed onFinish calls
 * CommandHelper.configureAudio with "restore".
 */
package com.briritix.telman.answering_rules;

import android.os.CountDownTimer;

import com.briritix.telman.command.CommandHelper;

final class RestoreTimer extends CountDownTimer {

    RestoreTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisRemaining) {
    }

    @Override
    public void onFinish() {
        CommandHelper.configureAudio("restore");
    }
}
