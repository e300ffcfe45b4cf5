/*
 * Watches window insets on an activity's decor view to catch the soft keyboard opening. When the
 * bottom inset rises above 15% of screen height and UnlockManager reports not unlocked, one of two
 * things happens. If the activity is a UserActionListener with no user action in the last 500 ms,
 * the keyboard is hidden at once. Otherwise showing it waits for a keyguard unlock through a
 * ShowSoftInputTask. keyguardRunning is shared with that task, which clears it, and while it is
 * set inset changes are ignored.
 */
package com.vivo.preview_module.pager.view.webview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;

import com.vivo.base_library.utils.ActivityUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SafeCallUtils;
import com.vivo.ic.multiwebview.CommonWebView;

import app.keyguard.KeyguardUnlockReporter;
import screen.unlock.UnlockManager;
import input.UserActionListener;

public class WebViewInputHelper {
    /**
     * Only an Activity with a decor view is watched; any other context returns without installing
     * anything. Setting the listener replaces any earlier inset listener on that view.
     */
    public void monitorSoftInput(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        final View v = ActivityUtils.getContextDecorView(context);
        if (v == null) {
            return;
        }
        Activity activity = (Activity) context;
        v.setOnApplyWindowInsetsListener((v1, insets) -> onApplyWindowInsets(context, activity, v, v1, insets));
    }

    /**
     * The last bottom inset seen, kept so that repeated dispatches with the same value are skipped
     * before any work.
     */
    private int lastInsetBottom = 0;
    //是否解锁中
    boolean keyguardRunning = false;

    private WindowInsets onApplyWindowInsets(Context context, Activity activityRef, final View v, final View v1, WindowInsets insets) {

        int systemWindowInsetBottom = insets.getSystemWindowInsetBottom();
        if (systemWindowInsetBottom == lastInsetBottom) {
            return insets;
        }
        // Example: a 2400 px screen gives a threshold of 360 px, so a 900 px inset counts as the
        // keyboard and a 120 px inset does not.
        int softInputHeightThreshold = (int) (CommonUtil2.getScreenHeightPx(context) * 0.15f);
        View focusView = activityRef.getCurrentFocus();
        LogUtils2.warn("WebViewInputHelper", "monitorSoftInputIfNeed: " +
                ",systemWindowInsetBottom:" + systemWindowInsetBottom +
                ",softInputHeightThreshold:" + softInputHeightThreshold +
                ",currentFocus:" + focusView +
                ",mIsKeyguardRunning:" + keyguardRunning +
                ",v:" + v1);
        // Updated before the early returns below, so a change seen during unlock or without focus
        // is still recorded and not reconsidered on the next dispatch.
        lastInsetBottom = systemWindowInsetBottom;
        if (keyguardRunning) {
            return insets;
        }
        if (focusView == null) {
            return insets;
        }
        boolean updateSoftInputText = systemWindowInsetBottom > softInputHeightThreshold;
        if (updateSoftInputText) {
            if (UnlockManager.getInstance().isUnlocked()) {
                return insets;
            }

            if (context instanceof UserActionListener) {
                UserActionListener userActionChecker = (UserActionListener) context;
                if (!userActionChecker.hasUserAction(500L)) {
                    LogUtils2.error("WebViewInputHelper", "monitorSoftInputIfNeed illegal not has user action.");
                    //直接收键盘
                    View currentFocus = activityRef.getCurrentFocus();
                    if (currentFocus == null) {
                        currentFocus = v.findFocus();
                    }
                    tryHideSoftInput(v, currentFocus);
                    return insets;
                }
            }

            // Set before startUnlock so that inset changes during unlock are ignored until the
            // task's run or cancel clears the flag.
            keyguardRunning = true;
            KeyguardUnlockReporter.getInstance().startUnlock(new ShowSoftInputTask(this, 35, activityRef, v));
        }

        return insets;
    }

    /**
     * Drops focus inside the page itself by blurring the active element, and blurAllInputs then
     * blurs every input element, so the page does not keep an input focused after the Android view
     * loses focus.
     */
    private static void blurDocument(CommonWebView focusView) {
        String js = "document.activeElement.blur();";
        focusView.evaluateJavascript(js, null);
    }

    private static void blurAllInputs(CommonWebView focusView) {
        String js = "Array.prototype.forEach.call(document.getElementsByTagName('input'), function(input) { input.blur(); });";
        focusView.evaluateJavascript(js, null);
    }

    private static void hideSoftInput(View focusView) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) focusView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    /**
     * Clears focus on the root view and on the focused view both before and after the blur and
     * hide steps. Each script and the input-method call go through their own safeCall wrapper.
     */
    final void tryHideSoftInput( View v, View focusView) {
        LogUtils2.warn("WebViewInputHelper", "tryHideSoftInput: " +
                ",focusView:" + focusView);
        if (v != null) {
            v.clearFocus();
        }

        if (focusView == null) {
            return;
        }
        focusView.clearFocus();

        // Only the focused view and its immediate parent are checked; if neither is a
        // CommonWebView, no script runs and only the keyboard is hidden.
        final CommonWebView commonWebView = (focusView instanceof CommonWebView) ? (CommonWebView) focusView :
                focusView.getParent() instanceof CommonWebView ? (CommonWebView) focusView.getParent() : null;

        if (commonWebView != null) {
            LogUtils2.warn("WebViewInputHelper", "tryHideSoftInput: focusView instanceof CommonWebView");
            SafeCallUtils.safeCall(
                    "WebViewInputHelper",
                    "document.blur",
                    () -> blurDocument(commonWebView)
            );
            SafeCallUtils.safeCall(
                    "WebViewInputHelper",
                    "document.blur.forEach",
                    () -> blurAllInputs(commonWebView)
            );
        }

        SafeCallUtils.safeCall(
                "WebViewInputHelper",
                "inputMethodManager.hideSoftInputFromWindow",
                () -> hideSoftInput(focusView)
        );
        focusView.clearFocus();

        if (v != null) {
            v.clearFocus();
        }
    }

}
