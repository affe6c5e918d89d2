package com.google.firebase.database;

/**
 * Stand-in for a realtime database error (DatabaseError), given to the listener when the
 * settings file cannot be read.
 */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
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
