/*
 * Wraps one VVideoView built from the ad model and turns its IMediaCallback events into
 * MediaListener calls and PlayProgressListener values. Both listeners may be set at any time and
 * are read at each event, so events raised before they are set are dropped. The play calls go
 * straight to the VVideoView; start prepares it when needed, then asks it to play and to resume.
 */
package com.vivo.adsdk.ads.unified.patch.view.video;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.PlayCondition;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.nativead.PlayProgressListener;
import com.vivo.adsdk.ads.unified.nativead.view.video.IMediaCallback;
import com.vivo.adsdk.ads.unified.nativead.view.video.VVideoView;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;

/**
 * The video of a patch (pre-roll) ad: its VVideoView, with the play events handed to the patch
 * view's MediaListener and the play and buffer progress (percent) to its progress bar.
 */
public class BasePatchNativeVideoView extends FrameLayout {
    /**
     * Built once in the constructor; getVideoView exposes it for direct control.
     */
    private final VVideoView videoView;
    private MediaListener mediaListener;
    private PlayProgressListener progressListener;

    public BasePatchNativeVideoView(Context context, ADModel adModel, boolean isMediaControl, int mediaType, PlayCondition playCondition) {
        super(context);
        videoView = new VVideoView(context, null, adModel, isMediaControl, playCondition);
        // A video ad's first material holds the video's url.
        if (adModel != null && adModel.getMaterials() != null && !adModel.getMaterials().isEmpty()) {
            // Only the first material is read; with no materials no path is set and prepare gets a
            // null path.
            ADMaterial material = adModel.getMaterials().get(0);
            videoView.setVideoPath(material.getPicUrl(), adModel.getPositionID(), adModel.getReqId());
        }
        videoView.setMediaCallback(new IMediaCallback() {
            @Override
            public void onVideoPrepared() {
                // A player that reports ready is passed on as the video being cached.
                if (mediaListener != null) {
                    mediaListener.onVideoCached();
                }
            }

            @Override
            public void onVideoStart() {
                if (mediaListener != null) {
                    mediaListener.onVideoStart();
                }
            }

            @Override
            public void onVideoPause(boolean isManualPause) {
                // Manual or not, the listener gets the same pause call.
                if (mediaListener != null) {
                    mediaListener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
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
            public void onVideoError(int what, int extra, String desc) {
                if (mediaListener != null) {
                    // The error keeps only the what code and the description; extra is dropped.
                    mediaListener.onVideoError(new AdError(what, desc));
                }
            }

            @Override
            public void onVideoNoNetError(int what, int extra, String desc) {
                if (mediaListener != null) {
                    mediaListener.onVideoNoNetError(new AdError(what, desc));
                }
            }

            @Override
            public void onProgress(long currentPosition, long duration) {
                // Position as a whole percent of duration, for example 7500 of 30000 ms gives 25;
                // a zero or negative duration sends nothing.
                if (progressListener != null && duration > 0) {
                    progressListener.setProgress((int) (currentPosition * 100 / duration));
                }
            }

            @Override
            public void onBufferingUpdate(int percent) {
                if (progressListener != null) {
                    // The buffer percent passes unchanged as the bar's secondary progress.
                    progressListener.setSecondaryProgress(percent);
                }
            }
        });
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public VVideoView getVideoView() {
        return videoView;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setProgressListener(PlayProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setMute(boolean mute) {
        videoView.setMute(mute);
    }

    public void prepare() {
        videoView.prepare();
    }

    /** Plays from where it stands (prepared first when it is not). */
    public void start() {
        // Preparing here first means startPlay finds a built player and only waits for onPrepared.
        if (videoView.needPrepare()) {
            videoView.prepare();
        }
        videoView.startPlay();
        // resume then continues a prepared video that is neither marked playing nor waiting on a
        // pending start.
        videoView.resume();
    }

    public void pause() {
        // Always reported as not manual.
        videoView.pause(false);
    }

    public void release() {
        videoView.release();
    }

    public void showNetworkTrafficTips() {
        videoView.showNetworkTrafficTips();
    }
}
