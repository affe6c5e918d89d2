package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * Stand-in for a realtime database snapshot (DataSnapshot) over the settings tree. A missing
 * node gives null, as the real one does; a number or flag asked for as String gives its text.
 */
public class DataSnapshot {

    private final String path;
    private final JsonElement node;

    DataSnapshot(String path, JsonElement node) {
        this.path = path;
        this.node = node;
    }

    public DataSnapshot child(String child) {
        JsonElement next = node != null && node.isJsonObject() ? node.getAsJsonObject().get(child) : null;
        return new DataSnapshot(path.isEmpty() ? child : path + "/" + child, next);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        if (node == null || node.isJsonNull()) {
            return null;
        }
        if (type == String.class) {
            return (T) (node.isJsonPrimitive() ? node.getAsString() : node.toString());
        }
        if (type == Long.class) {
            return (T) Long.valueOf(node.getAsLong());
        }
        if (type == Integer.class) {
            return (T) Integer.valueOf(node.getAsInt());
        }
        if (type == Double.class) {
            return (T) Double.valueOf(node.getAsDouble());
        }
        if (type == Boolean.class) {
            return (T) Boolean.valueOf(node.getAsBoolean());
        }
        return new Gson().fromJson(node, type);
    }
}
