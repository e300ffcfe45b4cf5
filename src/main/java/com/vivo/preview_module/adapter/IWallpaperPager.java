/*
 * A RelativeLayout base that wraps a ViewPager2 of wallpaper pages; subclasses assign mViewPager
 * and supply getCurrentItem. Most getters look up the page view at the current position with
 * ViewPager2Util.getViewByPosition, read from it when it is a BaseWallPagerFrameLayout, and on a
 * miss or exception return a default such as 0, null, CENTER_CROP or the resource margin.
 * createTransformer builds the page stacking and scaling effect and tells the
 * OnTransformPageListener about ad pages. getCurrentItemPosition, getCurrentItemView,
 * isPagedViewIdleState and registerOnPageChangeCallback dereference mViewPager directly, so they
 * need it set first.
 */
package com.vivo.preview_module.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.base_library.R;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ViewPager2Util;
import com.vivo.base_library.views.wallpaper.itemview.BaseWallPagerFrameLayout;
import com.vivo.magazine.BaseWallpaperInfo;

public abstract class IWallpaperPager extends RelativeLayout {

    private static final String TAG = "IWallpaperPager";
    /**
     * Assigned only in setAdapter, and only when both the adapter and mViewPager are non-null.
     */
    protected IWallpaperAdapter mAdapter;
    /**
     * Never assigned in this class; a subclass must set it before setAdapter or any of the getters
     * can return real data.
     */
    protected ViewPager2 mViewPager;
    private OnTransformPageListener onTransformPageListener;


    public IWallpaperPager(Context context) {
        this(context, null);
    }

