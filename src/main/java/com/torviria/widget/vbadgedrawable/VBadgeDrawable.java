/*
 * Draws a badge as a rounded rectangle, sized from the radii and padding in VBadgeState and placed
 * inside its bounds by gravity and offsets; a dot, or a text no wider than it is tall, comes out
 * as a circle. As the anchor's layout listener, it copies the anchor's drawing rect into its
 * bounds, and on each frame draw reads the text, colours, scale and alpha from the state. Setters
 * only change the state or fields and invalidate, so changes appear on the next draw. The anchor
 * and its parent are held through weak references, so the badge does not keep them from being
 * collected.
 */
package com.torviria.widget.vbadgedrawable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * A badge drawn over an anchor view: a dot, or a rounded pill holding a number or a short text.
 * VBadgeUtils attaches it to the anchor's overlay (or its parent's foreground) and animates its
 * scale and alpha.
 */
public class VBadgeDrawable extends Drawable implements View.OnLayoutChangeListener,
        ViewTreeObserver.OnWindowFocusChangeListener {
    /**
     * Holds the radii, padding, offsets, colours, alpha, scale, gravity and text that every draw
     * reads.
     */
    private final VBadgeState state;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private final RectF badgeBounds = new RectF();
    private final Context context;
    private WeakReference<View> anchorView;
    private WeakReference<ViewGroup> anchorParent;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private boolean scaleEnabled;
    /**
     * Multiplied into the state alpha in draw, so a fade does not overwrite the alpha set through
     * setAlpha.
     */
    private float alphaFraction = 1f;
    /**
     * Added to the state's horizontal offset in draw, while fixedOffset is added to the vertical
     * one.
     */
    private int offset;
    private int fixedOffset;
    private int inset;
    private boolean rtl;
    private boolean enabledFlag = true;

    private VBadgeDrawable(Context context, int xmlRes) {
        this.context = context;
        this.state = new VBadgeState(context, xmlRes, 0, 0, null);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The default text size is 10 sp, converted with the scaled density; setTextAppearanceRes
        // can replace it.
        textPaint.setTextSize(context.getResources().getDisplayMetrics().scaledDensity * 10);
    }

    /**
     * Creates a badge from an XML resource whose VBadge element holds the badge attributes.
     */
    public static VBadgeDrawable create(Context context, int xmlRes) {
        return new VBadgeDrawable(context, xmlRes);
    }

    public ValueAnimator getShowAnimator() {
        return showAnimator;
    }

    public void setShowAnimator(ValueAnimator showAnimator) {
        this.showAnimator = showAnimator;
    }

    public ValueAnimator getHideAnimator() {
        return hideAnimator;
    }

    public void setHideAnimator(ValueAnimator hideAnimator) {
        this.hideAnimator = hideAnimator;
    }

    /**
     * While scaling is on, the badge is drawn at the scale setBadgeScale gives.
     */
    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
        invalidateSelf();
    }

    public void setBadgeScale(float scale) {
        state.setScale(scale);
        invalidateSelf();
    }

    /**
     * A fraction (0 to 1) of the badge's alpha, for the fade animations.
     */
    public void setAlphaFraction(float alphaFraction) {
        this.alphaFraction = alphaFraction;
        invalidateSelf();
    }

    public int getGravity() {
        return state.getGravity();
    }

    public void setGravity(int gravity) {
        state.setGravity(gravity);
        invalidateSelf();
    }

    /**
     * The horizontal offset of the badge (a toolbar sets it for its menu items).
     */
    public void setColorState(int horizontalOffset) {
        setOffset(horizontalOffset);
    }

    public void setOffset(int offset) {
        this.offset = offset;
        invalidateSelf();
    }

    public void setFixedOffset(int fixedOffset) {
        this.fixedOffset = fixedOffset;
        invalidateSelf();
    }

    /**
     * The badge type the badge was created for (VBadgeUtils.createBadgeDrawable's style).
     */
    public void setInset(int inset) {
        this.inset = inset;
    }

    public int getInset() {
        return inset;
    }

    public void setTextAppearanceRes(int textAppearanceRes) {
        TypedArray a = context.obtainStyledAttributes(textAppearanceRes,
                new int[]{android.R.attr.textSize});
        // When the style has no textSize, the current size is kept.
        float size = a.getDimension(0, textPaint.getTextSize());
        a.recycle();
        textPaint.setTextSize(size);
        invalidateSelf();
    }

    public void setBadgeVisible(boolean visible) {
        // setVisible changes isVisible, which draw checks first, so a hidden badge draws nothing.
        setVisible(visible, false);
        invalidateSelf();
    }

    public boolean isRtl() {
        return rtl;
    }

    /**
     * With rtl, the start and end of the gravity swap sides.
     */
    public void setRtl(boolean rtl) {
        this.rtl = rtl;
        invalidateSelf();
    }

    public boolean isEnabledFlag() {
        return enabledFlag;
    }

    public void setEnabledFlag(boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public int getMaxDigits() {
        return state.getMaxCharacterCount();
    }

    public void setMaxDigits(int maxDigits) {
        state.setMaxCharacterCount(maxDigits);
        invalidateSelf();
    }

    /**
     * The number shown, or 0 when the badge holds no number.
     */
    public int getNumber() {
        String text = getText();
        // Returns 0 for a dot or a non-numeric text as well as for an actual 0.
        return text != null && state.isValidNumber() ? Integer.parseInt(text) : 0;
    }

    public void setNumber(int number) {
        // Negative numbers are clamped, e.g. -5 shows as 0.
        setText(String.valueOf(Math.max(0, number)));
    }

    public String getText() {
        return state.hasNumber() ? state.getText() : null;
    }

    public void setText(String text) {
        state.setText(text == null ? "-2" : text);
        invalidateSelf();
    }

    /**
     * The text shown: a number longer than the maximum digits shows as nines and a plus, e.g.
     * 12345 with 4 digits shows "999+".
     */
    public String getDisplayText() {
        if (!state.hasNumber()) {
            return null;
        }
        String text = state.getText();
        int max = state.getMaxCharacterCount();
        // Trims only numbers with at least max digits, and only when max is 1..9: with max 3, 100
        // shows "99+" while 99 shows as is.
        if (state.isValidNumber() && max > 0 && max < 10 && text.length() > max - 1 && Integer.parseInt(text) >= (int) Math.pow(10, max - 1)) {
            StringBuilder nines = new StringBuilder();
            for (int i = 1; i < max; i++) {
                nines.append('9');
            }
            return nines + "+";
        }
        return text;
    }

    public void setBackgroundColorFixed(int color) {
        state.setBackgroundColor(color);
        invalidateSelf();
    }

    public void setTextColor(int color) {
        state.setTextColor(color);
        invalidateSelf();
    }

    public View getAnchorView() {
        return anchorView == null ? null : anchorView.get();
    }

    public ViewGroup getAnchorParent() {
        return anchorParent == null ? null : anchorParent.get();
    }

    public void attachToAnchor(View anchor, ViewGroup parent) {
        anchorView = new WeakReference<>(anchor);
        anchorParent = parent == null ? null : new WeakReference<>(parent);
        invalidateSelf();
    }

    public void clearAnchor() {
        anchorView = null;
        anchorParent = null;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        Rect rect = new Rect();
        // The anchor's drawing rect, which includes its scroll offset, becomes the badge's bounds.
        v.getDrawingRect(rect);
        setBounds(rect);
        invalidateSelf();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Nothing is drawn while the badge is hidden or before its bounds are set.
        if (!isVisible() || bounds.isEmpty()) {
            return;
        }
        String text = getDisplayText();
        float height;
        float width;
        if (text != null) {
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // Text badges use the with-text radius and widen to fit the text plus padding on each
            // side, never narrower than they are tall; dots use the plain radius both ways.
            height = state.getWithTextRadius() * 2;
            width = Math.max(height, textBounds.width() + state.getWidePadding() * 2);
        } else {
            height = state.getRadius() * 2;
            width = height;
        }
        int gravity = getGravity();
        // Start and end gravity resolve to left or right according to rtl; any horizontal gravity
        // other than left anchors the badge to the right edge.
        int horizontal = Gravity.getAbsoluteGravity(gravity, rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR)
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        float dx = state.getTotalHorizontalOffset() + offset;
        float dy = state.getTotalVerticalOffset() + fixedOffset;
        // The offset counts inward from the chosen edge, e.g. left gravity with bounds.left 0 and
        // dx 10 puts the centre at x 10.
        float centerX = horizontal == Gravity.LEFT ? bounds.left + dx : bounds.right - dx;
        float centerY;
        // Centre gravity ignores dy; top gravity, or no vertical gravity, counts dy down from the
        // top edge.
        if (vertical == Gravity.CENTER_VERTICAL) {
            centerY = bounds.exactCenterY();
        } else if (vertical == Gravity.BOTTOM) {
            centerY = bounds.bottom - dy;
        } else {
            centerY = bounds.top + dy;
        }
        float scale = scaleEnabled ? state.getScale() : 1f;
        int alpha = Math.round(state.getAlpha() * alphaFraction);
        // The badge bounds shrink or grow around the centre point by the scale.
        badgeBounds.set(centerX - width * scale / 2, centerY - height * scale / 2,
                centerX + width * scale / 2, centerY + height * scale / 2);
        backgroundPaint.setColor(state.getBackgroundColor());
        // The colour's own alpha is scaled by the combined alpha, e.g. an opaque colour with a
        // combined alpha of 128 draws at 128.
        backgroundPaint.setAlpha(alpha * backgroundPaint.getAlpha() / 255);
        // Half the height as the corner radius makes both ends fully round.
        float radius = badgeBounds.height() / 2;
        canvas.drawRoundRect(badgeBounds, radius, radius, backgroundPaint);
        // At scale 0 the text is skipped.
        if (text != null && scale > 0) {
            textPaint.setColor(state.getTextColor());
            textPaint.setAlpha(alpha * textPaint.getAlpha() / 255);
            canvas.save();
            // The text scales about the same centre, so it stays inside the scaled pill.
            canvas.scale(scale, scale, centerX, centerY);
            // Shifting by the text bounds' centre places the glyphs vertically centred on centerY.
            canvas.drawText(text, centerX, centerY - textBounds.exactCenterY(), textPaint);
            canvas.restore();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Stored in the state, so draw combines it with the fade fraction.
        state.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
