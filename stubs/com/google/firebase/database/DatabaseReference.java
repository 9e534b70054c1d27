/*
 * Stand-in for a Firebase database reference: a single-value listener is answered once, later, on
 * the main thread, with a snapshot of the LocalDatabase node as it is then.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<String> keys = LocalDatabase.keys(path);
                String key = keys.isEmpty() ? null : keys.get(keys.size() - 1);
                listener.onDataChange(new DataSnapshot(key, LocalDatabase.read(path)));
            }
        });
    }
}
