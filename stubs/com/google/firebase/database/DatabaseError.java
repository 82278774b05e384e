/*
 * Stand-in for the Firebase Realtime Database client: why a listener was cancelled. The
 * in-process database never cancels one, so nothing here creates it.
 */
package com.google.firebase.database;

/**
 * Lacks the client's getCode and getMessage.
 */
public class DatabaseError {
    public DatabaseException toException() {
        return new DatabaseException("Listener was cancelled");
    }
}
