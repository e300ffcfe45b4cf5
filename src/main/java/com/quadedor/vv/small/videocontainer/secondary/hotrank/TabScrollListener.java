/*
 * Shows or hides the popup's more hint as the tab strip scrolls, reading the tab layout and hint
 * view from HotRankBottomPopupView.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank;

import android.view.View;

final class TabScrollListener implements View.OnScrollChangeListener {

    final HotRankBottomPopupView popupView;

    TabScrollListener(HotRankBottomPopupView hotRankBottomPopupView) {
        popupView = hotRankBottomPopupView;
    }

    @Override
    public final void onScrollChange(
        View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (popupView.moreItemView != null && popupView.tabLayout != null) {
            View childView = popupView.tabLayout.getChildAt(0);
            if (null != childView) {
                // hide the "more" hint once the tabs are scrolled to their end
                int tabViewWidth = childView.getMeasuredWidth();
                int screenWidth = popupView.tabLayout.getWidth();
                // The visible right edge is the layout width plus its own scroll offset; for
                // example a 1000 px layout scrolled 300 px over a 1300 px strip gives 1300 >=
                // 1300, so the hint is hidden.
                int spaceWidth = screenWidth + popupView.tabLayout.getScrollX();
                if (spaceWidth >= tabViewWidth) {
                    popupView.moreItemView.setVisibility(View.GONE);
                } else {
                    popupView.moreItemView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
