/*
 * Opens the answering machine settings screen from the fragment's settings row, starting it
 * through the fragment's host activity. The fragment's onResume refreshes the status when the user
 * returns.
 */
package com.briritix.telman.answering_machine.view;

import android.content.Intent;
import android.view.View;

class SettingsOpenListener implements View.OnClickListener {
    final AnsweringMachineFragment fragment;

    SettingsOpenListener(AnsweringMachineFragment answeringMachineFragment) {
        this.fragment = answeringMachineFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), AnsweringMachineSettingActivity.class);
        fragment.getActivity().startActivity(intent);
    }
}
