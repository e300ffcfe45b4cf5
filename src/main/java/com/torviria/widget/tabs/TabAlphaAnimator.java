/*
 * Drives the material alpha of one view from a per-page alpha list while a ViewPager2 is swiped or
 * a VTabLayout tab is tapped. bindTabLayout removes any previously bound listener and callback,
 * then registers two new ones. The tab listener handles jumps of more than one tab by applying the
 * largest value in the range at once. The page callback handles moves between neighbouring pages
 * by blending the two pages' values. Both paths write the shared fields minAlpha, maxAlpha and
 * alpha, apply the result through VBlurUtils, and report it to the optional OnAlphaChangeListener.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import java.util.ArrayList;
import java.util.List;

public class TabAlphaAnimator {
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    private VTabLayoutInternal.OnTabSelectedListener tabSelectedListener;
    private VTabLayout boundTabLayout;
    private ViewPager2 boundViewPager;
    /**
     * Holds Float values indexed by page. Every read casts to Float, so an element of any other
     * type throws.
     */
    private List alphaList = new ArrayList<>(); //每个页面对应的alpha值
    private float minAlpha;   // 一次切换中最小的alpha值
    private float maxAlpha;  // 一次切换中最大的alpha值
    private float alpha;
    private Context context;
    private OnAlphaChangeListener alphaListener;
    /**
     * Width in pixels of the band over which alpha blends between two pages' values.
     */
    private float edgeSpacing = VResUtils.dp2Px(16);  //两边间距
    private int screenWidth;  //页面宽度，滑动时更新为viewpager2的实际宽度
    private Boolean needUpdateWidth = true;

    public TabAlphaAnimator(Context context) {
        this.context = context;
        screenWidth = VDeviceUtils.getScreenWidth(context);
    }

    /**
     * 一次渐变到位
     */
    private void applyAlphaRange(View view, int value1, int value2) {
        // Only jumps of two or more tabs are handled here; neighbouring moves are left to
        // onPageScrolled. Both indices must lie inside alphaList. Example: going from tab 0 to tab
        // 3 with values 0.2, 0.9, 0.4, 0.1 applies 0.9.
        int diff = Math.abs(value1 - value2);
        if (diff > 1) {
            //先获取首尾alpha的大小及关系
            int max = Math.max(value1, value2);
            int min = Math.min(value1, value2);
            float alpha = 0;
            //获取这个区间中最大的alpha
            for (int i = min; i <= max; i++) {
                Float a = (Float) alphaList.get(i);
                if (a > alpha) {
                    alpha = a;
                }
            }
            maxAlpha = alpha;
            VBlurUtils.setMaterialAlpha(view,alpha);
            if (alphaListener != null) {
                alphaListener.onAlphaChanged(maxAlpha);
            }
        }
    }

    /**
     * 正向 向左划
     */
    private void computeAlphaForward(int position, int nextPosition, int positionOffsetPixels) {
        maxAlpha= Math.max((Float) alphaList.get(position), (Float) alphaList.get(nextPosition));
        minAlpha= Math.min((Float) alphaList.get(position), (Float) alphaList.get(nextPosition));
        // Example with values 0.2 then 0.8 and a 48px band: the slope is 0.6*100/48 = 1.25, so at
        // a 24px offset alpha is 1.25/100*24 + 0.2 = 0.5. From 48px on it is 0.8.
        alpha = (maxAlpha - minAlpha) * 100 / edgeSpacing ;
        alpha = alpha / 100 * (positionOffsetPixels >edgeSpacing ? edgeSpacing: positionOffsetPixels) + minAlpha;
        // When the current page's value is the higher one, alpha stays there until the last band
        // of the page, then falls linearly to the next page's value. With 0.8 then 0.2 and 24px
        // left, alpha is 0.0125*24 + 0.2 = 0.5.
        if ((Float) alphaList.get(position) > (Float) alphaList.get(nextPosition)) {
            alpha = maxAlpha;
            if (screenWidth - positionOffsetPixels <= edgeSpacing ) {
                // 接近页面末端时按剩余距离线性过渡到下一页的alpha
                alpha =  ((alpha - minAlpha) / edgeSpacing) * (screenWidth - positionOffsetPixels) + (Float) alphaList.get(nextPosition);
            }
        }
    }

    /**
     * 反向：向右划
     */
    private void computeAlphaBackward(int position, int nextPosition, int positionOffsetPixels) {
        maxAlpha= Math.max((Float) alphaList.get(position), (Float) alphaList.get(nextPosition));
        minAlpha= Math.min((Float) alphaList.get(position), (Float) alphaList.get(nextPosition));
        alpha = (maxAlpha - minAlpha) * 100 / edgeSpacing;
        // Mirror of the forward case. Distance is measured from the right page as screenWidth
        // minus the offset, so alpha reaches the left page's value once that distance passes the
        // band.
        alpha = alpha / 100 * (screenWidth - positionOffsetPixels >edgeSpacing ? edgeSpacing : screenWidth - positionOffsetPixels) + minAlpha;
        // When the selected page's value is the higher one, alpha stays there until the offset is
        // inside the band, then drops linearly to the left page's value.
        if ((Float) alphaList.get(position) < (Float) alphaList.get(nextPosition)) {
            alpha = maxAlpha;
            if (positionOffsetPixels <= edgeSpacing ) {
                alpha =  ((alpha - minAlpha) / edgeSpacing) * (positionOffsetPixels) + (Float) alphaList.get(position);
            }
        }
    }

    public void bindTabLayout(View view, VTabLayout tabLayout, ViewPager2 viewPager, List alphaList) {
        if (view == null) {
            VLogUtils.e("view is null");
            return;
        }
        // The list is kept by reference, so updateAlpha also changes the caller's list.
        this.alphaList = alphaList;
        if (boundTabLayout != null && tabSelectedListener != null) {
            boundTabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        if (boundViewPager != null && pageChangeCallback != null) {
            boundViewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        boundTabLayout = tabLayout;
        boundViewPager = viewPager;
        tabSelectedListener = new VTabLayoutInternal.OnTabSelectedListener() {
            int lastIndex = -1;

            @Override
            public void onTabSelected(VTabLayoutInternal.Tab tab) {
                // lastIndex comes from the latest onTabUnselected. While it is still -1, both ends
                // are the new tab, the difference is 0 and nothing is applied.
                int currentIndex = lastIndex >= 0 ? lastIndex : tab.getPosition();
                int selectedIndex = tab.getPosition();
                applyAlphaRange(view, currentIndex, selectedIndex);
            }

            @Override
            public void onTabUnselected(VTabLayoutInternal.Tab tab) {
                lastIndex = tab.getPosition();
            }

            @Override
            public void onTabReselected(VTabLayoutInternal.Tab tab) {
            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {

            int lastOffsetPixels = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int selectedIndex = tabLayout.getSelectedTabPosition();
                // Moves across more than one page are skipped here, because the tab listener has
                // already applied the maximum of that range.
                if (Math.abs(position - selectedIndex) > 1) {
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d("TabLayoutAnimationUtils", "跨度超过1的tab点击");
                    }
                    return;
                }

                boolean toLeft = (position < selectedIndex);
                // The last page has no next page, so the position itself is used and both values
                // are equal.
                int targetPosition = toLeft ? selectedIndex : (position == TabAlphaAnimator.this.alphaList.size() - 1 ? position : position + 1);
                lastOffsetPixels = positionOffsetPixels;

                // 先计算
                if (needUpdateWidth) {
                    // The compute methods measure the remaining distance against screenWidth, so
                    // it is refreshed from the pager's width before each computation.
                    screenWidth = viewPager.getWidth();
                }
                if (toLeft) {
                    //反向
                    computeAlphaBackward(position, selectedIndex, positionOffsetPixels);
                } else {
                    // 正向
                    computeAlphaForward(position, targetPosition, positionOffsetPixels);
                }

                // 恢复极限值
                alpha = Math.max(Math.min(alpha, maxAlpha), minAlpha);
                // The clamp above keeps alpha between the two pages' values before it is applied
                // and reported.
                VBlurUtils.setMaterialAlpha(view,alpha);
                if (alphaListener != null) {
                    alphaListener.onAlphaChanged(alpha);
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }


        };

        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    public void setAlphaListener(OnAlphaChangeListener alphaListener) {
        this.alphaListener = alphaListener;
    }

    public void detachPager(ViewPager2 viewPager2){
        if (pageChangeCallback!=null){
            viewPager2.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        if (boundTabLayout != null && tabSelectedListener != null) {
            boundTabLayout.removeOnTabSelectedListener(tabSelectedListener);
            tabSelectedListener = null;
        }
    }

    //更新指定位置的alpha值

    public void updateAlpha(int position, Float alpha) {
        // A null list or an out-of-range position is logged and ignored instead of throwing.
        if (alphaList == null || position < 0 || position >= alphaList.size()) {
            VLogUtils.e("TabLayoutAnimationUtils", "Error updating alpha list at position " + position);
            return;
        }
        alphaList.set(position, alpha);
    }

    public interface OnAlphaChangeListener {
        void onAlphaChanged(Float alpha);
    }

}
