// Stand-in for Firebase Instance ID: a token for this install (a UUID kept in SharedPreferences); no network.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFS = "firebase_instance_id";
    private static final String KEY = "token";
    private static FirebaseInstanceId instance;
    private String memoryToken;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    /** This install's token, made on first use. */
    public synchronized String getToken() {
        Context context = currentApplication();
        if (context == null) {
            if (memoryToken == null) memoryToken = UUID.randomUUID().toString();
            return memoryToken;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, token).commit();
        }
        return token;
    }

    /** The running Application (the real SDK gets it from its init provider). */
    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            return null;
        }
    }
}
