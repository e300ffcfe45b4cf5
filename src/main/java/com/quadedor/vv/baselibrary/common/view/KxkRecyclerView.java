/*
 * Swaps a RecyclerView background between two drawables read from XML, one for light mode and one
 * for dark mode. applyResource follows NightModeUtils.isNightModeEnabled() and is called on the
 * first attach, or on each attach while NightModeUtils.nightModeOverride is set.
 * onColorModeChanged applies an explicit mode and sets forcedMode, and from then on applyResource
 * does nothing. There is no rounded-corner fallback here, so a missing drawable leaves the
 * background unchanged.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.color.ColorAdaptive;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.export.R;

/**
 * Recyclerview which supports different background resource value between light and dark mode.
 */
public class KxkRecyclerView extends RecyclerView implements ColorAdaptive {
    /**
     * Null means no mode has been applied yet, which triggers applyResource on attach.
     */
    protected Boolean nightMode;
    /**
     * Once onColorModeChanged has run this stays true, so system night-mode checks no longer
     * override the mode it was given.
     */
    private boolean forcedMode;
    private Drawable lightBackground;
    private Drawable darkBackground;


    /**
     * Reads no attributes, so both drawables stay null and mode changes never alter the
     * background.
     */
    public KxkRecyclerView(@NonNull Context context) {
        super(context);
    }

    public KxkRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public KxkRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int def) {
        super(context, attrs, def);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.KxkRecyclerView);
            lightBackground = typedArray.getDrawable(R.styleable.KxkRecyclerView_kxk_recycler_light_background);
            darkBackground = typedArray.getDrawable(R.styleable.KxkRecyclerView_kxk_recycler_dark_background);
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
        // Skipped on re-attach once a mode is recorded, unless the global override is on.
        if (NightModeUtils.nightModeOverride || nightMode == null) {
            applyResource();
        }
    }

    @Override
    public final void onColorModeChanged(int appColorMode) {
        forcedMode = true;
        // Stored before applying, so the unboxing in the following check reads a freshly set,
        // non-null value.
        nightMode = NightModeUtils.isColumnNightMode(appColorMode);
        if (nightMode) {
            applyDarkBackground();
        } else {
            applyLightBackground();
        }
    }

    /**
     * A null drawable leaves the existing background as it is rather than clearing it.
     */
    private void applyLightBackground() {
        if (null != lightBackground) {
            setBackground(lightBackground);
        }
    }

    private void applyDarkBackground() {
        if (null != darkBackground) {
            setBackground(darkBackground);
        }
    }

    @Override
    public void applyResource() {
        // The forced mode from onColorModeChanged takes precedence over the system setting.
        if (forcedMode) {
            return;
        }
        nightMode = NightModeUtils.isNightModeEnabled();
        if (nightMode) {
            applyDarkBackground();
        } else {
            applyLightBackground();
        }
    }
}
