/*
 * Supplies the carousel pages from the items list, building each page view through
 * AutoCardHelper.getCardLayout and bindCard. Each view is built once per position and reused
 * afterwards. The first and last positions are kept in their own fields, and every other position
 * goes into viewCache. A page that comes back after destroyItem therefore reattaches its existing
 * view instead of being rebuilt and rebound. items is package-visible and filled by the caller,
 * and getCount follows its size.
 */
package com.quadedor.vv.small.doublecolumn.autocard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.online.storage.autocard.CarouselInfoBO;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AutoCardPagerAdapter extends PagerAdapter {
    /**
     * Filled from outside. In loop mode it already includes the padding copies at both ends, so
     * every index here is a pager position.
     */
    List<CarouselInfoBO> items = new ArrayList<>();
    private Context context;
    private int entranceType;
    private UgcSdkDoubleColumnAdapter.IViewListener viewListener;
    // key:位置，value：可复用的view
    private Map<Integer, View> viewCache = new HashMap<>();
    private View firstView;
    private View lastView;

    public AutoCardPagerAdapter(Context context, int entranceType, UgcSdkDoubleColumnAdapter.IViewListener viewListener) {
        this.context = context;
        this.entranceType = entranceType;
        this.viewListener = viewListener;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Looks up a view in three steps: the two end fields, then the cache, then a fresh build,
     * which is stored in the cache. With a single item, position 0 is also lastPosition; the first
     * branch wins and only firstView is used.
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View itemView = null;

        int lastPosition = items.size() - 1;
        if (position == 0) {
            if (firstView == null) {
                firstView = createItemView(position);
            }
            itemView = firstView;
        } else if (position == lastPosition) {
            if (lastView == null) {
                lastView = createItemView(position);
            }
            itemView = lastView;
        }

        if (itemView == null && viewCache.containsKey(position)) {
            itemView = viewCache.get(position);
        }

        if (itemView == null) {
            itemView = createItemView(position);
            viewCache.put(position, itemView);
        }

        // A view can have only one parent. Detaching a reused view that is still attached lets the
        // following addView succeed.
        if (itemView.getParent() != null) {
            container.removeView(itemView);
        }
        container.addView(itemView);
        return itemView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. The view stays in firstView, lastView or the cache for the next
        // instantiateItem.
        container.removeView((View) object);
    }

    @Nullable
    public final CarouselInfoBO getItem(int position) {
        // Out-of-range positions, including the -1 that KNAutoCardFrameLayout uses before any
        // exposure, return null instead of throwing.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return items.get(position);
    }


    /**
     * Expects a valid position, because items.get throws for anything outside 0 to getCount()-1.
     */
    private View createItemView(int position) {
        CarouselInfoBO item = items.get(position);
        View view = AutoCardHelper.getCardLayout(context, item);
        AutoCardHelper.bindCard(view, context, item, entranceType, viewListener);
        return view;
    }
}
