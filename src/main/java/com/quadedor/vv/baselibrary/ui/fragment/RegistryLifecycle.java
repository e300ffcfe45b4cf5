/*
 * An OwnerLifecycle for a BaseFragment2 that follows a LifecycleRegistry and emits only RESUME or
 * PAUSE. On each registry PAUSE/RESUME it combines the event's visibility, the source's visibility
 * hint and the fragment's internal flag, and emits only when the result differs from its current
 * state.
 */
package com.quadedor.vv.baselibrary.ui.fragment;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * 监听 {@link LifecycleRegistry} 的 PAUSE/RESUME 事件, 结合组件内部可见性
 * 分发可见性变化的 {@link Lifecycle} 实现.
 *
 */
@SuppressLint("RestrictedApi")
public final class RegistryLifecycle extends OwnerLifecycle {

    public RegistryLifecycle(LifecycleRegistry registry,
                             BaseFragment2 fragment) {
        super(fragment);
        registry.addObserver(new LifecycleEventObserver() {
            @Override
            public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (UserVisibleOwner.isNonVisibilityEvent(event)) {
                    return;
                }
                // The first event always emits, so this lifecycle leaves INITIALIZED in a RESUMED
                // or STARTED state.
                boolean initState = RegistryLifecycle.this.getCurrentState() == Lifecycle.State.INITIALIZED;

                boolean userVisible = BaseFragment2.getVisiableByLifecycleEvent(event);
                if (source instanceof UserVisibleOwner) {
                    userVisible = userVisible && ((UserVisibleOwner) source).getUserVisibleHint();
                }

                boolean userVisiableInternal = fragment.getUserVisiableInternal();
                // Visible only if the event maps to visible, the source's hint is true and the
                // fragment's internal flag is true.
                final boolean expectMonitor = userVisible && userVisiableInternal;
                if (initState) {
                    // 初始状态时直接分发当前可见性.
                    RegistryLifecycle.this.handleEvent(expectMonitor
                            ? Lifecycle.Event.ON_RESUME : Lifecycle.Event.ON_PAUSE);
                } else {
                    boolean isResumed = RegistryLifecycle.this.getCurrentState()
                            == Lifecycle.State.RESUMED;
                    // Example: expectMonitor true while STARTED emits ON_RESUME; a second matching
                    // RESUME finds RESUMED, the XOR is false, and nothing is emitted.
                    if (expectMonitor ^ isResumed) {
                        RegistryLifecycle.this.handleEvent(expectMonitor
                                ? Lifecycle.Event.ON_RESUME : Lifecycle.Event.ON_PAUSE);
                    }
                }
            }
        });
    }
}
