/*
 * Records caller-drawn content into an inner RenderNode at a size divided by scale, then draws
 * that node into an outer RenderNode that is returned for the caller to draw. The inner node
 * carries the horizontal RenderEffect and the outer node the vertical one, so the content passes
 * through both runtime-shader passes in turn. setSize, setBlurRadius and setBlurRadiusHdr store
 * parameters and rebuild both effects, and the render methods build the effects lazily when none
 * exist yet, so callers normally set size and radius before rendering. The two shaders come from a
 * UniformShader helper when DebugFlags2.enabled is set; otherwise they are pass-through shaders.
 */
package com.vivo.fastrenderengine.canvasrender;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.RuntimeShader;
import android.os.SystemClock;

import com.torviria.core.utils.RenderNodeUtils;
import com.torviria.core.utils.ShaderUtils;

import java.lang.reflect.Method;

import util.DebugFlags2;
import util.ReflectUtils2;

public class BlurRenderer {
    private RenderEffect horizontalEffect;
    private RenderEffect verticalEffect;
    private final Paint paint = new Paint();
    /**
     * Inner node: holds the recorded content at the scaled-down size and carries horizontalEffect.
     */
    private final RenderNode blurNode;
    /**
     * Outer node: draws blurNode, carries verticalEffect, and is what both render methods return.
     */
    private final RenderNode blurVNode;
    /**
     * Unscaled size and offset as set by the caller; they are divided by scale only when
     * rendering.
     */
    private float width, height, offsetX, offsetY;
    /**
     * Divisor for size, offset and target rectangle; it must be non-zero, and 2, for example,
     * halves each dimension.
     */
    private float scale = 1.0f;
    private final UniformShader blurHelper;
    private final RuntimeShader verticalShader;
    private final RuntimeShader horizontalShader;
    private long lastUpdateTime;


    public BlurRenderer(float scale) {
        // Builds a renderer with no context and no input shader, so the paint handed to
        // DrawCallback has no shader set.
        this(null, null, scale);
    }

    public BlurRenderer(Context context, RuntimeShader inputShader, float scale) {
        if (inputShader != null) {
            paint.setShader(inputShader);
        }
        blurHelper = new UniformShader();
        // The flag is read once here, and the chosen shader pair is final for the renderer's
        // lifetime.
        if (DebugFlags2.enabled) {
            // shaders provided by the blur helper, one for each pass
            verticalShader = blurHelper.getShader();
            horizontalShader = blurHelper.getLegacyShader();
        } else {
            // pass-through shaders that only sample the input
            verticalShader =
                    ShaderUtils.createShader("uniform shader inputShader;\nuniform int radius;\nconst int MAX_BLUR_RADIUS = 100;\nuniform float2 texSize;\nuniform float offset[MAX_BLUR_RADIUS];\nuniform float weight[MAX_BLUR_RADIUS];\n\nfloat4 main(float2 fragCoord) {\n    return inputShader.eval(fragCoord);\n}\n");
            // Both fallback sources declare the radius, texSize, offset and weight uniforms, but
            // main returns inputShader unchanged, so the two passes leave the content as drawn.
            horizontalShader =
                    ShaderUtils.createShader("uniform shader inputShader;\nuniform int radius;\nconst int MAX_BLUR_RADIUS = 100;\nuniform float2 texSize;\nuniform float offset[MAX_BLUR_RADIUS];\nuniform float weight[MAX_BLUR_RADIUS];\n\nfloat4 main(float2 fragCoord) {\n    return inputShader.eval(fragCoord);\n}\n");
        }
        // The same two nodes are reused and re-recorded on every render call.
        blurNode = RenderNodeUtils.createRenderNode("BlurRenderNode");
        blurVNode = RenderNodeUtils.createRenderNode("BlurVRenderNode");
        // the content is drawn scaled down by this factor, so less has to be blurred
        this.scale = scale;
    }

    // update render effects, called each time after a parameter changed
    private void updateEffects() {
        // If either shader is missing, no effects are created and horizontalEffect stays null, so
        // each render call retries this method.
        if (verticalShader == null || horizontalShader == null) {
            return;
        }

        // The name inputShader matches the child shader uniform in the source, which is how each
        // effect receives the content of the node it is attached to.
        horizontalEffect = RenderEffect.createRuntimeShaderEffect(horizontalShader, "inputShader");
        verticalEffect = RenderEffect.createRuntimeShaderEffect(verticalShader, "inputShader");
        blurNode.setRenderEffect(horizontalEffect);
        blurVNode.setRenderEffect(verticalEffect);
        lastUpdateTime = SystemClock.elapsedRealtime();
    }

    /**
     * Records the callback's drawing into blurNode, wraps it in blurVNode at the offset position,
     * and returns blurVNode. Both nodes are re-recorded on each call, so the returned node
     * reflects only the latest call.
     */
    public RenderNode renderBlur(DrawCallback callback) {
        // scaled down by the scale factor
        int blurWidth = (int) (width / scale);
        // Casts truncate toward zero: a width of 1080 at scale 4 gives 270, and 1081 also gives
        // 270.
        int blurHeight = (int) (height / scale);
        int blurOffsetX = (int) (offsetX / scale);
        int blurOffsetY = (int) (offsetY / scale);
        // Builds the effects lazily when no setter has done so yet.
        if (horizontalEffect == null) {
            updateEffects();
        }
        blurNode.setPosition(0, 0, blurWidth, blurHeight);
        Canvas canvas = blurNode.beginRecording();
        // setNightMode(0) is looked up and invoked by name through reflection on each recording
        // canvas before anything is drawn into it.
        ReflectUtils2.invokeMethod(canvas, "setNightMode", new Class[]{int.class}, new Object[]{0});
        if (callback != null) {
            callback.draw(canvas, paint);
        }
        // all draw operations are recorded; the result is drawn into
        // rect (blurOffsetX, blurOffsetY, blurWidth + blurOffsetX, blurHeight + blurOffsetY)
        blurNode.endRecording();
        // With offset (100, 40) and scale 4, blurVNode covers (25, 10) to (25 + blurWidth, 10 +
        // blurHeight).
        blurVNode.setPosition(blurOffsetX, blurOffsetY, blurWidth + blurOffsetX,
                blurHeight + blurOffsetY);
        Canvas vCanvas = blurVNode.beginRecording();
        ReflectUtils2.invokeMethod(vCanvas, "setNightMode", new Class[]{int.class}, new Object[]{0});
        // just draw blurNode into target
        vCanvas.drawRenderNode(blurNode);
        blurVNode.endRecording();
        return blurVNode;
    }

