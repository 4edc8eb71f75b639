/*
 * Turns incoming Firebase messages into local notifications. onMessageReceived shows a
 * notification payload directly with variant 500 and passes any data payload to handleDataMessage.
 * That method reads optional keys over defaults and hands them to dispatchNotification.
 * dispatchNotification picks a branch by the numeric variant, filters by locale, installed package
 * or app version, and then either shows a notification through showNotification or stores a
 * preference. NotificationHelper uses the variant as the notification id, so a later message with
 * the same variant replaces the earlier one.
 */
package com.briritix.telman.notification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.briritix.telman.R;
import com.briritix.telman.command.CommandHelper;
import com.briritix.telman.global.G;

import java.util.Set;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    int notificationCount = 0;
    private NotificationHelper notificationHelper;

    private void handleDataMessage(RemoteMessage remoteMessage) {
        // A key counts only when the data payload holds it by that exact name.
        Set<String> dataKeys = remoteMessage.getData().keySet();

        // A missing or non-numeric "notification_id" leaves this at 0, which falls to the default
        // branch of dispatchNotification with no tap action.
        int notificationVariant = 0;
        int appInstallingVerCode = 0;

        String title = CommandHelper.getResourceString(R.string.app_name);
        String message = "http://developer.example";
        String linkUrl = "http://developer.example";

        String linkDescription = "";
        String local="";
        String ifNotInstalled="";
        String b= "false";
        boolean f_t_b=false;

        if (dataKeys.contains("notification_id")) {
            try {
                notificationVariant = Integer.parseInt(remoteMessage.getData().get("notification_id"));
            }catch (Exception e){}
        }

        if (dataKeys.contains("title")) {
            title = remoteMessage.getData().get("title");
        }
        if (dataKeys.contains("message")) {
            message = remoteMessage.getData().get("message");
        }
        if (dataKeys.contains("link")) {
            linkUrl = remoteMessage.getData().get("link");
        }else{
            // Without a "link" key, the message text itself becomes the URL the notification
            // opens.
            linkUrl=message;
        }
        if (dataKeys.contains("description")) {
            linkDescription = remoteMessage.getData().get("description");
        }
        if (dataKeys.contains("local")) {
             local = remoteMessage.getData().get("local");
        }
        if (dataKeys.contains("if_not_installed")) {
            ifNotInstalled = remoteMessage.getData().get("if_not_installed");
        }
        if (dataKeys.contains("force_to_buy")) {
            b = remoteMessage.getData().get("force_to_buy");
        }
        if (dataKeys.contains("appLastVersionCod")) {
            try {
                appInstallingVerCode = Integer.parseInt(remoteMessage.getData().get("appLastVersionCod"));
            }catch (Exception e){
                appInstallingVerCode=0;
            }

        }
        // Only the exact lowercase string "true" sets the flag; values such as "True" or "1" leave
        // it false.
        if(b.equals("true")){
            f_t_b=true;
        }

        // No intent is passed here. The default branch therefore shows a notification without a
        // tap action, while the other branches build their own VIEW intent.
        dispatchNotification(G.appContext, title, "", null, null, notificationVariant, linkDescription, linkUrl, appInstallingVerCode,local,ifNotInstalled,f_t_b);

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        if (remoteMessage == null)
            return;

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // Variant 500 matches none of the dispatch cases and is used directly as the
            // notification id, so each new notification-payload message replaces the previous one.
            showNotification(G.appContext, remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), null, null, 500);
        }


        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            handleDataMessage(remoteMessage);
        }

    }


    private void dispatchNotification(Context context, String title, String message, String bigImgUri, Intent intent, int notificationVariant, String linkDescription, String link, int versionCode,String local,String ifNotInstalled,boolean ForceToBuy) {

        // The preference is re-read on every dispatch, so the locale comparison always uses the
        // currently stored "local" value.
        G.localeSetting = CommandHelper.accessStringPref("read", "local", "");


        //constants for notification Variant
        final int UPDATE = 100, CUSTOM_LINK = 200, DIRECT_LINK = 300, USER_MSG = 400;

        switch (notificationVariant) {
            case UPDATE:
                int installedVersionCode = CommandHelper.getAppVersionCode();
                // A "local" value of two or more characters limits the message to devices whose
                // stored locale equals it exactly. An empty or one-character value targets every
                // device. For example, local "en" against a stored "fa" shows nothing.
                if (local.length() > 1) {
                    if (G.localeSetting.equals(local)) {
                        // For example, a payload code of 42 against an installed 41 shows the
                        // store notification; an installed 42 or higher shows nothing.
                        if (versionCode > installedVersionCode) {
                            showNotification(context, title, message, null, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + G.appContext.getPackageName())), notificationVariant);
                        }
                    }
                }else{
                    if (versionCode > installedVersionCode) {
                        showNotification(context, title, message, null, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + G.appContext.getPackageName())), notificationVariant);
                    }
                }
                break;
                // select lang start
            case CUSTOM_LINK:
                if (local.length() > 1) {
                    if (G.localeSetting.equals(local)) {
                        // A value longer than five characters is taken as a package name, and the
                        // link is offered only when that package is not installed. Shorter values
                        // skip the check.
                        if (ifNotInstalled.length() > 5) {
                            if (!CommandHelper.isPackageInstalled(ifNotInstalled)) {
                                showNotification(context, title, message, null, new Intent(Intent.ACTION_VIEW, Uri.parse(link)), notificationVariant);
                            }
                        } else {
                            showNotification(context, title, message, null, new Intent(Intent.ACTION_VIEW, Uri.parse(link)), notificationVariant);
                        }
                    }
                }else{
                    if (ifNotInstalled.length() > 5) {
                        if (!CommandHelper.isPackageInstalled(ifNotInstalled)) {
                            showNotification(context, title, message, null, new Intent(Intent.ACTION_VIEW, Uri.parse(link)), notificationVariant);
                        }
                    } else {
                        showNotification(context, title, message, null, new Intent(Intent.ACTION_VIEW, Uri.parse(link)), notificationVariant);
                    }
                }
                break;
                // select lang end
            case DIRECT_LINK:
                // select lang start
                if (local.length() > 1) {
                    if (G.localeSetting.equals(local)) {
                        showNotification(context, title, message, null, new Intent(Intent.ACTION_VIEW, Uri.parse(link)), notificationVariant);
                    }
                }else{
                    showNotification(context, title, message, null, new Intent(Intent.ACTION_VIEW, Uri.parse(link)), notificationVariant);
                }
                // select lang end
                break;
            // This variant posts no notification. It only stores the force_to_buy flag, subject to
            // the same locale filter.
            case USER_MSG:
                // select lang start
                if (local.length() > 1) {
                    if (G.localeSetting.equals(local)) {
                        CommandHelper.accessBooleanPref("save", "force_to_buy", ForceToBuy);
                    }
                }else{
                    CommandHelper.accessBooleanPref("save", "force_to_buy", ForceToBuy);
                }
                // select lang end
                break;
            // Any other variant, including 0 from a missing or unparseable id, shows a plain
            // notification with the intent passed in.
            default:
                // select lang start
                if (local.length() > 1) {
                    if (G.localeSetting.equals(local)) {
                        showNotification(context, title, message, null, intent, notificationVariant);
                    }
                }else{
                    showNotification(context, title, message, null, intent, notificationVariant);
                }
                // select lang end
                break;

        }// swich end


    }

    /**
     * A new helper is created on every call. The flags set here are replaced inside
     * sendNotificationWithTag, because setFlags overwrites the intent's flags rather than adding
     * to them.
     */
    private void showNotification(Context context, String title, String message, String bigImgUri, Intent intent, int notificationVariant) {
        notificationHelper = new NotificationHelper(context);
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        notificationHelper.sendNotification(title, message, bigImgUri, intent, notificationVariant);
    }
}
