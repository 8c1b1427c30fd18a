/*
 * Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database, whose
 * package is not available here). It keeps the whole database as an in-process tree: nothing is
 * sent anywhere and nothing outlives the process. Value listeners hear about their path on the
 * main thread when they are added and after every change at, below or above that path.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Unlike the real FirebaseDatabase, getInstance here needs no initialized FirebaseApp, and
 * listeners never get onCancelled, which Firebase calls when a read is refused.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Object lock = new Object();
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        // Real Firebase throws for a path holding '.', '#', '$', '[' or ']'; this stub checks no
        // characters and only drops empty segments, so "a//b/" becomes "a/b".
        return new DatabaseReference(this, normalize(path));
    }

    static String normalize(String path) {
        StringBuilder builder = new StringBuilder();
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('/');
            }
            builder.append(segment);
        }
        return builder.toString();
    }

    static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    /**
     * Replaces the value at the path with an already converted value (null deletes it), then
     * tells every listener whose path is at, below or above the changed one.
     */
    @SuppressWarnings("unchecked")
    void write(String path, Object value) {
        List<Registration> affected = new ArrayList<>();
        List<DataSnapshot> snapshots = new ArrayList<>();
        synchronized (lock) {
            String[] keys = segments(path);
            if (keys.length == 0) {
                root = value;
            } else if (value != null) {
                if (!(root instanceof Map)) {
                    root = ValueMapper.newNode();
                }
                Map<String, Object> node = (Map<String, Object>) root;
                for (int i = 0; i < keys.length - 1; i++) {
                    Object child = node.get(keys[i]);
                    if (!(child instanceof Map)) {
                        child = ValueMapper.newNode();
                        node.put(keys[i], child);
                    }
                    node = (Map<String, Object>) child;
                }
                node.put(keys[keys.length - 1], value);
            } else {
                root = removeAt(root, keys, 0);
            }
            // Each related listener is called after every write, even when the value at its path
            // did not change, whereas Firebase raises a value event only when the data at the
            // listener's path changes.
            for (Registration registration : registrations) {
                if (related(registration.path, path)) {
                    affected.add(registration);
                    snapshots.add(snapshotOf(registration.path));
                }
            }
        }
        for (int i = 0; i < affected.size(); i++) {
            deliver(affected.get(i).listener, snapshots.get(i));
        }
    }

    /** Removes the child at keys[index..] and drops maps left empty; returns the new node. */
    @SuppressWarnings("unchecked")
    private static Object removeAt(Object node, String[] keys, int index) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> map = (Map<String, Object>) node;
        if (index == keys.length - 1) {
            map.remove(keys[index]);
        } else {
            Object child = removeAt(map.get(keys[index]), keys, index + 1);
            if (child == null) {
                map.remove(keys[index]);
            }
        }
        return map.isEmpty() ? null : map;
    }

    void addListener(String path, ValueEventListener listener) {
        DataSnapshot snapshot;
        synchronized (lock) {
            registrations.add(new Registration(path, listener));
            snapshot = snapshotOf(path);
        }
        deliver(listener, snapshot);
    }

    void removeListener(String path, ValueEventListener listener) {
        synchronized (lock) {
            registrations.removeIf(registration -> registration.path.equals(path) && registration.listener == listener);
        }
    }

    @SuppressWarnings("unchecked")
    private DataSnapshot snapshotOf(String path) {
        Object node = root;
        for (String key : segments(path)) {
            node = node instanceof Map ? ((Map<String, Object>) node).get(key) : null;
        }
        return new DataSnapshot(ValueMapper.copy(node));
    }

    private static boolean related(String listenerPath, String changedPath) {
        return isAncestorOrSelf(listenerPath, changedPath) || isAncestorOrSelf(changedPath, listenerPath);
    }

    private static boolean isAncestorOrSelf(String ancestor, String path) {
        return ancestor.isEmpty() || path.equals(ancestor) || path.startsWith(ancestor + "/");
    }

    private static void deliver(final ValueEventListener listener, final DataSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private static class Registration {
        final String path;
        final ValueEventListener listener;

        Registration(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
