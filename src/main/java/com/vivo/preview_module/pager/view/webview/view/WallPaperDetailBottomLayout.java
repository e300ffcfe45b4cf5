/*
 * Binds one ImageDetailInfo to a bottom bar holding a media account icon and name, a like button
 * with its count, and a more-menu button. onFinishInflate looks up the child views, marks the bar
 * ready and registers a LikeManager listener. updateView fills the views only once inflation is
 * done and setImageInfo has supplied data, so either call order works. Clicks go out through
 * ItemClickListener, and like changes go to FavoriteServiceWrapper as a FavoriteWallpaperParcel
 * tagged with an entrance code. The owner must call unRegisterLikeObserver to drop the listener.
 */
package com.vivo.preview_module.pager.view.webview.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.vivo.base_library.beans.FavoriteWallpaperParcel;
import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.okhttp.WallpaperTag;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LocationUtils;
import com.vivo.base_library.utils.LogUtils;
import com.vivo.base_library.utils.MagazineUiUtils;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.TextStyleUtils;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.views.CircleBorderImageView;
import com.vivo.base_library.views.LikeNumberTextView;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.view.controller.LikeAnimHelper;
import transform.DnsCacheManager;

import app.magazine.ui.MagazineThemeHelper;
import favorite2.FavoriteServiceWrapper;
import like.LikeListener;
import like.LikeManager;

public class WallPaperDetailBottomLayout extends RelativeLayout {
    private static final String TAG = "WallPaperDetailBottomLa";
    private CircleBorderImageView mMediaIcon;
    private TextView mMediaName;
    private ColorStateList mDefaultNameColors;
    private ImageView mLikeIcon;
    private LikeNumberTextView mLikeNum;
    private ImageView mMoreMenu;

    private ImageDetailInfo mImageInfo;
    /**
     * 1 means liked and 0 means not. updateView sets it from the favorite service, clicks flip it,
     * doLike forces it to 1 and like broadcasts overwrite it.
     */
    private int mLikeStatus;
    private ItemClickListener mItemClickListener;
    /**
     * Set once the child views are found; it keeps both updateView and the like observer from
     * touching null views.
     */
    private boolean mIsInit;

    private int mDetailPageFrom;
    private String mCollectionId;

    /**
     * Applies a LikeManager change only when its image id matches the image shown, so a bar
     * showing another image ignores it. It updates the status, count and icon but plays no
     * animation.
     */
    private final LikeListener mLikeObserver = favoriteBean -> {
        if (mImageInfo == null || TextUtils.isEmpty(mImageInfo.getImageId())) {
            return;
        }
        if (mIsInit && mImageInfo.getImageId().equals(favoriteBean.getImageId())) {
            mLikeStatus = favoriteBean.isLike() ? 1 : 0;
            mLikeNum.setLikeNumber(favoriteBean.getLikeNum());
            mLikeNum.setVisibility(favoriteBean.isLike() ? View.INVISIBLE : View.VISIBLE);
            mLikeIcon.setImageDrawable(getDrawable());
        }
    };

    public WallPaperDetailBottomLayout(Context context) {
        this(context,null);
    }

    public WallPaperDetailBottomLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WallPaperDetailBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mMediaIcon = findViewById(R.id.ivMediaIcon);
        mMediaName = findViewById(R.id.tvMediaName);
        // Saved so the name colour can be restored when an image with a head portrait follows one
        // that got the fixed colour.
        mDefaultNameColors = mMediaName.getTextColors();
        mLikeIcon = findViewById(R.id.wallpaper_like);
        mLikeNum = findViewById(R.id.like_num);
        mMoreMenu = findViewById(R.id.menu);
        mMediaIcon.setDrawBoarder(true);
        MagazineUiUtils.setMoreIcon(mMoreMenu);
        AccessibilityUtils.setClassNameDelegate(mMoreMenu, AccessibilityUtils.buttonClassName);
        AccessibilityUtils.setContentDescription(mMoreMenu, getContext().getResources().getString(R.string.vivo_magazine_talkback_more));

        mIsInit = true;
        updateView();

