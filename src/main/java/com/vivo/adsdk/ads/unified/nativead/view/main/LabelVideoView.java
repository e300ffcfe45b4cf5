/*
 * Builds a feed ad card from a labelled video player and a default bottom bar, and routes calls
 * between them and the host. initView creates the video view and gives it a MediaListener that
 * forwards playback events to the inherited mediaListener. It then picks the bottom bar by
 * mediaSceneType and wires the bar's close, dialog-show and dialog-dismiss callbacks back to the
 * video view and the inherited closeListener. Later lifecycle, theme, image-mode and teardown
 * calls go to whichever child owns that concern, mostly behind a null check on that child.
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
import com.vivo.adsdk.ads.unified.nativead.view.LabelView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultFeedSceneBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultVideoFeedBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.video.LabelNativeExpressVideoView;
import com.vivo.adsdk.common.model.ADModel;

public class LabelVideoView extends BaseNativeExpressChildView {
    /**
     * Created in initView; playback, label, position and feedback-overlay calls are all delegated
     * to it.
     */
    private LabelNativeExpressVideoView nativeExpressVideoView;
    /**
     * Holds either the feed-scene or the video-feed variant, chosen in initView by mediaSceneType.
     */
    private DefaultBottomView defaultBottomView;
    private PlayCondition mPlayCondition;

    /**
     * The play condition is stored after super() returns, so initView, which the base constructor
     * runs, sees mPlayCondition still null; the condition is handed to the video view here.
     */
    public LabelVideoView(Context context, ADModel adModel, int ratio, boolean isMediaControl, int errorTips, boolean isNoImageMode, int mediaSceneType, boolean isDarkMode, int labelLocation, PlayCondition playCondition) {
        super(context, adModel, ratio, isMediaControl, errorTips, isNoImageMode, mediaSceneType, isDarkMode, labelLocation);
        mPlayCondition = playCondition;
        nativeExpressVideoView.setPlayCondition(playCondition);
    }

    @Override
    protected void initView(final Context context, ADModel adModel, int labelLocation) {
        super.initView(context, adModel, labelLocation);
        // Reads the inherited field this.labelLocation, not the labelLocation parameter of the
        // same name, and passes mPlayCondition as it stands at this moment.
        nativeExpressVideoView = new LabelNativeExpressVideoView(context, adModel, this.labelLocation, isMediaControl, mediaType, isNoImageMode, mediaSceneType, isDarkMode, mPlayCondition);
        LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(nativeExpressVideoView, videoParams);
        // Each callback forwards only when the host has set mediaListener; an event that fires
        // before that is dropped, since nothing here queues it.
        nativeExpressVideoView.setMediaListener(new MediaListener() {

            @Override
            public void onVideoStart() {
                if (null != mediaListener) {
                    mediaListener.onVideoStart();
                }
            }

            @Override
            public void onVideoError(AdError error) {
                if (null != mediaListener) {
                    mediaListener.onVideoError(error);
                }

            }

            @Override
            public void onVideoPlay() {
                if (null != mediaListener) {
                    mediaListener.onVideoPlay();
                }
            }

            @Override
            public void onVideoPause() {
                if (null != mediaListener) {
                    mediaListener.onVideoPause();
                }
            }

            @Override
            public void onVideoCached() {
                if (null != mediaListener) {
                    mediaListener.onVideoCached();
                }
            }

            @Override
            public void onVideoCompletion() {
                if (null != mediaListener) {
                    mediaListener.onVideoCompletion();
                }
            }

            @Override
            public void onVideoNoNetError(AdError error) {

            }
        });

        //bottom
        if (mediaSceneType == 0) {
            // Scene type 0 gets the feed-scene bar; every other value, negatives included, falls
            // to the video-feed bar below.
            defaultBottomView = new DefaultFeedSceneBottomView(context);
        } else {
            defaultBottomView = new DefaultVideoFeedBottomView(context);
        }
        defaultBottomView.setMediaSceneType(mediaSceneType);
        defaultBottomView.setAdData(adModel);
        // Both close paths release the player only after a closeListener is set; with no listener
        // the click does nothing and the player is not released.
        defaultBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            @Override
            public void onCloseClick() {
                if (null != closeListener) {
                    closeListener.onCloseClick();
                    nativeExpressVideoView.release();
                }
            }

            @Override
            public void onNotInterestedCloseClick() {
                if (null != closeListener) {
                    closeListener.onNotInterestedCloseClick();
                    nativeExpressVideoView.release();
                }
            }

            @Override
            public void onCustomFeedback(View popularCustomFeedbackView) {
                if (null != closeListener) {
                    closeListener.onCustomFeedback(popularCustomFeedbackView);
                }
            }

            // Falls back to location 0 when no closeListener is set.
            @Override
            public int getFeedbackLocation() {
                if (null != closeListener) {
                    return closeListener.getFeedbackLocation();
                }
                return 0;
            }
        });
        // Opening the bar's feedback dialog puts the player into its feedback state and the
        // dismiss listener below takes it out, so the two must stay paired.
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

        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(defaultBottomView, bottomParams);

        // The order of addView calls fixes child order: player first, bottom bar next, then
        // whatever addLineView adds.
        addLineView();
    }

    @Override
    public void pause() {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.pause();
        }
    }

    /**
     * Resuming calls start() on the player; there is no separate resume step.
     */
    @Override
    public void resume() {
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

    /**
     * Applies the same showFeedback/closeFeedback mapping as the dialog listeners, for when the
     * host shows its own feedback UI; a missing player makes it a no-op.
     */
    @Override
    public void setIsCustomFeedbackShow(boolean isShowOnScreen) {
        if (nativeExpressVideoView == null) {
            return;
        }
        if (isShowOnScreen) {
            nativeExpressVideoView.showFeedback();
        } else {
            nativeExpressVideoView.closeFeedback();
        }
    }

    @Override
    public String getVideoUrl() {
        // Returns the player's getPicUrl value; the base result is used only when no player
        // exists.
        if (null != nativeExpressVideoView) {
            return nativeExpressVideoView.getPicUrl();
        }
        return super.getVideoUrl();
    }

    @Override
    public int getCurrentPosition() {
        if (null != nativeExpressVideoView) {
            return nativeExpressVideoView.getCurrentPosition();
        }
        return super.getCurrentPosition();
    }

    @Override
    public void changeNoImageMode(boolean isNoImageMode) {
        if (null != nativeExpressVideoView) {
            nativeExpressVideoView.changeNoImageMode(isNoImageMode);
        }
    }

    @Override
    public void changeDarkMode(boolean isDarkMode) {
        // Base view first, then the player, then the bottom bar, which is also given
        // mediaSceneType.
        super.changeDarkMode(isDarkMode);
        if (null != nativeExpressVideoView) {
            nativeExpressVideoView.changeDarkMode(isDarkMode);
        }
        if (null != defaultBottomView) {
            defaultBottomView.changeDarkMode(mediaSceneType, isDarkMode);
        }
    }

    @Override
    public void destroyNotRemoveView() {
        // Runs the base teardown before releasing the player.
        super.destroyNotRemoveView();
        if (null != nativeExpressVideoView) {
            nativeExpressVideoView.release();
        }
    }

    @Override
    public LabelView getLabelView() {
        if (null != nativeExpressVideoView) {
            return nativeExpressVideoView.getLabelView();
        }
        return super.getLabelView();
    }

    @Override
    public View getFeedBackShowView() {
        // No null check: calling this before initView has built defaultBottomView throws
        // NullPointerException, and the same holds for getButton.
        return defaultBottomView.getFeedBackShowView();
    }

    @Override
    public TextView getButton() {
        return defaultBottomView.getButton();
    }

    @Override
    public void showNetworkTrafficTips() {
        if (null != nativeExpressVideoView) {
            nativeExpressVideoView.showNetworkTrafficTips();
        }
    }

    @Override
    public void setCustomFeedback(boolean customFeedback) {
        // Custom-feedback mode lives in the bottom bar, so only it is told.
        if (null != defaultBottomView) {
            defaultBottomView.setCustomFeedback(customFeedback);
        }
    }

    @Override
    public void cancelNegativeFeedback() {
        if (null != defaultBottomView) {
            defaultBottomView.cancelNegativeFeedback();
        }
    }
}
