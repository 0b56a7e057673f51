/*
 * Stand-in for Firebase Authentication's GoogleAuthProvider (see FirebaseAuth): its credential
 * never signs in here.
 */
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken, accessToken);
    }
}
