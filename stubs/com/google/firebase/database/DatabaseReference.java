/*
 * Stand-in for the Firebase Realtime Database's DatabaseReference: a path into the in-memory
 * tree of FirebaseDatabase.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : Arrays.asList(path.split("/"))) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    public DatabaseReference child(String childPath) {
        List<String> keys = new ArrayList<>(path);
        keys.addAll(split(childPath));
        return new DatabaseReference(database, keys);
    }

    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    /**
     * Firebase completes the Task only once the server has the write; this stub changes the tree
     * at once and returns a finished Task.
     */
    public Task<Void> setValue(Object value) {
        database.write(path, DataSnapshot.toTree(value));
        return Tasks.forResult(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(this, listener);
    }
}
