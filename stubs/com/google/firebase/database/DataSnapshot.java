/*
 * Stand-in for the Firebase Realtime Database client: a node's value when a listener is called.
 */
package com.google.firebase.database;

/**
 * Lacks the client's getKey, exists and child.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /**
     * Gives the node as a String or a bean, whose properties take the node's keys, or null for an
     * empty node.
     */
    public <T> T getValue(Class<T> valueType) {
        return FirebaseDatabase.MAPPER.convertValue(this.value, valueType);
    }
}
