/*
 * Declares what a bidding skeleton view exposes to callers: lifecycle calls (pause, resume,
 * destroy, prepare), label animation control, dark and no-image mode switches, screen and traffic
 * notices, the feedback and video views, a media listener, a highlight report and the template
 * type.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bidding;

import android.view.View;

import com.vivo.adsdk.ads.unified.nativead.MediaListener;

/**
 * 竞价骨架接口，对外暴露的方法.
 * 
 */
public interface BiddingNativeViewInterface {

    void pause();

    void resume();

    void destroy();

    boolean playLabelAnimation();

    void cancelLabelAnimation();

    void pauseLabelAnimation();

    void resumeLabelAnimation();

    void changeNoImageMode(boolean isNoImageMode);

    void changeDarkMode(boolean isDarkMode);

    View getFeedBackShowView();

    void setScreenOn(boolean isScreenOn);

    void showNetworkTrafficTips();

    View getVideoView();

    void setMediaListener(MediaListener mediaListener);

    void prepare();

    void highlightDisappearsReport(long marker, long scene, long duration);

    int getTemplateType();

}
