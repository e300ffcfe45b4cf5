/*
 * Fans out landing-page lifecycle and deep-link jump events to registered listeners through one
 * shared instance. The listener list is static and copy-on-write, so register and unregister can
 * run during a notify loop, and each loop iterates a snapshot. Each listener call catches
 * Throwable, so a failing listener is logged and the rest still run. Pause and resume pass through
 * mIsResume, so only a change of state is announced.
 */
package com.vivo.adsdk.common.web;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.VOpenLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebViewStatusUtils {
    private static final String TAG = "WebViewStatusUtils";

    public interface WebViewStatusListener {
        void onCreate(ADModel adModel);
        void onDestroy(ADModel adModel);
        void onResume(ADModel adModel);
        void onPause(ADModel adModel);
        void dpPreJump(String jumpUrl, ADModel adModel);
        void dpJump(String jumpUrl, ADModel adModel);

        void onEnterAnimationComplete(ADModel adModel);
    }

    private WebViewStatusUtils() {
    }

    public static WebViewStatusUtils getInstance() {
        return StatusUtilsHolder.instance;
    }

    /**
     * Volatile so a change made on one thread is seen on others. It starts false, so the first
     * notifyOnResume reaches the listeners.
     */
    private volatile boolean mIsResume = false;

    private static final List<WebViewStatusListener> listeners = new CopyOnWriteArrayList();

    public boolean getIsResume() {
        return mIsResume;
    }

    /**
     * Changes the flag without calling listeners, so a later notify call for the same state is
     * skipped.
     */
    protected void setIsResume(boolean isResume) {
        mIsResume = isResume;
    }

    public void notifyDpJump(String jumpUrl, ADModel adModel) {
        VOpenLog.d(TAG, "notifyDpJump: " + jumpUrl);

        // Jump events are not filtered; each call reaches every listener.
        for (WebViewStatusListener listener : listeners) {
            try {
                listener.dpJump(jumpUrl, adModel);
            } catch (Throwable e) {
                VOpenLog.e(TAG, "notifyDpJump error : " + e.getMessage());
            }
        }
    }

    public void notifyOnCreate(ADModel adModel) {
        for (WebViewStatusListener listener : listeners) {
            try {
                listener.onCreate(adModel);
            } catch (Throwable e) {
                VOpenLog.e(TAG, "notifyOnCreate error" + e.getMessage());
            }
        }
    }

    public void notifyOnDestroy(ADModel adModel) {
        for (WebViewStatusListener listener : listeners) {
            try {
                listener.onDestroy(adModel);
            } catch (Throwable e) {
                VOpenLog.e(TAG, "notifyOnDestroy error" + e.getMessage());
            }
        }
    }

    public void notifyOnPause(ADModel adModel) {
        // Example: resume, resume, pause gives listeners one onResume and one onPause, and a pause
        // with no resume before it is dropped.
        if (!mIsResume) {
            return;
        }
        mIsResume = false;
        VOpenLog.d(TAG, "notifyOnPause");
        for (WebViewStatusListener listener : listeners) {
            try {
                listener.onPause(adModel);
            } catch (Throwable e) {
                VOpenLog.e(TAG, "notifyOnPause error" + e.getMessage());
            }
        }
    }

    public void notifyOnResume(ADModel adModel) {
        if (mIsResume) {
            return;
        }
        mIsResume = true;
        VOpenLog.d(TAG, "notifyOnResume");
        for (WebViewStatusListener listener : listeners) {
            try {
                listener.onResume(adModel);
            } catch (Throwable e) {
                VOpenLog.e(TAG, "notifyOnResume error" + e.getMessage());
            }
        }
    }

    public void notifyPreJump(String jumpUrl, ADModel adModel) {
        VOpenLog.d(TAG, "notifyPreJump: " + jumpUrl);

        for (WebViewStatusListener listener : listeners) {
            try {
                listener.dpPreJump(jumpUrl, adModel);
            } catch (Throwable e) {
                VOpenLog.e(TAG, "dpPreJump error : " + e.getMessage());
            }
        }
    }

    public void onEnterAnimationComplete(ADModel adModel) {
        for (WebViewStatusListener listener : listeners) {
            try {
                listener.onEnterAnimationComplete(adModel);
            } catch (Throwable e) {
                VOpenLog.e(TAG, "onEnterAnimationComplete error : " + e.getMessage());
            }
        }
    }

    private static class StatusUtilsHolder {
        public static final WebViewStatusUtils instance = new WebViewStatusUtils();
    }

    public void registerWebViewStatus(WebViewStatusUtils.WebViewStatusListener listener) {
        // contains uses the listener's equals, so registering the same listener twice keeps one
        // entry. Unregistering a listener that was never added does nothing.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterWebViewStatus(WebViewStatusUtils.WebViewStatusListener listener) {
        listeners.remove(listener);
    }
}
