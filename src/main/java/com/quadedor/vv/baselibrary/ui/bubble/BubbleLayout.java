/*
 * Draws a speech-bubble panel behind its children and reports taps outside it. The shape is one
 * path: a rounded rectangle from computePanel, plus a triangle arrow on the look side that starts
 * lookPosition pixels along that side. initPadding keeps the children clear of the arrow and the
 * shadow. computePanel takes its height difference from drawnDiff: diffHeight shapes the first
 * panel and aniDiffHeight every later one, and setFirstPanel(false) seeds the later value from the
 * first.
 */
package com.quadedor.vv.baselibrary.ui.bubble;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;

/**
 * The bubble a {@link BubbleDialog} shows: a rounded panel with an arrow (the "look") on one side,
 * pointing at the anchor; the content sits inside, padded off the arrow. While the first panel is
 * shown, the panel is drawn {@code diffHeight} shorter than the view (the window keeps room for
 * the second panel), and an expand or collapse animation moves that difference.
 */
public class BubbleLayout extends FrameLayout {

    /** The side the arrow is on. */
    public enum Look {
        LEFT, TOP, RIGHT, BOTTOM
    }

    /** Called on a tap outside the drawn panel. */
    public interface OnClickEdgeListener {
        void edge();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF panel = new RectF();
    /**
     * Zero for a flat bubble. Otherwise it is the inset kept free on every side, in both the
     * padding and the panel's bounds, so the shadow around the panel stays inside the view.
     */
    private final int shadowRadius;

    private Look look = Look.BOTTOM;
    /**
     * Offset of the arrow's base along the x axis for TOP and BOTTOM, and along the y axis for
     * LEFT and RIGHT.
     */
    private int lookPosition;
    private final int lookWidth;
    private final int lookLength;
    private final int padding;
    private int bubbleRadius;
    /**
     * Zero lets onMeasure use the parent's height spec; a positive value forces that exact height.
     */
    private int height;
    private int diffHeight;
    private int reallyDiffHeight;
    private int aniDiffHeight;
    private boolean firstPanel = true;
    private boolean forbiddenDraw;
    private OnClickEdgeListener onClickEdgeListener;
    private ConfigurationListener configurationListener;

    public BubbleLayout(Context context) {
        this(context, 0);
    }

    /**
     * @param backgroundStyle 0 for a flat panel, any other value for a panel with a shadow
     */
    public BubbleLayout(Context context, int backgroundStyle) {
        this(context, null, backgroundStyle);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private BubbleLayout(Context context, AttributeSet attrs, int backgroundStyle) {
        super(context, attrs);
        // FrameLayout skips onDraw by default, and the bubble is painted there.
        setWillNotDraw(false);
        // On older Android versions, paint shadow layers on shapes are drawn only with software
        // rendering.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        lookWidth = ResourceUtils.dpToPx(14);
        lookLength = ResourceUtils.dpToPx(7);
        padding = ResourceUtils.dpToPx(4);
        bubbleRadius = ResourceUtils.dpToPx(12);
        shadowRadius = backgroundStyle != 0 ? ResourceUtils.dpToPx(4) : 0;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context, R.color.vv_base_bubble_bg));
        if (shadowRadius > 0) {
            paint.setShadowLayer(shadowRadius, 0, 0, Color.argb(0x33, 0, 0, 0));
        }
        // With no shadow and the default BOTTOM arrow, this gives 4dp on three sides and 11dp at
        // the bottom.
        initPadding();
    }

    /** Room for the arrow on its side and for the shadow all round. */
    public void initPadding() {
        int p = padding + shadowRadius;
        switch (look) {
            case LEFT:
                setPadding(p + lookLength, p, p, p);
                break;
            case TOP:
                setPadding(p, p + lookLength, p, p);
                break;
            case RIGHT:
                setPadding(p, p, p + lookLength, p);
                break;
            case BOTTOM:
            default:
                setPadding(p, p, p, p + lookLength);
                break;
        }
    }

    public void refresh() {
        initPadding();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a height of 600 measures as exactly 600 pixels, even under a wrap_content
        // or smaller AT_MOST spec.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int drawnDiff() {
        return firstPanel ? diffHeight : aniDiffHeight;
    }

