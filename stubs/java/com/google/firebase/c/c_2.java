package com.google.firebase.c;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * Stand-in for a realtime database snapshot (DataSnapshot) over the settings tree:
 * {@code a(String)} = child, {@code a(Class)} = getValue. A missing node gives null, as the real
 * one does; a number or flag asked for as String gives its text.
 */
public class c_2 {

    private final String path;
    private final JsonElement node;

    c_2(String path, JsonElement node) {
        this.path = path;
        this.node = node;
    }

    public c_2 a(String child) {
        JsonElement next = node != null && node.isJsonObject() ? node.getAsJsonObject().get(child) : null;
        return new c_2(path.isEmpty() ? child : path + "/" + child, next);
    }

    @SuppressWarnings("unchecked")
    public <T> T a(Class<T> type) {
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
