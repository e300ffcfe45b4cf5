package com.torviria.widget.smartrefresh.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.mode.DisplayMode;
import ui.refresh.RefreshComponent;

/**
 * The base view of the refresh headers and footers: a RelativeLayout that is its own refresh
 * component, with the spinner style the refresh layout reads.
 */
public abstract class SimpleComponent extends RelativeLayout implements RefreshComponent {
    protected DisplayMode mSpinnerStyle;

    protected SimpleComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    public DisplayMode getSpinnerStyle() {
        return mSpinnerStyle;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }
}
