package com.google.firebase.c;

/**
 * Stand-in for a realtime database error (DatabaseError), given to the listener when the
 * settings file cannot be read.
 */
public class d_2 {

    private final String message;

    d_2(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
