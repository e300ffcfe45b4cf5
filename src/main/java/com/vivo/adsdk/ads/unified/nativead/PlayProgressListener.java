/*
 * The method names match ProgressBar's, so an implementation can forward each call straight to
 * one.
 */
package com.vivo.adsdk.ads.unified.nativead;

/**
 * 播放或加载进度的显示方：进度、缓冲进度与是否可见。
 */
public interface PlayProgressListener {
    void setProgress(int progress);

    void setSecondaryProgress(int progress);

    void setVisibility(int visibility);
}
