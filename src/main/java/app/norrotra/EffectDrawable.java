/*
 * Hosts a renderer inside a View's drawable slot: draw hands the canvas to the renderer, and each
 * bounds change reports both the new size and the size seen before it.
 */
package app.norrotra;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Adapts a BaseNorroTra to a View drawable slot and passes bounds changes on as size changes.
 */
public class EffectDrawable extends Drawable {
    private BaseNorroTra effect;

    private int lastWidth;
    private int lastHeight;

    public void setEffect(BaseNorroTra effect) {
        this.effect = effect;
    }

    @Override
    public void draw(Canvas canvas) {
        if (effect != null) {
            // 避免硬件加速为关闭时渲染
            if ((effect.isHardwareRequired() && canvas.isHardwareAccelerated()) || !effect.isHardwareRequired()) {
                effect.draw(canvas);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (effect != null) {
            // On the first bounds change lastWidth and lastHeight are still 0, so the renderer
            // sees a resize from 0x0; the fields are updated only after the renderer has been
            // told.
            effect.setSize(bounds.width(), bounds.height(), lastWidth, lastHeight);
            lastWidth = bounds.width();
            lastHeight = bounds.height();
        }
    }
}
