/*
 * Runs an action only after the keyguard has been dismissed. With a remote IDismiss helper,
 * runActionAfterDismiss posts a DelayedDismissTask to the main looper, which, after an extra 100
 * ms when delay is set, asks the helper to dismiss the keyguard with a cancelable task. That task
 * runs the action on success; on cancel it cancels a CancellableTask action and calls the
 * registered cancel callback with true. Without a helper, the action runs directly or after 100 ms
 * only when the dismiss state is 5 or the last resumed activity is shown when locked, and is
 * otherwise dropped.
 */
package com.vivo.preview_module.pager.view.webview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.IDismiss;
import com.vivo.magazine.MagazineCancelableTask;
import com.vivo.preview_module.ad.delayopen.OpenAdAppPopupManager;
import app.magazine.activity.UiActivityManager;
import jump.JumpCallback;
import screen.unlock.CancellableTask;

public class DismissWorker {
    private static final String TAG = "DismissWorker";
    private IDismiss dismissHelper;
    private JumpCallback cancelCallback;
    /**
     * Stays -1 until setDismissState is called; the no-helper path compares it with 5.
     */
    private int dismissState = -1;

    public DismissWorker(IDismiss dismissHelper) {
        this.dismissHelper = dismissHelper;
    }

    /**
     * A RemoteException from the helper is logged and the action then never runs.
     */
    final void dismissKeyguardAndRun(Runnable runnable) {
        LogUtils2.debug(TAG, "dismiss keyguard");
        try {
            startDismissingKeyguard(runnable);
        } catch (RemoteException e) {
            LogUtils2.errorWithThrowable(TAG, "runActionAfterDismissKeyguardInMain", e);
        }
    }

    private void startDismissingKeyguard(final Runnable r) throws RemoteException {
        this.dismissHelper.startRunnableDismissingKeyguard(new MagazineCancelableTask() {

            @Override
            public void run() {
                LogUtils2.info(TAG, "runActionAfterDismissKeyguardInMainImpl run: " + r);
                // Both outcomes clear the popup manager's force-block flag before doing anything
                // else, each with its own reason string.
                OpenAdAppPopupManager.getInstance().setProcessForceBlock(false, "startRunnableDismissingKeyguard.run");
                if (r != null) {
                    r.run();
                }
            }

            @Override
            public void cancel() {
                // super.cancel runs first so the base task's own cancel handling precedes the
                // action's cancel and the callback.
                super.cancel();
                LogUtils2.info(TAG, "runActionAfterDismissKeyguardInMainImpl run: " + r);
                OpenAdAppPopupManager.getInstance().setProcessForceBlock(false, "startRunnableDismissingKeyguard.cancel");
                // The action gets its own cancel only when it implements CancellableTask; a plain
                // Runnable is simply not run.
                if (r instanceof CancellableTask) {
                    ((CancellableTask) r).cancel();
                }
                if (cancelCallback != null) {
                    cancelCallback.invoke(Boolean.valueOf(true));
                }
            }
        });
    }

    public void runActionAfterDismiss(Activity activity, final Runnable action, final boolean delay) {
        LogUtils2.info(TAG, "mDismissHelper != null:" + (dismissHelper != null) + ",delay:" + delay);
        if (dismissHelper != null) {
            // Even with delay false, the dismissal starts on a later main-loop turn, never
            // synchronously in this call.
            new Handler(Looper.getMainLooper()).post(new DelayedDismissTask(this,delay,action));
        } else if (5 == dismissState || UiActivityManager.isLastResumedShownWhenLocked()) {
            if (delay) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (action != null) {
                            action.run();
                        }
                    }
                },100);
            } else if (action != null) {
                // Runs immediately on the caller's thread.
                action.run();
            } else {
                LogUtils2.warn(TAG, "runActionAfterDismissKeyguard, delay=" + delay + ", action=" + action);
            }
        }
    }

    public void setDismissState(int dismissState) {
        this.dismissState = dismissState;
    }

    public void setCancelCallback(JumpCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    /**
     * A static nested class with explicit fields instead of an anonymous Runnable; when delay is
     * set it posts once more, so the total wait is one main-loop turn plus 100 ms.
     */
    static class DelayedDismissTask implements Runnable {
        final DismissWorker dismissWorker;
        final boolean delay;
        final Runnable action;

        DelayedDismissTask(DismissWorker dismissWorker, boolean delay, Runnable action) {
            this.dismissWorker = dismissWorker;
            this.delay = delay;
            this.action = action;
        }
        public void run() {
            if (delay) {
                Handler handler = new Handler(Looper.getMainLooper());
                // 延时100毫秒后再执行
                handler.postDelayed(new PostDelayedDismissTask(this), 100L);
            } else {
                dismissWorker.dismissKeyguardAndRun(action);
            }
        }

        static class PostDelayedDismissTask implements Runnable {
            final DelayedDismissTask delayedTask;
            PostDelayedDismissTask(DelayedDismissTask delayedTask) {
                this.delayedTask = delayedTask;
            }
            public void run() {
                // Reads both the worker and the action from the outer task.
                delayedTask.dismissWorker.dismissKeyguardAndRun(delayedTask.action);
            }
        }
    }
}
