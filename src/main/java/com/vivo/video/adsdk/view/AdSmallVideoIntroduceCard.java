/*
 * A FrameLayout introduce card for small-video ads. It accepts listeners, bound view data,
 * playback progress, video state changes, live and comment flags, monitor reports, scroll and
 * landing-page events, but every one of these methods has an empty body, so none of them stores or
 * shows anything. The two boolean queries always return false. The constructors only forward to
 * FrameLayout.
 */
package com.vivo.video.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

import view.holder.AdObject;
import view.holder.CommentAreaListener;
import view.holder.JumpDetailListener;
import view.holder.VideoAdInteractionListener;
import view.holder.ViewHolder;

public class AdSmallVideoIntroduceCard extends FrameLayout {
    public AdSmallVideoIntroduceCard(Context context) {
        super(context);
    }

    public AdSmallVideoIntroduceCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSmallVideoIntroduceCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setJumpDetailListener(JumpDetailListener jumpDetailListener) {
    }

    public void setVideoAdInteractionListener(VideoAdInteractionListener videoAdInteractionListener) {
    }

    public void setCommentAreaListener(CommentAreaListener commentAreaListener) {
    }

    public void bindAdViewParams(ViewHolder adItem) {
    }

    public void showNativeFeedBack() {
    }

    public void dismissAdFeedBack() {
    }

    public void showNativeAnchorCardAnimation(boolean visiblePage) {
    }

    /**
     * Always false, so callers never see a float view as shown by this card.
     */
    public boolean isShowFloatView() {
        return false;
    }

    /**
     * Position and duration are both ignored, so no progress-based behavior follows from these
     * updates.
     */
    public void onPlayPositionUpdate(int position, int duration) {
    }

    public void onVideoStateChange(int state, long timestamp) {
    }

    public void setIsClickComment(boolean commentStatus) {
    }

    public void setAdsLiveState(boolean adsIsLiveStatus) {
    }

    /**
     * The extra parameters and the report type are dropped, and nothing is sent.
     */
    public void reportMonitor(Map<String, String> extraParams, int reportType) {
    }

    /**
     * Always false, so bottom comment clicks are never blocked by this card.
     */
    public boolean isBlockBottomCommentClick() {
        return false;
    }

    public void onAdScrollEnd() {
    }

    public void onAdEventOpenLandingPage(int impressMode) {
    }

    public void onAdEventOpenLandingPage(int impressMode, AdObject adObject, int buttonType) {
    }

    public void dealDynamicCard(boolean visiblePage, boolean visibleToUser) {
    }

    public void onAdVisibilityChanged(boolean visiblePage, boolean visibleToUser) {
    }

}