        // Registered after updateView, and it stays in LikeManager until unRegisterLikeObserver is
        // called.
        LikeManager.getInstance().addListener(mLikeObserver);
    }

    /**
     * Can be called before inflation finishes; updateView then returns early, and onFinishInflate
     * fills the views later.
     */
    public void setImageInfo(ImageDetailInfo imageInfo) {
        this.mImageInfo = imageInfo;
        updateView();
    }

    private void updateView() {
        if (mImageInfo == null || !mIsInit) {
            return;
        }

        ViewAlphaUtil.setTouchAlphaListener(mMoreMenu);

        mMediaName.setText(mImageInfo.getCpServiceName());
        TextStyleUtils.setTextGradient(getContext(), mMediaName, new int[]{0x64, 0x64, 0x64, 0x64, 0x5A, 0x5A, 0x5A});
        mLikeNum.setLikeNumber(mImageInfo.getLikeNumber());

        // A locally stored like record for this image id sets the starting state to liked.
        mLikeStatus = FavoriteServiceWrapper.INSTANCE.getLikedInfo(mImageInfo.getImageId()) != null ? 1 : 0;
        mLikeNum.setVisibility(mLikeStatus == 1 ? View.INVISIBLE : View.VISIBLE);
        mLikeIcon.setImageDrawable(getDrawable());

        ViewAlphaUtil.setTouchAlphaListener(mLikeIcon);

        // Each updateView call replaces the click listeners, and they read fields at click time. A
        // click flips the status (for example 0 to 1), hides or shows the count, reports the new
        // state and starts or cancels the animation.
        mLikeIcon.setOnClickListener(v -> {
            mLikeStatus = (mLikeStatus == 1 ? 0 : 1);
            mLikeIcon.setImageDrawable(getDrawable());
            mLikeNum.setVisibility(mLikeStatus == 1 ? View.INVISIBLE : View.VISIBLE);
            FavoriteServiceWrapper.INSTANCE.updateLikeStatus(transform(mLikeStatus == 1), "4");
            playLikeAnimation();
        });

        mMoreMenu.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onMoreMenuClick();
            }
        });

        View mediaNumberInfoView = findViewById(R.id.media_number_info);
        // The icon reports viewType 0 and the name reports 1. Both fire only while the icon is
        // visible, which is when the image has a head portrait.
        mMediaIcon.setOnClickListener(v -> {
            if (mItemClickListener != null && mMediaIcon.getVisibility() == VISIBLE) {
                mItemClickListener.onMediaClick(0);
            }
        });

        mMediaName.setOnClickListener(v -> {
            if (mItemClickListener != null && mMediaIcon.getVisibility() == VISIBLE) {
                mItemClickListener.onMediaClick(1);
            }
        });

        // Without a head portrait, the icon and its background are hidden, which makes both media
        // clicks inert, and the name gets a fixed colour. Otherwise the saved default colours
        // return and Glide loads the portrait over a placeholder.
        if (TextUtils.isEmpty(mImageInfo.getHeadPortraitLocal())) {
            mMediaIcon.setVisibility(GONE);
            findViewById(R.id.background_view).setVisibility(GONE);
            mMediaName.setTextColor(Color.parseColor("#7FFFFFFF"));
        } else {
            mMediaIcon.setVisibility(VISIBLE);
            findViewById(R.id.background_view).setVisibility(VISIBLE);
            mMediaName.setTextColor(mDefaultNameColors);
            ViewAlphaUtil.setTouchAlphaForViews(mMediaIcon, mediaNumberInfoView);
            ViewAlphaUtil.setTouchAlphaForViews(mMediaName, mediaNumberInfoView);
            mMediaIcon.setDrawBoarder(true);
            // A failure while setting up the Glide request is only logged, leaving the placeholder
            // or the previous image in place.
            try {
                Glide.with(getContext()).load(mImageInfo.getHeadPortraitLocal())
                        .placeholder(R.drawable.vivo_magazine_circle_for_media_number)
                        .transform(new CenterCrop(), new DnsCacheManager(getContext()))
                        .into(mMediaIcon);
            } catch (Exception e) {
                LogUtils.error(TAG, "updateView :e " + e);
            }
        }
    }

    // Maps the detail page source to the entrance code reported with a like
    private String convertEntrance() {
        // A non-empty collection id takes priority over the page source: with collection "abc" and
        // source 7 the result is "15", not "8-1".
        if (!TextUtils.isEmpty(mCollectionId)) {
            return "15";
        } else {
            switch (mDetailPageFrom) {
                case 7:
                    return "8-1";
                case 9:
                    return "8-2";
                case 13:
                    return "8-3";
                case 14:
                    return "8-4";
                default:
                    return "magazine_wallpaper_recommend";
            }
        }
    }

    /**
     * Joins with "|" the ids of tags that are non-null, have a name and have a non-zero id, so
     * tags with ids 3, 0 and 7 give "3|7". It returns an empty string when there is no image or no
     * tags.
     */
    public String getLabelId() {
        if (mImageInfo == null) {
            return "";
        }
        String labelIds = "";
        if (ListUtils.isEmpty(mImageInfo.getTagList()))
            return labelIds;
        for (WallpaperTag wallpaperTag : mImageInfo.getTagList()) {
            if (wallpaperTag != null && !TextUtils.isEmpty(wallpaperTag.getTagName()) && wallpaperTag.getTagId() != 0) {
                if (TextUtils.isEmpty(labelIds)) {
                    labelIds += wallpaperTag.getTagId();
                } else {
                    labelIds += "|" + wallpaperTag.getTagId();
                }
            }
        }
        return labelIds;
    }

    /**
     * Copies the shown image into the parcel the favorite service stores. The collection id falls
     * back to -1 when there is no collection bean. Requires mImageInfo to be non-null.
     */
    private FavoriteWallpaperParcel transform(boolean isLike) {
        FavoriteWallpaperParcel wallpaperBean = new FavoriteWallpaperParcel(
                mImageInfo.getFrom(),
                mImageInfo.getImageId(),
                mImageInfo.getUrlLocal(),
                mImageInfo.getTitle(),
                mImageInfo.getContent(),
                mImageInfo.getLinkUrl(),
                mImageInfo.getCpServiceName(),
                mImageInfo.getLikeNumber(), isLike, 0, 1, null, null, null, 1, null,
                mImageInfo.getHeadPortraitLocal(), null, mImageInfo.getCpServiceId(), NumberUtil.parseInt(mImageInfo.getCpId()), null, null, 2, mImageInfo.getShareLink(), "", mImageInfo.getGroupId(), Integer.valueOf(mImageInfo.getCollectionBean() != null ? mImageInfo.getCollectionBean().getId() : -1), null, 0, 0, "", mImageInfo.getAnalyzeCateList(), mImageInfo.getPassTime(), mImageInfo.getRank());
        wallpaperBean.setHostEntrance(convertEntrance());
        return wallpaperBean;
    }

    private void playLikeAnimation() {
        try {
            // Only liking plays the animation; unliking cancels any running ones in the parent.
            if (mLikeStatus == 1) {
                int[] loc = LocationUtils.getLocationOnScreen(mLikeIcon);
                int width = getResources().getDisplayMetrics().widthPixels;
                int margin = getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_like_btn_margin);
                // The animation starts at a fixed x near the trailing edge: a 1080 px screen, a 48
                // px margin and a 120 px thumb give 912. In right-to-left layouts it starts at the
                // margin instead, and y follows the like icon.
                int showX = width - margin - getResources().getDimensionPixelSize(R.dimen.vivo_magazine_preview_thumb_size);
                if (CommonUtil2.isRtl()) showX = margin;
                if (LogUtils.DEBUG) {
                    LogUtils.debug(TAG, "Click like icon, likeX=" + loc[0] + ", likeY=" + loc[1] + ", showX=" + showX + ", screenW=" + width);
                }
                // The parent must be a ViewGroup; a failed cast or location lookup is caught and
                // logged below.
                LikeAnimHelper.playWithIcons((ViewGroup) getParent(), showX, loc[1], true, true, null);
            } else {
                LikeAnimHelper.cancelAll((ViewGroup) getParent());
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "playLikeAnimation failed " + e);
        }
    }

    private Drawable getDrawable() {
        // True when the image has no like count
        boolean noLikes;
        try {
            // No image, or an empty or zero count, counts as no likes; a non-numeric count falls
            // into the catch and counts as having likes.
            noLikes = mImageInfo == null || TextUtils.isEmpty(mImageInfo.getLikeNumber()) || Integer.parseInt(mImageInfo.getLikeNumber()) == 0;
        } catch (Exception e) {
            noLikes = false;
            LogUtils.debug(TAG, "getDrawable parseInt LikeNumber error " + e);
        }
        // The theme helper picks the icon from the liked state together with whether the image has
        // likes.
        int resId = MagazineThemeHelper.getLikeIconRes(mLikeStatus == 1, noLikes);
        Drawable drawable = getContext().getResources().getDrawable(resId);
        // Auto-mirroring flips the icon in right-to-left layouts.
        drawable.setAutoMirrored(true);
        return drawable;
    }

    public void setDetailPageFrom(int detailPageFrom) {
        this.mDetailPageFrom = detailPageFrom;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * The owner must call this when the bar is discarded, because onFinishInflate registered the
     * listener with the LikeManager singleton.
     */
    public void unRegisterLikeObserver() {
        LikeManager.getInstance().removeListener(mLikeObserver);
    }

    public interface ItemClickListener {
        void onMediaClick(int viewType);

        void onMoreMenuClick();
    }

    public void setCollectionId(String collectionId) {
        this.mCollectionId = collectionId;
    }

    /**
     * Likes without toggling: an image already liked is left alone, so repeated calls send only
     * one update. Unlike a click, it plays no animation and reports a different source string.
     * Failures while building or sending the parcel are only logged.
     */
    public void doLike() {
        if (mLikeStatus == 1) {
            return;
        }

        mLikeStatus = 1;
        mLikeIcon.setImageDrawable(getDrawable());
        mLikeNum.setVisibility(mLikeStatus == 1 ? View.INVISIBLE : View.VISIBLE);

        try {
            FavoriteServiceWrapper.INSTANCE.updateLikeStatus(transform(mLikeStatus == 1), "1");
        } catch (Exception e) {
            LogUtils.error(TAG, "doLike :e " + e);
        }
    }
}
