/*
 * A text view that can cap its text size by a level, read from the text_size_limit attribute or
 * set later. Reading attributes stores the level and, for levels 0 to 7, hands the view and level
 * to FontScaleUtils at once. Later setTextSize(float) calls go through FontScaleUtils in the same
 * case. Both paths need an Activity, found directly or through an ActivityContextProvider.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.asyncview.ActivityContextProvider;
import com.quadedor.vv.baselibrary.common.view.KxkTextView;
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;
import com.quadedor.vv.export.R;

public class UgcCommonTextView extends KxkTextView {
    /**
     * -1 means no limit; it is the default and the fallback when the attribute is absent.
     */
    private int textSizeLimitLevel = -1;
    private Context context;

    public UgcCommonTextView(Context context) {
        super(context);
        this.context = context;
    }

    public UgcCommonTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs);
    }

    public UgcCommonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.readAttributes(context, attrs);
    }


    @Override
    public final void readAttributes(Context ctx, AttributeSet attrs) {
        super.readAttributes(ctx, attrs);
        TypedArray tpa = null;

        try {
            // The finally block recycles the TypedArray even when reading the attribute throws.
            tpa = ctx.obtainStyledAttributes(attrs, R.styleable.UgcCommonTextView);
            this.textSizeLimitLevel = tpa.getInteger(R.styleable.UgcCommonTextView_text_size_limit, -1);
        } finally {
            if (tpa != null) {
                tpa.recycle();
            }
        }
        // Runs only after the level is stored, so the limit uses the value just read.
        onCopyClick();
    }

    @Override
    public final void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
    }

    @Override
    public void setTextSize(float size) {
        // Only levels from 0 to 7 are acted on; -1, anything above 7 and a negative other than -1
        // pass through. When not acted on, the plain size is set through super.
        if (this.textSizeLimitLevel != -1 && this.textSizeLimitLevel <= 7) {
            Activity activity = getActivity(this.context);
            if (activity == null) {
                // Without an Activity the plain size is set.
                super.setTextSize(size);
                return;
            }

            FontScaleUtils.setLimitedTextSize(activity, this, size, this.textSizeLimitLevel);
        } else {
            super.setTextSize(size);
        }
    }

    /**
     * Returns null for a context that is neither an Activity nor an ActivityContextProvider whose
     * inner context is one, such as an application context.
     */
    private static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity)context;
        } else {
            if (context instanceof ActivityContextProvider) {
                Context baseContext = ((ActivityContextProvider)context).getContext();
                if (baseContext instanceof Activity) {
                    return (Activity)baseContext;
                }
            }

            return null;
        }
    }

    private void onCopyClick() {
        if (this.textSizeLimitLevel != -1 && this.textSizeLimitLevel <= 7) {
            Activity activity = getActivity(this.context);
            if (activity == null) {
                return;
            }
            FontScaleUtils.applyTextSizeLevelLimit(activity, this, this.textSizeLimitLevel);
        }
    }

    /**
     * Stores the level only; the current text keeps its size until setTextSize(float) runs again.
     */
    public void setTextSizeLimitLevel(int textSizeLimitLevel) {
        this.textSizeLimitLevel = textSizeLimitLevel;
    }
}
