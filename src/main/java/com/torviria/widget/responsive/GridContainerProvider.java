/*
 * Implementors supply one grid container and each default hands its call on to it, so the
 * container holds all the indent, split-screen, card and offset state. Binding a grid rule also
 * registers the provider's breakpoint listener on that rule, when there is one.
 */
package com.torviria.widget.responsive;

import android.content.res.Configuration;
import android.view.View;

import grid.GridRule;
import layout.breakpoint.BreakPointListener;

/**
 * A view or manager that holds a grid container; rules and breakpoint changes are handed on to it.
 */
public interface GridContainerProvider {

    /**
     * Each handing-on default uses this without a null check, so it must return a container before
     * any of them is called; only filterBreakPoint allows null.
     */
    GridContainer getGridContainer();

    /**
     * The listener told when the breakpoint changes; none unless the provider lays out a view.
     */
    default BreakPointListener getBreakPointChangeListener() {
        // Returning null makes bindGridRule skip registering a listener.
        return null;
    }

    default void bindGridRule(GridRule gridRule) {
        // The listener is put on the rule before the container is bound to that rule; a null
        // listener is not registered.
        BreakPointListener listener = getBreakPointChangeListener();
        if (listener != null) {
            gridRule.registerListener(listener);
        }
        getGridContainer().bindGridRule(gridRule);
    }

    default boolean filterBreakPoint(int breakPoint, Configuration configuration, ResponsiveState responsiveState, Object obj) {
        GridContainer container = getGridContainer();
        // With no container this returns false rather than throwing; otherwise the container's
        // answer is returned unchanged.
        return container != null && container.filterBreakPoint(breakPoint, configuration, responsiveState, obj);
    }

    // The grid container's calls, handed on to it.

    default void refreshViewIndent() {
        getGridContainer().refreshViewIndent();
    }

    default void refreshViewIndent(View view) {
        getGridContainer().refreshViewIndent(view);
    }

    default void setCustomResponsiveState(ResponsiveState responsiveState) {
        getGridContainer().setCustomResponsiveState(responsiveState);
    }

    default int getIndentType() {
        return getGridContainer().getIndentType();
    }

    default void setIndentType(int indentType) {
        getGridContainer().setIndentType(indentType);
    }

    default void setCustomDefaultIndent(int indent) {
        getGridContainer().setCustomDefaultIndent(indent);
    }

    default int getCustomDefaultIndent() {
        return getGridContainer().getCustomDefaultIndent();
    }

    default boolean isSystemIndentSupport() {
        return getGridContainer().isSystemIndentSupport();
    }

    default void setFoldPageMargin(int foldPageMargin) {
        getGridContainer().setFoldPageMargin(foldPageMargin);
    }

    default int getFoldPageMargin() {
        return getGridContainer().getFoldPageMargin();
    }

    default void setSplitScreen(boolean splitScreen) {
        getGridContainer().setSplitScreen(splitScreen);
    }

    default boolean isSplitScreen() {
        return getGridContainer().isSplitScreen();
    }

    default void setLeftSplitScreen(boolean leftSplitScreen) {
        getGridContainer().setLeftSplitScreen(leftSplitScreen);
    }

    default boolean isLeftSplitScreen() {
        return getGridContainer().isLeftSplitScreen();
    }

    default ResponsiveState getResponsiveState() {
        return getGridContainer().getResponsiveState();
    }

    default void setCardStyle(boolean cardStyle) {
        getGridContainer().setCardStyle(cardStyle);
    }

    default boolean isCardStyle() {
        return getGridContainer().isCardStyle();
    }

    default void setOffset(int offset) {
        getGridContainer().setOffset(offset);
    }

    default int getOffset() {
        return getGridContainer().getOffset();
    }

    default void setGridIndentListener(GridIndentListener gridIndentListener) {
        getGridContainer().setGridIndentListener(gridIndentListener);
    }

    default void setFullColumn(boolean fullColumn) {
        getGridContainer().setFullColumn(fullColumn);
    }

    default ResponsiveManager getBaseStateManager() {
        return getGridContainer().getBaseStateManager();
    }

    default void resetIndent() {
        getGridContainer().resetIndent();
    }

    default void setGridIndent(boolean gridIndent) {
        getGridContainer().setGridIndent(gridIndent);
    }

    default boolean isGridIndent() {
        return getGridContainer().isGridIndent();
    }

    default int getGridIndent() {
        return getGridContainer().getGridIndent();
    }
}
