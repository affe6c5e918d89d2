package com.google.firebase.database;

/**
 * Stand-in for the realtime database listener (ValueEventListener).
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
