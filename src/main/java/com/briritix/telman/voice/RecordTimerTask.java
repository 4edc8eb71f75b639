/*
 * Timer tick that recomputes owner.elapsed in whole seconds from owner.startTime and the wall
 * clock, writes it into owner.timeView, and schedules itself again on the fragment's static
 * handler.
 */
package com.briritix.telman.voice;

import java.util.Locale;

/**
 * Shows the seconds since startTime as mm:ss and reposts itself every second on the shared handler.
 */
class RecordTimerTask implements Runnable {
    final AudioRecordFragment owner;

    RecordTimerTask(AudioRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.elapsed = (int) ((System.currentTimeMillis() - owner.startTime) / 1000);
        owner.timeView.setText(String.format(Locale.US, "%02d:%02d", owner.elapsed / 60, owner.elapsed % 60));
        AudioRecordFragment.handler.postDelayed(this, 1000);
    }
}