    /**
     * Works like renderBlur, but the outer node covers only rect divided by scale and shows the
     * matching part of the full blurNode. rect must be non-null, and the offset fields are not
     * used.
     */
    public RenderNode renderBlurRect(RectF rect, DrawCallback callback) {
        // scaled down by the scale factor
        int blurWidth = (int) (width / scale);
        int blurHeight = (int) (height / scale);
        // Each edge is divided by scale and truncated: rect (200, 100, 600, 300) at scale 2 gives
        // target (100, 50, 300, 150).
        int targetLeft = (int) (rect.left / scale);
        int targetRight = (int) (rect.right / scale);
        int targetTop = (int) (rect.top / scale);
        int targetBottom = (int) (rect.bottom / scale);
        if (horizontalEffect == null) {
            updateEffects();
        }
        // The inner node still spans the whole scaled size, so the shader passes see all the
        // content, not just the target area.
        blurNode.setPosition(0, 0, blurWidth, blurHeight);
        Canvas canvas = blurNode.beginRecording();
        ReflectUtils2.invokeMethod(canvas, "setNightMode", new Class[]{int.class}, new Object[]{0});
        if (callback != null) {
            callback.draw(canvas, paint);
        }
        blurNode.endRecording();
        // the result is drawn into rect (targetLeft, targetTop, targetRight, targetBottom)
        blurVNode.setPosition(targetLeft, targetTop, targetRight, targetBottom);
        // Translating by the negative target origin moves blurNode's point (targetLeft, targetTop)
        // to the outer node's origin; with target (100, 50), the content at (100, 50) is drawn at
        // (0, 0).
        Canvas vCanvas = blurVNode.beginRecording();
        ReflectUtils2.invokeMethod(vCanvas, "setNightMode", new Class[]{int.class}, new Object[]{0});
        // just draw blurNode into target
        vCanvas.translate(-targetLeft, -targetTop);
        vCanvas.drawRenderNode(blurNode);
        blurVNode.endRecording();
        return blurVNode;
    }

    /**
     * Passes the radius to the helper's setAlpha, then rebuilds both effects whether or not
     * DebugFlags2.enabled is set.
     */
    public void setBlurRadius(float radius) {
        blurHelper.setAlpha(radius);
        // update shaders when parameters have been modified
        updateEffects();
    }

    /**
     * The radius reaches the helper only when DebugFlags2.enabled is set and the radius is
     * positive, so 0 or a negative value keeps the previous radius; the effects are rebuilt in
     * every case.
     */
    public void setBlurRadiusHdr(float radius) {
        if (DebugFlags2.enabled && radius > 0) {
            blurHelper.setBlurRadius(radius);
        }
        updateEffects();
    }

    /**
     * Calls setHdrInfo(boolean, float) by reflection on both nodes: the inner node always gets
     * (true, 1.0f) and the outer node gets (true, alpha). Any exception, including a failed
     * lookup, is ignored for that node, and the other node is still tried.
     */
    public void applyHdrInfo(float alpha) {
        // setHdrInfo is looked up by reflection
        if (blurNode != null) {
            try {
                Method method = ReflectUtils2.findMethod(blurNode,
                        "setHdrInfo", new Class[]{Boolean.TYPE, Float.TYPE});
                method.setAccessible(true);

                method.invoke(blurNode, true, 1.0f);
            } catch (Exception ignored) {
            }
        }
        if (blurVNode != null) {
            try {
                Method method = ReflectUtils2.findMethod(blurVNode, "setHdrInfo", new Class[]{Boolean.TYPE, Float.TYPE});
                method.setAccessible(true);

                method.invoke(blurVNode, true, alpha);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The offset is only stored; the next renderBlur call uses it, with no effect rebuild, and
     * renderBlurRect ignores it.
     */
    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    public void setBlurAlpha(float alpha) {
        // Forwards alpha to the helper's setHdrRatio without rebuilding the effects.
        blurHelper.setHdrRatio(alpha);
    }

    /**
     * Stores the unscaled size and rebuilds the effects; when DebugFlags2.enabled is set, the
     * helper receives the scaled size, so 1080 x 2400 at scale 4 gives 270 x 600.
     */
    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
        if (DebugFlags2.enabled) {
            // texture size follows the scaled size of the drawn content
            blurHelper.setTexSize(width / scale, height / scale);
        }
        updateEffects();
    }

    // interface that user draw content into small bitmap
    public interface DrawCallback {
        /**
         * Receives the inner node's recording canvas, sized width/scale by height/scale, and the
         * renderer's shared paint, which carries the input shader when one was given.
         */
        void draw(Canvas canvas, Paint paint);
    }
}
