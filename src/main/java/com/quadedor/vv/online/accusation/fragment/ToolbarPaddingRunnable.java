/*
 * Posted from initContentView so it runs after the toolbar is laid out. When the toolbar's inner
 * view sits at the top of the screen, it adds the status bar height as top padding so the title
 * clears the status bar.
 */
package com.quadedor.vv.online.accusation.fragment;

import com.quadedor.vv.baselibrary.utils.NavigationBarUtils;
import com.quadedor.vv.baselibrary.utils.StatusBarUtils;
import com.torviria.core.utils.VViewUtils;

final class ToolbarPaddingRunnable implements Runnable {
    final AccusationEditFragment fragment;

    ToolbarPaddingRunnable(AccusationEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (NavigationBarUtils.isAtScreenTop(fragment.toolbar.getVToolbarInternal())) {
            VViewUtils.setPaddingTop(fragment.toolbar, StatusBarUtils.getStatusBarHeight());
        }
    }
}
