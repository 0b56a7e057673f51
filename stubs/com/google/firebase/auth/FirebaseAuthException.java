/*
 * Stand-in for Firebase Authentication's FirebaseAuthException (see FirebaseAuth): why a sign-in
 * or account change failed.
 */
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {
    public FirebaseAuthException(String message) {
        super(message);
    }
}
