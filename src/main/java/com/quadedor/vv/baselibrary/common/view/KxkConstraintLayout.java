/*
 * ConstraintLayout that switches between light and dark background drawables read from XML.
 * onColorModeChanged takes an explicit mode through isColumnNightMode and sets colorModeApplied.
 * From then on applyResource, which otherwise follows the global night mode, returns at once.
 * onAttachedToWindow reapplies only when the static override flag is set or no mode has been
 * chosen yet.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quadedor.vv.baselibrary.color.ColorAdaptive;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.export.R;

public class KxkConstraintLayout extends ConstraintLayout implements ColorAdaptive {

    private Drawable lightBackground;
    private Drawable darkBackground;

    public KxkConstraintLayout(@NonNull Context context) {
        super(context);
    }

    public KxkConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public KxkConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    /**
     * Set by onColorModeChanged and never cleared, so after the first explicit mode the global
     * night-mode path has no effect.
     */
    private boolean colorModeApplied;

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray array = null;
        try {
            array = context.obtainStyledAttributes(attrs, R.styleable.KxkConstraintLayout);
            lightBackground = array.getDrawable(R.styleable.KxkConstraintLayout_kxk_constraint_light_background);
            darkBackground = array.getDrawable(R.styleable.KxkConstraintLayout_kxk_constraint_dark_background);
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
        NightModeUtils.resetViewNightMode(this);
    }

    /**
     * Null until a mode is first chosen; onAttachedToWindow treats null as not yet styled.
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

    private void applyLightBackground() {
        // A missing drawable keeps whatever background is already set; for example, with only a
        // light drawable, dark mode leaves it in place.
        if (lightBackground != null) {
            setBackground(lightBackground);
        }
    }

    private void applyDarkBackground() {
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
            applyDarkBackground();
        } else {
            applyLightBackground();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Even when this branch runs, applyResource still returns early once an explicit mode has
        // been applied.
        if (NightModeUtils.nightModeOverride || isDarkMode == null) {
            applyResource();
        }
    }
}
