/*
 * Builds a video ad row: a DescriptionNativeExpressVideoView above a bottom bar chosen by media
 * scene. Playback, animation and description calls go to the video child, while the button,
 * feedback and close events go through the bottom bar. initView creates both children and wires
 * three relays: video events to the base class's mediaListener, bar close events to its
 * closeListener, and the bar's feedback dialog show and dismiss to the video's showFeedback and
 * closeFeedback. Closing or marking the ad not interested also releases the video, and
 * destroyNotRemoveView releases it after base cleanup.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.ads.unified.nativead.DialogShowListener;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.nativead.PopupWindowDismissListener;
import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultFeedSceneBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultVideoFeedBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.description.PointDescriptionView;
import com.vivo.adsdk.ads.unified.nativead.view.video.BaseNativeExpressVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.video.DescriptionNativeExpressVideoView;
import com.vivo.adsdk.common.model.ADModel;

/**
 * @Description 视频广告（底部视图为圈圈图标）
 */
public class DescriptionVideoView extends BaseNativeExpressChildView {

    /**
     * Kept so initView can pass it to the video child's constructor; it holds whatever value the
     * field has when initView runs.
     */
    private PlayCondition mPlayCondition;
    // 视频view
    private DescriptionNativeExpressVideoView nativeExpressVideoView;
    // 底部布局
    private DefaultBottomView defaultBottomView;

    /**
     * Video ad row with a bottom bar. The play condition is stored after super() returns, so if
     * the base constructor runs initView, mPlayCondition is still null when the video view is
     * created; the condition is handed to the video view here.
     */
    public DescriptionVideoView(Context context, ADModel model, boolean isMediaControl, int mediaType,
            boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, int styleType,
            PlayCondition playCondition) {
        super(context, model, isMediaControl, mediaType, isNoImageMode, mediaSceneType, isDarkMode, styleType);
        mPlayCondition = playCondition;
        nativeExpressVideoView.setPlayCondition(playCondition);
    }

    @Override
    public TextView getButton() {
        // Unchecked dereference: valid only after initView has built the bottom bar.
        return defaultBottomView.getButton();
    }

    @Override
    public int getCurrentPosition() {
        // Until the video child exists, the position comes from the base class.
        if (nativeExpressVideoView != null) {
            return nativeExpressVideoView.getCurrentPosition();
        }
        return super.getCurrentPosition();
    }

    @Override
    public PointDescriptionView getDescriptionView() {
        if (nativeExpressVideoView != null) {
            return nativeExpressVideoView.getDescriptionView();
        }
        return super.getDescriptionView();
    }

