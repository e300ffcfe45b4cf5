/*
 * Watches Android user switches and forwards them to a Callback. create registers a
 * UserSwitchObserver with the activity manager, obtained through reflection, and destroy
 * unregisters it; failures in either are logged and not thrown. Observer callbacks re-post to
 * mHandler, so the Callback runs on the thread that constructed the monitor.
 */
package com.vivo.magazine.classloader;

import android.app.IActivityManager;
import android.app.UserSwitchObserver;
import android.os.Handler;
import android.os.IRemoteCallback;

import com.vivo.magazine.classloader.util.MSLog;
import com.vivo.magazine.classloader.util.ReflectionUnit;

/**
 * 多用户监听
 */
public class MultiUserMonitor {

    private static final String TAG = "MultiUserMonitor";

    private final Handler mHandler;
    /**
     * Binder callbacks arrive off the constructing thread, so each one re-posts to mHandler before
     * touching mCallback.
     */
    private final UserSwitchObserver mObserver = new UserSwitchObserver() {
        @Override
        public void onUserSwitchComplete(final int newUserId) {
            MSLog.i(TAG, "onUserSwitchComplete " + newUserId);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onUserSwitchComplete(newUserId);
                    }
                }
            });
        }

        @Override
        public void onUserSwitching(final int newUserId, final IRemoteCallback reply) {
            MSLog.i(TAG, "onUserSwitching " + newUserId);
            try {
                if (reply != null) {
                    // Answers the reply right away, before the Callback runs, so the switch does
                    // not wait on the app's work.
                    reply.sendResult(null);
                }
            } catch (Exception e) {
                MSLog.w(TAG, "onUserSwitching err, ", e);
            }

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked when the runnable runs, not when it was posted, so work still queued
                    // after destroy is dropped.
                    if (mCallback != null) {
                        mCallback.onUserSwitching();
                    }
                }
            });
        }
    };

    private Callback mCallback;

    public MultiUserMonitor(Callback callback) {
        // Binds to the Looper of the constructing thread; a thread without a Looper makes this
        // constructor throw.
        mHandler = new Handler();
        mCallback = callback;
    }

    public void create() {
        try {
            IActivityManager activityManager = ReflectionUnit.getActivityManagerService();
            if (activityManager != null) {
                activityManager.registerUserSwitchObserver(mObserver, TAG);
            }
        } catch (Throwable e) {
            MSLog.i(TAG, "create exception, " + e);
        }
    }

    public void destroy() {
        try {
            // Cleared before unregistering, so that even if unregistering fails, later events
            // reach no callback.
            mCallback = null;
            IActivityManager activityManager = ReflectionUnit.getActivityManagerService();
            if (activityManager != null) {
                activityManager.unregisterUserSwitchObserver(mObserver);
            }
        } catch (Throwable e) {
            MSLog.i(TAG, "destroy exception, " + e);
        }
    }


    public interface Callback {

        void onUserSwitching();

        void onUserSwitchComplete(int userId);

    }

}
