/*
 * Gives a LinearLayout a background that follows light or dark mode, taken either from a drawable
 * for each mode or from a rounded-corner drawable that RoundCornerHelper builds from the radius
 * level, fill, stroke and stroke width. The XML constructors read these attributes once.
 * applyResource then picks the mode from NightModeUtils.isNightModeEnabled() on the first attach,
 * and on later attaches while NightModeUtils.nightModeOverride is set. After onColorModeChanged
 * has run, the mode it was given takes over and applyResource stops changing the background.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.color.ColorAdaptive;
import com.quadedor.vv.baselibrary.common.view.roundcorner.RoundCornerHelper;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.export.R;
import com.torviria.core.utils.VRoundedCornerDrawable;

/**
 * Linear layout which supports different background resource value between light and dark mode.
 */
public class KxkLinearLayout extends LinearLayout implements ColorAdaptive {
    /**
     * Null until a mode has been applied; onAttachedToWindow reads null as "not styled yet".
     */
    protected Boolean nightMode;
    /**
     * Set by onColorModeChanged and never cleared here, so every later applyResource call returns
     * early.
     */
    private boolean forcedMode;
    public Drawable lightBackground;
    public Drawable darkBackground;
    private int g2RadiusLevel;      // 默认 -1
    private int solidColorLight;
    private int solidColorDark;
    private int strokeColorLight;
    private int strokeColorDark;
    private int strokeWidth;


    /**
     * Skips readAttributes, so both drawables stay null, every color stays 0 (equal to
     * Color.TRANSPARENT) and g2RadiusLevel stays 0.
     */
    public KxkLinearLayout(@NonNull Context context) {
        super(context);
    }

    public KxkLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public KxkLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int def) {
        super(context, attrs, def);
        readAttributes(context, attrs);
    }

    /**
     * The stroke width is a float pixel dimension rounded to an int, so 2.4 px becomes 2 and 2.5
     * px becomes 3. The TypedArray is recycled in finally even when a read throws.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.KxkLinearLayout);
            lightBackground = typedArray.getDrawable(R.styleable.KxkLinearLayout_kxk_linear_light_background);
            darkBackground = typedArray.getDrawable(R.styleable.KxkLinearLayout_kxk_linear_dark_background);
            g2RadiusLevel = typedArray.getInteger(R.styleable.KxkLinearLayout_kxk_linear_g2_radius_level, -1);
            solidColorLight = typedArray.getColor(R.styleable.KxkLinearLayout_kxk_linear_solid_color_light, Color.TRANSPARENT);
            solidColorDark = typedArray.getColor(R.styleable.KxkLinearLayout_kxk_linear_solid_color_dark, Color.TRANSPARENT);
            strokeColorLight = typedArray.getColor(R.styleable.KxkLinearLayout_kxk_linear_stroke_color_light, Color.TRANSPARENT);
            strokeColorDark = typedArray.getColor(R.styleable.KxkLinearLayout_kxk_linear_stroke_color_dark, Color.TRANSPARENT);
            strokeWidth = Math.round(typedArray.getDimension(R.styleable.KxkLinearLayout_kxk_linear_stroke_width, 0));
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
        // Runs on the first attach, and again on each attach while the override flag is set;
        // otherwise a re-attached view keeps its background.
        if (NightModeUtils.nightModeOverride || nightMode == null) {
            applyResource();
        }
    }

    @Override
    public final void onColorModeChanged(int appColorMode) {
        // Set first so that a later attach cannot replace this explicit mode with the system one.
        forcedMode = true;
        nightMode = NightModeUtils.isColumnNightMode(appColorMode);
        if (nightMode) {
            applyDarkBackground();
        } else {
            applyLightBackground();
        }
    }

    /**
     * An explicit light drawable wins. Without one, a corner drawable is built, and if the helper
     * returns null the current background stays.
     */
    private void applyLightBackground() {
        if (null != lightBackground) {
            setBackground(lightBackground);
        } else {
            VRoundedCornerDrawable cornerDrawable = RoundCornerHelper.createCornerDrawableByIndexWithBorder(
                getContext(),
                g2RadiusLevel,
                solidColorLight,
                strokeColorLight,
                strokeWidth);
            if (null != cornerDrawable) {
                setBackground(cornerDrawable);
            }
        }
    }

    private void applyDarkBackground() {
        if (null != darkBackground) {
            setBackground(darkBackground);
        } else {
            VRoundedCornerDrawable cornerDrawable = RoundCornerHelper.createCornerDrawableByIndexWithBorder(
                getContext(),
                g2RadiusLevel,
                solidColorDark,
                strokeColorDark,
                strokeWidth);
            if (null != cornerDrawable) {
                setBackground(cornerDrawable);
            }
        }
    }

    /**
     * Records the current night state in nightMode before applying the matching background.
     */
    @Override
    public void applyResource() {
        if (forcedMode) {
            return;
        }
        getContext();
        nightMode = NightModeUtils.isNightModeEnabled();
        if (nightMode) {
            applyDarkBackground();
        } else {
            applyLightBackground();
        }
    }
}
