/*
 * Starts voice search from the voice button by calling MainActivity.startVoiceRecognition.
 */
package com.briritix.telman.main;

import android.view.View;

class VoiceButtonClickListener implements View.OnClickListener
{

    final MainActivity activity ;


    VoiceButtonClickListener(MainActivity mainActivity)
    {
        activity=mainActivity;
    }

    @Override
    public void onClick(View v)
    {
       activity.startVoiceRecognition();
    }
}
