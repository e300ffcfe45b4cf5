/*
 * Builds one 400 by 200 rounded-rectangle node. Its paint carries a runtime shader from the
 * color_gradient_alpha resource, a normal blur mask of radius 50 and HDR info with scale 1.2.
 * createShader sets up a two-stop red gradient with falling alpha. The constructor then sets
 * direction 0, a size matching the node and uAlpha 0. draw wraps the base drawing in a trace
 * section.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import android.os.Trace;

import app.norrotra.BaseNorroTra;
import com.torviria.core.utils.c_2;
import com.torviria.core.utils.r_2;
import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;
import com.vivo.systemlighteffect.R;
import uniform.FloatUniformSetter;
import uniform.RuntimeFloatArrayUniformSetter;
import uniform.RuntimeIntUniformSetter;
import util.FileUtils;
import util.ViewHdrUtils;
import vibrancy.ArrayFlattener;

public class CustomRectAmbientEffect extends BaseNorroTra {
    float width2 = 400;
    float height2 = 200;
    float posX = 0;
    float posY = 0;
    private float[] gradientSteps = {0.0f, 1.0f};
    RuntimeShader shader;
    CanvasRenderer.RoundRectNode rectShape;


    public CustomRectAmbientEffect(Context context) {
        super(context);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        //round
        rectShape = new CanvasRenderer.RoundRectNode(paint);
        rectShape.setSize(width2, height2);
        // Both corner radii are a third of the width, 400 / 3 ≈ 133.3.
        rectShape.setRadii(width2 / 3, width2 / 3);
        rectShape.setPosition(0, 0);
        //shader
        shader = createShader(5, FileUtils.readRawResource(this.context, R.raw.color_gradient_alpha));
        RuntimeIntUniformSetter.set(shader, "direction", 0);
        // The shader's size uniform matches the node's width and height, (400, 200).
        r_2.a(shader, "size", this.width2, this.height2);
        FloatUniformSetter.set(shader, "uAlpha", 0.0f);
        //set MaskFilter and HDRInfo

        paint.setMaskFilter(new BlurMaskFilter(50, BlurMaskFilter.Blur.NORMAL));
        ViewHdrUtils.setPaintHdrInfo(paint, true, 1.2f);
        paint.setShader(shader);
        addNode(rectShape);

    }

    private RuntimeShader createShader(float blurScale, String shader) {
        RuntimeShader s = c_2.a(shader);
        // Two RGBA rows, red at alpha 0.8 and 0.2, flatten to 8 floats for colors2; steps2 places
        // them at 0 and 1.
        float[][] colors = {
                {1.0f, 0.0f, 0.0f, 0.8f},
                {1.0f, 0.0f, 0.0f, 0.2f}
        };
        RuntimeIntUniformSetter.set(s, "colorCount", 2);
        RuntimeFloatArrayUniformSetter.set(s, "colors2", ArrayFlattener.flatten(colors));
        RuntimeFloatArrayUniformSetter.set(s, "steps2", new float[]{0.0f, 1.0f});
        FloatUniformSetter.set(s, "blurRadius", 100f);
        return s;
    }

    @Override
    public void draw(Canvas canvas) {
        Trace.beginSection("CustomRectAmbientEffect.draw");
        // The base draw sits inside the section, so the trace span covers all node drawing for
        // this effect.
        super.draw(canvas);
        Trace.endSection();
    }
}
