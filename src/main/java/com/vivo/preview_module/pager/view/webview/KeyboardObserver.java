/*
 * Detects the soft keyboard by comparing the window's visible height with the screen height on
 * every global layout pass, and tells a listener only when the state flips. attach registers the
 * layout listener during construction, and detach removes it and drops the listener. setListener
 * can be called at any point after attach.
 */
package com.vivo.preview_module.pager.view.webview;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;

public class KeyboardObserver {

    public interface KeyboardListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    private KeyboardListener listener;

    // 键盘是不是显示状态
    private boolean keyboardShown = false;

    private View view;

    /**
     * Read once from the application context, so the threshold does not follow later rotation or
     * resizing.
     */
    private int screenHeight;

    private KeyboardObserver(View view) {
        this.view = view;
        // The layoutListener field initializer runs before this constructor body, so the listener
        // is non-null when registered here.
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        screenHeight = CommonUtil2.getScreenSize(AppContextHolder.getApplication())[1];
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener
            = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // 当布局改变的时候, 进行测量
            onLayoutChanged();
        }
    };

    /**
     * 获取窗口可见区域的高度
     */
    private int getVisibleHeight() {
        Rect rec = new Rect();
        view.getWindowVisibleDisplayFrame(rec);
        LogUtils2.debug("KeyboardObserver", "rec bottom>" + rec.bottom + " | rec top>" + rec.top);
        return rec.bottom - rec.top;
    }

    public static KeyboardObserver attach(View view) {
        KeyboardObserver v = new KeyboardObserver(view);
        return v;
    }

    private void onLayoutChanged() {
        // 当前窗口可见高度
        int h = getVisibleHeight();

        // Example: with a screen of 2400 and a visible height of 1500, 900 > 600, so the keyboard
        // counts as shown; with a visible height of 2000, 400 < 600, so it counts as hidden.
        if (screenHeight - h > screenHeight / 4) {
            // 可见高度比屏幕高度少了超过 1/4, 认为键盘弹出了
            handleShown();
        } else {
            handleHidden();
        }
        LogUtils2.debug("KeyboardObserver", "screen height:" + screenHeight +
                ", curr fullscreen view height: " + h + ", " + keyboardShown);
    }

    /**
     * handleHidden and handleShown notify only on a change of keyboardShown, so repeated layouts
     * in the same state send nothing.
     */
    private void handleHidden() {
        if (keyboardShown) {
            keyboardShown = false;
            notifyHidden();
        }
    }

    private void handleShown() {
        if (!keyboardShown) {
            keyboardShown = true;
            notifyShown();
        }
    }

    private void notifyShown() {
        if (listener != null) {
            listener.onKeyboardShown();
        }
    }

    private void notifyHidden() {
        if (listener != null) {
            listener.onKeyboardHidden();
        }
    }

    public void detach() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        listener = null;
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }
}
