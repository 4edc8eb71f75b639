/*
 * Registered with LocalBroadcastManager for a single request. The broadcast's extras carry the
 * request code, permissions and grant results, and all three go unchanged to
 * PermissionRequester.handleResult.
 */
package com.briritix.telman.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Receives the permission results that BaseActivity relays and hands them to its requester once.
 */
class PermissionResultReceiver extends BroadcastReceiver {
    final PermissionRequester requester;

    PermissionResultReceiver(PermissionRequester permissionRequester) {
        this.requester = permissionRequester;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Unregistering first makes the receiver one-shot, so a later broadcast cannot reach a
        // request that is already answered.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        requester.handleResult(intent.getIntExtra("requestCode", 0),
                intent.getStringArrayExtra("permissions"),
                intent.getIntArrayExtra("grantResults"));
    }
}
