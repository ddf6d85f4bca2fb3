/*
 * Stand-in for the Firebase Realtime Database (not served by any registry): a small in-memory
 * working replacement, one per process. Values are kept as a tree of maps; listeners hear every
 * write at, above or below their path on the main looper, until they are removed.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    final Map<String, Object> root = new TreeMap<>();
    private final List<DatabaseReference> listenerPaths = new ArrayList<>();
    private final List<ValueEventListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long pushCount;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.split(path));
    }

    /**
     * Firebase push IDs are 20 characters from a 64-symbol alphabet, with a random tail. These are
     * a dash and digits, unique only within this process.
     */
    synchronized String nextPushKey() {
        // time first, then a counter: a later push always sorts after an earlier one
        return String.format("-%013d%06d", System.currentTimeMillis(), ++pushCount);
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return DataSnapshot.copy(node);
    }

    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            // A value that is not a map is dropped, so the root is left empty, where Firebase
            // would store that value at the root.
            if (value instanceof Map) {
                root.putAll((Map<String, Object>) value);
            }
        } else {
            List<Map<String, Object>> parents = new ArrayList<>();
            Map<String, Object> node = root;
            for (String key : path.subList(0, path.size() - 1)) {
                parents.add(node);
                Object child = node.get(key);
                if (!(child instanceof Map)) {
                    if (value == null) {
                        node = null;
                        break;
                    }
                    child = new TreeMap<String, Object>();
                    node.put(key, child);
                }
                node = (Map<String, Object>) child;
            }
            if (node != null) {
                String last = path.get(path.size() - 1);
                if (value == null) {
                    node.remove(last);
                } else {
                    node.put(last, value);
                }
                // a node left empty goes, and so do its parents that it leaves empty
                for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                    parents.get(i).remove(path.get(i));
                    node = parents.get(i);
                }
            }
        }
        for (int i = 0; i < listeners.size(); i++) {
            List<String> other = listenerPaths.get(i).path;
            int common = Math.min(other.size(), path.size());
            if (other.subList(0, common).equals(path.subList(0, common))) {
                deliver(listenerPaths.get(i), listeners.get(i));
            }
        }
    }

    synchronized void addListener(DatabaseReference reference, ValueEventListener listener) {
        listenerPaths.add(reference);
        listeners.add(listener);
        deliver(reference, listener);
    }

    synchronized void removeListener(DatabaseReference reference, ValueEventListener listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i) == listener && listenerPaths.get(i).path.equals(reference.path)) {
                listeners.remove(i);
                listenerPaths.remove(i);
            }
        }
    }

    private void deliver(DatabaseReference reference, final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(read(reference.path));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
