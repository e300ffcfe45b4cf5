/*
 * Computes the top and bottom edge-blur alpha values (0 to 1) for a NestedScrollView and reports
 * them through a ScrollBlurCallback. calculateScroll works from the current scroll position and
 * stores its results in topPercent and bottomPercent. calculateNestedScroll works from a predicted
 * position (current scroll minus a pending delta) and reports temporary values. The only stored
 * state it reads is topPercent: it sends an extra fully opaque report when the last
 * calculateScroll left that field at 1. The top alpha ramps up as the scroll comes within
 * edgeThreshold of the top fixed height. The bottom alpha ramps up as the gap between the content
 * end and the bottom edge drops below edgeThreshold, and on ROMs flagged as old every reported
 * value is snapped to 0 or 1.
 */
package com.torviria.core.blur;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VViewUtils;

/**
 * 用于计算NestedScrollView的顶部与底部模糊透明度的工具类
 *
 */
public class NestScrollViewScrollBlur {
    // 模糊距离
    private float blurDistance = VPixelUtils.dp2Px(12f);
    // 边缘模糊的阈值距离（模糊距离的一半）
    private float edgeThreshold = VPixelUtils.dp2Px(6f);
    /**
     * Evaluated once per instance. When true, every reported alpha below 1 becomes 0, so older
     * ROMs only see fully transparent or fully opaque edges.
     */
    private final boolean isOldRom = VRomVersionUtils.isRomLessThanOS5_0(VRomVersionUtils.getCurrentRomVersion());
    // 存储上一次的滚动位置
    private int scrollY;
    // 是否使用窗口内的位置，默认不使用
    private boolean useLocationInWindow = false;
    //NestScrollView滑动之前top控件的透明度
    private float topPercent = 0f;
    //NestScrollView滑动之前bottom控件的透明度
    private float bottomPercent = 1f;

    /**
     * 查找ScrollView的子视图中最后一个可见的子视图
     *
     * @param scrollView 要查找的ScrollView
     * @return 最后一个可见的子视图，如果scrollView没有可见的子视图则返回null
     */
    private View findLastVisibleChild(NestedScrollView scrollView) {
        // A NestedScrollView hosts a single direct child. If that child is not a ViewGroup
        // (including when it is null), it is returned as is and treated as the last content view.
        View lastChild = scrollView.getChildAt(0);
        if (!(lastChild instanceof ViewGroup)) {
            return lastChild;
        }
        ViewGroup viewGroup = (ViewGroup) lastChild;
        int childCount = viewGroup.getChildCount();
        // Scans from the end of the content group, so the bottommost child that passes the
        // visibility check wins.
        for (int i = childCount; i >= 0; i--) {
            View child = VViewUtils.getChildAt(viewGroup, i);
            if (VViewUtils.isVisibility(child)) {
                return child;
            }
        }
        // No visible child found. Both bottom calculations treat a null here as "nothing to
        // measure" and report a transparent bottom.
        return null;
    }

