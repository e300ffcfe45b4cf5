package com.vivo.systemlighteffect.base;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;

import anim.AnimTask;
import app.norrotra.BaseNorroTra;

/**
 * A light laid over a surface (a button, card, icon, keyboard ...): the color plate, a rounded
 * plate inside the padding filled with a diagonal gradient of the light colors, blurred by the blur
 * radius and as bright as the light intensity; the enter animation fades it in when the effect
 * plays. Subclasses add their own render nodes and animations over it. Drawn offscreen (the
 * default), the nodes draw into a layer of the effect's bounds, so blend modes act on this effect
 * alone.
 */
public abstract class BaseSurfaceLightEffect extends BaseNorroTra {
    private static final int[] DEFAULT_LIGHT_COLORS = {
            Color.parseColor("#4D7CFF"), Color.parseColor("#B45CFF"), Color.parseColor("#FF6FA8")};
    /** The plate's alpha at intensity 1, once entered. */
    private static final int PLATE_ALPHA = 0x99;
    private static final long ENTER_DURATION = 500;

    protected int paddingLeft;
    protected int paddingTop;
    protected int paddingRight;
    protected int paddingBottom;
    protected float cornerRadius;
    protected final int densityDpi;

    private float lightIntensity;
    private float blurRadius;
    private int[] lightColors = DEFAULT_LIGHT_COLORS;
    private float enterProgress;
    private Paint platePaint;
    private CanvasRenderer.RoundRectNode colorPlateNode;
    private boolean offscreenEnabled = true;

    public BaseSurfaceLightEffect(Context context) {
        this(context, 0, 1.0f);
    }

    public BaseSurfaceLightEffect(Context context, int layerType, float lightIntensity) {
        super(context);
        this.layerType = layerType;
        this.lightIntensity = lightIntensity;
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Adds the color plate, drawn under every node added after it.
     */
    protected void initColorPlateLight() {
        platePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        platePaint.setStyle(Paint.Style.FILL);
        colorPlateNode = new CanvasRenderer.RoundRectNode(platePaint);
        colorPlateNode.setUseG2Draw(false);
        addRenderNode(colorPlateNode);
        updatePlate();
    }

    /**
     * Fades the plate in over the first 500 ms of a play.
     */
    protected void addEnterAnim() {
        addEffect(new AnimTask(0, ENTER_DURATION, progress -> {
            enterProgress = progress;
            updatePlateAlpha();
            notifyChanged();
        }));
    }

    protected void addRenderNode(CanvasRenderer.DrawNode node) {
        addNode(node);
    }

    protected void addAnimTask(int effectGroup, AnimTask animTask) {
        addEffectToGroup(effectGroup, animTask);
    }

    /**
     * The plate's colors; null gives the default ones.
     */
    public void setLightColors(int[] colors) {
        lightColors = colors == null || colors.length < 2 ? DEFAULT_LIGHT_COLORS : colors;
        updatePlate();
    }

    public void setLightIntensity(float intensity) {
        lightIntensity = intensity;
        updatePlateAlpha();
    }

    public void setBlurRadius(float radius) {
        blurRadius = radius;
        updatePlate();
    }

    public int getViewWidth() {
        return width;
    }

    public int getViewHeight() {
        return height;
    }

    public void setOffscreenEnabled(boolean enabled) {
        offscreenEnabled = enabled;
    }

    public int getEffectLeft() {
        return paddingLeft;
    }

    public int getEffectTop() {
        return paddingTop;
    }

    public int getEffectRight() {
        return width - paddingRight;
    }

    public int getEffectBottom() {
        return height - paddingBottom;
    }

    @Override
    protected void drawNodes(Canvas canvas) {
        if (offscreenEnabled) {
            canvas.saveLayer(getEffectLeft(), getEffectTop(), getEffectRight(), getEffectBottom(), null);
        }
        drawContent(canvas);
        if (offscreenEnabled) {
            canvas.restore();
        }
    }

    /**
     * Draws the render nodes in order; subclasses wrap it to draw around them.
     */
    protected void drawContent(Canvas canvas) {
        super.drawNodes(canvas);
    }

    @Override
    public void setSize(int width, int height, int oldWidth, int oldHeight) {
        super.setSize(width, height, oldWidth, oldHeight);
        onSizeChanged(width, height, oldWidth, oldHeight);
    }

    /**
     * Lays the plate out inside the padding.
     */
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        updatePlate();
    }

    private void updatePlate() {
        if (colorPlateNode == null) {
            return;
        }
        float plateWidth = Math.max(0, width - paddingLeft - paddingRight);
        float plateHeight = Math.max(0, height - paddingTop - paddingBottom);
        colorPlateNode.setPosition(paddingLeft, paddingTop);
        colorPlateNode.setSize(plateWidth, plateHeight);
        colorPlateNode.setRadii(cornerRadius, cornerRadius);
        if (plateWidth > 0 && plateHeight > 0) {
            platePaint.setShader(new LinearGradient(0, 0, plateWidth, plateHeight, lightColors, null,
                    Shader.TileMode.CLAMP));
        }
        platePaint.setMaskFilter(blurRadius > 0 ? new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL) : null);
        updatePlateAlpha();
    }

    private void updatePlateAlpha() {
        if (platePaint != null) {
            platePaint.setAlpha(Math.max(0, Math.min(255, Math.round(PLATE_ALPHA * lightIntensity * enterProgress))));
        }
    }
}
