/*
 * Computes rectangles for the tab selection indicator from tab view positions and applies only
 * their left and right to a drawable, keeping its current top and bottom. The full tab view rect
 * is used unless the layout is not full-width and the view is a TabView, in which case a content
 * rect at least 24dp wide is centred in the tab. The setters blend current and target edges by
 * positionOffset through Interpolators.lerp.
 */
package com.torviria.widget.tabs.internal;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import interpolator.Interpolators;
import com.torviria.core.utils.VResUtils;

class TabIndicatorBounds {
    /**
     * A scale of -1 is passed through unchanged to getScaledWidth.
     */
    static RectF getTabIndicatorBounds(VTabLayoutInternal tabLayout, View selectTabView) {
        return getTabBoundsWithScale(tabLayout, selectTabView, -1f);
    }

    static RectF getTabBoundsWithScale(VTabLayoutInternal tabLayout, View selectTabView, float scale) {
        View child = selectTabView;
        // A null view yields an empty RectF, so indicator edges fall to 0.
        if (child == null) {
            return new RectF();
        }
        float left = child.getLeft();
        float top = child.getTop();
        float right = child.getRight();
        float bottom = child.getBottom();
        if (!tabLayout.isTabIndicatorFullWidth() && (child instanceof VTabLayoutInternal.TabView)) {
            return computeTabContentBounds((VTabLayoutInternal.TabView) child, 24, scale);
        }
        return new RectF(left, top, right, bottom);
    }

    /**
     * Narrow content is widened to the minimum: 30px against a 48px minimum becomes 48, centred at
     * 100 as 76..124. Integer halving drops an odd pixel from each side.
     */
    static RectF computeTabContentBounds(VTabLayoutInternal.TabView tabView, int minWidth, float scale) {
        VTabLayoutInternal.TabView tabTextContainer = tabView;
        int tabTextContentWidth = tabTextContainer.getScaledWidth(scale);
        int tabImageHeight = tabTextContainer.getContentHeight();
        int minIndicatorWidth = VResUtils.dp2Px(minWidth);
        if (tabTextContentWidth < minIndicatorWidth) {
            tabTextContentWidth = minIndicatorWidth;
        }
        int tabViewCenterX = (tabTextContainer.getLeft() + tabTextContainer.getRight()) / 2;
        int tabViewCenterY = (tabTextContainer.getTop() + tabTextContainer.getBottom()) / 2;
        int left = tabViewCenterX - (tabTextContentWidth / 2);
        int top = tabViewCenterY - (tabImageHeight / 2);
        int right = tabViewCenterX + (tabTextContentWidth / 2);
        return new RectF(left, top, right, tabViewCenterY + (tabImageHeight / 2));
    }

    void setIndicatorBoundsToTab(VTabLayoutInternal tabLayout, int tabIndicatorLeft, int tabIndicatorRight, View selectTabView, float positionOffset, Drawable mTabSelectedIndicator) {
        View tabView = selectTabView;
        RectF targetBounds = getTabIndicatorBounds(tabLayout, tabView);
        mTabSelectedIndicator.setBounds(Interpolators.lerp(tabIndicatorLeft, (int) targetBounds.left, positionOffset), mTabSelectedIndicator.getBounds().top, Interpolators.lerp(tabIndicatorRight, (int) targetBounds.right, positionOffset), mTabSelectedIndicator.getBounds().bottom);
    }

    /**
     * Both tabs' bounds use the same scale, so only position, not scale, is blended.
     */
    void setIndicatorBoundsBetweenTabs(VTabLayoutInternal tabLayout, View tabView, View nextTabView, float positionOffset, Drawable mTabSelectedIndicator, float scale) {
        RectF currentBounds = getTabBoundsWithScale(tabLayout, tabView, scale);
        RectF nextBounds = getTabBoundsWithScale(tabLayout, nextTabView, scale);
        mTabSelectedIndicator.setBounds(Interpolators.lerp((int) currentBounds.left, (int) nextBounds.left, positionOffset), mTabSelectedIndicator.getBounds().top, Interpolators.lerp((int) currentBounds.right, (int) nextBounds.right, positionOffset), mTabSelectedIndicator.getBounds().bottom);
    }

    void setIndicatorBoundsToView(VTabLayoutInternal tabLayout, View view, Drawable mTabSelectedIndicator) {
        RectF indicatorBounds = getTabIndicatorBounds(tabLayout, view);
        mTabSelectedIndicator.setBounds((int) indicatorBounds.left, mTabSelectedIndicator.getBounds().top, (int) indicatorBounds.right, mTabSelectedIndicator.getBounds().bottom);
    }
}
