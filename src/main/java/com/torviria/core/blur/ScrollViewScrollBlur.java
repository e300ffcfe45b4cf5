/*
 * Computes top and bottom edge-blur alpha values for a ScrollView on each call and reports them
 * through a ScrollBlurCallback. The top alpha ramps from 0 to 1 as the scroll position approaches
 * the top fixed height within edgeThreshold. The bottom alpha ramps as the gap between the visible
 * end and the content end drops below edgeThreshold. Results are kept in fields, and on ROMs
 * flagged as old they are snapped to 0 or 1.
 */
package com.torviria.core.blur;

import android.view.View;
import android.widget.ScrollView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;

/**
 * 用于计算ScrollView的顶部与底部模糊透明度的工具类
 *
 */
public class ScrollViewScrollBlur {
    // 模糊距离
    private float blurDistance = VPixelUtils.dp2Px(12f);
    // 边缘模糊的阈值距离（模糊距离的一半）
    private float edgeThreshold = VPixelUtils.dp2Px(6f);
    /**
     * When true, every reported alpha below 1 is snapped to 0.
     */
    private final boolean isOldRom = VRomVersionUtils.isRomLessThanOS5_0(VRomVersionUtils.getCurrentRomVersion());
    // 存储上一Y轴的滚动位置
    private int scrollY;
    //ScrollView滑动之前top控件的透明度
    private float topPercent = 0f;
    //ScrollView滑动之前bottom控件的透明度
    private float bottomPercent = 1f;

    /**
     * 处理ScrollView的滚动事件，计算并更新顶部和底部控件的透明度。
     *
     * @param scrollView ScrollView实例。
     * @param topWindowFixedHeight 打底色需要覆盖的高度(顶部留出状态栏高度)
     * @param bottomWindowFixedHeight 打底色需要覆盖的高度(bottomBar位置等)
     * @param topView 顶部控件。
     * @param bottomView 底部控件。
     * @param scrollTopBottomCallback  回调接口，用于通知透明度计算结果。
     */
    public void calculateScroll(ScrollView scrollView, int topWindowFixedHeight, int bottomWindowFixedHeight, View topView, View bottomView,
                                ScrollBlurCallback scrollTopBottomCallback){
        if (scrollView == null) {
            VLogUtils.d("VScrollViewScrollBlur", "scrollView is null");
            return;
        }

        scrollY = scrollView.getScrollY();
        int scrollViewHeight = scrollView.getHeight();
        // Requires the ScrollView to already hold its content child; the height of child 0 is the
        // full scrollable content height.
        int childViewHeight =  scrollView.getChildAt(0).getHeight();
        // Visible bottom in content coordinates, excluding padding. For example, scrollY 50,
        // height 1000 and padding 0 give 1050.
        int mHeight = scrollY + scrollViewHeight - scrollView.getPaddingTop() - scrollView.getPaddingBottom();

        if(topView != null){
            //计算ScrollView滑动距离打底门槛距离，0-6dp的透明度
            int topPositionOffset = (int) (topWindowFixedHeight - scrollY);
            //滑动距离打底的值
            if(scrollY <= 0){
                //在初始位置topView完全透明
                topPercent = 0f;
                // At the top the callback receives 0 here, then receives 0 again after the clamp
                // below.
                if(scrollTopBottomCallback != null){
                    scrollTopBottomCallback.onScrollTopCalculated(0f);
                }
            } else if (scrollY > 0 && topPositionOffset > edgeThreshold) {
                //滑动过程中,且距离打底值窗口>6dp，完全透明
                topPercent = 0f;
            } else if(scrollY > 0 && scrollY <= topWindowFixedHeight && topPositionOffset >= 0 && topPositionOffset <= edgeThreshold){
                // 当滚动位置在顶部窗口高度范围内，且顶部位置偏移小于等于边缘阈值时，计算顶部透明度
                topPercent = (float) (Math.round(((edgeThreshold - topPositionOffset) / edgeThreshold * 100.0)) / 100.0);
            } else {
                //完全不透明
                topPercent = 1f;
            }
            if(VLogUtils.sIsDebugOn){
                VLogUtils.d("VScrollViewScrollBlur", "ScrollView calculateScroll topPercent："+topPercent + " , mScrollY : " + scrollY);
            }

            //更新透明值
            if(scrollTopBottomCallback != null){
                topPercent = Math.min(topPercent, 1f);
                if(isOldRom){
                    topPercent = topPercent < 1f ? 0 :1f;
                }
                scrollTopBottomCallback.onScrollTopCalculated(topPercent);
            }
        }

        if(bottomView != null){
            //计算ScrollView的底部透明值
            int bottomDistance = (int)(mHeight + bottomWindowFixedHeight - childViewHeight);
            //滑动距离bottomBar的值
            if(bottomDistance > edgeThreshold){
                bottomPercent =  0f;
            } else if(bottomDistance <= edgeThreshold){
                // For example, mHeight 1050, a fixed height of 0 and content height 1040 give a
                // distance of 10, which maps to (18 - 10) / 18 = 0.44. A negative distance yields
                // a value above 1.
                bottomPercent =  (float) (Math.round(((edgeThreshold - bottomDistance) / edgeThreshold * 100.0)) / 100.0);
            }else{
                bottomPercent =  1f;
            }
            if(VLogUtils.sIsDebugOn){
                VLogUtils.d("VScrollViewScrollBlur", "ScrollView calculateScroll bottomPercent："+bottomPercent);
            }

            //更新透明值
            if(scrollTopBottomCallback != null){
                // Caps ramp results from negative distances at 1. The stored field keeps the
                // clamped, possibly snapped, value.
                bottomPercent = Math.min(bottomPercent, 1f);
                if(isOldRom){
                    bottomPercent = bottomPercent < 1f ? 0 :1f;
                }
                scrollTopBottomCallback.onScrollBottomCalculated(bottomPercent);
            }
        }
    }
}
