package com.google.firebase.c;

/**
 * Stand-in for the realtime database listener (ValueEventListener): {@code a(c_2)} =
 * onDataChange, {@code a(d_2)} = onCancelled.
 */
public interface u {

    void a(c_2 snapshot);

    void a(d_2 error);
}