    /** The panel's bounds (without the arrow) for the current size and height difference. */
    private void computePanel() {
        float inset = shadowRadius;
        float left = inset;
        float top = inset;
        float right = getWidth() - inset;
        float bottom = getHeight() - inset;
        // A negative difference is treated as zero, so the panel never grows past the view.
        int diff = Math.max(0, drawnDiff());
        // Example, with no shadow: the view is 300 high, diff is 90 and the arrow is 21 pixels
        // long. BOTTOM gives top 90 and bottom 279; any other look gives top 0 and bottom 210
        // before its arrow side is trimmed.
        if (look == Look.BOTTOM) {
            // The arrow points down at the anchor below: the first panel sits at the bottom.
            top += diff;
        } else {
            bottom -= diff;
        }
        switch (look) {
            case LEFT:
                left += lookLength;
                break;
            case TOP:
                top += lookLength;
                break;
            case RIGHT:
                right -= lookLength;
                break;
            case BOTTOM:
            default:
                bottom -= lookLength;
                break;
        }
        // Clamping the bottom to the top leaves an empty panel, not an inverted one, when the
        // difference exceeds the height.
        panel.set(left, top, right, Math.max(top, bottom));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!forbiddenDraw) {
            computePanel();
            path.reset();
            // The arrow is a second, triangular subpath. Its base lies on the panel edge from
            // start to start plus lookWidth, and its tip sits lookLength beyond the edge. For
            // example, lookPosition 100 and lookWidth 42 put the base at 100 to 142 and the tip at
            // 121.
            path.addRoundRect(panel, bubbleRadius, bubbleRadius, Path.Direction.CW);
            float start = lookPosition;
            float tipOffset = lookWidth / 2f;
            switch (look) {
                case LEFT:
                    path.moveTo(panel.left, start);
                    path.lineTo(panel.left - lookLength, start + tipOffset);
                    path.lineTo(panel.left, start + lookWidth);
                    break;
                case TOP:
                    path.moveTo(start, panel.top);
                    path.lineTo(start + tipOffset, panel.top - lookLength);
                    path.lineTo(start + lookWidth, panel.top);
                    break;
                case RIGHT:
                    path.moveTo(panel.right, start);
                    path.lineTo(panel.right + lookLength, start + tipOffset);
                    path.lineTo(panel.right, start + lookWidth);
                    break;
                case BOTTOM:
                default:
                    path.moveTo(start, panel.bottom);
                    path.lineTo(start + tipOffset, panel.bottom + lookLength);
                    path.lineTo(start + lookWidth, panel.bottom);
                    break;
            }
            path.close();
            canvas.drawPath(path, paint);
        }
        // Children are drawn afterwards in dispatchDraw, so they appear on top of the bubble.
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onClickEdgeListener != null) {
            // The panel is recomputed from the current size, so a tap on the arrow, on the shadow
            // or in the space left by the height difference counts as outside.
            computePanel();
            if (!panel.contains(event.getX(), event.getY())) {
                onClickEdgeListener.edge();
            }
        }
        // Every event is consumed, taps inside the panel included, so none reaches the parent's
        // touch handling.
        return true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The color resource is read again because its value may differ in the new configuration,
        // such as night mode.
        paint.setColor(ContextCompat.getColor(getContext(), R.color.vv_base_bubble_bg));
        invalidate();
        if (configurationListener != null) {
            configurationListener.onConfigurationChanged(newConfig);
        }
    }

    /** Where a scale-in animation grows from: the arrow's tip. */
    public float getScalePivotX() {
        // Example: a TOP or BOTTOM arrow at lookPosition 100 with width 42 pivots at x 121.
        switch (look) {
            case LEFT:
                return 0;
            case RIGHT:
                return getMeasuredWidth();
            default:
                return lookPosition + lookWidth / 2f;
        }
    }

    public float getScalePivotY() {
        switch (look) {
            case TOP:
                return 0;
            case BOTTOM:
                return getMeasuredHeight();
            default:
                return lookPosition + lookWidth / 2f;
        }
    }

    public void setLook(Look look) {
        this.look = look;
        initPadding();
    }

    public Look getLook() {
        return look;
    }

    /** The arrow's start along its side, in pixels from the bubble's left (or top) edge. */
    public void setLookPosition(int lookPosition) {
        this.lookPosition = lookPosition;
        invalidate();
    }

    public int getLookWidth() {
        return lookWidth;
    }

    public void setBubbleRadius(int bubbleRadius) {
        this.bubbleRadius = bubbleRadius;
        invalidate();
    }

    public void setHeight(int height) {
        this.height = height;
        // A new height changes measurement, so this requests layout rather than only a redraw.
        requestLayout();
    }

    public void setDiffHeight(int diffHeight) {
        this.diffHeight = diffHeight;
        invalidate();
    }

    public int getDiffHeight() {
        return diffHeight;
    }

    /** How much taller the second panel is than the first. */
    public void setReallyDiffHeight(int reallyDiffHeight) {
        // Kept for callers through the getter; drawing does not read it, so no redraw is
        // requested.
        this.reallyDiffHeight = reallyDiffHeight;
    }

    public int getReallyDiffHeight() {
        return reallyDiffHeight;
    }

    /** The height difference an expand or collapse animation has reached. */
    public void setAniDiffHeight(int aniDiffHeight) {
        this.aniDiffHeight = aniDiffHeight;
        invalidate();
    }

    public void setFirstPanel(boolean firstPanel) {
        // Only on the switch away from the first panel does aniDiffHeight start at diffHeight. The
        // drawn shape then matches the one just shown until the animation sets a new value.
        if (this.firstPanel && !firstPanel) {
            aniDiffHeight = diffHeight;
        }
        this.firstPanel = firstPanel;
        invalidate();
    }

    public void setForbiddenDraw(boolean forbiddenDraw) {
        // Suppresses only the bubble path; the background and the children still draw.
        this.forbiddenDraw = forbiddenDraw;
        invalidate();
    }

    public void setOnClickEdgeListener(OnClickEdgeListener listener) {
        this.onClickEdgeListener = listener;
    }

    public void setBubbleConfigurationChangedListener(ConfigurationListener listener) {
        this.configurationListener = listener;
    }
}
