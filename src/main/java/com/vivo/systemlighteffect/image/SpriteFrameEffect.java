/*
 * Surface light effect that declares a frame bitmap and a rect node, both left null, with a
 * constructor that only passes the context to the base class.
 */
package com.vivo.systemlighteffect.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

/**
 * 序列帧播放光效
 */
public class SpriteFrameEffect extends BaseSurfaceLightEffect {
    private Bitmap frameBitmap = null;
    private CanvasRenderer.RectNode frameLayer = null;

    public SpriteFrameEffect(Context context) {
        super(context);
    }
}
