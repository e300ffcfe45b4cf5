/*
 * Wraps a BasePatchNativeVideoView as the content of a vertical patch ad view. It forwards
 * playback control calls (pause, prepare, resume, release, mute, traffic tips) to the video view.
 * It also relays each media event to the listener held by this view. Sizing goes through
 * PatchDataProcessUtil.getHVideoDimension, both when the layout is first built and when the view
 * is reversed. Every forwarded call is a no-op until createContentView has created the video view.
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

public class VVideoVerticalView extends BasePatchNativeVerticalView {
    /**
     * Created in createContentView and null before that, which is why every control method checks
     * it first.
     */
    private BasePatchNativeVideoView mVideoView;

    public VVideoVerticalView(Context context, ADModel adModel, float imageProportion, int skipTime, boolean isMediaControl, PlayCondition playCondition) {
        super(context, adModel, imageProportion, skipTime, isMediaControl, playCondition);
    }

    @Override
    protected View createContentView(Context context) {
        mVideoView = new BasePatchNativeVideoView(context, adModel, isMediaControl, mediaType, playCondition);
        // The video starts unmuted; setMuteState can change this later.
        mVideoView.setMute(false);
        mVideoView.setProgressListener(this);

        // Each callback reads the outer mediaListener when the event fires, not when the view is
        // built, so a listener assigned later still receives events. While it is null, events are
        // dropped.
        mVideoView.setMediaListener(new MediaListener() {
            @Override
            public void onVideoCached() {
                if (VVideoVerticalView.this.mediaListener != null) {
                    VVideoVerticalView.this.mediaListener.onVideoCached();
                }
            }

            @Override
            public void onVideoCompletion() {
                if (VVideoVerticalView.this.mediaListener != null) {
                    VVideoVerticalView.this.mediaListener.onVideoCompletion();
                }
            }

            @Override
            public void onVideoError(AdError error) {
                if (VVideoVerticalView.this.mediaListener != null) {
                    VVideoVerticalView.this.mediaListener.onVideoError(error);
                }
            }

            @Override
            public void onVideoNoNetError(AdError error) {
                if (VVideoVerticalView.this.mediaListener != null) {
                    VVideoVerticalView.this.mediaListener.onVideoNoNetError(error);
                }
            }

            @Override
            public void onVideoPause() {
                if (VVideoVerticalView.this.mediaListener != null) {
                    VVideoVerticalView.this.mediaListener.onVideoPause();
                }
            }

            @Override
            public void onVideoPlay() {
                if (VVideoVerticalView.this.mediaListener != null) {
                    VVideoVerticalView.this.mediaListener.onVideoPlay();
                }
            }

            @Override
            public void onVideoStart() {
                if (VVideoVerticalView.this.mediaListener != null) {
                    VVideoVerticalView.this.mediaListener.onVideoStart();
                }
            }
        });

        return mVideoView;
    }

    @Override
    protected RelativeLayout.LayoutParams createLayoutParams(Context context) {
        boolean swapSize = UIUtil.isLandscapeScreen(context);
        // Landscape orientation is passed as the swap flag; index 0 of the result is used as the
        // width and index 1 as the height.
        int[] videoSize = PatchDataProcessUtil.getHVideoDimension(context, swapSize, adModel, viewHeight);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(videoSize[0], videoSize[1]);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return layoutParams;
    }

    @Override
    public void pause() {
        if (mVideoView != null) {
            mVideoView.pause();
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
     * Resuming calls start on the video view, since this class has no separate resume call to
     * forward.
     */
    @Override
    public void resume() {
        if (mVideoView != null) {
            mVideoView.start();
        }
    }

    @Override
    public void setMuteState(boolean isMute) {
        if (mVideoView != null) {
            mVideoView.setMute(isMute);
        }
    }

    @Override
    public void setReversePatchNativeView(boolean isReverse) {
        super.setReversePatchNativeView(isReverse);
        // Recomputes the video size with isReverse in place of the landscape check.
        int[] videoSize = PatchDataProcessUtil.getHVideoDimension(getContext(), isReverse, adModel, viewHeight);
        if (mVideoView != null) {
            // The existing layout params object is modified in place; the cast needs it to be
            // RelativeLayout.LayoutParams.
            RelativeLayout.LayoutParams videoLayoutParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
            videoLayoutParams.width = videoSize[0];
            videoLayoutParams.height = videoSize[1];
            videoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            // The inner player gets the same size array, so the rendered video matches the new
            // container size.
            VVideoView mainVideoView = mVideoView.getVideoView();
            if (mainVideoView != null) {
                mainVideoView.setDimension(videoSize);
            }
        }
    }

    @Override
    public void showNetworkTrafficTips() {
        if (mVideoView != null) {
            mVideoView.showNetworkTrafficTips();
        }
    }

}
