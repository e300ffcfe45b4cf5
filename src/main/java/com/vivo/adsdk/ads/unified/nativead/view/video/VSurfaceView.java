/*
 * Wraps either a TextureView or a SurfaceView behind one object so a player can be fed the same
 * way from both: the constructor creates one of them, getView returns it for layout, and surface
 * creation and destruction from either kind are forwarded to one SurfaceListener.
 */
package com.vivo.adsdk.ads.unified.nativead.view.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

/**
 * 对vivo 播放器和 exo，SurfaceView、TextureView 视图层统一管理
 */
public class VSurfaceView {

    public static final int V_TEXTURE = 1;
    public static final int V_SURFACE = 2;

    private TextureView textureView;

    private SurfaceView surfaceView;

    private SurfaceListener surfaceListener;

    public VSurfaceView(Context context, int type) {
        // Any type other than V_TEXTURE, not just V_SURFACE, gives a SurfaceView.
        if (type == V_TEXTURE) {
            textureView = new TextureView(context);
            textureView.setSurfaceTextureListener(textureListener);
        } else {
            surfaceView = new SurfaceView(context);
            surfaceView.getHolder().addCallback(callback);
        }
    }

    /**
     * Events that arrive before a listener is set are dropped, so set it before the view is
     * attached.
     */
    public void setSurfaceListener(SurfaceListener surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    public View getView() {
        return textureView == null ? surfaceView : textureView;
    }

    private TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (surfaceListener != null) {
                surfaceListener.onSurfaceTextureAvailable(surface, width, height);
            }
        }

        // Size changes and per-frame updates are ignored; only availability and destruction are
        // forwarded.
        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        // Returning false tells TextureView not to release the SurfaceTexture itself, leaving its
        // release to the listener's side.
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (surfaceListener != null) {
                surfaceListener.onSurfaceTextureDestroyed(surface);
            }
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            if (surfaceListener != null) {
                surfaceListener.surfaceCreated(surfaceHolder);
            }
        }

        // Format and size changes are not forwarded.
        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            if (surfaceListener != null) {
                surfaceListener.surfaceDestroyed(surfaceHolder);
            }
        }
    };


}
