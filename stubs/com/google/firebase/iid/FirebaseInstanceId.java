/*
 * Stand-in for Firebase Instance ID (a messaging service's device id, not rebuilt here): hands out
 * one random id for this run; no token reaches a server.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String id = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return id;
    }
}
