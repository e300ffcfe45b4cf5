/*
 * Keeps one shared list of activities behind a single static instance. Adding an activity that is
 * already held does nothing, and the copy-on-write list lets threads change it while others
 * iterate over a snapshot.
 */
package com.vivo.preview_module.pager.helper;

import android.app.Activity;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide registry of the pages that registered themselves as listeners on pads.
 */
public class ListenerHelper {
    private static final ListenerHelper INSTANCE = new ListenerHelper();
    private final CopyOnWriteArrayList<Activity> listeners = new CopyOnWriteArrayList<>();

    public static ListenerHelper getInstance() {
        return INSTANCE;
    }

    public void addListener(Activity listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Activity listener) {
        listeners.remove(listener);
    }
}
