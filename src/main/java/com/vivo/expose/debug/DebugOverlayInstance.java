/*
 * Owns one full-screen overlay window that hosts the debug view. getInstance builds it lazily from
 * the application context, and show adds the view to the window once and returns it. The view's
 * remove-self callback takes the view back out and clears the shown flag, so a later show adds it
 * again.
 */
package com.vivo.expose.debug;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.vivo.expose.utils.PriveVo;

class DebugOverlayInstance {
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;

    static DebugOverlayInstance instance;
    private HideDebugOverlayView overlayView;

    private boolean shown = false;

    /**
     * Uses the application context so the overlay is not tied to one activity; if no window
     * service is returned, no view or layout params are created.
     */
    private DebugOverlayInstance(Context context) {
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if(windowManager == null) return;
        overlayView = new HideDebugOverlayView(context.getApplicationContext());
        overlayView.setOnRemoveSelfListener(new HideDebugOverlayView.RemoveSelfListener()  {
            @Override
            public void onRemoveSelf() {
                if(windowManager!=null) {
                    PriveVo.log("HideDebugOverlayInstance","on Hide");
                    windowManager.removeView(overlayView);
                    shown = false;
                }
            }
        });

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        layoutParams.format = PixelFormat.RGBA_8888;
        // The window covers the whole screen but takes neither focus nor touches, so the app
        // underneath still receives all input.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    static DebugOverlayInstance getInstance(Context context) {
        if (instance == null) {
            synchronized (DebugOverlayInstance.class) {
                if (instance == null) {
                    instance = new DebugOverlayInstance(context);
                }
            }
        }
        return instance;
    }

    /**
     * Adding only while not shown keeps the same view from being added to the window twice.
     */
    HideDebugOverlayView show() {
        if (!shown) {
            PriveVo.log("HideDebugOverlayInstance","on Show");
            windowManager.addView(overlayView, layoutParams);
        }
        shown = true;
        return overlayView;
    }
}
