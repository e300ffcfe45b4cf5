/*
 * FrameLayout that switches between light and dark backgrounds. It uses an explicit drawable when
 * XML gives one, and otherwise builds a rounded-corner drawable from a radius level, solid and
 * stroke colours, and a stroke width. onColorModeChanged takes an explicit mode and sets
 * colorModeApplied. After that, applyResource, which otherwise follows the global night mode, does
 * nothing. onAttachedToWindow reapplies only under the static override flag or while no mode is
 * chosen.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quadedor.vv.baselibrary.color.ColorAdaptive;
import com.quadedor.vv.baselibrary.common.view.roundcorner.RoundCornerHelper;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.export.R;
import com.torviria.core.utils.VRoundedCornerDrawable;

public class KxkFrameLayout extends FrameLayout implements ColorAdaptive {

    private Drawable lightBackground;
    private Drawable darkBackground;
    /**
     * Defaults to -1 when the attribute is absent, and is passed to RoundCornerHelper as is.
     */
    private int radiusLevel;
    /**
     * Colour values default to 0 when their attributes are absent, and are passed to the helper
     * unchanged.
     */
    private int lightSolidColor;
    private int darkSolidColor;
    private int lightStrokeColor;
    private int darkStrokeColor;
    /**
     * Pixels rounded to the nearest int; for example, a 1.5 px dimension becomes 2.
     */
    private int strokeWidth;

    public KxkFrameLayout(Context context) {
        super(context);
    }

    public KxkFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public KxkFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    /**
     * Set by the first onColorModeChanged and never cleared, which blocks later applyResource
     * calls.
     */
    private boolean colorModeApplied;

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray array = null;
        try {
            array = context.obtainStyledAttributes(attrs, R.styleable.KxkFrameLayout);
            lightBackground = array.getDrawable(R.styleable.KxkFrameLayout_kxk_frame_light_background);
            darkBackground = array.getDrawable(R.styleable.KxkFrameLayout_kxk_frame_dark_background);
            radiusLevel = array.getInteger(R.styleable.KxkFrameLayout_kxk_frame_g2_radius_level, -1);
            lightSolidColor = array.getColor(R.styleable.KxkFrameLayout_kxk_frame_solid_color_light, 0);
            darkSolidColor = array.getColor(R.styleable.KxkFrameLayout_kxk_frame_solid_color_dark, 0);
            lightStrokeColor = array.getColor(R.styleable.KxkFrameLayout_kxk_frame_stroke_color_light, 0);
            darkStrokeColor = array.getColor(R.styleable.KxkFrameLayout_kxk_frame_stroke_color_dark, 0);
            strokeWidth = Math.round(array.getDimension(R.styleable.KxkFrameLayout_kxk_frame_stroke_width, 0));
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
        NightModeUtils.resetViewNightMode(this);
    }

    /**
     * Null until a mode is first chosen, which onAttachedToWindow uses as its trigger.
     */
    protected Boolean isDarkMode;

    @Override
    public final void onColorModeChanged(int colorMode) {
        this.colorModeApplied = true;
        isDarkMode = NightModeUtils.isColumnNightMode(colorMode);

        if (isDarkMode) {
            applyDarkBackground();
        } else {
            applyLightBackground();
        }
    }

    /**
     * An explicit light drawable wins. Otherwise a new rounded drawable is built on every call
     * from the shared radius and stroke width plus the light colours. A null result from the
     * helper keeps the current background.
     */
    private void applyLightBackground() {
        if (lightBackground != null) {
            setBackground(lightBackground);
        } else {
            VRoundedCornerDrawable lightDrawable = RoundCornerHelper.createCornerDrawableByIndexWithBorder(getContext(),
                radiusLevel, lightSolidColor, lightStrokeColor, strokeWidth);
            if (lightDrawable != null) {
                setBackground(lightDrawable);
            }
        }
    }

    /**
     * Same rules as the light branch, with the dark drawable and dark colours; radius level and
     * stroke width are shared by both modes.
     */
    private void applyDarkBackground() {
        if (darkBackground != null) {
            setBackground(darkBackground);
        } else {
            VRoundedCornerDrawable darkDrawable = RoundCornerHelper.createCornerDrawableByIndexWithBorder(getContext(),
                radiusLevel, darkSolidColor, darkStrokeColor, strokeWidth);
            if (darkDrawable != null) {
                setBackground(darkDrawable);
            }
        }
    }


    @Override
    public void applyResource() {
        // Skipped entirely once an explicit mode has been applied.
        if (this.colorModeApplied) {
            return;
        }
        isDarkMode = NightModeUtils.isNightModeEnabled();
        if (isDarkMode) {
            applyDarkBackground();
        } else {
            applyLightBackground();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Under the override flag this reruns on each attach, but it is still blocked by
        // colorModeApplied.
        if (NightModeUtils.nightModeOverride || isDarkMode == null) {
            applyResource();
        }
    }
}
