/*
 * Shows a promotion ad as one page of a wallpaper pager: a background image, a title at the top or
 * bottom, a sub-title, and an ad card picked by the ad's style and type. A caller passes the
 * wallpaper info, item callback and optional bitmap to update. update then resets visibility and
 * margins, binds the ad through onBind, and calls loadAd, whose callback shows the content again.
 * Taps on the title, sub-title, card items, root and whole view are all passed to the
 * WallpaperItemCallback. mAdKeyId keeps onBind from rebuilding the same ad until onRecycle clears
 * it. goodListTopMargin is set in init or resetMargin and later limits the height of list cards.
 */
package com.vivo.base_library.business.adview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.base_library.R;
import com.vivo.base_library.business.adview.card.PromotionAdCardGoodsBigImage;
import com.vivo.base_library.business.adview.card.PromotionAdCardGoodsList;
import com.vivo.base_library.business.adview.card.PromotionAdCardNewsBigImage;
import com.vivo.base_library.business.adview.card.PromotionAdCardNewsList;
import com.vivo.base_library.okhttp.WallpaperTag;
import com.vivo.base_library.utils.BundleWrapper;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.DrawableUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MagazineUiUtils;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.base_library.views.SafeImageView;
import com.vivo.base_library.views.round.widget.GeneralRoundFrameLayout;
import com.vivo.base_library.views.wallpaper.WallpaperImageView;
import com.vivo.base_library.views.wallpaper.itemview.BaseWallPagerFrameLayout;
import com.vivo.base_library.views.wallpaper.itemview.SelteTroTitleView;
import com.vivo.base_library.views.wallpaper.locksreenpage.NewWallpaperLoader;
import com.vivo.base_library.views.wallpaper.locksreenpage.WallpaperItemCallback;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAd;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAdItem;

import wallpaper.description.WallpaperDescriptionHelper;


