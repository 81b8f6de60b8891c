/*
 * Stand-in for Firebase's iid.FirebaseInstanceId: hands out the push token of this install, as
 * FCM/CongenialInstanceIDService.GetToken reads it. Written from the app's callers.
 */
package com.google.firebase.iid;

import java.util.UUID;

/**
 * The token is a random UUID made on first use and kept for the life of the process; the app
 * stores it in its preferences (PREF_KEY_FCM_TOKEN) and sends it to the server.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private static String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Get the token, making it on the first call
     *
     * @return token; the same on every call in this process
     */
    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
