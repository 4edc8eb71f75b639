/*
 * Flips the speakerphone switch when its row is tapped and saves the new state to
 * ANSWERING_MACHINE_SPEAKER_PHONE. The settings screen reads this preference in onCreate to set
 * the switch.
 */
package com.briritix.telman.answering_machine.view;

import android.view.View;

import com.briritix.telman.command.CommandHelper;

class SpeakerPhoneToggleListener implements View.OnClickListener {
    final AnsweringMachineSettingActivity activity;

    SpeakerPhoneToggleListener(AnsweringMachineSettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.speakerPhoneSwitch.isChecked()) {
            this.activity.speakerPhoneSwitch.setChecked(false);
        } else {
            this.activity.speakerPhoneSwitch.setChecked(true);
        }
        CommandHelper.accessBooleanPref("save", "ANSWERING_MACHINE_SPEAKER_PHONE", this.activity.speakerPhoneSwitch.isChecked());
    }
}
