/*
 * Stand-in for Firebase Realtime Database's DatabaseError (see FirebaseDatabase): the in-memory
 * tree refuses no read, so nothing cancels a listener here.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }
}
