/*
 * Posted by MainActivity with a ten-second delay after a voice result is applied; when run, it
 * clears that activity's voiceSearchPending flag.
 */
package com.briritix.telman.main;

class ResetFlagRunnable implements Runnable
{

    final MainActivity activity ;

    ResetFlagRunnable(MainActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public void run()
    {
        activity.voiceSearchPending=false;

    }
}
