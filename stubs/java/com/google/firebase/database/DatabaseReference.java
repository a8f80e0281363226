// Stand-in for Firebase Realtime Database's DatabaseReference, which cannot be had here: no
// reachable registry serves the Firebase Database library. The stand-in database holds no data and
// the app writes none, so a listener is kept until removed and is never called.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

    private final List<ValueEventListener> listeners = new ArrayList<>();

    DatabaseReference() {
    }

    public synchronized ValueEventListener addValueEventListener(ValueEventListener listener) {
        listeners.add(listener);
        return listener;
    }

    public synchronized void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }
}
