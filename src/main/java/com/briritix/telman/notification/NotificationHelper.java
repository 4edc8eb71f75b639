/*
 * Builds and posts local notifications and plays the matching alert. sendNotification forwards to
 * sendNotificationWithTag, which drops empty titles and wraps any intent in a PendingIntent. It
 * then calls buildNotification, which creates a silent channel on Android O and later and posts
 * under an id equal to the variant. Vibration and sound follow unless the variant is 1997, 1998 or
 * 1999. Variant 1999 gets an ongoing answering-machine notification in place of the caller's title
 * and text. Static helpers cancel notifications by variant and test whether a matching
 * PendingIntent exists.
 */
package com.briritix.telman.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.briritix.telman.R;
import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.global.G;

public class NotificationHelper {

    /**
     * One channel id is shared by every notification this class posts and by the channel it
     * creates.
     */
    private String channelId = "SAY_CODER";      // The id of the channel.

    NotificationManager notificationManager;
    private NotificationChannel channel;
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
        // The manager comes from G.appContext, while the passed context is used for the
        // PendingIntent and the builder.
        notificationManager = (NotificationManager) G.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns the same drawable on every API level and for every variant.
     */
    private int getNotificationIcon(int notificationVariant) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            return R.drawable.cor512_24_1;
        } else {
            return R.drawable.cor512_24_1;
        }
    }

    public void sendNotification(String title, String message, String longMessage, Intent intent, int notificationVariant) {

        sendNotificationWithTag(title, message, longMessage, intent, null, notificationVariant);
    }


    public void sendNotificationWithTag(String title, String message, String longMessage, Intent intent, String tag, int notificationVariant) {


        // A null or empty title posts nothing and plays no alert.
        if (TextUtils.isEmpty(title)) {
            return;
        }

        int icon = getNotificationIcon(notificationVariant);


        // Without an intent the notification is shown without a content action.
        PendingIntent pendingIntent = null;
        if (intent != null) {
            // setFlags replaces whatever flags the intent already carried.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 is combined with FLAG_CANCEL_CURRENT. An existing PendingIntent that
            // matches this intent is cancelled and replaced, so an older notification holding it
            // no longer fires.
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        buildNotification(builder, icon, title, message, longMessage, pendingIntent, null, notificationVariant);

        // Variants 1997 to 1999 post silently; every other variant vibrates and/or plays a sound
        // according to the global settings.
        switch (notificationVariant) {
            case 1997:
            case 1998:
            case 1999:
                break;
            default:playAlert();
        }

    }


    private void buildNotification(NotificationCompat.Builder builder, int icon, String title, String message, String longMessage, PendingIntent intent, Uri sound, int notificationVariant) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = CommandHelper.getResourceString(R.string.app_name);// The user-visible name of the channel.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            channel = new NotificationChannel(channelId, name, importance);
            // The channel has no sound of its own, so audible feedback comes only from playAlert.
            channel.setSound(null,null);
            notificationManager.createNotificationChannel(channel);
        }
        final NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.addLine(message);
        // With no saved delay, the text reads the waiting string, a space, 5 and the seconds
        // string. The title and message arguments are not used in this branch.
        if(notificationVariant == 1999) {
            String waiting = CommandHelper.getResourceString(R.string.waiting_for_incoming_call) + " " + CommandHelper.accessIntPref("read", "ANSWERING_DELAY_SECONDS",5) + CommandHelper.getResourceString(R.string.seconds);

            final NotificationCompat.InboxStyle inboxStyle2 = new NotificationCompat.InboxStyle();

            builder
                    .setChannelId(channelId)
                    .setContentTitle(CommandHelper.getResourceString(R.string.voice_answering_machine) + " " + waiting)
                    .setContentIntent(intent)
                    .setStyle(inboxStyle2)
                    .setColor(Color.parseColor("#40a5cd"))
                    .setShowWhen(false)
                    .setContentText(CommandHelper.getResourceString(R.string.voice_answering_machine) + " " + waiting)
                    .setAutoCancel(false)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setSmallIcon(getNotificationIcon(notificationVariant));

        }else{

            builder
                    .setChannelId(channelId)
                    .setContentTitle(title)
                    .setContentIntent(intent)
                    .setSound(sound)
                    .setWhen(System.currentTimeMillis())
                    .setStyle(inboxStyle)
                    .setColor(Color.parseColor("#40a5cd"))
                    .setSmallIcon(getNotificationIcon(notificationVariant))
                    .setAutoCancel(true)
                    .setContentText(message);
        }
        Notification notification = builder.build();
        // The variant doubles as the notification id, so posting the same variant again replaces
        // the previous notification instead of adding another.
        notificationManager.notify(notificationVariant, notification);
    }

    public void playAlert(){
        Uri goUri;
        if(G.vibrationEnabled) {
            Vibrator vibrator = (Vibrator) G.appContext.getSystemService(Context.VIBRATOR_SERVICE);
            // The pattern starts at once, vibrates 200 ms, pauses 200 ms and vibrates 200 ms.
            // Repeat index -1 plays it a single time.
            long[]  vibrationPattern = {0, 200, 200, 200};
            vibrator.vibrate(vibrationPattern, -1);

        }
        if(G.soundEnabled){
            // When G.appContext is set, the default system notification sound is played. Otherwise
            // the app's raw "notification" resource is played through the helper's own context.
            if(G.appContext!=null){
                try {
                    goUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    final Ringtone rgt = RingtoneManager.getRingtone(G.appContext, goUri);
                    rgt.play();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                try {
                    goUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + "notification");
                    final Ringtone rgt = RingtoneManager.getRingtone(context, goUri);
                    rgt.play();
                } catch (Exception e) {
                    Log.i("pppp","Exception 168=="+e);
                    e.printStackTrace();
                }
            }

        }

    }



    public static void cancelNotification(int notificationVariant){
        try {
            NotificationManager notificationManager = (NotificationManager)  G.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // A value of 0 clears every notification of the app; any other value cancels only the
            // one posted with that variant as its id. Exceptions are logged and swallowed.
            if(notificationVariant==0){
                notificationManager.cancelAll();
            }else {
                notificationManager.cancel(notificationVariant);
            }
        }catch (Exception e){
            Log.i("pppp","Error clearIng notification=>"+e);
        }
    }

    public static boolean isIntentAvailable(int code, final Class  intentClass) {
        PendingIntent pendingIntent=null;
        try {
        Intent intent = new Intent();
        intent.setClass(G.appContext, intentClass);
        intent.setAction(intentClass.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
         // FLAG_NO_CREATE never creates a PendingIntent. It returns null unless one matching this
         // class, action and request code already exists, so the result reports whether such a
         // PendingIntent is live. Any exception yields false.
         pendingIntent =  PendingIntent.getActivity(G.appContext, code, intent,
                PendingIntent.FLAG_NO_CREATE);
        }catch (Exception e){}
        return pendingIntent != null;
    }


}
