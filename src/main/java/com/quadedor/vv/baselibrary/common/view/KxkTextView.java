/*
 * Styles an AppCompatTextView for light or dark mode by setting both its text color and its
 * background. The background is an explicit drawable or a RoundCornerHelper corner drawable built
 * from XML attributes. applyMode does all styling: it is fed by applyResource with the system
 * night state, or by onColorModeChanged with an explicit mode, and the latter also sets forcedMode
 * so that applyResource stops acting. The nightForced and lightForced flags can override whichever
 * mode applyMode receives, and setTextColors and forceNightMode take effect through applyResource.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.quadedor.vv.baselibrary.color.ColorAdaptive;
import com.quadedor.vv.baselibrary.common.view.roundcorner.RoundCornerHelper;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.export.R;
import com.torviria.core.utils.VRoundedCornerDrawable;

/**
 * TextView which supports background and text color between light and dark mode.
 */
public class KxkTextView extends AppCompatTextView implements ColorAdaptive {
    protected Drawable lightBackground;
    protected Drawable darkBackground;
    protected Boolean nightMode;
    /**
     * Color.TRANSPARENT (0) here means "leave the text color as it is", so fully transparent text
     * cannot be chosen through this field.
     */
    private int lightTextColor;
    private int darkTextColor;
    private boolean lightForced;
    private boolean nightForced;
    /**
     * Once true, applyResource, and therefore setTextColors, forceNightMode and attach, no longer
     * restyle the view.
     */
    private boolean forcedMode;
    private int g2RadiusLevel;      // 默认 -1
    private int solidColorLight;
    private int solidColorDark;
    private int strokeColorLight;
    private int strokeColorDark;
    private int strokeWidth;

    /**
     * Reads no attributes: text colors stay transparent, drawables null and g2RadiusLevel 0.
     */
    public KxkTextView(@NonNull Context context) {
        super(context);
    }

    public KxkTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public KxkTextView(@NonNull Context context, @Nullable AttributeSet attrs, int def) {
        super(context, attrs, def);
        readAttributes(context, attrs);
    }

    /**
     * Public, so it can be called again to reload attributes; the TypedArray is recycled in
     * finally. For example, a stroke width of 3.5 px rounds to 4.
     */
    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.KxkTextView);
            lightTextColor = typedArray.getColor(R.styleable.KxkTextView_kxk_textview_light_text_color, Color.TRANSPARENT);
            darkTextColor = typedArray.getColor(R.styleable.KxkTextView_kxk_textview_dark_text_color, Color.TRANSPARENT);
            lightBackground = typedArray.getDrawable(R.styleable.KxkTextView_kxk_textview_light_background);
            darkBackground = typedArray.getDrawable(R.styleable.KxkTextView_kxk_textview_dark_background);
            g2RadiusLevel = typedArray.getInteger(R.styleable.KxkTextView_kxk_textview_g2_radius_level, -1);
            solidColorLight = typedArray.getColor(R.styleable.KxkTextView_kxk_textview_solid_color_light, Color.TRANSPARENT);
            solidColorDark = typedArray.getColor(R.styleable.KxkTextView_kxk_textview_solid_color_dark, Color.TRANSPARENT);
            strokeColorLight = typedArray.getColor(R.styleable.KxkTextView_kxk_textview_stroke_color_light, Color.TRANSPARENT);
            strokeColorDark = typedArray.getColor(R.styleable.KxkTextView_kxk_textview_stroke_color_dark, Color.TRANSPARENT);
            strokeWidth = Math.round(typedArray.getDimension(R.styleable.KxkTextView_kxk_textview_stroke_width, 0));
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        NightModeUtils.resetViewNightMode(this);
    }

    @Override
    public final void onColorModeChanged(int appColorMode) {
        forcedMode = true;
        // Sets forcedMode before applying, so the explicit mode sticks even if the view attaches
        // again afterwards.
        applyMode(NightModeUtils.isColumnNightMode(appColorMode));
    }

    /**
     * lightForced is checked after nightForced, so when both are set the result is light. For
     * example, applyMode(false) with nightForced set styles the view as dark.
     */
    private void applyMode(boolean night) {
        if (nightForced) {
            night = true;
        }
        if (lightForced) {
            night = false;
        }
        nightMode = night;
        if (nightMode) {
            // A transparent dark text color skips the setTextColor call and keeps the current
            // color.
            if (darkTextColor != Color.TRANSPARENT) {
                setTextColor(darkTextColor);
            }
            // The explicit dark drawable wins; a null corner drawable leaves the background
            // unchanged.
            if (null != darkBackground) {
                setBackground(darkBackground);
            } else {
                VRoundedCornerDrawable cornerDrawable = RoundCornerHelper.createCornerDrawableByIndexWithBorder(getContext(), g2RadiusLevel, solidColorDark, strokeColorDark, strokeWidth);
                if (null != cornerDrawable) {
                    setBackground(cornerDrawable);
                }
            }
        } else {
            if (lightTextColor != Color.TRANSPARENT) {
                setTextColor(lightTextColor);
            }
            if (null != lightBackground) {
                setBackground(lightBackground);
            } else {
                VRoundedCornerDrawable cornerDrawable = RoundCornerHelper.createCornerDrawableByIndexWithBorder(getContext(), g2RadiusLevel, solidColorLight, strokeColorLight, strokeWidth);
                if (null != cornerDrawable) {
                    setBackground(cornerDrawable);
                }
            }
        }
    }

    /**
     * Stores both colors but applies them only through applyResource, so after a forced mode the
     * new colors wait for the next onColorModeChanged.
     */
    public final void setTextColors(int lightTextColor, int darkTextColor) {
        this.lightTextColor = lightTextColor;
        this.darkTextColor = darkTextColor;
        applyResource();
    }

    @Override
    public void applyResource() {
        if (forcedMode) {
            return;
        }
        getContext();
        applyMode(NightModeUtils.isNightModeEnabled());
    }

    /**
     * With forcedMode already set, the flag is stored but takes effect only on the next
     * onColorModeChanged.
     */
    public final void forceNightMode() {
        nightForced = true;
        applyResource();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restyles on the first attach, or on each attach while the global override is enabled.
        if (NightModeUtils.nightModeOverride || nightMode == null) {
            applyResource();
        }
    }
}
