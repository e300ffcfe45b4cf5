package com.quadedor.vv.baselibrary.ui.fragment;

import android.annotation.SuppressLint;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * 监听 PAUSE/RESUME 事件并将用户可见性的变化回调给 {@link VisibilityListener}.
 */
@SuppressLint("RestrictedApi")
public class VisiableLifecycleObserver implements GenericLifecycleObserver, UserVisibleOwner {

    public interface VisibilityListener {
        /**
         * Receives the new visibility and the change path reported by the owner, or an empty
         * string.
         */
        void onVisibilityChanged(boolean visiable, String logPath);
    }

    private boolean userVisibleHint = false;
    public VisibilityListener listener;

    public VisiableLifecycleObserver(VisibilityListener listener) {
        this.listener = listener;
    }

    /**
     * @return 通过onPause/onResume事件判断用户是否可见.
     */
    @Override
    public boolean getUserVisibleHint() {
        return userVisibleHint;
    }

    @Override
    public boolean getUserVisiableInternal() {
        return userVisibleHint;
    }

    /**
     * Override this method to do more work when the observed {@link LifecycleOwner} was triggered
     *
     * @param owner The owner whose state was changed.
     * @param event The event that triggered the change.
     */
    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (UserVisibleOwner.isNonVisibilityEvent(event)) {
            return;
        }

        // Only PAUSE and RESUME reach this point; the hint becomes whatever BaseFragment2 maps the
        // event to, before the listener hears of it.
        userVisibleHint = BaseFragment2.getVisiableByLifecycleEvent(event);
        // Stays empty when the owner is not a UserVisibleOwner, so the listener always receives a
        // non-null path.
        String path = "";
        if (owner instanceof UserVisibleOwner) {
            path = ((UserVisibleOwner) owner).getUserVisibleChangePath();
        }
        if (listener != null) {
            listener.onVisibilityChanged(userVisibleHint, path);
        }
    }
}
