// Stand-in for the Firebase Realtime Database server, which can't be had here: a place in FirebaseDatabase's tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Firebase throws a DatabaseException for keys holding '.', '#', '$', '[' or ']', but this
     * stub accepts any key and only drops empty segments.
     */
    public DatabaseReference child(String path) {
        StringBuilder childPath = new StringBuilder(this.path);
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                childPath.append(key).append('/');
            }
        }
        return new DatabaseReference(database, childPath.toString());
    }

    public void setValue(Object value) {
        database.set(path, value);
        database.changed(Collections.singletonList(path));
    }

    public void updateChildren(Map<String, Object> update) {
        List<String> paths = new ArrayList<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            DatabaseReference child = child(entry.getKey());
            database.set(child.path, entry.getValue());
            paths.add(child.path);
        }
        database.changed(paths);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.post(path, listener);
    }

    public void addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
    }
}
