package com.quadedor.vv.baselibrary.ui.fragment;

import android.annotation.SuppressLint;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * A lifecycle observer that hands each event to {@link #onLifecycleEvent} and takes itself off
 * the lifecycle once it is destroyed, so the lifecycle does not keep it (and what it holds) alive.
 */
@SuppressLint("RestrictedApi")
public abstract class AvoidLeakObserver implements GenericLifecycleObserver {

    public abstract void onLifecycleEvent(LifecycleOwner owner, Lifecycle.Event event);

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        onLifecycleEvent(source, event);
        if (event == Lifecycle.Event.ON_DESTROY && source != null) {
            source.getLifecycle().removeObserver(this);
        }
    }
}
