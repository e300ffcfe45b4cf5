/*
 * Picks a backend once in the constructor and forwards every player call to it: VideoPlayer when
 * VideoPlayerUtils reports the player dependency, otherwise MediaVideoPlayer. Events reach the
 * caller from the backend's own listeners, because setVideoCallback hands the callback to the
 * backend.
 */
package com.vivo.adsdk.ads.unified.nativead.view.video;

import android.content.Context;
import android.view.Surface;

import com.vivo.adsdk.common.util.VOpenLog;

/**
 * 跟据情况加载不同 videoPlayer
 */

public class UnionVideoPlayer extends BaseVideoPlayer {


    public static final String TAG = "UnionVideoPlayer";

    private BaseVideoPlayer videoPlayer;

    /**
     * The choice depends only on VideoPlayerUtils; context is passed only to VideoPlayer.
     */
    public UnionVideoPlayer(Context context, VideoConstant.PlayerType playerType) {

        if (VideoPlayerUtils.hasCompileVivoPlayerDependency()) {
            videoPlayer = new VideoPlayer(context);
        } else {
            videoPlayer = new MediaVideoPlayer();
        }
    }


    @Override
    public long getCurrentPosition() {
        if (videoPlayer != null) {
            return videoPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        if (videoPlayer != null) {
            return videoPlayer.getDuration();
        }
        return 0;
    }

    /**
     * Only setVolume and setSurface catch Throwable here; failures in the other forwarded calls
     * propagate or are handled inside the backend.
     */
    @Override
    public void setVolume(float volume) {
        if (videoPlayer != null) {
            try {
                videoPlayer.setVolume(volume);
            } catch (Throwable throwable) {
                VOpenLog.w(TAG, "setVolume " + throwable.getMessage());
            }
        }
    }

    @Override
    public void start() {
        if (videoPlayer != null) {
            videoPlayer.start();
        }
    }

    @Override
    public void start(long position) {
        if (videoPlayer != null) {
            videoPlayer.start(position);
        }
    }

    @Override
    public void prepare() {
        if (videoPlayer != null) {
            videoPlayer.prepare();
        }
    }


    @Override
    public void setSurface(Surface surface) {
        if (videoPlayer != null) {
            try {
                videoPlayer.setSurface(surface);
            } catch (Throwable throwable) {
                VOpenLog.w(TAG, "setSurface " + throwable.getMessage());
            }
        }
    }

    @Override
    public void pause() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    /**
     * The backend is kept after release, so later calls still reach it and its own post-release
     * checks decide what happens.
     */
    @Override
    public void release() {
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    @Override
    public void setVideoPath(String path) {
        if (videoPlayer != null) {
            videoPlayer.setVideoPath(path);
        }
    }

    /**
     * Must be set for events to reach the caller, since the backend's listeners fire only through
     * its own videoCallback.
     */
    @Override
    public void setVideoCallback(IVideoCallback callback) {
        if (videoPlayer != null) {
            videoPlayer.setVideoCallback(callback);
        }
    }
}
