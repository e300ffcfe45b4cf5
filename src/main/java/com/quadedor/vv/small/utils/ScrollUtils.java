/*
 * Helpers that measure how much of a view is on screen, build an ImageBean from a cover's
 * on-screen rectangle, and scroll a RecyclerView together with an AppBarLayout so a view becomes
 * fully visible. adjustScrollForView splits the needed distance between the AppBarLayout.Behavior
 * offset and RecyclerView.scrollBy. It asks a ScrollCallback for any extra distance, the app bar's
 * lowest bottom, and whether to scroll the list directly. All positions come from
 * getGlobalVisibleRect, so they are screen coordinates and are compared with half the screen
 * height from ScreenUtils.
 */
package com.quadedor.vv.small.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnBaseView;
import com.torviria.widget.toolbar.VToolbar;

/**
 * 滚动相关工具类
 */
public abstract class ScrollUtils {

    /**
     * 获取View的可见占比
     *
     * @return 可见占比
     */
    public static float getVisiblePercent(View view) {
        float percent = 0;
        if (view == null) {
            return percent;
        }
        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when no part is visible, and the zero-height check
        // avoids dividing by zero; both cases leave 0. The result is a percentage from 0 to 100.
        // For example, a 400 px view with 100 px showing gives 25.
        if (view.getGlobalVisibleRect(rect) && view.getHeight() != 0) {
            percent = (float) rect.height() / view.getHeight() * 100.0f;
        }
        return percent;
    }

