/*
 * Part of the small working replacement for the Firebase Realtime Database (see
 * FirebaseDatabase): a node's value as it was read, given back as the asked type, or null where
 * the node is absent.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {

    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : new Gson().fromJson(value, valueType);
    }
}
