/*
 * Gives a plain View a background for light mode and one for dark mode. Each is an explicit XML
 * drawable or, without one, a RoundCornerHelper rounded-corner drawable built from the radius
 * level, fill and stroke colors and stroke width. applyResource follows
 * NightModeUtils.isNightModeEnabled() on the first attach, and on later attaches while
 * NightModeUtils.nightModeOverride is set. onColorModeChanged applies an explicit mode and, by
 * setting forcedMode, stops applyResource from changing it again.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.quadedor.vv.baselibrary.color.ColorAdaptive;
import com.quadedor.vv.baselibrary.common.view.roundcorner.RoundCornerHelper;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.export.R;
import com.torviria.core.utils.VRoundedCornerDrawable;

/**
 * View which supports different background between light and dark mode.
 */
public class KxkView extends View implements ColorAdaptive {
    /**
     * Null until first styled; onAttachedToWindow relies on this to style the view only once by
     * default.
     */
    protected Boolean nightMode;
    /**
     * Not reset in this class, so a forced mode lasts for the life of the view.
     */
    private boolean forcedMode;
    private Drawable lightBackground;
    private Drawable darkBackground;
    private int g2RadiusLevel;      // 默认 -1
    private int solidColorLight;
    private int solidColorDark;
    private int strokeColorLight;
    private int strokeColorDark;
    private int strokeWidth;


    /**
     * Without attributes, both drawables stay null, the colors are 0 (Color.TRANSPARENT) and
     * g2RadiusLevel is 0.
     */
    public KxkView(Context context) {
        super(context);
    }

    public KxkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public KxkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Runs after super. For example, a stroke width of 0.4 px rounds to 0. The array is recycled
     * in finally even if a read fails.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.KxkView);
            lightBackground = typedArray.getDrawable(R.styleable.KxkView_kxk_view_light_background);
            darkBackground = typedArray.getDrawable(R.styleable.KxkView_kxk_view_dark_background);
            g2RadiusLevel = typedArray.getInteger(R.styleable.KxkView_kxk_view_g2_radius_level, -1);
            solidColorLight = typedArray.getColor(R.styleable.KxkView_kxk_view_solid_color_light, Color.TRANSPARENT);
            solidColorDark = typedArray.getColor(R.styleable.KxkView_kxk_view_solid_color_dark, Color.TRANSPARENT);
            strokeColorLight = typedArray.getColor(R.styleable.KxkView_kxk_view_stroke_color_light, Color.TRANSPARENT);
            strokeColorDark = typedArray.getColor(R.styleable.KxkView_kxk_view_stroke_color_dark, Color.TRANSPARENT);
            strokeWidth = Math.round(typedArray.getDimension(R.styleable.KxkView_kxk_view_stroke_width, 0));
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
        // Re-attaching restyles only while the override flag is on; otherwise the stored nightMode
        // prevents a second pass.
        if (NightModeUtils.nightModeOverride || nightMode == null) {
            applyResource();
        }
    }

    @Override
    public final void onColorModeChanged(int appColorMode) {
        // Marked before drawing the new background, so a later attach or applyResource cannot undo
        // this explicit mode.
        forcedMode = true;
        nightMode = NightModeUtils.isColumnNightMode(appColorMode);
        if (nightMode) {
            applyDarkBackground();
        } else {
            applyLightBackground();
        }
    }

    /**
     * An explicit drawable takes priority; if the corner helper returns null, the existing
     * background is kept.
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
     * Uses the dark fill and stroke colors with the shared radius level and stroke width.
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
        getContext();
        // The result is kept in nightMode so that later attaches can tell the view has already
        // been styled.
        nightMode = NightModeUtils.isNightModeEnabled();
        if (nightMode) {
            applyDarkBackground();
        } else {
            applyLightBackground();
        }
    }
}
