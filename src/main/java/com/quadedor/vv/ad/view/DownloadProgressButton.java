/*
 * Draws a rounded progress bar with a centred label, driven by a small state machine.
 * changeProgress, pause, finish and reset move the state and the progress, while the setters only
 * store a value and invalidate, so all painting happens in onDraw. onDraw paints the track for the
 * unfilled part only while downloading or paused, then clips to the filled width to paint the
 * filled bar. It then draws the label twice, so the label changes colour where the fill edge
 * crosses it.
 */
package com.quadedor.vv.ad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ad's download button: a rounded bar with its text, filled from the left as the download
 * goes. The first and second colours paint the filled part (a gradient when the shader is
 * allowed), the third alpha and fourth colours the part still to go, the third colour a paused
 * fill; the text takes the pre colour before a download, the progress colour while it runs (the
 * cover colour over the filled part) and the next colour once it is done.
 */
public class DownloadProgressButton extends View {
    /**
     * State codes read by onDraw; pause changes only the state, so a paused bar keeps the width it
     * had reached.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_DOWNLOADING = 1;
    private static final int STATE_PAUSE = 2;
    private static final int STATE_FINISH = 3;

    /**
     * Both paints are reused on every draw; drawBar swaps backgroundPaint's shader or colour on
     * each call.
     */
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int backgroundColor = Color.parseColor("#37A3F1");
    private int backgroundSecondColor = Color.parseColor("#8E66F0");
    private int backgroundThirdColor = Color.parseColor("#6637A3F1");
    private int backgroundThirdAlphaColor = Color.parseColor("#6637A3F1");
    private int backgroundFourColor = Color.parseColor("#668E66F0");
    private int textCoverColor = Color.WHITE;
    private int preTextColor = Color.WHITE;
    private int nextTextColor = Color.WHITE;
    private int progressTextColor = Color.WHITE;
    private float buttonRadius;
    private boolean allowShader = true;
    /**
     * Percent, not clamped when set; onDraw clamps it to 0..100 for the fill width, so 150 draws a
     * full bar and -5 an empty one.
     */
    private float progress;
    private int state = STATE_NORMAL;
    private String currentText = "";

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The default size is 14 scaled pixels, so it follows the user's font scale.
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());
        // Outside the downloading and paused states the whole width counts as filled, so a normal
        // or finished button shows only the first/second colour bar.
        float filled = getWidth();
        int textColorNow = state == STATE_FINISH ? nextTextColor : preTextColor;
        if (state == STATE_DOWNLOADING || state == STATE_PAUSE) {
            drawBar(canvas, backgroundThirdAlphaColor, backgroundFourColor);
            // Example: a width of 200 and a progress of 37.5 put the fill edge at 75 pixels.
            filled = getWidth() * Math.max(0f, Math.min(progress, 100f)) / 100f;
            textColorNow = progressTextColor;
        }
        // Clipping to the fill width shows only the left part of the full-width rounded bar, so
        // its left corners stay rounded; restore drops the clip before the text is drawn.
        canvas.save();
        canvas.clipRect(0, 0, filled, getHeight());
        if (state == STATE_PAUSE) {
            drawBar(canvas, backgroundThirdColor, backgroundThirdColor);
        } else {
            drawBar(canvas, backgroundColor, backgroundSecondColor);
        }
        canvas.restore();
        // An empty label still gets its bar drawn; only the text steps are skipped.
        if (currentText == null || currentText.isEmpty()) {
            return;
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Centres the text vertically, since ascent is negative: with a height of 40, an ascent of
        // -13 and a descent of 3 the baseline is 20 - (-10)/2 = 25.
        float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
        textPaint.setColor(textColorNow);
        canvas.drawText(currentText, getWidth() / 2f, baseline, textPaint);
        // The second pass redraws the label in the cover colour, clipped to the filled part, so a
        // label cut by the fill edge shows two colours; it is skipped when the bar is empty or
        // full.
        if (filled > 0 && filled < getWidth()) {
            canvas.save();
            canvas.clipRect(0, 0, filled, getHeight());
            textPaint.setColor(textCoverColor);
            canvas.drawText(currentText, getWidth() / 2f, baseline, textPaint);
            canvas.restore();
        }
    }

    private void drawBar(Canvas canvas, int startColor, int endColor) {
        // A gradient is used only when it is allowed and the two colours differ; otherwise the bar
        // is a flat fill of the start colour. The gradient spans the whole width, so a partly
        // filled bar shows only its left stretch.
        if (allowShader && startColor != endColor) {
            backgroundPaint.setShader(new LinearGradient(0, 0, getWidth(), 0, startColor, endColor, Shader.TileMode.CLAMP));
        } else {
            backgroundPaint.setShader(null);
            backgroundPaint.setColor(startColor);
        }
        canvas.drawRoundRect(bounds, buttonRadius, buttonRadius, backgroundPaint);
    }

    /**
     * This also moves a paused or finished button back into the downloading state, which
     * setProgress alone does not do.
     */
    public void changeProgress(float progress) {
        this.state = STATE_DOWNLOADING;
        setProgress(progress);
    }

    /**
     * The state is kept; in the normal or finished state the value is stored but has no effect on
     * drawing.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void pause() {
        state = STATE_PAUSE;
        invalidate();
    }

    public void finish() {
        state = STATE_FINISH;
        progress = 100f;
        invalidate();
    }

    public void reset() {
        // Returns to the pre-download look with zero progress; the label text is left unchanged.
        state = STATE_NORMAL;
        progress = 0f;
        invalidate();
    }

    public String getCurrentText() {
        return currentText;
    }

    public void setCurrentText(String text) {
        // Null is stored as empty, which draws no label.
        currentText = text == null ? "" : text;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setBackgroundSecondColor(int color) {
        backgroundSecondColor = color;
        invalidate();
    }

    public void setBackgroundThirdColor(int color) {
        backgroundThirdColor = color;
        invalidate();
    }

    public void setBackgroundThirdAlphaColor(int color) {
        backgroundThirdAlphaColor = color;
        invalidate();
    }

    public void setBackgroundFourColor(int color) {
        backgroundFourColor = color;
        invalidate();
    }

    public void setAllowShader(boolean allowShader) {
        this.allowShader = allowShader;
        invalidate();
    }

    public void setButtonRadius(float radius) {
        buttonRadius = radius;
        invalidate();
    }

    /**
     * The text colour of every state; the pre, progress and next colours set after it override it.
     */
    public void setTextColor(int color) {
        preTextColor = color;
        progressTextColor = color;
        nextTextColor = color;
        invalidate();
    }

    public void setTextCoverColor(int color) {
        textCoverColor = color;
        invalidate();
    }

    public void setPreTextColor(int color) {
        preTextColor = color;
        invalidate();
    }

    public void setNextTextColor(int color) {
        nextTextColor = color;
        invalidate();
    }

    public void setProgressTextColor(int color) {
        progressTextColor = color;
        invalidate();
    }

    public void setTextSize(int textSize) {
        // Raw pixels, unlike the scaled-density default set in the constructor.
        textPaint.setTextSize(textSize);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }
}
