/*
 * Renders one lock-screen wallpaper page inside a ViewPager2: the card image with its scrim and
 * shader, a title, action buttons, an optional clock, and two special pages chosen by
 * wallpaperType (3 shows a swipe guide, 4 shows a vertical loading label). A host calls update()
 * with the info, an optional bitmap, a WallpaperItemCallback and the adapter position. update()
 * hands off to showNormalWallPaper, which resets every toggled view, loads or sets the image,
 * refreshes the content and starts the fade-in. Clicks and image gestures are gated on the stored
 * info and callback and then forwarded to that callback. transformPage runs on each scroll frame:
 * it sizes the guide line, places the loading tip and records mMoveDistance, which canLoadMore
 * compares with a 60 dp threshold, while the guide text's tag is what canSwitchRecommend checks.
 */
package com.vivo.base_library.views.wallpaper.locksreenpage;

import android.animation.ValueAnimator;
import android.annotation.NonNull;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.R;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.ClickDebounceUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.TextStyleUtils;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.views.SafeImageView;
import com.vivo.base_library.views.wallpaper.WallpaperImageView;
import com.vivo.base_library.views.wallpaper.itemview.BaseWallPagerFrameLayout;
import com.vivo.magazine.BaseWallpaperInfo;

/**
 * Page view for the lock-screen wallpaper pager; it is also the click listener for the title and
 * for every action button, so all taps meet in onClick.
 */
public class LockScreenWallpaperItemView extends BaseWallPagerFrameLayout implements View.OnClickListener {
    private static final String TAG = "LockScreenWallpaperView";

    /**
     * Load-more threshold in pixels, converted once from 60 dp when the field initializer runs
     * after the super constructor; canLoadMore compares mMoveDistance against it.
     */
    private int mLoadMorDistance = DimenUtil2.dp2px(getContext(), 60F);

    /**
     * Root view produced by inflating the clock ViewStub; it stays null until initLockscreenClock
     * first runs, and that null check decides between inflating and simply showing the clock
     * again.
     */
    private View mLockscreenClockStub;

    private View mButtonLayout;
    /**
     * Adapter position from the last update call; startEnterAnim compares it with the callback's
     * current position to decide whether this page fades in.
     */
    private int mPosition;
    private LockScreenLikeView<BaseWallpaperInfo> mLikeView;
    private LockScreenTitleView<BaseWallpaperInfo> mTitleView;
    private LockScreenDisLikeView<BaseWallpaperInfo> mDisLikeView;
    private LockScreenSubscribeView mSubscribeView;
    private ImageView mMoreMenu;
    private ViewGroup mRootView;

    private LockScreenSetWallpaperView mSetWallpaperView;

    //添加锁屏时钟，区分桌面
    private LockScreenClockView mLockScreenClockView;
    /**
     * Inflated lazily from the switch_recommend_tip stub for wallpaperType 3 pages and null before
     * that; mSwitchLayout, mSwitchLine and mSwitchGuideTip below are its children and are null
     * until it exists.
     */
    private View switchGuideView;//上下滑时候的view


    private View mSwitchLayout;
    private View mSwitchLine;
    private TextView mSwitchGuideTip;

    /**
     * Inflated from the progress_tip stub on the first wallpaperType 4 page; isLoadingTipShowing
     * reports its visibility, and mProgressLayout and mProgressTv are looked up inside it right
     * after inflation.
     */
    private View mProgressTip;
    private LinearLayout mProgressLayout;
    private TextView mProgressTv;

    // 滑动距离系数
    public static final float MOVE_FACTOR = 0.85f;
    /**
     * Fade-in animator. It is not cleared when it finishes, so it stays non-null until
     * stopEnterAnim runs, and while it is non-null startEnterAnim treats the fade as already
     * playing and does not replay it.
     */
    private ValueAnimator mEnterAnimator;

    /**
     * When false, startEnterAnim skips the fade and shows the root fully opaque, and a running
     * animator stops writing alpha; it is volatile, so every animation frame rereads it.
     */
    private volatile boolean mIsCanShowStartAnimation = true;

    /**
     * Returns the inner root layout instead of the top of the window hierarchy that
     * View.getRootView normally gives; it is null until init has run.
     */
    @Override
    public ViewGroup getRootView() {
        return mRootView;
    }

    /**
     * 当前页滑动距离，用于判断是否加载更多
     */
    private float mMoveDistance;

    public LockScreenWallpaperItemView(Context context) {
        this(context, null);
    }

    public LockScreenWallpaperItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockScreenWallpaperItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The shorter constructors all delegate here, passing null attributes and zero style values
     * where they have none.
     */
    public LockScreenWallpaperItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Announces the like state through accessibility after a like tap. It picks the liked or
     * unliked template and formats the like count into it; a null info announces nothing.
     */
    private void announcementDirect(BaseWallpaperInfo baseWallpaperInfo) {
        if (baseWallpaperInfo == null) {
            return;
        }
        String tip;
        if (baseWallpaperInfo.isLiked()) {
            tip = String.format(getResources().getString(R.string.vivo_magazine_talkback_img_like), baseWallpaperInfo.getLikeNumber());

        } else {
            tip = String.format(getResources().getString(R.string.vivo_magazine_talkback_img_unlike), baseWallpaperInfo.getLikeNumber());
        }
        AccessibilityUtils.sendAccessibilityAnnouncement(mContext, tip);
    }

