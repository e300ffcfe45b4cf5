/*
 * Cross-fades between the first two layers of a LayerDrawable; setTransition turns a progress
 * value into an alpha from 0 to 255, and setTransitionType picks how the layers are blended. An
 * alpha of 255 shows only layer 0 and an alpha of 0 shows only layer 1. In between, single mode
 * paints layer 0 opaque under a translucent layer 1, while all mode paints layer 1 and then layer
 * 0, both translucent.
 */
package android.graphics.drawable;

import android.graphics.Canvas;

import com.vivo.base_library.utils.MathUtils2;

public class WallpaperTransitionDrawable extends LayerDrawable {
    public static final int TRANSITION_SINGLE = 0;
    public static final int TRANSITION_ALL = 1;

    protected Drawable[] mLayerDrawable;

    private int mAlpha = 255;
    private int mTransitionType = TRANSITION_SINGLE;

    public WallpaperTransitionDrawable(Drawable[] drawables) {
        super(drawables);
        mLayerDrawable = drawables;
    }

    @Override
    public void draw(Canvas canvas) {
        int alphaTemp = mAlpha;
        Drawable[] drawables = mLayerDrawable;
        if (drawables.length < 2) {
            drawables[0].draw(canvas);
            return;
        }
        if (alphaTemp == 0) {
            drawables[1].draw(canvas);
            return;
        }
        if (alphaTemp == 255) {
            drawables[0].draw(canvas);
            return;
        }
        if (mTransitionType == TRANSITION_SINGLE) {
            drawables[0].draw(canvas);
        }
        Drawable drawable = drawables[1];
        drawable.setAlpha(255 - alphaTemp);
        drawable.draw(canvas);
        // Alpha is put back to 255 after each partial draw, so the shortcut paths above always
        // draw a layer fully opaque.
        drawable.setAlpha(255);

        if (alphaTemp > 0 && mTransitionType == TRANSITION_ALL) {
            drawable = drawables[0];
            drawable.setAlpha(alphaTemp);
            drawable.draw(canvas);
            drawable.setAlpha(255);
        }
    }

    @Override
    public Drawable getDrawable(int index) {
        return mLayerDrawable[index];
    }

    public void setTransition(float transition){
        // For example, 0.5 gives (int) 127.5 = 127, so layer 1 is drawn at alpha 128; inputs below
        // 0 or above 1 are clamped to the 0 to 255 range.
        mAlpha = MathUtils2.clampInt((int) (transition * 255f), 0, 255);
        invalidateSelf();
    }

    public void setTransitionType(int type){
        mTransitionType = type;
        invalidateSelf();
    }
}
