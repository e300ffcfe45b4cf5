/*
 * CardView that reads a light and a dark card background colour from XML and applies one of them
 * on each attach to a window and whenever it is forced dark or light. The global night mode from
 * NightModeUtils decides the colour unless a force flag overrides it. It keeps the no-op
 * onColorModeChanged from ColorAdaptive, so ColorModeDispatcher does not restyle it.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.quadedor.vv.baselibrary.color.ColorAdaptive;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.export.R;

public class KxkCardView extends CardView implements ColorAdaptive {

    private int mLightCardBackground;
    private int mDarkCardBackground;

    private boolean mForceDark;

    private boolean mForceLight;

    /**
     * Skips attribute loading, so both colours stay 0 and applyResource leaves the card background
     * unchanged.
     */
    public KxkCardView(@NonNull Context context) {
        super(context);
    }

    public KxkCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setCustomProperty(context, attrs);
    }

    public KxkCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomProperty(context, attrs);
    }

    @Override
    public void applyResource() {
        getContext();
        final boolean isColumnNightMode = NightModeUtils.isNightModeEnabled();
        boolean isDark = isColumnNightMode;
        if (mForceDark) {
            isDark = true;
        }
        // Force light is checked first, so it wins even when force dark is also set; neither flag
        // is ever cleared.
        if (!mForceLight && isDark) {
            // A colour of 0 means the attribute was absent, and the current background is then
            // kept.
            if (mDarkCardBackground != 0) {
                setCardBackgroundColor(mDarkCardBackground);
            }
        } else {
            if (mLightCardBackground != 0) {
                setCardBackgroundColor(mLightCardBackground);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyResource();
    }

    public void setCustomProperty(Context context, AttributeSet attrs) {
        TypedArray array = null;
        try {
            array = context.obtainStyledAttributes(attrs, R.styleable.KxkCardView);
            mLightCardBackground = array.getColor(R.styleable.KxkCardView_kxk_card_view_card_background_light, 0);
            mDarkCardBackground = array.getColor(R.styleable.KxkCardView_kxk_card_view_card_background_dark, 0);
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
        NightModeUtils.resetViewNightMode(this);
    }

    public void setForceDark() {
        mForceDark = true;
        applyResource();
    }

    public void setForceLight() {
        mForceLight = true;
        applyResource();
    }

}