    /**
     * An item counts as local if it is a custom online wallpaper, or if it is flagged local and
     * has an empty groupId. Local items get no action buttons, no options layout and no long-press
     * or double-tap handling; null info counts as not local.
     */
    private boolean isLocalWallpaper() {
        if (mWallpaperInfo != null && mWallpaperInfo.isCustomOnlineWallpaper()) {
            return true;
        }
        if (mWallpaperInfo != null && mWallpaperInfo.isLocalWallpaper() && TextUtils.isEmpty(mWallpaperInfo.groupId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Chooses one of four presentations: a regular wallpaper when getUrlLocal is non-empty,
     * otherwise a switch-preview guide (type 3 with shouldHideClock), a loading tip (type 4), or
     * the system wallpaper. resetView runs first so views shown for an item previously bound to
     * this reused view are hidden again.
     */
    private void showNormalWallPaper(BaseWallpaperInfo baseWallpaperInfo, Bitmap bitmap) {
        resetView();
        updateShader();
        // Lets the image recompute its scale type only in double-column mode; in single-column
        // mode or with no callback it is not changed here.
        if (mImage instanceof WallpaperImageView && mItemOptionsListener != null) {
            ((WallpaperImageView) mImage).setCanUpdateScaleType(mItemOptionsListener.isDoubleColumn());
        }
        if (!TextUtils.isEmpty(baseWallpaperInfo.getUrlLocal())) {
            // With no ready bitmap, the loader decodes at display size: the cached screen width
            // minus the start margin on both sides, and the lock-screen page height. For example,
            // a 1080 px screen with a 48 px margin gives a target width of 984 px.
            if (bitmap == null) {
                //用显示大小来加载
                Context context = AppContextHolder.getApplication();
                if (context != null) {
                    int width = CommonUtil2.getCachedScreenWidth() - getResources().getDimensionPixelSize(R.dimen.vivo_magazine_lockscreen_page_wallpaper_margin_start) * 2;
                    int height = CommonUtil2.getLockScreenPageHeight(getContext());
                    // The clock is inflated only in single-column mode and before the loader call,
                    // because mLockScreenClockView is passed to the loader. In double-column mode
                    // that field is passed as it stands, which may be null.
                    if (mItemOptionsListener != null && !mItemOptionsListener.isDoubleColumn()) {
                        //展示时钟
                        initLockscreenClock();
                    }
                    // Recall wallpapers get null in place of the mask view, so the loader applies
                    // no scrim to them.
                    NewWallpaperLoader.INSTANCE.loadCardStyleWallpaper(getContext(), baseWallpaperInfo, mImage, baseWallpaperInfo.isRecallWallpaper() ? null : mImageMaskView, width, height, mLockScreenClockView);
                }
            } else {
                // A supplied bitmap is shown directly and its scrim drawable is computed from that
                // same bitmap; recall wallpapers again skip the scrim.
                mImage.setImageBitmap(bitmap);
                if (!baseWallpaperInfo.isRecallWallpaper()) {
                    mImageMaskView.setBackground(NewWallpaperLoader.INSTANCE.getScrimDrawable(bitmap, getContext()));
                }
            }
            // When called from update, mWallpaperInfo is already the same object as
            // baseWallpaperInfo.
            updateContent(mWallpaperInfo);
            //进入动画
            startEnterAnim();
            // updateContent already sets this info for non-local items; repeating it here also
            // gives local items their info, while updateContent keeps those views invisible.
            mSubscribeView.setWallpaperInfo(baseWallpaperInfo);
            mSetWallpaperView.setWallpaperInfo(baseWallpaperInfo);
        } else {
            //3: 开关预览壁纸
            if (baseWallpaperInfo.wallpaperType == 3 && mItemOptionsListener != null && mItemOptionsListener.shouldHideClock()) {
                // The guide is inflated once and then reused. It starts at alpha 0 and
                // transformPage raises the alpha as the user swipes, and its layout direction is
                // forced to left-to-right even when the root is mirrored.
                startEnterAnim();
                try {
                    if (switchGuideView == null) {
                        ViewStub guideStub = (ViewStub) findViewById(R.id.switch_recommend_tip);
                        switchGuideView = guideStub.inflate();
                        switchGuideView.setAlpha(0f);
                        switchGuideView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                        mSwitchLayout = switchGuideView.findViewById(R.id.tip_icon_layout);
                        mSwitchLine = switchGuideView.findViewById(R.id.tip_line);
                        mSwitchGuideTip = switchGuideView.findViewById(R.id.tip_text);
                        updateSwitchTip(R.string.vivo_magazine_image_detail_slide_tip);
                        TextStyleUtils.applyTextStyle(getContext(), mSwitchGuideTip, 3);
                    } else {
                        // On reuse only the alpha and visibility are reset, because resetView hid
                        // the guide with GONE.
                        switchGuideView.setAlpha(0f);
                        switchGuideView.setVisibility(VISIBLE);
                    }
                } catch (Exception e) {
                    // A missing stub or a wrong view type is logged, and the page carries on
                    // without the guide.
                    LogUtils2.errorWithThrowable(TAG, "addGuide error", e);
                }

                // Hides a clock inflated for an earlier item bound to this view, since the preview
                // page asks for the clock to be hidden.
                if (mLockScreenClockView != null) {
                    //隐藏锁屏时钟
                    mLockScreenClockView.setVisibility(GONE);
                }
            } else if (baseWallpaperInfo.wallpaperType == 4) {
                //4: 加载提示
                startEnterAnim();
                // Loading pages get a translucent white image background instead of a wallpaper.
                mImageBgView.setBackgroundColor(Color.parseColor("#5BFFFFFF"));
                try {
                    // The stub is inflated only once, and this block is skipped afterwards. After
                    // resetView hides the tip, it stays hidden until showLoadingTip makes it
                    // visible again.
                    if (mProgressTip == null) {
                        ViewStub progressStub = (ViewStub) findViewById(R.id.progress_tip);
                        mProgressTip = progressStub.inflate();
                        mProgressLayout = findViewById(R.id.progress_layout);
                        mProgressLayout.setVisibility(VISIBLE);
                        mProgressTv = findViewById(R.id.progress_tv);
                        TextStyleUtils.applyTextStyle(getContext(), mProgressTv, 3);

                        // Puts each character of the loading text on its own line so it reads
                        // vertically. A three-character text "abc" becomes a, newline, b, newline,
                        // c, with no trailing newline.
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        String mProgressToastMsg = getContext().getResources().getString(R.string.magazine_loading);
                        for (int i = 0; i < mProgressToastMsg.length(); i++) {
                            char c = mProgressToastMsg.charAt(i);
                            builder.append(c);//要显示的数据是c
                            if (i != mProgressToastMsg.length() - 1) {
                                builder.append("\n");//不是最后一个，那么加上换行符
                            }
                        }
                        mProgressTv.setText(builder);
                    }
                } catch (Exception e) {
                    LogUtils2.errorWithThrowable(TAG, "addProgress error", e);
                }

            } else {
                // Any other item without a local URL falls back to the system wallpaper; nothing
                // is shown if no application context is registered.
                if (AppContextHolder.getApplication() != null) {
                    showSystemWallpaper();
                }
            }

        }
    }

    /**
     * Shows the device's current wallpaper with no title, no like button and no options layout.
     */
    private void showSystemWallpaper() {
        mLikeView.setVisibility(GONE);
        NewWallpaperLoader.INSTANCE.loadSystemWallpaper(getContext(), mImage);
        //清空标题
        mTitleView.updateTitle(null);
        hideOptionsView();
    }

    @Override
    public View getButtonLayout() {
        return mButtonLayout;
    }

    @Override
    public View getClockView() {
        return mLockScreenClockView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.magazine_locksreen_page_wallpaper_view;
    }

    public LockScreenLikeView<BaseWallpaperInfo> getLikeView() {
        return mLikeView;
    }

    /**
     * Pixels the loading page has moved, as last computed by transformPage; it is zero when the
     * page is centred and is only updated on type 4 pages.
     */
    public float getMoveDistance() {
        return mMoveDistance;
    }

    @Override
    public View getTitleView() {
        // Unwraps the inner title view, or returns null before init has found the wrapper.
        if (mTitleView != null) {
            return mTitleView.getTitleView();
        }
        return null;
    }

    @Override
    public BaseWallpaperInfo getShowWallpaperInfo() {
        return mWallpaperInfo;
    }

    /**
     * Uses INVISIBLE rather than GONE so the hidden views keep their space and the card layout
     * does not shift.
     */
    @Override
    public void hideContentView() {
        if (mImageMaskView != null) {
            mImageMaskView.setVisibility(View.INVISIBLE);
        }
        if (mButtonLayout != null) {
            mButtonLayout.setVisibility(View.INVISIBLE);
        }
        if (mTitleView != null) {
            mTitleView.setVisibility(View.INVISIBLE);
        }
        if (mLockScreenClockView != null) {
            mLockScreenClockView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void hideOptionsView() {
        if (mOptionsLayout != null) {
            mOptionsLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds child views from the inflated layout; the image, its container, background, mask,
     * shader and border fields are looked up before super.init runs, and the action views after
     * it.
     */
    @Override
    protected void init(Context context) {
        mRootView = findViewById(R.id.lock_screen_wallpaper_view_root);
        mImage = findViewById(R.id.front_image);
        mImageLayout = findViewById(R.id.image_layout);
        adFrontImage = findViewById(R.id.ad_front_image);
        mImageLayout.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.vivo_magazine_lock_screen_page_front_image_corner_radius));
        mImageBgView = findViewById(R.id.image_bg_view);
        mImageMaskView = findViewById(R.id.image_mask_view);
        mDisLikeView = findViewById(R.id.dislike_view);
        mTitleView = findViewById(R.id.title_view);
        mButtonLayout = findViewById(R.id.button_layout);
        mTitleView.setOnClickListener(this);
        mShaderView = findViewById(R.id.image_shader_view);
        mBorderView = findViewById(R.id.border_image);

        super.init(context);

        if (mImage instanceof WallpaperImageView) {
            ((WallpaperImageView) mImage).setListener(aBoolean -> {
                if (!aBoolean) {
                    mImage.setBackground(null);
                }
                int visibility = aBoolean ? View.GONE : View.VISIBLE;
                if (mImageMaskView.getVisibility() != visibility) {
                    mImageMaskView.setVisibility(visibility);
                }
            });
        }
        mImage.setViewClickListener(new SafeImageView.OnViewClickListener() {
            // A long press on a non-local item that has a local URL forwards to onFavoriteChanged
            // with true; other items ignore it.
            @Override
            public void onLongPress(MotionEvent e) {
                //只有壁纸item资源才能响应
                if (mItemOptionsListener != null && mWallpaperInfo != null && !TextUtils.isEmpty(
                        mWallpaperInfo.getUrlLocal())
                        && !isLocalWallpaper()) {
                    mItemOptionsListener.onFavoriteChanged(mWallpaperInfo, true);
                }
            }

            @Override
            public void onDoubleTap(MotionEvent event) {
                //只有壁纸资源才能响应
                if (mItemOptionsListener != null && mWallpaperInfo != null && !TextUtils.isEmpty(mWallpaperInfo.getUrlLocal())
                        && !isLocalWallpaper() && event != null) {
                    int spacing = getContext().getResources().getDimensionPixelSize(R.dimen.vivo_magazine_lockscreen_page_wallpaper_margin_start);
                    if (event.getRawX() > spacing && event.getRawX() < CommonUtil2.getCachedScreenWidth() - spacing) {
                        int screenWidth = CommonUtil2.getCachedScreenWidth();
                        int[] location = new int[2];
                        mImage.getLocationOnScreen(location);
                        int startX = location[0];
                        int endX = location[0] + mImage.getWidth();
                        if (startX >= 0 && endX <= screenWidth) {
                            float rowX = event.getRawX();
                            float rowY = event.getRawY();
                            //必须是ViewPager2的parent，否则不准
                            ViewGroup parent = (ViewGroup) mImage.getParent();
                            while (parent != null && !(parent instanceof ViewPager2)) {
                                parent = (ViewGroup) parent.getParent();
                            }
                            if (parent != null) {
                                int[] parentLocation = new int[2];
                                parent.getLocationOnScreen(parentLocation);
                                //换算成相对ViewPager2的坐标
                                rowX = rowX - parentLocation[0];
                                rowY = rowY - parentLocation[1];
                                mItemOptionsListener.onPageScrolled(mWallpaperInfo, true, rowX, rowY);
                            } else {
                                mItemOptionsListener.onPageScrolled(mWallpaperInfo, true, rowX, rowY);
                            }
                        }

                    }
                }
            }

            @Override
            public void onSingleTap(MotionEvent event) {
                //只有壁纸item资源才能响应
                if (event != null && mItemOptionsListener != null && mWallpaperInfo != null && (!TextUtils.isEmpty(
                        mWallpaperInfo.getUrlLocal()) || mWallpaperInfo.keyId == -1) && !ClickDebounceUtils.isRapidClickC()) {
                    int spacing = getContext().getResources().getDimensionPixelSize(R.dimen.vivo_magazine_lockscreen_page_wallpaper_margin_start_new);
                    if (event.getRawX() > spacing && event.getRawX() < CommonUtil2.getCachedScreenWidth() - spacing) {
                        mItemOptionsListener.onImageBound(mWallpaperInfo, mImage);
                    }
                }
            }
        });

        mMoreMenu = findViewById(R.id.more_menu);
        AccessibilityUtils.setContentDescription(mMoreMenu,
                getResources().getString(R.string.magazine_menu_item_share_more));
        mOptionsLayout = findViewById(R.id.options_layout);

        mSubscribeView = findViewById(R.id.subscribe);
        mSubscribeView.setSceneBigCard(true);
        mSubscribeView.setOnClickListener(this);
        // Restyles the dislike view with the inverse of the subscribed flag each time the
        // subscribe state changes.
        mSubscribeView.setStateChangeCallBack(isSubscribed -> {
            if (mDisLikeView != null) {
                mDisLikeView.updateStyle(!isSubscribed);
            }
        });
        mSetWallpaperView = findViewById(R.id.setWallpaper);
        mLikeView = findViewById(R.id.like_view);
        mLikeView.setOnClickListener(this);
        mMoreMenu.setOnClickListener(this);
        mDisLikeView = findViewById(R.id.dislike_view);
        mSetWallpaperView.setOnClickListener(this);
        mDisLikeView.setOnClickListener(this);

        NightModeUtil.resetNightModeAll(mLikeView, mSubscribeView, mImageMaskView, mSetWallpaperView, mDisLikeView, mImageBgView);

        ViewAlphaUtil.setTouchAlphaListeners(mSubscribeView, mLikeView, mMoreMenu, mDisLikeView, mSetWallpaperView);
        // In right-to-left locales the whole root is mirrored; the switch guide resets its own
        // direction to left-to-right when it is inflated.
        if (CommonUtil2.isRtl()) {
            //设置布局反向
            mRootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    /**
     * Inflates the clock stub on first use and updates the time display at once; later calls only
     * make the clock visible again. An inflation error is logged and can leave the clock fields
     * null.
     */
    public void initLockscreenClock() {
        try {
            //初始化时钟view
            if (mLockscreenClockStub == null) {
                ViewStub clock = findViewById(R.id.lockscreen_clock_stub);
                mLockscreenClockStub = clock.inflate();
                LockScreenClockView clockView = mLockscreenClockStub.findViewById(R.id.lockscreen_clock);
                mLockScreenClockView = clockView;
                clockView.updateTimeDisplay();
            } else {
                mLockScreenClockView.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, e.toString());
        }
    }

    /**
     * 加载提示是否显示
     */
    public boolean isLoadingTipShowing() {
        // Reports false until the loading stub has been inflated, and after that follows its
        // visibility.
        return mProgressTip != null && mProgressTip.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View view) {
        // Every button click is dropped when there is no callback or info, when the item has no
        // local URL, or when ClickDebounceUtils reports a rapid click.
        if (mItemOptionsListener == null || mWallpaperInfo == null || TextUtils.isEmpty(
                mWallpaperInfo.getUrlLocal())
                || ClickDebounceUtils.isRapidClickC()) {
            return;
        }
        // The view id selects the callback: more_menu calls onFavoriteChanged with false,
        // dislike_view calls onLike except for subscribed items, and setWallpaper calls onDislike.
        int id = view.getId();
        if (id == R.id.more_menu) {
            mItemOptionsListener.onFavoriteChanged(mWallpaperInfo, false);
        } else if (id == R.id.dislike_view) {
            if (mWallpaperInfo.isSubscribed()) {
                return;
            }
            mItemOptionsListener.onLike(mWallpaperInfo);
        } else if (id == R.id.setWallpaper) {
            mItemOptionsListener.onDislike(mWallpaperInfo);
        } else if (id == R.id.subscribe) {
            // Subscribe and like taps only act while the options layout is nearly opaque (alpha
            // above 0.9), so taps while it is fading during a swipe do nothing.
            if (mOptionsLayout.getAlpha() > 0.9) {
                mItemOptionsListener.onBackgroundReady(mWallpaperInfo, mImage != null ? mImage.getDrawable() : null);
            }
        } else if (id == R.id.title_view) {
            // Title taps go to onPageSelected for collections, to onApply when the content may
            // show a link, and to onImageBound otherwise.
            if (mWallpaperInfo.isCollectionWallpaper()) {
                mItemOptionsListener.onPageSelected(mWallpaperInfo);
            } else if (mWallpaperInfo.canShowLinkInContent()) {
                mItemOptionsListener.onApply(mWallpaperInfo);
            } else {
                mItemOptionsListener.onImageBound(mWallpaperInfo, mImage);
            }
        } else if (id == R.id.like_view) {
            LogUtils2.infoRomDev(TAG, "like click");
            if (mOptionsLayout.getAlpha() > 0.9) {
                // The callback handed to showAnim receives the info, the like flag and the
                // coordinates, forwards them to onPageScrolled, and then announces the new like
                // state.
                mLikeView.showAnim((wallpaperInfo, liked, x, y) -> {
                    mItemOptionsListener.onPageScrolled((BaseWallpaperInfo) wallpaperInfo, liked, x, y);
                    announcementDirect((BaseWallpaperInfo) wallpaperInfo);
                });
            }
        }
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // Cancels the loader task keyed by this image view and URL; items without a local URL skip
        // the call.
        if (mWallpaperInfo != null && !TextUtils.isEmpty(mWallpaperInfo.getUrlLocal())) {
            NewWallpaperLoader.INSTANCE.cancelTaskOnRecycle(mImage, mWallpaperInfo.getUrlLocal());
        }
    }

    /**
     * 重置显示情况，所有地方隐藏的ui都加在这里
     */
    public void resetView() {
        // The like button, more menu and dislike view use GONE, while subscribe and set-wallpaper
        // use INVISIBLE so they keep their space.
        mLikeView.setVisibility(GONE);
        mSubscribeView.setVisibility(INVISIBLE);
        mSetWallpaperView.setVisibility(INVISIBLE);
        mMoreMenu.setVisibility(View.GONE);
        mDisLikeView.setVisibility(GONE);
        mTitleView.updateTitle(null);
        adFrontImage.setVisibility(GONE);
        // The options layout is hidden here only for local items; for other items
        // updateDesLayoutPaddingBottom decides its visibility.
        if (mWallpaperInfo != null && isLocalWallpaper()) {
            //本地壁纸
            hideOptionsView();
        }
        if (switchGuideView != null) {
            switchGuideView.setVisibility(View.GONE);
        }
        if (mProgressTip != null) {
            mProgressTip.setVisibility(View.GONE);
        }
    }

    public void setImageDrawable(Drawable drawable) {
        if (mImage != null) {
            mImage.setImageDrawable(drawable);
        }
    }

    public void setImageScaleType() {
        // Locks the image to CENTER_CROP and stops WallpaperImageView from changing the scale type
        // later; for other image classes nothing happens.
        if (mImage instanceof WallpaperImageView) {
            ((WallpaperImageView) mImage).setCanUpdateScaleType(false);
            mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public void setScrimDrawable(Drawable drawable) {
        if (mImageMaskView != null) {
            mImageMaskView.setBackground(drawable);
        }
    }

    @Override
    public void showFirstImage(Bitmap bitmap) {
        super.showFirstImage(bitmap);
        // After the base class shows the first image, recall wallpapers get a transparent scrim,
        // in line with showNormalWallPaper skipping the scrim for them.
        if (mWallpaperInfo != null && mWallpaperInfo.isRecallWallpaper() && mImageMaskView != null) {
            mImageMaskView.setBackgroundColor(Color.TRANSPARENT);
        }
    }


    /**
     * 显示加载提示
     */
    public void showLoadingTip() {
        if (mProgressTip != null) {
            mProgressTip.setVisibility(View.VISIBLE);
        }
    }

    public void stopEnterAnim() {
        // Cancelling and clearing the animator lets the next startEnterAnim build a fresh one.
        // Alpha is then forced to 1, because a cancel can leave the root part-way through the
        // fade.
        if (mEnterAnimator != null) {
            mEnterAnimator.cancel();
            mEnterAnimator = null;
        }
        mRootView.setAlpha(1);
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        super.transformPage(page, position);
        // For a switch preview, lastMoveDistance is the screen width times (1 - position), and
        // widthPer is that times 0.85 divided by 56 dp, capped at 1. With a 1080 px screen and 56
        // dp = 168 px, position 0.9 gives 108 px and 108*0.85/168 ≈ 0.55, so the guide is about
        // half visible with the slide text. At 1 the text switches to the preview tip.
        if ((mSwitchLine != null) && mWallpaperInfo != null && mWallpaperInfo.wallpaperType == 3) {
            //这里只处理开关壁纸
            float lastMoveDistance = CommonUtil2.getCachedScreenWidth() * (1 - position);
            float cell = DimenUtil2.dp2px(getContext(), 56F);
            float widthPer = Math.abs(lastMoveDistance * MOVE_FACTOR / cell);
            if (widthPer > 1) {
                widthPer = 1;
            }
            updateSwitchTip(widthPer >= 1 ? R.string.vivo_magazine_lockscreen_switch_preview_tip : R.string.vivo_magazine_image_detail_slide_tip);
            switchGuideView.setAlpha(widthPer);
            // The line width is the distance left after 56 dp / 0.85, clamped to 0..75 dp. With 56
            // dp = 168 px, 168/0.85 ≈ 198 px, so a 300 px distance gives a 102 px line.
            int end = (int) (lastMoveDistance - cell / MOVE_FACTOR);
            if (end < 0) {
                end = 0;
            } else if (end > DimenUtil2.dp2px(getContext(), 75F)) {
                end = DimenUtil2.dp2px(getContext(), 75F);
            }
            try {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSwitchLine.getLayoutParams();
                lp.width = end;
                lp.leftMargin = DimenUtil2.dp2px(getContext(), 1F);
                mSwitchLine.setLayoutParams(lp);

                // The icon layout is the line width plus 16 dp, but never narrower than 20 dp, so
                // the icon keeps room even when the line width is 0.
                int layoutEnd = Math.max(end + DimenUtil2.dp2px(getContext(), 16F), DimenUtil2.dp2px(getContext(), 20F));
                ViewGroup.LayoutParams layoutParams = mSwitchLayout.getLayoutParams();
                layoutParams.width = layoutEnd;
                mSwitchLayout.setLayoutParams(layoutParams);
            } catch (Exception e) {
                LogUtils2.debug(TAG, "update Line width failed ");

            }
        } else if (mWallpaperInfo != null && mWallpaperInfo.wallpaperType == 4 && Math.abs(position) <= 1) {
            // On a loading page, mMoveDistance is the screen width times (1 - |position|). With a
            // 1080 px screen at position -0.9 it is 108 px; position 0, where the formula would
            // give the full width, is forced to 0.
            if (position == 0) {
                mMoveDistance = 0f;
            } else {
                mMoveDistance = CommonUtil2.getCachedScreenWidth() * (1 - Math.abs(position));
            }
            try {
                if (mProgressTip != null && mProgressLayout != null) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mProgressLayout.getLayoutParams();
                    // Once a side margin is set, every later frame returns here, so the side
                    // chosen on the first off-centre frame sticks; this method never clears the
                    // margins.
                    if (lp.getMarginEnd() > 0 || lp.getMarginStart() > 0) {
                        return;
                    }
                    // A negative position puts the tip on the right and a positive one on the
                    // left. In RTL, start and end swap, so the 22 dp margin still falls between
                    // the tip and the screen edge it sits against.
                    if (position < 0 && position > -1 && lp.gravity != (Gravity.CENTER_VERTICAL | Gravity.RIGHT)) {
                        // 左滑动 进度条在右侧
                        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                        if (CommonUtil2.isRtl()) {
                            lp.setMarginStart(DimenUtil2.dp2px(getContext(), 22F));
                        } else {
                            lp.setMarginEnd(DimenUtil2.dp2px(getContext(), 22F));
                        }
                        mProgressLayout.setLayoutParams(lp);
                    } else if (position < 1 && position > 0 && lp.gravity != (Gravity.CENTER_VERTICAL | Gravity.LEFT)) {
                        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                        if (CommonUtil2.isRtl()) {

                            lp.setMarginEnd(DimenUtil2.dp2px(getContext(), 22F));
                        } else {
                            lp.setMarginStart(DimenUtil2.dp2px(getContext(), 22F));

                        }
                        mProgressLayout.setLayoutParams(lp);
                    }
                }
            } catch (Exception e) {
                LogUtils2.errorWithThrowable(TAG, "addProgress error", e);
            }
        }
    }

    @Override
    public void update(BaseWallpaperInfo baseWallpaperInfo, Bitmap bitmap, WallpaperItemCallback wallpaperItemCallback, int position) {
        LogUtils2.debug(TAG, "updateWallpaperInfo " + baseWallpaperInfo);
        // Callback, info and position are stored before any early exit, so they are kept even when
        // views are missing. A null info hides the whole root and stops there.
        mItemOptionsListener = wallpaperItemCallback;
        mWallpaperInfo = baseWallpaperInfo;
        mPosition = position;
        if (mImage == null || mContext == null || adFrontImage == null) {
            return;
        }
        //设置visible
        mRootView.setVisibility(baseWallpaperInfo != null ? VISIBLE : GONE);
        if (baseWallpaperInfo == null) {
            return;
        }
        showNormalWallPaper(baseWallpaperInfo, bitmap);

    }

    /**
     * 进入动画
     */
    private void startEnterAnim() {
        // Without an application context, neither the fade nor the background visibility is
        // touched.
        if (AppContextHolder.getApplication() == null) {
            return;
        }
        if (!mIsCanShowStartAnimation) {
            mImageBgView.setVisibility(VISIBLE);
            mRootView.setAlpha(1);
            return;
        }
        // The fade plays only when titles are shown and the current position is known and differs
        // from this page's position. Otherwise the page appears at once, and any fade left running
        // is stopped.
        Integer currentPosition = null;
        if (mItemOptionsListener != null) {
            currentPosition = mItemOptionsListener.getCurrentPosition();
        }
        boolean show = true;
        if (mItemOptionsListener != null) {
            show = mItemOptionsListener.shouldShowTitle();
        }
        LogUtils2.debug(TAG, "startEnterAnim: " + ",currentPosition:" + currentPosition + ",mPosition:" + mPosition);

        boolean needAnim = (show && currentPosition != null && currentPosition != mPosition);
        if (!needAnim) {
            stopEnterAnim();
            mImageBgView.setVisibility(VISIBLE);
            return;
        }
        //动画已经开始播放了
        if (mEnterAnimator != null) {
            mImageBgView.setVisibility(VISIBLE);
            return;
        }
        //新建动画
        mRootView.setAlpha(0);
        mImageBgView.setVisibility(VISIBLE);
        mEnterAnimator = ValueAnimator.ofFloat(0.0f, 1);
        mEnterAnimator.setDuration(500);
        mEnterAnimator.setInterpolator(new PathInterpolator(0.16F, 0.17F, 0.13F, 1));
        mEnterAnimator.addUpdateListener(animation -> {
            float v = (float) animation.getAnimatedValue();
            // The flag is rechecked on every frame, so clearing it mid-fade freezes the alpha
            // where it is.
            if (mIsCanShowStartAnimation) {
                mRootView.setAlpha(v);
            }
        });
        mEnterAnimator.start();
    }

    /**
     * 更新背景
     */
    public void updateBackGround(Bitmap bitmap) {
        // Hands the bitmap to the image's seBackGround only when BitmapUtils reports it valid and
        // the image is a WallpaperImageView; otherwise nothing changes.
        if (BitmapUtils.isBitmapValid(bitmap)) {
            if (mImage instanceof WallpaperImageView) {
                ((WallpaperImageView) mImage).seBackGround(bitmap);
            }
        }
    }

    public void updateContent(BaseWallpaperInfo baseWallpaperInfo) {
        LogUtils2.debug(TAG, "updateWallpaperInfo " + baseWallpaperInfo);

        // Refreshes the title, action buttons and like state without reloading the image; a null
        // info changes nothing, not even mWallpaperInfo.
        if (baseWallpaperInfo == null) {
            return;
        }
        mWallpaperInfo = baseWallpaperInfo;
        if (mTitleView != null) {
            // The title inflates synchronously on every frame except the first.
            mTitleView.setIsSyncInflate(!mIsFirstFrame);
            mTitleView.updateTitle(baseWallpaperInfo);
        }
        // Local items hide every action control; other items show all of them and pass the info to
        // the subscribe and set-wallpaper views.
        if (isLocalWallpaper()) {
            //本地壁纸,更多功能也不显示了
            mMoreMenu.setVisibility(GONE);
            mSubscribeView.setVisibility(INVISIBLE);
            mLikeView.setVisibility(GONE);
            mDisLikeView.setVisibility(GONE);
            mSetWallpaperView.setVisibility(INVISIBLE);
        } else {
            mMoreMenu.setVisibility(VISIBLE);
            mDisLikeView.setVisibility(VISIBLE);
            mSubscribeView.setVisibility(VISIBLE);
            mSetWallpaperView.setVisibility(VISIBLE);
            mLikeView.setVisibility(VISIBLE);
            mSubscribeView.setWallpaperInfo(baseWallpaperInfo);
            mSetWallpaperView.setWallpaperInfo(baseWallpaperInfo);
        }
        mLikeView.updateLikeState(baseWallpaperInfo);
        if (mItemOptionsListener != null && mItemOptionsListener.isDoubleColumn()) {
            //需要使用亮色调
            updateLightStyle();
        }

        // Marks the like view as a button for accessibility and describes it as the collect label
        // followed by the like count.
        AccessibilityUtils.setClassNameDelegate(mLikeView, AccessibilityUtils.buttonClassName);
        AccessibilityUtils.setContentDescription(mLikeView,
                getResources().getString(R.string.cm_collect) + baseWallpaperInfo.getLikeNumber());
    }

    @Override
    public void updateDesLayoutAlpha(float offset) {
        // Overlays follow offset while the shader takes 1 - offset, so at 0.3 the overlays sit at
        // 0.3 and the shader at 0.7. On switch previews the options layout and shader are pinned
        // to 0, while the title, buttons and mask still follow offset.
        if (mOptionsLayout != null) {
            //如果是开关的预览壁纸需要消失
            if (mWallpaperInfo != null && mWallpaperInfo.wallpaperType == 3) {
                offset = 0;
            }
            mOptionsLayout.setAlpha(offset);
        }
        if(mTitleView !=null){
            mTitleView.updateTitleAlpha(offset);
        }
        if (mButtonLayout != null) {
            mButtonLayout.setAlpha(offset);
        }
        if (mImageMaskView != null) {
            mImageMaskView.setAlpha(offset);
        }
        if(mShaderView !=null){
            if (mWallpaperInfo != null && mWallpaperInfo.wallpaperType == 3) {
                mShaderView.setAlpha(0f);
            } else {
                mShaderView.setAlpha(1 - offset);
            }
        }

    }

    @Override
    public void updateDesLayoutPaddingBottom(int offset) {
        // The options layout is visible only when offset is exactly 0 and the item is non-null and
        // not local; any other case makes it INVISIBLE.
        if (mOptionsLayout != null) {
            boolean show = !(mWallpaperInfo == null || isLocalWallpaper());
            mOptionsLayout.setVisibility((offset != 0 || !show) ? INVISIBLE : VISIBLE);
        }

    }


    public void updateImage(Bitmap bitmap) {
        if (BitmapUtils.isBitmapValid(bitmap)) {
            if (mImage != null) {
                mImage.setImageBitmap(bitmap);
            }
        }

    }

    @Override
    public void updateImageAlpha(float offset) {
        // Fades the background, the ad image and the main image together by the same offset.
        if (mImageBgView != null) {
            mImageBgView.setAlpha(offset);

        }
        if (adFrontImage != null) {
            adFrontImage.setAlpha(offset);

        }
        if (mImage != null) {
            mImage.setAlpha(offset);
        }
    }

    @Override
    public void updateImageLayout(int marginTop) {
        if (mImageLayout != null) {
            ViewGroup.MarginLayoutParams
                    layoutParams = (ViewGroup.MarginLayoutParams) mImageLayout.getLayoutParams();
            // Layout params are only reassigned when the top margin actually changes, because
            // setLayoutParams requests a new layout pass.
            if (layoutParams != null && layoutParams.topMargin != marginTop) {
                layoutParams.topMargin = marginTop;
                mImageLayout.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void updateLightStyle() {
        // Restyles the subscribe and set-wallpaper views here; the base class handles everything
        // else.
        if (mSubscribeView != null) {
            mSubscribeView.updateLightStyle();
        }
        if (mSetWallpaperView != null) {
            mSetWallpaperView.updateLightStyle();
        }
        super.updateLightStyle();
    }

    /**
     * 更新开关壁纸滑动提示文字，逐字换行显示
     */
    private void updateSwitchTip(int resID) {
        // Does nothing before the guide is inflated. Otherwise it lays the tip out vertically, one
        // character per line, and stores the plain string as the view's tag, which
        // canSwitchRecommend compares against the preview text.
        if (mSwitchGuideTip == null) {
            return;
        }

        try {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String tip = getResources().getString(resID);
            for (int i = 0; i < tip.length(); i++) {
                char c = tip.charAt(i);
                builder.append(c);//要显示的数据是c
                if (i != tip.length() - 1) {
                    builder.append("\n");//不是最后一个，那么加上换行符
                }
            }
            mSwitchGuideTip.setText(builder);
            mSwitchGuideTip.setTag(tip);
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "updateSwitchTip error", e);
        }
    }

    /**
     * 是否可以加载更多
     */
    public boolean canLoadMore() {
        try {
            // Only loading pages can trigger loading more, once they have moved more than the 60
            // dp threshold; every other page type, and any exception, gives false.
            if (mWallpaperInfo != null && mWallpaperInfo.wallpaperType == 4) {
                return (mMoveDistance > mLoadMorDistance);
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "canLoadMore failed  " + e);
        }
        return false;

    }

    /**
     * 判断能否切换
     */
    public boolean canSwitchRecommend() {
        try {
            // True only for a switch-preview page whose guide shows the preview text, which
            // transformPage sets once widthPer reaches 1; before the guide exists it is false.
            if (mWallpaperInfo != null && mWallpaperInfo.wallpaperType == 3) {
                if (mSwitchGuideTip != null) {
                    return getContext().getString(R.string.vivo_magazine_lockscreen_switch_preview_tip).equals(mSwitchGuideTip.getTag());
                }
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "canSwitchRecommend failed  " + e);
        }
        return false;


    }

    /**
     * 隐藏
     */
    public void dismissLoadingTip() {
        // Hides the loading tip but keeps it inflated, so showLoadingTip can show it again later.
        if (mProgressTip != null) {
            mProgressTip.setVisibility(View.GONE);
        }
    }
}
