/*
 * Opens SelectGreetingActivity with action "welcome" when the welcome row is tapped, then closes
 * the settings screen.
 */
package com.briritix.telman.answering_machine.view;

import android.content.Intent;
import android.view.View;

import com.briritix.telman.answering_machine.select_greeting.SelectGreetingActivity;

class WelcomeGreetingListener implements View.OnClickListener {
    final AnsweringMachineSettingActivity activity;

    WelcomeGreetingListener(AnsweringMachineSettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, SelectGreetingActivity.class);
        intent.putExtra("action", "welcome");
        this.activity.startActivity(intent);
        // Once finished, the settings screen is rebuilt when it is next opened, and its onResume
        // reads the welcome description from preferences.
        this.activity.finish();
    }
}
