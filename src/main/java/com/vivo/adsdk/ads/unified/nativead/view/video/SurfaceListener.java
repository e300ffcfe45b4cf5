/*
 * Callbacks for a video surface appearing or going, for both texture and holder surfaces;
 * VVideoView acts only on the texture pair, wrapping the texture in a Surface and releasing it
 * when it goes.
 */
package com.vivo.adsdk.ads.unified.nativead.view.video;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

/**
 * 视频画面的 Surface 可用与销毁的回调（TextureView 与 SurfaceView 两种）。
 */
public interface SurfaceListener {
    void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height);

    void onSurfaceTextureDestroyed(SurfaceTexture surface);

    void surfaceCreated(SurfaceHolder holder);

    void surfaceDestroyed(SurfaceHolder holder);
}
