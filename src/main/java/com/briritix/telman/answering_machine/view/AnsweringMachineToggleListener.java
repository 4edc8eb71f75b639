/*
 * Toggles the answering machine from its settings row. Turning it off always succeeds. Turning it
 * on needs the premium check to pass. On Android O and later the switch is then turned on
 * directly; below O, call permissions are requested and the switch is turned on only if the
 * notification service is already running. Whatever state the switch ends in is saved and the
 * status notification is updated to match.
 */
package com.briritix.telman.answering_machine.view;

import android.view.View;

import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.global.G;

class AnsweringMachineToggleListener implements View.OnClickListener {

    final AnsweringMachineSettingActivity activity;

    AnsweringMachineToggleListener(AnsweringMachineSettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(View view) {

        if (this.activity.answeringMachineSwitch.isChecked()) {
            // simply turn off the answering machine switch
            this.activity.answeringMachineSwitch.setChecked(false);
        } else {
            // turn on the answering machine switch if the check passes
            boolean testPassed = CommandHelper.checkTestPassed(G.premiumOptionKey, true, 3);
            if (testPassed) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    this.activity.answeringMachineSwitch.setChecked(true);
                } else {
                    if (CommandHelper.isNotificationServiceRunning()) {
                        CommandHelper.requestCallPermissions(this.activity);

                        this.activity.answeringMachineSwitch.setChecked(true);
                    } else {
                        // The switch stays off here. The settings activity's onActivityResult
                        // turns it on if the service is found running by then.
                        CommandHelper.requestCallPermissions(this.activity);
                    }
                }
            }
        }

        CommandHelper.accessBooleanPref("save", "ANSWERING_MACHINE", this.activity.answeringMachineSwitch.isChecked());

        AnsweringMachineSettingActivity.updateNotification();
    }
}
