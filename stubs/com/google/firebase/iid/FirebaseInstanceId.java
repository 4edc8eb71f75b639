// Stand-in for the push library's instance id: holds the current token, set by
// FirebaseInstanceIdService when a refresh is delivered.
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /** The current token, or null before one has been delivered. */
    public String getToken() {
        // This stub only returns the token stored by FirebaseInstanceIdService, so it stays null
        // until such an intent arrives. The library's getToken also starts generating an instance
        // id and token when none exists yet.
        return token;
    }
}
