/*
 * Keeps the app's Firebase messaging registration current. When the instance ID token refreshes,
 * the new token is written to private shared preferences, the device is subscribed to the
 * "answering_machine" topic, and a local "registrationComplete" broadcast carries the token to any
 * in-app receiver.
 */
package com.briritix.telman.notification;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private void saveToken(String token) {
        // The token is stored under key "regId" in the "ah_firebase" preferences file. commit()
        // writes synchronously before returning.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("regId", token);
        editor.commit();
    }

    // Saves the current token, subscribes to the topic and broadcasts the token.
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        saveToken(token);
        subscribeToTopic(token);
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void subscribeToTopic(String token) {
            FirebaseMessaging.getInstance().subscribeToTopic("answering_machine");
    }
}
