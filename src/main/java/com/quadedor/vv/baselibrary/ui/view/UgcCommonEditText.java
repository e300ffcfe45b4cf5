/*
 * An EditText that can cap how far its text size follows the font scale, handing the work to
 * FontScaleUtils when its context is an Activity. The level comes from the edit_size_limit XML
 * attribute or from setTextSizeLimitLevel. Every setTextSize(float) call goes through the same
 * check.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.quadedor.vv.base.R;

import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;

/**
 * EditText that applies a text size limit level when hosted in an Activity
 * */
public class UgcCommonEditText extends androidx.appcompat.widget.AppCompatEditText {
    /**
     * A value of -1 means no limit, and any level above 7 is also treated as no limit.
     */
    private int mTextSizeLimitLevel = -1;
    private Context mContext;

    public UgcCommonEditText(Context context) {
        super(context);
        mContext = context;
    }

    public UgcCommonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.UgcCommonEditText);
            mTextSizeLimitLevel = typedArray.getInteger(R.styleable.UgcCommonEditText_edit_size_limit,
                    -1);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

        // Only this constructor applies the level at once; the one-argument constructor leaves it
        // at -1.
        resetTextSizeLimitLevel();
    }

    public void setTextSizeLimitLevel(int sizeLevel) {
        // This only stores the level, so the current size is recalculated on the next
        // setTextSize(float) call.
        mTextSizeLimitLevel = sizeLevel;
    }

    private void resetTextSizeLimitLevel() {
        if (mTextSizeLimitLevel == -1
                || mTextSizeLimitLevel > 7
                || !(mContext instanceof Activity)) {
            return;
        }

        FontScaleUtils.applyTextSizeLevelLimit((Activity) mContext, this, mTextSizeLimitLevel);
    }

    private void resetTextSizeLimitLevel(float textSize) {
        if (mTextSizeLimitLevel == -1
                || mTextSizeLimitLevel > 7
                || !(mContext instanceof Activity)) {
            // Falling back to the plain setter keeps sizing working when no limit applies, for
            // example with level 9 or a non-Activity context.
            super.setTextSize(textSize);
            return;
        }

        FontScaleUtils.setLimitedTextSize((Activity) mContext, this, textSize, mTextSizeLimitLevel);
    }

    /**
     * The one-argument setter goes through the limiter, and when no valid level or Activity
     * exists it sets the plain size directly.
     */
    @Override
    public void setTextSize(float textSize) {
        resetTextSizeLimitLevel(textSize);
    }

    @Deprecated
    @Override
    public final void setTextSize(int unit, float size) {
        // This overload is final and skips the limiter, so a size given with an explicit unit is
        // never capped.
        super.setTextSize(unit, size);
    }
}
