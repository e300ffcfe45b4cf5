/*
 * Shows one ad wallpaper as a pager item and sends taps on it to the item callback as download or
 * description clicks. `init` looks up the child views, builds the description layer inside the
 * content layout and registers this view as its click listener, then calls the base `init`.
 * `update` stores the wallpaper and callback, runs the base update, loads the ad bitmap and then
 * chooses between two bottom layouts. If the ad can scroll up, the description layer shows its
 * title; otherwise the separate bottom options row is shown. `getDownloadViewContainer` applies
 * the same test, so the download button is placed in whichever layout is showing.
 */
package com.vivo.base_library.views.wallpaper.itemview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.base_library.R;
import com.vivo.base_library.okhttp.WallpaperTag;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.views.SafeImageView;
import com.vivo.base_library.views.round.widget.GeneralRoundFrameLayout;
import com.vivo.base_library.views.wallpaper.WallpaperImageView;
import com.vivo.base_library.views.wallpaper.locksreenpage.WallpaperItemCallback;
import com.vivo.magazine.BaseWallpaperInfo;
import wallpaper.description.WallpaperDescriptionHelper;

public class NormalAdItemView extends BaseWallPagerFrameLayout implements
    WallpaperDescriptionHelper.DescriptionClickListener {
    private static final String TAG = "NormalAdItemView";
    /**
     * Set by `update` before anything else runs; read by the click handlers, `setProgressMargin`
     * and `getDownloadViewContainer`. It is null until the first `update`, or after an `update`
     * called with null data.
     */
    private BaseWallpaperInfo mWallpaperInfo;
    private ViewGroup mRootView;
    private NormalAdDescriptionLayout mDescriptionView;
    private WallpaperItemCallback itemOptionsListener;
    private FrameLayout adVideoContainer;

    /**
     * Holds the download button when the ad cannot scroll up, the case in which the bottom options
     * row is visible.
     */
    private FrameLayout mAdBottomDownloadContainer;
    /**
     * Visible only when the ad cannot scroll up and this is not a group item; its alpha follows
     * the description fade in `updateDesLayoutAlpha`.
     */
    private ViewGroup mBottomOptionsLayout;
    private SelteTroTitleView mBottomTitle;


    public NormalAdItemView(Context context) {
        this(context, null);
    }

    public NormalAdItemView(Context context,
        AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public ViewGroup getRootView() {
        return mRootView;
    }

    public NormalAdItemView(Context context, AttributeSet attrs,
        int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public NormalAdItemView(Context context, AttributeSet attrs,
        int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Switches between the two bottom layouts and then refreshes the description content. It
     * returns early before `init` has created the description layer or before `update` has stored
     * a wallpaper. For example, if `isAdCanScrollUp` is true, the options row is hidden and the
     * description title is shown; if it is false, the title is hidden and the row shows its own
     * title.
     */
    private void setProgressMargin() {
        if (mDescriptionView == null || mWallpaperInfo == null)
            return;
        if (mWallpaperInfo.isAdCanScrollUp()) {
            mBottomOptionsLayout.setVisibility(View.GONE);
            mDescriptionView.updateTitleVisibility(View.VISIBLE);
        } else {
            mDescriptionView.updateTitleVisibility(View.GONE);
            mBottomOptionsLayout
                .setVisibility(mIsGroupItem ? View.GONE : View.VISIBLE);
            mBottomTitle.update(mWallpaperInfo, 1, false);
        }
        // The shader and border overlays are shown only for items that are not group items,
        // whatever the scroll-up state.
        if (mShaderView != null) {
            mShaderView.setVisibility(mIsGroupItem ? View.GONE : View.VISIBLE);
        }
        if(mBorderView != null){
            mBorderView.setVisibility(mIsGroupItem ? View.GONE : View.VISIBLE);
        }
        mDescriptionView.updateContent(mWallpaperInfo);
        mDescriptionView.setProgressMargin(mWallpaperInfo.isAdGroupWallpaper());
    }

    @Override
    protected void onInterceptTouchChanged(boolean isIntercept) {
        if (isIntercept) {
            this.setOnClickListener(null);
        } else {
            this.setOnClickListener(v -> {
                if (mItemOptionsListener != null && mWallpaperInfo != null) {
                    mItemOptionsListener.onDownload(mWallpaperInfo);
                }
            });
        }
    }

    public FrameLayout getAdVideoContainer(){
        return adVideoContainer;
    }

    @Override
    public BaseWallpaperInfo getShowWallpaperInfo() {
        return mWallpaperInfo;
    }

    public void onTagClickListener(BaseWallpaperInfo wallpaperInfo, WallpaperTag wallpaperTag) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.magazine_normal_ad_view_new;
    }

    @Override
    protected void init(Context context) {
        NightModeUtil.resetNightMode(this);
        mContentLayout = findViewById(R.id.content_layout);
        mRootView = findViewById(R.id.lock_screen_wallpaper_view_root);
        adFrontImage = (SafeImageView) findViewById(R.id.ad_front_image);
        adVideoContainer = findViewById(R.id.ad_video_container);
        mImage = findViewById(R.id.front_image);
        mImageLayout = (GeneralRoundFrameLayout) findViewById(R.id.image_layout);
        mImageBgView = findViewById(R.id.image_bg_view);
        mImageMaskView = findViewById(R.id.image_mask_view);
        mBottomTitle = findViewById(R.id.wallpaperBottomDescriptionTitle);
        mAdBottomDownloadContainer = findViewById(R.id.adBottomDownloadContainer);
        mBottomOptionsLayout = findViewById(R.id.bottom_options_layout);
        mBorderView = findViewById(R.id.border_image);
        mShaderView = findViewById(R.id.image_shader_view);
        if (mImage instanceof WallpaperImageView) {
            ((WallpaperImageView) mImage).setCanUpdateScaleType(false);
        }
        mImageLayout.setCornerRadius(this.getResources().getDimensionPixelSize(
            R.dimen.vivo_magazine_lock_screen_page_front_image_corner_radius));
        if (CommonUtil2.isRtl()){
            mRootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // 初始化描述信息层视图
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The description layer is added to the content layout with match-parent size and covers
        // it completely.
        mDescriptionView = NormalAdDescriptionLayoutFactory.create((ViewGroup) mContentLayout, lp);
        mDescriptionView.setListener(NormalAdItemView.this);
        mBottomTitle.setListener(NormalAdItemView.this);
        // The base `init` runs only after every view field above has been looked up and both click
        // listeners have been registered.
        super.init(context);
    }

    @Override
    public void onDescriptionClick(BaseWallpaperInfo wallpaperInfo, int position) {
        if (mItemOptionsListener != null) {
            mItemOptionsListener.onDescriptionClick(mWallpaperInfo, position);
        }
    }

    @Override
    public void onHotZoneClicked() {
        if (mItemOptionsListener != null) {
            mItemOptionsListener.onDownload(mWallpaperInfo);
        }
    }

    @Override
    public void resetMargin() {
        super.resetMargin();
        if (mDescriptionView != null) {
            mDescriptionView.resetLayout(mIsGroupItem);
        }
        if (mContentLayout == null) {
            return;
        }
        float marginDp = mIsGroupItem ? 15.5F : 24F;
        int margin = DimenUtil2.dpToPx(getContext(), marginDp);
        MarginLayoutParams layoutParams = (MarginLayoutParams) mContentLayout
            .getLayoutParams();
        layoutParams.setMarginStart(margin);
        layoutParams.setMarginEnd(margin);
        mContentLayout.setLayoutParams(layoutParams);
    }

    public void setImageDrawable(Drawable drawable) {
        mImage.setImageDrawable(drawable);
    }

    @Override
    public void update(
        BaseWallpaperInfo data, Bitmap bitmap,
        WallpaperItemCallback itemThumbClickListener, int position) {
        // The callback and wallpaper are stored before the null check, so a null `data` clears the
        // stored wallpaper while the views keep showing the previous content.
        this.mItemOptionsListener = itemThumbClickListener;
        this.mWallpaperInfo = data;
        if (mWallpaperInfo == null) {
            return;
        }
        super.update(data, bitmap, itemThumbClickListener, position);
        if (mBottomTitle != null && mItemOptionsListener != null
            && !mItemOptionsListener.isDoubleColumn()) {
            // The dark title style is applied only when the callback reports a single-column
            // layout.
            mBottomTitle.updateDarkStyle();
        }

        loadAd(data, bitmap, false, new BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(BaseWallpaperInfo wallpaperInfo, Bitmap result) {
                // The image background view becomes visible only once the ad bitmap has loaded.
                mImageBgView.setVisibility(View.VISIBLE);
            }
        });

        if (data.isAdWallpaper()){
            mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        // This must run after `mWallpaperInfo` is assigned, because it reads the scroll-up and
        // group flags from it.
        setProgressMargin();
        mRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemOptionsListener != null) {
                    // The listener uses the captured `data` rather than the field, so it always
                    // downloads the wallpaper passed to this `update` call.
                    mItemOptionsListener.onDownload(data);
                }
            }
        });
    }

    @Override
    protected void updateDesLayoutAlpha(float alpha) {
        super.updateDesLayoutAlpha(alpha);
        if (mBottomOptionsLayout != null) {
            mBottomOptionsLayout.setAlpha(alpha);
        }
    }

    @Override
    protected void updateImageAlpha(float alpha) {
        if (mImageBgView != null) {
            mImageBgView.setAlpha(alpha);
        }
        if (adFrontImage != null) {
            adFrontImage.setAlpha(alpha);
        }
        if (mImage != null) {
            mImage.setAlpha(alpha);
        }
        if (adVideoContainer != null) {
            adVideoContainer.setAlpha(alpha);
        }
    }

    @Override
    public void updateImageLayout(int topMargin) {
        if (mImageLayout != null) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) mImageLayout
                .getLayoutParams();
            if (layoutParams != null) {
                // Layout params are reapplied only when the top margin actually changes, because
                // `setLayoutParams` requests a new layout each time it is called.
                if (layoutParams.topMargin != topMargin) {
                    layoutParams.topMargin = topMargin;
                    mImageLayout.setLayoutParams(layoutParams);
                }
            }
        }
    }

    @Override
    public ViewGroup getDownloadViewContainer() {
        // Follows the same test as `setProgressMargin`. If there is no wallpaper yet, or the ad
        // can scroll up, the description layer's button container is returned (null if that layer
        // does not exist); otherwise the bottom download container is returned.
        if (mWallpaperInfo == null || mWallpaperInfo.isAdCanScrollUp()) {
            return mDescriptionView != null ? mDescriptionView.getBtnContainer() : null;
        }
        return mAdBottomDownloadContainer;
    }

}
