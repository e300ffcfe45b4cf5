package com.quadedor.vv.comment.widget.particleanimation;

import android.graphics.Bitmap;

/**
 * One particle of the like burst: its frame, its offset from the burst's centre, its velocity (per
 * millisecond) and the rotation, scale and alpha it is drawn with. The initializers set these once,
 * the modifiers change them over time.
 */
public final class Particle {
    public final Bitmap bitmap;
    public float x;
    public float y;
    public float velocityX;
    public float velocityY;
    public float angle;
    public float rotation;
    public float scale = 1.0F;
    public int alpha = 255;

    public Particle(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
