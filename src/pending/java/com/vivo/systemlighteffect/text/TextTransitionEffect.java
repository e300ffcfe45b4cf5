/*
 * Animates text switching from one bitmap to another. An inner render node draws the source
 * bitmap, the target bitmap, or a runtime-shader blend of both, depending on progress. The
 * constructor builds the SkSL shader, wraps it in a Paint and registers the node with addEffect.
 * At draw time the node reads the outer fields: progress at or below 0 shows the source, progress
 * at or above 1 shows the target, and any value in between feeds both bitmap shaders and their
 * sizes into the shader and fills the canvas with it.
 */
package com.vivo.systemlighteffect.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RuntimeShader;

import app.norrotra.BaseNorroTra;
import com.torviria.core.utils.ShaderCompat;
import com.torviria.core.utils.Vec2UniformHelper;
import com.vivo.fastrenderengine.canvasrender.RenderNodes;
import graphics.RuntimeShaderHelper;
import shader.FloatUniformHelper;
import com.vivo.base_library.utils.LogUtils2;

public class TextTransitionEffect extends BaseNorroTra {
    private final TransitionRenderer transitionRenderer;

    private Bitmap sourceBitmap;
    private Bitmap targetBitmap;
    private float progress = 0f;
    private BitmapShader sourceShader;
    private BitmapShader targetShader;
    private RuntimeShader transitionShader;

    public TextTransitionEffect(Context context) {
        super(context);

        Paint paint = new Paint();

        // Each uv in 0..1 is multiplied by one bitmap's pixel size before sampling, so both
        // bitmaps are stretched across the whole canvas. The wipe runs along the bent uv.y. For
        // example, at progress 0.5 and uv.y 0.5 the bend sin(π·0.5)·0.1·0.6 lowers uv.y to 0.44,
        // which gives a source weight of 0.784 and a target weight of 0. Rows whose bent y falls
        // between progress−0.3 and progress−0.2 get zero weight from both bitmaps.
        String sksl = "uniform shader uInputSrc;\n" +
                "uniform shader uInputDst;\n" +
                "uniform vec2 uBitmapSizeSrc;\n" +
                "uniform vec2 uBitmapSizeDst;\n" +
                "uniform float uAnimaValue;\n" +
                "uniform vec2 uResolution;\n" +
                "\n" +
                "const float PI = 3.1415926535897932384626433832795;\n" +
                "\n" +
                "vec4 textureSrc(float2 uv) {\n" +
                "    return uInputSrc.eval(uv*uBitmapSizeSrc.xy).rgba;\n" +
                "}\n" +
                "\n" +
                "vec4 textureDst(float2 uv) {\n" +
                "    return uInputDst.eval(uv*uBitmapSizeDst.xy).rgba;\n" +
                "}\n" +
                "\n" +
                "half4 main(in float2 fragCoord) {\n" +
                "    vec2 uv = fragCoord.xy / uResolution.xy;\n" +
                "    uv.y -= sin(uAnimaValue*PI) * 0.1 * (uv.y + 0.1);\n" +
                "    float a1 = 1. - smoothstep(uAnimaValue - 0.2, uAnimaValue, uv.y);\n" +
                "    float a2 = 1. - smoothstep(uAnimaValue - 0.5, uAnimaValue - 0.3, uv.y);\n" +
                "    // return textureSrc(uv) * (1.0 - uAnimaValue)  + textureDst(uv) * uAnimaValue;\n" +
                "    return textureSrc(uv) * (1.0 - a1)  + textureDst(uv) * a2;\n" +
                "}";

        RuntimeShader shader = ShaderCompat.createRuntimeShader(sksl);
        transitionShader = shader;

        paint.setShader(shader);
        transitionRenderer = new TransitionRenderer(paint);
        addEffect(transitionRenderer);
    }

    class TransitionRenderer extends RenderNodes.RectNode {
        public TransitionRenderer(Paint paint) {
            super(paint);
        }

        @Override
        public void drawContent(Canvas canvas) {

            String str = "TextTransitionEffect";

            long now = System.currentTimeMillis();

            Paint p = new Paint();

            // Records which branch drew, for the log: 0 means nothing was drawn, 1 the source, 2
            // the target and 3 the shader blend.
            int drawSrc = 0;

            if (progress <= 0) {
                p.setColor(0x8000FF00);

                // At either end the bitmap is drawn unscaled at the origin with no paint. A null
                // bitmap leaves the frame empty and drawSrc at 0.
                if (sourceBitmap != null) {
                    canvas.drawBitmap(sourceBitmap, 0, 0, null);
                    drawSrc = 1;
                }
            } else if (progress >= 1) {
                p.setColor(0x800000FF);

                if (targetBitmap != null) {
                    canvas.drawBitmap(targetBitmap, 0, 0, null);
                    drawSrc = 2;
                }
            } else {// progressing

                // Precondition: this branch uses both bitmaps without a null check. Both bitmaps
                // and their shaders must be set before progress moves strictly between 0 and 1, or
                // getWidth throws a NullPointerException.
                RuntimeShaderHelper.setInputShader(transitionShader, "uInputSrc", sourceShader);
                RuntimeShaderHelper.setInputShader(transitionShader, "uInputDst", targetShader);

                FloatUniformHelper.setFloatUniform(transitionShader, "uAnimaValue", progress);
                Vec2UniformHelper.setFloatUniform(transitionShader, "uBitmapSizeSrc", sourceBitmap.getWidth(), sourceBitmap.getHeight());
                Vec2UniformHelper.setFloatUniform(transitionShader, "uBitmapSizeDst", targetBitmap.getWidth(), targetBitmap.getHeight());
                // The canvas size becomes uResolution, which the shader divides fragment
                // coordinates by to get uv in 0..1.
                Vec2UniformHelper.setFloatUniform(transitionShader, "uResolution", canvas.getWidth(), canvas.getHeight());


                float w = canvas.getWidth();
                float h = canvas.getHeight();

                Paint paint = new Paint();

                paint.setShader(transitionShader);

                canvas.drawRect(0, 0, w, h, paint);


                drawSrc = 3;
            }

            long drawEnd = System.currentTimeMillis();

            // Logs the draw time in milliseconds together with the branch taken.
            LogUtils2.debug(str, "onDraw: du=" + (drawEnd - now) + ", w=" + getWidth() + ", h=" + getHeight() + ", drawSwitch=" + drawSrc);
        }
    }
}
