/*
 * Posted from NoteActivity.initNetworkLayout only on Android 10 and lower, to run after the
 * toolbar is laid out. When the inner toolbar view has margin layout params with a zero top
 * margin, the outer toolbar gets a top padding equal to the status bar height.
 */
package com.quadedor.vv.note.ui;

import android.view.View;
import android.view.ViewGroup;

import com.quadedor.vv.baselibrary.utils.StatusBarUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVToolbar;
import com.torviria.core.utils.VViewUtils;

/**
 * Toolbar顶部内边距调整任务
 * - 当内部Toolbar的顶部外边距为0时，设置Toolbar顶部内边距为状态栏高度
 */
final class ToolbarTopMarginRunnable implements Runnable {
    final NoteActivity activity;
    final CommonVToolbar toolbar;

    ToolbarTopMarginRunnable(NoteActivity activity, CommonVToolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        View vToolbarView = toolbar.getVToolbarInternal();
        if (vToolbarView != null) {
            ViewGroup.LayoutParams layoutParams = vToolbarView.getLayoutParams();
            // Params without margins, or a missing inner view, leave the padding unchanged.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
                // A non-zero top margin means the offset is already there, so padding is added
                // only when the margin is zero.
                if (mlp.topMargin == 0) {
                    VViewUtils.setPaddingTop(toolbar, StatusBarUtils.getStatusBarHeight());
                }
            }
        }
    }
}
