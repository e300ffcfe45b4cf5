/*
 * Draws the image-generation control light effect on top of the surface light effect base class.
 * draw opens an offscreen layer that reaches 200 units past the effect bounds on every side, lets
 * the base class draw into it, then restores it, so drawing up to 200 units outside the bounds
 * still lands in the layer. drawContent first checks the debug switch and whether a blur node
 * exists. If both hold, it re-reads brightness and blur radius from persistent system properties
 * and pushes them to that node, then always delegates to the base class. The class also keeps four
 * wave-layer presets and a gradient stop array.
 */
package com.vivo.systemlighteffect.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemProperties;

import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import util.SystemEffectSwitches;

/**
 * 生图控制效果光效
 */
public class GeneratingCtrlEffect extends BaseSurfaceLightEffect {
    private Bitmap bitmap = null;
    private CanvasRenderer.RectNode pathLayer = null;
    private CanvasRenderer.BlurNode strokeLayer = null;
    private float scale = 1f;
    private float offsetX = 0;
    private float offsetY = 0;

    private CanvasRenderer.RectNode glowLayer = null;
    private CanvasRenderer.BlurNode blurLayer = null;
    /**
     * This is the blur radius before density scaling. drawContent multiplies it by densityDpi /
     * 72, so the default 8 becomes 480 / 72 × 8 ≈ 53.3 at 480 dpi and about 17.8 at 160 dpi.
     */
    private float blurRadius = 8.0f;
    /**
     * Handed to the blur node as its effect scale. It starts at 1.0 and changes only through the
     * debug property.
     */
    private float brightness = 1.0f;
    private float phase = 0;
    /**
     * Four non-decreasing positions from 0 to 1. The last two entries are equal.
     */
    public float[] stops = {0.0f, 0.694117647f, 1.0f, 1.0f};

    /**
     * Preset for one wave layer: a normalized RGBA color, five 3-component points and five angles.
     * rgb starts as three zeros.
     */
    private static class WaveLayerConfig {
        public int index;
        public float[] color;      // RGBA 归一化到 0-1
        public float[][] points;
        public float[] rgb = new float[3];
        public float[] angles;

        public WaveLayerConfig(int index,
                               float[] color,
                               float[][] points,
                               float[] angles) {
            this.index = index;
            this.color = color;
            this.points = points;
            this.angles = angles;
        }
    }

    /**
     * Four presets whose index 0 to 3 matches their array position. Each channel is an 8-bit value
     * divided by 255, so 92/255f ≈ 0.361. Alpha is 1 in every preset.
     */
    private WaveLayerConfig[] layers = new WaveLayerConfig[]{
        new WaveLayerConfig(
                0,
                new float[]{255/255f, 92/255f, 130/255f, 255/255f},
                new float[][]{
                        {1, 1, 1},
                        {0.8f, -1, -1},
                        {-1, 0.3f, 1},
                        {0.5f, -1, -1},
                        {-0.9f, -1, 1}
                },
                new float[]{60, 60, 60, 60, 60}
        ),
        new WaveLayerConfig(
                1,
                new float[]{255/255f, 135/255f, 255/255f, 255/255f},
                new float[][]{
                        {1, 0.3f, 0.5f},
                        {0.4f, -1, -1},
                        {-1, -0.3f, 1},
                        {0.5f, 1, 1},
                        {-0.9f, 0.2f, -1}
                },
                new float[]{120, 120, 120, 120, 120}
        ),
        new WaveLayerConfig(
                2,
                new float[]{172/255f, 115/255f, 245/255f, 255/255f},
                new float[][]{
                        {0.2f, 0.8f, 0.9f},
                        {0.4f, 0.7f, -0.6f},
                        {-1, 0.3f, 1},
                        {-0.5f, 0.1f, -1},
                        {-0.3f, 0.8f, 1}
                },
                new float[]{120, 120, 120, 120, 120}
        ),
        new WaveLayerConfig(
                3,
                new float[]{0/255f, 209/255f, 255/255f, 255/255f},
                new float[][]{
                        {0.4f, -0.3f, 0.5f},
                        {0.4f, -0.7f, -1},
                        {-1, 0.8f, 0.6f},
                        {0.5f, -1, 0.5f},
                        {-0.3f, 0.2f, 0.8f}
                },
                new float[]{90, 90, 90, 90, 90}
        )
    };

    public GeneratingCtrlEffect(Context context) {
        super(context);
        setOffscreenEnabled(false);
    }

    /**
     * saveLayer and restore must stay paired around super.draw. Otherwise the canvas save stack is
     * left unbalanced for whatever draws after this effect.
     */
    @Override
    public void draw(Canvas canvas) {
        // 图层四周各外扩 200
        canvas.saveLayer(getEffectLeft() - 200, getEffectTop() - 200, getEffectRight() + 200, getEffectBottom() + 200, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // 调试模式下从系统属性读取亮度和模糊半径
        if (SystemEffectSwitches.isEnabled() && blurLayer != null) {
            // The fallback is the current value as text, so an unset property leaves brightness
            // unchanged. A non-numeric property makes parseFloat throw NumberFormatException.
            brightness = Float.parseFloat(SystemProperties.get(
                    "persist.debug.systemeffect.generatingctrl.brightness", "" + brightness));
            blurLayer.setEffectScale(brightness);

            blurRadius = Float.parseFloat(SystemProperties.get(
                    "persist.debug.systemeffect.generatingctrl.blurradius", "" + blurRadius));
            // The radius is stored unscaled and rescaled on every call, so repeated frames do not
            // compound the density factor.
            blurLayer.setBlurRadius(densityDpi / 72f * blurRadius);
        }

        // Base content drawing runs whether or not the debug overrides were applied.
        super.drawContent(canvas);
    }
}
