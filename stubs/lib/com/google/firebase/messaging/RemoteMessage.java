/*
 * Stand-in for Firebase's messaging.RemoteMessage: a received push message with its sender and data
 * payload, as FCM/CongenialFcmListenerService reads it. The public constructor lets the host and the
 * tests build one. Written from the app's callers.
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A push message: sender and data payload.
 */
public class RemoteMessage {

    private final String from;
    private final Map<String, String> data;

    /**
     * Constructor
     *
     * @param from sender
     * @param data data payload (copied; null gives an empty payload)
     */
    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = Collections.unmodifiableMap(data == null ? new HashMap<String, String>() : new HashMap<>(data));
    }

    public String getFrom() {
        return this.from;
    }

    /**
     * Get the data payload
     *
     * @return read-only payload; never null
     */
    public Map<String, String> getData() {
        return this.data;
    }
}
