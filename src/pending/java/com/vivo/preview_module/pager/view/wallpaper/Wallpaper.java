/*
 * Renders one wallpaper page from a WallpaperInfo and routes every tap on it to a host callback.
 * The page can hold a still image or GIF, a short-video overlay, a movie container, a
 * performance-ad view, a topic or ad pendant chip, a like control and a segmented group progress
 * bar. update() adds the short-video view when needed, lets CommonWallpaper fill the shared views,
 * then sets bottom margins; the overridden hooks fill topic, pendant, movie, like and link state.
 * Taps reach the single onClick, which debounces them and maps view ids to WallpaperCallback
 * methods. The PreviewPresenter set through setWallPaperWrapper supplies the slide type,
 * experiment code and talkback toggling, and local like state lives in the priority field.
 */
package com.vivo.preview_module.pager.view.wallpaper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vivo.adsdk.ads.unified.nativead.view.barrage.SimpleAnimationListener;
import com.vivo.base_library.beans.FestivalIconItem;
import com.vivo.base_library.beans.TypeInfo;
import com.vivo.base_library.business.adview.PerformanceAdView;
import com.vivo.base_library.okhttp.SupportSynoLorData;
import com.vivo.base_library.okhttp.WallpaperTag;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.views.SegmentProgressBar;
import com.vivo.magazine.classloader.util.CommonUtil;
import com.vivo.magazine.classloader.wallpaper.common.CommonWallpaper;
import com.vivo.magazine.classloader.wallpaper.common.WallpaperMovieView;
import com.vivo.preview_module.R;
import com.vivo.preview_module.flow.MediaNumberActivityTransformFragment;
import com.vivo.preview_module.flow.SynoLorActivityTransformFragment;
import com.vivo.preview_module.pager.view.PreviewReporter;
import com.vivo.preview_module.pager.view.wallpaper.view.ShortVideoWallpaperView;
import com.vivo.preview_module.view.IconTransformation;
import com.vivo.preview_module.view.VivoDynamicWallpaper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import app.AppContextHolder;
import appointment.AppointmentManager;
import festival.FestivalIconHelper;
import imageloader.ImageLoader;
import statistics.StatisticsReporter;
import utils.AccessibilityHelper;
import utils.ConfigManager;
import utils.DensityUtils2;
import utils.ProgressBarSupportChecker;
import utils.AccessibilityUtils;
import utils.GifUtil;
import utils.BitmapUtil2;
import utils.GifLoader;
import utils.ViewLayoutUtil;
import utils.ScreenUtil;
import com.vivo.base_library.views.wallpaper.locksreenpage.LockScreenSlideUtils;
import utils.TextEllipsizeUtil;
import utils.Logger;
import utils.TimeUtil;
import com.vivo.base_library.utils.DimenUtil2;
import utils.ClickAreaUtil;

/**
 * 壁纸 View
 */
public class Wallpaper extends CommonWallpaper<WallpaperInfo> implements View.OnClickListener {
    /**
     * 点标题
     */
    public static final int CLICK_TITLE_ACTION = 0;
    /**
     * 点文字、图片
     */
    public static final int CLICK_CONTENT_ACTION = 1;
    /**
     * 点喜欢图标
     */
    public static final int CLICK_LIKE_ICON = 2;
    /**
     * 点话题
     */
    public static final int CLICK_TOPIC_ACTION = 3;
    /**
     * 点不喜欢
     */
    public static final int CLICK_DISLIKE_ICON = 4;
    /**
     * 点音量
     */
    public static final int CLICK_VOLUME = 5;
    /**
     * 点打开按钮
     */
    public static final int CLICK_OPEN_BTN = 6;
    /**
     * 点标签
     */
    public static final int CLICK_TAG_ACTION = 7;
    /**
     * 点击查看
     */
    public static final int CLICK_CONTENT_CLICK_TO_VIEW_BUTTON = 8;
    /**
     * 点击壁纸热区
     */
    public static final int CLICK_WALLPAPER_HOT_ZONE = 9;
    private static final String TAG = "WallpaperTag";
    /**
     * Duration in milliseconds used both for the fade-in after a click and for the fade-out of the
     * view-more tip.
     */
    private static final int ANIMATOR_SHOW_CONTENT_DURATION_AFTER_CLICK = 150;
    /**
     * Title max width in dp when a link icon sits next to the title; without the icon the title
     * gets 238 dp instead.
     */
    private static final int TITLE_WITH_GENERATION_ICON_MAX_WIDTH_VALUE = 182;
    /**
     * Created lazily by addShortVideoWallpaperView and null until then, so each getter that reads
     * it returns null before a short-video wallpaper has been shown.
     */
    protected ShortVideoWallpaperView mShortVideoWallpaperView;
    /**
     * Compared by tagEquals; TextUtils.equals makes two null tags count as equal.
     */
    public String mTag;
    private float mDensity;
    private PerformanceAdView performanceAdView;
    /**
     * Stands in for the View id: getId and setId read and write this field, and setId also arms
     * the first-bitmap flag.
     */
    private int mId;
    private boolean mInRealSize;
    /**
     * Local path of the GIF now playing; playGifIfNeed skips a reload when the path matches, and
     * stopGifIfNeed restores the static bitmap only when it is non-null.
     */
    private String mPlayingGifUrl;
    /**
     * Weakly held bitmap that was on screen before updateVideoFrame swapped in a frame; if it has
     * been collected by the time the restore runs, nothing is restored.
     */
    private WeakReference<Bitmap> mVideoFirstFrameBmp;
    private LinearLayout mSegmentProgressSpace;
    private SegmentProgressBar mSegmentProgressBar;
    private ImageView mMovieButton;
    /**
     * Presenter given through setWallPaperWrapper; while null, getSlideType and getExperimentCode
     * fall back to defaults and checkDescriptionClickable does nothing.
     */
    private PreviewPresenter mWallpaperWrapper;
    /**
     * Host that receives every action; only the WallpaperCallback constructor sets it, so pages
     * built by other constructors ignore clicks and use default touch handling.
     */
    private WallpaperCallback mCallback;
    private FrameLayout mMovieViewContainer;
    private WallpaperMovieView mMovieView;
    /**
     * Holds the latest fade-in so cancelContentAlphaAnim can stop it before another alpha change
     * would be overwritten by it.
     */
    private AnimatorSet mSettingInAnimatorSet;
    private View mTitleArea;
    private TextView mSynoLorItem;
    private View mSpecialTopiclayout;
    private ImageView mSynoLorIcon;
    private FrameLayout mMusicPlayingView;
    private ImageView mMusicPlayingIconView;
    private LinearLayout mAdPendantLayout;
    private View mAdPendantInfoArea;
    private ImageView mAdPendantIcon;
    private TextView mAdPendantText;
    private LinearLayout mAdPendantDeleteView;
    private LinearLayout mNormalAdDownloadContainer;
    private Context mContext;
    private VivoDynamicWallpaper mDynamicWallpaper;
    private FrameLayout mDynamicWallpaperContainer;
    private FrameLayout mAdInterActiveViewContainer;
    private FrameLayout mAdVideoViewContainer;
    private FrameLayout mWallpaperVideoViewContainer;
    /**
     * Group position from the previous progress refresh, handed to the progress bar as its
     * starting point; it becomes 0 after a single-group refresh.
     */
    private int mLastProgress = 0;
    /**
     * Set by setId for ids 1 and 3 and consumed once by checkIsFirstSetBitmap.
     */
    private boolean mFirstSetBitmapDirectly;
    /**
     * The endless bobbing animator of the view-more tip, kept so removeViewMoreTip can cancel it.
     */
    private ObjectAnimator mRippleAnimator;
    private TextView mViewMoreTipView;
    /**
     * Local like state: 1 means liked and 0 means not; seeded from the info in updateLikeViewImpl
     * and flipped by updateWallpaperPriority.
     */
    private int priority;
    /**
     * Time of the last accepted click, used by isFastDoubleClick.
     */
    private long mLastClickTime;
    protected boolean mIsFakeView;
    /**
     * Festival icon set handed to FestivalIconHelper for like, link, topic and pendant icons; may
     * be null until setFestivalIconList is called.
     */
    private List<FestivalIconItem> mFestivalIconList;
    /**
     * Posted three seconds after the view-more tip is added so the tip removes itself.
     */
    private ShowViewMoreRunnable mClearViewMoreTip = new ShowViewMoreRunnable();
    /**
     * Main-looper handler used only for the delayed game-ad button state change.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Moves the game-ad button to state 1; posted 3000 ms after updateGameAdView sets state 2, and
     * cancelled by reset and updateGameBtn.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (null != mGameAdInfoView) {
                mGameAdInfoView.setGameAdBtnState(1);
            }
        }
    };

    /**
     * Registered with the presenter in setWallPaperWrapper; each callback switches the title,
     * title area, description, tag, like, menu and topic views out of or back into the
     * accessibility tree, skipping those still null.
     */
    private PreviewPresenter.WrapperTalkBackListener mDisableViewForTalkBackListener =
            new PreviewPresenter.WrapperTalkBackListener() {
                @Override
                public void onDisableView() {
                    Logger.d(TAG, "disableView.......");
                    if (null != mTitle) {
                        mTitle.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    }
                    if (null != mWallPaperTitleArea) {
                        mWallPaperTitleArea.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    }
                    if (null != mDescription) {
                        mDescription.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    }
                    if (null != mTagView) {
                        mTagView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    }
                    if (null != mLikeLayout) {
                        mLikeLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    }
                    if (null != mMenuBtn) {
                        mMenuBtn.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    }
                    if (null != mSynoLorItem) {
                        mSynoLorItem.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    }
                }

                @Override
                public void onEnableView() {
                    if (null != mTitle) {
                        mTitle.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    }
                    if (null != mWallPaperTitleArea) {
                        mWallPaperTitleArea.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    }
                    if (null != mDescription) {
                        mDescription.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    }
                    if (null != mTagView) {
                        mTagView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    }
                    if (null != mLikeLayout) {
                        mLikeLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    }
                    if (null != mMenuBtn) {
                        mMenuBtn.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    }
                    if (null != mSynoLorItem) {
                        mSynoLorItem.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    }
                }
            };

    /**
     * Makes the timed game-ad button sequence run once per bound state; resetViewsState clears it
     * so the next bind runs it again.
     */
    private boolean mGameAdBtnHasRun = false;
    /**
     * Puts back the bitmap saved by updateVideoFrame when it is still alive and valid; the
     * argument is read before setImageBitmap clears the saved reference, so the restore still
     * receives it.
     */
    private final Runnable mRestoreVideoFrame = new Runnable() {
        @Override
        public void run() {
            if (mVideoFirstFrameBmp != null && BitmapUtil2.isValid(mVideoFirstFrameBmp.get())) {
                setImageBitmap(mVideoFirstFrameBmp.get());
            }
        }
    };

    /**
     * Delegates with a null callback, so taps on this page reach no host and onTouchEvent uses the
     * default handling.
     */
    public Wallpaper(Context context) {
        this(context, (WallpaperCallback) null);
        mContext = context;
    }

    /**
     * The fake-view flag is set only after the whole constructor chain has finished.
     */
    public Wallpaper(Context context, boolean isFakeView) {
        this(context);
        mIsFakeView = isFakeView;
    }

    /**
     * The callback is assigned only after the super constructor and initClickListener have run, so
     * no click can be delivered before this line.
     */
    public Wallpaper(Context context, WallpaperCallback callback) {
        this(context, (AttributeSet) null);
        this.mCallback = callback;
        this.mContext = context;
    }

    /**
     * Density is kept for the pixel sizes of the view-more tip; initClickListener dereferences its
     * views without null checks, so findViews must already have run during the super constructor.
     */
    public Wallpaper(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mDensity = context.getResources().getDisplayMetrics().density;
        this.mContext = context;
        initClickListener();
    }

