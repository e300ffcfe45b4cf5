/*
 * Contract for a loaded immersive ad. It provides its model, identifiers, token, media URLs and
 * display text, plus methods that attach click or slide handling to host views along with a
 * download button.
 */
package com.vivo.adsdk.ads.immersive;

import com.quadedor.vv.ad.view.AdDownLoadButton;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.adsdk.common.model.ADModel;

import java.util.List;

public interface IImmersiveAdResponse {
    ADModel getADModel();
    void registerAdView(ViewGroup root, List<View> clickViews);
    String getAdUUID();
    String getMaterialUUID();
    String getToken();
    boolean isVideo();
    String getUrl();
    String getPositionID();
    String getVideoUrl();
    String getAvatarUrl();
    String getTitle();
    String getDesc();
    String getSource();
    String getAppName();
    /**
     * The slide variant is deprecated; click registration through registerAdView is the other
     * path.
     */
    @Deprecated
    void registerSlideAdView(List<View> slideViews, final AdDownLoadButton downloadButton); // 滑动按钮 点击
    void registerAdView(List<View> clickViews, final AdDownLoadButton downloadButton); // 普通按钮 click
    boolean isBiddingAd();
}
