/*
 * Click handler that picks the system screen for this app's notification settings by Android
 * version and opens it from the held activity.
 */
package com.briritix.telman.command;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the system settings page for this app's notifications.
 */
class NotificationSettingsListener implements View.OnClickListener {
    final Activity activity;

    NotificationSettingsListener(Activity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // From API 26 the dedicated notification page exists and takes the package as an extra.
        // Older versions get the app's details page, addressed by a package: URI built from the
        // package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }
}
