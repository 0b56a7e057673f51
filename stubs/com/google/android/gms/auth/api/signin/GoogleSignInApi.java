/*
 * Stand-in for Google Sign-In's GoogleSignInApi (a sign-in service, not rebuilt here): the
 * sign-in screen it names does not exist here, and there is no account to sign out.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public void signOut(GoogleApiClient client) {
    }
}
