/*
 * The fragment registers this callback with DialogUtil. Any result reloads the recordings list
 * with MainActivity's current search query, and the result string itself is ignored.
 */
package com.briritix.telman.answering_machine.view;

import com.briritix.telman.callback.StringCallback;
import com.briritix.telman.main.MainActivity;

class RefreshListener implements StringCallback {
    final AnsweringMachineFragment fragment;

    RefreshListener(AnsweringMachineFragment answeringMachineFragment) {
        this.fragment = answeringMachineFragment;
    }

    @Override
    public void onResult(String result) {
        this.fragment.loadRecordings(MainActivity.searchQuery);
    }
}
