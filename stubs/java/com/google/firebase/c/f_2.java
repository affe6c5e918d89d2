package com.google.firebase.c;

/**
 * Stand-in for a realtime database reference (DatabaseReference): {@code a(String)} = child,
 * {@code b(u)} = addListenerForSingleValueEvent. The listener gets the snapshot of the node (or
 * the error when the settings file could not be read) posted on the main looper, as on a phone.
 */
public class f_2 {

    private final h_2 db;
    private final String path;

    f_2(h_2 db, String path) {
        this.db = db;
        this.path = path;
    }

    public f_2 a(String child) {
        return new f_2(db, path.isEmpty() ? child : path + "/" + child);
    }

    public void b(final u listener) {
        final String error = db.error();
        final c_2 snapshot = error == null ? new c_2(path, db.node(path)) : null;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (snapshot != null) {
                    listener.a(snapshot);
                } else {
                    listener.a(new d_2(error));
                }
            }
        });
    }
}
