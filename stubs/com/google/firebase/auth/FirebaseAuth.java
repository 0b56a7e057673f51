/*
 * Stand-in for Firebase Authentication (a sign-in service, not rebuilt here): accounts made by
 * createUserWithEmailAndPassword live in memory for this run; sign-in checks email and password;
 * Google sign-in is not available. Listeners are called on the main looper.
 */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    /** Accounts by lower-case email. */
    final Map<String, FirebaseUser> accounts = new LinkedHashMap<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String key = email.trim().toLowerCase(Locale.ROOT);
        if (accounts.containsKey(key)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException(
                    "The email address is already in use by another account."));
        }
        Exception weak = FirebaseUser.checkPassword(password);
        if (weak != null) {
            return Tasks.forException(weak);
        }
        String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        FirebaseUser user = new FirebaseUser(this, uid, email.trim(), password);
        accounts.put(key, user);
        return signedIn(user);
    }

    /**
     * The returned Task has already completed, while Firebase completes it later, once the server
     * has answered.
     */
    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = accounts.get(email.trim().toLowerCase(Locale.ROOT));
        if (user == null) {
            // Firebase fails here with its subclass FirebaseAuthInvalidUserException, and for a
            // wrong password with FirebaseAuthInvalidCredentialsException. This stub throws plain
            // FirebaseAuthException, so handlers for those subclasses never run.
            return Tasks.forException(new FirebaseAuthException(
                    "There is no user record corresponding to this email; the user may have been deleted."));
        }
        if (!user.password.equals(password)) {
            return Tasks.forException(new FirebaseAuthException("The password is invalid for this email."));
        }
        return signedIn(user);
    }

    /** No Google account (nor any other provider's) can be had here, so this always fails. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(new FirebaseAuthException(
                "Sign-in with " + credential.provider + " is not available: there is no such account here."));
    }

    /** The listener is called once now, then on each sign-in. */
    public synchronized void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        post(listener);
    }

    public synchronized void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        notifyListeners();
        return Tasks.forResult(new AuthResult(user));
    }

    private void notifyListeners() {
        for (AuthStateListener listener : listeners) {
            post(listener);
        }
    }

    private void post(AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuthStateChanged(this));
    }
}