    /**
     * 计算NestedScrollView滑动时顶部和底部视图的透明度。
     *
     * @param scrollView 被监听的NestedScrollView。
     * @param topHeight 窗口距离顶部的固定高度。
     * @param bottomHeight 窗口距离底部的固定高度。
     * @param topView 需要设置透明度的顶部视图。
     * @param bottomView 需要设置透明度的底部视图。
     * @param scrollYDelta 当前Y轴滚动的增量。
     * @param callback 结果回调接口，用于传递计算出的顶部和底部视图的透明度。
     */
    public void calculateNestedScroll(NestedScrollView scrollView, int topHeight, int bottomHeight,
                                      View topView, View bottomView, float scrollYDelta, ScrollBlurCallback callback){
        // Returns before any callback is invoked, so listeners keep whatever alpha they last
        // received.
        if (scrollView == null) {
            VLogUtils.d("VNestScrollViewScrollBlur", "scrollView is null");
            return;
        }

        //滑动之前top视图的透明度
        float topPercentTemp = 0;

        // Predicts where the view will be once the pending delta is consumed. For example,
        // getScrollY 100 with scrollYDelta 20 gives 80.
        float currentScrollY = -scrollYDelta + scrollView.getScrollY();
        int scrollViewHeight = scrollView.getHeight();
        // Requires the scroll view to already have its content child; the height of child 0 is the
        // full content height.
        int childViewHeight =  scrollView.getChildAt(0).getHeight();
        // Content coordinate of the visible bottom edge, excluding padding. For example, height
        // 1000, currentScrollY 80 and padding 20 + 30 give 1030.
        int bottomPositionY = (int) (scrollViewHeight + currentScrollY - scrollView.getPaddingTop() - scrollView.getPaddingBottom());
        //计算top视图透明度
        if (topView != null) {
            // A zero height resets the stored top value. topPercentTemp stays 0 and is still
            // reported below.
            if (scrollViewHeight == 0) {
                //滑动之前完全透明
                topPercent = 0f;
            } else {
                //NestScrollView滚动完全不透明状态
                if (topPercent >= 1f) {
                    // Once the stored top value has reached fully opaque, it is reported first;
                    // the value computed below for the pending position follows, and the bottom
                    // calculation still runs.
                    if (callback != null) {
                        callback.onScrollTopCalculated(topPercent);
                    }
                }

                //滑动前偏移量
                float topPositionOffset = topHeight - currentScrollY;

                //计算NestedScrollView滑动距离top门槛距离，0-edgeThreshold的透明度
                if (currentScrollY <= 0 || topPositionOffset > edgeThreshold) {
                    // At or above the top, or still farther than edgeThreshold from topHeight:
                    // transparent. When a callback exists it receives 0 here and again after the
                    // clamp below.
                    topPercentTemp = 0;
                    if (callback != null) {
                        callback.onScrollTopCalculated(0f);
                    }
                } else if (currentScrollY <= topHeight && 0 <= topPositionOffset && topPositionOffset <= edgeThreshold){
                    // Linear ramp rounded to two decimals. With edgeThreshold 18 px, an offset of
                    // 4 gives 14 / 18 = 0.777..., which rounds to 78 / 100 = 0.78; an offset of 0
                    // gives 1.
                    topPercentTemp = (float) (Math.round(((edgeThreshold - topPositionOffset) / edgeThreshold * 100.0)) / 100.0);
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d("VNestScrollViewScrollBlur", "the top sliding of NestScrollView is between 0-6dp, topPercentTemp:" + topPercentTemp);
                    }
                } else {
                    // Reached when currentScrollY exceeds topHeight (the offset is negative):
                    // fully opaque.
                    topPercentTemp = 1f;
                }
            }

            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("VNestScrollViewScrollBlur", "NestScrollView calculateNestedScroll topPercentTemp：" + topPercentTemp);
            }
            //滑动后透明值
            if (callback != null) {
                // The temporary value is never written back to topPercent, so nested calculations
                // leave the stored top state unchanged except for the zero-height reset.
                topPercentTemp = Math.min(topPercentTemp, 1f);
                if(isOldRom){
                    topPercentTemp = topPercentTemp < 1f ? 0 :1f;
                }
                callback.onScrollTopCalculated(topPercentTemp);
            }
        }

        //计算bottom视图透明度
        if (bottomView != null) {
            // bottomDistance is the gap between the end of the content and the bottom edge plus
            // bottomHeight. Positive means the content ends before the bar.
            float bottomPercentTemp = 0;
            float bottomDistance = 0;

            //获取NestedScrollView的最后一个可见子视图
            View lastVisibleChild =  findLastVisibleChild(scrollView);
            //使用窗口坐标上的底部间距计算底部视图透明度
            if (useLocationInWindow) {
                lastVisibleChild = findLastVisibleChild(scrollView);
            }

            // With no height or no visible child, bottomPercentTemp stays 0 and the stored
            // bottomPercent is reset, so the callback receives a transparent bottom.
            if (scrollViewHeight == 0 || lastVisibleChild == null) {
                //scrollViewHeight 为0说明可能存在一些隐藏、显示逻辑;
                //如果lastVisibleChild为null，说明NestedScrollView不存在可见的子视图
                bottomDistance = 0;
                bottomPercent = 0f;
            } else {
                if (useLocationInWindow) {
                    int[] parentViewLocation = new int[2];
                    // Window coordinates let the bottom view and the last child be compared even
                    // though they have different parents. The distance is the bottom view's top
                    // minus the child's bottom.
                    lastVisibleChild.getLocationInWindow(parentViewLocation);
                    int lastChildViewTop = parentViewLocation[1];
                    int lastChildViewHeight = lastVisibleChild.getHeight();
                    int lastChildViewPosition = lastChildViewTop + lastChildViewHeight;

                    int[] childViewLocation = new int[2];
                    bottomView.getLocationInWindow(childViewLocation);
                    int bottomViewTop = childViewLocation[1];
                    bottomDistance = bottomViewTop - lastChildViewPosition;

                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d("VNestScrollViewScrollBlur", "calculateNestedScroll bottomDistance="
                                + bottomDistance
                                + ", bottomViewTop=" + bottomViewTop
                                + ", childViewBottom=" + lastChildViewPosition
                                + ", marginBottom=" + bottomHeight);
                    }
                } else {
                    // Example: bottomPositionY 1030, bottomHeight 0 and content height 1200 give
                    // -170. That means 170 px of content still lie below the visible area.
                    bottomDistance = (int) (bottomPositionY + bottomHeight - childViewHeight);
                }

                // Any distance at or below edgeThreshold goes through the ramp. A negative
                // distance yields a value above 1; for example, -170 with a threshold of 18 gives
                // 10.44, and the clamp below brings it back to 1.
                if (bottomDistance > edgeThreshold) {
                    //完全透明
                    bottomPercentTemp = 0f;
                } else if (bottomDistance <= edgeThreshold) {
                    //0-edgeThreshold的透明度
                    bottomPercentTemp = (float) (Math.round(((edgeThreshold - bottomDistance) / edgeThreshold * 100.0)) / 100.0);
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d("VNestScrollViewScrollBlur", "the bottom sliding of NestScrollView is between 0-6dp, bottomPercentTemp:" + bottomPercentTemp);
                    }
                } else {
                    //完全不透明
                    bottomPercentTemp = 1f;
                }
            }

            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("VNestScrollViewScrollBlur", "NestScrollView calculateNestedScroll bottomPercentTemp：" + bottomPercentTemp);
            }

            //更新透明值
            if(callback != null){
                // This clamp is what caps negative-distance results at fully opaque.
                bottomPercentTemp = Math.min(bottomPercentTemp, 1f);
                if(isOldRom){
                    bottomPercentTemp = bottomPercentTemp < 1f ? 0 :1f;
                }
                callback.onScrollBottomCalculated(bottomPercentTemp);
            }
        }
    }

    /**
     * 计算NestedScrollView的顶部和底部透明度。
     *
     * @param scrollView 需要监听的 NestedScrollView 实例。
     * @param topWindowFixedHeight 窗口顶部的固定高度。
     * @param bottomWindowFixedHeight 窗口底部的固定高度
     * @param topView 需要设置透明度的顶部视图。
     * @param bottomView 需要设置透明度的底部视图。
     * @param callback 结果回调接口，用于传递计算出的顶部和底部视图的透明度。
     */
    public void calculateScroll(NestedScrollView scrollView, int topWindowFixedHeight, int bottomWindowFixedHeight, View topView, View bottomView,
                                ScrollBlurCallback callback){
        if (scrollView == null) {
            VLogUtils.d("VNestScrollViewScrollBlur", "scrollView is null");
            return;
        }

        // Stores the actual scroll position. Unlike the nested variant, no pending delta is
        // applied here.
        scrollY = scrollView.getScrollY();
        int scrollViewHeight = scrollView.getHeight();
        int childViewHeight =  scrollView.getChildAt(0).getHeight();
        // Content coordinate of the visible bottom edge, excluding padding. It is used below to
        // derive the content-based bottom gap.
        int mHeight = scrollY + scrollViewHeight - scrollView.getPaddingTop() - scrollView.getPaddingBottom();

        if(topView != null){
            if (scrollViewHeight == 0) {
                topPercent = 0f;
            } else {
                //计算NestedScrollView的顶部透明值
                int topPositionOffset = topWindowFixedHeight - scrollY;
                // Results here are written to the topPercent field. calculateNestedScroll later
                // reads that field to decide on its extra fully opaque report.
                if(scrollY <= 0){
                    //在初始位置topView完全透明
                    topPercent = 0f;
                } else if (scrollY > 0 && topPositionOffset > edgeThreshold) {
                    //滑动过程中,且距离打底值窗口>6dp，完全透明
                    topPercent = 0f;
                } else if(scrollY > 0 && scrollY <= topWindowFixedHeight && 0 <= topPositionOffset && topPositionOffset <= edgeThreshold){
                    //计算NestedScrollView滑动距离打底门槛距离，0-6dp的透明度
                    topPercent = (float) (Math.round((edgeThreshold - topPositionOffset) / edgeThreshold * 100.0) / 100.0);
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d("VNestScrollViewScrollBlur", "The distance between NestScrollView and the top is between 0-6dp, topPercent:" + topPercent);
                    }
                } else {
                    //完全不透明
                    topPercent = 1f;
                }
            }
            if(VLogUtils.sIsDebugOn){
                VLogUtils.d("VNestScrollViewScrollBlur", "NestScrollView calculateScroll topPercent：" + topPercent);
            }

            //滑动后透明值
            if(callback != null){
                // The clamp and old-ROM snap overwrite the stored field itself, and they only run
                // when a callback is supplied.
                topPercent = Math.min(topPercent, 1f);
                if(isOldRom){
                    topPercent = topPercent < 1f ? 0 :1f;
                }
                callback.onScrollTopCalculated(topPercent);
            }
        }

        if(bottomView != null){
            //计算NestedScrollView的底部透明值
            int bottomDistance = (int)(mHeight + bottomWindowFixedHeight - childViewHeight);
            //使用窗口坐标上的底部间距计算底部视图透明度
            if (useLocationInWindow) {
                // In window mode, a measurable last child replaces the content-based gap with the
                // window-coordinate gap, truncated to int.
                View lastVisibleChild = findLastVisibleChild(scrollView);
                if (scrollViewHeight != 0 && lastVisibleChild != null) {
                    int[] parentViewLocation = new int[2];
                    lastVisibleChild.getLocationInWindow(parentViewLocation);
                    int lastChildViewBottom = parentViewLocation[1] + lastVisibleChild.getHeight();

                    int[] childViewLocation = new int[2];
                    bottomView.getLocationInWindow(childViewLocation);
                    int bottomViewTop = childViewLocation[1];
                    bottomDistance = bottomViewTop - lastChildViewBottom;

                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d("VNestScrollViewScrollBlur", "calculateNestedScroll bottomDistance:"
                                + bottomDistance
                                + ", childViewBottom:" + lastChildViewBottom
                                + ", bottomViewTop:" + bottomViewTop);
                    }
                } else {
                    // The content-based bottomDistance computed above is still used by the
                    // threshold checks that follow, and they reassign bottomPercent.
                    bottomPercent = 0f;
                }
            }
            //滑动距离bottomBar的值
            if(bottomDistance > edgeThreshold){
                bottomPercent = 0f;
            } else if(bottomDistance <= edgeThreshold){
                // Same ramp as the top. A negative distance (content continuing below) gives a
                // value above 1, which the clamp below caps.
                bottomPercent = (float) (Math.round((edgeThreshold - bottomDistance) / edgeThreshold * 100.0) / 100.0);
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("VNestScrollViewScrollBlur", "the bottom sliding of NestScrollView is between 0-6dp, bottomPercent:" + bottomPercent);
                }
            }else{
                bottomPercent = 1f;
            }
            if(VLogUtils.sIsDebugOn){
                VLogUtils.d("VNestScrollViewScrollBlur", "NestScrollView calculateScroll bottomPercent："+bottomPercent);
            }
            if(callback != null){
                bottomPercent = Math.min(bottomPercent, 1f);
                if(isOldRom){
                    bottomPercent = bottomPercent < 1f ? 0 :1f;
                }
                // The reported value is also the stored bottomPercent.
                callback.onScrollBottomCalculated(bottomPercent);
            }
        }
    }
}
