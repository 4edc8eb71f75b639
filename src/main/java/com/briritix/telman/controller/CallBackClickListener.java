/*
 * DialogUtil.showRecordingDialog builds this for its action button. It holds the dialog, the
 * activity that dials and the number shown in the title.
 */
package com.briritix.telman.controller;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.briritix.telman.command.CommandHelper;

/**
 * Closes the recording dialog and opens the dialer with the caller's number.
 */
class CallBackClickListener implements View.OnClickListener {
    final Dialog dialog;
    final Activity activity;
    final String phone;

    CallBackClickListener(Dialog dialog, Activity activity, String phone) {
        this.dialog = dialog;
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        // Dismissing also triggers the dismiss listener DialogUtil set on this dialog, which stops
        // the playback.
        dialog.dismiss();
        CommandHelper.dialNumber(activity, phone);
    }
}
