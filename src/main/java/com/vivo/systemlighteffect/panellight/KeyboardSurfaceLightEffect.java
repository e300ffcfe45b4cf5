/*
 * Builds a keyboard surface light from up to three optional parts chosen by constructor flags.
 * These are a DST_IN gradient mask node, a one-shot scan particle emitter and a looping input-box
 * emitter. Each emitter is advanced by its own AnimTask, registered as 4003 and 4001, and the scan
 * task stops its emitter when it ends. onSizeChanged sizes the mask node and configures the shader
 * by surfaceMode and expandKeyboard, then places the scan emitter across the padded width. draw
 * wraps super.draw in a layer only when the gradient exists.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.vivo.fastrenderengine.canvasrender.CanvasRenderer.RoundRectNode;
import com.vivo.fastrenderengine.canvasrender.ParticleEmitter;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import anim.AnimTask;
import interpolator.SpringInterpolator;
import lighteffect.shader.CircleGradientShader;
import lighteffect.shader.FluctuateBoardLight;
import com.vivo.base_library.utils.LogUtils2;
import util.ViewHdrUtils;

public class KeyboardSurfaceLightEffect extends BaseSurfaceLightEffect {

    private static final String TAG = "KeyboardSurfaceLightEffect";

    private Paint gradientPaint;
    private Paint scanPaint;
    private Paint inputBoxPaint;

    private FluctuateBoardLight gradientShader;
    private RoundRectNode gradientRenderer;
    private ParticleEmitter inputBoxEmitter;
    private ParticleEmitter scanEmitter;

    private float effectWidth;
    private float effectHeight;
    /**
     * Starts at outerOffset and is used both as the shader's blank width and as the offset passed
     * to the area setters.
     */
    private float gradientOffset;
    /**
     * lowIntensity, intensity, hueSaturation and hueValue are never assigned in this class, so
     * they stay 0 and onSizeChanged falls back to its constant alphas.
     */
    private float lowIntensity;
    private float intensity;
    private float hueSaturation;
    private float hueValue;
    private float[] gradientColor;

    /**
     * Zero means no input-box frame has run yet; after the first frame it is never reset.
     */
    private long lastFrameTime = 0;
    private SpringInterpolator widthInterpolator = new SpringInterpolator(0f, 1f, 0.3f, 1.0f, 1);
    private SpringInterpolator alphaInterpolator = new SpringInterpolator(0f, 1f, 1.0f, 1.0f, 1);
    private final long animDuration = 600;
    /**
     * Never reassigned in this class, so onSizeChanged takes the 1000 branch and the 3000 branch
     * is not reached from here.
     */
    private int surfaceMode = 1000;

    private final float minSpeedLimit = 120f;
    private final float maxSpeedLimit = 40f;

    /**
     * Field initializers run after the base constructor returns, so the context read by dpToPx is
     * already set; at density 3 these are 150 px and 120 px.
     */
    private final float innerRadius = dpToPx(50);
    private final float outerOffset = dpToPx(40);

    private final float startScale = 1.0f;
    private final float endScale = 1.0f;

    private final float peakGradientStop = 0.78f;
    private final float midGradientStop = 0.50f;
    private final float tailGradientStop = 0.30f;

    private boolean expandKeyboard = true;

    /**
     * Uses Integer.MAX_VALUE as its length, so the input-box task in practice does not end on its
     * own and has no end callback.
     */
    private AnimTask inputBoxAnim = new AnimTask(0, Integer.MAX_VALUE, progress -> updateParticleTime(progress));
    /**
     * Progress is turned into milliseconds by updateScanEmitter, and the end callback stops the
     * scan emitter.
     */
    private AnimTask scanAnim = new AnimTask(350, 3000, progress -> updateScanEmitter(progress), () -> stopScanEmitter());

    public KeyboardSurfaceLightEffect(Context context, boolean isNeedSurfaceGradient, boolean isNeedScanParticle, boolean isNeedInputBoxParticle) {
        super(context, 205, 1.0f);
        // Assigned here because the field initializer for outerOffset has already run by this
        // point.
        gradientOffset = outerOffset;

        LogUtils2.debug(TAG, "[KeyboardSurfaceLightEffect]  isNeedSurfaceGradient=" + isNeedSurfaceGradient
                + ", isNeedScanParticle:" + isNeedScanParticle + ", isNeedInputBoxParticle:" + isNeedInputBoxParticle);
        initColorPlateLight();
        setLightIntensity(1.6f);

        // Each part is built only when its flag is set; later code tolerates the null fields of
        // parts that were skipped.
        if (isNeedScanParticle) {
            addScanEmitter();
        }

        if (isNeedInputBoxParticle) {
            addInputBoxEmitter();
        }

        if (isNeedSurfaceGradient) {
            initGradient(context);
        }
    }

    private void updateParticleTime(float progress) {
        if (inputBoxEmitter == null) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        // On the first frame the reference time is set to now, so the first update receives 0.
        if (lastFrameTime == 0) {
            lastFrameTime = currentTime;                        // 初次
        }
        long elapsed = currentTime - lastFrameTime;             // ms，自首帧起经过的时间

        inputBoxEmitter.update(elapsed);
    }

    private float dpToPx(float dp) {
        // Converts with the display density; for example 50 dp at density 2.75 gives 137.5 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    private void initGradient(Context context) {

        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint.setStyle(Paint.Style.FILL);
        // DST_IN scales pixels already in the layer by the shader's alpha, so the gradient masks
        // the light rather than adding color.
        gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        gradientShader = new FluctuateBoardLight(context);
        gradientPaint.setShader(gradientShader);

        gradientRenderer = new RoundRectNode(gradientPaint);
        addRenderNode(gradientRenderer);
    }

    private void updateScanEmitter(float progress) {
        if (scanEmitter != null) {
            // Progress 0.5 gives 1500 ms; the emitter's 2000 ms duration is reached at progress of
            // about 0.67, and the remaining progress keeps passing larger times.
            long time = (long) (progress * (float) 3000);
            scanEmitter.update(time);
        }
    }

    private void stopScanEmitter() {
        if (scanEmitter != null) {
            scanEmitter.stop();
        }
    }

    private void updateEmitterPosition(float width, float scanCycle) {
        if (scanEmitter != null) {
            // The emitter area spans the full width and scanCycle in height.
            scanEmitter.setEmitterSize(width, scanCycle);

            // The position is the centre of that area, moved down by outerOffset; width 1080,
            // scanCycle 300 and outerOffset 120 give (540, 270).
            scanEmitter.setPosition(width / 2, scanCycle / 2 + outerOffset);
        }
    }

    protected void addInputBoxEmitter() {
        LogUtils2.debug(TAG, "addInputBoxParticleEmitter");
        CircleGradientShader circleGradientShader = new CircleGradientShader(context);
        circleGradientShader.setFeather(0.9f);

        inputBoxPaint = new Paint();
        inputBoxPaint.setBlendMode(BlendMode.OVERLAY);
        // Blended with OVERLAY and given an HDR ratio of 3.0, the same values the scan paint uses.
        ViewHdrUtils.setPaintHdrInfo(inputBoxPaint, true, 3.0f);
        inputBoxPaint.setShader(circleGradientShader);
        // Each loop of the input-box emitter lasts onceTime, 500 ms.
        int onceTime = 500;
        inputBoxEmitter = new ParticleEmitter(inputBoxPaint);

        inputBoxEmitter.setAutoStart(false);
        inputBoxEmitter.setParticleLife(2f);
        inputBoxEmitter.setLoop(true);
        inputBoxEmitter.setEmitRate(80);
        inputBoxEmitter.setDuration(onceTime);

        inputBoxEmitter.setSpeed(40);
        inputBoxEmitter.setEmitterShape(ParticleEmitter.EMITTER_SHAPE_LINE);
        inputBoxEmitter.setEdgeMargin(2.0f);
        inputBoxEmitter.setLineWidth(2.0f);
        inputBoxEmitter.setParticleShape(ParticleEmitter.PARTICLE_SHAPE_POINT);
        inputBoxEmitter.setPointSizeRange(2.f, 2.f);

        inputBoxEmitter.setRandomAlpha(true);
        inputBoxEmitter.setStartAlphaRange(0.5f, 1f);
        inputBoxEmitter.setAlphaRange(0.5f, 1f);

        // Each call takes two RGBA quadruples; the end colors have zero alpha in both, while the
        // scan emitter keeps its first end color opaque.
        inputBoxEmitter.setStartColors(
                0.3f, 0.3f, 0.3f, 1.0f,
                0.7f, 0.7f, 0.7f, 0.0f);
        inputBoxEmitter.setEndColors(
                0.3f, 0.3f, 0.3f, 0.f,
                0.7f, 0.7f, 0.7f, 0f);

        addRenderNode(inputBoxEmitter);
        // Registered under 4001, separate from the scan task's 4003.
        addAnimTask(4001, inputBoxAnim);
    }

    protected void addScanEmitter() {
        LogUtils2.debug(TAG, "addScanParticleEmitter");
        CircleGradientShader circleGradientShader = new CircleGradientShader(context);
        circleGradientShader.setFeather(1.0f);

        scanPaint = new Paint();
        scanPaint.setBlendMode(BlendMode.OVERLAY);

        ViewHdrUtils.setPaintHdrInfo(scanPaint, true, 3.0f);
        scanPaint.setShader(circleGradientShader);
        scanEmitter = new ParticleEmitter(scanPaint);

        scanEmitter.setAutoStart(false);

        scanEmitter.setParticleLife(1.0f);
        scanEmitter.setLoop(false);
        // The scan emitter emits at 120 and travels at speed 80, versus 80 and 40 for the
        // input-box emitter, and runs once for 2000 ms without looping.
        scanEmitter.setEmitRate(120);
        scanEmitter.setDuration(2000);

        scanEmitter.setSpeed(80);

        scanEmitter.setEmitterShape(ParticleEmitter.EMITTER_SHAPE_LINE);
        scanEmitter.setEdgeMargin(1.0f);
        scanEmitter.setLineWidth(0.5f);
        scanEmitter.setParticleShape(ParticleEmitter.PARTICLE_SHAPE_POINT);
        scanEmitter.setPointSizeRange(2.f, 2.f);

        scanEmitter.setRandomAlpha(true);
        scanEmitter.setStartAlphaRange(0.5f, 1f);
        scanEmitter.setAlphaRange(0.5f, 1f);

        scanEmitter.setStartColors(
                1f, 1f, 1f, 1.0f,
                0.f, 0f, 0f, 0f);
        scanEmitter.setEndColors(
                1f, 1f, 1f, 1.f,
                0f, 0f, 0f, 0f);

        addRenderNode(scanEmitter);
        addAnimTask(4003, scanAnim);
    }

    @Override
    public void draw(Canvas canvas) {
        if (gradientRenderer != null) {
            // The layer limits the DST_IN mask to this effect's drawing; it is opened and restored
            // only when the gradient exists, which keeps save and restore balanced.
            canvas.saveLayer(0, 0, gradientRenderer.getWidth(), gradientRenderer.getHeight(), null);
        }

        super.draw(canvas);
        if (gradientRenderer != null) {
            canvas.restore();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        LogUtils2.debug(TAG, "[onSizeChanged] w:" + w + ", h:" + h + ", oldw:" + oldw
                + ", oldh:" + oldh + ", Padding: [" + paddingLeft + ", " + paddingTop + ", " + paddingRight + ", " + paddingBottom + "]" + ", mIsExpandKeyboardView:" + expandKeyboard);

        // The gradient node and shader share the padded size, so the mask lines up with the drawn
        // light.
        effectWidth = w - paddingLeft - paddingRight;
        effectHeight = h - paddingTop - paddingBottom;

        if (gradientRenderer != null) {
            gradientRenderer.setSize(effectWidth, effectHeight);
            gradientRenderer.setRadii(0, 0);
        }

        if (gradientShader != null) {
            gradientShader.setSize(effectWidth, effectHeight);

            // The default direction (1, 0, 0, 0) is created on the first size change and reused
            // afterwards.
            if (gradientColor == null) {
                gradientColor = new float[]{1.f, 0.0f, 0.0f, 0.0f};
            }

            gradientShader.setGradientDir(gradientColor);

            gradientShader.setBlankWidth(gradientOffset);
            gradientShader.setGradientWidth(innerRadius);

            if (surfaceMode == 3000) {

                gradientShader.setGradientType(1);
                if (expandKeyboard) {
                    // Custom alphas are used only when all three are positive; otherwise the stop
                    // constants 0.78, 0.50 and 0.30 apply.
                    if (intensity > 0 && hueSaturation > 0 && hueValue > 0) {
                        gradientShader.setAreaAlphas(intensity, hueSaturation, hueValue);
                    } else {
                        gradientShader.setAreaAlphas(peakGradientStop, midGradientStop, tailGradientStop);
                    }

                    gradientShader.setThreeAreas(effectHeight, gradientOffset, innerRadius);
                } else {
                    // When collapsed, only one alpha and two areas are set, using intensity or
                    // else 0.78.
                    if (intensity > 0) {
                        gradientShader.setAlpha(intensity);
                    } else {
                        gradientShader.setAlpha(peakGradientStop);
                    }
                    gradientShader.setTwoAreas(gradientOffset, innerRadius);
                }

            } else if (surfaceMode == 1000) {

                gradientShader.setGradientType(0);
                // A lowIntensity of 0 or less gives alpha 1 whether or not the keyboard is
                // expanded.
                if (lowIntensity > 0) {
                    gradientShader.setAlpha(lowIntensity);
                } else {
                    if (expandKeyboard) {
                        gradientShader.setAlpha(1.0f);
                    } else {
                        gradientShader.setAlpha(1f);
                    }
                }

                gradientShader.setTwoAreas(gradientOffset, innerRadius);
            }

        }

        // The scan emitter is placed even when no gradient exists; updateEmitterPosition does
        // nothing when the scan emitter is null.
        final float startWidth = effectWidth;
        final float scanCycle = 300;
        updateEmitterPosition(startWidth, scanCycle);
    }
}
