/*
 * Image view that switches source image and background between light and dark values read from
 * XML. When no background drawable is given, it builds a rounded-corner drawable from a radius
 * level, solid and stroke colours, and a stroke width. onColorModeChanged takes an explicit mode
 * and sets colorModeApplied. After that, applyResource, which otherwise follows the global night
 * mode, does nothing. A forceDark flag makes either path pick the dark style, and
 * onAttachedToWindow reapplies only under the static override flag or while no mode is chosen.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.quadedor.vv.baselibrary.color.ColorAdaptive;
import com.quadedor.vv.baselibrary.common.view.roundcorner.RoundCornerHelper;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.view.SafeAppCompatImageView;
import com.quadedor.vv.export.R;
import com.torviria.core.utils.VRoundedCornerDrawable;

public class KxkImageView extends SafeAppCompatImageView implements ColorAdaptive {

    /**
     * A null source for the chosen mode leaves the current image in place.
     */
    private Drawable lightSrc;
    private Drawable darkSrc;

    private Drawable lightBackground;
    private Drawable darkBackground;

    /**
     * Defaults to -1 when the attribute is absent, and is passed to RoundCornerHelper unchanged.
     */
    private int radiusLevel;
    private int lightSolidColor;
    private int darkSolidColor;
    private int lightStrokeColor;
    private int darkStrokeColor;
    /**
     * Pixels rounded to the nearest int; for example, 0.4 px gives 0 and 1.5 px gives 2.
     */
    private int strokeWidth;


    public KxkImageView(Context context) {
        super(context);
    }

    public KxkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public KxkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    /**
     * Set on the first explicit mode and never cleared, so applyResource returns early from then
     * on.
     */
    private boolean colorModeApplied;

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray array = null;
        try {
            array = context.obtainStyledAttributes(attrs, R.styleable.KxkImageView);
            lightSrc = array.getDrawable(R.styleable.KxkImageView_kxk_light_src);
            darkSrc = array.getDrawable(R.styleable.KxkImageView_kxk_dark_src);
            lightBackground = array.getDrawable(R.styleable.KxkImageView_kxk_imageview_light_background);
            darkBackground = array.getDrawable(R.styleable.KxkImageView_kxk_imageview_dark_background);
            radiusLevel = array.getInteger(R.styleable.KxkImageView_kxk_imageview_g2_radius_level, -1);
            lightSolidColor = array.getColor(R.styleable.KxkImageView_kxk_imageview_solid_color_light, 0);
            darkSolidColor = array.getColor(R.styleable.KxkImageView_kxk_imageview_solid_color_dark, 0);
            lightStrokeColor = array.getColor(R.styleable.KxkImageView_kxk_imageview_stroke_color_light, 0);
            darkStrokeColor = array.getColor(R.styleable.KxkImageView_kxk_imageview_stroke_color_dark, 0);
            strokeWidth = Math.round(array.getDimension(R.styleable.KxkImageView_kxk_imageview_stroke_width, 0));
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
        NightModeUtils.resetViewNightMode(this);
    }

    /**
     * Null until a mode is first chosen, which onAttachedToWindow checks.
     */
    protected Boolean isDarkMode;

    @Override
    public final void onColorModeChanged(int colorMode) {
        this.colorModeApplied = true;
        isDarkMode = NightModeUtils.isColumnNightMode(colorMode);
        // forceDark overrides the explicit mode; for example, a light colour mode with forceDark
        // set still applies the dark style.
        if (forceDark || isDarkMode) {
            applyDarkStyle();
        } else {
            applyLightStyle();
        }
    }

    /**
     * Never cleared, so once set every later restyle is dark.
     */
    private boolean forceDark;

    /**
     * applyResource returns early after an explicit mode, so in that case forcing dark shows only
     * at the next onColorModeChanged.
     */
    public final void setForceDark() {
        forceDark = true;
        applyResource();
    }

    /**
     * The source and the background are decided separately: a missing light source keeps the
     * image, and a missing background drawable falls back to a rounded drawable.
     */
    private void applyLightStyle() {
        if (lightSrc != null) {
            setImageDrawable(lightSrc);
        }
        if (lightBackground != null) {
            setBackground(lightBackground);
        } else {
            // Built anew on every call from the shared radius and stroke width; a null result
            // keeps the current background.
            VRoundedCornerDrawable lightDrawable = RoundCornerHelper.createCornerDrawableByIndexWithBorder(getContext(),
                    radiusLevel, lightSolidColor, lightStrokeColor, strokeWidth);
            if (lightDrawable != null) {
                setBackground(lightDrawable);
            }
        }
    }

    /**
     * Mirrors applyLightStyle with the dark source, dark drawable and dark colours.
     */
    private void applyDarkStyle() {
        if (darkSrc != null) {
            setImageDrawable(darkSrc);
        }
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
        if (this.colorModeApplied) {
            return;
        }
        this.getContext();
        final boolean isColumnNightMode = NightModeUtils.isNightModeEnabled();
        isDarkMode = isColumnNightMode;
        if (forceDark || isDarkMode) {
            applyDarkStyle();
        } else {
            applyLightStyle();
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