    /**
     * 获取父布局中标题栏高度，默认92dp
     */
    public static int getToolbarHeight(UgcSdkDoubleColumnBaseView recyclerView) {
        ViewParent parent = recyclerView.getParent();
        // Falls back to 92 dp when the parent is not a ViewGroup or has no VToolbar child. If
        // there are several VToolbar children, the last one wins. A toolbar that has not been laid
        // out yet reports height 0.
        int toolbarHeight = ResourceUtils.dpToPx(92.0f);
        if (parent instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) parent;
            for (int i = 0; i < parentView.getChildCount(); i++) {
                if (parentView.getChildAt(i) instanceof VToolbar) {
                    toolbarHeight = parentView.getChildAt(i).getHeight();
                }
            }
        }
        return toolbarHeight;
    }

    private static AppBarLayout.Behavior getAppBarBehavior(AppBarLayout appBarLayout) {
        // The cast assumes the app bar sits in a CoordinatorLayout and throws otherwise. A null
        // return means no AppBarLayout.Behavior is attached, and callers then stop without
        // scrolling.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        return behavior instanceof AppBarLayout.Behavior ? (AppBarLayout.Behavior) behavior : null;
    }

    /**
     * 根据View封面图生成ImageBean
     *
     * @param view     View
     * @param imageUrl 封面图URL
     * @param y        顶部最小位置
     * @return ImageBean
     */
    public static ImageBean createCoverBean(View view, String imageUrl, int y) {
        if (view == null || imageUrl == null) {
            return null;
        }
        Rect rect = new Rect();
        // The rect's top, left and width describe only the visible part, while the height passed
        // to ImageBean is the view's full height.
        view.getGlobalVisibleRect(rect);
        int top = rect.top;
        int height = ScreenUtils.getScreenHeight(view.getContext());
        // For a cover in the lower half that is partly hidden, top is moved up by the hidden
        // height. For example, a 600 px view showing 450 px is 75% visible, so top moves up by 150
        // px.
        if (top > height / 2) {
            // 封面图在屏幕下方
            float visiblePercent = (float) rect.height() / view.getHeight() * 100.0f;
            if (visiblePercent < 100.0f) {
                // 封面图未完全可见
                top = top - (int) (view.getHeight() * (100.0f - visiblePercent) / 100.0f);
            }
        } else if (top < y) {
            // 封面图高于顶部最小位置
            top = y;
        }

        ImageBean imageBean = new ImageBean(top, rect.left, rect.width(), view.getHeight(), imageUrl);
        imageBean.shapeType = "cover_sharp_no_corner";
        return imageBean;
    }


    /**
     * 滚动使View完整可见
     *
     * @param view        需要滚动的View
     * @param recyclerView 页面的recyclerView
     * @param appBarLayout  页面的appBarLayout
     * @param startY      View顶部的目标位置
     * @param endY        View顶部的下限位置
     */
    public static void adjustScrollForView(View view, RecyclerView recyclerView,
                                           AppBarLayout appBarLayout, int startY, int endY,
                                           ScrollCallback callback) {
        if (view == null) {
            return;
        }
        if (appBarLayout == null) {
            return;
        }

        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        int top = rect.top;
        int height = ScreenUtils.getScreenHeight(view.getContext());
        // 补齐要滚动的距离
        if (top > height / 2) {
            // 封面图在屏幕下方
            float visiblePercent = getVisiblePercent(view);
            if (visiblePercent < 100.0f) {
                int offset = (int) (view.getHeight() * (100.0f - visiblePercent) / 100.0f);
                offset += callback.getExtraOffset();
                // 布局底部距离屏幕上方的距离
                int appbarBottom = appBarLayout.getBottom();
                int minBottom = callback.getMinBottom();
                // 判断AppBarLayout是否已到最小位置
                if (appbarBottom == minBottom) {
                    // The app bar is already at its lowest position, so the list alone scrolls by
                    // the full distance.
                    recyclerView.scrollBy(0, offset);
                } else if (offset > appbarBottom - minBottom) {
                    // The distance exceeds what the bar can still collapse. The bar is fully
                    // collapsed and the list scrolls the rest. For example, offset 300,
                    // appbarBottom 250 and minBottom 100: the bar moves 150 and the list scrolls
                    // 150.
                    AppBarLayout.Behavior behavior = getAppBarBehavior(appBarLayout);
                    if (behavior == null) {
                        return;
                    }
                    int topAndOffset = behavior.getTopAndBottomOffset();
                    behavior.setTopAndBottomOffset(topAndOffset - appbarBottom + minBottom);
                    recyclerView.scrollBy(0, offset - appbarBottom + minBottom);
                } else {
                    // The bar alone absorbs the distance. This is the only branch that reports the
                    // new offset through onOffsetApplied.
                    AppBarLayout.Behavior behavior = getAppBarBehavior(appBarLayout);
                    if (behavior == null) {
                        return;
                    }
                    int topAndOffset = behavior.getTopAndBottomOffset();
                    int endOffset = topAndOffset - offset;
                    behavior.setTopAndBottomOffset(endOffset);
                    callback.onOffsetApplied(endOffset);
                }
            }
        } else {
            // rect.bottom - view.getHeight() is the view's real top, even when its top edge is
            // clipped. For example, a 500 px view whose visible part ends at 400 has its top at
            // -100.
            int bottom = rect.bottom - view.getHeight();
            // Nothing happens unless that top sits above startY.
            if (bottom < startY) {
                if (callback.canScrollList()) {
                    // A negative dy moves the content down, so the view's top lands on startY. For
                    // example, bottom 80 and startY 200 give scrollBy(0, -120).
                    recyclerView.scrollBy(0, bottom - startY);
                    return;
                }
                AppBarLayout.Behavior behavior = getAppBarBehavior(appBarLayout);
                if (behavior == null) {
                    return;
                }

                int topAndOffset = behavior.getTopAndBottomOffset();
                // While the top is still below endY, only the bar offset changes. Otherwise the
                // list first brings the top to endY and the bar adds startY - endY. For example,
                // startY 200, endY 50 and bottom 20: the list scrolls -30 and the bar moves 150, a
                // total of 180.
                if (bottom > endY) {
                    behavior.setTopAndBottomOffset(topAndOffset + startY - bottom);
                } else {
                    recyclerView.scrollBy(0, bottom - endY);
                    behavior.setTopAndBottomOffset(topAndOffset + startY - endY);
                }
            }
        }
    }

    /**
     * 滚动回调
     */
    public interface ScrollCallback {

        /**
         * 是否直接滚动列表
         */
        boolean canScrollList();

        /**
         * 额外需要滚动的距离，默认0
         */
        default int getExtraOffset() {
            // This is added to the hidden height before the lower-half case is chosen, so it can
            // also change which case runs.
            return 0;
        }

        /**
         * AppBarLayout底部的最小位置，默认0
         */
        default int getMinBottom() {
            // This is compared with AppBarLayout.getBottom(), so it is in the bar parent's
            // coordinates; 0 lets the bar collapse until its bottom reaches the parent's top.
            return 0;
        }

        /**
         * AppBarLayout偏移量更新后回调
         */
        void onOffsetApplied(int newOffset);
    }
}
