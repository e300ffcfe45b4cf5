/*
 * Centres the tab at the scroll view's current position once after a layout pass. It removes
 * itself first, so each registration fires once, and it scrolls only when the container and a text
 * at that position exist.
 */
package com.quadedor.vv.online.widget;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

final class GlobalLayoutScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final UgcTabsScrollView scrollView;

    GlobalLayoutScrollListener(UgcTabsScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void onGlobalLayout() {
        this.scrollView.getViewTreeObserver()
                .removeOnGlobalLayoutListener(this);
        if (this.scrollView.tabContainer != null
                && this.scrollView.getTabView(this.scrollView.position) != null) {
            ViewGroup tabContainer = this.scrollView.tabContainer;
            this.scrollView.scrollToTab(tabContainer, tabContainer.getChildAt(this.scrollView.position));
        }

    }
}
