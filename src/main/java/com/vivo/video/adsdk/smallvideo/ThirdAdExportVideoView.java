/*
 * A FrameLayout that stands in for a third-party small-video ad view. Its listener setters and its
 * event, visibility and binding calls all have empty bodies, so they store nothing and change no
 * display. The query methods return fixed values. The three constructors only forward to
 * FrameLayout.
 */
package com.vivo.video.adsdk.smallvideo;

import adevent.AdInteractionListener;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.video.adsdk.view.AdSmallVideoEndingCard;

import view.holder.AdObject;
import view.holder.CommentAreaListener;
import view.holder.RepeatPlayListener;
import view.holder.ViewHolder;

public class ThirdAdExportVideoView extends FrameLayout {

    public ThirdAdExportVideoView(Context context) {
        super(context);
    }

    public ThirdAdExportVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThirdAdExportVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdInteractionListener(AdInteractionListener adInteractionListener) {
    }

    /**
     * Always returns null, so any caller that uses the ending card must check for null first.
     */
    public AdSmallVideoEndingCard showEndingCard(){
        return null;
    }

    public void showAdSmallVideoIntroduceCard(){
    }

    /**
     * Always false, so callers are never told a float view is showing.
     */
    public boolean isShowFloatView(){
        return false;
    }

    public void showThirdSdkEndingCardCountDown(){
    }

    public void showThirdSdkEndingCardCountDown(String s){
    }

    public void setThirdSdkRepeatPlayListener(RepeatPlayListener repeatPlayListener){
    }

    public void dismissAdFeedBack(){
    }

    public void onAdEventOpenLandingPage(int videoMode){
    }

    public void onAdEventOpenLandingPage(int impressMode, AdObject adObject, int buttonType) {
    }

    public void onAdVisibilityChanged(boolean visiblePage, boolean visibleToUser) {
    }
    public void setCommentAreaListener(CommentAreaListener commentAreaListener) {
    }

    public void bindAdViewParams(ViewHolder adItem) {
    }
}
