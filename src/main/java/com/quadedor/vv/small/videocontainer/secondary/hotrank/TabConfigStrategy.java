/*
 * Labels each tab of the hot rank popup with the adapter's page title at the same position,
 * reading the popup's package-private tab layout and adapter.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank;

import com.torviria.widget.tabs.internal.VTabLayoutInternal;

final class TabConfigStrategy implements VTabLayoutInternal.TabConfigurationStrategy {

    final HotRankBottomPopupView popupView;

    TabConfigStrategy(HotRankBottomPopupView hotRankBottomPopupView) {
        popupView = hotRankBottomPopupView;
    }

    @Override
    public final void onConfigureTab(VTabLayoutInternal.TabItem tab, int position) {
        popupView.tabLayout.onConfigureTab(
            tab,
            popupView.pagerAdapter.getPageTitle(position),
            false);
    }
}
