/*
 * FrameLayout that owns one GridIndentDelegate built from its constructor arguments and serves as
 * its own GridContainerProvider. Configuration changes reach the delegate after the superclass has
 * handled them, and each getBreakPointChangeListener call returns a new listener bound to this
 * view.
 */
package com.torviria.widget.responsive.grid.container;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torviria.widget.responsive.GridContainer;
import com.torviria.widget.responsive.GridContainerProvider;
import com.torviria.widget.responsive.GridIndentDelegate;

import layout.breakpoint.BreakPointListener;
import layout.breakpoint.ViewBreakPointListener;

public class VGridContainer extends FrameLayout implements GridContainerProvider {
    private GridIndentDelegate mVGridDelegate;

    @Override // com.torviria.widget.responsive.GridContainerProvider
    public GridContainer getGridContainer() {
        return this.mVGridDelegate;
    }

    /**
     * The shorter constructors chain down to the four-argument one, with null attributes and zero
     * style values as needed.
     */
    public VGridContainer(Context context) {
        this(context, null);
    }

    public VGridContainer(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VGridContainer(Context context, AttributeSet attributeSet, int i) {
        this(context, attributeSet, i, 0);
    }

    public VGridContainer(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        // Created after super, so the delegate receives a fully constructed FrameLayout along with
        // the same attributes and styles.
        this.mVGridDelegate = new GridIndentDelegate(this, context, attributeSet, i, i2);
    }

    @Override // com.torviria.widget.responsive.GridContainerProvider
    public BreakPointListener getBreakPointChangeListener() {
        return new ViewBreakPointListener(this);
    }

    @Override // android.view.View
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.mVGridDelegate.handleConfigChange(configuration);
    }
}
