// Stand-in for Firebase Realtime Database's DatabaseError (com.google.firebase:firebase-database):
// why an operation failed.
package com.google.firebase.database;

/**
 * This has no getCode or getDetails, whereas Firebase's DatabaseError carries an error code and
 * details.
 */
public class DatabaseError {

    private final String message;
    private final Throwable cause;

    private DatabaseError(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;
    }

    /**
     * An error telling of e, e.g. an exception thrown inside a transaction.
     */
    public static DatabaseError fromException(Throwable e) {
        return new DatabaseError("Operation failed: " + e, e);
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message, cause);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
