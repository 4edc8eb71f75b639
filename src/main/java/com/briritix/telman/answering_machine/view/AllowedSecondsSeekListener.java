/*
 * Keeps the maximum recording length in step with its seek bar on the settings screen. Each
 * progress change is saved to the ANSWERING_ALLOWED_SECONDS preference and shown in the activity's
 * label. Releasing the bar below 30 moves it back to 30.
 */
package com.briritix.telman.answering_machine.view;

import android.widget.SeekBar;

import com.briritix.telman.R;
import com.briritix.telman.command.CommandHelper;

class AllowedSecondsSeekListener implements SeekBar.OnSeekBarChangeListener {
    final AnsweringMachineSettingActivity activity;

    AllowedSecondsSeekListener(AnsweringMachineSettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label below reads the value back from preferences instead of using progress, so this
        // save has to come first.
        CommandHelper.accessIntPref("save", "ANSWERING_ALLOWED_SECONDS", progress);

        this.activity.allowedSecondsLabel.setText(CommandHelper.getResourceString(R.string.maximum_recording_length) + " " + CommandHelper.accessIntPref("read", "ANSWERING_ALLOWED_SECONDS", 30) + " " + CommandHelper.getResourceString(R.string.seconds_word));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // keep at least 30 seconds where the seek bar has no minimum
        if (seekBar.getProgress() < 30) {
            this.activity.allowedSecondsSeekBar.setProgress(30);
            CommandHelper.accessIntPref("save", "ANSWERING_ALLOWED_SECONDS", 30);
        }

    }
}
