/*
 * Draws the base color-plate light, blurred with radius 5 and with 1.5f passed to the base, inside
 * a layer whose paint uses SRC_IN. When the layer is restored, the light shows only where the
 * canvas already has pixels beneath it.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public class IconSurfaceLightEffect extends BaseSurfaceLightEffect {
    private final Paint iconPaint = new Paint();

    public IconSurfaceLightEffect(Context context) {
        super(context, 101, 1.5f);

        initColorPlateLight();
        setBlurRadius(5.0f);
        addEnterAnim();

        iconPaint.setBlendMode(BlendMode.SRC_IN);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayer(0, 0, getViewWidth(), getViewHeight(), iconPaint);
        super.draw(canvas);
        canvas.restore();
    }
}
