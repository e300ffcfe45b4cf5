/*
 * Builds a bidding ad card from the ad's first material: a video view when that material's video
 * flag is set, then a bottom bar chosen by scene type, then a divider line. Video events are
 * relayed to the inherited mediaListener, and close clicks go to closeListener and also release
 * the video. The feedback dialog's show and dismiss events toggle the video's feedback state.
 * Lifecycle calls and mode switches reach the video view only when one exists, so each method
 * tolerates a missing video view, and the bottom-bar methods tolerate a missing bar.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bidding;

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
import com.vivo.adsdk.ads.unified.nativead.view.video.BaseNativeExpressVideoView;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;

public class BiddingDefaultView extends BaseNativeExpressChildView {
    private BaseNativeExpressVideoView nativeExpressVideoView;
    private DefaultBottomView defaultBottomView;

    public BiddingDefaultView(final Context context, ADModel adModel, boolean isAddBottomView, String adSign, String adLabel,
                              String adLabelColor, String startDown, String iconUrl, String source, boolean isNoImageMode,
                              int imageCount, boolean isDarkMode, int mediaSceneType, boolean isAutoPlay, int imageSize,
                              PlayCondition playCondition, String invokeMethod) {
        super(context, adModel, isDarkMode, mediaSceneType, isAutoPlay, imageSize);
        // get(0) needs at least one material; with an empty list nothing is built.
        final ADMaterial material = adModel.getMaterials().get(0);
        // When the material is null, neither the bottom bar nor the video view is created. Methods
        // that use defaultBottomView will then return null or do nothing.
        if (material != null) {
            // Scene type 0 uses the feed-scene bottom bar; any other value uses the video-feed
            // one.
            if (mediaSceneType == 0) {
                defaultBottomView = new BiddingDefaultFeedSceneBottomView(context);
            } else {
                defaultBottomView = new BiddingDefaultVideoFeedBottomView(context);
            }
            defaultBottomView.setMediaSceneType(mediaSceneType);
            // A material without the video flag gets only the bottom bar; video-related methods
            // then do nothing or fall back to the base class.
            if (material.getVideoFlag()) {
                nativeExpressVideoView = new BaseNativeExpressVideoView(context, adModel, isNoImageMode, imageCount
                        , isDarkMode, mediaSceneType, isAutoPlay, playCondition, invokeMethod);
                addView(nativeExpressVideoView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                // Each relay reads mediaListener when the event fires, so events raised before a
                // listener is set are dropped.
                nativeExpressVideoView.setMediaListener(new MediaListener() {
                    @Override
                    public void onVideoStart() {
                        if (mediaListener != null) {
                            mediaListener.onVideoStart();
                        }
                    }

                    @Override
                    public void onVideoPlay() {
                        if (mediaListener != null) {
                            mediaListener.onVideoPlay();
                        }
                    }

                    @Override
                    public void onVideoPause() {
                        if (mediaListener != null) {
                            mediaListener.onVideoPause();
                        }
                    }

                    @Override
                    public void onVideoCompletion() {
                        if (mediaListener != null) {
                            mediaListener.onVideoCompletion();
                        }
                    }

                    @Override
                    public void onVideoError(AdError videoError) {
                        if (mediaListener != null) {
                            mediaListener.onVideoError(videoError);
                        }
                    }

                    @Override
                    public void onVideoCached() {
                        if (mediaListener != null) {
                            mediaListener.onVideoCached();
                        }
                    }

                    @Override
                    public void onVideoNoNetError(AdError videoNoNetError) {
                        if (mediaListener != null) {
                            mediaListener.onVideoNoNetError(videoNoNetError);
                        }
                    }
                });
                // This close listener is attached only on the video path, so a non-video card's
                // bottom bar gets no close listener from this class.
                defaultBottomView.setCloseListener(new BaseBottomView.CloseListener() {
                    @Override
                    public void onCloseClick() {
                        if (closeListener != null) {
                            closeListener.onCloseClick();
                            // The video is released after the outer listener runs, and only when a
                            // closeListener exists.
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
                        if (closeListener != null) {
                            return closeListener.getFeedbackLocation();
                        }
                        // With no listener, the feedback location falls back to 0.
                        return 0;
                    }

                    @Override
                    public void onCustomFeedback(View view) {
                        if (closeListener != null) {
                            closeListener.onCustomFeedback(view);
                        }
                    }
                });
                // The video is told to show feedback while the bottom bar's dialog is open and to
                // close it on dismiss, mirroring setIsCustomFeedbackShow.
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
            // The bottom bar receives adLabel as its sign text.
            defaultBottomView.setAdData(adModel, isAddBottomView, adLabel);
            addView(defaultBottomView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addLineView();
        }
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        // The base class updates first, then the video view, then the bottom bar, which also takes
        // the scene type.
        super.changeDarkMode(isDarkMode);
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.changeDarkMode(isDarkMode);
        }
        if (defaultBottomView != null) {
            defaultBottomView.changeDarkMode(mediaSceneType, isDarkMode);
        }
    }

    @Override
    public void changeNoImageMode(boolean isNoImageMode) {
        // No-image mode only affects the video view; without one, this does nothing.
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.changeNoImageMode(isNoImageMode);
        }
    }

    @Override
    public void showNetworkTrafficTips() {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.showNetworkTrafficTips();
        }
    }

    @Override
    public int getCurrentPosition() {
        // Without a video view, the position comes from the base class.
        if (nativeExpressVideoView != null) {
            return nativeExpressVideoView.getCurrentPosition();
        } else {
            return super.getCurrentPosition();
        }
    }


    @Override
    public String getVideoUrl() {
        if (nativeExpressVideoView != null) {
            // The value comes from the video view's getPicUrl; without a video view, the base
            // class answers.
            return nativeExpressVideoView.getPicUrl();
        } else {
            return super.getVideoUrl();
        }
    }


    @Override
    public void prepare() {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.prepare();
        }
    }

    @Override
    public void pause() {
        // The image progress bar countdown stops before the video pauses; instanceof is also false
        // when mProgressBar is null.
        if (mProgressBar instanceof ImageProgressBar) {
            ((ImageProgressBar) mProgressBar).stopCountDown();
        }
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.pause();
        }
    }

    @Override
    public void resume() {
        // Resume restarts the countdown and then calls start on the video, not prepare.
        if (mProgressBar instanceof ImageProgressBar) {
            ((ImageProgressBar) mProgressBar).startCountDown();
        }
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.start();
        }
    }

    @Override
    public void destroyNotRemoveView() {
        // Base-class teardown runs first, then the video player is released while the view stays
        // attached.
        super.destroyNotRemoveView();
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.release();
        }
    }

    @Override
    public TextView getButton() {
        // Null when the first material was null, because no bottom bar was built.
        if (defaultBottomView == null) {
            return null;
        }
        return defaultBottomView.getButton();
    }

    @Override
    public void setCustomFeedback(boolean isShow) {
        if (defaultBottomView != null) {
            defaultBottomView.setCustomFeedback(isShow);
        }
    }

    @Override
    public void setIsCustomFeedbackShow(boolean isShow) {
        // Without a video view, feedback visibility requests are ignored.
        if (nativeExpressVideoView == null) {
            return;
        }
        if (isShow) {
            nativeExpressVideoView.showFeedback();
        } else {
            nativeExpressVideoView.closeFeedback();
        }
    }

    @Override
    public View getFeedBackShowView() {
        // Like getButton, this returns null when the first material was null, because no bottom bar
        // exists then.
        if (defaultBottomView == null) {
            return null;
        }
        return defaultBottomView.getFeedBackShowView();
    }

    @Override
    public void cancelNegativeFeedback() {
        // Does nothing when no bottom bar was built.
        if (defaultBottomView != null) {
            defaultBottomView.cancelNegativeFeedback();
        }
    }
}
