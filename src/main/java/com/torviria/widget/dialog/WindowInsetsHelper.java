/*
 * Prepares the dialog's window in stages: setup runs first, onShow places and sizes the window,
 * and onAttach and onDetach add and remove an insets listener that sets the decor view's bottom
 * padding. Touch handling takes two steps. trackTouch records, for each gesture, whether it began
 * outside the window, and handleTouch reads that flag to decide whether to cancel. Every window
 * step returns early when there is no window.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Places the dialog's window (at the bottom on a phone, centred on a pad), keeps its panel clear
 * of the navigation bar while insets are on, and cancels the dialog on a touch outside its window.
 */
class WindowInsetsHelper {

    private final VDialog dialog;
    private final Window window;
    private final Context context;
    /**
     * When false, the insets listener sets the bottom padding to 0 instead of the navigation-bar
     * height.
     */
    private boolean insetsEnabled = true;
    /**
     * A touch outside cancels the dialog only when this flag and cancelOnTouchOutside are both
     * true.
     */
    private boolean cancelable = true;
    private boolean cancelOnTouchOutside = true;
    /**
     * Set by trackTouch when a gesture starts. handleTouch reads it and clears it when it cancels
     * the dialog.
     */
    private boolean downOutside;

    WindowInsetsHelper(VDialog dialog, Window window, Context context) {
        this.dialog = dialog;
        this.window = window;
        this.context = context;
    }

    void setup() {
        if (window == null) {
            return;
        }
        // A transparent window background leaves only the panel's own drawing visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This flag makes the window receive ACTION_OUTSIDE for touches outside it, which
        // handleTouch treats as an outside touch.
        window.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
    }

    void onShow() {
        if (window == null) {
            return;
        }
        boolean pad = DialogUtils.isPadLike(context);
        window.setGravity(pad ? Gravity.CENTER : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setLayout(pad ? WindowManager.LayoutParams.WRAP_CONTENT : WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    void onAttach() {
        if (window == null) {
            return;
        }
        window.getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                // Each time the listener runs it replaces the decor view's bottom padding and
                // keeps the other three sides.
                int bottom = insetsEnabled ? insets.getInsets(WindowInsets.Type.navigationBars()).bottom : 0;
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
                // Returning the insets unconsumed lets the child views still receive them.
                return insets;
            }
        });
        // Requesting insets right away runs the listener with the current insets, so the padding
        // is correct before the next change.
        window.getDecorView().requestApplyInsets();
    }

    void onDetach() {
        if (window != null) {
            window.getDecorView().setOnApplyWindowInsetsListener(null);
        }
    }

    void setInsetsEnabled(boolean enabled) {
        insetsEnabled = enabled;
        if (window != null) {
            // A fresh insets pass makes the bottom padding follow the new flag at once.
            window.getDecorView().requestApplyInsets();
        }
    }

    void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    /** Notes whether a gesture began outside the window. */
    void trackTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // isTouchInside returns true when the point lies outside the view, so this stores
            // whether the down landed outside the decor view. With no window the flag stays false.
            downOutside = window != null && isTouchInside(context, event, window.getDecorView());
        } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            downOutside = true;
        }
    }

    /** A touch outside the window cancels a dialog that allows it; the touch is then used up. */
    boolean handleTouch(MotionEvent event) {
        // ACTION_OUTSIDE counts on its own. An UP counts only if its gesture began outside, so a
        // press that starts inside the panel and is dragged out does not cancel the dialog.
        boolean outside = event.getAction() == MotionEvent.ACTION_OUTSIDE
                || (event.getAction() == MotionEvent.ACTION_UP && downOutside);
        if (outside && cancelable && cancelOnTouchOutside && dialog.isShowing()) {
            // The flag is cleared before cancelling so the next gesture starts fresh.
            downOutside = false;
            dialog.cancel();
            return true;
        }
        return false;
    }

    /** Whether the touch falls outside the view's bounds (the question each caller asks). */
    boolean isTouchInside(Context context, MotionEvent event, View view) {
        if (view == null) {
            return false;
        }
        Rect bounds = new Rect();
        view.getGlobalVisibleRect(bounds);
        int slop = android.view.ViewConfiguration.get(context).getScaledWindowTouchSlop();
        // Growing the bounds by the touch slop on every side counts touches just past the edge as
        // on the view. For example, a slop of 16 turns a 0..100 span into -16..116.
        bounds.inset(-slop, -slop);
        return !bounds.contains((int) event.getRawX(), (int) event.getRawY());
    }
}
