/*
 * An edit text that can cap how large its text grows under the system font scale. The
 * edit_size_limit attribute gives a level. When that level is not -1, is at most 7, and the
 * context is an Activity, FontScaleUtils applies the limit at construction and on each
 * setTextSize(float) call. Otherwise sizing falls through to the normal behaviour.
 */
package com.quadedor.vv.baselibrary.view.os;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.quadedor.vv.baselibrary.common.view.KxkEditText;
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;
import com.quadedor.vv.export.R;

public class CommonVEditText extends KxkEditText {
    /**
     * -1 means no limit. setTextSizeLimitLevel only stores a new level and does not re-apply it to
     * the current size.
     */
    private int sizeLimitLevel = -1;
    private Context hostContext;

    public CommonVEditText(Context context) {
        this(context, null);
    }

    public CommonVEditText(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * A call made while the superclass constructor runs sees hostContext still null, so it always
     * takes the unlimited path.
     */
    @Override
    public void setTextSize(float size) {
        if (sizeLimitLevel != -1 && sizeLimitLevel <= 7
                && hostContext instanceof Activity) {
            FontScaleUtils.setLimitedTextSize((Activity) hostContext, this, size, sizeLimitLevel);
        } else {
            super.setTextSize(size);
        }
    }

    /**
     * This overload is final and never applies the limit: sizes given with an explicit unit skip
     * the level check.
     */
    @Deprecated
    @Override
    public final void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
    }

    @SuppressLint("CustomViewStyleable")
    public CommonVEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context is stored before the limit check below, which requires it to be an Activity.
        hostContext = context;
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.UgcCommonEditText);
            sizeLimitLevel = a.getInteger(R.styleable.UgcCommonEditText_edit_size_limit, -1);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }

        if (sizeLimitLevel != -1 && sizeLimitLevel <= 7
                && hostContext instanceof Activity) {
            FontScaleUtils.applyTextSizeLevelLimit((Activity) hostContext, this, sizeLimitLevel);
        }
    }

    public void setTextSizeLimitLevel(int sizeLimitLevel) {
        this.sizeLimitLevel = sizeLimitLevel;
    }
}
