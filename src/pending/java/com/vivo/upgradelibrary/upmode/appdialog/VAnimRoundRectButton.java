/*
 * A Button that paints its own background: an optional filled rounded rectangle and an optional
 * rounded outline stroke, drawn under the normal button text. Every constructor ends in
 * applyAttributes, which reads styled attributes and theme values once and removes the stock
 * background. On touch, two reusable animators run between a rest state (scale 1.0, stroke
 * defaultLineWidth) and a pressed state (scaleX/scaleY, stroke lineEndWidth). Each frame's values
 * go to PressUpdateListener or ReleaseUpdateListener. When animation is off, pressing swaps the
 * outline colour to the theme's pressed colour and releasing restores it.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.moduleui.theme.utils.ThemeUtils;

public class VAnimRoundRectButton extends Button {
    private float scaleX;

    private float scaleY;

    /**
     * Durations and interpolators are set once in applyAttributes. Start and end values are
     * replaced on every touch, so the same instance is reused.
     */
    private final ValueAnimator pressAnimator = new ValueAnimator();

    private final ValueAnimator releaseAnimator = new ValueAnimator();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private int defaultLineWidth = 9;

    private int lineEndWidth = 6;

    private boolean showLineBg = false;

    private boolean showRoundRectBg = false;

    /**
     * Stroke width read by onDraw for the outline. It starts at defaultLineWidth and is the value
     * the animators carry under the name "lineWidth".
     */
    float lineWidth;

    /**
     * Outline and text colour. It is overwritten by the theme colour in applyAttributes, so this
     * initial value is replaced before any drawing.
     */
    private int color = 0xFF579CF8;

    private int defaultColor;

    private int bgColor = 0x0A000000;

    private final Path path = new Path();

    private final RectF rect = new RectF();

    private int cornerRadius = 0;

    private boolean enableAnim = true;

    public VAnimRoundRectButton(Context context) {
        this(context, null);
    }

    public VAnimRoundRectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Supplies the library's default style attribute and style resource, so unstyled XML usage
        // still gets durations, interpolators and sizes.
        applyAttributes(context, attrs, R.attr.vivo_upgrade_VAnimButtonStyle, R.style.vivo_upgrade_VAnimButton);
    }

    public VAnimRoundRectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr, R.style.vivo_upgrade_VAnimButton);
    }

    /**
     * The four-argument Button constructor exists only from Lollipop, hence the API annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VAnimRoundRectButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        defaultColor = ThemeUtils.getThemeColor();
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.vivo_upgrade_VAnimButton, defStyleAttr, defStyleRes);

        pressAnimator.setDuration(a.getInteger(R.styleable.vivo_upgrade_VAnimButton_vivo_upgrade_durationDown, 200));
        releaseAnimator.setDuration(a.getInteger(R.styleable.vivo_upgrade_VAnimButton_vivo_upgrade_durationUp, 250));

        color = defaultColor;

        pressAnimator.setInterpolator(AnimationUtils.loadInterpolator(context, a.getResourceId(R.styleable.vivo_upgrade_VAnimButton_vivo_upgrade_interpolatorDown,
                R.anim.vivo_upgrade_vigour_anim_layout_touch_down_interpolator)));

        releaseAnimator.setInterpolator(AnimationUtils.loadInterpolator(context, a.getResourceId(R.styleable.vivo_upgrade_VAnimButton_vivo_upgrade_interpolatorUp,
                R.anim.vivo_upgrade_vigour_anim_layout_touch_up_interpolator)));

        scaleX = a.getFloat(R.styleable.vivo_upgrade_VAnimButton_vivo_upgrade_scaleX, 0.95f);
        scaleY = a.getFloat(R.styleable.vivo_upgrade_VAnimButton_vivo_upgrade_scaleY, 0.95f);
        // The attribute is read as a pixel size and stored twice: as the int rest width and as the
        // float current width, so the first draw matches the rest state.
        lineWidth = defaultLineWidth = a.getDimensionPixelSize(R.styleable.vivo_upgrade_VAnimButton_vivo_upgrade_linewidth, defaultLineWidth);
        lineEndWidth = a.getDimensionPixelSize(R.styleable.vivo_upgrade_VAnimButton_vivo_upgrade_lineendwidth, lineEndWidth);
        showLineBg = a.getBoolean(R.styleable.vivo_upgrade_VAnimButton_vivo_upgrade_showlinebg, showLineBg);
        showRoundRectBg = a.getBoolean(R.styleable.vivo_upgrade_VAnimButton_vivo_upgrade_showroundrectbg, showRoundRectBg);
        // The raw attribute value (default 0) is passed to ThemeUtils, and the result is used as
        // both x and y radius when drawing.
        cornerRadius = ThemeUtils.getCornerRadius(a.getDimensionPixelSize(R.styleable.vivo_upgrade_VAnimButton_vivo_upgrade_cornerRadius, cornerRadius));
        bgColor = a.getColor(R.styleable.vivo_upgrade_VAnimButton_vivo_upgrade_bgcolor, bgColor);
        enableAnim = a.getBoolean(R.styleable.vivo_upgrade_VAnimButton_vivo_upgrade_enableAnim, enableAnim);
        enableAnim = !DeviceUtils.isAnimationDisabled();
        a.recycle();
        paint.setColor(color);
        // Clears the stock Button background so only the shapes drawn in onDraw appear behind the
        // text.
        setBackground(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the rest stroke width. A stroke is centred on its path, so insetting by this keeps
        // the outline inside the view. For example, a width of 9 gives 9 >> 1 = 4. The inset stays
        // fixed while lineWidth animates.
        float offset = defaultLineWidth >> 1;

        if (showRoundRectBg) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(isEnabled() ? bgColor : bgColor);
            canvas.drawRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius, paint);
        }

        if (showLineBg) {
            // Text colour follows the outline colour. The pressed colour set on touch without
            // animation therefore tints the label too, but only when the outline is shown.
            setTextColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(lineWidth);
            paint.setColor(color);
            canvas.drawRoundRect(offset, offset, getWidth() - offset, getHeight() - offset, cornerRadius, cornerRadius, paint);
        }

        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isEnabled()) {
                    if (enableAnim) {
                        // A new listener is added on every DOWN. Removing the old ones first keeps
                        // one listener per animator instead of one per past touch.
                        pressAnimator.removeAllUpdateListeners();
                        pressAnimator.addUpdateListener(new PressUpdateListener(this));

                        float srcScaleX = 1.0f;
                        float srcScaleY = 1.0f;
                        float srcLineWidth = defaultLineWidth;
                        float dstScaleX = scaleX;
                        float dstScaleY = scaleY;
                        float dstLineWidth = lineEndWidth;

                        // continue from where the running release animation is
                        if (releaseAnimator != null && releaseAnimator.isRunning()) {
                            srcScaleX = (float) releaseAnimator.getAnimatedValue("scaleX");
                            srcScaleY = (float) releaseAnimator.getAnimatedValue("scaleY");
                            srcLineWidth = (float) releaseAnimator.getAnimatedValue("lineWidth");
                            releaseAnimator.cancel();
                        }

                        final PropertyValuesHolder scaleXValuesHolder = PropertyValuesHolder.ofFloat("scaleX", srcScaleX, dstScaleX);
                        final PropertyValuesHolder scaleYValuesHolder = PropertyValuesHolder.ofFloat("scaleY", srcScaleY, dstScaleY);
                        final PropertyValuesHolder lineWidthValuesHolder = PropertyValuesHolder.ofFloat("lineWidth", srcLineWidth, dstLineWidth);

                        pressAnimator.setValues(scaleXValuesHolder, scaleYValuesHolder, lineWidthValuesHolder);
                        pressAnimator.start();
                    } else {
                        // Without animation, the only press feedback is a colour change. It
                        // becomes visible on the next draw, and only through the outline and text
                        // colour.
                        color = ThemeUtils.getPressedColor(defaultColor);
                        invalidate();
                    }
                }
                break;

            // UP and CANCEL share this branch, so a gesture that leaves or is taken from the view
            // still returns it to the rest state.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isEnabled()) {
                    if (enableAnim) {
                        releaseAnimator.removeAllUpdateListeners();
                        releaseAnimator.addUpdateListener(new ReleaseUpdateListener(this));

                        float srcScaleX = scaleX;
                        float srcScaleY = scaleY;
                        float srcLineWidth = lineEndWidth;
                        float dstScaleX = 1.0f;
                        float dstScaleY = 1.0f;
                        float dstLineWidth = defaultLineWidth;

                        // continue from where the running press animation is
                        if (pressAnimator != null && pressAnimator.isRunning()) {
                            srcScaleX = (float) pressAnimator.getAnimatedValue("scaleX");
                            srcScaleY = (float) pressAnimator.getAnimatedValue("scaleY");
                            srcLineWidth = (float) pressAnimator.getAnimatedValue("lineWidth");
                            pressAnimator.cancel();
                        }

                        final PropertyValuesHolder scaleXValuesHolder = PropertyValuesHolder.ofFloat("scaleX", srcScaleX, dstScaleX);
                        final PropertyValuesHolder scaleYValuesHolder = PropertyValuesHolder.ofFloat("scaleY", srcScaleY, dstScaleY);
                        final PropertyValuesHolder lineWidthValuesHolder = PropertyValuesHolder.ofFloat("lineWidth", srcLineWidth, dstLineWidth);
                        releaseAnimator.setValues(scaleXValuesHolder, scaleYValuesHolder, lineWidthValuesHolder);
                        releaseAnimator.start();
                    } else {
                        color = defaultColor;
                        invalidate();
                    }

                }
                break;
            default:
                break;
        }
        // The event is always passed on to Button after the visual handling, so clicks, focus and
        // the return value still come from the standard touch logic.
        return super.onTouchEvent(event);
    }
}
