/*
 * A ViewPager adapter for a banner: setItems supplies the data, and a BannerListener builds each
 * page view, binds it and receives clicks. In looping mode with more than one item, getCount
 * reports 5000 pages and instantiateItem reduces each page position modulo the item count, so
 * swiping runs across repeated copies of the items. Install the listener before pages are created,
 * otherwise each page is an empty placeholder view.
 */
package com.quadedor.vv.online.widget.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.online.R;

import log.Logger;


import java.util.List;

public class BannerAdapter extends PagerAdapter {

    private List items;
    private Context context;
    private boolean looping;
    private BannerListener listener;

    public BannerAdapter(Context context, boolean looping) {
        this.context = context;
        this.looping = looping;
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    private void notifyItemClick(int pos, View itemView) {
        if (listener != null) {
            this.listener.onItemClick(items, pos, itemView);
        }
    }

    /**
     * A null or empty list is ignored and the previous items stay shown, so this method cannot
     * clear the banner.
     */
    public void setItems(List items) {
        if (items != null && !items.isEmpty()) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (items == null || items.isEmpty()) {
            return 0;
        }
        // 循环模式下用较大的数量模拟无限滑动
        if (looping && items.size() > 1) {
            // For example, 3 items give 5000 pages and page 7 shows item 7 % 3 = 1; a single item
            // is never looped.
            return 5000;
        } else {
            return items.size();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
        // new items replace the pages already shown.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Relies on items being set, which getCount guarantees by returning 0 until setItems
        // receives a non-empty list.
        final int currentPosition = position % items.size();
        View itemView = null;
        if (listener != null) {
            itemView = listener.createItemView(container);
        }
        if (itemView != null) {
            container.addView(itemView);
        }
        if (listener != null) {
            // bindItemView is called even when createItemView returned null, so listener code must
            // accept a null view.
            listener.bindItemView(items, currentPosition, itemView);
        }
        if (itemView == null) {
            Logger.e("BannerAdapter", "itemview of adapter can not be null");
            // This placeholder is not added to the container and gets no click handler.
            return new View(context);
        }

        itemView.setContentDescription(ResourceUtils.getString(R.string.talk_back_explore_banner));
        itemView.setOnClickListener(view -> {
            // Reports the reduced item index, not the raw pager position.
            notifyItemClick(currentPosition, view);
        });
        return itemView;
    }


}
