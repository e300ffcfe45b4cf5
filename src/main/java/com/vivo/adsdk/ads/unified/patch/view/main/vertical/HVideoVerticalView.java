/*
 * Plays the ad video in a BasePatchNativeVideoView centered in the vertical patch frame. It is
 * sized by getHVideoDimension from the orientation, the ad model and the inherited viewHeight. The
 * video view reports progress back to this view, which moves the parent's bar. Its media events
 * are passed to the parent's mediaListener when one is set. Playback calls and the mute hook go
 * straight to the video view, and each does nothing until that view exists.
 */
package com.vivo.adsdk.ads.unified.patch.view.main.vertical;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.nativead.view.video.VVideoView;
import com.vivo.adsdk.ads.unified.patch.utils.PatchDataProcessUtil;
import com.vivo.adsdk.ads.unified.patch.utils.UIUtil;
import com.vivo.adsdk.ads.unified.patch.view.video.BasePatchNativeVideoView;
import com.vivo.adsdk.common.model.ADModel;

public class HVideoVerticalView extends BasePatchNativeVerticalView {

    private BasePatchNativeVideoView mVideoView;

    /**
     * This variant has only the constructor that takes the media-control flag and the
     * PlayCondition; both go to the parent.
     */
    public HVideoVerticalView(Context context, ADModel adModel, float ratio, int viewType,
                              boolean isMediaControl, PlayCondition playCondition) {
        super(context, adModel, ratio, viewType, isMediaControl, playCondition);
    }

    @Override
    protected View createContentView(Context context) {
        mVideoView = new BasePatchNativeVideoView(context, adModel, isMediaControl, mediaType, playCondition);
        // Sound starts on; the bottom shadow's mute button later changes it through setMuteState.
        mVideoView.setMute(false);
        // Registering this view sends the video's progress callbacks to the parent's setProgress
        // and setSecondaryProgress, which move the 0–100 bar.
        mVideoView.setProgressListener(this);
        // A new adapter is used instead of mediaListener itself, so the field is read when each
        // event happens. A listener set after creation still gets events, and while the field is
        // null, events are dropped.
        mVideoView.setMediaListener(new MediaListener() {
            @Override
            public void onVideoCached() {
                if (mediaListener != null) {
                    mediaListener.onVideoCached();
                }
            }

            @Override
            public void onVideoCompletion() {
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
            }

            @Override
            public void onVideoError(AdError adError) {
                if (mediaListener != null) {
                    mediaListener.onVideoError(adError);
                }
            }

            @Override
            public void onVideoNoNetError(AdError adError) {
                if (mediaListener != null) {
                    mediaListener.onVideoNoNetError(adError);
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
            public void onVideoStart() {
                if (mediaListener != null) {
                    mediaListener.onVideoStart();
                }
            }
        });
        return mVideoView;
    }

    @Override
    protected RelativeLayout.LayoutParams createLayoutParams(Context context) {
        int[] hVideoDimension = PatchDataProcessUtil.getHVideoDimension(context,
                UIUtil.isLandscapeScreen(context), adModel, viewHeight);
        // Index 0 is the width and index 1 the height, centered in the frame.
        RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(hVideoDimension[0], hVideoDimension[1]);
        videoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return videoLayoutParams;
    }

    @Override
    public void pause() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    public void showNetworkTrafficTips() {
        if (mVideoView != null) {
            mVideoView.showNetworkTrafficTips();
        }
    }

    @Override
    public void prepare() {
        if (mVideoView != null) {
            mVideoView.prepare();
        }
    }

    @Override
    public void release() {
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    /**
     * Resume maps to the video view's start; there is no separate resume call.
     */
    @Override
    public void resume() {
        if (mVideoView != null) {
            mVideoView.start();
        }
    }

    /**
     * Reached when the bottom shadow's mute button is tapped; before the video view exists, the
     * tap has no effect.
     */
    @Override
    public void setMuteState(boolean isMute) {
        if (mVideoView != null) {
            mVideoView.setMute(isMute);
        }
    }

    @Override
    public void setReversePatchNativeView(boolean isReverse) {
        super.setReversePatchNativeView(isReverse);
        // The same width-and-height array that resizes the params is also passed to the inner
        // VVideoView through setDimension, but only when getVideoView returns one.
        int[] hVideoDimension = PatchDataProcessUtil.getHVideoDimension(getContext(),
                isReverse, adModel, viewHeight);
        if (mVideoView != null) {
            RelativeLayout.LayoutParams bigImageLayoutParams =
                    (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
            bigImageLayoutParams.width = hVideoDimension[0];
            bigImageLayoutParams.height = hVideoDimension[1];
            bigImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            VVideoView vVideoView = mVideoView.getVideoView();
            if (vVideoView != null) {
                vVideoView.setDimension(hVideoDimension);
            }
        }
    }
}
