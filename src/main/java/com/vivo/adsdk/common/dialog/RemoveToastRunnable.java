/*
 * Timed task that removes a toast view from its WindowManager when it runs, but only if the view
 * is still attached; a view already taken down by a click is skipped. Any Throwable from the
 * removal is logged and not rethrown.
 */
package com.vivo.adsdk.common.dialog;

import android.view.View;
import android.view.WindowManager;

import com.vivo.adsdk.common.util.VOpenLog;

public class RemoveToastRunnable implements Runnable {

    private View view;
    private WindowManager windowManager;
    public RemoveToastRunnable(View view, WindowManager windowManager) {
        this.view = view;
        this.windowManager = windowManager;
    }
    @Override
    public void run() {
        if (windowManager != null && view != null) {
            try {
                if (ViewAttachHelper.isViewAttached(view)) {
                    windowManager.removeView(view);
                }
            } catch (Throwable throwable) {
                VOpenLog.w("RemoveToastRunnable", "CustomRunnable run: " + throwable.getMessage());
            }
        }

    }
}
