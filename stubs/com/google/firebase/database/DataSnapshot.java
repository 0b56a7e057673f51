/*
 * Stand-in for Firebase Realtime Database's DataSnapshot (see FirebaseDatabase): the value at a
 * path when it was read; objects are filled through a no-argument constructor and public fields
 * or setters.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object data;

    DataSnapshot(DatabaseReference ref, Object data) {
        this.ref = ref;
        this.data = data;
    }

    public DataSnapshot child(String path) {
        DatabaseReference child = ref.child(path);
        return new DataSnapshot(child, Data.at(data, child.path.substring(ref.path.length()).replaceFirst("^/", "")));
    }

    public boolean hasChild(String path) {
        return child(path).data != null;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (data instanceof Map) {
            for (Map.Entry<String, Object> entry : Data.cast(data).entrySet()) {
                children.add(new DataSnapshot(ref.child(entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }

    public DatabaseReference getRef() {
        return ref;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) Data.convert(data, valueType);
    }
}
