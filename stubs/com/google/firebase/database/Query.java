/*
 * Stand-in for Firebase Realtime Database's Query (see FirebaseDatabase): a place in the in-memory
 * tree that value listeners watch.
 */
package com.google.firebase.database;

public class Query {
    final FirebaseDatabase database;
    final String path;

    Query(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** Called with the current value, then again after each change at or beneath this place. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addLasting(path, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliverOnce(path, listener);
    }
}
