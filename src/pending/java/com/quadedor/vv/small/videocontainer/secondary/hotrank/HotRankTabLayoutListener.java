/*
 * Runs after the tab strip's next global layout. It shows the trailing mask unless the strip's
 * width equals the measured width of its tab content, hides the tab bar when there is at most one
 * tab, then removes itself from the observer.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank;

import android.view.View;
import android.view.ViewTreeObserver;

import com.quadedor.vv.baselibrary.utils.ViewUtils2;

final class HotRankTabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HotRankDialog dialog;

    HotRankTabLayoutListener(HotRankDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        // If either view is still null it returns before removing itself, so it runs again on the
        // next layout.
        if (null == dialog.tabMoreMask || null == dialog.tabLayout) {
            return;
        }
        View scrollContainer = dialog.tabLayout.getChildAt(0);
        if (scrollContainer != null) {
            int itemTabsWidth = scrollContainer.getMeasuredWidth();
            if (dialog.tabLayout.getWidth() == itemTabsWidth) {
                ViewUtils2.setViewVisibility(dialog.tabMoreMask, View.GONE);
            } else {
                ViewUtils2.setViewVisibility(dialog.tabMoreMask, View.VISIBLE);
            }
        }
        // 只有一个标签时隐藏标签栏
        if (dialog.tabLayout.getTabCount() > 1) {
            dialog.tabLayout.setVisibility(View.VISIBLE);
        } else {
            dialog.tabLayout.setVisibility(View.GONE);
        }
        dialog.tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
