/*
 * Holds a static list of Marker listeners. register appends, so the same listener can be in the
 * list twice, and unregister removes only its first occurrence.
 */
package com.quadedor.vv.baselibrary.utils;

import com.quadedor.vv.baselibrary.view.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Marker注册器
 */
public abstract class ViewCallbackRegistry {
    private static final List<Marker> listeners = new ArrayList<>();

    public static void register(Marker listener) {
        listeners.add(listener);
    }

    public static void unregister(Marker registeredListener) {
        listeners.remove(registeredListener);
    }

}
