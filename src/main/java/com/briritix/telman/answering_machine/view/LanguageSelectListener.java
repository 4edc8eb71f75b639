/*
 * Opens LanguageSelectActivity when the language row is tapped, then closes the settings screen.
 */
package com.briritix.telman.answering_machine.view;

import android.content.Intent;
import android.view.View;

import com.briritix.telman.language.LanguageSelectActivity;

class LanguageSelectListener implements View.OnClickListener {
    final AnsweringMachineSettingActivity activity;

    LanguageSelectListener(AnsweringMachineSettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, LanguageSelectActivity.class);
        this.activity.startActivity(intent);
        // The language label is read only in onCreate, so finishing the screen makes it show the
        // new value when the screen is opened again.
        this.activity.finish();
    }
}
