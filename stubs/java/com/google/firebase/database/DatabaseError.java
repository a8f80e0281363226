// Stand-in for Firebase Realtime Database's DatabaseError, which cannot be had here: no reachable
// registry serves the Firebase Database library. The in-memory database never fails, so nothing
// creates one; it only exists for ValueEventListener.onCancelled.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
