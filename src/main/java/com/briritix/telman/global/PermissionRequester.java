/*
 * Asks for a set of runtime permissions and reports through a callback whether all of them were
 * granted. Before API 23, or when every permission is already held, onGranted is called at once.
 * Otherwise a local result receiver is registered and the system request is shown. handleResult
 * turns the returned grant results into onGranted or onDenied.
 */
package com.briritix.telman.global;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;

public class PermissionRequester {
    private PermissionCallback callback;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    Activity activity;
    BroadcastReceiver resultReceiver;

    public void requestPermissions(
            Activity activity,
            String[] permissions,

            PermissionCallback callback
    ) {
        this.callback = callback;
        this.activity = activity;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // onGranted fires only when the loop reaches the last permission with all earlier ones
            // granted. The first missing permission ends the loop by setting index past the end,
            // then requests the whole array with request code 1.
            for (int index = 0; index < permissions.length; index++) {
                if (this.activity.checkSelfPermission(permissions[index]) == PackageManager.PERMISSION_GRANTED) {
                    if (index == permissions.length - 1) {
                        this.callback.onGranted();
                    }
                } else {
                    index = permissions.length;
                    registerResultReceiver();
                    // request permissions
                    ActivityCompat.requestPermissions(this.activity, permissions, 1);
                }
            }

        } else {
            this.callback.onGranted();
        }
    }

    public void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every grant result must be granted for onGranted.
        boolean granted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            granted &= grantResult == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    private void registerResultReceiver() {
        resultReceiver = new PermissionResultReceiver(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PERMISSION_RECEIVER");
        LocalBroadcastManager.getInstance(activity).registerReceiver(resultReceiver, intentFilter);
    }
}
