/*
 * Detects the soft keyboard showing and hiding by watching the height of the visible display frame
 * of a dialog's window. The constructor records a baseline height and registers the layout
 * listener. Each later layout compares the new height with the baseline maxHeight and the last
 * handled lastHeight, then calls keyboardListener once a change passes a 200 pixel threshold.
 */
package com.quadedor.vv.baselibrary.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;

/**
 * 软件键盘显示/隐藏状态监听
 *
 */
public final class SoftKeyboardHelper {

    public interface KeyboardListener {
        /**
         * Keyboard shown.
         *
         * @param keyboardHeight the keyboard height
         */
        void onKeyboardShown(int keyboardHeight);

        /**
         * Keyboard hidden.
         */
        void onKeyboardHidden();
    }

    public Activity activity;

    public View rootView;

    private int maxHeight;

    private int lastHeight;

    public KeyboardListener keyboardListener;

    /**
     * Static, so it affects every helper. It only blocks the hidden callback, and lastHeight is
     * still updated.
     */
    public static boolean suppressed;

    /**
     * Instantiates a new soft keyboard helper.
     *
     * @param dialog the dialog
     * @param activity the activity
     */
    public SoftKeyboardHelper(Dialog dialog, Activity activity) {
        this.activity = activity;
        Window window = dialog.getWindow();
        rootView = window.getDecorView();
        final Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        // 可见区域顶部偏移大于0时记录初始高度
        if (rect.top > 0) {
            final int h = rect.height();
            if (maxHeight == 0) { // first time run
                maxHeight = h;
                lastHeight = h;
            }
        }

        // layoutListener is a field initializer, which Java runs before the constructor body, so
        // it is already set when registered here.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public OnGlobalLayoutListener layoutListener = new OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Layouts are ignored in multi-window mode, except on foldable devices.
            if (!isInMultiWindowMode(activity) || ScreenUtils.isFoldableDevice()) {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                final int h = rect.height();
                if (maxHeight == 0) { // first time run
                    maxHeight = h;
                    lastHeight = h;
                    return;
                }

                if (lastHeight == h) {
                    return;
                }

                // maxHeight stays at its first measurement. Example: with max 2000, h 1200 calls
                // onKeyboardShown(800) and sets lastHeight to 1200. A later h of 2000 fails the
                // first test (0), but 2000 - 1200 = 800 exceeds 200, so onKeyboardHidden fires.
                if ((maxHeight - h) > 200) {
                    if (keyboardListener != null) {
                        keyboardListener.onKeyboardShown(maxHeight - h);
                    }
                    lastHeight = h;
                } else if ((h - lastHeight) > 200) {
                    if (keyboardListener != null && !suppressed) {
                        keyboardListener.onKeyboardHidden();
                    }
                    lastHeight = h;
                }
            }
        }
    };

    /**
     * 设置被抑制.
     *
     * @param suppressed the new suppressed
     */
    public static void setSuppressed(boolean suppressed) {
        SoftKeyboardHelper.suppressed = suppressed;
    }

    static boolean isInMultiWindowMode(Context context) {
        // Returns false when no Activity can be found from the context.
        Activity mActivity = ReceiverUtils.getActivity(context);
        if (mActivity != null) {
            return mActivity.isInMultiWindowMode();
        }
        return false;
    }
}
