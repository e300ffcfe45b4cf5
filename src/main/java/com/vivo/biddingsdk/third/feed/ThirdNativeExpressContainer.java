/*
 * Container that wraps one express child view and its native ad, and forwards the lifecycle,
 * dark-mode, no-image and media-listener calls to the child. Each call is null-checked before it
 * reaches the child. The prepare, network-tips, highlight-report and screen-on hooks are left
 * empty. Destroy tears down both the child view and the ad.
 */
package com.vivo.biddingsdk.third.feed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;

import feed.bidding.nativead.NativeAd;

public class ThirdNativeExpressContainer extends ThirdNativeAdContainer {
    private BaseNativeExpressChildView childView;
    private NativeAd ad;


    /**
     * The child is added right away at full width and wrapped height, so the container needs no
     * further setup before it is laid out.
     */
    public ThirdNativeExpressContainer(Context context, BaseNativeExpressChildView childExpressView, NativeAd ad) {
        super(context);
        this.childView = childExpressView;
        this.ad = ad;
        addView(childView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

    }

    @Override
    public void prepare() {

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

    @Override
    public void changeNoImageMode(boolean noImageMode) {
        if (childView != null) {
            childView.changeNoImageMode(noImageMode);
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
    }

    @Override
    public void highlightDisappearsReport(long showTime, long clickCount, long displayDurationArea) {
    }

    /**
     * The ad object is destroyed together with the child, so neither should be used again after
     * this call.
     */
    @Override
    public void destroy() {
        if (childView != null) {
            childView.destroy();
        }
        if (ad != null) {
            ad.destroy();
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

    /**
     * Returns the child's bidding video area, or null when no child was supplied.
     */
    @Override
    public View getVideoView() {
        if (childView != null) {
            return childView.getBiddingVideoView();
        }
        return null;
    }


}
