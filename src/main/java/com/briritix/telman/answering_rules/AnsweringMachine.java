/*
 * Runs an automatic answering machine for incoming calls, keeping all its state in static fields
 * that serve one call at a time. startAnsweringMachine registers a listener with CallReceiver.
 * When a call was auto-answered, startAnsweringSession turns on the speakerphone, plays a welcome
 * clip and starts a timeout timer, and startRecording, when called, captures the microphone to a
 * file. On call end, onCallEnded saves the recording, stops the player and resets state, while
 * disconnect and idle only reset state. Calls are ended through TelecomManager on Android 9 and
 * up, and on older releases through hidden telephony interfaces by reflection, notification
 * actions or headset-hook key events.
 */
package com.briritix.telman.answering_rules;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.ContextCompat;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import com.android.internal.telephony.ITelephony;
import com.briritix.telman.R;
import com.briritix.telman.answering_machine.lolipop.MyNotificationListenerService;
import com.briritix.telman.call_service.CallEventListener;
import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.database.DatabaseHelper;
import com.briritix.telman.global.G;
import com.briritix.telman.main.MainActivity;
import com.briritix.telman.notification.NotificationHelper;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

/**
 * All members are static, so two overlapping calls would share one recorder, one player, one pair
 * of timers and one file name.
 */
public class AnsweringMachine {
    /**
     * Shared by setSpeakerphone, playWelcomeMessage and resetState. It must be set before any of
     * them runs, because setSpeakerphone and playWelcomeMessage dereference it without a null
     * check.
     */
    static AudioManager audioManager;
    /**
     * Set before a recorder is configured and cleared on failure, so finishRecording stops and
     * releases a recorder only if it actually started.
     */
    private static boolean isRecording = false;
        /**
         * Stored as the call type with every recording that finishRecording saves.
         */
        public static String incomingCallType = "INCOMING_CALL";
    /**
     * Timeout for the answering session, started in startAnsweringSession and cancelled in
     * resetState.
     */
    private static CountDownTimer answerTimeoutTimer;
    /**
     * Created in startWelcomePlayback and started in playWelcomeMessage only after the clip is
     * prepared. resetState cancels it.
     */
    private static CountDownTimer welcomeTimer;
    /**
     * Holds the listener from the latest requestAudioFocus call, so resetState can abandon that
     * same focus.
     */
    private static AudioManager.OnAudioFocusChangeListener focusListener;

    /**
     * Set in startWelcomePlayback and stored with the saved recording, so it refers to the latest
     * session's caller.
     */
    private static String callerNumber = "";
    /**
     * Base name of the current recording without directory or extension. finishRecording empties
     * it after saving or deleting the file.
     */
    private static String recordingFileName = "";
        /**
         * Listener handed to CallReceiver. resetState sets it to null, so the next start creates
         * and registers a fresh one.
         */
        static com.briritix.telman.call_service.CallEventListener answeringCallback;
        static  MediaRecorder recorder;
        static MediaPlayer player;
        /**
         * The player is created lazily and shared. onCallEnded stops it only if it was ever
         * created and is playing.
         */
        public static MediaPlayer getPlayer(){
                if(player == null){
                        player = new MediaPlayer();
                }
                return player;
        }
        /**
         * Reset to zero by playWelcomeMessage in play mode 1 and kept otherwise.
         */
        static int playStage = 0;
        /**
         * Copy of the mode passed to the most recent playWelcomeMessage call.
         */
        static int playMode = 0;
        /**
         * Set to true by the end, disconnect and idle handlers, and to false when a call connects
         * or a session starts.
         */
        static boolean callEnded = false;


        /**
         * Reuses an existing listener, but registers it with CallReceiver on every call.
         */
        public static void startAnsweringMachine(){
                if(answeringCallback == null){
                        answeringCallback  = createCallback();
                }

                Log.i("pppp", "rule startAnsweringMachine=>" + answeringCallback);
                com.briritix.telman.call_service.CallReceiver.setListener(answeringCallback);
        }

