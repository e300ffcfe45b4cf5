/*
 * Builds the default feed ad container from the model's first material. It first picks a bottom
 * bar by media scene, then adds one of two bodies. A video material gets a video child with
 * forwarded media events. Any other material gets an image view from AppbarImageChildViewFactory
 * plus an image progress view. The bottom bar and a divider follow the body. In the video branch,
 * close actions also release the video, and the feedback dialog toggles the video's overlay. In
 * the image branch, only close events are forwarded. Later lifecycle and mode calls reach
 * whichever body exists, and pause and resume also stop or start the countdown when mProgressBar
 * is an ImageProgressBar.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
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
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultVideoFeedBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.video.BaseNativeExpressVideoView;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;

/**
 * 默认的信息流广告容器View
 */
public class DefaultView extends BaseNativeExpressChildView {

    /**
     * Set only for video materials; null for image ads and when the first material is null, which
     * the overrides below check before use.
     */
    private BaseNativeExpressVideoView nativeExpressVideoView;
    /**
     * Set only in the image branch, and may stay null if the factory returns no view; the mode
     * overrides check it before touching the factory.
     */
    private View mAppbarImageView;
    private AppbarImageChildViewFactory mAppbarImageChildViewFactory;
    /**
     * Null only when the first material is null, because every other path assigns it before the
     * body is built.
     */
    private DefaultBottomView defaultBottomView;

