/*
 * Lazily created singleton that relays fragment visibility and foreground/background events to the
 * FragmentCallback in its public callback field. When no callback is set, events are dropped. Each
 * method copies the field to a local first, so a change between the check and the call cannot
 * cause a NullPointerException.
 */
package com.quadedor.vv.baselibrary.manager;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public class FragmentCallbackDispatcher implements FragmentCallback {
    private volatile static FragmentCallbackDispatcher instance;

    public FragmentCallback callback;

    /**
     * Double-checked locking; the volatile instance field makes the new object visible to other
     * threads.
     */
    public static FragmentCallbackDispatcher getInstance() {
        if (instance == null) {
            synchronized (FragmentCallbackDispatcher.class) {
                if (instance == null) {
                    instance = new FragmentCallbackDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public final void onFragmentVisible(Fragment fragment, Activity activity, boolean isVisibleToUser) {
        FragmentCallback current = callback;
        if (current != null) {
            current.onFragmentVisible(fragment, activity, isVisibleToUser);
        }
    }

    @Override
    public final void onForeground() {
        FragmentCallback current = callback;
        if (current != null) {
            current.onForeground();
        }
    }

    @Override
    public final void onBackground() {
        FragmentCallback current = callback;
        if (current != null) {
            current.onBackground();
        }
    }
}
