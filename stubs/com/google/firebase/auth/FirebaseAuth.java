// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth): anonymous sign-in only,
// kept in this process, no service behind it.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseAuth {

    public interface AuthStateListener {

        /**
         * Called on the main thread once after registration and after each sign-in or sign-out.
         */
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;

    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    /**
     * Needs no FirebaseApp, while the library's getInstance throws IllegalStateException when the
     * default app has not been initialized.
     */
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /**
     * The signed-in user, or null when signed out.
     */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Signs in a new anonymous user with a fresh uid, or keeps the user already signed in. The
     * task is complete when returned.
     */
    public Task<AuthResult> signInAnonymously() {
        final FirebaseUser user;
        synchronized (this) {
            if (currentUser == null) {
                currentUser = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), true);
                for (AuthStateListener listener : listeners) {
                    post(listener);
                }
            }
            user = currentUser;
        }
        // The task is finished before it is returned, so its listeners run without waiting; the
        // library's task completes only after the call to the server.
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        source.setResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
        return source.getTask();
    }

    public synchronized void signOut() {
        if (currentUser != null) {
            currentUser = null;
            for (AuthStateListener listener : listeners) {
                post(listener);
            }
        }
    }

    public synchronized void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        post(listener);
    }

    public synchronized void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells listener the current state on the main thread, unless it was removed by then.
     */
    private void post(final AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean registered;
            synchronized (FirebaseAuth.this) {
                registered = listeners.contains(listener);
            }
            if (registered) {
                listener.onAuthStateChanged(FirebaseAuth.this);
            }
        });
    }
}
