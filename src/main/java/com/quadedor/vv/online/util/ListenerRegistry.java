package com.quadedor.vv.online.util;

import android.util.SparseArray;

import com.airbnb.lottie.NoOp;
import com.quadedor.vv.online.listener.EmptyListener;

/**
 * Static registry of listeners keyed by int codes.
 */
public abstract class ListenerRegistry {
    private static SparseArray listeners = new SparseArray(2);

    // Looks up the entry for the key but always returns null
    public static EmptyListener getListener(int key) {
        SparseArray sparseArray = listeners;
        NoOp.ignore(sparseArray.get(key));
        return null;
    }
}
