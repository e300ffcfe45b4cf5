/*
 * Contract for a container that applies grid-based indentation and, through GridStateListener,
 * reacts to grid state changes. Callers configure indent style and type, offsets, and card,
 * full-column and split-screen modes, then reset or refresh the indent of the container or of a
 * given view. The interface also exposes the responsive state, its manager, and a listener hook
 * for indent changes.
 */
package com.torviria.widget.responsive;

import android.view.View;

import grid.GridStateListener;

public interface GridContainer extends GridStateListener {

    ResponsiveState getResponsiveState();

    void setCustomResponsiveState(ResponsiveState responsiveState);

    void setUseDisplayCutout(boolean change);

    boolean getIsDisplayCutout();

    void setIndentStyle(int style);

    void setIndentType(int type);

    int getIndentType();

    boolean isSystemIndentSupport();

    int getCustomDefaultIndent();

    void setCustomDefaultIndent(int padding);

    int getGridIndent();

    void setGridIndent(boolean margin);

    boolean isGridIndent();

    int getOffset();

    void setOffset(int offset);

    void setFullColumn(boolean fullColumnMode);

    boolean isFullColumnMode();

    void setCardStyle(boolean cardStyle);

    boolean isCardStyle();

    void setSplitScreen(boolean splitScreen);

    boolean isSplitScreen();

    void setLeftSplitScreen(boolean leftSplitScreen);

    boolean isLeftSplitScreen();

    void setFoldPageMargin(int mFoldPageMargin);

    int getFoldPageMargin();

    void resetIndent();

    void refreshViewIndent(View view);

    void refreshViewIndent();

    int getCalculateBarHeight();

    ResponsiveManager getBaseStateManager();

    void setGridIndentListener(GridIndentListener gridIndentListener);
}
