package com.torviria.widget.responsive;

import android.content.res.Configuration;

import grid.GridRule;
import layout.breakpoint.BreakPointListener;

/**
 * A view or manager that holds a grid container; rules and breakpoint changes are handed on to it.
 */
public interface GridContainerProvider {

    GridContainer getGridContainer();

    /**
     * The listener told when the breakpoint changes; none unless the provider lays out a view.
     */
    default BreakPointListener getBreakPointChangeListener() {
        return null;
    }

    default void bindGridRule(GridRule gridRule) {
        BreakPointListener listener = getBreakPointChangeListener();
        if (listener != null) {
            gridRule.registerListener(listener);
        }
        getGridContainer().bindGridRule(gridRule);
    }

    default boolean filterBreakPoint(int breakPoint, Configuration configuration, ResponsiveState responsiveState, Object obj) {
        GridContainer container = getGridContainer();
        return container != null && container.filterBreakPoint(breakPoint, configuration, responsiveState, obj);
    }
}
