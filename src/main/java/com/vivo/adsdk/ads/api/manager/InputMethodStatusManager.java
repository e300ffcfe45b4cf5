/*
 * A process-wide singleton that passes input-method status values to registered listeners.
 * Listeners live in a copy-on-write list, so setInputMethodStatus walks a snapshot in registration
 * order, and a listener may add or remove itself during a callback without a
 * ConcurrentModificationException. Status values are passed on unchanged.
 */
package com.vivo.adsdk.ads.api.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InputMethodStatusManager {
    private List<InputMethodStatusListener> inputMethodListenerMap =
            new CopyOnWriteArrayList<InputMethodStatusListener>();
    public static final int HIDE_INPUT = 0;
    public static final int SHOW_INPUT = 1;

    private InputMethodStatusManager() {}

    /**
     * The holder class creates the instance on the first call, and class initialisation makes that
     * creation thread-safe.
     */
    public static InputMethodStatusManager getInstance() {
        return InputMethodStatusManagerHolder.INSTANCE;
    }

    public void addInputMethodStatusListener(InputMethodStatusListener l) {
        if (l == null) {
            return;
        }
        // Duplicates are ignored, so each listener gets exactly one call per broadcast.
        if (inputMethodListenerMap.contains(l)) {
            return;
        }
        inputMethodListenerMap.add(l);
    }

    public void removeInputMethodStatusListener(InputMethodStatusListener l) {
        inputMethodListenerMap.remove(l);
    }

    public void setInputMethodStatus(int status) {
        if (!inputMethodListenerMap.isEmpty()) {
            for (InputMethodStatusListener listener : inputMethodListenerMap) {
                if (listener != null) {
                    listener.onInputMethodStatusChanged(status);
                }
            }
        }
    }

    private static class InputMethodStatusManagerHolder {
        public static InputMethodStatusManager INSTANCE = new InputMethodStatusManager();
    }
}
