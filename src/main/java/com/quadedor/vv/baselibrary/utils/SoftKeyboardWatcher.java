/*
 * Detects the soft keyboard by watching the window's visible frame on each global layout. The
 * first valid frame height is kept as the baseline. A drop of more than 250 px below it reports
 * the keyboard shown, with that drop as its height. A rise of more than 250 px over the last
 * recorded height reports it hidden. The constructor registers the listener, and release must be
 * called to remove it and drop the activity and callback.
 */
package com.quadedor.vv.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public final class SoftKeyboardWatcher {
  public interface KeyboardCallback {
    void onKeyboardShown(int height);

    void onKeyboardHidden();
  }

  Activity activity;
  View decorView;
  int maxVisibleHeight;
  int lastVisibleHeight;
  public KeyboardCallback callback;

  /**
   * 监听软键盘状态的布局，主要用于监听软键盘状态时，当键盘打开时，获取键盘高度
   */
  public SoftKeyboardWatcher(Activity activity) {
    this.activity = activity;
    decorView = activity.getWindow().getDecorView();
    Rect r = new Rect();
    decorView.getWindowVisibleDisplayFrame(r);
    // A frame top of 0 or less is treated as not yet valid, and multi-window frames are skipped
    // here, leaving the baseline to the listener.
    if (r.top > 0 && !isActivityInMultiWindow(activity)) {
      int visibleHeight = r.height();
      if (maxVisibleHeight == 0) {
        maxVisibleHeight = visibleHeight;
        lastVisibleHeight = maxVisibleHeight;
      }
    }
    // Field initializers run before the constructor body, so layoutListener is already set when it
    // is registered here.
    decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
  }

  private ViewTreeObserver.OnGlobalLayoutListener layoutListener =
      new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          if (isActivityInMultiWindow(activity) && !ScreenUtils.isMultiWindowSupported()) {
            return;
          }

          Rect r = new Rect();
          decorView.getWindowVisibleDisplayFrame(r);
          // 可见区域无效时不处理
          if (r.top <= 0) {
            return;
          }
          int visibleHeight = r.height();
          if (maxVisibleHeight == 0) {
            maxVisibleHeight = visibleHeight;
            lastVisibleHeight = maxVisibleHeight;
            return;
          }
          if (lastVisibleHeight == visibleHeight) {
            return;
          }
          // Example: with a baseline of 2200 and a visible height of 1400, onKeyboardShown(800) is
          // called. A later 2200 is 0 below the baseline but 800 above the last height, so
          // onKeyboardHidden fires. A resize to 1350 while shown reports shown again with 850.
          if (maxVisibleHeight - visibleHeight > 250) {
            if (callback != null) {
              callback.onKeyboardShown(maxVisibleHeight - visibleHeight);
            }
            lastVisibleHeight = visibleHeight;
            return;
          }
          if (visibleHeight - lastVisibleHeight > 250) {
            if (callback != null) {
              callback.onKeyboardHidden();
            }
            lastVisibleHeight = visibleHeight;
            return;
          }
        }
      };

  static boolean isActivityInMultiWindow(Context context) {
    Activity activity = ReceiverUtils.findActivity(context);
    if (activity == null) {
      return false;
    }
    return activity.isInMultiWindowMode();
  }

  public void release() {
    ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
    viewTreeObserver.removeOnGlobalLayoutListener(layoutListener);
    callback = null;
    activity = null;
  }
}
