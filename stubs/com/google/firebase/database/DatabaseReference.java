// Stand-in for Firebase Realtime Database's DatabaseReference (com.google.firebase:firebase-database):
// a path into the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /**
     * The node at pathString below this one; pathString may hold several keys split by '/'.
     */
    public DatabaseReference child(String pathString) {
        // Keys are not checked here, whereas Firebase throws on '.', '#', '$', '[' or ']' in a
        // path.
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(database, Collections.unmodifiableList(childPath));
    }

    /**
     * Last key of the path, null for the root.
     */
    public String getKey() {
        return FirebaseDatabase.key(path);
    }

    /**
     * Stores value here: a Map, a String, Boolean or number, or a bean read through its getters.
     * Null removes the node.
     */
    public Task<Void> setValue(Object value) {
        database.write(path, DataSnapshot.toStored(value));
        // The task is already complete here, whereas Firebase completes it only once the server
        // accepts the write.
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public void runTransaction(Transaction.Handler handler) {
        database.transact(path, handler);
    }

    /**
     * Posts the current value once to the listener.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addSingleValueListener(path, listener);
    }

    /**
     * Posts an add for each existing child, then every later add, change and removal of a
     * direct child until the listener is removed.
     */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addChildListener(path, listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeListener(path, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }
}
