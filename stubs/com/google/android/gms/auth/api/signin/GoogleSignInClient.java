/*
 * Stand-in for Google Sign-In's client (a sign-in service, not rebuilt here): it only holds its
 * options; see GoogleSignIn.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }
}
