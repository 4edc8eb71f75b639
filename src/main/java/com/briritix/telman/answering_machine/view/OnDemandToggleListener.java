/*
 * Flips the on-demand switch when its row is tapped and saves the resulting state to the onDemand
 * preference. Unlike the notification and answering machine toggles, it does not touch the status
 * notification.
 */
package com.briritix.telman.answering_machine.view;

import android.view.View;

import com.briritix.telman.command.CommandHelper;

class OnDemandToggleListener implements View.OnClickListener {
    final AnsweringMachineSettingActivity activity;

    OnDemandToggleListener(AnsweringMachineSettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.onDemandSwitch.isChecked()) {
            this.activity.onDemandSwitch.setChecked(false);
        } else {
            this.activity.onDemandSwitch.setChecked(true);
        }
        CommandHelper.accessBooleanPref("save", "onDemand", this.activity.onDemandSwitch.isChecked());
    }
}
