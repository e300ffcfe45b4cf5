/*
 * Supplies a FrameLayout base for bidding native ad views in which every
 * BiddingNativeViewInterface method it overrides either does nothing or returns a neutral value
 * (0, null or false), so subclasses override only the calls they support. The three constructors
 * forward unchanged to the matching FrameLayout constructors.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bidding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.adsdk.ads.unified.nativead.MediaListener;

public abstract class BaseBiddingNativeView extends FrameLayout implements BiddingNativeViewInterface {
    public BaseBiddingNativeView(Context context) {
        super(context);
    }

    public BaseBiddingNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseBiddingNativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getTemplateType() {
        // Subclasses that do not override this report template type 0.
        return 0;
    }

    @Override
    public View getVideoView() {
        // Null tells callers there is no video view, so any caller must handle null.
        return null;
    }

    @Override
    public void prepare() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {

    }

    @Override
    public void changeNoImageMode(boolean isNoImageMode) {

    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {

    }

    @Override
    public void setScreenOn(boolean isScreenOn) {

    }

    @Override
    public View getFeedBackShowView() {
        // Null here means no feedback anchor view exists unless a subclass supplies one.
        return null;
    }

    @Override
    public void showNetworkTrafficTips() {

    }

    public void destroyNotRemoveView() {

    }

    public void startAnimation() {

    }

    public void cancelAnimation() {

    }

    @Override
    public void highlightDisappearsReport(long disappearTime, long showDuration, long durationDisappear) {

    }

    @Override
    public boolean playLabelAnimation() {
        // False reports that no label animation was played.
        return false;
    }

    @Override
    public void pauseLabelAnimation() {

    }

    @Override
    public void resumeLabelAnimation() {

    }

    @Override
    public void cancelLabelAnimation() {

    }
}
