/*
 * Builds one circle node of radius 400, filled by a runtime shader compiled from the
 * color_gradient_alpha raw resource. createGradientShader sets up a three-color gradient with
 * stops and a blur value. The constructor then sets the direction, overwrites the size uniform and
 * sets uAlpha to 0. The circle draws with its own shapePaint, while the paint field only gets a
 * fill style.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RuntimeShader;

import app.norrotra.BaseNorroTra;
import com.torviria.core.utils.c_2;
import com.torviria.core.utils.r_2;
import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;
import com.vivo.systemlighteffect.R;
import uniform.FloatUniformSetter;
import uniform.RuntimeFloatArrayUniformSetter;
import uniform.RuntimeIntUniformSetter;
import util.FileUtils;

public class CustomCircleAmbientEffect extends BaseNorroTra {

    private Paint paint;

    float size = 400;
    CanvasRenderer.CircleNode circleShape;
    RuntimeShader shader;

    private float[] gradientSteps = {0.0f, 1.0f};

    public CustomCircleAmbientEffect(Context context) {
        super(context);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        Paint shapePaint = new Paint();
        shapePaint.setStyle(Paint.Style.FILL);

        circleShape = new CanvasRenderer.CircleNode(shapePaint);
        circleShape.setRadius(size);
        circleShape.setPosition(0, 0);

        shader = createGradientShader(5,
                FileUtils.readRawResource(this.context, R.raw.color_gradient_alpha));

        RuntimeIntUniformSetter.set(shader, "direction", 4);

        r_2.a(shader, "size", size, size);

        FloatUniformSetter.set(shader, "uAlpha", 0.0f);
        shapePaint.setShader(shader);

        addNode(circleShape);
    }

    /**
     * Each color is an RGBA row: red, yellow, then green at half alpha. The rows are flattened to
     * 12 floats for colors3, and steps3 holds one stop per color (0, 0.5, 1).
     */
    private RuntimeShader createGradientShader(float blurScale, String shader) {
        RuntimeShader s = c_2.a(shader);
        r_2.a(s, "size", blurScale, blurScale);
        float[][] colors = {
                {1.0f, 0.0f, 0.0f, 1.0f},
                {1.0f, 1.0f, 0.0f, 1.0f},
                {0.0f, 1.0f, 0.0f, 0.5f}
        };
        RuntimeIntUniformSetter.set(s, "colorCount", 3);
        RuntimeFloatArrayUniformSetter.set(s, "colors3", flattenArray(colors));
        RuntimeFloatArrayUniformSetter.set(s, "steps3", new float[]{0.0f, 0.5f, 1.0f});
        FloatUniformSetter.set(s, "blurRadius", 100f);
        return s;
    }
    /**
     * Copies rows end to end into one array whose size comes from the first row's length. Every
     * row must be that long: a longer row makes arraycopy throw, and an empty outer array fails on
     * input[0]. For example, three 4-float rows fill indices 0-3, 4-7 and 8-11.
     */
    private float[] flattenArray(float[][] input){
        float[] result = new float[input.length * input[0].length];
        int index = 0;
        for(float[] row: input){
            System.arraycopy(row, 0, result, index, row.length);
            index += row.length;
        }
        return result;
    }

}
