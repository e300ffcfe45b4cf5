/*
 * Wraps a ViewPager2, inflated from a layout inside this RelativeLayout, and forwards paging calls
 * to it. setAdapter installs the adapter, keeps one page offscreen, applies a transformer that
 * slides the incoming page in from behind at half speed, and then turns off the overscroll effect
 * of the pager's inner RecyclerView. Callers then drive the pager through setCurrentItem,
 * page-change callbacks and setScrollEnable.
 */
package com.vivo.preview_module.column.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.base_library.beans.IImageBase;
import com.vivo.preview_module.R;
import com.vivo.preview_module.column.adapter.ImageDetailViewPageAdapter;

public class CommonViewPager2<T extends IImageBase> extends RelativeLayout {
    private ViewPager2 mViewPager;
    private ImageDetailViewPageAdapter mAdapter;

    public CommonViewPager2(Context context) {
        this(context, null);
    }

    public CommonViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // With attachToRoot true, the inflated layout is added to this view and the returned view
        // is this, so findViewById searches the inflated children.
        View view= LayoutInflater.from(getContext()).inflate(R.layout.magazine_common_view_pager2_layout, this, true);
        mViewPager = view.findViewById(R.id.view_page);
    }

    private void initAnim() {
        //去掉过度滑动效果
        View view = mViewPager.getChildAt(0);
        if (view instanceof RecyclerView) {
            view.setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }

    public void addOnPageChangeListener(ViewPager2.OnPageChangeCallback listener) {
        mViewPager.registerOnPageChangeCallback(listener);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        mViewPager.setCurrentItem(item, smoothScroll);
    }

    public void setCurrentItem(int item) {
        // Defaults to jumping to the page without animation.
        mViewPager.setCurrentItem(item, false);
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    public void setAdapter(ImageDetailViewPageAdapter adapter) {
        mAdapter = adapter;
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(1);
        // Position 0 is the settled page, -1 is fully off to the left and 1 is fully off to the
        // right. Pages in [-1, 0] are reset to no offset. A page in (0, 1] sits below the current
        // one and is moved left by half its travel: on a 1080 px page, position 0.5 gives
        // translationZ -0.5 and translationX -270, so the page appears at 270 instead of 540.
        // Pages beyond 1 keep their last values.
        mViewPager.setPageTransformer((page, position) -> {
            if (position <= 0 && position >= -1) {
                page.setTranslationZ(0);
                page.setTranslationX(0);
            } else if (position <= 1 && position > 0) {
                page.setTranslationZ(-position);
                page.setTranslationX(-position * page.getWidth() / 2);
            }
        });
        mAdapter.notifyDataSetChanged();
        initAnim();
    }

    /**
     * 设置是否支持滑动
     */
    public void setScrollEnable(boolean enable) {
        // When false, swipes are ignored, but setCurrentItem still changes pages.
        mViewPager.setUserInputEnabled(enable);
    }

    public ViewPager2 getViewPager() {
        return mViewPager;
    }
}
