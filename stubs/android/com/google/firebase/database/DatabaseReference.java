/*
 * Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database, whose
 * package is not available here): a path into the in-process tree kept by FirebaseDatabase.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        String childPath = FirebaseDatabase.normalize(pathString);
        if (path.isEmpty()) {
            return new DatabaseReference(database, childPath);
        }
        return new DatabaseReference(database, childPath.isEmpty() ? path : path + "/" + childPath);
    }

    /**
     * Stores the value at this path, replacing what was there. Objects are kept as their
     * properties (getters and public fields), maps and lists as children; null removes the value.
     */
    public Task<Void> setValue(Object value) {
        database.write(path, ValueMapper.toStored(value));
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        database.write(path, null);
        return Tasks.forResult(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }
}
