/*
 * Tints a VRadioButton for light or dark mode. Its background color always comes from
 * HostColorUtils.getHostColor(), and its frame color comes from an XML attribute for each mode.
 * Styling runs through applyResource on the first attach, or on each attach while
 * NightModeUtils.nightModeOverride is set. The class has no forced-mode handling.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.color.ColorAdaptive;
import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.export.R;
import com.torviria.widget.selection.VRadioButton;

class KxkRadioButton extends VRadioButton implements ColorAdaptive {
    private int lightColor;
    private int darkColor;

    public KxkRadioButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public KxkRadioButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Both colors default to Color.TRANSPARENT, which applyResource treats as "not set".
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.KxkRadioButton);
            lightColor = typedArray.getColor(R.styleable.KxkRadioButton_kxk_radio_button_light_color, Color.TRANSPARENT);
            darkColor = typedArray.getColor(R.styleable.KxkRadioButton_kxk_radio_button_dark_color, Color.TRANSPARENT);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        NightModeUtils.resetViewNightMode(this);
    }

    /**
     * Null until applyResource first runs, which lets onAttachedToWindow style the button only
     * once unless the override is on.
     */
    protected Boolean nightMode;

    @Override
    public void applyResource() {
        // Both branches set the same host background color; only the frame color depends on the
        // mode. A transparent frame color leaves the current frame untouched.
        nightMode = NightModeUtils.isNightModeEnabled();
        if (nightMode) {
            setRadioBackgroundColor(HostColorUtils.getHostColor());
            if (darkColor != Color.TRANSPARENT) {
                setRadioFrameColor(darkColor);
            }
        } else {
            setRadioBackgroundColor(HostColorUtils.getHostColor());
            if (lightColor != Color.TRANSPARENT) {
                setRadioFrameColor(lightColor);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (NightModeUtils.nightModeOverride || nightMode == null) {
            applyResource();
        }
    }
}
