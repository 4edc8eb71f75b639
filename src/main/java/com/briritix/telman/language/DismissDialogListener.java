/*
 * Handles the cancel button of the language confirmation dialog by only dismissing it, so neither
 * the language nor the preferences change.
 */
package com.briritix.telman.language;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener
{

    final LanguageItemClickListener owner;
    final Dialog dialog;


    DismissDialogListener(LanguageItemClickListener _owner, Dialog _dialog)
    {
        owner=_owner; dialog=_dialog;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
