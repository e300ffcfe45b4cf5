/*
 * Draws one lock-screen wallpaper page that carries a game ad. init looks up the child views and
 * wires listeners, resetMargin and setProgressMargin size the layout according to whether the page
 * sits inside a group, and update fills the title, description and tip, then starts loading the ad
 * image. The image, description and content stay hidden until the bitmap callback reveals them.
 * Root clicks, hot-zone clicks and description clicks all go to the WallpaperItemCallback held in
 * mItemOptionsListener, while setGameAdViewEnable decides whether the download container and the
 * text views react to touch. Most methods use the view fields that init assigns, so init has to
 * run before them.
 */
package com.vivo.base_library.views.wallpaper.itemview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.base_library.R;
import com.vivo.base_library.okhttp.WallpaperTag;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.TextStyleUtils;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.views.SafeImageView;
import com.vivo.base_library.views.round.widget.GeneralRoundFrameLayout;
import com.vivo.base_library.views.wallpaper.WallpaperImageView;
import com.vivo.base_library.views.wallpaper.locksreenpage.WallpaperItemCallback;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.service_module.ad.parcelable.AdInfo;
import app.flags.KeyValueStore;
import wallpaper.description.WallpaperDescriptionHelper;

import java.util.Arrays;

/**
 * Serves as its own description click listener, so title and description clicks come back here and
 * are forwarded with the currently bound wallpaper.
 */
public class GameAdItemView extends BaseWallPagerFrameLayout implements WallpaperDescriptionHelper.DescriptionClickListener {
    private static final String TAG = "GameAdItemView";
    /**
     * Child views found by id in init; the download container also serves as the target for
     * download clicks and accessibility ordering.
     */
    private WallpaperSegmentProgressView mSegmentProgressView;
    private FrameLayout mAdDownloadContainer;
    private TextView mGameTip;
    private SelteTroTitleView mDescriptionTitle;
    private SelteTroContentView mDescriptionContent;
    private int mPosition;
    /**
     * Layout root; in RTL locales its layout direction is forced to RTL, and update gives it a
     * click handler that triggers a download.
     */
    private ViewGroup mRootView;

    /**
     * Combines the description, hot-zone and plain click listener types so one object can fill all
     * three roles; setGameAdViewEnable only attaches it as the download container's click
     * listener.
     */
    public interface GameAdItemListener extends WallpaperDescriptionHelper.DescriptionClickListener, HotZoneClickDispatcher.HotZoneClickListener, OnClickListener {
    }

    public ViewGroup getRootView() {
        return this.mRootView;
    }

    public GameAdItemView(Context context) {
        this(context, null);
    }

