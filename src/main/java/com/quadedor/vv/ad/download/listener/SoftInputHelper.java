/*
 * Watches an activity's root view for window-inset changes. When the bottom inset grows past 15%
 * of screen height while UnlockManager reports locked, it starts an unlock event. On failure it
 * strips focus, blurs inputs inside a CommonWebView via JavaScript, and hides the soft input. On
 * success it shows the soft input again after a short delay. keyguardRunning blocks a second
 * request while one is pending, and lastBottomInset skips repeated callbacks for an unchanged
 * inset.
 */
package com.quadedor.vv.ad.download.listener;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;

import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.unlock.IUnlockResult;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.ReceiverUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.vivo.ic.multiwebview.CommonWebView;

public final class SoftInputHelper {

    private static final String TAG = "WebViewInputHelper";

    private int lastBottomInset = 0;
    boolean keyguardRunning = false;

    public final void monitorSoftInput(Context context) {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        final Activity activity = (Activity) context;
        final View rootView = ReceiverUtils.getRootView(activity);
        if (rootView == null) {
            // With no root view, no listener is installed and nothing is monitored.
            return;
        }
        // The view holds a single inset listener, so this replaces any listener already set on the
        // root view.
        rootView.setOnApplyWindowInsetsListener((v, insets) -> handleWindowInsets(activity, rootView, v, insets));

    }

    private WindowInsets handleWindowInsets(Activity activity, View rootView, View v, WindowInsets insets) {
        int systemWindowInsetBottom = insets.getSystemWindowInsetBottom();
        // An unchanged bottom inset means nothing moved, so the insets pass through untouched.
        if (systemWindowInsetBottom == this.lastBottomInset) {
            return insets;
        }
        // For example, a 2400-pixel-high screen gives a 360-pixel threshold, and smaller bottom
        // insets are not treated as soft input.
        int softInputHeightThreshold = (int) (ScreenUtils.getScreenHeight() * 0.15f);
        VideoLog.i(TAG, "monitorSoftInputIfNeed: ," + "systemWindowInsetBottom:" + systemWindowInsetBottom + "," + "softInputHeightThreshold:" + softInputHeightThreshold + "," + "mIsKeyguardRunning:" + this.keyguardRunning + "," + "v:" + v);
        // Recorded before the checks below, so an inset that was ignored is not evaluated again
        // until it changes.
        this.lastBottomInset = systemWindowInsetBottom;
        if (this.keyguardRunning) {
            return insets;
        } else if (systemWindowInsetBottom <= softInputHeightThreshold) {
            return insets;
        } else {
            if (UnlockManager.isUnlocked()){
                return insets;
            }
            // Set before the request so that inset changes arriving while the unlock is pending
            // are ignored; the failure and success callbacks reset it.
            this.keyguardRunning = true;
            BaseVideoManager.getInstance().unlockEvent(1001, new IUnlockResult() {
                @Override
                public void onPullUnlockPage() {
                }

                @Override
                public void onUnlockFailed() {
                    SoftInputHelper.this.keyguardRunning = false;
                    // Prefers the activity's focused view and falls back to the focus found under
                    // the root view.
                    View focusView = activity.getCurrentFocus() == null ? rootView.findFocus() : activity.getCurrentFocus();
                    VideoLog.i(TAG, "tryHideSoftInput: ,focusView:" + focusView);
                    if (rootView != null) {
                        rootView.clearFocus();
                    }
                    if (focusView != null) {
                        focusView.clearFocus();
                        // Only the focused view itself or its direct parent is checked for being
                        // the web view; deeper nesting is not found.
                        CommonWebView CommonWebView = null;
                        if (focusView instanceof CommonWebView) {
                            CommonWebView = (CommonWebView) focusView;
                        } else if (focusView.getParent() instanceof CommonWebView) {
                            CommonWebView = (CommonWebView) focusView.getParent();
                        }
                        if (CommonWebView != null) {
                            VideoLog.i(TAG, "tryHideSoftInput: focusView instanceof CommonWebView");
                            //  直接对WebView使用JavaScript api 强行取消输入框的焦点
                            CommonWebView.evaluateJavascript("document.activeElement.blur();", null);
                            // After the active element is blurred, this blurs every input element
                            // in the page as well.
                            CommonWebView.evaluateJavascript("Array.prototype.forEach.call(document.getElementsByTagName('input'), function(input) { " + "input.blur();" + " });", null);
                        }
                        /**
                         * 获得输入法的管理对象
                         */

                        InputMethodManager imm = (InputMethodManager) focusView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            // Hides the soft input through the focused view's window token, then
                            // focus is cleared once more on both views.
                            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                        }
                        focusView.clearFocus();
                        if (rootView != null) {
                            rootView.clearFocus();
                        }
                    }
                }

                @Override
                public void onUnlockSuccess(Bundle param) {
                    SoftInputHelper.this.keyguardRunning = false;
                    View currentFocus = activity.getCurrentFocus();
                    if (currentFocus != null) {
                        // Shows the soft input again on the focused view after 200 ms; nothing
                        // happens when no view has focus.
                        currentFocus.postDelayed(() -> showSoftInput(activity, currentFocus), 200L);
                    }
                }

                private static void showSoftInput(Activity activity, View focusView) {
                    // Skips showing when ReceiverUtils reports the activity invalid, since it may
                    // have gone away during the delay.
                    if (ReceiverUtils.isActivityInvalid(activity)) {
                        return;
                    }
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(focusView, 0);
                    }
                }
            }, new Bundle(), null);
        }
        // Every path returns the insets unchanged; the handler only observes them.
        return insets;
    }

}
