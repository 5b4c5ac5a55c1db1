// Stand-in for Firebase Realtime Database (com.google.firebase.database.FirebaseDatabase): no backend;
// values written through DatabaseReference.setValue are kept in memory by path.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private final Map<String, Object> values = new LinkedHashMap<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    synchronized void write(String path, Object value) {
        if (value == null) {
            values.remove(path);
        } else {
            values.put(path, value);
        }
    }

    /** Stand-in extra: the values written so far, by path (e.g. "/android/login"). */
    public synchronized Map<String, Object> getLocalValues() {
        return new LinkedHashMap<>(values);
    }
}