    public GameAdItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameAdItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The shorter constructors all pass their defaults down to this one, so any construction setup
     * belongs here or in the superclass.
     */
    public GameAdItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Every view field is assigned before super.init is called at the end, so any base-class code
     * that runs from there already sees these references filled.
     */
    protected void init(Context context) {
        NightModeUtil.resetNightMode(this);
        this.mRootView = (ViewGroup) findViewById(R.id.lock_screen_wallpaper_view_root);
        this.adFrontImage = (SafeImageView) findViewById(R.id.ad_front_image);
        this.mImage = (SafeImageView) findViewById(R.id.front_image);
        this.mOptionsLayout = findViewById(R.id.options_layout);
        this.mImageBgView = findViewById(R.id.image_bg_view);
        this.mImageMaskView = findViewById(R.id.image_mask_view);
        this.mContentLayout = findViewById(R.id.content_layout);
        this.mImageLayout = (GeneralRoundFrameLayout) findViewById(R.id.image_layout);
        this.mGameTip = (TextView) findViewById(R.id.game_tip);
        this.mShaderView = findViewById(R.id.image_shader_view);
        this.mDescriptionContent = (SelteTroContentView) findViewById(R.id.wallpaperDescriptionView);
        this.mDescriptionTitle = (SelteTroTitleView) findViewById(R.id.wallpaperDescriptionTitle);
        this.mSegmentProgressView = (WallpaperSegmentProgressView) findViewById(R.id.wallpaperSegmentProgressView);
        this.mAdDownloadContainer = (FrameLayout) findViewById(R.id.adDownloadContainer);
        this.mBorderView = findViewById(R.id.border_image);
        TextStyleUtils.setTextStyle(getContext(), Arrays.asList(new TextView[]{this.mGameTip}), 2);
        this.mDescriptionTitle.setListener(this);
        this.mDescriptionContent.setListener(this);
        this.mImageLayout.setCornerRadius((float) getResources().getDimensionPixelSize(R.dimen.vivo_magazine_lock_screen_page_front_image_corner_radius));
        // Scale-type updates are turned off only when the front image is a WallpaperImageView;
        // other SafeImageView instances are left unchanged.
        if (this.mImage instanceof WallpaperImageView) {
            ((WallpaperImageView) this.mImage).setCanUpdateScaleType(false);
        }
        // In RTL locales the root is mirrored, and the title and description use TEXT_DIRECTION_RTL.
        if (CommonUtil2.isRtl()) {
            this.mRootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            this.mDescriptionTitle.setTextDirection(View.TEXT_DIRECTION_RTL);
            this.mDescriptionContent.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
        // Gives the download container touch feedback from the start, before setGameAdViewEnable
        // adjusts it.
        ViewAlphaUtil.setTouchAlphaListener(this.mAdDownloadContainer);
        super.init(context);
    }

    /**
     * Group items get zero start, end and top margins so the content fills the cell, while
     * standalone pages use the dimension resources. Start and end margins are used instead of left
     * and right so the spacing follows RTL mirroring.
     */
    public void resetMargin() {
        super.resetMargin();
        if (this.mContentLayout != null) {
            int imageMargin;
            int imageTopMargin;
            if (this.mIsGroupItem) {
                imageMargin = 0;
            } else {
                imageMargin = getResources().getDimensionPixelSize(R.dimen.vivo_magazine_lockscreen_page_wallpaper_margin_start_new);
            }
            if (this.mIsGroupItem) {
                imageTopMargin = 0;
            } else {
                imageTopMargin = getResources().getDimensionPixelSize(R.dimen.vivo_magazine_lock_screen_page_front_image_margin_top);
            }
            // The cast requires the parent of content_layout to supply MarginLayoutParams.
            MarginLayoutParams layoutParams = (MarginLayoutParams) this.mContentLayout.getLayoutParams();
            layoutParams.setMarginStart(imageMargin);
            layoutParams.setMarginEnd(imageMargin);
            layoutParams.topMargin = imageTopMargin;
            this.mContentLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Applies one alpha to the background, the ad front image and the main image so they fade
     * together; any missing view is skipped.
     */
    protected void updateImageAlpha(float alpha) {
        if (this.mImageBgView != null) {
            this.mImageBgView.setAlpha(alpha);
        }
        if (this.adFrontImage != null) {
            this.adFrontImage.setAlpha(alpha);
        }
        if (this.mImage != null) {
            this.mImage.setAlpha(alpha);
        }
    }

    /**
     * The listener is stored before super.update so that code reached from the base update can
     * already use it. mWallpaperInfo is set before resetView, which is why resetView always calls
     * hideOptionsView during an update.
     */
    public void update(BaseWallpaperInfo wallpaper, Bitmap coverBitmap, WallpaperItemCallback itemOptionsListener, int position) {
        this.mItemOptionsListener = itemOptionsListener;
        super.update(wallpaper, coverBitmap, itemOptionsListener, position);
        this.mWallpaperInfo = wallpaper;
        this.mPosition = position;
        // If the wallpaper is null or the title view is missing, nothing is bound, but the
        // wallpaper and position have still been recorded.
        if (wallpaper != null && this.mDescriptionTitle != null) {
            resetView();
            this.mDescriptionTitle.update(wallpaper, 1, false);
            this.mDescriptionContent.update(wallpaper, 1);
            // resetView has hidden the image, content and description; this callback makes them
            // visible again only after a bitmap arrives, so a failed load leaves the page with
            // just the background and the ad front image.
            loadAd(wallpaper, coverBitmap, Boolean.valueOf(false), new BitmapLoadCallback() {
                @Override
                public void onBitmapLoaded(BaseWallpaperInfo wallpaper, Bitmap image) {
                    GameAdItemView.this.showOptionsLayout();
                    GameAdItemView.this.mImage.setVisibility(View.VISIBLE);
                    GameAdItemView.this.mImageBgView.setVisibility(View.VISIBLE);
                    GameAdItemView.this.mDescriptionContent.setVisibility(View.VISIBLE);
                    GameAdItemView.this.mContentLayout.setVisibility(View.VISIBLE);
                }
            });
            // The lambda reads mItemOptionsListener when the click happens, so a later update with
            // a new listener takes effect, while the wallpaper passed to onDownload is the one
            // captured here.
            this.mRootView.setOnClickListener(view -> {
                WallpaperItemCallback listener = this.mItemOptionsListener;
                if (listener != null) {
                    listener.onDownload(wallpaper);
                }
            });
            // The tip is shown only for ads whose isSoldeNixAd flag is set. Its text depends on
            // whether gameId is in KeyValueStore: if present, afterTip is used, otherwise
            // beforeTip. An empty value falls back to the install-tips string, so a stored gameId
            // with an empty afterTip shows the default text.
            AdInfo adInfo = this.mWallpaperInfo.getAdInfo();
            if (adInfo != null) {
                this.mGameTip.setVisibility(adInfo.isSoldeNixAd ? View.VISIBLE : View.GONE);
                if (KeyValueStore.INSTANCE.contains(adInfo.gameId)) {
                    if (TextUtils.isEmpty(adInfo.afterTip)) {
                        this.mGameTip.setText(this.mContext.getResources().getString(R.string.vivo_magazine_appointment_game_install_tips));
                    } else {
                        this.mGameTip.setText(adInfo.afterTip);
                    }
                } else if (TextUtils.isEmpty(adInfo.beforeTip)) {
                    this.mGameTip.setText(this.mContext.getResources().getString(R.string.vivo_magazine_appointment_game_install_tips));
                } else {
                    this.mGameTip.setText(adInfo.beforeTip);
                }
            }
            setProgressMargin();
        }
    }

    /**
     * Ad-group wallpapers get a 10dp bottom margin below the description (converted to pixels),
     * and all others get 0. The options layout, shader and border are hidden for group items.
     */
    private void setProgressMargin() {
        MarginLayoutParams layoutParams = (MarginLayoutParams) this.mDescriptionContent.getLayoutParams();
        if (this.mWallpaperInfo.isAdGroupWallpaper()) {
            layoutParams.bottomMargin = DimenUtil2.dpToPx(this.mContext, 10.0f);
        } else {
            layoutParams.bottomMargin = 0;
        }
        this.mOptionsLayout.setVisibility(this.mIsGroupItem ? View.GONE : View.VISIBLE);
        this.mDescriptionContent.setLayoutParams(layoutParams);
        if (this.mShaderView != null) {
            this.mShaderView.setVisibility(this.mIsGroupItem ? View.GONE : View.VISIBLE);
        }
        if (this.mBorderView != null) {
            this.mBorderView.setVisibility(this.mIsGroupItem ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * With enable true, the container takes the listener and the container, title and description
     * all get touch-alpha feedback, and the early return leaves the text views touchable. With
     * enable false, needSetClickUI decides whether the container is disabled with no listener or
     * stays clickable with the listener. In both of those cases the title and description lose
     * their feedback and consume touches.
     */
    public void setGameAdViewEnable(GameAdItemListener listener, boolean enable, boolean needSetClickUI) {
        LogUtils2.debug(TAG, "setGameAdViewEnable: ,listener:" + listener + ",enable:" + enable + ",isAppointed:" + needSetClickUI);
        if (enable) {
            this.mAdDownloadContainer.setOnClickListener(listener);
            this.mAdDownloadContainer.setEnabled(true);
            ViewAlphaUtil.setTouchAlphaListeners(this.mAdDownloadContainer, this.mDescriptionTitle.getTitleView(), this.mDescriptionContent.getDescriptionView());
            return;
        }
        if (needSetClickUI) {
            this.mAdDownloadContainer.setOnClickListener(null);
            this.mAdDownloadContainer.setEnabled(false);
            ViewAlphaUtil.clearTouchListeners(this.mAdDownloadContainer);
        } else {
            this.mAdDownloadContainer.setOnClickListener(listener);
            this.mAdDownloadContainer.setEnabled(true);
            ViewAlphaUtil.setTouchAlphaListener(this.mAdDownloadContainer);
        }
        ViewAlphaUtil.clearTouchListeners(this.mDescriptionTitle.getTitleView(), this.mDescriptionContent.getDescriptionView());
        // Swallow all touches so the title and description are not clickable
        if (this.mDescriptionContent.getDescriptionView() != null) {
            this.mDescriptionContent.getDescriptionView().setOnTouchListener((view, event) -> true);
        }
        if (this.mDescriptionTitle.getTitleView() != null) {
            this.mDescriptionTitle.getTitleView().setOnTouchListener((view, event) -> true);
        }
    }

    /**
     * Group items never show the options layout, whatever the caller wants.
     */
    public void showOptionsLayout() {
        if (this.mOptionsLayout != null) {
            this.mOptionsLayout.setVisibility(this.mIsGroupItem ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Forwards the wallpaper bound to this view instead of the argument, so the callback always
     * gets mWallpaperInfo.
     */
    public void onDescriptionClick(BaseWallpaperInfo wallpaper, int jumpType) {
        if (this.mItemOptionsListener != null) {
            this.mItemOptionsListener.onDescriptionClick(this.mWallpaperInfo, jumpType);
        }
    }

    /**
     * Group items always hide the options. Otherwise a padding of 0 shows them, and any other
     * value such as 24 makes them INVISIBLE, which hides them but keeps their space in the layout.
     */
    public void updateDesLayoutPaddingBottom(int paddingBottom) {
        if (this.mOptionsLayout == null) {
            return;
        }
        if (this.mIsGroupItem) {
            this.mOptionsLayout.setVisibility(View.GONE);
        } else if (paddingBottom == 0) {
            this.mOptionsLayout.setVisibility(View.VISIBLE);
        } else {
            this.mOptionsLayout.setVisibility(View.INVISIBLE);
        }
    }

    protected int getLayoutResId() {
        return R.layout.magazine_game_ad_view_new;
    }

    public BaseWallpaperInfo getShowWallpaperInfo() {
        return this.mWallpaperInfo;
    }

    /**
     * The title switches to its dark style only when a listener exists and reports that night mode
     * is off. The views below are used without null checks, so init must have found them all.
     */
    public void resetView() {
        if (!(this.mDescriptionTitle == null || this.mItemOptionsListener == null || this.mItemOptionsListener.isNightMode())) {
            this.mDescriptionTitle.updateDarkStyle();
        }
        this.mImageBgView.setVisibility(View.VISIBLE);
        this.mImage.setVisibility(View.GONE);
        this.mImageMaskView.setVisibility(View.GONE);
        this.mContentLayout.setVisibility(View.GONE);
        this.mDescriptionContent.setVisibility(View.GONE);
        this.adFrontImage.setVisibility(View.VISIBLE);
        if (this.mWallpaperInfo != null) {
            hideOptionsView();
        }
    }

    public void onTagClickListener(BaseWallpaperInfo wallpaperInfo, WallpaperTag tag) {
    }

    /**
     * Layout params are written back only when the top margin actually changes; setLayoutParams
     * requests a new layout, so a repeated call with the same height costs nothing.
     */
    public void updateImageLayout(int height) {
        if (this.mImageLayout != null) {
            MarginLayoutParams layoutParams = (MarginLayoutParams) this.mImageLayout.getLayoutParams();
            if (layoutParams != null && layoutParams.topMargin != height) {
                layoutParams.topMargin = height;
                this.mImageLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * The reading order is set only while TalkBack is active: title, description, segment
     * progress, then the download container.
     */
    public void updateAccessibility(View view) {
        if (view != null && AccessibilityUtils.isTalkBackActive(this.mContext)) {
            AccessibilityUtils.setTraversalOrder(view, this.mDescriptionTitle, this.mDescriptionContent, this.mSegmentProgressView, this.mAdDownloadContainer);
        }
    }

    /**
     * Applies the same importance to all three text and progress views so screen readers include
     * or skip them as a group.
     */
    public void setDescriptionImportantForAccessibility(int accessibility) {
        this.mDescriptionTitle.setImportantForAccessibility(accessibility);
        this.mDescriptionContent.setImportantForAccessibility(accessibility);
        this.mSegmentProgressView.setImportantForAccessibility(accessibility);
    }

    /**
     * A hot-zone tap starts the same download callback as a root click, using the bound wallpaper.
     */
    public void onHotZoneClicked() {
        if (this.mItemOptionsListener != null) {
            this.mItemOptionsListener.onDownload(this.mWallpaperInfo);
        }
    }

    /**
     * Returns the same container whose click handling setGameAdViewEnable manages.
     */
    public ViewGroup getDownloadViewContainer() {
        return this.mAdDownloadContainer;
    }

    /**
     * Both progress methods delegate to the segment view's own if-need checks and do nothing when
     * the view is absent.
     */
    public void showSegmentProgressBar() {
        if (this.mSegmentProgressView != null) {
            this.mSegmentProgressView.showWallpaperSegmentProgressBarIfNeed();
        }
    }

    public void hideSegmentProgressBar() {
        if (this.mSegmentProgressView != null) {
            this.mSegmentProgressView.hideWallpaperSegmentProgressBarIfNeed();
        }
    }

    /**
     * Removes the container from the layout; no method in this class makes it visible again.
     */
    public void hideGameAdBtnVisible() {
        this.mAdDownloadContainer.setVisibility(View.GONE);
    }
}
