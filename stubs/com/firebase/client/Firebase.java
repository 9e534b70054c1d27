/*
 * Stand-in for the older Firebase client: its node is the URL's path after the host, in the
 * in-memory LocalDatabase tree that com.google.firebase.database reads.
 */
package com.firebase.client;

import android.content.Context;

import com.google.firebase.database.LocalDatabase;

public class Firebase {

    private static long pushes;

    private final String path;

    public static void setAndroidContext(Context context) {
    }

    public Firebase(String url) {
        int host = url.indexOf("://");
        int slash = url.indexOf('/', host < 0 ? 0 : host + 3);
        path = slash < 0 ? "" : url.substring(slash);
    }

    /** A new child of this node under a key of its own, as Firebase gives each pushed item. */
    public Firebase push() {
        return new Firebase(path + "/-" + System.currentTimeMillis() + "-" + ++pushes);
    }

    /** Replaces the node at once, as Firebase applies a local write; null removes it. */
    public void setValue(Object value) {
        LocalDatabase.write(path, value);
    }
}
