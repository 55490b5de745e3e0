// Stand-in for Firebase Realtime Database's Transaction (com.google.firebase:firebase-database):
// the handler of DatabaseReference.runTransaction and its two results.
package com.google.firebase.database;

public final class Transaction {

    private Transaction() {
    }

    public interface Handler {

        /**
         * Gets the current value; returns success with the new value, or abort to leave it.
         */
        Result doTransaction(MutableData currentData);

        /**
         * Called on the main thread with the node's value after the transaction.
         */
        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static final class Result {

        private final MutableData data;

        private Result(MutableData data) {
            this.data = data;
        }

        public boolean isSuccess() {
            return data != null;
        }

        MutableData getData() {
            return data;
        }
    }

    public static Result success(MutableData resultData) {
        return new Result(resultData);
    }

    public static Result abort() {
        return new Result(null);
    }
}
