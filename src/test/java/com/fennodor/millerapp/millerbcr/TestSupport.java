/*
 * Nulls the static instance fields of the app's two database classes and of FirebaseDatabase,
 * FirebaseAuth and FirebaseStorage by reflection, so objects cached by an earlier test are not
 * reused.
 */
package com.fennodor.millerapp.millerbcr;

import java.lang.reflect.Field;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;

import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;

/** Shared test set-up: each Robolectric test has a fresh app folder, so the app's singletons start anew. */
public final class TestSupport {
    private TestSupport() {
    }

    public static void resetSingletons() {
        setStatic(ProfileDatabase.class, "instance", null);
        setStatic(BusinessCardDatabase.class, "instance", null);
        setStatic(FirebaseDatabase.class, "instance", null);
        setStatic(FirebaseAuth.class, "instance", null);
        setStatic(FirebaseStorage.class, "instance", null);
    }

    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            // Needed because the fields are not public; passing null as the target works only for
            // static fields.
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure becomes an AssertionError, so the test fails at setup with
            // the cause attached.
            throw new AssertionError(e);
        }
    }
}
