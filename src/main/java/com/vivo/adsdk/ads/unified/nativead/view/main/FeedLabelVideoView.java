/*
 * Builds a feed ad view that stacks an optional video player above a bottom bar and a divider
 * line, then routes the base class's lifecycle, animation, theme and feedback calls to those
 * children. The constructor reads the first ad material: if it is null no child is added, and if
 * its video flag is off only the bottom bar is added. In the video case, video events go to the
 * base class's mediaListener and bottom-bar close actions go to its closeListener. Opening or
 * dismissing the bottom bar's feedback dialog shows or hides the video view's feedback overlay.
 * Every delegating method checks its child for null, so missing children turn those calls into
 * no-ops or base-class fallbacks.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.ads.unified.nativead.DialogShowListener;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.nativead.PopupWindowDismissListener;
import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.ImageProgressBar;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultFeedSceneBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.video.LabelExpressVideoView;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;

public class FeedLabelVideoView extends BaseNativeExpressChildView {

    /**
     * Set only when the first material has its video flag on; stays null otherwise, which drives
     * each fallback below.
     */
    private LabelExpressVideoView nativeExpressVideoView;

    /**
     * Set whenever the first material is non-null, whether or not a video is present.
     */
    private DefaultBottomView defaultBottomView;

    public FeedLabelVideoView(Context context, ADModel adModel, boolean isAutoPlay, int playTime,
                              boolean isNoImageMode, int mediaScene, boolean isDarkMode, int corner, PlayCondition playCondition) {
        super(context, adModel, isNoImageMode, mediaScene, isDarkMode, corner, true);
        // Only the first material decides the layout. If it is null, neither child is created and
        // the view holds only what the base constructor added.
        ADMaterial adMaterial = (ADMaterial) adModel.getMaterials().get(0);
        if (adMaterial != null) {
            defaultBottomView = new DefaultFeedSceneBottomView(context);
            defaultBottomView.setMediaSceneType(mediaScene);
            // Without the video flag, the listeners below are never registered, so the bottom bar
            // gets no close, dialog-show or dismiss listener from this class.
            if (adMaterial.getVideoFlag()) {
                nativeExpressVideoView = new LabelExpressVideoView(context, adModel, isAutoPlay, playTime, isNoImageMode, mediaScene, isDarkMode, playCondition, "");
                // Added before the bottom bar, so the video view comes first in child order.
                addView(nativeExpressVideoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Each callback reads mediaListener when the event fires, not at construction. A
                // listener set on this view later still receives events, and events are dropped
                // while it is null.
                nativeExpressVideoView.setMediaListener(new MediaListener() {
                    @Override
                    public void onVideoStart() {
                        if (mediaListener != null) {
                            mediaListener.onVideoStart();
                        }
                    }

                    @Override
                    public void onVideoPause() {
                        if (mediaListener != null) {
                            mediaListener.onVideoPause();
                        }
                    }

                    @Override
                    public void onVideoPlay() {
                        if (mediaListener != null) {
                            mediaListener.onVideoPlay();
                        }
                    }

                    @Override
                    public void onVideoCompletion() {
                        if (mediaListener != null) {
                            mediaListener.onVideoCompletion();
                        }
                    }

                    @Override
                    public void onVideoError(AdError e) {
                        if (mediaListener != null) {
                            mediaListener.onVideoError(e);
                        }
                    }

                    @Override
                    public void onVideoCached() {
                        if (mediaListener != null) {
                            mediaListener.onVideoCached();
                        }
                    }

                    @Override
                    public void onVideoNoNetError(AdError e) {
                        if (mediaListener != null) {
                            mediaListener.onVideoNoNetError(e);
                        }
                    }
                });
                // After forwarding a close, the video player is released, but only when a
                // closeListener exists. With no listener the click neither reaches anyone nor
                // stops playback.
                defaultBottomView.setCloseListener(new BaseBottomView.CloseListener() {
                    @Override
                    public void onCloseClick() {
                        if (closeListener != null) {
                            closeListener.onCloseClick();
                            nativeExpressVideoView.release();
                        }
                    }

                    @Override
                    public void onNotInterestedCloseClick() {
                        if (closeListener != null) {
                            closeListener.onNotInterestedCloseClick();
                            nativeExpressVideoView.release();
                        }
                    }

                    @Override
                    public int getFeedbackLocation() {
                        // Falls back to 0 when no closeListener is attached.
                        int location = 0;
                        if (closeListener != null) {
                            location = closeListener.getFeedbackLocation();
                        }
                        return location;
                    }

                    @Override
                    public void onCustomFeedback(View view) {
                        if (closeListener != null) {
                            closeListener.onCustomFeedback(view);
                        }
                    }
                });
                // Keeps the video view's feedback overlay in step with the bottom bar's dialog:
                // shown on open, closed again by the dismiss listener below.
                defaultBottomView.setDialogShowListener(new DialogShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        nativeExpressVideoView.showFeedback();
                    }
                });
                defaultBottomView.setDialogDismissListener(new PopupWindowDismissListener() {
                    @Override
                    public void onDismiss() {
                        nativeExpressVideoView.closeFeedback();
                    }
                });

            }

            // Runs for both video and non-video materials, so the bottom bar is always filled with
            // ad data and placed after the video view, followed by the divider line.
            defaultBottomView.setAdData(adModel);
            addView(defaultBottomView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            addLineView();
        }
    }

    @Override
    public String getVideoUrl() {
        // Returns the video view's getPicUrl value, not a URL from the base class, whenever a
        // video view exists.
        if (nativeExpressVideoView != null) {
            return nativeExpressVideoView.getPicUrl();
        }

        return super.getVideoUrl();
    }

    @Override
    public void pause() {
        // The countdown on the inherited progress bar is stopped only when it is an
        // ImageProgressBar; other progress bar types are left untouched.
        if (mProgressBar instanceof ImageProgressBar) {
            ((ImageProgressBar) mProgressBar).stopCountDown();
        }
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.pause();
        }

    }

    @Override
    public void resume() {
        // Mirrors pause(): restarts the ImageProgressBar countdown and calls start() on the video
        // view, so a paused video resumes here.
        if (mProgressBar instanceof ImageProgressBar) {
            ((ImageProgressBar) mProgressBar).startCountDown();
        }
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.start();
        }
    }

    @Override
    public void prepare() {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.prepare();
        }
    }


    @Override
    public void destroyNotRemoveView() {
        // Base cleanup runs first, then the video player is released. The view itself stays in the
        // hierarchy.
        super.destroyNotRemoveView();
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.release();
        }
    }

    @Override
    public void cancelLabelAnimation() {
        super.cancelLabelAnimation();
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.cancelAnimation();
        }
    }

    @Override
    public boolean playAnimation() {
        // The base result is discarded. The return value comes only from the video view, and is
        // false when there is none.
        super.playAnimation();
        if (nativeExpressVideoView != null) {
            return nativeExpressVideoView.playAnimation();
        }

        return false;
    }

    @Override
    public void resumeAnimation() {
        super.resumeAnimation();
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.resumeAnimation();
        }
    }

    @Override
    public void pauseAnimation() {
        super.pauseAnimation();
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.pauseAnimation();
        }
    }

    @Override
    public int getCurrentPosition() {
        if (nativeExpressVideoView != null) {
            // With no video view, the position comes from the base class instead.
            return nativeExpressVideoView.getCurrentPosition();
        }

        return super.getCurrentPosition();
    }


    @Override
    public View getFeedBackShowView() {
        // Returns null when the first material was null at construction, as no bottom bar exists.
        if (defaultBottomView == null) {
            return null;
        }
        return defaultBottomView.getFeedBackShowView();
    }

    @Override
    public void cancelNegativeFeedback() {
        if (defaultBottomView != null) {
            defaultBottomView.cancelNegativeFeedback();
        }
    }

    @Override
    public TextView getButton() {
        // Like getFeedBackShowView, this returns null when no bottom bar exists.
        if (defaultBottomView == null) {
            return null;
        }
        return defaultBottomView.getButton();
    }

    @Override
    public void changeNoImageMode(boolean isNoImageMode) {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.changeNoImageMode(isNoImageMode);
        }
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        // The bottom bar is also given the inherited mediaSceneType, so it can theme itself per
        // scene as well as per mode.
        super.changeDarkMode(isDarkMode);
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.changeDarkMode(isDarkMode);
        }

        if (defaultBottomView != null) {
            defaultBottomView.changeDarkMode(mediaSceneType, isDarkMode);
        }

    }


    @Override
    public void showNetworkTrafficTips() {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.showNetworkTrafficTips();
        }
    }


    @Override
    public void setIsCustomFeedbackShow(boolean isShow) {
        // Without a video view there is no overlay to toggle, so the request is ignored.
        if(nativeExpressVideoView == null){
            return;
        }
        if(isShow){
            nativeExpressVideoView.showFeedback();
        }else{
            nativeExpressVideoView.closeFeedback();
        }
    }

    @Override
    public void setCustomFeedback(boolean animation) {
        if(defaultBottomView != null){
            defaultBottomView.setCustomFeedback(animation);
        }
    }

    @Override
    public int getTemplateType() {
        // Fixed for every instance, regardless of whether a video view was created.
        return 1;
    }
}
