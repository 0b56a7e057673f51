/*
 * Stand-in for Firebase Authentication's AuthResult (see FirebaseAuth): the signed-in account.
 */
package com.google.firebase.auth;

public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }
}
