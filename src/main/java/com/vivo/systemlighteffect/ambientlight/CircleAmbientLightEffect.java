/*
 * Builds a single blurred circular glow node. The constructor creates a circle node that shares
 * one paint. That paint gets a radial gradient shader, HDR info and a blur mask, and the node is
 * then added to the base container. The gradient colors are computed once from the start and end
 * colors and alphas, so later changes to those fields do not reach the shader.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import app.norrotra.BaseNorroTra;
import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;
import util.ViewHdrUtils;

/**
 * desc   : circle
 */
public class CircleAmbientLightEffect extends BaseNorroTra {

    private float[] gradientStops = {0.0f, 1.0f};
    private int startColor = Color.parseColor("#ffffff");
    private int endColor = Color.parseColor("#ffffff");

    private int startAlpha = 255;
    private int endAlpha = 255;
    /**
     * Field initializers run in declaration order, so the colors and alphas above are already set
     * here. With both colors white at alpha 255, the two gradient ends are identical.
     */
    private int[] gradientColors = {
            Color.argb(startAlpha,
                    Color.red(startColor),
                    Color.green(startColor),
                    Color.blue(startColor)),
            Color.argb(endAlpha,
                    Color.red(endColor),
                    Color.green(endColor),
                    Color.blue(endColor)),
    };
    private float radius = 150f;
    private float blurRadius = 100f;

    private Paint paint = new Paint();

    private float blurScale = 1.2f;
    private CanvasRenderer.CircleNode circleEffect;
    private int animationDuration = 250;

    public CircleAmbientLightEffect(Context context) {
        super(context);

        circleEffect = new CanvasRenderer.CircleNode(paint);
        circleEffect.setRadius(radius);
        // The gradient is centred at the origin and ends at the circle radius of 150; CLAMP
        // repeats the edge color beyond that radius.
        RadialGradient gradient = new RadialGradient(0, 0, radius, gradientColors, gradientStops,
                Shader.TileMode.CLAMP);
        ViewHdrUtils.setPaintHdrInfo(paint, true, blurScale);
        paint.setShader(gradient);
        // The normal blur of radius 100 softens the circle's edge on top of the gradient.
        paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        addNode(circleEffect);
    }
}
