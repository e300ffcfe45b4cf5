/*
 * Gives a RelativeLayout a background for light mode and one for dark mode. Each comes from an
 * explicit XML drawable or, failing that, from a rounded-corner drawable that RoundCornerHelper
 * builds from a shared radius level and stroke width plus a fill and stroke color for that mode.
 * The system night state is applied through applyResource on the first attach, and on later
 * attaches while NightModeUtils.nightModeOverride is set. A call to onColorModeChanged locks the
 * view to the mode it passes.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.color.ColorAdaptive;
import com.quadedor.vv.baselibrary.common.view.roundcorner.RoundCornerHelper;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.export.R;
import com.torviria.core.utils.VRoundedCornerDrawable;

/**
 * Relative layout which supports different background resource value between light and dark mode.
 */
public class KxkRelativeLayout extends RelativeLayout implements ColorAdaptive {
    /**
     * Set by onColorModeChanged and not cleared here; while true, applyResource returns
     * immediately.
     */
    private boolean forcedMode;
    /**
     * Null until the first styling pass; onAttachedToWindow uses null to detect that pass.
     */
    protected Boolean nightMode;
    private Drawable lightBackground;
    private Drawable darkBackground;
    private int g2RadiusLevel;      // 默认 -1
    private int solidColorLight;
    private int solidColorDark;
    private int strokeColorLight;
    private int strokeColorDark;
    private int strokeWidth;

    /**
     * Skips readAttributes: the drawables stay null, the colors stay 0 (Color.TRANSPARENT) and
     * g2RadiusLevel stays 0 instead of the attribute default of -1.
     */
    public KxkRelativeLayout(@NonNull Context context) {
        super(context);
    }

    public KxkRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public KxkRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int def) {
        super(context, attrs, def);
        readAttributes(context, attrs);
    }

    /**
     * Called after super so the view is fully built. For example, a stroke width of 1.6 px is
     * rounded to 2. Recycling happens in finally, so a failed read still releases the array.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.KxkRelativeLayout);
            lightBackground = typedArray.getDrawable(R.styleable.KxkRelativeLayout_kxk_relative_light_background);
            darkBackground = typedArray.getDrawable(R.styleable.KxkRelativeLayout_kxk_relative_dark_background);
            g2RadiusLevel = typedArray.getInteger(R.styleable.KxkRelativeLayout_kxk_relative_g2_radius_level, -1);
            solidColorLight = typedArray.getColor(R.styleable.KxkRelativeLayout_kxk_relative_solid_color_light, Color.TRANSPARENT);
            solidColorDark = typedArray.getColor(R.styleable.KxkRelativeLayout_kxk_relative_solid_color_dark, Color.TRANSPARENT);
            strokeColorLight = typedArray.getColor(R.styleable.KxkRelativeLayout_kxk_relative_stroke_color_light, Color.TRANSPARENT);
            strokeColorDark = typedArray.getColor(R.styleable.KxkRelativeLayout_kxk_relative_stroke_color_dark, Color.TRANSPARENT);
            strokeWidth = Math.round(typedArray.getDimension(R.styleable.KxkRelativeLayout_kxk_relative_stroke_width, 0));
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        NightModeUtils.resetViewNightMode(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Styles the view on its first attach; a later attach restyles it only when the override
        // flag is on.
        if (NightModeUtils.nightModeOverride || nightMode == null) {
            applyResource();
        }
    }

    @Override
    public final void onColorModeChanged(int appColorMode) {
        // Flagged before the background changes so that future applyResource calls leave this
        // explicit choice alone.
        forcedMode = true;
        nightMode = NightModeUtils.isColumnNightMode(appColorMode);
        if (nightMode) {
            applyDarkBackground();
        } else {
            applyLightBackground();
        }
    }

    /**
     * The explicit drawable is preferred. A null result from the corner helper keeps whatever
     * background is already set.
     */
    private void applyLightBackground() {
        if (null != lightBackground) {
            setBackground(lightBackground);
        } else {
            VRoundedCornerDrawable cornerDrawable = RoundCornerHelper.createCornerDrawableByIndexWithBorder(getContext(), g2RadiusLevel, solidColorLight, strokeColorLight, strokeWidth);
            if (null != cornerDrawable) {
                setBackground(cornerDrawable);
            }
        }
    }

    /**
     * Mirrors the light path using the dark fill and stroke colors; the radius level and stroke
     * width are the same for both modes.
     */
    private void applyDarkBackground() {
        if (null != darkBackground) {
            setBackground(darkBackground);
        } else {
            VRoundedCornerDrawable cornerDrawable = RoundCornerHelper.createCornerDrawableByIndexWithBorder(getContext(), g2RadiusLevel, solidColorDark, strokeColorDark, strokeWidth);
            if (null != cornerDrawable) {
                setBackground(cornerDrawable);
            }
        }
    }

    @Override
    public void applyResource() {
        if (forcedMode) {
            return;
        }
        // Caches the system state in nightMode and then applies the matching background.
        nightMode = NightModeUtils.isNightModeEnabled();
        if (nightMode) {
            applyDarkBackground();
        } else {
            applyLightBackground();
        }
    }
}
