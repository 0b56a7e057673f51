/*
 * Stand-in for Firebase Authentication's FirebaseAuthUserCollisionException (see FirebaseAuth):
 * the email already belongs to another account.
 */
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    public FirebaseAuthUserCollisionException(String message) {
        super(message);
    }
}
