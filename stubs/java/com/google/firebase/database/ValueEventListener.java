// Stand-in for Firebase Realtime Database's ValueEventListener, which cannot be had here: no
// reachable registry serves the Firebase Database library.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
