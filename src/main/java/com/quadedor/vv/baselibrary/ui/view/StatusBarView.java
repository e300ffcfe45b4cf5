package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quadedor.vv.baselibrary.utils.StatusBarUtils;

/**
 * Blank strip as tall as the status bar, keeping a page's content below it when the page draws
 * under a fullscreen status bar.
 */
public class StatusBarView extends View {

    public StatusBarView(Context context) {
        super(context);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                StatusBarUtils.getStatusBarHeight());
    }
}
