/*
 * Attached to the confirm button of greeting and record dialogs. It checks that folder/fileName
 * exists, then saves only fileName and description as string preferences under the welcome or
 * goodbye keys. Code reading those keys gets no folder from them. startActivityAndFinish opens
 * AnsweringMachineSettingActivity and ends the current screen.
 */
package com.briritix.telman.controller;

import android.app.Dialog;
import android.view.View;

import com.briritix.telman.answering_machine.view.AnsweringMachineSettingActivity;
import com.briritix.telman.command.CommandHelper;

/**
 * Saves the greeting file as the welcome voice, or for any other type the goodbye voice, with its
 * description, then returns to the settings. A missing file only closes the dialog.
 */
class GreetingSelectListener implements View.OnClickListener {
    final Dialog dialog;
    final String folder;
    final String fileName;
    final String type;
    final String description;

    GreetingSelectListener(Dialog dialog, String folder, String fileName, String type, String description) {
        this.dialog = dialog;
        this.folder = folder;
        this.fileName = fileName;
        this.type = type;
        this.description = description;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the check, so it closes whether or not the file exists.
        dialog.dismiss();
        if (CommandHelper.fileExists(folder + "/" + fileName)) {
            // Only the exact string "welcome" selects the welcome keys, and every other value goes
            // to goodbye. A null type throws here.
            if (type.equals("welcome")) {
                CommandHelper.accessStringPref("save", "ANSWERING_MACHINE_WELCOME_VOICE", fileName);
                CommandHelper.accessStringPref("save", "ANSWERING_MACHINE_WELCOME_DESCRIPTION", description);
            } else {
                CommandHelper.accessStringPref("save", "ANSWERING_MACHINE_GOODBYE_VOICE", fileName);
                CommandHelper.accessStringPref("save", "ANSWERING_MACHINE_GOODBYE_DESCRIPTION", description);
            }
            CommandHelper.startActivityAndFinish(AnsweringMachineSettingActivity.class);
        }
    }
}