    public IWallpaperPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IWallpaperPager(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public IWallpaperPager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ViewPager2.PageTransformer createTransformer() {
        return new ViewPager2.PageTransformer() {
            // 83 dp converted to raw pixels once for each transformer instance.
            private final float translationDistance = DimenUtil2.dpToRawPx(AppContextHolder.getApplication(), 83f);

            @Override
            public void transformPage(View page, float position) {
                // Only pages showing an ad wallpaper notify the listener, and the listener
                // receives the raw page position.
                if (onTransformPageListener != null && page instanceof BaseWallPagerFrameLayout) {
                    BaseWallpaperInfo wallpaperInfo = ((BaseWallPagerFrameLayout) page).getShowWallpaperInfo();
                    if (wallpaperInfo != null && wallpaperInfo.isAdWallpaper()) {
                        onTransformPageListener.onPageTransform(position);
                    }
                }
                // The next page (position 1) is shifted by -translationDistance, and the previous
                // page (-1) by +translationDistance.
                page.setTranslationX(-translationDistance * position);
                // Elevation grows with distance from the centre, so pages away from the centre
                // draw above the centred page.
                page.setTranslationZ(Math.abs(position));
                if (position > -1 && position < 1) {
                    // Scale falls linearly from 1 at position 0; at ±0.5 it is 1 - 0.5 × 0.075 =
                    // 0.9625.
                    page.setScaleY(1 - Math.abs(position) * (1 - 0.925f));
                    page.setScaleX(1 - Math.abs(position) * (1 - 0.925f));
                } else {
                    // At ±1 and beyond, pages stay at the minimum scale of 0.925.
                    page.setScaleY(0.925f);
                    page.setScaleX(0.925f);
                }

                // A page that is itself a PageTransformer gets the same position after the base
                // transform, so its own changes win.
                if (page instanceof ViewPager2.PageTransformer) {
                    ((ViewPager2.PageTransformer) page).transformPage(page, position);
                }
            }
        };
    }

    public abstract BaseWallpaperInfo getCurrentItem();

    /**
     * Returns 0 with no pager, no current item, no view found for the current position, or on an
     * exception.
     */
    public int getCurrentItemHeight() {
        if (mViewPager == null) {
            return 0;
        }
        try {
            BaseWallpaperInfo wallpaperInfo = getCurrentItem();
            if (wallpaperInfo == null) {
                return 0;
            }
            View targetView = ViewPager2Util.getViewByPosition(mViewPager, mViewPager.getCurrentItem());
            if (targetView != null) {
                return targetView.getHeight();
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "getDoubleColumnMargin: " + e.getMessage());
        }
        return 0;
    }

    public int getCurrentItemPosition() {
        return mViewPager.getCurrentItem();
    }

    /**
     * @Description      获取当前item的view
     */
    public View getCurrentItemView() {
        View targetView = ViewPager2Util.getViewByPosition(mViewPager, mViewPager.getCurrentItem());
        return targetView;
    }


    /**
     * @Description      当前页
     */
    public int getCurrentPage() {
        // Offsets the pager position by 4998; position 5000 gives page 2.
        return getCurrentItemPosition() - 4998;
    }

    public int getCurrentPosition() {
        return mViewPager.getCurrentItem();
    }

    /**
     * 双列的资料图片的margin位置
     */
    public int getDoubleColumnMargin() {
        Resources res = getResources();
        int marginTop = res.getDimensionPixelSize(R.dimen.vivo_magazine_lock_screen_page_double_column_margin_top);

        if (mAdapter == null || mViewPager == null) {
            return marginTop;
        }

        try {
            BaseWallpaperInfo wallpaperInfo = getCurrentItem();
            if (wallpaperInfo == null) {
                return marginTop;
            }
            View targetView = ViewPager2Util.getViewByPosition(mViewPager, mViewPager.getCurrentItem());
            if (targetView instanceof BaseWallPagerFrameLayout && ((BaseWallPagerFrameLayout) targetView).getOptionsLayout() != null) {
                int minorMarginTop = res.getDimensionPixelSize(R.dimen.vivo_magazine_lock_screen_page_local_image_double_column_margin_top);
                if (wallpaperInfo.isLocalWallpaper() || wallpaperInfo.isCustomOnlineWallpaper() || wallpaperInfo.keyId == -1) {
                    return -minorMarginTop;
                }
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "getDoubleColumnMargin: " + e);
        }
        return marginTop;
    }

    /**
     * Prefers the info shown by the live page view. It falls back to the adapter's item when that
     * view is missing, is not a frame layout, or throws. Returns null when the adapter or the
     * pager is unset.
     */
    public BaseWallpaperInfo getItem(int position) {
        BaseWallpaperInfo wallpaperInfo = null;
        if (mAdapter != null && mViewPager != null) {
            try {
                View view = ViewPager2Util.getViewByPosition(mViewPager, position);
                if (view instanceof BaseWallPagerFrameLayout) {
                    wallpaperInfo = ((BaseWallPagerFrameLayout) view).getShowWallpaperInfo();
                }
            } catch (Exception e) {
                LogUtils2.error(TAG, "getItem: " + e);
            }
            if (wallpaperInfo == null) {
                wallpaperInfo = mAdapter.getItem(position);
            }
        }
        return wallpaperInfo;
    }

    public Drawable getShowImageBackgroundDrawable() {
        View imageView = getShowImageView();
        return imageView != null ? imageView.getBackground() : null;
    }

    /**
     * Checks only mViewPager, unlike getShowImageView. Returns null unless the image's drawable is
     * a BitmapDrawable.
     */
    public Bitmap getShowImageBitmap() {
        if (mViewPager == null) {
            return null;
        }
        try {
            View targetView = ViewPager2Util.getViewByPosition(mViewPager, mViewPager.getCurrentItem());
            if (targetView instanceof BaseWallPagerFrameLayout) {
                BaseWallPagerFrameLayout view = (BaseWallPagerFrameLayout) targetView;
                ImageView imageView = view.getImage();
                if (imageView != null) {
                    Drawable drawable = imageView.getDrawable();
                    if (drawable instanceof BitmapDrawable) {
                        return ((BitmapDrawable) drawable).getBitmap();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "getShowImageDrawable: " + e);
        }
        return null;
    }

    public Drawable getShowImageDrawable() {
        ImageView imageView = getShowImageView();
        return imageView != null ? imageView.getDrawable() : null;
    }

    public ImageView.ScaleType getShowImageScaleType() {
        ImageView imageView = getShowImageView();
        // Defaults to CENTER_CROP when there is no current image view.
        return imageView != null ? imageView.getScaleType() : ImageView.ScaleType.CENTER_CROP;
    }

    public ImageView getShowImageView() {
        if (mAdapter == null || mViewPager == null) {
            return null;
        }
        try {
            View targetView = ViewPager2Util.getViewByPosition(mViewPager, mViewPager.getCurrentItem());
            if (targetView instanceof BaseWallPagerFrameLayout) {
                BaseWallPagerFrameLayout view = (BaseWallPagerFrameLayout) targetView;
                return view.getImage();
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "getShowImageView: " + e);
        }
        return null;
    }

    /**
     * @Description 获取ViewPager
     */
    public ViewPager2 getViewPager() {
        return mViewPager;
    }

    public BaseWallPagerFrameLayout getVisibleWallpaper() {
        if (mAdapter == null || mViewPager == null) {
            return null;
        }
        try {
            View targetView = ViewPager2Util.getViewByPosition(mViewPager, mViewPager.getCurrentItem());
            if (targetView instanceof BaseWallPagerFrameLayout) {
                BaseWallPagerFrameLayout view = (BaseWallPagerFrameLayout) targetView;
                return view;
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "getBaseLayout: " + e);
        }
        return null;
    }

    public boolean isPagedViewIdleState() {
        return mViewPager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE;
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * @Description      当销毁时，回收内存
     */
    public void onDestroy() {
        if(mViewPager == null){
            return;
        }
        try {
            View targetView = mViewPager.getChildAt(0);
            if (targetView instanceof RecyclerView) {
                if (((RecyclerView)targetView).getChildCount() > 0) {
                    for (int i = 0; i < ((RecyclerView) targetView).getChildCount(); i++) {
                        View item = ((RecyclerView) targetView).getChildAt(i);
                        if (item instanceof BaseWallPagerFrameLayout) {
                            ((BaseWallPagerFrameLayout) item).onRecycle();
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "onDestroy " + e);
        }
    }

    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback listener) {
        mViewPager.registerOnPageChangeCallback(listener);
    }

    public void requestTransform() {
        if (mViewPager != null) {
            // Posted so the transform runs on a later main-thread pass rather than in the middle
            // of the current one.
            mViewPager.post(() ->mViewPager.requestTransform());
        }
    }

    public void setAdapter(IWallpaperAdapter adapter) {
        // A null adapter, or a missing pager, is ignored and the previous adapter stays in place.
        if (adapter != null && mViewPager != null) {
            mAdapter = adapter;
            mViewPager.setAdapter(adapter);
        }
    }

    public void setCurrentItemPosition(final int newPosition, boolean newSmoothScroll) {
        // Positions outside the adapter's range are ignored without error; mAdapter must be
        // non-null.
        if (newPosition >= 0 && newPosition < mAdapter.getItemCount()) {
            mViewPager.setCurrentItem(newPosition, newSmoothScroll);
        }
    }

    public void setDesPaddingBottom(int paddingBottom) {
        if (mAdapter != null) {
            mAdapter.setCacheViewPadding(paddingBottom);
        }
    }

    /**
     * @Description      设置滑动切换的监听器
     */
    public void setOnTransformPageListener(OnTransformPageListener listener) {
        onTransformPageListener = listener;
    }

    public void setScrollEnable(boolean enable) {
        if (mViewPager != null) {
            // Blocks only user swipes; setCurrentItemPosition can still move the pager.
            mViewPager.setUserInputEnabled(enable);
        }
    }

    public interface OnTransformPageListener {
        void onPageTransform(float sliderProgress);
    }

}
