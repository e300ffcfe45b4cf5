/*
 * Masks content that is already drawn with a diffusion shader on a rectangle node, and the public
 * setters pass values straight to that shader. animateIn queues four eased tasks on the given
 * effect host: two take spread and opacity from 0 to 0.5 and then to 1, and two widen the gradient
 * from radiusMin through radiusMid to radiusMax. Only the third task has an end listener, and that
 * listener forwards completion to the caller.
 */
package ui.animation;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;

import app.norrotra.BaseNorroTra;

import anim.AnimTask;

import lighteffect.shader.DiffusionShader;

public class RippleRenderer extends CanvasRenderer.RectNode {

    private final DiffusionShader shader;

    private float radiusMin = 200;
    private float radiusMid = 200;
    private float radiusMax = 400;

    public RippleRenderer(Context ctx) {
        super(new Paint());

        shader = new DiffusionShader(ctx);
        shader.setColor(Color.BLACK);

        paint.setShader(shader);
        // DST_IN keeps the pixels beneath only where the shader has alpha, scaled by that alpha,
        // so the black colour adds no RGB of its own.
        paint.setBlendMode(BlendMode.DST_IN);
    }

    // 设置扩散半径，通过渐变宽度实现扩散效果
    private void setRadius(float r) {
        shader.setGradientWidth(r);
    }

    public void setCenter(float x, float y) {
        shader.setPosition(x, y);
    }

    public void setShaderSize(float w, float h) {
        shader.setSize(w, h);
    }

    public void setOpacity(float a) {
        // Opacity goes to the shader's height scale and spread goes to its width scale, so
        // animateIn scales both together.
        shader.setHeightScale(a);
    }

    public void setSpread(float s) {
        shader.setWidthScale(s);
    }

    public void setAlpha(int alpha) {
        shader.setEffectType(alpha);
    }

    public void setOffset(float offset) {
        shader.setOuterAlpha(offset);
    }

    public void animateIn(BaseNorroTra fx, AnimTask.EndListener listener) {
        var easeIn1 = new PathInterpolator(0.78f, 0f, 0.92f, 0.47f);
        fx.insertEffect(1003, new AnimTask(0, 500, easeIn1, new AnimTask.ProgressListener() {
            @Override
            public void onProgress(float v) {
                setSpread(v * 0.5f);
                setOpacity(v * 0.5f);
            }
        }));

        var easeIn2 = new PathInterpolator(0.44f, 0f, 0.76f, 0f);
        fx.insertEffect(1003, new AnimTask(0, 250, easeIn2, new AnimTask.ProgressListener() {
            @Override
            public void onProgress(float v) {
                // radiusMin equals radiusMid (200), so this stage holds the width at 200. The
                // later stage at v=0.5 gives 200+200*0.5=300.
                var diff = radiusMid - radiusMin;
                setRadius(radiusMin + diff * v);
            }
        }));

        var easeOut1 = new PathInterpolator(0.07f, 0.14f, 0.25f, 1f);
        fx.insertEffect(1003, new AnimTask(500, 750, easeOut1, null, new AnimTask.ProgressListener() {
            @Override
            public void onProgress(float v) {
                // A progress of exactly 0 writes nothing, so the 0.5 left by the first stage stays
                // until this stage actually advances.
                if (v > 0) {
                    setSpread(0.5f + v * 0.5f);
                    setOpacity(0.5f + v * 0.5f);
                }
            }
        }, new AnimTask.EndListener() {
            @Override
            public void onEnd() {
                // The listener may be null, in which case completion is silent.
                if (listener != null) listener.onEnd();
            }
        }));

        var easeOut2 = new PathInterpolator(0.51f, 0.33f, 0.74f, 0.87f);
        fx.insertEffect(1003, new AnimTask(250, 250, easeOut2, new AnimTask.ProgressListener() {
            @Override
            public void onProgress(float v) {
                if (v > 0) {
                    var diff = radiusMax - radiusMid;
                    setRadius(radiusMid + diff * v);
                }
            }
        }));
    }
}
