/*
 * Draws one soft white glow: a single rounded-rect node whose paint combines a two-stop linear
 * gradient, HDR settings applied to that gradient through ViewHdrUtils, anti-aliasing and a normal
 * blur mask of radius 100. All of it is built once in the constructor, which is the class's only
 * member besides its fields.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import app.norrotra.BaseNorroTra;

import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;

import util.ViewHdrUtils;

public class RoundRectAmbientLightEffect extends BaseNorroTra {

    private CanvasRenderer.RoundRectNode shadowLayer;

    private Paint shadowPaint;

    private float cornerRadius;

    private int shadowAlpha;

    private int shadowColorStart;

    private int shadowColorEnd;

    private Shader gradientShader;

    private float gradientX;

    private float gradientY;

    private float[] gradientStops;

    private int startAlpha;

    private int endAlpha;

    private int[] gradientColors;

    private float blurRadius;

    private float shadowOffset;

    private float shadowStrength;

    public RoundRectAmbientLightEffect(final Context context) {
        super(context);
        this.cornerRadius = 10.0f;
        this.shadowAlpha = 250;
        this.shadowColorStart = Color.parseColor("#ffffff");
        this.shadowColorEnd = Color.parseColor("#ffffff");
        this.gradientStops = new float[] { 0.0f, 1.0f };
        this.startAlpha = 127;
        this.endAlpha = 13;
        // Each stop keeps its color's RGB but takes its alpha from startAlpha or endAlpha, so
        // white at 127 gives 0x7FFFFFFF, about half opacity, fading to 0x0DFFFFFF at 13.
        this.gradientColors = new int[] { Color.argb(this.startAlpha, Color.red(this.shadowColorStart), Color.green(this.shadowColorStart), Color.blue(this.shadowColorStart)), Color.argb(this.endAlpha, Color.red(this.shadowColorEnd), Color.green(this.shadowColorEnd), Color.blue(this.shadowColorEnd)) };
        this.blurRadius = 100.0f;
        this.shadowOffset = 50.0f;
        this.shadowPaint = new Paint();
        this.shadowStrength = 8.0f;
        (this.shadowLayer = new CanvasRenderer.RoundRectNode(this.shadowPaint)).setRadii(this.shadowOffset, this.shadowOffset);
        this.shadowLayer.setUseG2Draw(true);
        this.gradientShader = new LinearGradient(0.0f, 0.0f, this.gradientX, this.gradientY, this.gradientColors, this.gradientStops, Shader.TileMode.CLAMP);
        // The HDR info is set on the shader before the paint takes it, with a strength of 8.0.
        ViewHdrUtils.setShaderHdrInfo(this.gradientShader, true, this.shadowStrength);
        this.shadowPaint.setShader(this.gradientShader);
        this.shadowPaint.setAntiAlias(true);
        // NORMAL blurs both inside and outside the shape's edge.
        this.shadowPaint.setMaskFilter(new BlurMaskFilter(this.blurRadius, BlurMaskFilter.Blur.NORMAL));
        this.addNode(this.shadowLayer);
    }
}
