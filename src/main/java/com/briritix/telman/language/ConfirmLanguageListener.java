/*
 * Applies the language confirmed in the dialog: it closes the dialog, then records the tapped
 * item's name as the current language, both in G.language and in the "language" string preference.
 * It then restarts through the splash screen so the app picks up the new language.
 */
package com.briritix.telman.language;

import android.app.Dialog;
import android.view.View;

import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.global.G;
import com.briritix.telman.splash.SplashActivity;

class ConfirmLanguageListener implements View.OnClickListener
{

    final LanguageItemClickListener owner;
    final Dialog dialog;


    ConfirmLanguageListener(LanguageItemClickListener _owner, Dialog _dialog)
    {
        owner=_owner; dialog=_dialog;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // set the language in the app, save it and restart the app
        G.language=owner.item.name;
        CommandHelper.setLanguage(owner.item.name);
        CommandHelper.accessStringPref("save","language",owner.item.name);

        CommandHelper.startActivityAndFinish(SplashActivity.class);




    }
}
