/*
 * Stand-in for Firebase Realtime Database's DatabaseException (see FirebaseDatabase): a bad path
 * or a value that cannot be stored or converted.
 */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
