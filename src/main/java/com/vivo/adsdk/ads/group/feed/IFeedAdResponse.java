/*
 * Mostly read-only getters over one loaded ad, with registerView as the single call that ties it
 * to the media's views.
 */
package com.vivo.adsdk.ads.group.feed;

import android.graphics.Bitmap;
import android.view.View;

import com.vivo.adsdk.ads.view.VivoNativeAdContainer;

import java.util.List;

/**
 * 一条信息流广告的数据与交互：素材、文案、来源，以及把媒体的视图注册为广告视图。
 */
public interface IFeedAdResponse {
    Object getAdData();

    Bitmap getAdLogo();

    int getAdStyle();

    int getAppStatus();

    String getDesc();

    String getIconUrl();

    int[] getMaterialDimensions();

    int getMaterialMode();

    List<String> getMaterialUrls();

    String getPositionId();

    String getPreImageUrl();

    String getReqId();

    int getSourceType();

    String getTitle();

    String getToken();

    boolean hasDeeplink();

    /**
     * Takes separate lists of clickable and creative views plus the logo view, all inside the
     * given container.
     */
    void registerView(VivoNativeAdContainer container, List<View> clickableViews, List<View> creativeViews,
                      View adLogoView);
}
