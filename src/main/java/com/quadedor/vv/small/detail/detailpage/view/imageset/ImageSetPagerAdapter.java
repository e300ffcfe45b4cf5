/*
 * ViewPager adapter whose pages are created and filled by an optional ItemCallback. Each page
 * object is the view itself. A missing callback, or a callback that returns null, yields a blank
 * View.
 */
package com.quadedor.vv.small.detail.detailpage.view.imageset;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.baselibrary.utils.Utils;

import java.util.List;

public final class ImageSetPagerAdapter extends PagerAdapter {
    ItemCallback callback;
    private Context context;
    private List items;

    public interface ItemCallback {
        /**
         * bindView receives the whole list and the position, not the single item, so the callback
         * does its own indexing.
         */
        void bindView(List list, int i, View view);

        View createView();
    }

    public ImageSetPagerAdapter(Context context) {
        this.context = context;
    }

    public final void setItems(List list) {
        // A null or empty list is ignored, so the previous items and count stay in effect.
        if (Utils.isEmpty(list)) {
            return;
        }
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) obj);
    }

    @Override
    public final int getCount() {
        if (Utils.isEmpty(this.items)) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        View view;
        if (this.callback != null) {
            view = this.callback.createView();
        } else {
            view = null;
        }
        // The fallback blank view ensures a non-null view is always added and returned.
        if (view == null) {
            view = new View(this.context);
        }
        viewGroup.addView(view);
        if (this.callback != null) {
            // The view must already have layout params from addView; the page is forced to match
            // the parent both ways.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(layoutParams);
            this.callback.bindView(this.items, i, view);
        }
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the view itself, so an identity check is enough.
        return view == obj;
    }
}
