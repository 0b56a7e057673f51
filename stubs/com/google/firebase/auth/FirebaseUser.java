/*
 * Stand-in for Firebase Authentication's FirebaseUser (see FirebaseAuth): an in-memory account;
 * its changes apply at once and return completed Tasks.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Locale;

public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;
    private String email;
    private String displayName;
    String password;

    FirebaseUser(FirebaseAuth auth, String uid, String email, String password) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        if (request.getDisplayName() != null) {
            displayName = request.getDisplayName();
        }
        return Tasks.forResult(null);
    }

    /**
     * This stub never asks for a recent sign-in, while Firebase can fail this call, and
     * updatePassword, with FirebaseAuthRecentLoginRequiredException.
     */
    public Task<Void> updateEmail(String newEmail) {
        synchronized (auth) {
            String key = newEmail.trim().toLowerCase(Locale.ROOT);
            FirebaseUser other = auth.accounts.get(key);
            if (other != null && other != this) {
                return Tasks.forException(new FirebaseAuthUserCollisionException(
                        "The email address is already in use by another account."));
            }
            auth.accounts.remove(email.toLowerCase(Locale.ROOT));
            auth.accounts.put(key, this);
            email = newEmail.trim();
        }
        return Tasks.forResult(null);
    }

    public Task<Void> updatePassword(String newPassword) {
        Exception weak = checkPassword(newPassword);
        if (weak != null) {
            return Tasks.forException(weak);
        }
        password = newPassword;
        return Tasks.forResult(null);
    }

    /** Succeeds for an email credential whose email and password are this account's. */
    public Task<Void> reauthenticate(AuthCredential credential) {
        if (!EmailAuthProvider.PROVIDER_ID.equals(credential.provider) || !email.equalsIgnoreCase(credential.id)) {
            return Tasks.forException(new FirebaseAuthException(
                    "The supplied credentials do not correspond to the signed-in user."));
        }
        if (!password.equals(credential.secret)) {
            return Tasks.forException(new FirebaseAuthException("The password is invalid for this email."));
        }
        return Tasks.forResult(null);
    }

    /**
     * A password shorter than 6 characters gives a plain FirebaseAuthException in this stub, where
     * Firebase throws FirebaseAuthWeakPasswordException.
     */
    static Exception checkPassword(String password) {
        return password.length() < 6 ? new FirebaseAuthException(
                "The given password is invalid. Password should be at least 6 characters.") : null;
    }
}