    public DefaultView(Context context, ADModel model, boolean isAutoPlay, int position, boolean isNoImageMode, int mediaScene, boolean isDarkMode, int style, PlayCondition playCondition) {
        super(context, model, isNoImageMode, mediaScene, isDarkMode, style);

        // 取第一个素材
        ADMaterial material = model.getMaterials().get(0);
        // A null first material leaves the view empty: no body, no bottom bar, no divider.
        // defaultBottomView then stays null, so getButton and getFeedBackShowView return null.
        // get(0) itself throws if the material list is empty.
        if (material == null) {
            return;
        }
        // Scene 0 picks DefaultFeedSceneBottomView; any other value, for example 1, picks
        // DefaultVideoFeedBottomView.
        if(mediaScene == 0) {
            //信息流场景类型
            defaultBottomView = new DefaultFeedSceneBottomView(context);
        }else {
            //视频流场景类型
            defaultBottomView = new DefaultVideoFeedBottomView(context);
        }
        defaultBottomView.setMediaSceneType(mediaScene);
        // The material's video flag alone decides between the video body and the image body; the
        // bottom bar type was already fixed by the scene.
        if (material.getVideoFlag()) {
            // 视频广告
            nativeExpressVideoView = new BaseNativeExpressVideoView(context, model, isAutoPlay, position, isNoImageMode, mediaScene, isDarkMode, playCondition, "");
            addView(nativeExpressVideoView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            nativeExpressVideoView.setMediaListener(new MediaListener() {
                @Override
                public void onVideoCached() {
                    if(mediaListener != null) {
                        mediaListener.onVideoCached();
                    }
                }

                @Override
                public void onVideoCompletion() {
                    if(mediaListener != null) {
                        mediaListener.onVideoCompletion();
                    }
                }

                @Override
                public void onVideoError(AdError error) {
                    if(mediaListener != null) {
                        mediaListener.onVideoError(error);
                    }
                }

                @Override
                public void onVideoNoNetError(AdError error) {
                    if(mediaListener != null) {
                        mediaListener.onVideoNoNetError(error);
                    }
                }

                @Override
                public void onVideoPause() {
                    if(mediaListener != null) {
                        mediaListener.onVideoPause();
                    }
                }

                @Override
                public void onVideoPlay() {
                    if(mediaListener != null) {
                        mediaListener.onVideoPlay();
                    }
                }

                @Override
                public void onVideoStart() {
                    if(mediaListener != null) {
                        mediaListener.onVideoStart();
                    }
                }
            });

            // Forwards close events to the outer closeListener, with 0 as the feedback location
            // when none is set.
            defaultBottomView.setCloseListener(new BaseBottomView.CloseListener() {
                @Override
                public int getFeedbackLocation() {
                    if (closeListener != null) {
                        return closeListener.getFeedbackLocation();
                    }
                    return 0;
                }

                @Override
                public void onCloseClick() {
                    if (closeListener != null) {
                        closeListener.onCloseClick();
                        // The video is released only after the outer listener is notified and only
                        // when one is set; with no listener the video keeps its state.
                        nativeExpressVideoView.release();
                    }
                }

                @Override
                public void onCustomFeedback(View feedBackShowView) {
                    if(closeListener != null) {
                        closeListener.onCustomFeedback(feedBackShowView);
                    }
                }

                @Override
                public void onNotInterestedCloseClick() {
                    if (closeListener != null) {
                        closeListener.onNotInterestedCloseClick();
                        nativeExpressVideoView.release();
                    }
                }
            });

            // The dialog show and dismiss listeners are installed only for video ads, toggling the
            // video's feedback overlay; the image branch sets none.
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
        } else {
            // 图片广告
            mAppbarImageChildViewFactory = new AppbarImageChildViewFactory();
            mAppbarImageView = mAppbarImageChildViewFactory.createAppbarImageView(context, model, position, isNoImageMode, mediaScene, isDarkMode, style);
            // If the factory returns null, nothing is added for the body, but the progress view,
            // bottom bar and divider are still added below.
            if (mAppbarImageView != null) {
                addView(mAppbarImageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                //变换无图与有图模式
                mAppbarImageChildViewFactory.changeNoImageMode(isNoImageMode);
                //变换深色模式与浅色模式
                mAppbarImageChildViewFactory.changeDarkMode(isDarkMode);
            }

            // Only image ads get the progress view and its listener; the video branch adds
            // neither.
            addImageProgressView();
            addImageProgressListener();

            // Same forwarding as the video branch, but there is no video to release after a close.
            defaultBottomView.setCloseListener(new BaseBottomView.CloseListener() {
                @Override
                public int getFeedbackLocation() {
                    if (closeListener != null) {
                        return closeListener.getFeedbackLocation();
                    }
                    return 0;
                }

                @Override
                public void onCloseClick() {
                    if (closeListener != null) {
                        closeListener.onCloseClick();
                    }
                }

                @Override
                public void onCustomFeedback(View feedBackShowView) {
                    if(closeListener != null) {
                        closeListener.onCustomFeedback(feedBackShowView);
                    }
                }

                @Override
                public void onNotInterestedCloseClick() {
                    if (closeListener != null) {
                        closeListener.onNotInterestedCloseClick();
                    }
                }
            });
        }
        // Common to both branches: the ad data is set, the bottom bar is placed under the body,
        // and the divider comes last.
        defaultBottomView.setAdData(model);
        addView(defaultBottomView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addLineView();
    }

    @Override
    public void cancelNegativeFeedback() {
        if(defaultBottomView != null) {
            defaultBottomView.cancelNegativeFeedback();
        }
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        super.changeDarkMode(isDarkMode);
        // Both the view and its factory must exist, so an image ad whose factory returned null, or
        // a video ad, skips this.
        if(mAppbarImageView != null && mAppbarImageChildViewFactory != null) {
            mAppbarImageChildViewFactory.changeDarkMode(isDarkMode);
        }
        if(nativeExpressVideoView != null) {
            nativeExpressVideoView.changeDarkMode(isDarkMode);
        }
        if(defaultBottomView != null) {
            // Passes the inherited mediaSceneType so the bottom bar restyles for the scene chosen
            // at construction.
            defaultBottomView.changeDarkMode(mediaSceneType, isDarkMode);
        }
    }

    @Override
    public void changeNoImageMode(boolean noImageMode) {
        if(mAppbarImageView != null && mAppbarImageChildViewFactory != null) {
            mAppbarImageChildViewFactory.changeNoImageMode(noImageMode);
        }
        if(nativeExpressVideoView != null) {
            nativeExpressVideoView.changeNoImageMode(noImageMode);
        }
    }

    @Override
    public void destroyNotRemoveView() {
        super.destroyNotRemoveView();
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.release();
        }
    }

    @Override
    public TextView getButton() {
        // Null when the first material was null and no bottom bar was built.
        if (defaultBottomView == null) {
            return null;
        }
        return defaultBottomView.getButton();
    }

    @Override
    public int getCurrentPosition() {
        if (nativeExpressVideoView != null) {
            return nativeExpressVideoView.getCurrentPosition();
        }
        // Image ads have no video position, so the base class supplies the value.
        return super.getCurrentPosition();
    }

    @Override
    public View getFeedBackShowView() {
        if (defaultBottomView == null) {
            return null;
        }
        return defaultBottomView.getFeedBackShowView();
    }

    @Override
    public String getVideoUrl() {
        if (nativeExpressVideoView != null) {
            // For video ads the answer comes from the video view's getPicUrl; image ads fall
            // through to the base class.
            return nativeExpressVideoView.getPicUrl();
        }
        return super.getVideoUrl();
    }

    @Override
    public void pause() {
        // The image countdown is stopped only when the progress bar is an ImageProgressBar; other
        // bar types are left alone.
        if(mProgressBar instanceof ImageProgressBar) {
            ImageProgressBar imageProgressBar = (ImageProgressBar) mProgressBar;
            imageProgressBar.stopCountDown();
        }

        if(nativeExpressVideoView != null) {
            nativeExpressVideoView.pause();
        }
    }

    @Override
    public void prepare() {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.prepare();
        }
    }

    @Override
    public void resume() {
        // Restarts the image countdown stopped in pause, then restarts video playback through
        // start().
        if(mProgressBar instanceof ImageProgressBar) {
            ImageProgressBar imageProgressBar = (ImageProgressBar) mProgressBar;
            imageProgressBar.startCountDown();
        }

        if(nativeExpressVideoView != null) {
            nativeExpressVideoView.start();
        }
    }

    @Override
    public void setCustomFeedback(boolean isCustomFeedback) {
        if(defaultBottomView != null) {
            defaultBottomView.setCustomFeedback(isCustomFeedback);
        }
    }

    @Override
    public void setIsCustomFeedbackShow(boolean b) {
        // Image ads have no feedback overlay, so this does nothing for them.
        if(nativeExpressVideoView == null) {
           return;
        }
        if(b) {
            nativeExpressVideoView.showFeedback();
        }else {
            nativeExpressVideoView.closeFeedback();
        }
    }

    @Override
    public void showNetworkTrafficTips() {
        if(nativeExpressVideoView != null) {
            nativeExpressVideoView.showNetworkTrafficTips();
        }
    }
}
