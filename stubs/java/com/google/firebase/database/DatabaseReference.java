package com.google.firebase.database;

/**
 * Stand-in for a realtime database reference (DatabaseReference). For
 * addListenerForSingleValueEvent, the listener gets the snapshot of the node (or
 * the error when the settings file could not be read) posted on the main looper, as on a phone.
 */
public class DatabaseReference {

    private final FirebaseDatabase db;
    private final String path;

    DatabaseReference(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(db, path.isEmpty() ? child : path + "/" + child);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final String error = db.error();
        final DataSnapshot snapshot = error == null ? new DataSnapshot(path, db.node(path)) : null;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (snapshot != null) {
                    listener.onDataChange(snapshot);
                } else {
                    listener.onCancelled(new DatabaseError(error));
                }
            }
        });
    }
}
