/*
 * Builds a native ad child view that stacks a video player with an ending card above a bottom bar,
 * and holds back the completion report until a countdown ends. When the inner video completes, the
 * view sets isEndingCardShow and posts a message to mHandler, which ticks endingCardShowTime down
 * once per second and only then calls mediaListener.onVideoCompletion; the other media events pass
 * straight to mediaListener. A replay, pause, detach or destroy removes the pending tick. While
 * the countdown runs, pause and resume hide or show the card instead of pausing the video. Close
 * clicks on the bottom bar go to closeListener and release the player.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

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
import com.vivo.adsdk.ads.unified.nativead.view.ending.EndingCardView;
import com.vivo.adsdk.ads.unified.nativead.view.video.EndingNativeExpressVideoView;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;

/**
 * Video view that keeps its ending card on screen for a few seconds after the video completes
 * before reporting completion.
 */

public class EndingCardVideoView extends BaseNativeExpressChildView {
    /**
     * Countdown start in seconds, restored after each finished countdown and on replay.
     */
    private static final int DEFAULT_TIME = 5;
    /**
     * Threshold the count is compared against; reaching it ends the countdown.
     */
    private static final int END_TIME = 0;
    /**
     * Only the countdown uses this message id, so removeMessages(MSG_WHAT) cancels exactly the
     * pending tick.
     */
    private static final int MSG_WHAT = 3;
    /**
     * Milliseconds between ticks.
     */
    private static final int DELAY_TIME = 1000;
    private int endingCardShowTime = DEFAULT_TIME;
    /**
     * True from video completion until the countdown ends or a replay starts; pause and resume
     * branch on it.
     */
    private boolean isEndingCardShow = false;
    private EndingNativeExpressVideoView nativeExpressVideoView;
    private DefaultBottomView defaultBottomView;