public class PromotionAdView extends BaseWallPagerFrameLayout implements AdCardView,
        WallpaperDescriptionHelper.DescriptionClickListener {
    private static final String TAG = "PromotionAdView";
    /**
     * Card that onBind picks from the ad's style and type. It is null when nothing matches, so
     * every call that passes on visibility or destroy checks for null first.
     */
    private AdCardView mCardView = null;
    private FrameLayout mAdDownloadContainer;
    private FrameLayout mAdBottomDownloadContainer;
    private View mAdDesLayout;
    private SelteTroTitleView mTitleText;
    private SelteTroTitleView mBottomTitle;
    private PromotionAd mPromotionAd;
    private GeneralRoundFrameLayout mPromotionAdCardContainer;
    private ViewGroup mRootView;
    private TextView mSubTitleText;
    private ViewGroup mBottomOptionsLayout;
    /**
     * Ad key of the last bound item, where -1 means none is bound. onBind skips any later bind
     * with the same key until onRecycle puts -1 back.
     */
    private int mAdKeyId = -1;
    /**
     * Top margin of the card container in pixels. init sets it below Android 9 and resetMargin
     * sets it otherwise. onBind subtracts it when it works out the maximum height of list cards.
     */
    private int goodListTopMargin = 0;
    /**
     * Card container padding as read from the layout in init. The list styles set this padding to
     * zero, and the big-image styles restore it from these saved values.
     */
    private int mCardContainerPaddingTop = 0;
    private int mCardContainerPaddingBottom = 0;

    public PromotionAdView(Context context) {
        this(context, null);
    }

    @Override
    public void onBind(Object o) {
        // The cast has no check, so any argument that is not a BaseWallpaperInfo throws
        // ClassCastException.
        onBind((BaseWallpaperInfo) o);
    }

    public PromotionAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewGroup getRootView() {
        return mRootView;
    }

    public void onBind(BaseWallpaperInfo baseWallpaperInfo) {
        LogUtils2.debug(TAG, "PromotionAdView BaseWallpaperInfo data ");
        if (baseWallpaperInfo == null) return;
        if (baseWallpaperInfo.getPromotionAd() == null) return;
        // The same key means this ad is already on screen. Going on would throw away the current
        // card and build a new one.
        if (mAdKeyId == baseWallpaperInfo.getAdKeyId()) return;
        LogUtils2.debug(TAG, "PromotionAdView onBind: ,this:" + this + ",mCardView:" + mCardView
                + ",mAdKeyId:" + mAdKeyId + ",getAdKeyId:" + baseWallpaperInfo.getAdKeyId()
                + ",getPromotionAd:" + baseWallpaperInfo.getPromotionAd());
        mPromotionAd = baseWallpaperInfo.getPromotionAd();
        mAdKeyId = baseWallpaperInfo.getAdKeyId();
        PromotionAd promotionAd = baseWallpaperInfo.getPromotionAd();
        // Scroll-up ads show the top title and hide the bottom options. Other ads use the bottom
        // title, which is also the only layout where getDownloadViewContainer returns a container.
        if (baseWallpaperInfo.isAdCanScrollUp()) {
            mTitleText.setVisibility(VISIBLE);
            mBottomOptionsLayout.setVisibility(GONE);
            mTitleText.update(baseWallpaperInfo, 1, true);
            mTitleText.updateStyle();
        } else {
            mTitleText.setVisibility(GONE);
            mBottomOptionsLayout.setVisibility(VISIBLE);
            mBottomTitle.update(baseWallpaperInfo, 2, true);
        }
        mSubTitleText.setText(promotionAd.getSubTitle());
        // The background comes from the first source that exists: a bitmap handed to update, then
        // a local url, then a fixed gradient chosen by ad type.
        if (mBitmap != null) {
            mImage.setImageBitmap(mBitmap);
        } else if (!TextUtils.isEmpty(baseWallpaperInfo.getUrlLocal())) {
            NewWallpaperLoader.INSTANCE.loadWallpaper(mContext, baseWallpaperInfo.getUrlLocal(), mImage, null);
        } else {
            setDefaultBackground(promotionAd);
        }
        // The old card is removed before a new one is made, so the container never holds more than
        // one card.
        mPromotionAdCardContainer.removeAllViews();
        mCardView = null;
        // Styles 1–2 use big-image cards and 3–5 use list cards; within each, ad type 1 selects
        // the news card and 2 the goods card. Any other style or type leaves mCardView null.
        switch (promotionAd.getStyle()) {
            case 1:
            case 2:
                // Puts back the padding saved in init, which a list style bound earlier in this
                // recycled view may have set to zero.
                mPromotionAdCardContainer.setPaddingRelative(mPromotionAdCardContainer.getPaddingStart(), mCardContainerPaddingTop, mPromotionAdCardContainer.getPaddingEnd(), mCardContainerPaddingBottom);
                if (promotionAd.getAdType() == 1) {
                    mCardView = new PromotionAdCardNewsBigImage(getContext());
                } else if (promotionAd.getAdType() == 2) {
                    mCardView = new PromotionAdCardGoodsBigImage(getContext());
                }
                break;
            case 3:
            case 4:
            case 5:
                // List cards get zero top and bottom padding so they can use the full height of
                // the container.
                mPromotionAdCardContainer.setPaddingRelative(mPromotionAdCardContainer.getPaddingStart(), 0, mPromotionAdCardContainer.getPaddingEnd(), 0);
                // list cards may not grow beyond the available page height minus the top spacing
                int maxHeight = CommonUtil2.getLockScreenPageHeight(getContext());
                int reduceHeight;
                // Worked example: a page height of 2000 px, a margin of 40 px and a density of 3
                // give a reduction of 40 + 75 = 115 and a limit of 1885. When canUseAdStyle holds,
                // the base becomes the front image height and the reduction is 80.
                if (canUseAdStyle()) {
                    maxHeight = CommonUtil2.getLockFrontImageHeight(getContext());
                    reduceHeight = goodListTopMargin * 2;
                } else {
                    reduceHeight = goodListTopMargin + DimenUtil2.dp2px(getContext(), 25.0F);
                }
                int maxTotalHeight = maxHeight - reduceHeight;
                if (promotionAd.getAdType() == 1) {
                    mCardView = new PromotionAdCardNewsList(getContext());
                    ((PromotionAdCardNewsList) mCardView).setMaxTotalHeight(maxTotalHeight);
                } else if (promotionAd.getAdType() == 2) {
                    mCardView = new PromotionAdCardGoodsList(getContext());
                    ((PromotionAdCardGoodsList) mCardView).setMaxTotalHeight(maxTotalHeight);
                }
                break;
        }

        if (mCardView != null && mCardView instanceof View) {
            mPromotionAdCardContainer.setVisibility(View.VISIBLE);
            mPromotionAdCardContainer.addView((View) mCardView);
            mCardView.onBind(promotionAd);
            // Items that are not a PromotionAdItem are ignored. The bundle carries the card's
            // click type, the item's link and its position, each as a string.
            mCardView.setItemClickListener((view, position, clickType, adItem) -> {
                if (mItemOptionsListener == null || !(adItem instanceof PromotionAdItem)) {
                    return;
                }
                mItemOptionsListener.onPromotionClick(mWallpaperInfo, promotionAd, (PromotionAdItem) adItem,
                        new BundleWrapper().
                                putString("key_click_type_for_ad_sdk", String.valueOf(clickType)).
                                putString("key_click_url_for_ad_sdk", ((PromotionAdItem) adItem).getLinkUrl()).
                                putString("key_click_num_for_ad_sdk", String.valueOf(position)));
            });
        } else {
            // When no card matches this style and type, the container is hidden rather than left
            // empty.
            mPromotionAdCardContainer.setVisibility(View.GONE);
        }
    }

    public PromotionAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PromotionAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void setDefaultBackground(PromotionAd promotionAd) {
        if (promotionAd == null) {
            return;
        }
        // Ad type 2 gets one fixed gradient running from top-left to bottom-right. Every other
        // type gets the second gradient.
        if (promotionAd.getAdType() == 2) {
            mImage.setBackground(DrawableUtils.createGradientDrawable(new int[]{Color.parseColor("#A05FFA"), Color.parseColor("#FEDEE6")}, GradientDrawable.Orientation.TL_BR));
        } else {
            mImage.setBackground(DrawableUtils.createGradientDrawable(new int[]{Color.parseColor("#352CDE"), Color.parseColor("#45ACF5")}, GradientDrawable.Orientation.TL_BR));
        }
    }

    public ViewGroup getDownloadViewContainer() {
        // Only the bottom layout holds a download container. Scroll-up ads and views with no info
        // bound return null.
        if (mWallpaperInfo == null || mWallpaperInfo.isAdCanScrollUp()) {
            return null;
        }
        return mAdBottomDownloadContainer;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.vivo_magazine_promotion_ad_view_new;
    }

    public BaseWallpaperInfo getShowWallpaperInfo() {
        return mWallpaperInfo;
    }

    @Override
    protected void init(Context context) {
        NightModeUtil.resetNightMode(this);
        mRootView = findViewById(R.id.lock_screen_wallpaper_view_root);
        mImageLayout = findViewById(R.id.image_layout);
        adFrontImage = findViewById(R.id.ad_front_image);
        mImage = findViewById(R.id.front_image);
        mImageBgView = findViewById(R.id.image_bg_view);
        mContentLayout = findViewById(R.id.content_layout);
        mBottomTitle = findViewById(R.id.wallpaperBottomDescriptionTitle);
        mAdBottomDownloadContainer = findViewById(R.id.adBottomDownloadContainer);
        mBottomOptionsLayout = findViewById(R.id.bottom_options_layout);
        mTitleText = findViewById(R.id.promotion_ad_title);
        mSubTitleText = findViewById(R.id.promotion_ad_sub_title);
        mPromotionAdCardContainer = findViewById(R.id.promotion_ad_card_container);
        // Read here, before onBind changes the padding, so these fields keep the layout's own
        // values.
        mCardContainerPaddingTop = mPromotionAdCardContainer.getPaddingTop();
        mCardContainerPaddingBottom = mPromotionAdCardContainer.getPaddingBottom();
        mAdDownloadContainer = findViewById(R.id.ad_btn_container);
        mAdDownloadContainer.setVisibility(GONE);
        mAdDesLayout = findViewById(R.id.ad_detail_layout);
        mShaderView = findViewById(R.id.image_shader_view);
        ViewUtil.setEndMargin(mAdDesLayout, 0);
        mTitleText.setListener(this);
        mBottomTitle.setListener(this);
        mBorderView = findViewById(R.id.border_image);
        // Keeps the wallpaper image view from changing its scale type on its own.
        if (mImage instanceof WallpaperImageView) {
            ((WallpaperImageView) mImage).setCanUpdateScaleType(false);
        }
        MagazineUiUtils.setBlurBackground(mAdDownloadContainer, getResources().getDimensionPixelSize(R.dimen.vivo_magazine_lockscreen_view_radius), R.drawable.lockscreen_collection_bg, Color.WHITE, null);

        mSubTitleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemOptionsListener != null) {
                    // A tap on the sub-title reports click type 2 at position 0 with the ad's
                    // button link. If no ad has been bound, the link is empty, and no
                    // PromotionAdItem is ever passed.
                    mItemOptionsListener.onPromotionClick(mWallpaperInfo, mPromotionAd, null,
                            new BundleWrapper().
                                    putString("key_click_type_for_ad_sdk", "2").
                                    putString("key_click_url_for_ad_sdk", mPromotionAd == null ? "" : mPromotionAd.getButtonLinkUrl()).
                                    putString("key_click_num_for_ad_sdk", "0"));
                }
            }
        });
        ViewAlphaUtil.setTouchAlphaListeners(mSubTitleText, mAdDownloadContainer);
        mPromotionAdCardContainer.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.vivo_magazine_lock_screen_page_promotion_ad_bg_corner_radius));
        mSubTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mImageLayout.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.vivo_magazine_lock_screen_page_front_image_corner_radius));
        if (CommonUtil2.isRtl()) {
            mRootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            mTitleText.setTextDirection(View.TEXT_DIRECTION_RTL);
            mSubTitleText.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
        // Below Android 9 the margin is a fixed low value set once here. From Android 9 on,
        // resetMargin works it out again on every update.
        if (VersionUtils.isBelowAndroid9() && mPromotionAdCardContainer != null) {
            goodListTopMargin = getResources().getDimensionPixelSize(R.dimen.vivo_magazine_promotion_ad_card_margin_top_low);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mPromotionAdCardContainer.getLayoutParams();
            params.topMargin = goodListTopMargin;
            mPromotionAdCardContainer.setLayoutParams(params);
        }
        // The base init runs only after every view field of this class has been assigned.
        super.init(context);
    }

    public void loadAd(BaseWallpaperInfo baseWallpaperInfo, Bitmap bitmap, Boolean isAdBitmap, BitmapLoadCallback bitmapLoadCallback) {
        // Returns without doing anything when the views were not found or no info is given. In
        // that case the callback never fires, so the content that resetView hid stays hidden.
        if (mPromotionAdCardContainer == null || mContext == null || adFrontImage == null || baseWallpaperInfo == null) {
            return;
        }
        // The callback runs at once with the bitmap it was given; nothing is loaded here.
        adFrontImage.setVisibility(View.GONE);
        if (bitmapLoadCallback != null) {
            bitmapLoadCallback.onBitmapLoaded(baseWallpaperInfo, bitmap);
        }
    }

    @Override
    public void onDescriptionClick(BaseWallpaperInfo displayInfo, int type) {
        if (mItemOptionsListener != null) {
            mItemOptionsListener.onDescriptionClick(mWallpaperInfo, type);
        }
    }

    @Override
    public void onDestroy() {
        // Lets the current card release whatever it holds.
        if (mCardView != null) {
            mCardView.onDestroy();
        }
    }

    public void onHotZoneClicked() {
        if (mItemOptionsListener != null) {
            mItemOptionsListener.onDownload(mWallpaperInfo);
        }
    }

    @Override
    protected void onInterceptTouchChanged(boolean enable) {
        // While touches are intercepted, the whole-view click listener is removed. Otherwise a tap
        // anywhere reports a download for the current info, and nothing happens while no info is
        // bound.
        if (enable) {
            setOnClickListener(null);
        } else {
            setOnClickListener(v -> {
                if (mItemOptionsListener != null) {
                    BaseWallpaperInfo baseWallpaperInfo = mWallpaperInfo;
                    if (baseWallpaperInfo == null) {
                        return;
                    }
                    mItemOptionsListener.onDownload(baseWallpaperInfo);
                }
            });
        }
    }

    public void onRecycle() {
        super.onRecycle();
        // Destroys the card and resets the key, so the next onBind rebuilds even for the same ad.
        if (mCardView != null) {
            mCardView.onDestroy();
        }
        mAdKeyId = -1;
    }

    public void onTagClickListener(BaseWallpaperInfo baseWallpaperInfo, WallpaperTag wallpaperTag) {
    }

    public void onVisibilityChanged(boolean isShow) {
        if (mCardView != null) {
            mCardView.onVisibilityChanged(isShow);
        }
    }

    public void resetMargin() {
        super.resetMargin();
        if (mContentLayout != null) {
            // Applies the same start and end margin to the content layout on every update.
            int marginX = getContext().getResources().getDimensionPixelSize(R.dimen.vivo_magazine_lockscreen_page_wallpaper_margin_start_new);
            MarginLayoutParams params = (MarginLayoutParams) mContentLayout.getLayoutParams();
            params.setMarginStart(marginX);
            params.setMarginEnd(marginX);
            mContentLayout.setLayoutParams(params);
        }
        if (VersionUtils.isAtLeastAndroid9() && mPromotionAdCardContainer != null) {
            // The short margin goes with canUseAdStyle. That is the same condition under which
            // onBind subtracts the margin twice from the front image height.
            int id = canUseAdStyle() ? R.dimen.vivo_magazine_promotion_ad_card_margin_top_short : R.dimen.vivo_magazine_promotion_ad_card_margin_top;
            goodListTopMargin = getResources().getDimensionPixelSize(id);
            MarginLayoutParams params = (MarginLayoutParams) mPromotionAdCardContainer.getLayoutParams();
            params.topMargin = goodListTopMargin;
            mPromotionAdCardContainer.setLayoutParams(params);
        }
    }

    public void resetView() {
        // Hides the content and shows the ad front image until the loadAd callback reverses this.
        mImageBgView.setVisibility(GONE);
        mContentLayout.setVisibility(GONE);
        adFrontImage.setVisibility(VISIBLE);
        if (mWallpaperInfo != null) {
            hideOptionsView();
        }
        // The dark bottom-title style applies only when a listener exists and reports a
        // single-column layout.
        if (mBottomTitle != null && mItemOptionsListener != null && !mItemOptionsListener.isDoubleColumn()) {
            mBottomTitle.updateDarkStyle();
        }
    }

    @Override
    public void setItemClickListener(AdItemClickListener adItemClickListener) {

    }

    public void transformPage(@NonNull View page, float position) {
        super.transformPage(page, position);
        if (mCardView != null) {
            // These are exact float comparisons. Only a centred page (0) or one a full page away
            // (1 or -1) changes the card's visibility; any position in between leaves it as it
            // was.
            if (position == 0) {
                mCardView.onVisibilityChanged(true);
            } else if (Math.abs(position) == 1) {
                mCardView.onVisibilityChanged(false);
            }
        }
    }

    public void update(BaseWallpaperInfo baseWallpaperInfo, Bitmap bitmap, WallpaperItemCallback wallpaperItemCallback, int i) {
        // The fields are stored before the null check, so a null info still replaces the listener
        // and the bitmap.
        mWallpaperInfo = baseWallpaperInfo;
        mItemOptionsListener = wallpaperItemCallback;
        mBitmap = bitmap;
        if (baseWallpaperInfo == null) {
            return;
        }
        // The order matters. resetView hides the content, resetMargin sets goodListTopMargin
        // before onBind sizes the list cards, and the loadAd callback shows the content again.
        updateShader();
        resetView();
        resetMargin();
        onBind(mWallpaperInfo);
        loadAd(baseWallpaperInfo, bitmap, false, new BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(BaseWallpaperInfo baseWallpaperInfo, Bitmap bitmap) {
                mImageBgView.setVisibility(VISIBLE);
                mContentLayout.setVisibility(VISIBLE);
            }
        });
        // A tap on the root reports a download for the info passed in here, not for whatever
        // mWallpaperInfo holds later.
        mRootView.setOnClickListener(v -> {
            if (mItemOptionsListener != null) {
                mItemOptionsListener.onDownload(baseWallpaperInfo);
            }
        });
    }

    protected void updateDesLayoutAlpha(float alpha) {
        if (mOptionsLayout != null) {
            mOptionsLayout.setAlpha(alpha);
        }
        if (mAdDesLayout != null) {
            mAdDesLayout.setAlpha(alpha);
        }
        if (mAdDownloadContainer != null) {
            mAdDownloadContainer.setAlpha(alpha);
        }
        if (mImageMaskView != null) {
            mImageMaskView.setAlpha(alpha);
        }

        if (mBottomOptionsLayout != null) {
            mBottomOptionsLayout.setAlpha(alpha);
        }
        if (mShaderView != null) {
            // The shader fades the opposite way to the rest: an alpha of 0.3 gives it 0.7.
            mShaderView.setAlpha(1 - alpha);
        }
    }

    protected void updateImageAlpha(float alpha) {
        // Fades the ad card container, not the wallpaper image.
        if (mPromotionAdCardContainer != null) {
            mPromotionAdCardContainer.setAlpha(alpha);
        }
    }

    public void updateImageLayout(int margin) {
        if (mImageLayout == null) {
            return;
        }

        MarginLayoutParams imageLayoutParams = (MarginLayoutParams) mImageLayout.getLayoutParams();
        if (imageLayoutParams == null) {
            return;
        }

        // Skips setLayoutParams when the margin has not changed, which avoids a needless layout
        // pass.
        if (imageLayoutParams.topMargin == margin) {
            return;
        }

        imageLayoutParams.topMargin = margin;
        mImageLayout.setLayoutParams(imageLayoutParams);
    }
}
