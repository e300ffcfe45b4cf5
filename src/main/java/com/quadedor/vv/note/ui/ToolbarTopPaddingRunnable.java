/*
 * Posted from NoteActivity.initNetworkLayout on every Android version. After layout, it gives the
 * toolbar a top padding equal to the status bar height, but only when its inner toolbar view sits
 * at the top of the screen.
 */
package com.quadedor.vv.note.ui;

import com.quadedor.vv.baselibrary.utils.NavigationBarUtils;
import com.quadedor.vv.baselibrary.utils.StatusBarUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVToolbar;
import com.torviria.core.utils.VViewUtils;

/**
 * Toolbar顶部填充调整任务
 * - 在屏幕顶部时为Toolbar设置顶部内边距为状态栏高度
 */
final class ToolbarTopPaddingRunnable implements Runnable {
    final NoteActivity activity;
    final CommonVToolbar toolbar;

    ToolbarTopPaddingRunnable(NoteActivity activity, CommonVToolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        // When the toolbar is not at the screen top, its padding stays as laid out.
        if (NavigationBarUtils.isAtScreenTop(toolbar.getVToolbarInternal())) {
            VViewUtils.setPaddingTop(toolbar, StatusBarUtils.getStatusBarHeight());
        }
    }
}
