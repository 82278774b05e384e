/*
 * Stand-in for the Firebase Realtime Database client: a path in the in-process database of
 * {@link FirebaseDatabase}.
 */
package com.google.firebase.database;

import java.util.UUID;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(this.database, this.path + "/" + key);
    }

    /**
     * UUIDs, not the client's time-ordered push keys.
     */
    public DatabaseReference push() {
        return child(UUID.randomUUID().toString());
    }

    public String getKey() {
        return this.path.substring(this.path.lastIndexOf('/') + 1);
    }

    /**
     * Stores a copy of the value: a bean becomes a map of its properties.
     */
    public void setValue(Object value) {
        // Returns no Task, and listeners run before it returns, unlike the client.
        this.database.write(this.path, FirebaseDatabase.MAPPER.convertValue(value, Object.class));
    }

    /**
     * Calls the listener at once with the node as it is, then again on each change.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        this.database.listen(this.path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        this.database.unlisten(this.path, listener);
    }
}
