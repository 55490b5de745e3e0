// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database): one in-memory
// tree per process, no server. Writes change the tree at once; listeners and transaction results
// are delivered later on the Android main thread, as the real SDK delivers them.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /**
     * The whole tree: null, a String, Boolean, Long, Double or a TreeMap of non-empty children.
     * A stored map is never changed; a write copies the maps along its path, so an old root still
     * shows the tree as it was.
     */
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
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    //  region Package  ---------------------------------------------

    /**
     * Replaces the node at path with a value already in stored form (null removes it).
     */
    synchronized void write(List<String> path, Object stored) {
        Object before = root;
        root = put(root, path, 0, stored);
        for (Registration registration : registrations) {
            // Only child listeners hear writes here, because a value listener fires just once and
            // is then dropped, whereas Firebase's addValueEventListener keeps firing on every
            // change.
            if (registration.listener instanceof ChildEventListener) {
                postChildEvents(registration, children(at(before, registration.path)),
                        children(at(root, registration.path)));
            }
        }
    }

    synchronized void transact(List<String> path, final Transaction.Handler handler) {
        // doTransaction runs exactly once, at once, on the caller's thread with the current value,
        // whereas Firebase may call it several times, first with a locally cached value that can
        // be null.
        MutableData data = new MutableData(at(root, path));
        DatabaseError error = null;
        Transaction.Result result;
        try {
            result = handler.doTransaction(data);
        } catch (RuntimeException e) {
            error = DatabaseError.fromException(e);
            result = Transaction.abort();
        }
        final boolean committed = result.isSuccess();
        if (committed) {
            write(path, result.getData().value);
        }
        final DatabaseError completeError = error;
        final DataSnapshot snapshot = new DataSnapshot(key(path), at(root, path));
        post(null, () -> handler.onComplete(completeError, committed, snapshot));
    }

    synchronized void addSingleValueListener(List<String> path, final ValueEventListener listener) {
        final Registration registration = new Registration(path, listener);
        registrations.add(registration);
        post(registration, () -> {
            DataSnapshot snapshot;
            synchronized (FirebaseDatabase.this) {
                registrations.remove(registration);
                snapshot = new DataSnapshot(key(registration.path), at(root, registration.path));
            }
            listener.onDataChange(snapshot);
        });
    }

    /**
     * Registers the listener and tells it of the children already there.
     */
    synchronized void addChildListener(List<String> path, ChildEventListener listener) {
        Registration registration = new Registration(path, listener);
        registrations.add(registration);
        postChildEvents(registration, Collections.<String, Object>emptyMap(), children(at(root, path)));
    }

    synchronized void removeListener(List<String> path, Object listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.listener == listener && registration.path.equals(path)) {
                registrations.remove(i);
            }
        }
    }

    static String key(List<String> path) {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    //  endregion  ---------------------------------------------

    //  region Private  ---------------------------------------------

    private static Object at(Object node, List<String> path) {
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.<String, Object>emptyMap();
    }

    /**
     * Copy of node with value placed at path[index..]; empty maps collapse to null.
     */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        TreeMap<String, Object> copy = node instanceof Map
                ? new TreeMap<>((SortedMap<String, Object>) node)
                : new TreeMap<String, Object>(DataSnapshot.KEY_ORDER);
        String key = path.get(index);
        Object child = put(copy.get(key), path, index + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /**
     * Compares the children of one path before and after a change and posts removals, then adds
     * and changes in key order, each with the key before it.
     */
    private void postChildEvents(Registration registration, Map<String, Object> before,
                                 Map<String, Object> after) {
        if (before == after) {
            return;
        }
        final ChildEventListener listener = (ChildEventListener) registration.listener;
        for (Map.Entry<String, Object> entry : before.entrySet()) {
            if (!after.containsKey(entry.getKey())) {
                final DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
                post(registration, () -> listener.onChildRemoved(snapshot));
            }
        }
        String previous = null;
        // Additions and changes go out interleaved in key order here, whereas Firebase sends all
        // removals, then all additions, then all changes for one update.
        for (Map.Entry<String, Object> entry : after.entrySet()) {
            final Object old = before.get(entry.getKey());
            final DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
            final String previousKey = previous;
            if (old == null) {
                post(registration, () -> listener.onChildAdded(snapshot, previousKey));
            } else if (!old.equals(entry.getValue())) {
                post(registration, () -> listener.onChildChanged(snapshot, previousKey));
            }
            previous = entry.getKey();
        }
    }

    /**
     * Runs call on the main thread, unless registration was removed by then.
     */
    private void post(final Registration registration, final Runnable call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean active;
            synchronized (FirebaseDatabase.this) {
                active = registration == null || registrations.contains(registration);
            }
            if (active) {
                call.run();
            }
        });
    }

    private static class Registration {
        final List<String> path;
        final Object listener;

        Registration(List<String> path, Object listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    //  endregion  ---------------------------------------------
}
