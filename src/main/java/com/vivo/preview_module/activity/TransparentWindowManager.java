package com.vivo.preview_module.activity;

import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps whether a transparent window (an Activity shown over the lock screen, such as the free
 * unlock authorization dialog) is up, and the list of those windows, each held weakly.
 */
public class TransparentWindowManager {

    /**
     * A transparent window that can be asked to close when showing it fails.
     */
    public interface TransparentWindowCallback {
        boolean onTransparentWindowException(Bundle data);
    }

    private static final TransparentWindowManager INSTANCE = new TransparentWindowManager();

    private final List<WeakReference> callbacks = new ArrayList<>();
    private volatile boolean active;

    public static TransparentWindowManager getInstance() {
        return INSTANCE;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public synchronized void registerCallback(WeakReference callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void unregisterCallback(WeakReference callback) {
        callbacks.remove(callback);
    }
}
