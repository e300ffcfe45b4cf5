/*
 * Tab strategy that labels each tab with the pager adapter's title for its position; it reads
 * dialog.tabLayout and dialog.pagerAdapter, so both must be set before tabs are configured.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank;

import com.torviria.widget.tabs.internal.VTabLayoutInternal;

final class HotRankTabConfigurator implements VTabLayoutInternal.TabConfigurationStrategy {
    final HotRankDialog dialog;

    HotRankTabConfigurator(HotRankDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onConfigureTab(VTabLayoutInternal.TabItem tab, int position) {
        dialog.tabLayout.onConfigureCustomTab(tab, (String) dialog.pagerAdapter.getPageTitle(position));
    }
}
