/*
 * Bridges play-engine pause and resume callbacks into an androidx Lifecycle: the class is its own
 * LifecycleOwner, so each onResume or onPause from PlayContext becomes ON_RESUME or ON_PAUSE on
 * one registry, which getLifecycle hands to observers.
 */
package com.quadedor.vv.export.init;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.quadedor.vv.baselibrary.ui.fragment.SimpleLifecycleRegistry;

import com.vivo.playengine.model.PlayContext;

/**
 * 透传生命周期给播放模块
 */
public class PlayContextLifecycleTask implements LifecycleOwner, PlayContext.LifecycleListener {

    private final SimpleLifecycleRegistry lifecycleRegistry = new SimpleLifecycleRegistry(this);
    @Override
    public void onResume() {
        if (lifecycleRegistry != null) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public void onPause() {
        if (lifecycleRegistry != null) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
    }
}
