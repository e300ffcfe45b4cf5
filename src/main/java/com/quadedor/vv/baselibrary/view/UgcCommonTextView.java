/*
 * Text view that can cap its text size through FontScaleUtils at a level read from the
 * text_size_limit attribute or set in code. A level counts only when it is not -1, is at most 7
 * and the view's context is an Activity. A level from attributes is applied once at construction,
 * and later setTextSize(float) calls go through the same check and are passed to FontScaleUtils
 * together with the level.
 */
package com.quadedor.vv.baselibrary.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;

import com.quadedor.vv.base.R;

/**
 * TextView whose size may be capped by FontScaleUtils at a level taken from the text_size_limit
 * attribute. -1 means no limit.
 */
public class UgcCommonTextView extends AppCompatTextView {
    private Context mContext;
    /**
     * Only the constructors that take an AttributeSet read this from attributes; the one-argument
     * constructor leaves it at -1.
     */
    private int mTextSizeLimitLevel = -1;

    public UgcCommonTextView(Context context) {
        super(context);
        mContext = context;
    }

    public UgcCommonTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        this.setCustomProperty(context, attrs);
    }

    public UgcCommonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        this.setCustomProperty(context, attrs);
    }

    public void setCustomProperty(Context context, AttributeSet attrs) {
        TypedArray tArray = null;
        try {
            tArray = context.obtainStyledAttributes(attrs, R.styleable.UgcCommonTextView);
            mTextSizeLimitLevel = tArray.getInteger(R.styleable.UgcCommonTextView_text_size_limit, -1);
        } finally {
            if (tArray != null) {
                tArray.recycle();
            }
        }
        resetTextSizeLimitLevel();
    }

    /**
     * Only stores the level; it takes effect on the next setTextSize(float) call, not on text
     * already shown.
     */
    public void setTextSizeLimitLevel(int tot) {
        mTextSizeLimitLevel = tot;
    }

    private void resetTextSizeLimitLevel() {
        // Levels above 7 are ignored just like -1, so 9 applies no limit; a negative level other
        // than -1, such as -2, still passes this check.
        if ((mTextSizeLimitLevel != -1) && (mTextSizeLimitLevel <= 7)
                && (mContext instanceof Activity)) {
            FontScaleUtils.applyTextSizeLevelLimit((Activity) mContext, this, mTextSizeLimitLevel);
        }
    }

    /**
     * Sizes given with an explicit unit go straight to the framework and skip the limit check; the
     * method is final so subclasses cannot change that.
     */
    @Override
    public final void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
    }

    /**
     * The size is handed to FontScaleUtils when a limit applies; otherwise the plain size is set
     * through the super method.
     */
    @Override
    public void setTextSize(float size) {
        resetTextSizeLimitLevel(size);
    }

    private void resetTextSizeLimitLevel(float size) {
        if ((mTextSizeLimitLevel != -1) && (mTextSizeLimitLevel <= 7)
                && (mContext instanceof Activity)) {
            FontScaleUtils.setLimitedTextSize((Activity) mContext, this, size, mTextSizeLimitLevel);
        } else {
            super.setTextSize(size);
        }
    }
}
