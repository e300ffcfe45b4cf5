package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayDeque;

/**
 * A pager adapter whose pages are views: a page taken off the pager is kept by its view type and
 * handed back to createItemView for the next page of that type.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final SparseArray<ArrayDeque<View>> scrapViews = new SparseArray<>();
    /** The context the pages are built in. */
    protected final Context context;

    public RecyclingPagerAdapter(Context context) {
        this.context = context;
    }

    /** Builds the page at position, reusing convertView (of the same type) when it is not null. */
    public abstract View createItemView(int position, View convertView);

    /** The view type of the page at position; pages of one type share recycled views. */
    public int getItemViewType(int position) {
        return 0;
    }

    /** The view type a page's view was built for. */
    public int getViewType(View view) {
        return 0;
    }

    /** How many pages to build ahead; the base keeps no setting. */
    public void preloadPage(int displayType) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ArrayDeque<View> scrap = scrapViews.get(getItemViewType(position));
        View convertView = scrap == null ? null : scrap.poll();
        View view = createItemView(position, convertView);
        if (view.getParent() != container) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        int viewType = getViewType(view);
        ArrayDeque<View> scrap = scrapViews.get(viewType);
        if (scrap == null) {
            scrap = new ArrayDeque<>();
            scrapViews.put(viewType, scrap);
        }
        scrap.offer(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
