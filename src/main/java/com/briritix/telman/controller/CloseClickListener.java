/*
 * Shared close handler. DialogUtil passes null for the close button of voice dialogs and the
 * caller's callback for the cancel button of message dialogs.
 */
package com.briritix.telman.controller;

import android.app.Dialog;
import android.view.View;

import com.briritix.telman.callback.StringCallback;

/**
 * Dismisses the dialog, then tells the callback, when one is given.
 */
class CloseClickListener implements View.OnClickListener {
    final Dialog dialog;
    final StringCallback callback;

    CloseClickListener(Dialog dialog, StringCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (callback != null) {
            // The result is always an empty string, so the receiver learns only that the dialog
            // was closed.
            callback.onResult("");
        }
    }
}