    /**
     * Works only on Android 8 and up with the ANSWER_PHONE_CALLS permission. Otherwise it returns
     * without answering and without reporting anything.
     */
    static void acceptCall() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    TelecomManager telecomManager = (TelecomManager) G.appContext.getSystemService(Context.TELECOM_SERVICE);
                    if (telecomManager != null) {
                            if (ContextCompat.checkSelfPermission(G.appContext, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                            }
                            telecomManager.acceptRingingCall();
                    }
            }
    }

        /**
         * Returns a new listener on each call, so whoever calls it must keep the result in
         * answeringCallback to reuse it.
         */
        private static CallEventListener createCallback() {
                return new AnsweringMachineCallListener();
        }


    /**
     * On Android 9 and up the call is ended through TelecomManager. Older releases fetch the
     * hidden ITelephony from TelephonyManager by reflection and call endCall. If that throws,
     * endCallReflective tries another route. Only the older reflection route runs resetState here.
     */
    static  void rejectCall(){
        Log.i("pppp", "rejectCall call");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            Log.i("pppp", "rejectCall call android 9");
            endCallTelecom();
        }
        else {
            Log.i("pppp", "rejectCall");
            try {
                TelephonyManager telephonyManager = (TelephonyManager) G.appContext.getSystemService(Context.TELEPHONY_SERVICE);
                // Looks up the runtime class of the manager instance, because getITelephony is a
                // non-public method that getDeclaredMethod must find on that class.
                Class<?> telephonyManagerClass = Class.forName(telephonyManager.getClass().getName());
                Method getITelephonyMethod = telephonyManagerClass.getDeclaredMethod("getITelephony");
                // The method is not public, so invoking it needs access to be forced open first.
                getITelephonyMethod.setAccessible(true);
                ITelephony telephonyService = (ITelephony) getITelephonyMethod.invoke(telephonyManager);
                telephonyService.endCall();
                resetState();
            } catch (Exception e) {
                CommandHelper.logInfo("Exception370=>" + e);
                e.printStackTrace();
                try {
                    endCallReflective();
                } catch (Exception ex) {
                    CommandHelper.logInfo("endCallReflective Exception=>" + ex);
                }
            }
        }
    }



        @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void endCallReflective() {
            CommandHelper.logInfo("rejectCall2=>");
            try {
                    Class clazz = Class.forName("com.android.internal.telephony.ITelephony");
                    // Takes the first member class of ITelephony as the stub whose asInterface
                    // turns a binder into the interface.
                    Class stubOuterClass = clazz.getClasses()[0];
                    Class serviceManagerClass = Class.forName("android.os.ServiceManager");
                    Class serviceManagerNativeClass = Class.forName("android.os.ServiceManagerNative");
                    Method getService = serviceManagerClass.getMethod("getService", String.class);
                    Method tempInterfaceMethod = serviceManagerNativeClass.getMethod("asInterface", IBinder.class);

                    // A local Binder with an attached null interface is handed to
                    // ServiceManagerNative.asInterface, which gives back a proxy object on which
                    // getService can be invoked.
                    Binder tmpBinder = new Binder();
                    tmpBinder.attachInterface(null, "fake");

                    Object serviceManagerObject = tempInterfaceMethod.invoke(null, tmpBinder);
                    // Fetches the binder registered under the name "phone", then wraps it with the
                    // stub's static asInterface before calling endCall on the result.
                    IBinder retbinder = (IBinder) getService.invoke(serviceManagerObject, "phone");
                    Method serviceMethod = stubOuterClass.getMethod("asInterface", IBinder.class);


                    Object telephonyObject = serviceMethod.invoke(null, retbinder);
                    Method telephonyEndCallMethod = clazz.getMethod("endCall");
                    telephonyEndCallMethod.invoke(telephonyObject);

            } catch (Exception e) {
                    e.printStackTrace();
                    // Fallback: each collected call notification is handled in turn, which fires
                    // its reject action or sends a headset-hook event.
                    for (StatusBarNotification sbn : MyNotificationListenerService.callNotifications) {
                            rejectCallViaNotification(sbn);
                    }
            }

    }

    /**
     * Does nothing below Android 9, when no TelecomManager is available, or when
     * ANSWER_PHONE_CALLS is not granted.
     */
    private static void endCallTelecom() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    TelecomManager telecomManager = (TelecomManager) G.appContext.getSystemService(Context.TELECOM_SERVICE);
                    if (telecomManager != null) {
                            if (ContextCompat.checkSelfPermission(G.appContext, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                            }
                            telecomManager.endCall();
                    }
            }
    }


    /**
     * Called when a session ends or a call is rejected. It cancels both timers, clears the
     * collected call notifications, drops the listener and restores audio. Each step checks for
     * null, so it can run more than once, or before any session started.
     */
    private static void resetState() {
        if (answerTimeoutTimer != null) {
            answerTimeoutTimer.cancel();
        }
            if (welcomeTimer != null) {
                    welcomeTimer.cancel();
            }
        // The notification list is only cleared on KitKat and up, where the listener service that
        // fills it is used.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            if (MyNotificationListenerService.callNotifications != null)
                MyNotificationListenerService.callNotifications.clear();
        }
            if (answeringCallback != null) {
                    answeringCallback=null;
            }
            try {
                    // The music stream goes back to the saved volume, which falls back to the current
                    // volume, only when that value is above zero. The audio focus taken for the
                    // speaker is given back. Any exception, including a null audioManager, is ignored.
                    int savedVolume = CommandHelper.accessIntPref("read", "STREAM_MUSIC_VOLUME", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    if (savedVolume > 0) {
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                    }
                    audioManager.abandonAudioFocus(focusListener);
            } catch (Exception ex) {
            }

    }


    /**
     * Answers or ends the ringing call by sending a headset-hook key to the telecom media session.
     * It needs notification access, because getActiveSessions is called with the listener
     * service's component, and without that access it throws SecurityException, which is logged.
     * The answered flag makes the key go out at most once per call.
     */
    private static void sendHeadsetHook() {
        Log.i("pppp", "sendHeadsetHookLollipop");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            MediaSessionManager mSessionManager = (MediaSessionManager) G.appContext.getSystemService(Context.MEDIA_SESSION_SERVICE);
            try {
                List<MediaController> mControllers = mSessionManager.getActiveSessions(new ComponentName(G.appContext, MyNotificationListenerService.class));
                // Only the first session from the telecom package gets the key, and the loop stops
                // there whether or not the key was sent.
                for (MediaController controller : mControllers) {
                    if ("com.android.server.telecom".equals(controller.getPackageName())) {
                        if (!com.briritix.telman.call_service.CallReceiver.answered) {
                            controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                            com.briritix.telman.call_service.CallReceiver.answered = true;
                        }
                        break;
                    }
                }

            } catch (SecurityException e) {
                Log.i("pppp", "Permission error. Access to notification not granted to the app");
            }
        }
    }

    /**
     * Same as sendHeadsetHook but ignores the answered flag, so the key is dispatched each time a
     * telecom session is found.
     */
    private static void sendHeadsetHookSimple() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            MediaSessionManager mSessionManager = (MediaSessionManager) G.appContext.getSystemService(Context.MEDIA_SESSION_SERVICE);
            try {
                List<MediaController> mControllers = mSessionManager.getActiveSessions(new ComponentName(G.appContext, MyNotificationListenerService.class));
                for (MediaController controller : mControllers) {
                    if ("com.android.server.telecom".equals(controller.getPackageName())) {

                            controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                            com.briritix.telman.call_service.CallReceiver.answered = true;
                        break;
                    }

                }

            } catch (SecurityException e) {
                Log.i("pppp", "Permission error. Access to notification not granted to the app");
            }
        }
    }

    /**
     * Full teardown for an ended call. The recording is stopped and saved, the player is stopped
     * and reset but kept for reuse, state is reset, and a RestoreTimer runs for 2000 ms with ticks
     * every 1000 ms.
     */
    public static void onCallEnded(String callNumber, int simSlot) {
            callEnded = true;
            // Passing true saves the recording and records a note for it, so a call that ends
            // normally keeps its recording.
            finishRecording(recorder, true);
            if (player != null) {
                    // stop() is refused by a player that is not playing, e.g. one already reset.
                    if (player.isPlaying()) {
                            player.stop();
                    }
                    player.reset();
            }


            resetState();
            new RestoreTimer(2000, 1000).start();
    }

    /**
     * Unlike onCallEnded, this leaves the recorder and player untouched and only resets the
     * timers, notifications, listener and volume.
     */
    public static void onCallDisconnected(String callNumber, int simSlot) {
        callEnded = true;
        resetState();
    }

    public static void onCallConnected(String callNumber, int simSlot) {
        callEnded = false;
    }

    /**
     * Does nothing unless CallReceiver marked the call as auto-answered. For example, with
     * ANSWERING_ALLOWED_SECONDS at its default of 30, the goodbye timer runs 30000 ms and ticks
     * every 1000 ms.
     */
    public static void startAnsweringSession(String callNumber, int simSlot) {
            callEnded = false;
        if (com.briritix.telman.call_service.CallReceiver.autoAnswered) {
                startWelcomePlayback(callNumber);
                int allowedMillis = CommandHelper.accessIntPref("read", "ANSWERING_ALLOWED_SECONDS", 30) * 1000;
                // resetState from an earlier call may have cleared the listener, so it is created
                // and registered again here.
                if (answeringCallback == null) {
                        answeringCallback = createCallback();
                        com.briritix.telman.call_service.CallReceiver.setListener(answeringCallback);
                }
                // CountDownTimer.start returns the timer itself, so the running timer is what gets
                // stored for resetState to cancel.
                answerTimeoutTimer = (new GoodbyeTimer(allowedMillis, 1000, callNumber)).start();
        }
    }

    /**
     * The welcome timer is assigned before any playback, because playWelcomeMessage starts it
     * without a null check. In on-demand mode a beep runnable is posted to run 2000 ms later.
     * Otherwise the welcome clip plays at once in mode 1, which resets the play stage.
     */
    private static void startWelcomePlayback(String callNumber) {
            // Counts down 150000 ms with a tick every 300 ms, but only once playWelcomeMessage
            // starts it.
            welcomeTimer = new AnswerStateTimer(150000, 300, callNumber);
            callerNumber = callNumber;
            // The clip path is the default profile directory plus the file name from
            // ANSWERING_MACHINE_WELCOME_VOICE, with the named mp3 as the default.
            Uri mediaPath = Uri.parse(G.defaultProfilePath + "/" + CommandHelper.accessStringPref("read", "ANSWERING_MACHINE_WELCOME_VOICE", "english_women_u_w.mp3"));
            setSpeakerphone(true);
            if (CommandHelper.accessBooleanPref("read", "onDemand", false)) {
                    new Handler().postDelayed(new PlayBeepRunnable(mediaPath, callNumber), 2000);
            } else {
              playWelcomeMessage(getPlayer(), mediaPath, 10, 1, callNumber, 1);
            }
    }

    public static void onCallIdle(String callNumber, int simSlot) {
        callEnded = true;
        resetState();
    }

    /**
     * Any failure during setup or start is logged and sets isRecording back to false, so
     * finishRecording will not stop a recorder that never started.
     */
    static void startRecording(String callNumber) {
        Log.i("pppp", "MediaRecorderStart=>" + callNumber);
        try {
                isRecording = true;
                String AudioSavePathInDevice = null;
                File fileDir = new File(G.recordsDir);
                if (!fileDir.exists()) {
                        fileDir.mkdirs();
                }

                // Plus signs and spaces are stripped from the number and the current time in
                // milliseconds is appended. For example, "+12 34" becomes "1234" followed by the
                // millisecond count.
                recordingFileName = (callNumber.replace("+", "").replace(" ", "") + System.currentTimeMillis()).trim();
                AudioSavePathInDevice =
                        G.recordsDir + "/" + recordingFileName + ".m4a";
            Log.i("pppp", "MediaRecorderStart AudioSavePathInDevice=>" );
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setAudioChannels(1);
                recorder.setAudioSamplingRate(44100);
                recorder.setAudioEncodingBitRate(96000);
                recorder.setOutputFile(AudioSavePathInDevice);
                // The recorder's limit is one second past the session limit: the default 30
                // seconds gives 30000 + 1000 = 31000 ms.
                int allowedMillis = CommandHelper.accessIntPref("read", "ANSWERING_ALLOWED_SECONDS", 30) * 1000;
                recorder.setMaxDuration(allowedMillis + 1000);
                // MediaRecorder needs the source, then the format, then the encoder and output
                // settings, in that order before prepare. Changing the order makes the setters
                // throw.
                recorder.prepare();
                recorder.start();
        } catch (Exception ex) {
                isRecording = false;
                Log.i("pppp", "Exception =>" + ex);
        }
    }


        /**
         * Ends a call by firing notification actions whose title matches the first action's title,
         * case-insensitively. With no actions, or on any exception, it sends a headset hook
         * instead. In every case it then sends an unconditional headset hook through
         * sendHeadsetHookSimple.
         */
        private static void rejectCallViaNotification(StatusBarNotification sbn) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                            if (sbn != null) {
                                    if (sbn.getNotification().actions != null) {
                                            Notification.Action[] actions = sbn.getNotification().actions;
                                            String rejectTxt = "" + actions[0].title;
                                            for (Notification.Action action : actions) {
                                                    // Fire every action titled like the first one
                                                    if (action.title.toString().equalsIgnoreCase(rejectTxt)) {
                                                            PendingIntent intent = action.actionIntent;
                                                            try {
                                                                    intent.send();
                                                            } catch (PendingIntent.CanceledException e) {
                                                                    e.printStackTrace();
                                                            }
                                                    }
                                            }

                                    } else {
                                            sendHeadsetHook();

                                    }
                            }
                    } catch (Exception e) {
                            Log.i("pppp", "rejectCall Exception=>" + e);
                            sendHeadsetHook();
                            e.printStackTrace();
                    }

                    sendHeadsetHookSimple();

            }
    }

    /**
     * Turning on also takes audio focus and puts the mode into MODE_IN_CALL. Turning off only
     * switches the speaker off, leaving the mode and focus for resetState to deal with.
     */
    static void setSpeakerphone(boolean turnOn) {
            if (turnOn) {

                    requestAudioFocus(audioManager);

                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    audioManager.setSpeakerphoneOn(true);

            } else {
                    audioManager.setSpeakerphoneOn(false);
            }
    }



    /**
     * The recorder is stopped and released only while isRecording is true. The flag is cleared
     * first, so a stop that throws is never attempted again on a later call.
     */
    static void finishRecording(MediaRecorder lastRecorder,boolean isSaving) {
        try {
                if (isRecording) {
                        isRecording = false;
                        lastRecorder.stop();
                        lastRecorder.release();
                }
        } catch (Exception e) {
                CommandHelper.logInfo("stopRecording Exception=>" + e);
        }

        // This runs even when nothing was recording. It acts on whatever file the current
        // recordingFileName points to: it stores a note when isSaving is true and deletes the file
        // otherwise, then forgets the name so a later call does not act on it again. If no file
        // exists, nothing happens.
        String fileName = G.recordsDir + "/" + recordingFileName + ".m4a";
        if (CommandHelper.fileExists(fileName)) {
                if (isSaving) {
                        // Seconds since the epoch, formatted by CommandHelper, become the
                        // timestamp stored with the recording.
                        Long tsLong = System.currentTimeMillis() / 1000;
                        String timeStr = CommandHelper.formatUnixTime(tsLong);
                        DatabaseHelper.addRecording(recordingFileName, callerNumber, timeStr, incomingCallType);
                        NotificationHelper.cancelNotification(1997);
                        NotificationHelper notificationHelper = new NotificationHelper(G.appContext);
                        Intent intent = new Intent(G.appContext, MainActivity.class);
                        notificationHelper.sendNotification(CommandHelper.getResourceString(R.string.new_records_title), "", "", intent, 1);
                        // A counter that starts from 1 when unset and grows by one per saved
                        // recording, stopping at 5000. For example, a stored 4999 becomes 5000,
                        // and after that it no longer changes.
                        if (CommandHelper.accessIntPref("read", "passedTest", 1) < 5000) {
                                CommandHelper.accessIntPref("save", "passedTest", CommandHelper.accessIntPref("read", "passedTest", 1) + 1);
                        }
                } else {

                        CommandHelper.deleteVoiceFile(fileName);
                }
                recordingFileName = "";
        }
    }



    /**
     * Answers through the call notification by firing every action whose title matches the second
     * action's title, case-insensitively. Whatever happens, sendHeadsetHook follows, and it sends
     * its key only if the call is not yet marked answered.
     */
    static void acceptCallViaNotification(StatusBarNotification sbn) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                        if (sbn != null) {
                                Log.i("pppp","sbn.getNotification().actions=>"+sbn.getNotification().actions);
                                if (sbn.getNotification().actions != null) {
                                        Notification.Action[] actions = sbn.getNotification().actions;
                                        String answerTxt = "" + actions[1].title;
                                        for (Notification.Action action : actions) {
                                                // Fire every action titled like the second one
                                                if (action.title.toString().equalsIgnoreCase(answerTxt)) {
                                                        PendingIntent intent = action.actionIntent;
                                                        try {
                                                                intent.send();
                                                        } catch (PendingIntent.CanceledException e) {
                                                                Log.i("pppp","rejectCall CanceledException=>"+e);
                                                                e.printStackTrace();
                                                        }
                                                }
                                        }
                                }
                        }
                } catch (Exception e) {
                        Log.i("pppp","rejectCall Exception=>"+e);
                        e.printStackTrace();
                }
                sendHeadsetHook();
        }
    }

        /**
         * Prepares the given clip and plays it on the speaker. If preparing or starting fails, the
         * player is reset, the speaker turned off, the call rejected, any recording saved, and the
         * method returns before the welcome timer starts. A failure earlier, such as in
         * setDataSource, takes the same steps except the reset.
         */
        static void playWelcomeMessage(final MediaPlayer mediaPlayer, Uri mediaPath, final int loops, final int playMode, final String callNumber, final int streamType) {
                AnsweringMachine.playMode = playMode;
                float playerVolume;
                try {
                        // SPEAKER_VOLUME is read as a tenth of full volume: the default 1 gives
                        // 0.1 and 7 gives 0.7. Any exception falls back to 0.05.
                        playerVolume = Float.parseFloat("" + CommandHelper.accessIntPref("read", "SPEAKER_VOLUME", 1)) / 10;
                } catch (Exception ex) {
                        Log.i("pppp", "Exception=>" + ex);
                        playerVolume = 0.05f;
                }

                // Play mode 1 restarts the stage from zero. Other modes keep the previous
                // stage.
                if (playMode == 1) {
                        playStage = 0;
                }

                try {
                        // stop() is refused by an idle player: a new one, or one reset between
                        // clips.
                        if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                        }
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(G.appContext, mediaPath);
                        mediaPlayer.setLooping(false);
                        mediaPlayer.setVolume(playerVolume, playerVolume);
                        try {
                                mediaPlayer.prepare();
                                // In on-demand mode the current music volume is saved under
                                // STREAM_MUSIC_VOLUME, so resetState can restore it. The music
                                // stream is then set to a fifth of its maximum plus one, for
                                // example 15 / 5 + 1 = 4, the player volume to 0.1, and a
                                // SpeakerToggleTimer runs for the clip's duration with 2000 ms
                                // ticks.
                                if (CommandHelper.accessBooleanPref("read", "onDemand", false)) {
                                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                        CommandHelper.accessIntPref("save", "STREAM_MUSIC_VOLUME", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 5 + 1, 0);
                                        mediaPlayer.setVolume(0.1f, 0.1f);
                                        mediaPlayer.start();
                                        SpeakerToggleTimer speakerTimer = new SpeakerToggleTimer(mediaPlayer.getDuration(), 2000, mediaPlayer);
                                        speakerTimer.start();
                                } else {
                                        mediaPlayer.start();
                                }
                        } catch (Exception ex) {
                                Log.i("pppp", "Error rule line 450=>" + ex);
                                ex.printStackTrace();
                                mediaPlayer.reset();
                                setSpeakerphone(false);
                                rejectCall();
                                finishRecording(recorder, true);
                                return;

                        }
                           // The welcome timer must already exist at this point, which
                           // startWelcomePlayback guarantees.
                           welcomeTimer.start();
                        mediaPlayer.start();

                } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.i("pppp", "Error rule line 543=>" + ex);

                        setSpeakerphone(false);
                        rejectCall();
                        finishRecording(recorder, true);
                }
        }

    /**
     * Every request replaces focusListener, so only the latest request's focus is abandoned by
     * resetState.
     */
    private static void requestAudioFocus(AudioManager am){
                       // A new listener is created on every request and kept, so that resetState
                       // can abandon the focus it holds.
                       final AudioManager.OnAudioFocusChangeListener afChangeListener = focusListener = new AudioFocusListener();

                        // Exclusive transient focus is only requested from KitKat on. Earlier
                        // releases ask for plain transient focus on the voice call stream.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                am.requestAudioFocus(afChangeListener,
                                        // Use the voice call stream.
                                        AudioManager.STREAM_VOICE_CALL,
                                        // Request exclusive transient focus.
                                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
                        } else {
                                am.requestAudioFocus(afChangeListener,
                                        // Use the voice call stream.
                                        AudioManager.STREAM_VOICE_CALL,
                                        // Request transient focus.
                                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        }

    }

}
