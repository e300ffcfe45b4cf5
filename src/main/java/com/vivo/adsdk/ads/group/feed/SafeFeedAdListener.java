/*
 * Wraps a FeedAdListener so that both callbacks run on the main thread and only the first of them
 * reaches the wrapped listener. The shared mDelivered flag makes this so, and any exception the
 * wrapped listener throws is logged, not passed on.
 */
package com.vivo.adsdk.ads.group.feed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.common.util.thread.SafeRunnable;

import java.util.List;

public class SafeFeedAdListener implements FeedAdListener {

    /**
     * Read and written only inside runnables posted to the main looper, so the check-then-set
     * cannot race; once set, any later onADLoaded or onNoAD is dropped.
     */
    protected volatile boolean mDelivered = false;
    private FeedAdListener mListener;
    private Handler mHandler;

    public SafeFeedAdListener(FeedAdListener listener) {
        mHandler = new Handler(Looper.getMainLooper());
        mListener = listener;
    }

    @Override
    public void onADLoaded(final List<IFeedAdResponse> responses) {
        mHandler.post(new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mDelivered) {
                        return;
                    }
                    // Set before forwarding, so a listener that throws still counts as delivered
                    // and no second callback follows.
                    mDelivered = true;
                    if (mListener != null) {
                        mListener.onADLoaded(responses);
                    }
                } catch (Exception e) {
                    Log.w("SafeNativeAdExtListener", "onADLoaded: " + e.getMessage());
                }
            }
        }));
    }

    @Override
    public void onNoAD(final AdError error) {
        mHandler.post(new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mDelivered) {
                        return;
                    }
                    mDelivered = true;
                    if (mListener != null) {
                        mListener.onNoAD(error);
                    }
                } catch (Exception e) {
                    Log.w("SafeNativeAdExtListener", "onNoAD: " + e.getMessage());
                }
            }
        }));
    }
}
