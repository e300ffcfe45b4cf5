/*
 * EditText that applies light or dark text colour, hint colour and background, all read from XML.
 * Two paths choose the mode: onColorModeChanged takes an explicit mode and sets colorModeApplied,
 * and applyResource follows the global night mode until that flag is set. Both paths call
 * clearDefaultHintColor after restyling. onAttachedToWindow reapplies only under the static
 * override flag or while no mode is chosen.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.quadedor.vv.baselibrary.color.ColorAdaptive;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.export.R;
import com.torviria.widget.edittext.VEditText;

public class KxkEditText extends VEditText implements ColorAdaptive {

    /**
     * A value of 0 means the attribute was absent, and that property is then left untouched; a
     * real colour of 0 cannot be set this way.
     */
    private int lightTextColor;
    private int darkTextColor;

    private int lightHintColor;
    private int darkHintColor;

    private Drawable lightBackground;
    private Drawable darkBackground;

    public KxkEditText(Context context) {
        super(context);
    }

    public KxkEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public KxkEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    /**
     * Set by the first onColorModeChanged and never cleared; it turns applyResource into a no-op.
     */
    private boolean colorModeApplied;

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray array = null;
        try {
            array = context.obtainStyledAttributes(attrs, R.styleable.KxkEditText);
            lightTextColor = array.getColor(R.styleable.KxkEditText_kxk_edittext_light_text_color, 0);
            darkTextColor = array.getColor(R.styleable.KxkEditText_kxk_edittext_dark_text_color, 0);
            lightHintColor = array.getColor(R.styleable.KxkEditText_kxk_edittext_light_hint_color, 0);
            darkHintColor = array.getColor(R.styleable.KxkEditText_kxk_edittext_dark_hint_color, 0);
            lightBackground = array.getDrawable(R.styleable.KxkEditText_kxk_edittext_light_background);
            darkBackground = array.getDrawable(R.styleable.KxkEditText_kxk_edittext_dark_background);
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

        if (isDarkMode) {
            applyDarkStyle();
        } else {
            applyLightStyle();
        }
        // Runs after the text, hint and background changes, whichever branch applied them.
        clearDefaultHintColor();
    }

    /**
     * Each property is applied on its own; for example, a light text colour with no light hint
     * colour changes the text and keeps the hint colour from earlier.
     */
    private void applyLightStyle() {
        if (lightTextColor != 0) {
            setTextColor(lightTextColor);
        }
        if (lightHintColor != 0) {
            setHintTextColor(lightHintColor);
        }
        if (lightBackground != null) {
            setBackground(lightBackground);
        }
    }

    /**
     * Mirrors applyLightStyle with the dark values and the same skip rules.
     */
    private void applyDarkStyle() {
        if (darkTextColor != 0) {
            setTextColor(darkTextColor);
        }
        if (darkHintColor != 0) {
            setHintTextColor(darkHintColor);
        }
        if (darkBackground != null) {
            setBackground(darkBackground);
        }
    }


    @Override
    public void applyResource() {
        if (this.colorModeApplied) {
            return;
        }
        isDarkMode = NightModeUtils.isNightModeEnabled();
        if (isDarkMode) {
            applyDarkStyle();
        } else {
            applyLightStyle();
        }
        clearDefaultHintColor();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Once an explicit mode has been applied, applyResource returns early even under the
        // override flag.
        if (NightModeUtils.nightModeOverride || isDarkMode == null) {
            applyResource();
        }
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);

    }
}
