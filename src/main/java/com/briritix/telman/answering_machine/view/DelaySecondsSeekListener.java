/*
 * Saves the delay before recording starts each time its seek bar moves, shows the stored value in
 * the label and rebuilds the status notification.
 */
package com.briritix.telman.answering_machine.view;

import android.widget.SeekBar;

import com.briritix.telman.R;
import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.notification.NotificationHelper;

class DelaySecondsSeekListener implements SeekBar.OnSeekBarChangeListener {
    final AnsweringMachineSettingActivity activity;

    DelaySecondsSeekListener(AnsweringMachineSettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        CommandHelper.accessIntPref("save", "ANSWERING_DELAY_SECONDS", progress);

        this.activity.delayLabel.setText(CommandHelper.getResourceString(R.string.start_recording_message) + " " + CommandHelper.accessIntPref("read", "ANSWERING_DELAY_SECONDS", 0) + " " + CommandHelper.getResourceString(R.string.seconds_word));
        // The notification is cancelled first because updateNotification only sends one when
        // isIntentAvailable reports none with id 1999. Cancelling makes it post the notification
        // again.
        NotificationHelper.cancelNotification(1999);
        AnsweringMachineSettingActivity.updateNotification();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