    @Override
    public void prepare() {
        // No-op before initView; the base class's prepare is not called.
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.prepare();
        }
    }

    @Override
    public void resume() {
        if (nativeExpressVideoView != null) {
            // Resume maps to the video child's start call; there is no separate resume on the
            // child.
            nativeExpressVideoView.start();
        }
    }

    @Override
    public void pause() {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.pause();
        }
    }

    @Override
    public String getVideoUrl() {
        if (nativeExpressVideoView != null) {
            // The value comes from the video child's getPicUrl, not from a separate video URL
            // getter.
            return nativeExpressVideoView.getPicUrl();
        }
        return super.getVideoUrl();
    }

    @Override
    public void destroyNotRemoveView() {
        // Base cleanup runs before the video player is released.
        super.destroyNotRemoveView();
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.release();
        }
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        super.changeDarkMode(isDarkMode);
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.changeDarkMode(isDarkMode);
        }
        if (defaultBottomView != null) {
            // The bar also receives mediaSceneType alongside the dark-mode flag.
            defaultBottomView.changeDarkMode(mediaSceneType, isDarkMode);
        }
    }

    @Override
    public void changeNoImageMode(boolean isNoImageMode) {
        // Only the video child is told; neither the base class nor the bottom bar is updated here.
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.changeNoImageMode(isNoImageMode);
        }
    }

    @Override
    public void cancelNegativeFeedback() {
        if (defaultBottomView != null) {
            defaultBottomView.cancelNegativeFeedback();
        }
    }

    @Override
    public void cancelAnimation() {
        if (null != nativeExpressVideoView) {
            nativeExpressVideoView.cancelAnimation();
        }
    }

    @Override
    public void startAnimation() {
        if (null != nativeExpressVideoView) {
            // Cancelling first means a call made while an animation is running starts it over from
            // a cancelled state.
            nativeExpressVideoView.cancelAnimation();
            nativeExpressVideoView.startAnimation();
        }
    }

    @Override
    public void showNetworkTrafficTips() {
        if (nativeExpressVideoView != null) {
            // Forwarded only to the video child; it is ignored until that child exists.
            nativeExpressVideoView.showNetworkTrafficTips();
        }
    }

    @Override
    public View getFeedBackShowView() {
        // No null check: the bottom bar exists only after initView, so calling this earlier fails.
        return defaultBottomView.getFeedBackShowView();
    }

    @Override
    protected void initView(Context context, ADModel model, int styleType) {
        // Base setup runs before any child is added to this view.
        super.initView(context, model, styleType);
        // 创建视频view
        nativeExpressVideoView = new DescriptionNativeExpressVideoView(context, model, isMediaControl, mediaType,
                isNoImageMode, mediaSceneType, isDarkMode, mPlayCondition);
        // The video goes first and the bottom bar and line view after it, and the layout follows
        // that order.
        addView(nativeExpressVideoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Relays each player event to the base class's mediaListener, read when the event fires,
        // so events that arrive before a listener is set are dropped.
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
            public void onVideoError(AdError error) {
                if (mediaListener != null) {
                    mediaListener.onVideoError(error);
                }
            }

            @Override
            public void onVideoNoNetError(AdError error) {
                if (mediaListener != null) {
                    mediaListener.onVideoNoNetError(error);
                }
            }

            @Override
            public void onVideoCached() {
                if (mediaListener != null) {
                    mediaListener.onVideoCached();
                }
            }
        });

        // 0: feed scene
        if (mediaSceneType == 0) {
            // mediaSceneType 0 picks the feed-scene bar; any other value, for example 2, picks the
            // video-feed bar.
            defaultBottomView = new DefaultFeedSceneBottomView(context);
        } else {
            defaultBottomView = new DefaultVideoFeedBottomView(context);
        }
        //noinspection WrongConstant
        defaultBottomView.setMediaSceneType(mediaSceneType);
        // The bar gets the same ADModel as the video child, so both show data from one ad.
        defaultBottomView.setAdData(model);

        // Close events are relayed to the outer closeListener read at click time; the two closing
        // actions also release the player.
        defaultBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            @Override
            public int getFeedbackLocation() {
                if (DescriptionVideoView.this.closeListener != null) {
                    return DescriptionVideoView.this.closeListener.getFeedbackLocation();
                }
                // With no outer listener set, the feedback location defaults to 0.
                return 0;
            }

            @Override
            public void onCloseClick() {
                if (DescriptionVideoView.this.closeListener != null) {
                    DescriptionVideoView.this.closeListener.onCloseClick();
                    // The release runs only after the outer listener has been told, and only when
                    // one exists; with no listener, the video is not released.
                    nativeExpressVideoView.release();
                }
            }

            @Override
            public void onCustomFeedback(View view) {
                if (DescriptionVideoView.this.closeListener != null) {
                    DescriptionVideoView.this.closeListener.onCustomFeedback(view);
                }
            }

            @Override
            public void onNotInterestedCloseClick() {
                if (DescriptionVideoView.this.closeListener != null) {
                    DescriptionVideoView.this.closeListener.onNotInterestedCloseClick();
                    // Same rule as a plain close: the player is released only when an outer
                    // listener is present.
                    nativeExpressVideoView.release();
                }
            }
        });
        // While the bar's feedback dialog is showing, the video child is switched over through
        // showFeedback; the dismiss listener below reverses this with closeFeedback.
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

        addView(defaultBottomView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addLineView();
    }

    @Override
    public void setCustomFeedback(boolean isShowCustomFeedback) {
        if (defaultBottomView != null) {
            // Ignored while the bottom bar has not been created.
            defaultBottomView.setCustomFeedback(isShowCustomFeedback);
        }
    }

    @Override
    public void setIsCustomFeedbackShow(boolean isShow) {
        // Skipped before initView; otherwise true calls showFeedback and false calls
        // closeFeedback, the same pair the bar's dialog listeners drive.
        if (nativeExpressVideoView == null) {
            return;
        }
        if (isShow) {
            nativeExpressVideoView.showFeedback();
        } else {
            nativeExpressVideoView.closeFeedback();
        }
    }
}
