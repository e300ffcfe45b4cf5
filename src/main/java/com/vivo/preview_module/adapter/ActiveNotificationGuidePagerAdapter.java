/*
 * Shows a list of image URLs in a ViewPager as a looping carousel: getCount reports
 * Integer.MAX_VALUE, and each page position maps to an item by position modulo the list size.
 * Pages come from a small recycle array or are inflated, and Glide loads the URL into the page's
 * RoundImageView. When a load fails, the default lock screen drawable is fetched on a worker
 * thread and set on the main thread, but only if the view's load token still matches.
 * bindViewPager must run before setItems, because setItems moves the bound pager.
 */
package com.vivo.preview_module.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.WallpaperUtil;
import com.vivo.preview_module.view.RoundImageView;
import com.vivo.common.utils.VivoWallpaperManager;
import com.vivo.preview_module.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import com.bumptech.glide.request.target.Target;

/**
 * 互动式通知引导图的PagerAdapter
 *
 */
public class ActiveNotificationGuidePagerAdapter extends PagerAdapter {

    private static final String TAG = "ActiveNotificationGuidePagerAdapter";
    private Context context;
    /**
     * A private copy: the constructor and setItems copy the caller's list, so later changes to
     * that list do not reach the adapter.
     */
    private List<String> items;
    /**
     * Filled by destroyItem and drained by instantiateItem, so pages can be reused instead of
     * inflated again.
     */
    private View[] recycledViews = new View[3];
    /**
     * Null until bindViewPager is called; setItems dereferences it.
     */
    private ViewPager viewPager;
    /**
     * Marks the current load of each image view, so a late fallback for an older load is
     * skipped.
     */
    private final Map<ImageView, Object> loadTokens = new WeakHashMap<>();

    public ActiveNotificationGuidePagerAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = new ArrayList<>();
        this.items.addAll(items);
    }

    /**
     * Puts v into every slot that is empty at this point.
     */
    private void recycleView(View v) {
        for (int i = 0; i < recycledViews.length; i++) {
            if (recycledViews[i] == null) {
                recycledViews[i] = v;
            }
        }
    }

    /**
     * Clears each filled slot and returns the last view found; returns null when all slots are
     * empty, which makes instantiateItem inflate a new page.
     */
    private View pollRecycledView() {
        View recycledView = null;
        for (int i = 0; i < recycledViews.length; i++) {
            if (recycledViews[i] != null) {
                recycledView = recycledViews[i];
                recycledViews[i] = null;
            }
        }
        return recycledView;
    }

    /**
     * Picks a start far from zero in the endless pager so swiping left works. With count
     * 2147483647 and 4 items it returns 2147483647 / 4 / 2 * 4 = 1073741820; with no items it
     * returns 1.
     */
    private int getStartPosition() {
        // getCount() is Integer.MAX_VALUE, so this is the pager's full range, not a list size.
        int centerPosition = getCount();
        int listSize = items.size();
        // The result is a multiple of items.size(), so position % items.size() starts at the
        // first image.
        return listSize <= 0 ? 1 : (centerPosition / listSize / 2 * listSize);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // Kept for reuse before it is detached from the container.
        recycleView(view);
        container.removeView(view);
    }

    @Override
    public int getCount() {
        // Because the count is this large, loadImage's check against getCount() - 1 accepts any
        // non-negative index.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View recycledView = pollRecycledView();
        if (recycledView == null) {
            recycledView = LayoutInflater.from(context).inflate(R.layout.vivo_magazine_active_notificaion_guide_display_imge_item, container, false);
        }
        RoundImageView imageView = recycledView.findViewById(R.id.page_image);
        // A new token on each bind, including on a reused view, so a fallback still pending from
        // the view's previous page finds a different token and does nothing.
        loadTokens.put(imageView, new Object());
        // Skipped when items is empty, since the modulo would divide by zero.
        if (!items.isEmpty()) {
            // For example, page 1073741821 with 4 items loads items.get(1).
            loadImage(position % items.size(), imageView);
        }
        container.addView(recycledView);
        return recycledView;
    }

    /**
     * 加载图片
     *
     * @param position
     * @param imageView
     */
    private void loadImage(final int position, final ImageView imageView) {
        // Callers pass an index already reduced modulo items.size(), which keeps it inside the
        // list; the bound here is the page count, not the list size.
        if (position >= 0 && position <= getCount() - 1) {
            // A gray placeholder shows while loading. Both listener callbacks return false, so
            // Glide still updates the target itself.
            Glide.with(context)
                    .load(items.get(position))
                    .placeholder(Color.GRAY)
                    .centerCrop()
                    .listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onResourceReady(Drawable resource, Object
                                model, Target<Drawable> target, DataSource dataSource, boolean
                                                               isFirstResource) {
                            LogUtils2.info(TAG, "glide onResourceReady");
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Logs the model Glide was loading, so later list changes do not
                            // affect it.
                            LogUtils2.info(TAG, "glide load occur exception, target url " + model
                                    + "\n" + "e:" + e.toString());
                            loadWallpaperFallback(imageView);
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    /**
     * Load the system default wallpaper when fail to load image on net.
     *
     * @param imageView
     */
    private void loadWallpaperFallback(final ImageView imageView) {
        // The token is read when the failure is reported and compared later on the main thread.
        final Object loadToken = loadTokens.get(imageView);
        // The wallpaper manager is queried through postWork, and the drawable is applied through
        // postMain because views may only be changed on the main thread.
        ThreadDispatcher.getInstance().postWork(new Runnable() {
            @Override
            public void run() {
                VivoWallpaperManager manager = WallpaperUtil.Companion.getWallpaperManager(context);
                if (manager == null) {
                    LogUtils2.error(TAG, "loadSystemWallpaperInThread, manager is null.");
                    return;
                }
                final Drawable lockScreenDrawable = manager.getDefaultLockscreenDrawable();
                if (lockScreenDrawable == null) {
                    LogUtils2.error(TAG, "loadSystemWallpaperInThread, lockScreenDrawable is null.");
                    return;
                }
                ThreadDispatcher.getInstance().postMain(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped when instantiateItem has since given the view a newer token.
                        if (imageView != null && loadTokens.get(imageView) == loadToken) {
                            imageView.setImageDrawable(lockScreenDrawable);
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged destroy and recreate all live pages, so
        // they reload from the new list.
        return POSITION_NONE;
    }

    /**
     * Requires bindViewPager first. Jumps to the start position so the first visible page shows
     * items.get(0).
     */
    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
        viewPager.setCurrentItem(getStartPosition());
    }

    /**
     * Sets this adapter on the pager, then notifies and moves to the start position so the
     * carousel can be swiped in both directions at once.
     */
    public void bindViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.setAdapter(this);
        notifyDataSetChanged();
        this.viewPager.setCurrentItem(getStartPosition());
    }
}
