/*
 * Stand-in for Firebase's iid.FirebaseInstanceIdService: the Service that
 * FCM/CongenialInstanceIDService extends. Nothing refreshes tokens here; the host or a test calls
 * onTokenRefresh. Written from the app's callers.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Token refresh callback; does nothing until overridden.
 */
public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    /**
     * Not bindable
     *
     * @param intent bind intent
     * @return null
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
