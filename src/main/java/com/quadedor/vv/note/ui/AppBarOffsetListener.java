/*
 * Keeps the note page's collapsing header and comment list in step while the app bar scrolls. On
 * each offset change it first updates the bottom ad's exposure. It then pushes the app bar back up
 * whenever the gap below it would be taller than the comment list, or taller than the popup
 * maximum while the list still measures zero. Once the bar has moved past a threshold, it takes an
 * empty comment adapter out of filter mode a single time, guarded by the activity's autoScrolled
 * flag.
 */
package com.quadedor.vv.note.ui;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.note.common.CommentUtils;
import com.quadedor.vv.note.ui.ad.NoteBottomAdController;
import com.quadedor.vv.note.ui.comment.CommentStateRecyclerView;
import com.quadedor.vv.note.ui.comment.NoteCommentController;

/**
 * Created in NoteActivity.initNetworkLayout with the page's coordinator, comment list and popup
 * maximum height, and removed from the app bar in onDestroy.
 */
final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    // 外部类Activity的引用，用于访问Activity级别的功能和数据
    final com.quadedor.vv.note.ui.NoteActivity noteActivity;
    // CoordinatorLayout布局组件，用于协调子视图的行为
    final CoordinatorLayout coordinatorLayout;
    // 评论列表的RecyclerView容器
    final RecyclerView commentList;
    // 弹窗最大高度，评论列表高度为0时用于限制偏移
    final int popupMaxHeight;

    /*
     * 构造函数
     *
     * @param activity 外部Activity实例的引用
     * @param root CoordinatorLayout布局组件
     * @param recyclerView RecyclerView组件
     * @param maxHeight 弹窗最大高度
     */
    AppBarOffsetListener(NoteActivity activity, CoordinatorLayout root, RecyclerView recyclerView, int maxHeight) {
        this.noteActivity = activity;
        this.coordinatorLayout = root;
        this.commentList = recyclerView;
        this.popupMaxHeight = maxHeight;
    }

    /*
     * AppBarLayout偏移变化监听器回调方法
     *
     * @param appBarLayout 触发偏移变化的AppBarLayout组件
     * @param verticalOffset 垂直偏移量，表示AppBarLayout的当前滚动位置
     */
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // 处理广告曝光逻辑
        if (noteActivity.adManager != null) {
            NoteBottomAdController adController = noteActivity.adManager;
            // Exposure is measured only while the ad view exists and is visible. The ratio is
            // passed on even when it is zero, but a report is scheduled only for a positive ratio.
            if (adController.adView != null && adController.adView.getVisibility() == View.VISIBLE) {
                float visibleRatio = ViewUtils2.getVisibleRatio(adController.adView);
                if (visibleRatio > 0f) {
                    adController.scheduleReport();
                }
                adController.adView.exposeProportion(visibleRatio);
            }
        }

        // When the comment list is taller than the coordinator, both the clamp and the threshold
        // check below are skipped for this offset.
        if (coordinatorLayout.getHeight() < commentList.getHeight()) {
            return;
        }
        // 评论列表高度为0时使用弹窗最大高度
        if (commentList.getHeight() == 0) {
            // Example: coordinator 2000, app bar height 1200 with its bottom at 800, popup maximum
            // 1000. The 1200 gap exceeds 1000, so the offset becomes 2000 - 1000 - 1200 = -200,
            // which moves the bottom to 1000 and leaves exactly 1000 below.
            if (coordinatorLayout.getHeight() - appBarLayout.getBottom() > popupMaxHeight) {
                AppBarLayout.Behavior appbarLayoutBehavior = CommentUtils.getAppBarBehavior(appBarLayout);
                if (appbarLayoutBehavior != null) {
                    appbarLayoutBehavior.setTopAndBottomOffset(
                            coordinatorLayout.getHeight() - popupMaxHeight - appBarLayout.getHeight());
                }
            }
        } else {
            // Same clamp using the measured list height, so the space under the app bar is never
            // larger than the comment list.
            if (coordinatorLayout.getHeight() - appBarLayout.getBottom() > commentList.getHeight()) {
                AppBarLayout.Behavior appbarLayoutBehavior = CommentUtils.getAppBarBehavior(appBarLayout);
                if (appbarLayoutBehavior != null) {
                    appbarLayoutBehavior.setTopAndBottomOffset(
                            coordinatorLayout.getHeight() - commentList.getHeight() - appBarLayout.getHeight());
                }
            }
        }
        // Goes on only when the bar has moved more than 100 pixels, its visible part is shorter
        // than the coordinator, and the step has not run yet.
        if (Math.abs(verticalOffset) <= 100 || appBarLayout.getHeight() + verticalOffset >= coordinatorLayout.getHeight()
                || noteActivity.autoScrolled) {
            return;
        }
        NoteCommentController controller = noteActivity.commentPresenter;
        if (Utils.isEmpty(controller.commentList)) {
            CommentStateRecyclerView adapter = controller.adapter;
            if (adapter != null) {
                adapter.isFilterMode = false;
                controller.setAdapterState(2);
            }
        }
        // Set even when the list was not empty, so later offsets return at the check above.
        noteActivity.autoScrolled = true;
    }
}
