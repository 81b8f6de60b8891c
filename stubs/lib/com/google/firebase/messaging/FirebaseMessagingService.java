/*
 * Stand-in for Firebase's messaging.FirebaseMessagingService: the Service that
 * FCM/CongenialFcmListenerService extends. Nothing delivers messages here; the host or a test calls
 * onMessageReceived with a RemoteMessage it built. Written from the app's callers.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Push message callbacks; each does nothing until overridden.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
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
