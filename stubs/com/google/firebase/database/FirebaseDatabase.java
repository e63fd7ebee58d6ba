/*
 * Small working replacement for the Firebase Realtime Database, a server that no registry here
 * serves: one in-memory JSON tree per process, whose nodes DatabaseReference addresses by '/'
 * paths.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final JsonObject root = new JsonObject();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * This stub accepts any string as a path, unlike the Firebase SDK, which throws a
     * DatabaseException for a path holding '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized JsonElement read(String path) {
        JsonElement node = root;
        for (String name : path.split("/")) {
            if (name.isEmpty()) {
                continue;
            }
            if (!node.isJsonObject() || !node.getAsJsonObject().has(name)) {
                return null;
            }
            node = node.getAsJsonObject().get(name);
        }
        return node;
    }

    synchronized void write(String path, JsonElement value) {
        JsonObject parent = root;
        String last = null;
        for (String name : path.split("/")) {
            if (name.isEmpty()) {
                continue;
            }
            if (last != null) {
                JsonElement child = parent.get(last);
                if (child == null || !child.isJsonObject()) {
                    child = new JsonObject();
                    parent.add(last, child);
                }
                parent = child.getAsJsonObject();
            }
            last = name;
        }
        if (value.isJsonNull()) {
            parent.remove(last);
        } else {
            parent.add(last, value);
        }
    }
}
