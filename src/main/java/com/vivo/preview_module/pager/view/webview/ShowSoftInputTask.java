/*
 * Runs as an unlock event that WebViewInputHelper creates when the keyboard appears. When unlock
 * completes, run reopens the soft keyboard on the focused view after 200 ms; when it is cancelled,
 * the keyboard is hidden instead. Both paths first clear the helper's keyguardRunning flag so that
 * its inset listener resumes handling keyboard changes.
 */
package com.vivo.preview_module.pager.view.webview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.SafeCallUtils;

    class ShowSoftInputTask extends BaseLimitUnlockEvent {
        final Activity activity;
        final View view;
        final WebViewInputHelper webViewInputHelper;

        ShowSoftInputTask(WebViewInputHelper webViewInputHelper, int eventId, Activity activity, View view) {
            super(eventId);
            this.webViewInputHelper = webViewInputHelper;
            this.activity = activity;
            this.view = view;
        }

        /**
         * The delayed post can fire after the activity is gone, so destroyed activities are
         * skipped.
         */
        private static void showSoftInput(Activity activity, View currentFocus) {
            if (CommonUtil2.isActivityDestroyed(activity)) {
                return;
            }
            InputMethodManager inputMethodManager = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(currentFocus, 0);
            }
        }

        /**
         * Runs the call through SafeCallUtils.safeCall under the helper's log tag.
         */
        private static void postShowSoftInput(Activity activity, View currentFocus) {
            SafeCallUtils.safeCall(
                    "WebViewInputHelper",
                    "inputMethodManager.showSoftInput",
                    () -> showSoftInput(activity, currentFocus)
            );
        }

        @Override
        public void cancel() {
            webViewInputHelper.keyguardRunning = false;
            // When the activity reports no focus, this falls back to the root view's focused
            // descendant, then hides the keyboard through the helper.
            View focusView = activity.getCurrentFocus();
            if (focusView == null) {
                focusView = view.findFocus();
            }

            webViewInputHelper.tryHideSoftInput(view, focusView);
        }

        @Override
        public void run() {
            webViewInputHelper.keyguardRunning = false;
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                //延迟200ms 再弹出键盘
                currentFocus.postDelayed(() -> postShowSoftInput(activity, currentFocus), 200);
            }
        }
    }