    public EndingCardVideoView(Context context, ADModel adModel,
                               boolean isMute, int templateType, boolean isPrepared,
                               int mediaSceneType, boolean isDarkMode,
                               int showType, PlayCondition playCondition) {
        super(context, adModel, isPrepared, mediaSceneType, isDarkMode, showType);
        // Only the first material is checked. When it is null the constructor returns early and
        // both child fields stay null; getButton and getFeedBackShowView then return null.
        final ADMaterial adMaterial = adModel.getMaterials().get(0);
        if (adMaterial == null) return;
        nativeExpressVideoView = new EndingNativeExpressVideoView(context, adModel, isMute, templateType, isPrepared,
                mediaSceneType, isDarkMode, playCondition);
        addView(nativeExpressVideoView, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        nativeExpressVideoView.setMediaListener(new MediaListener() {
            @Override
            public void onVideoCached() {
                if (mediaListener != null) mediaListener.onVideoCached();
            }

            @Override
            public void onVideoCompletion() {
                // mHandler is null after destroyNotRemoveView, so a completion after destroy sets
                // no flag and is never reported.
                if (mHandler != null) {
                    isEndingCardShow = true;
                    // Sent with no delay, so the first decrement happens at once: from 5 the count
                    // goes 4, 3, 2, 1, 0, and completion is reported about four seconds after the
                    // video ends.
                    mHandler.sendEmptyMessage(MSG_WHAT);
                }
            }

            @Override
            public void onVideoError(AdError error) {
                if (mediaListener != null) mediaListener.onVideoError(error);
            }

            @Override
            public void onVideoNoNetError(AdError error) {
                if (mediaListener != null) mediaListener.onVideoNoNetError(error);
            }

            @Override
            public void onVideoPause() {
                if (mediaListener != null) mediaListener.onVideoPause();
            }

            @Override
            public void onVideoPlay() {
                if (mediaListener != null) mediaListener.onVideoPlay();
            }

            @Override
            public void onVideoStart() {
                if (mediaListener != null) mediaListener.onVideoStart();
            }
        });
        nativeExpressVideoView.setReplayListener(new EndingCardView.ReplayListener() {
            @Override
            public void onReplay() {
                if (mHandler != null) {
                    // Cancels the pending tick and resets the flag and count, so the next
                    // completion starts a full countdown and no stale tick reports completion
                    // during the replay.
                    mHandler.removeMessages(MSG_WHAT);
                }
                isEndingCardShow = false;
                endingCardShowTime = DEFAULT_TIME;
            }
        });
        // Scene type 0 gets the feed-scene bottom bar; any other value gets the video-feed bar.
        if (mediaSceneType == 0) {
            defaultBottomView = new DefaultFeedSceneBottomView(context);
        } else {
            defaultBottomView = new DefaultVideoFeedBottomView(context);
        }
        defaultBottomView.setMediaSceneType(mediaSceneType);
        defaultBottomView.setAdData(adModel);
        defaultBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            @Override
            public void onCloseClick() {
                // The player is released only when a closeListener is set; without one, a close
                // click does nothing.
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
                if (closeListener != null) {
                    return closeListener.getFeedbackLocation();
                }
                // Falls back to location 0 when no listener is set.
                return 0;
            }

            @Override
            public void onCustomFeedback(View view) {
                if (closeListener != null) {
                    closeListener.onCustomFeedback(view);
                }
            }
        });
        defaultBottomView.setDialogShowListener(new DialogShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The feedback dialog's show and dismiss are mirrored onto the video view, using
                // the same calls as setIsCustomFeedbackShow.
                nativeExpressVideoView.showFeedback();
            }
        });
        defaultBottomView.setDialogDismissListener(new PopupWindowDismissListener() {
            @Override
            public void onDismiss() {
                nativeExpressVideoView.closeFeedback();
            }
        });
        addView(defaultBottomView, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addLineView();
    }

    @Override
    public TextView getButton() {
        if (defaultBottomView == null) {
            return null;
        }
        return defaultBottomView.getButton();
    }

    @Override
    public int getCurrentPosition() {
        if (nativeExpressVideoView != null) {
            return nativeExpressVideoView.getCurrentPosition();
        } else {
            return super.getCurrentPosition();
        }
    }

    @Override
    public boolean isEndingCardView() {
        // Returns true even when the constructor returned early and no video view exists.
        return true;
    }

    @Override
    public TextView getEndingCardDownloadView() {
        if (nativeExpressVideoView != null) {
            return nativeExpressVideoView.getEndingCardDownloadView();
        }
        return super.getEndingCardDownloadView();
    }

    @Override
    public View getEndingCardView() {
        if (nativeExpressVideoView != null) {
            return nativeExpressVideoView.getEndingCardView();
        }
        return super.getEndingCardView();
    }

    @Override
    public void setCustomFeedback(boolean isCustomFeedback) {
        if (defaultBottomView != null) {
            defaultBottomView.setCustomFeedback(isCustomFeedback);
        }
    }

    @Override
    public void setIsCustomFeedbackShow(boolean isCustomFeedbackShow) {
        if (nativeExpressVideoView == null) {
            return;
        }
        if (isCustomFeedbackShow) {
            nativeExpressVideoView.showFeedback();
        } else {
            nativeExpressVideoView.closeFeedback();
        }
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
            // Takes the value from the video view's getPicUrl.
            return nativeExpressVideoView.getPicUrl();
        }
        return super.getVideoUrl();
    }

    @Override
    public void prepare() {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.prepare();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the tick is removed; isEndingCardShow and the remaining count stay, so a later
        // resume continues the countdown.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_WHAT);
        }
    }

    @Override
    public void resume() {
        // During the countdown, resume shows the card again and restarts ticking instead of
        // starting the video. The restart ticks at once, so a count left at 3 drops to 2
        // immediately.
        if (isEndingCardShow && mHandler != null) {
            if (getEndingCardView() != null) {
                getEndingCardView().setVisibility(VISIBLE);
            }
            mHandler.sendEmptyMessage(MSG_WHAT);
        } else if (nativeExpressVideoView != null) {
            nativeExpressVideoView.start();
        }
    }

    @Override
    public void pause() {
        // During the countdown, pause hides the card and stops the ticks but keeps the remaining
        // count; otherwise it pauses the video.
        if (isEndingCardShow && mHandler != null) {
            if (getEndingCardView() != null) {
                getEndingCardView().setVisibility(GONE);
            }
            mHandler.removeMessages(MSG_WHAT);
        } else if (nativeExpressVideoView != null) {
            nativeExpressVideoView.pause();
        }
    }

    @Override
    public void cancelNegativeFeedback() {
        if (defaultBottomView != null) {
            defaultBottomView.cancelNegativeFeedback();
        }
    }

    @Override
    public void destroyNotRemoveView() {
        super.destroyNotRemoveView();
        if (mHandler != null) {
            mHandler.removeMessages(MSG_WHAT);
            // After this, onVideoCompletion and the countdown branches of resume and pause are
            // skipped, because each checks mHandler for null.
            mHandler = null;
        }
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.release();
        }
    }

    @Override
    public void changeNoImageMode(boolean isNetRequestPatch) {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.changeNoImageMode(isNetRequestPatch);
        }
    }

    @Override
    public void changeDarkMode(boolean isDarkMode){
        // Base class first, then each child that was built.
        super.changeDarkMode(isDarkMode);
        if (nativeExpressVideoView != null){
            nativeExpressVideoView.changeDarkMode(isDarkMode);
        }
        if (defaultBottomView != null){
            defaultBottomView.changeDarkMode(mediaSceneType,isDarkMode);
        }
    }

    @Override
    public void showNetworkTrafficTips() {
        if (nativeExpressVideoView != null) {
            nativeExpressVideoView.showNetworkTrafficTips();
        }
    }

    // Counts down the ending card once per second, then reports completion
    private Handler mHandler = new Handler(new Handler.Callback() {
        // The no-looper Handler constructor binds to the looper of the thread that builds the
        // view, so ticks run on that thread. Returning false lets the Handler's own handleMessage
        // run after this callback.
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_WHAT) {
                endingCardShowTime = endingCardShowTime - 1;
                if (endingCardShowTime > END_TIME) {
                    mHandler.sendEmptyMessageDelayed(MSG_WHAT, DELAY_TIME);
                } else {
                    // Resetting here lets a replay followed by another completion run a fresh
                    // countdown.
                    isEndingCardShow = false;
                    endingCardShowTime = DEFAULT_TIME;
                    if (mediaListener != null) mediaListener.onVideoCompletion();
                }
            }
            return false;
        }
    });
}
