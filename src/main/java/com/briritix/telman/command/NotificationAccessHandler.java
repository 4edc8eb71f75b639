/*
 * Permission callback that, once granted, opens the system notification-listener settings for a
 * result with request code 500, unless CommandHelper reports the notification service as running.
 * Denial and any failure to start the settings do nothing.
 */
package com.briritix.telman.command;

import android.app.Activity;
import android.content.Intent;

import com.briritix.telman.global.PermissionRequester.PermissionCallback;

final class NotificationAccessHandler implements PermissionCallback {
    final Activity activity;

    NotificationAccessHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        try {
            if (!CommandHelper.isNotificationServiceRunning()) {
                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                this.activity.startActivityForResult(intent, 500);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDenied() {

    }
}
