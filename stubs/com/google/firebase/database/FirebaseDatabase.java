/*
 * Stand-in for Firebase Realtime Database (a cloud service, not served here): one JSON tree in
 * memory, shared by every URL and reference; value listeners are called on the main looper.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    /** The whole tree: null, or a key-ordered map of nodes and leaves; never changed in place. */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** The host names the database; there is one here, so only the path after the host counts. */
    public DatabaseReference getReferenceFromUrl(String url) {
        String rest = url.replaceFirst("^[a-zA-Z]+://[^/]*", "");
        return getReference().child(rest);
    }

    synchronized Object read(String path) {
        return Data.at(root, path);
    }

    synchronized void write(String path, Object value) {
        root = Data.with(root, path.isEmpty() ? new String[0] : path.split("/"), 0, Data.toData(value));
        for (Registration registration : registrations) {
            Object now = Data.at(root, registration.path);
            if (!Objects.equals(now, registration.last)) {
                registration.last = now;
                deliver(registration, now);
            }
        }
    }

    synchronized void addLasting(String path, ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        registration.last = Data.at(root, path);
        registrations.add(registration);
        deliver(registration, registration.last);
    }

    /** Like the service, which answers after a round trip, this reads the value when it delivers it. */
    void deliverOnce(String path, ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onDataChange(new DataSnapshot(new DatabaseReference(this, path), read(path))));
    }

    private void deliver(Registration registration, Object value) {
        DataSnapshot snapshot = new DataSnapshot(new DatabaseReference(this, registration.path), value);
        new Handler(Looper.getMainLooper()).post(() -> registration.listener.onDataChange(snapshot));
    }

    private static final class Registration {
        final String path;
        final ValueEventListener listener;
        Object last;

        Registration(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
