// Stand-in for the Firebase Realtime Database server, which can't be had here: one in-memory tree for the process.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    // The tree is never changed in place: each write builds new maps along its path, so a snapshot keeps what it read
    private Object root;
    private final Map<ValueEventListener, String> listeners = new LinkedHashMap<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "/");
    }

    void set(String path, Object value) {
        root = put(root, path.length() > 1 ? path.substring(1).split("/") : new String[0], 0,
                value instanceof Integer ? Long.valueOf((Integer) value) : value);
    }

    private static Object put(Object node, String[] keys, int index, Object value) {
        if (index == keys.length) {
            // Here an increment onto anything but a Long starts from zero, unlike Firebase, which
            // also adds to a stored double.
            return value instanceof ServerValue.Increment ? (node instanceof Long ? (Long) node : 0L) + ((ServerValue.Increment) value).delta : value;
        }
        Map<String, Object> map = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        Object child = put(map.get(keys[index]), keys, index + 1, value);
        if (child == null) {
            map.remove(keys[index]);
        } else {
            map.put(keys[index], child);
        }
        return map.isEmpty() ? null : map;
    }

    void changed(Iterable<String> paths) {
        for (Map.Entry<ValueEventListener, String> listener : listeners.entrySet()) {
            for (String path : paths) {
                if (path.startsWith(listener.getValue()) || listener.getValue().startsWith(path)) {
                    post(listener.getValue(), listener.getKey());
                    break;
                }
            }
        }
    }

    void listen(String path, ValueEventListener listener) {
        listeners.put(listener, path);
        post(path, listener);
    }

    // Listeners hear on the main thread, with the data there when they run
    void post(final String path, final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(null, root).child(path)));
    }
}
