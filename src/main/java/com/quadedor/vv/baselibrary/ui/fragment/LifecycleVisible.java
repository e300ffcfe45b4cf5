/*
 * Builds a second lifecycle that is RESUMED only when the parent lifecycle is resumed, the owner's
 * user-visible hint (if it is a UserVisibleOwner) is true, and the fragment's internal hint is
 * true. An observer on the given registry recomputes this on each visibility event. It emits
 * ON_RESUME or ON_PAUSE only on the first event or when visibility flips.
 */
package com.quadedor.vv.baselibrary.ui.fragment;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * 用来计算应用级可见性： ViewPager中，不可滑动的组件的子组件，如果状态可见
 * 应用级可见性是父组件的可见性+自己的可见性，
 */
@SuppressLint("RestrictedApi")
public class LifecycleVisible extends SimpleLifecycleRegistry {
    public LifecycleVisible(LifecycleRegistry lifecycle, BaseFragment fragment) {
        super(fragment);
        lifecycle.addObserver(new AvoidLeakObserver() {
            @Override
            public void onLifecycleEvent(LifecycleOwner owner, Lifecycle.Event event) {
                if (UserVisibleOwner.isNonVisibilityEvent(event))
                    return;
                // INITIALIZED means no event has been handled yet, since stateForEvent never
                // returns it.
                boolean firstEvent = getCurrentState() == State.INITIALIZED;
                boolean parentVisible = BaseFragment.isResumedEvent(event);
                if (owner instanceof UserVisibleOwner) {
                    parentVisible = parentVisible && ((UserVisibleOwner) owner).getUserVisibleHint();
                }
                boolean internalVisibleHint = fragment.getUserVisiableInternal();
                // 真正的可见性：自己可见，父组件也可见
                boolean newVisible = parentVisible && internalVisibleHint;
                if (firstEvent) {
                    handleLifecycleEvent(eventFor(newVisible));
                } else {
                    boolean oldVisible = getCurrentState() == State.RESUMED;
                    // Example: state RESUMED and newVisible false gives XOR true, so ON_PAUSE
                    // moves it to STARTED; a further invisible event then dispatches nothing.
                    if (newVisible ^ oldVisible) {
                        handleLifecycleEvent(eventFor(newVisible));
                    }
                }
            }
        });
    }

    private Lifecycle.Event eventFor(boolean visible) {
        return visible ? Lifecycle.Event.ON_RESUME : Lifecycle.Event.ON_PAUSE;
    }

}
