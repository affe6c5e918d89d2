package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Stand-in for the realtime database entry point (FirebaseDatabase). There is no remote
 * database: the tree is read once from the classpath resource /firebase-settings.json (stubs/data/firebase-settings.json). When the system
 * property backend.port is set, the endpoint URLs there ("127.0.0.1:8089") get that port instead.
 */
public class FirebaseDatabase {

    private static FirebaseDatabase instance;
    private JsonElement tree;
    private String error;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            instance.load();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    private void load() {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/firebase-settings.json")) {
            if (in == null) {
                error = "firebase-settings.json not found on the classpath";
                return;
            }
            String text = new Scanner(new InputStreamReader(in, StandardCharsets.UTF_8)).useDelimiter("\\A").next();
            String port = System.getProperty("backend.port");
            if (port != null && !port.isEmpty()) {
                text = text.replace("127.0.0.1:8089", "127.0.0.1:" + port);
            }
            tree = new JsonParser().parse(text);
        } catch (Exception e) {
            error = "cannot read firebase-settings.json: " + e;
        }
    }

    /** The node at a '/'-separated path, or null when there is none. */
    JsonElement node(String path) {
        JsonElement node = tree;
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
        }
        return node;
    }

    String error() {
        return error;
    }
}
