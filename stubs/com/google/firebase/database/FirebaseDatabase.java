/*
 * Stand-in for the Firebase Realtime Database client, with no server: one in-memory tree of maps
 * per process. Listeners run on the thread that writes.
 */
package com.google.firebase.database;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    static final ObjectMapper MAPPER = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private static FirebaseDatabase instance;
    private final Map<String, Object> root = new LinkedHashMap<>();
    private final List<Map.Entry<String, ValueEventListener>> listeners = new ArrayList<>();

    /**
     * Needs no FirebaseApp; the client's getInstance throws without one.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** Gives the value at the path, or null for none or an empty node. */
    private Object read(String path) {
        Object node = this.root;
        for (String key : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node instanceof Map && ((Map<?, ?>) node).isEmpty() ? null : node;
    }

    /** Stores the value (null removes it), then tells each listener at, above or below the path. */
    @SuppressWarnings("unchecked")
    void write(String path, Object value) {
        String[] keys = path.split("/");
        Map<String, Object> node = this.root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(node.get(keys[i]) instanceof Map)) {
                node.put(keys[i], new LinkedHashMap<String, Object>());
            }
            node = (Map<String, Object>) node.get(keys[i]);
        }
        if (value == null) {
            node.remove(keys[keys.length - 1]);
        } else {
            node.put(keys[keys.length - 1], value);
        }
        for (Map.Entry<String, ValueEventListener> listener : new ArrayList<>(this.listeners)) {
            String at = listener.getKey();
            // Called on every write touching its path, even with an unchanged value, unlike the
            // client, which fires only on a change.
            if (at.equals(path) || at.startsWith(path + "/") || path.startsWith(at + "/")) {
                listener.getValue().onDataChange(new DataSnapshot(read(at)));
            }
        }
    }

    void listen(String path, ValueEventListener listener) {
        this.listeners.add(new AbstractMap.SimpleEntry<>(path, listener));
        listener.onDataChange(new DataSnapshot(read(path)));
    }

    void unlisten(String path, ValueEventListener listener) {
        this.listeners.remove(new AbstractMap.SimpleEntry<>(path, listener));
    }
}
