/*
 * Container that wraps one list-style child view and its native ad, and serves the list view
 * interface by forwarding each call to the child after a null check. Turning no-image mode off is
 * the only asynchronous path. It submits a resource task for the ad to a background executor, and
 * when the task completes it posts to the main looper so that the child loads its resources.
 * Destroy tears down only the child; the ad object is left as it is.
 */
package com.vivo.biddingsdk.third.list.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.adsdk.ads.unified.list.interf.ListNativeViewInterface;
import com.vivo.adsdk.ads.unified.list.view.BaseNativeListChildView;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.biddingsdk.third.feed.ThirdNativeAdContainer;

import feed.bidding.nativead.NativeAd;
import task.ResourceTask;
import task.ResourceTaskListener;

public class ThirdNativeListContainer extends ThirdNativeAdContainer implements ListNativeViewInterface {


    private BaseNativeListChildView childView;
    private NativeAd ad;

    public ThirdNativeListContainer(Context context, BaseNativeListChildView childView, NativeAd ad) {
        super(context);
        this.childView = childView;
        this.ad = ad;
        addView(childView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void prepare() {
        if (childView != null) {
            childView.prepare();
        }
    }

    @Override
    public void resume() {
        if (childView != null) {
            childView.resume();
        }
    }

    @Override
    public void pause() {
        if (childView != null) {
            childView.pause();
        }
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        if (childView != null) {
            childView.changeDarkMode(isDarkMode);
        }
    }

    /**
     * Turning no-image mode on acts at once on the child. Turning it off needs a non-null ad and
     * only refreshes the child once the resource task finishes.
     */
    @Override
    public void changeNoImageMode(boolean noImageMode) {
        if (noImageMode) {
            if (null != childView) {
                childView.changeNoImageMode();
            }
        } else {
            if (null != ad) {
                // The task runs on the shared executor; progress reports are ignored and only
                // completion is acted on.
                ThreadUtils.submitOnExecutor(new ResourceTask(false, ad, new ResourceTaskListener() {
                    @Override
                    public void onProgress(NativeAd thirdNativeAd, int resourceType, long resourceSize) {

                    }

                    @Override
                    public void onComplete(final NativeAd thirdNativeAd) {
                        // Completion comes from the task submitted to the executor, so the view
                        // update is posted to the main looper before the child is touched.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != childView) {
                                    childView.setResource();
                                }
                            }
                        });
                    }

                }));
            }
        }
    }


    @Override
    public void setMediaListener(MediaListener mediaListener) {
        if (childView != null) {
            childView.setMediaListener(mediaListener);
        }

    }


    @Override
    public void showNetworkTrafficTips() {
        if (childView != null) {
            childView.showNetworkTrafficTips();
        }
    }

    @Override
    public void highlightDisappearsReport(long showTime, long clickCount, long displayDurationArea) {
        if (childView != null) {
            childView.highlightDisappearsReport(showTime, clickCount, displayDurationArea);
        }
    }

    /**
     * Only the child is destroyed here; the ad object is not.
     */
    @Override
    public void destroy() {
        if (childView != null) {
            childView.destroy();
        }
    }

    @Override
    public void setScreenOn(boolean keep) {

    }

    @Override
    public View getFeedBackShowView() {
        if (childView != null) {
            return childView.getFeedBackShowView();
        }
        return null;
    }

    @Override
    public View getVideoView() {
        if (childView != null) {
            return childView.getBiddingVideoView();
        }
        return null;
    }

}
