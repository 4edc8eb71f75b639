/*
 * Keeps the language already stored. It reads the "language" preference, falling back to
 * G.language, then applies and saves that value again. It finishes the host activity and those
 * below it with the same affinity, and restarts through the splash screen.
 */
package com.briritix.telman.language;

import android.view.View;

import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.global.G;
import com.briritix.telman.splash.SplashActivity;

class ContinueClickListener  implements  View.OnClickListener
{


    final LanguageListFragment fragment ;

    ContinueClickListener(LanguageListFragment _fragment)
    {
        fragment=_fragment;
    }


    @Override
    public void onClick(View v)
    {

        String currentLanguage = CommandHelper.accessStringPref("read","language",G.language);

        CommandHelper.setLanguage(currentLanguage);
        CommandHelper.accessStringPref("save","language",currentLanguage);

        // Any exception here is swallowed, including a null activity when the fragment is
        // detached, so the restart below still runs.
        try
        {
            fragment.getActivity().finishAffinity();
        }
        catch(Exception ex) {}

        CommandHelper.startActivityAndFinish(SplashActivity.class);




    }

}
