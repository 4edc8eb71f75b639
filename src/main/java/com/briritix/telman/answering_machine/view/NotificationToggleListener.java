/*
 * Flips the notification switch when its row is tapped, saves the new state to
 * ANSWERING_MACHINE_NOTIFICATION and updates the status notification.
 */
package com.briritix.telman.answering_machine.view;

import android.view.View;

import com.briritix.telman.command.CommandHelper;

class NotificationToggleListener implements View.OnClickListener {
    final AnsweringMachineSettingActivity activity;

    NotificationToggleListener(AnsweringMachineSettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.notificationSwitch.isChecked()) {
            this.activity.notificationSwitch.setChecked(false);
        } else {
            this.activity.notificationSwitch.setChecked(true);
        }

        CommandHelper.accessBooleanPref("save", "ANSWERING_MACHINE_NOTIFICATION", this.activity.notificationSwitch.isChecked());

        // This has to run after the save, because updateNotification reads the preference and not
        // the switch.
        AnsweringMachineSettingActivity.updateNotification();
    }
}
