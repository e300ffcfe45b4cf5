package com.vivo.adsdk.ads.unified.nativead.view.video;

import android.view.Surface;

/**
 * The player contract of the native express video ads: a path, a surface and the play calls;
 * its events go to the callback that is set.
 */
public abstract class BaseVideoPlayer {
    protected String videoPath;
    protected IVideoCallback videoCallback;

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract void setVolume(float volume);

    public abstract void start();

    public abstract void start(long position);

    public abstract void prepare();

    public abstract void setSurface(Surface surface);

    public abstract void pause();

    public abstract void release();

    public abstract void setVideoPath(String path);

    public void setVideoCallback(IVideoCallback callback) {
        this.videoCallback = callback;
    }
}
