/*
 * Holds a SparseArray of CallbackMarker listeners keyed by integer action code, queried by
 * JsBridge.
 */
package com.quadedor.vv.baselibrary.utils;

import android.util.SparseArray;

import com.quadedor.vv.baselibrary.listener.CallbackMarker;

public abstract class ListenerRegistry {
    private static SparseArray listeners = new SparseArray(2);

    public static CallbackMarker getListener(int i) {
        listeners.get(i);
        return null;
    }
}
