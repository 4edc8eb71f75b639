/*
 * Passes call events on to AnsweringMachine, but only while the ANSWERING_MACHINE preference
 * (default false) is true, and that preference is read again for every event. An ended outgoing
 * call goes to onCallDisconnected, a missed call to onCallIdle, an answered incoming call to
 * startAnsweringSession and an ended incoming call to onCallEnded. The start of an outgoing call
 * is ignored. onAutoAnswer accepts the ringing call by a method chosen from the platform version.
 */
package com.briritix.telman.answering_rules;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.briritix.telman.answering_machine.jelly_bean.AcceptCallActivityJe;
import com.briritix.telman.answering_machine.lolipop.MyNotificationListenerService;
import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.global.G;

final class AnsweringMachineCallListener implements com.briritix.telman.call_service.CallEventListener {

    @Override
    public void onOutgoingCallStarted(String contact, int simId) {

    }

    @Override
    public void onOutgoingCallEnded(String contact, int simId) {
        if (CommandHelper.accessBooleanPref("read", "ANSWERING_MACHINE", false)) {
            AnsweringMachine.onCallDisconnected(contact, simId);
        }
    }

    @Override
    public void onMissedCall(String contact, int simId) {
        if (CommandHelper.accessBooleanPref("read", "ANSWERING_MACHINE", false)) {
            AnsweringMachine.onCallIdle(contact, simId);
        }
    }

    @Override
    public void onIncomingCallAnswered(String contact, int simId) {
        if (CommandHelper.accessBooleanPref("read", "ANSWERING_MACHINE", false)) {
            AnsweringMachine.startAnsweringSession(contact, simId);
        }
    }

    @Override
    public void onIncomingCallEnded(String contact, int simId) {
        if (CommandHelper.accessBooleanPref("read", "ANSWERING_MACHINE", false)) {
            AnsweringMachine.onCallEnded(contact, simId);
        }
    }

    @Override
    public void onAutoAnswer(String contact, int simId) {
        // The audio manager is fetched before the preference check, so it is refreshed on every
        // auto-answer event even while the feature is off.
        AnsweringMachine.audioManager = (AudioManager) G.appContext.getSystemService(Context.AUDIO_SERVICE);
        Log.i("pppp", "MyNotificationListenerService.savedSbnList=>" + MyNotificationListenerService.savedSbnList);
        if (CommandHelper.accessBooleanPref("read", "ANSWERING_MACHINE", false)) {

            // A non-null answeringCallback marks a session as ready. Without one, no call is
            // accepted.
            if (AnsweringMachine.answeringCallback != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AnsweringMachine.acceptCall();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    // Each saved notification is passed to acceptCallViaNotification. An empty
                    // list accepts nothing.
                    for (StatusBarNotification sbn : MyNotificationListenerService.savedSbnList) {
                        AnsweringMachine.acceptCallViaNotification(sbn);
                    }
                } else {
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                    // application context rather than from an activity.
                    Intent intent = new Intent(G.appContext, AcceptCallActivityJe.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    G.appContext.startActivity(intent);
                }
            }

        } else {
            // When the feature is off, the callback is cleared so a ready session does not carry
            // over to a later call.
            if (AnsweringMachine.answeringCallback != null) {
                AnsweringMachine.answeringCallback = null;
            }
        }
    }
}
