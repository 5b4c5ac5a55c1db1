// Stand-in for Firebase Realtime Database (com.google.firebase.database.DatabaseReference): a path in
// the in-memory FirebaseDatabase stand-in; no backend.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /** Stores the value in memory; a completed task. */
    public Task<Void> setValue(Object value) {
        database.write(path.isEmpty() ? "/" : path, value);
        return Tasks.forResult(null);
    }

    @Override
    public String toString() {
        return "stand-in-database:" + (path.isEmpty() ? "/" : path);
    }
}
