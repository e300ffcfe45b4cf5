/*
 * Base ad container view that holds an optional pre-draw listener, an exposure handler and
 * runnable pair, and a window-focus listener, and ties their lifetime to window attachment. The
 * pre-draw listener is registered on each attach and removed on detach. On detach the pending
 * exposure runnable is also cancelled and the focus listener is removed from the tree. The root
 * view is recorded on each attach so callers can read it through getLastRootView.
 */
package com.vivo.biddingsdk.third.feed;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.adsdk.ads.unified.nativead.view.bidding.BaseBiddingNativeView;
import com.vivo.adsdk.common.util.VOpenLog;

public class ThirdNativeAdContainer extends BaseBiddingNativeView {

    public static final String TAG = "ThirdNativeAdContainer";
    /**
     * Root view recorded at the latest attach; null before the first attach, and it keeps the old
     * value after detach.
     */
    private View mLastRootView;

    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener;
    private Runnable mRunnable;
    private Handler mHandler;
    private ViewTreeObserver.OnWindowFocusChangeListener mOnWindowFocusChangeListener;

    public ThirdNativeAdContainer(Context context) {
        this(context, null);
    }

    public ThirdNativeAdContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThirdNativeAdContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getLastRootView() {
        return mLastRootView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A failing registration is logged rather than thrown, so attaching the view still
        // completes and the root view is still recorded.
        try {
            if (mOnPreDrawListener != null) {
                getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
            }
        } catch (Throwable ex) {
            VOpenLog.w(TAG, "onAttachedToWindow " + ex.getMessage());
        }
        mLastRootView = getRootView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (mOnPreDrawListener != null) {
                getViewTreeObserver().removeOnPreDrawListener(mOnPreDrawListener);
            }
            // Both halves of the pair must have been set through setExposureParams for the pending
            // runnable to be cancelled.
            if (mHandler != null && mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
            }

            if (mOnWindowFocusChangeListener != null) {
                getViewTreeObserver().removeOnWindowFocusChangeListener(mOnWindowFocusChangeListener);
            }

        } catch (Throwable ex) {
            VOpenLog.w(TAG, "onDetachedFromWindow " + ex.getMessage());
        }
    }

    /**
     * Only stores the pair so that detach can cancel the runnable; nothing is posted here.
     */
    public void setExposureParams(Handler handler, Runnable runnable) {
        mHandler = handler;
        mRunnable = runnable;
    }

    /**
     * Setting a new listener while attached removes the previous one from the tree; a listener set
     * while detached is added on the next attach.
     */
    public void setOnPreDrawListener(ViewTreeObserver.OnPreDrawListener listener) {
        ViewTreeObserver.OnPreDrawListener oldListener = mOnPreDrawListener;
        mOnPreDrawListener = listener;
        if (isAttachedToWindow()) {
            try {
                if (oldListener != null) {
                    getViewTreeObserver().removeOnPreDrawListener(oldListener);
                }
                if (mOnPreDrawListener != null) {
                    getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
                }
            } catch (Throwable ex) {
                VOpenLog.w(TAG, "setOnPreDrawListener " + ex.getMessage());
            }
        }
    }

    /**
     * Only stores the listener; detach removes it from the tree, but nothing here adds it.
     */
    public void setOnWindowFocusChangeListener(ViewTreeObserver.OnWindowFocusChangeListener listener) {
        mOnWindowFocusChangeListener = listener;
    }
}