    /**
     * Cancels a running fade-in first so it cannot keep pushing alpha after this call, then
     * applies the same alpha to the setting group, video ad view, scrim and short-video overlay.
     */
    public void showContentWithAlpha(float alpha) {
        cancelContentAlphaAnim();

        mSettingGroup.setAlpha(alpha);

        if (null != mWallpaperVideoAdView) {
            mWallpaperVideoAdView.setAlpha(alpha);
        }

        mBottomScrimView.setAlpha(alpha);

        if (null != mShortVideoWallpaperView) {
            mShortVideoWallpaperView.setAlpha(alpha);
        }
    }

    /**
     * Animates the setting group to alpha 1 and the scrim to 0.9 together; an int literal argument
     * such as 0 resolves to this overload, not the float one, so it starts a zero-length
     * animation.
     */
    private void showContentWithAlpha(int duration) {
        // Replacing the field lets cancelContentAlphaAnim reach this set; it does not cancel the
        // previous one itself, which callers do beforehand.
        mSettingInAnimatorSet = new AnimatorSet();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mSettingGroup, "alpha", 1.0f);
        alphaAnimator.setDuration(duration);

        ObjectAnimator scrimAnimator = ObjectAnimator.ofFloat(mBottomScrimView, "alpha", 0.9f);
        scrimAnimator.setDuration(duration);
        mSettingInAnimatorSet.playTogether(scrimAnimator, alphaAnimator);
        mSettingInAnimatorSet.start();
    }

    @Override
    public ImageView getImageView() {
        return mImageView;
    }

    @Override
    protected void initType() {
        // With the 2 set here, needRecycleLastBitmap returns true unless base code changes mType.
        mType = 2;
    }

    @Override
    protected void findViews() {
        // The base views must be found first because the lines below bind touch feedback and focus
        // on views that belong to both.
        super.findViews();

        mSegmentProgressSpace = (LinearLayout) findViewById(R.id.segment_progress_space);
        mSegmentProgressBar = (SegmentProgressBar) findViewById(R.id.segment_progress);
        mMovieButton = (ImageView) findViewById(R.id.wallpaper_movie_btn);
        mTitleArea = (LinearLayout) findViewById(R.id.wallpaper_title_area);
        mSynoLorItem = (TextView) findViewById(R.id.special_topic);
        mSpecialTopiclayout = findViewById(R.id.special_topic_layout);
        mSynoLorIcon = (ImageView) findViewById(R.id.special_topic_icon);
        // Touches on the topic text and icon give visual feedback on the whole topic layout.
        AccessibilityUtils.bindTouchFeedback(mSynoLorItem, mSpecialTopiclayout);
        AccessibilityUtils.bindTouchFeedback(mSynoLorIcon, mSpecialTopiclayout);
        mMusicPlayingView = (FrameLayout) findViewById(R.id.music_playing_view);
        mMusicPlayingIconView = (ImageView) findViewById(R.id.music_playing_icon);

        mAdPendantLayout = (LinearLayout) findViewById(R.id.ad_pendant_layout);
        AccessibilityUtils.makeFocusable(mAdPendantLayout);
        mAdPendantInfoArea = findViewById(R.id.ad_pendant_info_layout);
        mAdPendantIcon = (ImageView) findViewById(R.id.ad_pendant_icon);
        mAdPendantText = (TextView) findViewById(R.id.ad_pendant_text);
        mAdPendantDeleteView = (LinearLayout) findViewById(R.id.ad_pendant_delete);
        AccessibilityUtils.makeFocusable(mAdPendantDeleteView);

        mNormalAdDownloadContainer = (LinearLayout) findViewById(R.id.normal_ad_download_view_container);

        AccessibilityUtils.makeFocusable(mMenuBtn);

        // When the presenter is not set yet this check returns early; setWallPaperWrapper repeats
        // it once a presenter exists.
        checkDescriptionClickable();
    }

    /**
     * This page is the only click listener for all these views; onClick tells them apart by view
     * id, and the views that may be absent are null-checked.
     */
    private void initClickListener() {
        mTitleArea.setOnClickListener(this);
        mTitle.setOnClickListener(this);
        mAdFeedbackTag.setOnClickListener(this);
        mDescription.setOnClickListener(this);
        mSynoLorItem.setOnClickListener(this);
        mSynoLorIcon.setOnClickListener(this);
        mLikeView.setOnClickListener(this);
        mLikeNumber.setOnClickListener(this);
        mMediaNumberInfo.setOnClickListener(this);
        mMediaIcon.setOnClickListener(this);
        mMediaName.setOnClickListener(this);
        mMusicPlayingView.setOnClickListener(this);
        mAdPendantLayout.setOnClickListener(this);
        mAdPendantDeleteView.setOnClickListener(this);

        if (null != mWallpaperVideoAdView) {
            mWallpaperVideoAdView.setViewClickListener(this);
        }

        mMenuBtn.setOnClickListener(this);

        if (null != mShortVideoWallpaperView) {
            mShortVideoWallpaperView.setOnClickListener(this);
        }

        mAdInteractiveDelete.setOnClickListener(this);
    }

    @Override
    public void update(WallpaperInfo info) {
        // The short-video view has to exist before the base update runs so that the base and the
        // info-area update can find it.
        if (info != null && info.isShortVideoWallpaper()) {
            addShortVideoWallpaperView();
        }
        if (null != mShortVideoWallpaperView) {
            updateInfoAreaByHawking(info, null, mShortVideoWallpaperView.getShortVideoContent(), false);
        }
        super.update(info);
        // Margins are set after the base update, so they are applied to the views as the new info
        // has configured them.
        updateSegmentProgressBarPosition(info);
    }

    /**
     * Bottom margins in dp, chosen from ad type, action button and style: an ad without a button
     * gets description -6 (group over 1) or -21 in hawking style, else -9 (group at most 1) or 4,
     * and bar 20; an ad with a button gets 10 and bar 73 or 66; other wallpapers get 4 and bar 67
     * or 60.
     */
    public void updateSegmentProgressBarPosition(WallpaperInfo wallpaperInfo) {
        if (wallpaperInfo == null) {
            Logger.d(TAG, "updateSegmentProgressBarPosition: wallpaperInfo is null");
            return;
        }
        // A config value of 4 selects hawking style; the default of 1 keeps the other spacing.
        int hawkingAttribute = ConfigManager.getInstance().getInt(getContext(), "hawking_attribute_config", 1);
        boolean isHawkingStyle = hawkingAttribute == 4;
        // 根据配置和广告类型调整描述与进度条的底部间距
        if (wallpaperInfo.isAdWallpaper()) {
            if (!wallpaperInfo.hasAdActionButton()) {
                int descriptionOffset;
                if (isHawkingStyle) {
                    // Example: hawking style and adGroupNum 3 give -6 dp, so the description sits
                    // lower and overlaps the space above the progress bar.
                    descriptionOffset = wallpaperInfo.adGroupNum > 1 ? -6 : -21;
                } else {
                    // Example: adGroupNum 1 gives -9 dp; adGroupNum 3 gives 4 dp.
                    descriptionOffset = wallpaperInfo.adGroupNum <= 1 ? -9 : 4;
                }
                ViewLayoutUtil.setBottomMargin(mDescription, DimenUtil2.dpToPx(getContext(), descriptionOffset));
                ViewLayoutUtil.setBottomMargin(mSegmentProgressBar, DimenUtil2.dpToPx(getContext(), 20.0f));
            } else {
                ViewLayoutUtil.setBottomMargin(mDescription, DimenUtil2.dpToPx(getContext(), 10.0f));
                ViewLayoutUtil.setBottomMargin(mSegmentProgressBar,
                        DimenUtil2.dpToPx(getContext(), isHawkingStyle ? 73.0f : 66.0f));
            }
        } else {
            ViewLayoutUtil.setBottomMargin(mDescription, DimenUtil2.dpToPx(getContext(), 4.0f));
            ViewLayoutUtil.setBottomMargin(mSegmentProgressBar,
                    DimenUtil2.dpToPx(getContext(), isHawkingStyle ? 67.0f : 60.0f));
        }
    }

    @Override
    protected boolean needRecycleLastBitmap() {
        // Keeps the previous bitmap from being recycled only when mType is 1.
        return mType != 1;
    }

    @Override
    protected int getShortVideoWallpaperViewVisibility() {
        // Falls back to the base answer until the short-video view has been created.
        if (null != mShortVideoWallpaperView) {
            return mShortVideoWallpaperView.getVisibility();
        }
        return super.getShortVideoWallpaperViewVisibility();
    }

    @Override
    protected void setShortVideoWallpaperViewVisibility(int visibility) {
        super.setShortVideoWallpaperViewVisibility(visibility);
        if (null != mShortVideoWallpaperView) {
            mShortVideoWallpaperView.setVisibility(visibility);
        }
    }

    @Override
    protected void addShortVideoWallpaperView() {
        super.addShortVideoWallpaperView();
        if (mShortVideoWallpaperView == null) {
            mShortVideoWallpaperView = new ShortVideoWallpaperView(getContext());
            addView(mShortVideoWallpaperView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mShortVideoWallpaperView.setOnClickListener(this);
    }

    public View getShortVideoLayoutView() {
        return mShortVideoWallpaperView;
    }

    /**
     * Uses the wallpaper group when getGroupNum is at least 1, otherwise the ad group under id
     * "ad"; a count of 1 or less only refreshes the bar by id. Example: groupNum 0, adGroupNum 4,
     * adGroupPos 2 refreshes from mLastProgress to 2 of 4 for "ad".
     */
    private void showWallpaperSegmentProgressBarIfNeed(WallpaperInfo wallpaperInfo) {
        boolean isAd = wallpaperInfo.isAdWallpaper();
        int groupNum = 0;
        int groupPos = 0;
        String groupId;
        if (wallpaperInfo.getGroupNum() >= 1) {
            groupNum = wallpaperInfo.getGroupNum();
            groupId = wallpaperInfo.getGroupId();
        } else {
            groupNum = wallpaperInfo.getAdGroupNum();
            groupId = "ad";
        }

        // A getGroupNum of 1 still takes the wallpaper branch above, so a larger ad group count is
        // not consulted and this short path runs.
        if (groupNum <= 1) {
            mSegmentProgressBar.refreshData(groupId);
        } else {
            if (wallpaperInfo.getGroupNum() > 1) {
                groupPos = wallpaperInfo.getGroupPos();
            } else {
                groupPos = wallpaperInfo.getAdGroupPos();
            }

            mSegmentProgressBar.refreshData(groupNum, groupPos, mLastProgress, getSlideType(), groupId, false);

            findWallpaperSegmentProgressBarGroupPos(isAd, groupPos, groupNum);
        }
        // Stored even on the single-group path, where it stays 0.
        mLastProgress = groupPos;
    }

    /**
     * In slide type 1 the position is mirrored and the guide sits at the first segment; otherwise
     * it sits at the last. Example: 5 segments, position 2, slide type 1 gives 5 - 2 + 1 = 4.
     */
    private void findWallpaperSegmentProgressBarGroupPos(boolean isAd, int groupPos, int groupNum) {
        int slideType = getSlideType();
        int guidePos;
        if (slideType == 1) {
            groupPos = groupNum - groupPos + 1;
            guidePos = 1;
        } else {
            guidePos = groupNum;
        }
        Logger.d(TAG, "groupPos = " + groupPos + ", groupNum = " + groupNum + ", slideType = " + slideType);
        if (isAd) {
            // Only ad groups ask for the guide, and only on the guide segment.
            setAdSlideGuideVisibility(groupPos == guidePos ? View.VISIBLE : View.GONE);
        } else {
            setAdSlideGuideVisibility(View.GONE);
        }
        // The spoken position uses the mirrored value computed above.
        setContentDescriptionForSegmentProgressBar(groupPos, groupNum);
    }

    private void setContentDescriptionForSegmentProgressBar(int groupPos, int groupNum) {
        // Fills the talkback template with position and count, e.g. 4 and 5.
        AccessibilityHelper.setContentDescription(mSegmentProgressBar,
                String.format(mContext.getString(R.string.vivo_magazine_talkback_view_group_wallpaper_number),
                        groupPos, groupNum));
    }

    private void setAdSlideGuideVisibility(int visibility) {

    }

    public void setSegmentProgressBarVisibility(int visibility) {
        mSegmentProgressBar.setVisibility(visibility);
        // Keeps the performance ad view's own bar in step with this one.
        if (performanceAdView != null) {
            performanceAdView.setSegmentProgressBarVisibility(visibility);
        }
    }

    /**
     * The presenter must be non-null here, since it is dereferenced at once to register the
     * talkback listener.
     */
    public void setWallPaperWrapper(PreviewPresenter wallpaperWrapper) {
        mWallpaperWrapper = wallpaperWrapper;
        mWallpaperWrapper.registerTalkBackListener(mDisableViewForTalkBackListener);
        checkDescriptionClickable();
    }

    /**
     * Title area and description become clickable only for ads or when the info has a link URL or
     * a deeplink; a null info disables both.
     */
    private void checkDescriptionClickable() {
        if (mWallpaperWrapper == null) {
            Logger.w(TAG, "checkDescriptionClickable: with null wallpaper wrapper");
            return;
        }

        WallpaperInfo info = mWallpaperWrapper.getWallpaperInfo();

        boolean shouldEnable = info != null && (info.isAdWallpaper()
                || !TextUtils.isEmpty(info.getLinkUrl())
                || !TextUtils.isEmpty(info.deeplink));
        if (mDescription != null) {
            mDescription.setEnabled(shouldEnable);
            mDescription.setClickable(shouldEnable);
        }

        if (mWallPaperTitleArea != null) {
            mWallPaperTitleArea.setEnabled(shouldEnable);
            mWallPaperTitleArea.setClickable(shouldEnable);
        }
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public void setId(int id) {
        this.mId = id;

        // Example: setId(3) arms the flag, the next checkIsFirstSetBitmap returns true and later
        // ones return false.
        mFirstSetBitmapDirectly = id == 1 || id == 3;
    }

    public void setStringTag(String tag) {
        mTag = tag;
    }

    public boolean tagEquals(String tag) {
        return TextUtils.equals(mTag, tag);
    }

    @Override
    public void setImageBitmap(Bitmap bmp) {
        // Performance ads also get the bitmap in their own view; the base image view is updated in
        // any case below.
        if (mWallpaperInfo != null && mWallpaperInfo.isPerformanceAd()) {
            Logger.v(TAG, "setImageBitmap: while performance ad");
            if (null != performanceAdView) {
                performanceAdView.setImageBitmap(bmp);
                invalidate();
            }
        }
        // Cancels a pending video-frame restore and drops its saved bitmap so an older image
        // cannot replace this newer one.
        removeCallbacks(mRestoreVideoFrame);
        mVideoFirstFrameBmp = null;
        super.setImageBitmap(bmp);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * One-shot: returns true once after setId armed the flag, then false until setId arms it
     * again.
     */
    public boolean checkIsFirstSetBitmap() {
        if (mFirstSetBitmapDirectly) {
            mFirstSetBitmapDirectly = false;
            return true;
        }
        return false;
    }

    @Override
    protected void isSpaceNeedShow(WallpaperInfo wallpaperInfo) {
        super.isSpaceNeedShow(wallpaperInfo);

        if (wallpaperInfo == null) {
            return;
        }

        // The bar space shows when the larger of the two group counts exceeds 1 and the device
        // checker supports it; e.g. group 1 and ad group 3 show it.
        if (Math.max(wallpaperInfo.getGroupNum(), wallpaperInfo.getAdGroupNum()) > 1 &&
                ProgressBarSupportChecker.getChecker(AppContextHolder.getContext()).isSupported()) {
            mSegmentProgressSpace.setVisibility(View.VISIBLE);
            showWallpaperSegmentProgressBarIfNeed(wallpaperInfo);
        } else {
            mSegmentProgressSpace.setVisibility(View.GONE);
        }

    }

    /**
     * Adds no head menu for this page.
     */
    @Override
    protected void addPreviewHeadMenuView(Context context) {
    }

    /**
     * Starts hidden at full size; dismissDynamicWallpaper and showDynamicWallpaper attach content
     * to it.
     */
    @Override
    protected void addDynamicWallpaperContainer(Context context) {
        mDynamicWallpaperContainer = new FrameLayout(context);
        mDynamicWallpaperContainer.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mDynamicWallpaperContainer, lp);
    }

    public FrameLayout getAdInterActiveViewContainer() {
        return mAdInterActiveViewContainer;
    }

    @Override
    protected void addAdInteractiveView(Context context) {
        // Full-size, hidden container returned by getAdInterActiveViewContainer for interactive ad
        // content.
        mAdInterActiveViewContainer = new FrameLayout(context);
        mAdInterActiveViewContainer.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        addView(mAdInterActiveViewContainer, lp);
    }

    public ViewGroup getDownloadViewContainer() {
        if (null != mWallpaperVideoAdView) {
            // Null when no video ad view exists.
            return mWallpaperVideoAdView.getDownloadViewContainer();
        }
        return null;
    }

    public ViewGroup getNormalDownloadContainer() {
        return mNormalAdDownloadContainer;
    }

    public FrameLayout getMovieViewContainer() {
        if (mMovieView != null) {
            // Null until updateMovieView has created the movie view.
            return mMovieView.getInsideContainer();
        }
        return null;
    }
    public FrameLayout getAdVideoViewContainer() {
        return mAdVideoViewContainer;
    }

    @Override
    protected void addAdVideoViewContainer(Context context) {
        // Full-size, hidden container exposed through getAdVideoViewContainer.
        mAdVideoViewContainer = new FrameLayout(context);
        mAdVideoViewContainer.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        addView(mAdVideoViewContainer, lp);
    }

    @Override
    protected void addMovieViewContainer(Context context) {
        // Holds the movie view; updateMovieView and setMovieContainerVisibility switch its
        // visibility.
        mMovieViewContainer = new FrameLayout(context);
        mMovieViewContainer.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mMovieViewContainer, lp);
    }

    @Override
    protected void addWallpaperVideoViewContainer(Context context) {
        // Made focusable and labelled with the pause message so screen readers announce the video
        // surface as a pause control.
        mWallpaperVideoViewContainer = new FrameLayout(context);
        mWallpaperVideoViewContainer.setVisibility(View.GONE);
        mWallpaperVideoViewContainer.setFocusableInTouchMode(true);
        mWallpaperVideoViewContainer.setFocusable(true);
        AccessibilityHelper.setContentDescription(
                mWallpaperVideoViewContainer, getResources().getString(
                        R.string.vivo_magazine_talkback_msg_pause));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mWallpaperVideoViewContainer, lp);
    }

    public FrameLayout getWallpaperVideoViewContainer() {
        return mWallpaperVideoViewContainer;
    }

    @Override
    protected void addSelteTroVideoView() {
        // The base creates the video ad view, so this page's listener is attached afterwards.
        super.addSelteTroVideoView();
        if (null != mWallpaperVideoAdView) {
            mWallpaperVideoAdView.setViewClickListener(this);
        }
    }

    @Override
    protected void addGameAdDetailView() {
        // Attached after the base creates the game ad view so its button taps reach onClick.
        super.addGameAdDetailView();
        if (null != mGameAdInfoView) {
            mGameAdInfoView.setClickListener(this);
        }
    }

    @Override
    protected boolean canShowLinkInContent() {
        // Content and title links exclude each other through the special link style; the content
        // link also needs a link URL or a deeplink.
        return mWallpaperInfo != null && !mWallpaperInfo.isSpecialLinkStyle()
                && (!TextUtils.isEmpty(mWallpaperInfo.getLinkUrl())
                || !TextUtils.isEmpty(mWallpaperInfo.deeplink));
    }

    @Override
    protected boolean canShowLinkInTitle() {
        return mWallpaperInfo != null && mWallpaperInfo.isSpecialLinkStyle();
    }

    @Override
    public void openWebView(int clickType) {
        super.openWebView(clickType);

        if (null != mCallback) {
            // Click type 0 maps to CLICK_CONTENT_ACTION and any other value to
            // CLICK_CONTENT_CLICK_TO_VIEW_BUTTON.
            int type = clickType == 0 ? CLICK_CONTENT_ACTION : CLICK_CONTENT_CLICK_TO_VIEW_BUTTON;
            // Short-video wallpapers report through their own callback with the experiment code
            // instead of the generic action.
            if (mWallpaperInfo != null && mWallpaperInfo.isShortVideoWallpaper()) {
                mCallback.onShortVideoContentClick(mWallpaperInfo.videoClick, type, getExperimentCode());
            } else {
                mCallback.onActionTriggered(type, "0", null);
            }
        }
    }

    @Override
    public void openWebViewWithTag(WallpaperTag tag) {
        super.openWebViewWithTag(tag);
        if (null != mCallback) {
            Bundle data = new Bundle();
            data.putInt("tagId", tag.getTagId());
            // The name is prefixed for display, e.g. tag name Sea becomes #Sea.
            data.putString("tagName", "#" + tag.getTagName());
            mCallback.onActionTriggered(CLICK_TAG_ACTION, "0", data);
        }
    }

    public WallpaperInfo getWallpaperInfo() {
        return mWallpaperInfo;
    }

    public LinearLayout getWallpaperInfoArea() {
        return mWallpaperInfoArea;
    }

    /**
     * Changes the info in place: system wallpapers that belong to a special project lose title and
     * content.
     */
    private void hideUselessDescription(WallpaperInfo wallpaperInfo) {
        if (wallpaperInfo.isSystemWallpaper() && wallpaperInfo.isSpecialProject()) {
            Logger.d("Wallpaper", "local wallpaper on special projects, don't show description");
            wallpaperInfo.title = "";
            wallpaperInfo.content = "";
        }
    }

    /**
     * Fills the game ad panel: ad tag, formatted title, content with a link mark when a content
     * link is allowed, and button and install texts chosen by whether the appointment id is
     * already stored.
     */
    @Override
    protected void updateGameAdView(WallpaperInfo info) {
        if (mGameAdInfoView == null) {
            return;
        }
        mTagView.setText(getResources().getString(R.string.classloader_vivo_magazine_ad_tag));
        mGameAdInfoView.setTitleText(getFormatedAdGameTitle(info.getTitle()));
        String content = getFormattedContent(info.getContent(), mDescription);
        if (!TextUtils.isEmpty(content)) {
            if (canShowLinkInContent()) {
                String text = getContext().getString(R.string.classloader_vivo_magazine_image_detail);
                if (mLinkMarkForFullContent != null) {
                    mLinkMarkForFullContent.updateInnerText(text);
                }
                appendLinkMarkAndHotTag(mLinkMarkForFullContent, mGameAdInfoView.getGameAdDescription(), content);
            } else {
                mGameAdInfoView.setDescriptionText(content);
            }
        }

        // An appointment counts as made when AppointmentManager holds its id as a key.
        boolean hasAppointment = AppointmentManager.INSTANCE.getAppointments().containsKey(info.appointmentId);
        if (hasAppointment) {
            mGameAdInfoView.setGameAdBtnText(R.string.vivo_magazine_appointment_game_look_appointment);
            if (null != mWallpaperWrapper) {
                mWallpaperWrapper.setGameAdButtonText(
                        getResources().getString(R.string.vivo_magazine_appointment_game_look_appointment));
            }
            // Empty server text falls back to the default install tip, here and in the other
            // branch.
            if (TextUtils.isEmpty(info.appointedInstallText)) {
                mGameAdInfoView.setGameInstallText(getResources().getString(R.string.vivo_magazine_appointment_game_install_tips));
            } else {
                mGameAdInfoView.setGameInstallText(info.appointedInstallText);
            }
        } else {
            mGameAdInfoView.setGameAdBtnText(
                    R.string.vivo_magazine_appointment_game_appointment_right_now);
            if (null != mWallpaperWrapper) {
                mWallpaperWrapper.setGameAdButtonText(getResources().getString(
                        R.string.vivo_magazine_appointment_game_appointment_right_now));
            }
            if (TextUtils.isEmpty(info.unappointedInstallText)) {
                mGameAdInfoView.setGameInstallText(getResources().getString(R.string.vivo_magazine_appointment_game_install_tips));
            } else {
                mGameAdInfoView.setGameInstallText(info.unappointedInstallText);
            }

            // On the first bind without an appointment the button shows state 2 and switches to
            // state 1 after 3000 ms; resetViewsState re-arms this.
            if (!mGameAdBtnHasRun) {
                Logger.d(TAG, "updateGameAdView: 3000");
                mGameAdBtnHasRun = true;
                mGameAdInfoView.setGameAdBtnState(2);
                // Removing first keeps at most one pending switch queued.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 3000L);
            }
        }
        // Enables the panel after the texts are set, passing whether a content link and an
        // appointment exist.
        mGameAdInfoView.setGameAdViewEnable(this, canShowLinkInContent(), hasAppointment);
    }

    public void reset() {
        // Stops a pending button switch, e.g. when the page is left before the 3000 ms elapse.
        handler.removeCallbacks(runnable);
    }

    /**
     * Shows the appointed state: cancels the timed switch, sets state 3, enables as appointed and
     * uses the appointed install text or the default tip.
     */
    public void updateGameBtn() {
        if (mGameAdInfoView == null) {
            return;
        }
        handler.removeCallbacks(runnable);
        mGameAdInfoView.setGameAdBtnState(3);
        mGameAdInfoView.setGameAdViewEnable(this, canShowLinkInContent(), true);
        if (mWallpaperInfo != null) {
            if (TextUtils.isEmpty(mWallpaperInfo.appointedInstallText)) {
                mGameAdInfoView.setGameInstallText(getResources().getString(R.string.vivo_magazine_appointment_game_install_tips));
            } else {
                mGameAdInfoView.setGameInstallText(mWallpaperInfo.appointedInstallText);
            }
        }
    }

    /**
     * True when any entry matches this wallpaper's typeId and is marked chosen; a null list, null
     * info or null typeId gives false.
     */
    private boolean hasSubScribe(List<TypeInfo> typeInfos) {
        if (typeInfos == null) {
            return false;
        }
        Iterator<TypeInfo> iterator = typeInfos.iterator();
        while (iterator.hasNext()) {
            TypeInfo next = iterator.next();
            if (mWallpaperInfo != null && mWallpaperInfo.typeId != null) {
                // 添加选中判断
                if (mWallpaperInfo.typeId.equals(next.mTypeId) && next.mIsChoice) {
                    return true;
                }
            }
        }

        return false;
    }

    private void updateSynoLorViewState(SupportSynoLorData.TopicItemInfo topicItem) {
        // A finishing activity gets no new image load.
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }

        if (topicItem == null) {
            return;
        }

        // The layout's tag holds the shown topic id as an Integer, so binding the same topic again
        // skips the reload.
        if (mSpecialTopiclayout.getTag() != null && mSpecialTopiclayout.getTag() instanceof Integer &&
                ((Integer) mSpecialTopiclayout.getTag()).intValue() == topicItem.getTopicId()) {
            Logger.d(TAG, "updateSynoLorViewState: same topic");
            return;
        }

        FestivalIconHelper.resetFestivalIcon(getContext(), mSpecialTopiclayout, mFestivalIconList);

        mSpecialTopiclayout.setTag(topicItem.getTopicId());
        mSynoLorItem.setText(topicItem.getTopicName());
        AccessibilityHelper.setTalkBackText(mSpecialTopiclayout,
                String.format(mContext.getString(R.string.vivo_magazine_talkback_view_special_topic),
                        topicItem.getTopicName()));
        // Clearing the icon first keeps the previous topic's image from showing while the new one
        // loads.
        mSynoLorIcon.setImageDrawable(null);

        try {
            ImageLoader.with(getContext())
                    .load(topicItem.getTopicUrl())
                    .placeholder(R.drawable.vivo_magazine_topic_default)
                    .transform(new com.bumptech.glide.load.resource.bitmap.g_2(), new IconTransformation(getContext()))
                    .into(mSynoLorIcon);
        } catch (Exception e) {
            Logger.e(TAG, "updateSynoLorViewState: " + e);
        }
    }

    private void updateSecondTypeTopicViewState(WallpaperInfo wallpaperInfo) {
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }

        if (wallpaperInfo == null) {
            return;
        }

        // Here the tag holds the second type id string; a tag left as an Integer by
        // updateSynoLorViewState never equals it, so switching kinds always reloads.
        if (mSpecialTopiclayout.getTag() != null && mSpecialTopiclayout.getTag().equals(wallpaperInfo.getSecondTypeId())) {
            Logger.d(TAG, "updateSecondTypeTopicViewState: same topic");
            return;
        }

        FestivalIconHelper.resetFestivalIcon(getContext(), mSpecialTopiclayout, mFestivalIconList);
        mSpecialTopiclayout.setTag(wallpaperInfo.getSecondTypeId());
        mSynoLorItem.setText(wallpaperInfo.getSecondTypeAlias());
        AccessibilityHelper.setTalkBackText(mSpecialTopiclayout,
                String.format(mContext.getString(R.string.vivo_magazine_talkback_view_special_topic),
                        wallpaperInfo.getSecondTypeAlias()));
        mSynoLorIcon.setImageDrawable(null);

        try {
            // Loads the local icon first; on failure the listener loads the network URL into the
            // same view.
            ImageLoader.with(getContext())
                    .load(wallpaperInfo.getSecondTypeIconLocal())
                    .placeholder(R.drawable.vivo_magazine_topic_default)
                    .transform(new com.bumptech.glide.load.resource.bitmap.g_2(), new IconTransformation(getContext()))
                    .listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
                            try {
                                ImageLoader.with(getContext())
                                        .load(wallpaperInfo.getSecondTypeIconUrl())
                                        .placeholder(R.drawable.vivo_magazine_topic_default)
                                        .transform(new com.bumptech.glide.load.resource.bitmap.g_2(),
                                                new IconTransformation(getContext()))
                                        .into(mSynoLorIcon);
                            } catch (Exception netException) {
                                Logger.e(TAG, "Glide getSecondTypeIconUrl:t " + netException);
                            }
                            // Returning false lets Glide continue its normal failure handling for
                            // the first request.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target,
                                         DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide place the loaded image into the target as
                            // usual.
                            return false;
                        }
                    })
                    .into(mSynoLorIcon);
        } catch (Exception e) {
            Logger.e(TAG, "updateSecondTypeTopicViewState: " + e);
        }
    }

    @Override
    protected void updateLikeViewImpl(WallpaperInfo info) {
        super.updateLikeViewImpl(info);
        Logger.d(TAG, "updateLikeViewImpl ");

        mLikeView.setVisibility(VISIBLE);
        // Seeds local like state from the info; later taps flip it without rereading the info.
        priority = info.priority;
        Logger.d(TAG, "updateLikeViewImpl...............priority: " + priority);


        FestivalIconHelper.applyFestivalIcon(getContext(), mLikeView,
                mFestivalIconList, 1 == info.priority);

        if (mLikeLayout != null) {
            // A new delegate is set on each bind; it builds the spoken text from the like count
            // when hover starts, so it uses the number on screen at that moment.
            mLikeLayout.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                    super.onPopulateAccessibilityEvent(host, event);
                    if (event == null) {
                        return;
                    }

                    //获取无障碍事件类型
                    if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER) {
                        if (mLikeNumber.getText() == null) {
                            return;
                        }

                        String watchNum = mLikeNumber.getText().toString();
                        if ("".equals(watchNum)) {
                            return;
                        }

                        String contentDescription;
                        // A trailing W means tens of thousands: 1.2W is read as the favorite
                        // label, 1.2 and the ten-thousand word.
                        if ("W".equals(watchNum.substring(watchNum.length() - 1))) {
                            contentDescription = getContext().getString(R.string.vivo_preview_favorite)
                                    + watchNum.substring(0, watchNum.length() - 1)
                                    + getContext().getString(R.string.vivo_preview_ten_thousand);
                        } else {
                            contentDescription = getContext().getString(R.string.vivo_preview_favorite) + watchNum;
                        }

                        // Only values 0 and 1 set the description; 1 appends the already-liked
                        // phrase after a comma.
                        if (priority == 0) {
                            mLikeLayout.setContentDescription(contentDescription);
                        } else if (priority == 1) {
                            String contentDescriptionTo1 = getContext().getString(R.string.vivo_preview_has_favorite);
                            mLikeLayout.setContentDescription(contentDescription + "," + contentDescriptionTo1);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void updateLinkViewImpl(WallpaperInfo info) {
        // Reads the icon from the current field rather than the argument.
        Logger.d(TAG, "updateLinkView, iconUrl=" + mWallpaperInfo.iconUrl);
        if (canShowLinkInTitle()) {
            FestivalIconHelper.applyLinkIcon(getContext(), mLinkView, mFestivalIconList, mWallpaperInfo.iconUrl,
                    mWallpaperInfo.isVideoLink());

            // Even in title-link style, video wallpapers hide the link view.
            if (info.isVideoWallpaper()) {
                mLinkView.setVisibility(View.GONE);
            } else {
                mLinkView.setVisibility(View.VISIBLE);
            }

            boolean hasLinkIcon = !TextUtils.isEmpty(mWallpaperInfo.iconUrl);
            // Title widths in dp: 182 with a link icon, 238 without; in the branch below 238 when
            // ad space is needed, else 312.
            setTitleMaxWidth(DimenUtil2.dpToPx(getContext(),
                    hasLinkIcon ? TITLE_WITH_GENERATION_ICON_MAX_WIDTH_VALUE : 238.0f));
        } else {
            mLinkView.setVisibility(View.GONE);
            setTitleMaxWidth(mAdSpaceIsNeed ? DimenUtil2.dpToPx(getContext(), 238.0f) :
                    DimenUtil2.dpToPx(getContext(), 312.0f));
        }
    }

    @Override
    protected void updateOtherInfoImpl(WallpaperInfo info) {
        // Order: pendant or topic chip, then movie state, then the short-video detail for
        // short-video wallpapers.
        updatePendantView(info);
        updateMovieView(info);
        if (info.isShortVideoWallpaper()) {
            updateShortVideoDetailView(info);
        }
    }

    public void showBottomScrim() {
        if (mBottomScrimView != null) {
            // Local wallpapers hide the scrim; others show it at 0.9, the same value the fade-in
            // targets.
            if (mWallpaperInfo != null && mWallpaperInfo.isLocalWallpaper()) {
                mBottomScrimView.setVisibility(GONE);
            } else {
                mBottomScrimView.setVisibility(VISIBLE);
                mBottomScrimView.setAlpha(0.9f);
            }
        }
    }

    public void scrollToBeginSmooth() {
        // Returns the setting group to no offset and full alpha over 200 ms, accelerating.
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(mSettingGroup, "translationX", 0);
        ObjectAnimator alpahAnim = ObjectAnimator.ofFloat(mSettingGroup, "alpha", 1);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(translationAnim, alpahAnim);
        set.setDuration(200);
        set.setInterpolator(new AccelerateInterpolator());
        set.start();
    }

    private void setMusicPlayingIconBg(int musicPlayingType) {
        int musicPlayingIconId;
        // Types 0, 1 and 2 pick the three backgrounds; any other value reuses the first.
        switch (musicPlayingType) {
            case 0:
                musicPlayingIconId = R.drawable.vivo_preview_movie_playing_icon_bg1;
                break;
            case 1:
                musicPlayingIconId = R.drawable.vivo_preview_movie_playing_icon_bg2;
                break;
            case 2:
                musicPlayingIconId = R.drawable.vivo_preview_movie_playing_icon_bg3;
                break;
            default:
                musicPlayingIconId = R.drawable.vivo_preview_movie_playing_icon_bg1;
                break;
        }

        mMusicPlayingIconView.setImageResource(musicPlayingIconId);
    }

    private void updateMovieView(WallpaperInfo wallpaperInfo) {
        // Movie wallpapers show the movie container and music button and turn off clicks on title
        // and description; other wallpapers restore those clicks and hide the movie button.
        if (wallpaperInfo.isMovieWallpaper()) {
            mMovieViewContainer.setVisibility(VISIBLE);
            addWallpaperMovieView();

            mMusicPlayingView.setVisibility(VISIBLE);
            setMusicPlayingIconBg(wallpaperInfo.musicPlayingType);

            mTitleArea.setClickable(false);
            mTitle.setClickable(false);
            mAdFeedbackTag.setClickable(false);
            mDescription.setClickable(false);

            // Narrower title, 238 dp, so it leaves room beside it for the movie controls.
            setTitleMaxWidth(DimenUtil2.dpToPx(getContext(), 238.0f));
        } else {
            mMovieViewContainer.setVisibility(GONE);
            mMusicPlayingView.setVisibility(GONE);

            mTitleArea.setClickable(true);
            mTitle.setClickable(true);
            mAdFeedbackTag.setClickable(true);
            mDescription.setClickable(true);

            mMovieButton.setVisibility(GONE);
        }
    }

    private void addWallpaperMovieView() {
        // Created once and reused for later movie wallpapers.
        if (mMovieView == null) {
            Logger.v(TAG, "addWallpaperMovieView: ");
            mMovieView = new WallpaperMovieView(getContext());
            mMovieViewContainer.addView(mMovieView);
        }
    }

    public void updatePendantView(WallpaperInfo wallpaperInfo) {
        if (wallpaperInfo == null) {
            return;
        }
        // A topic chip needs only a topic item; the link variant also needs a content URL whose
        // end time is empty or still valid.
        boolean showSynoLor = wallpaperInfo.topicItem != null;
        boolean showSynoLorLink = showSynoLor;
        if (showSynoLorLink) {
            String clickUrl = wallpaperInfo.topicItem.getContentUrl();
            String endTime = wallpaperInfo.topicItem.getContentUrlEndTime();
            showSynoLorLink = !TextUtils.isEmpty(clickUrl) && (TextUtils.isEmpty(endTime) || TimeUtil.isTimeValid(endTime));
        }

        boolean showAdPendant = wallpaperInfo.adPendantEnabled && wallpaperInfo.adPendantInfo != null;
        // Exam wallpapers that show the exam button hide both the topic chip and the ad pendant.
        boolean hideWallpaperMenuHintContent = wallpaperInfo.getIsExamination() == 1
                && wallpaperInfo.getShouldShowExamBtn() == 1;
        // A second-type topic needs its id, alias, remote and local icon and both load-finished
        // flags.
        boolean shouldShowSecondTopic = !TextUtils.isEmpty(wallpaperInfo.getSecondTypeId())
                && wallpaperInfo.adPendantLoadFinished && wallpaperInfo.topicInfoLoadFinished
                && !TextUtils.isEmpty(wallpaperInfo.getSecondTypeAlias())
                && !TextUtils.isEmpty(wallpaperInfo.getSecondTypeIconUrl())
                && !TextUtils.isEmpty(wallpaperInfo.getSecondTypeIconLocal());

        // Precedence: exam hides all, then linked topic, ad pendant, plain topic, delayed
        // second-type topic, else hide.
        if (hideWallpaperMenuHintContent) {
            mSpecialTopiclayout.setVisibility(GONE);
            mAdPendantLayout.setVisibility(GONE);
        } else if (showSynoLorLink) {
            // Topic updates run from the view's queue; a hidden chip is made visible at alpha 0
            // and handed to setViewAlpha with target 1.
            mSpecialTopiclayout.post(() -> {
                if (mSpecialTopiclayout.getVisibility() != VISIBLE) {
                    mSpecialTopiclayout.setAlpha(0f);
                    mSpecialTopiclayout.setVisibility(VISIBLE);
                    AccessibilityUtils.setViewAlpha(mSpecialTopiclayout, 1f);
                }
                mAdPendantLayout.setVisibility(GONE);
                updateSynoLorViewState(wallpaperInfo.topicItem);
            });
        } else if (showAdPendant) {
            mSpecialTopiclayout.setVisibility(GONE);
            // A pendant already visible is not restarted from alpha 0, only rebound.
            if (mAdPendantLayout.getVisibility() != VISIBLE) {
                mAdPendantLayout.setAlpha(0f);
                mAdPendantLayout.setVisibility(VISIBLE);
                AccessibilityUtils.setViewAlpha(mAdPendantLayout, 1f);
            }
            updateAdPendantView(wallpaperInfo.adPendantInfo);
        } else if (showSynoLor) {
            mSpecialTopiclayout.post(() -> {
                if (mSpecialTopiclayout.getVisibility() != VISIBLE) {
                    mSpecialTopiclayout.setAlpha(0f);
                    mSpecialTopiclayout.setVisibility(VISIBLE);
                    AccessibilityUtils.setViewAlpha(mSpecialTopiclayout, 1f);
                }
                mAdPendantLayout.setVisibility(GONE);
                updateSynoLorViewState(wallpaperInfo.topicItem);
            });
        } else if (shouldShowSecondTopic) {
            // Runs 300 ms later and rechecks everything, since the page may have been rebound or a
            // topic or pendant may have appeared in the meantime.
            mSpecialTopiclayout.postDelayed(() -> {
                // Identity check: a rebind to another info object cancels this update.
                if (wallpaperInfo != mWallpaperInfo) {
                    Logger.d(TAG, "shouldShowSecondTopic double check failed: ,wallpaperInfo != mWallpaperInfo.");
                    return;
                }

                boolean showSynoLor1 = wallpaperInfo.topicItem != null;
                boolean showAdPendant1 = wallpaperInfo.adPendantEnabled && wallpaperInfo.adPendantInfo != null;
                if (showSynoLor1 || showAdPendant1) {
                    Logger.d(TAG, "shouldShowSecondTopic double check failed: ,showSynoLor1:" + showSynoLor1
                            + ",showAdPendant1:" + showAdPendant1);
                    return;
                }
                boolean shouldShowSecondTopic1 = !TextUtils.isEmpty(wallpaperInfo.getSecondTypeId())
                        && wallpaperInfo.adPendantLoadFinished && wallpaperInfo.topicInfoLoadFinished
                        && !TextUtils.isEmpty(wallpaperInfo.getSecondTypeAlias())
                        && !TextUtils.isEmpty(wallpaperInfo.getSecondTypeIconUrl())
                        && !TextUtils.isEmpty(wallpaperInfo.getSecondTypeIconLocal());
                if (!shouldShowSecondTopic1) {
                    Logger.d(TAG, "shouldShowSecondTopic double check failed: ,mAdPendantLoadFinished:" + wallpaperInfo.adPendantLoadFinished +
                            ",mTopicInfoLoadFinished:" + wallpaperInfo.topicInfoLoadFinished);
                    return;
                }

                if (mSpecialTopiclayout == null || mAdPendantLayout == null) {
                    return;
                }

                if (mSpecialTopiclayout.getVisibility() != VISIBLE) {
                    mSpecialTopiclayout.setAlpha(0f);
                    mSpecialTopiclayout.setVisibility(VISIBLE);
                    AccessibilityUtils.setViewAlpha(mSpecialTopiclayout, 1f);
                }
                mAdPendantLayout.setVisibility(GONE);
                updateSecondTypeTopicViewState(wallpaperInfo);
            }, 300);
        } else {
            // A chip already showing this info's second type stays visible; only a chip showing
            // something else is hidden.
            boolean shouldShowSecondTopic2 = mSpecialTopiclayout.getTag() != null && mSpecialTopiclayout.getTag().equals(wallpaperInfo.getSecondTypeId());
            if (!shouldShowSecondTopic2) {
                mSpecialTopiclayout.setVisibility(GONE);
            }
            mAdPendantLayout.setVisibility(GONE);
        }

        // Logs only for the page the presenter reports as current.
        if (null != mWallpaperWrapper && mWallpaperWrapper.getCurrentWallpaper() == this) {
            Logger.d(TAG, "updatePendantView: ,showSynoLorLink:" + showSynoLorLink
                    + ",showAdPendant:" + showAdPendant
                    + ",showSynoLor:" + showSynoLor
                    + ",shouldShowSecondTopic:" + shouldShowSecondTopic
                    + ",mTopicInfoLoadFinished:" + wallpaperInfo.topicInfoLoadFinished
                    + ",mAdPendantLoadFinished:" + wallpaperInfo.adPendantLoadFinished
                    + ",secondTypeAlias:" + wallpaperInfo.secondTypeAlias
                    + ",wallpaperInfo:" + wallpaperInfo);
        }
    }

    /**
     * Narrows the pendant text only when the density scale exceeds 1 and font level is at least 3;
     * otherwise the earlier max width stays. Example: scale 1.25, level 5 gives 156 / 1.25 = 124.8
     * dp.
     */
    private void resetAdPendantMaxWidth() {
        float screenScale = LockScreenSlideUtils.getDensityScale(getContext());
        Logger.d(TAG, "updateAdPendantView: screenScale= " + screenScale);
        if (screenScale <= 1) {
            return;
        }

        int curFontLevel = DensityUtils2.getFontLevel(getContext());
        Logger.d(TAG, "updateAdPendantView: curFontLevel= " + curFontLevel);
        if (curFontLevel < 3) {
            return;
        }
        int maxWidth = 166;
        if (curFontLevel > 4) {
            maxWidth = 156;
        }
        mAdPendantText.setMaxWidth(DimenUtil2.dpToPx(getContext(), maxWidth / screenScale));
    }

    private void updateAdPendantView(AdPendantInfo adPendantInfo) {
        if (adPendantInfo != null) {
            // Key of ad id and text; an identical key skips the rebind and its image reload.
            String newTag = adPendantInfo.getAdId() + "-" + adPendantInfo.getPendantText();
            if (mAdPendantInfoArea.getTag() != null && mAdPendantInfoArea.getTag().equals(newTag)) {
                return;
            }

            mAdPendantInfoArea.setTag(newTag);
            FestivalIconHelper.resetFestivalIcon(getContext(), mAdPendantInfoArea, mFestivalIconList);

            String text = adPendantInfo.getPendantText();
            Logger.d(TAG, "updateAdPendantView: pendantText=" + text + ",infoKey=" + newTag);
            String appTitle = null;
            if (adPendantInfo.getAppInfo() != null) {
                appTitle = adPendantInfo.getAppInfo().getName();
                Logger.d(TAG, "updateAdPendantView: name=" + appTitle);
                // A non-empty app name replaces the pendant text.
                if (!TextUtils.isEmpty(appTitle)) {
                    text = appTitle;
                }
            }
            resetAdPendantMaxWidth();
            // The visible text is shortened to 22 while the content description keeps the full
            // text.
            mAdPendantText.setText(TextEllipsizeUtil.ellipsize(text, 22));
            AccessibilityHelper.setContentDescription(mAdPendantText, text);
            mAdPendantIcon.setImageDrawable(null);

            try {
                ImageLoader.with(getContext())
                        .load(adPendantInfo.getIconUrl())
                        .placeholder(R.drawable.vivo_magazine_ad_pendant_icon_defalut)
                        .transform(new com.bumptech.glide.load.resource.bitmap.g_2(), new IconTransformation(getContext()))
                        .into(mAdPendantIcon);
            } catch (Exception e) {
                Logger.e(TAG, "updateAdPendantView: " + e);
            }
        }
    }

    public void hideAdPendant() {
        if (mAdPendantLayout != null && mAdPendantLayout.getVisibility() == VISIBLE) {
            // After the fade-out the layout goes GONE and alpha returns to 1, so the view does not
            // stay transparent.
            AccessibilityUtils.fadeOut(mAdPendantLayout, 0f, new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    Logger.v(TAG, "hideAdPendant onAnimationEnd: ");
                    mAdPendantLayout.setVisibility(GONE);
                    mAdPendantLayout.setAlpha(1f);
                }
            });
        }
    }

    /**
     * Rejects a click within 500 ms of the last accepted one; only accepted clicks update the
     * time. Example: taps at 0, 300 and 600 ms: 300 is rejected, 600 is accepted; abs also rejects
     * times before the last click.
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        if (Math.abs(timeD) < 500) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }

    @Override
    public void onClick(View v) {
        // The debounce is shared, so a tap on one control also blocks a tap on another within 500
        // ms.
        if (isFastDoubleClick()) {
            Logger.v(TAG, "fast double click, return");
            return;
        }
        if (v.getId() == R.id.wallpaper_title_area
                || v.getId() == R.id.ad_wallpaper_info_title
                || v.getId() == R.id.game_wallpaper_info_title
                || v.getId() == R.id.performanceAdTitle
                || v.getId() == R.id.performanceAdDialogTitle
                || v.getId() == R.id.wallpaper_info_title) {

            if (null != mCallback) {
                mCallback.onActionTriggered(CLICK_TITLE_ACTION, "0", null);
            }
        } else if (v.getId() == R.id.ad_wallpaper_info_description
                || v.getId() == R.id.game_wallpaper_info_description
                || v.getId() == R.id.performanceAdContent
                || v.getId() == R.id.performanceAdDialogContent) {

            if (null != mCallback) {
                mCallback.onActionTriggered(CLICK_CONTENT_ACTION, "0", null);
            }
        } else if (v.getId() == R.id.wallpaper_info_description) {
            if (mWallpaperInfo != null && mWallpaperInfo.isSpecialLinkStyle()) {
                if (null != mCallback) {
                    mCallback.onActionTriggered(CLICK_CONTENT_ACTION, "0", null);
                }
            }
        } else if (v.getId() == R.id.special_topic || v.getId() == R.id.special_topic_icon) {
            if (null != mCallback) {
                Bundle data = new Bundle();
                String str1 =
                        mWallpaperInfo != null ? ((WallpaperInfo) mWallpaperInfo).urlLocal : "";
                String str2 = "";
                if (mWallpaperInfo != null && ((WallpaperInfo) mWallpaperInfo).topicItem != null) {
                    str2 = ((WallpaperInfo) mWallpaperInfo).topicItem.getTopicName();
                }
                String str3 = "";
                if (mWallpaperInfo != null && ((WallpaperInfo) mWallpaperInfo).topicItem != null) {
                    str3 = ((WallpaperInfo) mWallpaperInfo).topicItem.getContentUrl();
                }
                String str4 = "";
                if (mWallpaperInfo != null && ((WallpaperInfo) mWallpaperInfo).topicItem != null) {
                    str4 = ((WallpaperInfo) mWallpaperInfo).topicItem.getContentUrlEndTime();
                }
                String str5 = "";
                if (mWallpaperInfo != null) {
                    str5 = ((WallpaperInfo) mWallpaperInfo).getSecondTypeId();
                }
                String str6 = "";
                if (mWallpaperInfo != null) {
                    str6 = ((WallpaperInfo) mWallpaperInfo).getSecondTypeAlias();
                }
                data.putString("url", str1);
                data.putString("topic_name", str2);
                data.putString("contentUrl", str3);
                data.putString("second_type_id", str5);
                // With no topic item, a non-empty second type id and alias make the alias the
                // topic name.
                if (mWallpaperInfo != null && ((WallpaperInfo) mWallpaperInfo).topicItem == null) {
                    if (!TextUtils.isEmpty(str5) && !TextUtils.isEmpty(str6)) {
                        data.putString("topic_name", str6);
                    }
                }
                data.putString("contentUrlEndTime", str4);
                data.putBoolean("is_festival",
                        mWallpaperInfo != null && ((WallpaperInfo) mWallpaperInfo).festival == 1);
                mCallback.onActionTriggered(CLICK_TOPIC_ACTION, "0", null);
                mCallback.startFragment(SynoLorActivityTransformFragment.class, data);
            }

            // The click is reported even when no callback is set.
            reportSynoLorBtnClick();
        } else if (v.getId() == R.id.ivMediaIcon || v.getId() == R.id.tvMediaName || v.getId() == R.id.media_number_info) {
            if (null != mCallback && mWallpaperInfo != null) {
                Logger.d(TAG, "media_number_info click:,mWallpaperInfo:" + mWallpaperInfo);
                Bundle data = new Bundle();
                data.putString("cpServiceId", mWallpaperInfo.getCpServiceId());
                data.putString("cpServiceName", mWallpaperInfo.getCpServiceName());
                data.putString("headPortrait", mWallpaperInfo.getHeadPortraitLocal());
                data.putString("cpid", String.valueOf(mWallpaperInfo.getCpId()));
                data.putString("WALLPAPER_IMG_ID", mWallpaperInfo.getImageId());
                data.putString("WALLPAPER_TITLE", mWallpaperInfo.getTitle());
                data.putString("WALLPAPER_URL_LOCAL", mWallpaperInfo.urlLocal);
                data.putString("WALLPAPER_CONTENT", mWallpaperInfo.getContent());
                data.putString("WALLPAPER_LINK_URL", mWallpaperInfo.getLinkUrl());
                data.putString("WALLPAPER_LIKE_NUMBER", mWallpaperInfo.getLikeNumber());
                data.putInt("WALLPAPER_SHARE_TYPE", mWallpaperInfo.getShareType());
                int contentType = ReportDataConverter.getInstance().getWpContentType(mWallpaperInfo);
                String wpContentType = String.valueOf(contentType);
                data.putString("wpcontent_type", wpContentType);
                data.putInt("page", 0);
                data.putString("source", "1");
                int srcFrom = 0;
                // Report source is 1 for the info block or name and 0 for the icon.
                if (v.getId() == R.id.media_number_info ||
                        v.getId() == R.id.tvMediaName) {
                    srcFrom = 1;
                }

                StatisticsReporter.getInstance().reportMediaNumberClick(mWallpaperInfo.getCpServiceId(),
                        mWallpaperInfo.getImageId(),
                        wpContentType, 0, srcFrom);

                mCallback.onActionTriggered(CLICK_TOPIC_ACTION, "0", null);
                mCallback.startFragment(MediaNumberActivityTransformFragment.class, data);
            }
        } else if (v.getId() == R.id.like_layout
                || v.getId() == R.id.short_video_like_layout
                || v.getId() == R.id.wallpaper_like
                || v.getId() == R.id.like_num) {
            // Like taps from any like control report source 4.
            updateLikeView("4");
        } else if (v.getId() == R.id.music_playing_view) {
            if (null != mCallback) {
                mCallback.onMusicPlayingClick();
            }

        } else if (v.getId() == R.id.wallpaper_video_volume_new) {
            if (null != mCallback) {
                mCallback.onVideoVolumeClick();
            }
        } else if (v.getId() == R.id.ad_video_volume_new) {
            if (null != mCallback) {
                mCallback.onAdVolumeClick();
            }
        } else if (v.getId() == R.id.ad_pendant_layout) {
            if (null != mCallback) {
                mCallback.onAdPendantClick();
            }
        } else if (v.getId() == R.id.ad_feedback_tag || v.getId() == R.id.performanceAdDelete) {
            if (null != mCallback) {
                mCallback.onAdFeedbackClick();
            }
        } else if (v.getId() == R.id.menu || v.getId() == R.id.short_video_detail_menu) {
            if (null != mCallback) {
                mCallback.onMenuClick();
            }
        } else if (v.getId() == R.id.ad_pendant_delete) {
            if (null != mCallback) {
                mCallback.onAdPendantDeleteClick();
            }
        } else if (v.getId() == R.id.short_video_media_number_info) {
            if (null != mCallback) {
                mCallback.onAuthorClick(mWallpaperInfo.authorClick);
            }
        } else if (v.getId() == R.id.short_video_volume_icon) {
            if (mCallback != null) {
                mCallback.onShortVideoVolumeClick();
            }
        } else if (v.getId() == R.id.short_video_detail_content) {
            if (mCallback != null) {
                mCallback.onShortVideoContentClick(mWallpaperInfo.videoClick, CLICK_CONTENT_ACTION, getExperimentCode());
            }
        } else if (v.getId() == R.id.ad_feedback_tag) {
            if (null != mCallback) {
                mCallback.onAdFeedbackTagClick();
            }
        } else if (v.getId() == R.id.game_appointment_btn) {
            if (null != mCallback) {
                mCallback.onGameAppointmentClick(mWallpaperInfo.appointmentId, mWallpaperInfo.appointmentPackage, mWallpaperInfo.appointmentVersion, mWallpaperInfo.linkUrl);
            }
        } else if (v.getId() == R.id.ad_interactive_delete) {
            // Dislike taps report source 4 like the like control.
            updateDislikeView("4");
        } else if (v.getId() == R.id.performanceAdInstallBtn) {
            Logger.d(TAG, "onClick: performanceAdInstallBtn");
            if (null != mCallback) {
                mCallback.onActionTriggered(CLICK_OPEN_BTN, "0", null);
            }
        }
    }

    /**
     * Sends event 56 with wallpaper ids, group and style; label_content is 1 when the topic has a
     * content URL, else 0, and a second-type alias stands in for the label when there is no topic
     * item.
     */
    private void reportSynoLorBtnClick() {
        if (mWallpaperInfo == null) {
            return;
        }
        Bundle data = new Bundle();
        data.putInt("cmd", 56);
        data.putString("wpid", mWallpaperInfo.imageId);
        data.putString("ad_id", mWallpaperInfo.adId);
        data.putString("issue", mWallpaperInfo.imgVersion);
        data.putString("type", mWallpaperInfo.type);
        data.putString("algo_id", mWallpaperInfo.algoId);
        data.putString("group_id", mWallpaperInfo.groupId);
        data.putString("g_position", String.valueOf(mWallpaperInfo.groupPos));
        data.putString("click_pos", "0");
        data.putString("graph_style", String.valueOf(PreviewPresenter.getGraphStyle()));
        SupportSynoLorData.TopicItemInfo topicItem = mWallpaperInfo.topicItem;
        if (topicItem != null) {
            data.putString("label_type", topicItem.getTopicName());
            if (!TextUtils.isEmpty(topicItem.getContentUrl())) {
                data.putString("url", topicItem.getContentUrl());
                data.putString("label_content", "1");
            } else {
                data.putString("label_content", "0");
            }
        } else if (!TextUtils.isEmpty(mWallpaperInfo.secondTypeAlias)
                && !TextUtils.isEmpty(mWallpaperInfo.secondTypeId)) {
            data.putString("label_type", mWallpaperInfo.secondTypeAlias);
            data.putString("label_content", "0");
        }
        if (PreviewReporter.getInstance() != null) {
            PreviewReporter.getInstance().reportEvent(data);
        }
    }

    /**
     * The host may veto; otherwise the local state flips first and the action is then reported
     * with the given source.
     */
    public void updateLikeView(String source) {
        if (null != mCallback) {
            if (mCallback.shouldInterceptLike()) {
                return;
            }
        }

        updateWallpaperPriority();

        if (null != mCallback) {
            mCallback.onActionTriggered(CLICK_LIKE_ICON, source, null);
        }
    }

    private void updateDislikeView(String source) {
        if (null != mCallback) {
            mCallback.onActionTriggered(CLICK_DISLIKE_ICON, source, null);
        }
    }

    /**
     * Flips only when the stored state disagrees: priority 1 with liked false, or 0 with liked
     * true.
     */
    public void changeCurrentLikeViewStatus(boolean liked) {
        if ((priority == 1 && !liked) || (priority == 0 && liked)) {
            updateWallpaperPriority();
        }
    }

    /**
     * Toggles the like state, updates the short-video icon or the regular like view, then adjusts
     * the count by one.
     */
    private void updateWallpaperPriority() {
        if (mWallpaperInfo == null) {
            return;
        }

        if (priority == 0) {
            priority = 1;
            if (mWallpaperInfo.isShortVideoWallpaper() && mShortVideoWallpaperView != null) {
                FestivalIconHelper.applyFestivalIcon(getContext(),
                        mShortVideoWallpaperView.getShortVideoLikeImage(), mFestivalIconList, true);
            } else {
                FestivalIconHelper.applyFestivalIcon(getContext(), mLikeView,
                        mFestivalIconList, true);
            }
        } else {
            priority = 0;
            if (mWallpaperInfo.isShortVideoWallpaper() && mShortVideoWallpaperView != null) {
                FestivalIconHelper.applyFestivalIcon(getContext(),
                        mShortVideoWallpaperView.getShortVideoLikeImage(), mFestivalIconList, false);
            } else {
                FestivalIconHelper.applyFestivalIcon(getContext(), mLikeView,
                        mFestivalIconList, false);
            }
        }

        updateLikeNumber(priority == 1);
    }

    public void refreshLikeIcon() {
        if (mWallpaperInfo == null) {
            return;
        }
        // Uses the info's priority, not the local field.
        boolean liked = mWallpaperInfo.getPriority() == 1;
        if (mWallpaperInfo.isShortVideoWallpaper()) {
            if (mShortVideoWallpaperView != null) {
                FestivalIconHelper.applyFestivalIcon(getContext(),
                        mShortVideoWallpaperView.getShortVideoLikeImage(), mFestivalIconList, liked);
            }
        } else {
            FestivalIconHelper.applyFestivalIcon(getContext(), mLikeView, mFestivalIconList, liked);
        }
    }

    private void updateLikeNumber(boolean isAdd) {
        if (mWallpaperInfo == null) {
            return;
        }

        // Talkback text is updated even when the count below is not a plain integer.
        updateLikeTalkback(isAdd);
        if (mWallpaperInfo.isShortVideoWallpaper()) {
            updateVideoTalkback(isAdd);
        }

        try {
            // Counts such as 1.2W fail parsing, so the shown number stays as it is and the failure
            // is only logged.
            int number = Integer.parseInt(mWallpaperInfo.mLikeNumber);
            number += isAdd ? 1 : -1;
            // Clamped at zero, e.g. 0 unliked stays 0.
            if (number < 0) {
                number = 0;
            }
            mWallpaperInfo.setLikeNumber(String.valueOf(number));

            if (mWallpaperInfo.isShortVideoWallpaper()) {
                updateShortVideoLikeText();
            } else {
                updateLikeText();
            }
        } catch (NumberFormatException e) {
            Logger.d(TAG, "like number is not a integer");
        }
    }

    @Override
    protected void addPerformanceAdView() {
        // The ad view is created once and styled from the material flag; bitmap and slide type are
        // refreshed on every call.
        if (null == performanceAdView) {
            performanceAdView = new PerformanceAdView(mContext);
            if (mWallpaperInfo != null && mWallpaperInfo.performanceAd != null) {
                performanceAdView.updateView(mWallpaperInfo.performanceAd.isNewMaterial());
            }
            addView(performanceAdView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        performanceAdView.setImageBitmap(mBitmap);
        performanceAdView.setSlideType(getSlideType());
        if (null != mWallpaperInfo) {
            // Ad style 8 with a quick-app package uses that app's name and returns after setting
            // the callback.
            if (mWallpaperInfo.getAdStyle() == 8) {
                if (null != mWallpaperInfo.quickAppAdInfo && null != mWallpaperInfo.quickAppAdInfo.getRpkApp()) {
                    performanceAdView.setWallpaperInfo(mWallpaperInfo, mWallpaperInfo.performanceAd,
                            mWallpaperInfo.quickAppAdInfo.getRpkApp().getName());
                    Logger.d(TAG, "Quick app performance advert.");
                    performanceAdView.setClickCallback(this);
                    return;
                }
            }
            // Other performance ads use the app detail name when present; the callback below is
            // set either way.
            if (null != mWallpaperInfo.appAdInfo && null != mWallpaperInfo.appAdInfo.getAppDetail()) {
                performanceAdView.setWallpaperInfo(mWallpaperInfo, mWallpaperInfo.performanceAd,
                        mWallpaperInfo.appAdInfo.getAppDetail().name);
                Logger.d(TAG, "Normal app performance advert.");
            }
        }
        performanceAdView.setClickCallback(this);
    }

    @Override
    protected void removePerformanceAdView() {
        // Dropping the reference lets the next addPerformanceAdView create a fresh view.
        if (null != performanceAdView) {
            removeView(performanceAdView);
            performanceAdView.setImageBitmap(null);
            performanceAdView = null;
        }
    }

    public void recycle(boolean force) {
        mImageView.setImageBitmap(null);
        mBitmap = null;
    }

    public void showEnterAnim() {
        // The int overload runs a zero-length fade-in to full alpha.
        showContentWithAlpha(0);
    }

    public void playGifIfNeed() {
        // Performance ads play GIFs in their own view and skip the path below.
        if (mWallpaperInfo != null && mWallpaperInfo.isPerformanceAd()) {
            if (null != performanceAdView) {
                performanceAdView.playGifIfNeed();
            }
            return;
        }
        if (isGifAd()) {
            if (mPlayingGifUrl != null && mPlayingGifUrl.equals(mWallpaperInfo.getUrlLocal())) {
                Logger.d(TAG, "same gif playing: ,mWallpaperInfo:" + mWallpaperInfo);
                return;
            }
            mPlayingGifUrl = mWallpaperInfo.getUrlLocal();
            Logger.d(TAG, "playGif");
            GifLoader.loadGif(mContext, mWallpaperInfo.getUrlLocal(), mImageView);
        }
    }

    /**
     * An existing performance ad view handles stopping; otherwise the GIF stops and the static
     * bitmap is put back.
     */
    public void stopGifIfNeed() {
        if (null != performanceAdView) {
            performanceAdView.stopGifIfNeed(mBitmap);
            return;
        }
        if (mPlayingGifUrl != null) {
            GifUtil.stopGif(mImageView);
            mPlayingGifUrl = null;
            mImageView.setImageBitmap(mBitmap);
        }
    }

    private boolean isGifAd() {
        return mWallpaperInfo != null &&
                mWallpaperInfo.isAdGifWallpaper();
    }

    public void hideContentWithAlpha() {
        // Cancelling first keeps a running fade-in from bringing the content back.
        cancelContentAlphaAnim();
        mSettingGroup.setAlpha(0.0f);
        if (null != mWallpaperVideoAdView) {
            mWallpaperVideoAdView.setAlpha(0.0f);
        }
        mBottomScrimView.setAlpha(0.0f);
    }

    public void showContentImmediately() {
        cancelContentAlphaAnim();
        showContentWithAlpha(0);
    }

    public void showContentBackFromClick() {
        cancelContentAlphaAnim();
        showContentWithAlpha(ANIMATOR_SHOW_CONTENT_DURATION_AFTER_CLICK);
    }

    private void cancelContentAlphaAnim() {
        if (null != mSettingInAnimatorSet && mSettingInAnimatorSet.isRunning()) {
            mSettingInAnimatorSet.cancel();
        }
    }

    public void finishHideSettingPanel() {
        mSettingGroup.setAlpha(0.0f);
        mBottomScrimView.setAlpha(0.0f);
    }

    public void dismissDynamicWallpaper() {
        Logger.v(TAG, "dismissDynamicWallpaper");
        if (mDynamicWallpaper == null) {
            return;
        }
        // Detached and cleared so showDynamicWallpaper can attach a new one.
        mDynamicWallpaper.detach();
        mDynamicWallpaper = null;
    }

    public ImageView getMediaNumberIcon() {
        return mMediaIcon;
    }

    public void showDynamicWallpaper() {
        if (mWallpaperInfo == null || mWallpaperInfo.dynamicWallpaperInfo == null) {
            return;
        }
        // Only one dynamic wallpaper at a time; a second call while one is attached does nothing.
        if (mDynamicWallpaper != null) {
            return;
        }

        dismissDynamicWallpaper();

        final String path = mWallpaperInfo.dynamicWallpaperInfo.getDynamicWallpaperPath();
        final String clickUrl = mWallpaperInfo.dynamicWallpaperInfo.getClickUrl();

        Logger.v(TAG, "showDynamicWallpaper >> path=" + path);
        // A missing path or file leaves the page without dynamic content.
        if (TextUtils.isEmpty(path) || !(new File(path)).exists()) {
            Logger.v(TAG, "showDynamicWallpaper >> file is not exits.");
            return;
        }
        mDynamicWallpaper = new VivoDynamicWallpaper(getContext());
        mDynamicWallpaper.attachTo(mDynamicWallpaperContainer, Uri.fromFile(new File(path)));

        final String clickPosition = mWallpaperInfo.dynamicWallpaperInfo.getClickPosition();
        // The clickable region comes from the view's size at this moment and the configured
        // position.
        final Rect rect = ClickAreaUtil.getClickRect(getWidth(), getHeight(), clickPosition);
        mDynamicWallpaper.addClickableRegionAndClickAction(rect, new Runnable() {
            @Override
            public void run() {
                if (null != mCallback) {
                    mCallback.onDynamicWallpaperClick(clickUrl);
                }
            }
        });
    }

    /**
     * Grows the tip from 0.4 to full size about its bottom centre over 400 ms, then bobs it
     * forever in 1600 ms cycles.
     */
    private void performRippleAnimator() {
        if(null == mViewMoreTipView) {
            return;
        }
        mViewMoreTipView.setAlpha(0.0f);
        mViewMoreTipView.setPivotX(mViewMoreTipView.getWidth() / 2);
        mViewMoreTipView.setPivotY(mViewMoreTipView.getHeight());
        mViewMoreTipView.setScaleX(0.4f);
        mViewMoreTipView.setScaleY(0.4f);
        mViewMoreTipView.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f)
                .setInterpolator(new PathInterpolator(0.25f, 0.90f, 0.3f, 1))
                .setDuration(400).withLayer().start();

        ObjectAnimator rippleAnimator =
                ObjectAnimator.ofFloat(mViewMoreTipView, "translationY", 0.0f, 8 *mDensity);
        rippleAnimator.setDuration(1600);
        rippleAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        // The interpolation runs from -1 to 1, so the offset swings between -8 and +8 dp; at
        // density 3 that is -24 px at a quarter cycle and +24 px at three quarters.
        rippleAnimator.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return -((float)Math.sin(2f * Math.PI * input));
            }
        });
        rippleAnimator.start();
        mRippleAnimator = rippleAnimator;
    }

    /**
     * Adds a new tip each call, sized in pixels from density; at density 3 it sits 360 px above
     * the bottom.
     */
    public void addViewMoreTip() {
        mViewMoreTipView = new TextView(getContext());
        mViewMoreTipView.setText(R.string.vivo_magazine_guide_click_find_more_pic_story);
        mViewMoreTipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mViewMoreTipView.setTextColor(Color.WHITE);
        mViewMoreTipView.setBackgroundResource(R.drawable.view_more_background);
        mViewMoreTipView.setPadding((int)(20*mDensity), (int)(11*mDensity), (int)(20*mDensity), (int)(19*mDensity));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.setMargins((int)(18*mDensity), 0, (int)(18*mDensity), (int)(120*mDensity));
        addView(mViewMoreTipView, lp);
        mViewMoreTipView.setAlpha(0.0f);
        // Posted so the tip has a size before its pivots are set.
        mViewMoreTipView.post(new Runnable() {
            @Override
            public void run() {
                performRippleAnimator();
            }
        });

        postDelayed(mClearViewMoreTip, 3000);
    }

    public void removeViewMoreTip() {
        // Cancels the pending auto-removal so it does not run again after a manual removal.
        removeCallbacks(mClearViewMoreTip);
        if(null == mViewMoreTipView) {
            return;
        }
        // hide
        mViewMoreTipView.animate().alpha(0.0f).setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(ANIMATOR_SHOW_CONTENT_DURATION_AFTER_CLICK).withEndAction(new Runnable() {
            @Override
            public void run() {
                if(null != mRippleAnimator) {
                    mRippleAnimator.cancel();
                }
                removeView(mViewMoreTipView);
            }
        }).start();
    }

    /**
     * Shrinks and fades the setting group about its bottom centre; e.g. progress 0.5 gives scale
     * 0.9 and alpha 0.75.
     */
    public void onSwipeProgress(float p) {
        mSettingGroup.setPivotX(mSettingGroup.getWidth() / 2);
        mSettingGroup.setPivotY(mSettingGroup.getHeight());
        mSettingGroup.setScaleX(1.0f - 0.2f * p);
        mSettingGroup.setScaleY(1.0f - 0.2f * p);
        mSettingGroup.setAlpha(1.0f - p * 0.5f);
    }

    public void onSwipeUpSuccess() {
        // Success restores the setting group the same way as a failed swipe.
        onSwipeUpFail();
    }

    public void onSwipeUpFail() {
        // An unscaled group counts as already restored and is left alone.
        if(mSettingGroup.getScaleX() == 1.0f) {
            return;
        }
        mSettingGroup.setPivotX(mSettingGroup.getWidth() / 2);
        mSettingGroup.setPivotY(mSettingGroup.getHeight());
        mSettingGroup.animate().alpha(1.0f).scaleY(1.0f).scaleX(1.0f)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(250).start();
    }

    private int getExperimentCode() {
        if (mWallpaperWrapper != null) {
            return mWallpaperWrapper.getExperimentCode();
        } else {
            // Value used when no presenter is set.
            return 110;
        }
    }

    public int getSlideType() {
        if (mWallpaperWrapper != null) {
            int slideType = mWallpaperWrapper.getWrapperSlideType();
            // A presenter value of 0 means unset, so the app-wide slide type is used.
            if (slideType != 0) {
                return slideType;
            }
        }
        return CommonUtil.getSlideType(mContext);
    }

    public void setInRealSize(boolean inRealSize) {
        mInRealSize = inRealSize;
    }

    public boolean getInRealSize() {
        return mInRealSize;
    }

    public void updateMenuEnableState(boolean enabled) {
        if (null != mMenuBtn) {
            mMenuBtn.setEnabled(enabled);
        }
    }

    public LottieAnimationView getVolumeLottieView() {
        if (null != mShortVideoWallpaperView) {
            return mShortVideoWallpaperView.getVolumeLottieView();
        }
        return null;
    }

    public ImageView getShortVideoVolume() {
        if (null != mShortVideoWallpaperView) {
            return mShortVideoWallpaperView.getShortVideoVolume();
        }
        return null;
    }

    public View getShortVideoVolumeRL() {
        if (null != mShortVideoWallpaperView) {
            return mShortVideoWallpaperView.getShortVideoVolumeRL();
        }
        return null;
    }

    /**
     * A negative delay only cancels a pending restore and shows nothing; otherwise a valid frame
     * is shown and the earlier bitmap returns after the delay. Example: delay 500 shows the frame
     * and restores after 500 ms unless setImageBitmap runs first.
     */
    public void updateVideoFrame(Bitmap bmp, final int delay) {
        removeCallbacks(mRestoreVideoFrame);
        mVideoFirstFrameBmp = null;
        if (delay >= 0) {
            // Captured before setImageBitmap, which would otherwise clear the saved reference.
            final Bitmap oldBmp = getBitmap();
            if (BitmapUtil2.isValid(bmp)) {
                setImageBitmap(bmp);
            }
            mVideoFirstFrameBmp = new WeakReference<>(oldBmp);
            // The restore is cancelled by removeCallbacks(mRestoreVideoFrame) when a newer image
            // is set.
            postDelayed(mRestoreVideoFrame, delay);
        }
    }

    public TextView getTitle() {
        return mTitle;
    }

    public TextView getShortVideoTagView() {
        if (mShortVideoWallpaperView != null) {
            return mShortVideoWallpaperView.getShortVideoTag();
        }
        return null;
    }

    public TextView getDescription() {
        return mDescription;
    }

    public TextView getTagView() {
        return mTagView;
    }

    public void setSettingGroupTranslationX(float x) {
        mSettingGroup.setTranslationX(x);
    }

    public void setSettingGroupAlpha(float alpha) {

    }

    public float getSettingGroupTransX() {
        return mSettingGroup.getTranslationX();
    }

    public int getSettingGroupWidth() {
        return mSettingGroup.getWidth();
    }

    public int getSettingGroupVisiblity() {
        return mSettingGroup.getVisibility();
    }

    public void showSettingGroup() {
        if (null != mSettingGroup) {
            // Setting group and short-video overlay are alternatives, so showing one hides the
            // other.
            if (null != mShortVideoWallpaperView) {
                mShortVideoWallpaperView.setVisibility(View.GONE);
            }
            mSettingGroup.setVisibility(View.VISIBLE);
        }
    }

    public void updateWallpaperWithFestivalConfig() {
        if (mWallpaperInfo == null) {
            Logger.d(TAG, "updateWallpaperWithFestivalConfig, mWallpaperInfo is null, return.");
            return;
        }
        // Topic and pendant icons are reset and the link icon reapplied with the new festival set.
        FestivalIconHelper.resetFestivalIcon(getContext(), mSpecialTopiclayout, mFestivalIconList);
        FestivalIconHelper.resetFestivalIcon(getContext(), mAdPendantInfoArea, mFestivalIconList);
        FestivalIconHelper.applyLinkIcon(getContext(), mLinkView, mFestivalIconList, mWallpaperInfo.iconUrl,
                mWallpaperInfo.isVideoLink());

        FestivalIconHelper.applyFestivalIcon(getContext(), mLinkView,
                mFestivalIconList, 1 == mWallpaperInfo.getPriority());
    }

    public void setFestivalIconList(List<FestivalIconItem> list) {
        mFestivalIconList = list;
    }

    public View getAdPendantView() {
        return mAdPendantLayout;
    }

    public ImageView getAdVideoVolumeView() {
        if (null != mWallpaperVideoAdView) {
            return mWallpaperVideoAdView.getAdVideoVolumeView();
        }
        return null;
    }

    public FrameLayout getMusicView() {
        return mMusicPlayingView;
    }

    @Override
    protected void resetViewsState() {
        super.resetViewsState();
        // Clears per-wallpaper chips and movie controls and re-arms the game-ad timed button.
        mSpecialTopiclayout.setVisibility(GONE);
        mAdPendantLayout.setVisibility(GONE);
        mMovieButton.setVisibility(GONE);
        mMovieViewContainer.setVisibility(GONE);
        mMusicPlayingView.setVisibility(GONE);
        mGameAdBtnHasRun = false;
    }

    protected void updateShortVideoLikeText() {
        if (mShortVideoWallpaperView != null) {
            mShortVideoWallpaperView.updateShortVideoLikeText(mWallpaperInfo);
        }
    }

    @Override
    protected void updateVideoTalkback(boolean isAdd) {
        if (mShortVideoWallpaperView != null) {
            mShortVideoWallpaperView.updateVideoTalkback(isAdd, mWallpaperInfo);
        }
    }

    @Override
    public void updateTextSize() {
        super.updateTextSize();
        if (null != mShortVideoWallpaperView) {
            mShortVideoWallpaperView.updateTextSize();
        }
    }

    public void setShortVideoViewGone() {
        Logger.v(TAG, "setShortVideoViewGone");
        if (null != mShortVideoWallpaperView) {
            mShortVideoWallpaperView.setVisibility(View.GONE);
        }

        // Refreshes the info area after the overlay is hidden.
        refreshCurrentInfoArea();
    }

    public void updateShortVideoDetailView(WallpaperInfo wallpaperInfo) {
        // Hides the regular setting group, because the short-video overlay takes its place.
        if (null != mSettingGroup) {
            mSettingGroup.setVisibility(View.GONE);
        }

        if (null != mShortVideoWallpaperView) {
            mShortVideoWallpaperView.setAlpha(1.0f);
            mShortVideoWallpaperView.setVisibility(View.VISIBLE);
            mShortVideoWallpaperView.updateShortVideoDetailView(wallpaperInfo);

            // Posted to the content view's queue so the link mark and hot tag are added after the
            // detail update above.
            mShortVideoWallpaperView.getShortVideoContent().post(() -> {
                appendLinkMarkAndHotTag(mLinkMarkForFullContent,
                        mShortVideoWallpaperView.getShortVideoContent(),
                        getFormattedContent(wallpaperInfo.getContent(),
                                mShortVideoWallpaperView.getShortVideoContent()));
            });
        }
    }

    public void showGameADWithAlpha(float alpha) {
        cancelContentAlphaAnim();

        // Cancels the fade-in first, then sets the game panel and scrim alpha directly.
        if (null != mGameAdSettingGroup) {
            mGameAdSettingGroup.setAlpha(alpha);
        }
        if (null != mBottomScrimView) {
            mBottomScrimView.setAlpha(alpha);
        }
    }

    public void updateMovieBtnVisiblity(Boolean visible) {
        ImageView movieBtn = mMovieButton;
        if (movieBtn == null) {
            return;
        }

        if (!visible) {
            movieBtn.setVisibility(GONE);
        } else {
            // Shows the button with an 800 ms fade and a 500 ms grow from 0.8 about its centre,
            // played together.
            movieBtn.setVisibility(VISIBLE);
            AnimationSet animationSet = new AnimationSet(true);
            Animation alphaAnim = new AlphaAnimation(0, 1);
            alphaAnim.setDuration(800);
            Animation scaleAnim = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnim.setDuration(500);

            animationSet.addAnimation(alphaAnim);
            animationSet.addAnimation(scaleAnim);
            movieBtn.startAnimation(animationSet);
        }
    }

    public void updateMovieViewLoadingState(boolean loading) {
        if (mMovieViewContainer == null) {
            Logger.e(TAG, "updateMovieViewLoadingState, mMovieViewContainer is null, return.");
            return;
        }
        // Does nothing when no movie view has been created yet.
        if (mMovieView != null) {
            mMovieView.updateLoadingState(loading);
        }
    }

    public void setMovieContainerVisibility(boolean visibility) {
        mMovieViewContainer.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void updateWhenWallpaperInfoChanged() {
        if (mWallpaperInfo == null) {
            Logger.v(TAG, "updateWhenWallpaperInfoChanged,mWallpaperInfo is null,return");
            return;
        }
        Logger.v(TAG, "updateWhenWallpaperInfoChanged");
        // Reruns the full update with the same info object.
        update(mWallpaperInfo);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is measured again with this view's own specs, so each gets the same
        // constraints as the parent.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childNums = getChildCount();
        for (int i = 0; i < childNums; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a callback set, its result replaces default touch handling entirely.
        if (null != mCallback) {
            return mCallback.onTouchEventIntercept(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Host contract; actions use the CLICK_ constants and a source id, e.g. 0 for a plain tap and
     * 4 for like or dislike controls.
     */
    public interface WallpaperCallback {
        boolean onTouchEventIntercept(MotionEvent event);

        void onActionTriggered(int action, String sourceId, Bundle data);

        /**
         * Returning true stops the like tap before local state changes.
         */
        boolean shouldInterceptLike();

        void onMusicPlayingClick();

        void onShortVideoVolumeClick();

        void onShortVideoContentClick(String videoClick, int type, int experimentCode);

        void onVideoVolumeClick();

        void onAdVolumeClick();

        void onAdPendantClick();

        void onAdPendantDeleteClick();

        void onAdFeedbackClick();

        void onMenuClick();

        void onAdFeedbackTagClick();

        void onAuthorClick(String clickUrl);

        void onGameAppointmentClick(String appointmentId, String packageName, String version, String url);

        void onDynamicWallpaperClick(String clickUrl);

        /**
         * Asks the host to open the given screen with the bundle.
         */
        void startFragment(Class genClazz, Bundle bundle);
    }

    /**
     * Removes the view-more tip when its three-second timer fires.
     */
    class ShowViewMoreRunnable implements Runnable {
        @Override
        public void run() {
            removeViewMoreTip();
        }
    }
}
