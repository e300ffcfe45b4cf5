/*
 * Hosts a single SafeEasyDragViewPager inflated from a layout and forwards paging, listener,
 * adapter, transformer and scroll-enable calls to it. The inner pager is found in init() during
 * construction, so every forwarding method relies on the layout containing the view_page id. The
 * adapter is kept in a field typed by the generic parameters, so callers get their concrete
 * adapter type back.
 */
package com.vivo.preview_module.column.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.vivo.base_library.beans.IImageBase;
import com.vivo.preview_module.R;
import com.vivo.preview_module.column.adapter.BaseCommonViewPagerAdapter;
import com.vivo.preview_module.view.SafeEasyDragViewPager;

/**
 * T is the item type the adapter holds and A is the adapter bound to the inner pager.
 */
public class CommonViewPager<T extends IImageBase, A extends BaseCommonViewPagerAdapter<T>> extends RelativeLayout {
    private SafeEasyDragViewPager mViewPager;
    private A mAdapter;


    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
    }

    public CommonViewPager(Context context) {
        this(context, null);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        mViewPager.setCurrentItem(item, smoothScroll);
    }

    public CommonViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflating with attachToRoot true makes the returned root this view itself, so the pager
     * lookup searches the inflated children.
     */
    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.magazine_common_view_pager_layout, this, true);

        mViewPager = rootView.findViewById(R.id.view_page);
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener mOnPageChangeListener) {
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * The adapter is stored before it is attached, then notifyDataSetChanged makes the pager
     * re-query the page count right after binding.
     */
    public void setAdapter(A adapter) {
        mAdapter = adapter;
        mViewPager.setAdapter(adapter);
        mAdapter.notifyDataSetChanged();
    }

    public void setOffscreenPageLimit(int limit) {
        mViewPager.setOffscreenPageLimit(limit);
    }

    public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        mViewPager.setPageTransformer(reverseDrawingOrder, transformer);
    }

    public void setScrollEnable(boolean enable) {
        mViewPager.setScrollEnable(enable);
    }
}
