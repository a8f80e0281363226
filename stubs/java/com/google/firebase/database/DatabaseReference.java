// Stand-in for Firebase Realtime Database's DatabaseReference, which cannot be had here: no
// reachable registry serves the Firebase Database library. It holds one JSON-like value (none at
// first) in memory and tells its listeners, on the main looper, when a value is there.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

    private final List<ValueEventListener> listeners = new ArrayList<>();
    private Object value;

    DatabaseReference() {
    }

    /** Delivers the current value later on the main looper, if one is set. */
    public synchronized ValueEventListener addValueEventListener(ValueEventListener listener) {
        listeners.add(listener);
        if (value != null) {
            deliver(listener, value);
        }
        return listener;
    }

    public synchronized void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    /** Stores the value (maps, lists, strings, numbers or a Gson-serialisable object). */
    public synchronized Task<Void> setValue(Object newValue) {
        value = newValue;
        if (newValue != null) {
            for (ValueEventListener listener : listeners) {
                deliver(listener, newValue);
            }
        }
        return Tasks.forResult(null);
    }

    private void deliver(ValueEventListener listener, Object snapshotValue) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                if (!listeners.contains(listener)) {
                    return;
                }
            }
            listener.onDataChange(new DataSnapshot(snapshotValue));
        });
    }
}
