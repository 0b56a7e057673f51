/*
 * Stand-in for Firebase Authentication's AuthCredential (see FirebaseAuth): a provider and the
 * proof it gives (email and password, or a Google id token).
 */
package com.google.firebase.auth;

public class AuthCredential {
    final String provider;
    final String id;
    final String secret;

    AuthCredential(String provider, String id, String secret) {
        this.provider = provider;
        this.id = id;
        this.secret = secret;
    }
}
