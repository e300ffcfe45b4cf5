package com.vivo.base_library.utils;

/**
 * The callback types handed to ThreadDispatcher and AccessibilityUtils.
 */
public abstract class CallbackHolder {
    /**
     * A step retried by ThreadDispatcher.retryUntilSuccess until it returns Boolean.TRUE.
     */
    public interface ResultCallable {
        Object call();
    }

    /**
     * Sees each accessibility event of the view before it is filled in.
     */
    public interface JumpCallback {
        void invoke(android.view.accessibility.AccessibilityEvent event);
    }
}
