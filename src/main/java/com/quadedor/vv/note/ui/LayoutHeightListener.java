/*
 * Records the coordinator layout's height into a one-element array each time a layout pass fires.
 * Sharing the array lets the creator of the listener read the latest height without holding this
 * object.
 */
package com.quadedor.vv.note.ui;

import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * CoordinatorLayout布局高度监听器
 * 用于监听CoordinatorLayout的高度变化并更新存储的高度值。
 */
final class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    // 外部类Activity的引用
    final com.quadedor.vv.note.ui.NoteActivity noteActivity;
    // 存储CoordinatorLayout高度的数组
    final int[] coordinatorHeight;
    // 需要监听高度变化的CoordinatorLayout布局组件
    final CoordinatorLayout coordinatorLayout;

    /*
     * 构造函数
     *
     * @param noteActivity
     *            NoteActivity实例的引用
     * @param coordinatorHeight
     *            存储CoordinatorLayout高度的数组，用于更新高度值
     * @param coordinatorLayout
     *            需要监听高度变化的CoordinatorLayout布局组件
     */
    LayoutHeightListener(NoteActivity noteActivity, int[] coordinatorHeight, CoordinatorLayout coordinatorLayout) {
        this.noteActivity = noteActivity;
        this.coordinatorHeight = coordinatorHeight;
        this.coordinatorLayout = coordinatorLayout;
    }

    /**
     * 当布局发生变化时调用的回调方法
     * 更新存储的CoordinatorLayout高度为当前布局的实际高度
     */
    @Override
    public final void onGlobalLayout() {
        // Writing slot 0 updates the array the caller passed in. NoteActivity registers this
        // listener through a one-shot layout helper.
        coordinatorHeight[0] = coordinatorLayout.getHeight();
    }
}
