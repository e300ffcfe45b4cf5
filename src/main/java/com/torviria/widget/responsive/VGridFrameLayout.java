/*
 * FrameLayout whose grid indent behaviour lives in a GridIndentDelegate. getGridContainer returns
 * that delegate, onConfigurationChanged forwards each new configuration to it, and
 * getBreakPointChangeListener wraps this view in a fresh ViewBreakPointListener each time.
 */
package com.torviria.widget.responsive;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import layout.breakpoint.BreakPointListener;
import layout.breakpoint.ViewBreakPointListener;

public class VGridFrameLayout extends FrameLayout implements GridContainerProvider {

    private GridIndentDelegate mVGridDelegate;

    public VGridFrameLayout(@androidx.annotation.NonNull Context context) {
        this(context, null);
    }

    public VGridFrameLayout(@androidx.annotation.NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridFrameLayout(@androidx.annotation.NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The delegate is created after super, so the view passed to it is already constructed as a
     * FrameLayout with the given attributes and styles.
     */
    public VGridFrameLayout(@androidx.annotation.NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mVGridDelegate = new GridIndentDelegate(this, context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        return new ViewBreakPointListener(this);
    }

    @Override
    public GridContainer getGridContainer() {
        return mVGridDelegate;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mVGridDelegate.handleConfigChange(newConfig);
    }
}
