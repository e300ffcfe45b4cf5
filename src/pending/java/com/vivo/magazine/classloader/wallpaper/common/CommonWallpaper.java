/*
 * Builds a wallpaper page as a RelativeLayout: a full-size image, a bottom scrim, an inflated info
 * panel (title, description, tag, like, link, volume and media-account row) and a game-ad
 * container, then fills them from a wallpaper info object of type T. The constructor runs init,
 * which calls initType and the abstract add hooks before findViews looks up the inflated views.
 * Because this happens inside the super constructor, subclass field initializers have not yet run
 * when those hooks execute. update stores the info and routes it through updateInfoArea, which
 * picks one layout per wallpaper kind and toggles visibilities. Font sizes and description padding
 * are then adjusted asynchronously from a bean read on a worker thread. Description text becomes a
 * spannable with a link-mark span and clickable tags, and tags are dropped once the text would
 * pass two lines.
 */
package com.vivo.magazine.classloader.wallpaper.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.base_library.beans.WallpaperInfoHawkingBean;
import com.vivo.base_library.constants.HawkingConstants;
import com.vivo.base_library.okhttp.WallpaperTag;
import com.vivo.base_library.views.CircleBorderImageView;
import com.vivo.base_library.views.SafeImageView;
import com.vivo.base_library.views.SegmentProgressBar;
import com.vivo.base_library.views.ColorLinkMovementMethod;
import com.vivo.base_library.views.LinkMarkSpan;
import com.vivo.classloader.R;
import com.vivo.magazine.classloader.OutOfTimeStatus;
import com.vivo.magazine.classloader.description.LinkMarkDrawable;
import com.vivo.magazine.classloader.image.SimpleImageLoader;
import com.vivo.magazine.classloader.util.CommonUtil;
import com.vivo.magazine.classloader.util.Constants;
import com.vivo.magazine.classloader.util.DimenUtil;
import com.vivo.magazine.classloader.util.Environment;
import com.vivo.magazine.classloader.util.FunTouchUIHelper;
import com.vivo.magazine.classloader.util.MSLog;
import com.vivo.magazine.classloader.util.ProviderParser;
import com.vivo.magazine.classloader.wallpaper.WallpaperInfo;

import java.util.List;

import utils.AccessibilityHelper;
import util.ThreadUtil;
import util.ConfigManager;
import util.FileUtil;
import util.DensityUtils2;
import util.ProgressBarSupportChecker;
import util.AccessibilityUtils;
import util.BitmapUtil2;
import utils.ViewLayoutUtil;
import utils.ScreenUtil;
import util.ListUtil;
import util.TextEllipsizeUtil;
import util.Logger;
import util.DarkModeHelper;
import helper.TextSizeUtil;
import util.ViewTouchUtil;

/**
 * Subclasses supply the page type, the extra containers and per-variant details through the
 * abstract hooks. T provides every field this class reads, such as the title, content, group
 * counts, ad flags and tags.
 */
public abstract class CommonWallpaper<T extends ICommonWallpaperInfo> extends RelativeLayout{
    private static final String TAG = "CommonWallpaper";
    /**
     * Added first in init, so every later child draws on top of the wallpaper image.
     */
    protected SafeImageView mImageView;
    protected LinearLayout mWallpaperContainerLayout;
    protected LinearLayout mWallPaperTitleArea;

    protected CircleBorderImageView mMediaIcon;
    protected TextView mMediaName;

    protected FrameLayout mGameAdSettingGroup;
    protected View mMediaNumberInfo;
    protected WallpaperVideoAdView mWallpaperVideoAdView;
    protected WallpaperGameAdView mGameAdInfoView;
    /**
     * Shown by isSpaceNeedShow only when the group or ad group has more than one item and a
     * segment progress bar is supported.
     */
    private LinearLayout mSegmentProgressSpace;
    private SegmentProgressBar mSegmentProgressBar;

    /***
     * 是否为广告反馈区域预留标题宽度
     */
    protected boolean mAdSpaceIsNeed;
    /**
     * 用户交互关闭按钮
     */
    protected ImageView mAdInteractiveDelete;

    /**
     * Alpha given to the bottom scrim by updateBottomScrimColor whenever the info has a title or
     * content.
     */
    protected static final float SCRIM_VIEW_ALPHT = 0.9f;
    /**
     * In dp; the same 238 dp cap appears as a literal in getAdTitleDefaultMaxWidth.
     */
    protected static final int TITLE_MAX_WIDTH_VALUE = 238;
    /**
     * 无广告反馈区域时的标题最大宽度
     */
    protected static final int TITLE_MAX_WIDTH_VALUE_WITHOUT_AD = 312;
    /**
     * Counted in characters; getFormatedAdGameTitle keeps the first 12 and appends "...", so
     * output is at most 15 characters.
     */
    public static final int MAX_AD_GAME_TITLE_LENGTH = 12;
    /**
     * 视频最大为15字
     */
    private static final int MAX_AD_VIDEO_TITLE_LENGTH = 15;
    private static final int MAX_CONTENT_LENGTH = 35;
    /**
     * In dp; updateLinkViewImpl narrows the title to this width whenever the link branch runs,
     * leaving room for the link icon.
     */
    protected static final int TITLE_WITH_MOVIE_BUTTON_MAX_WIDTH_VALUE = 219;
    /**
     * Lazily filled cache in dp; 0 means "not computed yet", so a computed result of 0 would be
     * recomputed on every call.
     */
    private int mAdTitleDefaultMaxWidth;
    /**
     * Values kept in mType through setType or setImageBitmap(Bitmap, int).
     */
    public static final int TYPE_NULL = 0;
    public static final int TYPE_CUSTOM = 1;
    public static final int TYPE_MAGAZINE = 2;

    protected int mType;
    protected View mBottomScrimView;

    protected View mSettingGroup;
    protected TextView mTagView;
    protected TextView mDescription;
    protected TextView mTitle;
    protected ImageView mVolumeIcon;
    protected ImageView mLinkView;
    protected ImageView mHotTagIcon;
    protected View mLikeLayout;
    protected ImageView mLikeView;
    protected TextView mLikeNumber;
    protected ImageView mMenuBtn;
    /**
     * Created once in findViews; updateNormalTextInfoArea swaps its inner text between the video
     * and image detail strings before appending it to the description as a span.
     */
    protected LinkMarkDrawable mLinkMarkForFullContent;
    /**
     * The info from the most recent update; setText, updateLikeText, updateLikeTalkback,
     * getTagList and refreshCurrentInfoArea all read it, so update assigns it before any of them
     * run.
     */
    protected T mWallpaperInfo;
    /**
     * Kept only so onDraw can tell whether a live bitmap has been set.
     */
    protected Bitmap mBitmap;
    protected LinearLayout mWallpaperInfoArea;
    protected View mAdFeedbackTag;
    protected View mAdDivider;
    protected TextView mAdSlideGuide;

    /**
     * These three are dimension resources converted to dp in init; updateInfoAreaByHawking
     * combines them with the bean's offsets and converts the result back with dp2px.
     */
    private float mDescriptionPaddingTop;
    private float mGroupTitlePaddingBottom;
    private float mSingleTitlePaddingBottom;
    /**
     * Set on the UI thread once initInfoAreaByHawking has applied the bean's fonts;
     * updateTextInfoArea uses it to choose between an immediate post and a 100 ms delay.
     */
    private boolean mIsInitHawking = false;
    /**
     * Static, so the first instance creates the scrim drawable and every later instance reuses
     * that same Drawable object.
     */
    protected static Drawable mDefaultScrimDrawable;

    /**
     * Hot tag ids recognised by updateHotTagIcon; any other id hides the icon.
     */
    private static final int HOT_TAG_HOT = 2;
    private static final int HOT_TAG_RECOMMEND = 3;
    private static final int HOT_TAG_NEW = 4;
    public CommonWallpaper(Context context) {
        this(context, null);
    }

    /**
     * init runs from here, inside the constructor, so any overriding hook sees subclass fields
     * still at their default values.
     */
    public CommonWallpaper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Child order sets the drawing order: image, interactive and dynamic containers, scrim, info
     * panel, then the game-ad group on top. findViews must come after addWallpaperInfoView,
     * because the ids it looks up live in the inflated panel.
     */
    protected void init(Context context) {
        initType();

        addWallpaperImageView(context);
        addAdInteractiveView(context);
        addDynamicWallpaperContainer(context);
        addMovieViewContainer(context);
        addAdVideoViewContainer(context);
        addWallpaperVideoViewContainer(context);
        addBottomScrim(context);
        addWallpaperInfoView(context);
        addGameADWallpaperInfoView(context);
        addPreviewHeadMenuView(context);

        findViews();
        // Stored in dp so updateInfoAreaByHawking can subtract the bean's offsets in the same unit
        // before converting back to pixels.
        mDescriptionPaddingTop = DimenUtil.px2dp(getContext(), getContext().getResources().getDimension(R.dimen.vivo_magazine_description_padding_top));
        mGroupTitlePaddingBottom = DimenUtil.px2dp(getContext(), getContext().getResources().getDimension(R.dimen.vivo_magazine_group_title_padding_bottom));
        mSingleTitlePaddingBottom = DimenUtil.px2dp(getContext(), getContext().getResources().getDimension(R.dimen.vivo_magazine_single_title_padding_bottom));
    }

    protected abstract void initType();

    protected abstract void addDynamicWallpaperContainer(Context context);

    protected abstract void addAdInteractiveView(Context context);

    protected abstract void addPreviewHeadMenuView(Context context);

    protected void addShortVideoWallpaperView() {
    }


    protected abstract void addMovieViewContainer(Context context);

    protected abstract void addAdVideoViewContainer(Context context);

    protected abstract void addWallpaperVideoViewContainer(Context context);

    private void addWallpaperImageView(Context context) {
        mImageView = new SafeImageView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mImageView, layoutParams);
    }

    /**
     * Creates the video ad view at most once, bottom-aligned with wrap_content height. Because it
     * is added after all other children, it draws above the info panel. update calls this before
     * updateInfoArea so the video-ad branch has a view to fill.
     */
    protected void addSelteTroVideoView() {
        if (mWallpaperVideoAdView == null) {
            mWallpaperVideoAdView = new WallpaperVideoAdView(getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(mWallpaperVideoAdView, layoutParams);
        }
    }

    /**
     * Creates the game ad view once inside mGameAdSettingGroup, filling it with bottom gravity;
     * later calls only reuse the existing view.
     */
    protected void addGameAdDetailView() {
        if (mGameAdInfoView == null) {
            Logger.info(TAG,"addGameAdDetailView: ");
            mGameAdInfoView = new WallpaperGameAdView(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.BOTTOM;
            mGameAdSettingGroup.addView(mGameAdInfoView, layoutParams);
        }
    }

    /**
     * Stores the bitmap so onDraw's check passes, then invalidates so the page redraws with it.
     */
    public void setImageBitmap(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
        mBitmap = bitmap;
        invalidate();
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getType() {
        return mType;
    }

    /**
     * The type is stored before the bitmap is applied, so the redraw triggered by setImageBitmap
     * already sees the new type.
     */
    public void setImageBitmap(Bitmap bitmap, int type) {
        mType = type;
        setImageBitmap(bitmap);
    }

    /**
     * A null drawable is ignored and the previous image stays. mBitmap is not touched, so onDraw
     * keeps depending on the last bitmap passed to setImageBitmap.
     */
    public void setImageDrawable(Drawable drawable) {
        if (drawable == null) return;
        mImageView.setImageDrawable(drawable);
    }

    public void setScaleType(ImageView.ScaleType scaleType){
        mImageView.setScaleType(scaleType);
    }

    public View getImageView() {
        return mImageView;
    }

    public ImageView getVolumeIcon(){
        return mVolumeIcon;
    }

    /**
     * INVISIBLE keeps the panel's layout space, unlike the GONE used in showContent's out-of-time
     * case.
     */
    public void hideContent() {
        if (mSettingGroup != null) {
            mSettingGroup.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * In the out-of-time app status, both the panel and the scrim are removed from layout;
     * otherwise both are shown. The short video view is hidden in both cases. Nothing happens
     * before the panel has been inflated.
     */
    public void showContent() {
        if (mSettingGroup != null) {
            if (OutOfTimeStatus.getInstance(this.getContext()).isOutOfTimeAppStatus()) {
                mSettingGroup.setVisibility(View.GONE);
                mBottomScrimView.setVisibility(View.GONE);
            } else {
                mSettingGroup.setVisibility(View.VISIBLE);
                mBottomScrimView.setVisibility(View.VISIBLE);
            }
            setShortVideoWallpaperViewVisibility(View.GONE);
        }
    }

    protected boolean canShowProgress() {
        return ProgressBarSupportChecker.getInstance(getContext()).isSupported();
    }

    /**
     * The info is stored first because later helpers read mWallpaperInfo. The video ad view is
     * created before updateInfoArea fills it. The hawking step runs last and asynchronously, so
     * its fonts and padding land after the synchronous layout.
     */
    public void update(T wallpaperInfo) {
        MSLog.i(TAG, "update");
        mWallpaperInfo = wallpaperInfo;
        if (wallpaperInfo != null && wallpaperInfo.isAdVideo()) {
            addSelteTroVideoView();
        }
        updateInfoArea(wallpaperInfo);
        updateInfoAreaByHawking(wallpaperInfo, mTitle, mDescription, true);
    }

    /*
     * 根据灵动配置更新主标题和正文的字号与间距
     */
    public void updateInfoAreaByHawking(T wallpaperInfo, TextView title, TextView description, boolean isTitleDesVisible) {
        MSLog.i(TAG, "updateInfoAreaByHawking");
        ThreadUtil.getInstance().runOnWorkThread(() -> {
            WallpaperInfoHawkingBean bean;
            try {
                bean = HawkingConstants.getHawkingBean(getContext());
            } catch (Exception e) {
                MSLog.i(TAG, "updateInfoAreaByHawking Exception:" + e.getMessage());
                return;
            }

            // Views are touched only on the UI thread; bean is effectively final, so the lambda
            // can capture it.
            ThreadUtil.getInstance().runOnUiThread(() -> {
                float mTextHeight;
                // The description's top gap is paddingTop minus the part of the title's bottom
                // padding not covered by the bean offset. For example, top 12, group bottom 8 and
                // bean offset 6 give 12 - (8 - 6) = 10 dp.
                if (wallpaperInfo != null && wallpaperInfo.getGroupNum() > 1) {
                    mTextHeight = mDescriptionPaddingTop - (mGroupTitlePaddingBottom - bean.groupTitleToBottom);
                } else {
                    mTextHeight = mDescriptionPaddingTop - (mSingleTitlePaddingBottom - bean.singleTitleToBottom);
                }
                if (isTitleDesVisible && description != null) {
                    // Config value defaults to 1, which changes nothing. A value of 2 adds 5 dp
                    // above the description. A value of 4 adds 17 dp (groups) or 10 dp (single)
                    // below it, on top of the fixed 10 dp tag space.
                    int attribute = ConfigManager.getInstance().getInt(getContext(), "hawking_attribute_config", 0x1);
                    int titleSpace = 0, tagSpace = 10, height = 0;
                    switch (attribute) {
                        case 2:
                            titleSpace += 5;
                            break;
                        case 4:
                            if (wallpaperInfo != null && wallpaperInfo.getGroupNum() > 1) {
                                height = 17;
                            } else {
                                height = 10;
                            }
                            break;
                        default:
                            break;
                    }
                    // Example with attribute 4 in a group and a 10 dp gap: top padding 10 dp,
                    // bottom padding 10 + 17 = 27 dp, both converted to pixels here.
                    description.setPadding(0, DimenUtil.dp2px(getContext(), titleSpace + mTextHeight), 0, DimenUtil.dp2px(getContext(), tagSpace + height));
                }
                // setTextSize(float) interprets the bean value in scaled pixels.
                if (title != null && title.getTextSize() != bean.titleFont) {
                    title.setTextSize(bean.titleFont);
                }
                if (description != null && description.getTextSize() != bean.descriptionFont) {
                    description.setTextSize(bean.descriptionFont);
                }
            });
        });
    }

    /**
     * 按灵动配置初始化主标题和正文的字号
     */
    public void initInfoAreaByHawking(TextView title, TextView description) {
        ThreadUtil.getInstance().runOnWorkThread(() -> {
            WallpaperInfoHawkingBean bean;
            try {
                bean = HawkingConstants.getHawkingBean(getContext());
            } catch (Exception e) {
                MSLog.i(TAG, "updateInfoAreaByHawking Exception:" + e.getMessage());
                return;
            }
            ThreadUtil.getInstance().runOnUiThread(() -> {
                if (title != null) {
                    title.setTextSize(bean.titleFont);
                }
                if (description != null) {
                    description.setTextSize(bean.descriptionFont);
                }
                mIsInitHawking = true;
            });
        });
    }

    protected abstract boolean needRecycleLastBitmap();

    /**
     * Used by the performance-ad and empty-info branches of updateInfoArea to clear texts and hide
     * every optional element. The scrim becomes INVISIBLE rather than GONE.
     */
    protected void resetViewsState() {
        // 重置 View 状态
        mBottomScrimView.setVisibility(View.INVISIBLE);
        mTitle.setText(null);
        mDescription.setText(null);
        setTagViewVisibility(View.GONE);
        mMediaNumberInfo.setVisibility(View.GONE);
        mLikeLayout.setVisibility(View.GONE);
        mLinkView.setVisibility(View.GONE);
        mVolumeIcon.setVisibility(View.GONE);
        mHotTagIcon.setVisibility(View.GONE);
        mLikeNumber.setVisibility(View.GONE);
        setWallpaperVideoAdViewVisibility(View.GONE);
        setShortVideoWallpaperViewVisibility(View.GONE);
        mGameAdSettingGroup.setVisibility(View.GONE);
        mAdFeedbackTag.setVisibility(View.GONE);
    }

    /**
     * Only this layout's own drawing is gated on a live bitmap; the framework draws child views,
     * including the image view, separately.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = mBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            super.onDraw(canvas);
        }
    }

    /**
     * Empty hook, overridden where a page needs to react to gaining window focus.
     */
    public void onPageWindowFocused() {
    }

    /**
     * The shared scrim drawable is built on first use and reused. Its height comes from a
     * dimension resource, it is pinned to the bottom, and force-dark is disabled so its colors are
     * not recolored.
     */
    private void addBottomScrim(Context context) {
        mBottomScrimView = new View(context);
        DarkModeHelper.disableForceDark(mBottomScrimView);
        if (mDefaultScrimDrawable == null) {
            mDefaultScrimDrawable = BitmapUtil2.createScrimDrawable(Constants.COLOR_SCRIM_SETTINGS);
        }
        mBottomScrimView.setBackground(mDefaultScrimDrawable);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.vivo_magazine_wallpaper_info_area_scrim_height));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(mBottomScrimView, layoutParams);
    }

    /**
     * Inflated with attachToRoot true, so the panel's views become direct children of this layout.
     * The cast to RelativeLayout.LayoutParams relies on that parent.
     */
    private void addWallpaperInfoView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.vivo_keyguard_magazine_settings_panel, this, true);

        mSettingGroup = findViewById(R.id.wallpaper_container);
        mSettingGroup.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mSettingGroup.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mSettingGroup.setLayoutParams(layoutParams);
    }

    /**
     * Full-size and hidden until updateInfoArea takes the game-ad branch and fills it through
     * addGameAdDetailView.
     */
    private void addGameADWallpaperInfoView(Context context) {
        mGameAdSettingGroup = new FrameLayout(context);
        mGameAdSettingGroup.setVisibility(View.GONE);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mGameAdSettingGroup.setLayoutParams(layoutParams);

        addView(mGameAdSettingGroup, layoutParams);
    }

    /**
     * Must run after the panel is inflated. The title's 18 sp set here is overridden by
     * updateTextSize and later by initInfoAreaByHawking. The video and game ad views do not exist
     * yet, so updateTextSize skips them at this point.
     */
    protected void findViews() {
        mSegmentProgressSpace =  findViewById(R.id.segment_progress_space);
        mSegmentProgressBar = findViewById(R.id.segment_progress);
        mWallpaperInfoArea = (LinearLayout) findViewById(R.id.wallpaper_info_area);
        mWallPaperTitleArea = (LinearLayout) findViewById(R.id.wallpaper_title_area);
        mTitle = (TextView) findViewById(R.id.wallpaper_info_title);
        AccessibilityUtils.applyAccessibilityDelegate(mTitle);
        mTitle.setTextSize(18);
        ViewTouchUtil.applyTextTouchEffect(mTitle);
        mDescription = (TextView) findViewById(R.id.wallpaper_info_description);
        // These 8 px extra and 1x multiplier also appear as LINE_SPACING_EXTRA and
        // LINE_SPACING_MULTIPLIER. getTextLineCount reads them back from the view, so its measured
        // lines match what is drawn.
        mDescription.setLineSpacing(8, 1);
        mDescription.setClickable(true);
        mTagView = (TextView) findViewById(R.id.wallpaper_tag);
        FunTouchUIHelper.getInstance(getContext()).setPreviewDescTextSize(mTagView);
        mMediaNumberInfo = findViewById(R.id.media_number_info);
        // An empty listener still marks the row clickable, so taps on it are consumed instead of
        // reaching the parent.
        mMediaNumberInfo.setOnClickListener(v -> {
        });
        mMediaIcon = findViewById(R.id.ivMediaIcon);
        mMediaName = findViewById(R.id.tvMediaName);
        AccessibilityUtils.bindAccessibilityParent(mMediaName, mMediaNumberInfo);
        AccessibilityUtils.bindAccessibilityParent(mMediaIcon, mMediaNumberInfo);
        DarkModeHelper.disableForceDark(mMediaNumberInfo);
        mAdFeedbackTag = findViewById(R.id.ad_feedback_tag);
        AccessibilityUtils.applyAccessibilityDelegate(mAdFeedbackTag);
        DarkModeHelper.disableForceDark(mAdFeedbackTag);
        mAdDivider = findViewById(R.id.ad_normal_divider);
        mLinkView = findViewById(R.id.wallpaper_link);
        mVolumeIcon = findViewById(R.id.wallpaper_volume_icon);
        // In right-to-left layouts the link and volume icons are aligned to the end of their
        // bounds.
        if (CommonUtil.isRtl()) {
            mLinkView.setScaleType(ImageView.ScaleType.FIT_END);
            mVolumeIcon.setScaleType(ImageView.ScaleType.FIT_END);
        }
        mHotTagIcon = findViewById(R.id.hot_tag_icon);
        mLikeLayout = findViewById(R.id.like_layout);
        mLikeView = findViewById(R.id.wallpaper_like);
        AccessibilityUtils.applyAccessibilityDelegate(mLikeView);
        mLikeView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewTouchUtil.applyLikeTouchEffect(mLikeView);
        mLikeNumber = findViewById(R.id.like_num);
        AccessibilityUtils.applyAccessibilityDelegate(mLikeNumber);
        mLikeNumber.setVisibility(View.VISIBLE);
        DensityUtils2.limitTextSizeLevel(getContext(), mLikeNumber, 4);
        // Shadowed detail mark appended after the description when canShowLinkInContent is true;
        // its text is swapped per wallpaper.
        mLinkMarkForFullContent = new LinkMarkDrawable(getContext(), getContext().getString(R.string.classloader_vivo_magazine_image_detail), false);
        mLinkMarkForFullContent.setShouldShadowForText(true);
        mAdInteractiveDelete = findViewById(R.id.ad_interactive_delete);
        AccessibilityHelper.setContentDescription(mAdInteractiveDelete, this.getResources().getString(R.string.vivo_magazine_talkback_view_close));
        mMenuBtn = findViewById(R.id.menu);
        ViewTouchUtil.applyMenuTouchEffect(mMenuBtn);
        // A 12-width end margin only below display size level 4; updateTextSize repeats the same
        // rule whenever sizes change.
        ViewLayoutUtil.setMarginEnd(mMenuBtn, DensityUtils2.getDisplaySizeLevel(getContext()) < 4 ? (int) getResources().getDimension(R.dimen.comm_width_12) : 0);
        updateTextSize();
        initInfoAreaByHawking(mTitle, mDescription);
    }

    protected void addPerformanceAdView() {

    }

    protected void removePerformanceAdView() {

    }

    /**
     * A reference match with WallpaperInfo.NULL hides the menu and panel and returns. Otherwise
     * branches are tried in order: interactive ad, performance ad, then game ad, video ad and
     * normal, which need both title and content. Anything else, null included, takes the empty
     * branch. The game and video branches return before isSpaceNeedShow.
     */
    private void updateInfoArea(T wallpaperInfo) {
        if (wallpaperInfo == WallpaperInfo.NULL) {
            mMenuBtn.setVisibility(View.GONE);
            mSettingGroup.setVisibility(View.GONE);
            return;
        }
        if (mMediaNumberInfo != null) {
            mMediaNumberInfo.setAlpha(1);
        }
        if (mAdInteractiveDelete != null) {
            mAdInteractiveDelete.setImageBitmap(null);
            mAdInteractiveDelete.setVisibility(View.GONE);
        }
        // The performance ad view is removed for every info that is not a performance ad, null
        // included.
        if (wallpaperInfo == null || !wallpaperInfo.isPerformanceAd()) {
            removePerformanceAdView();
        }
        mMenuBtn.setVisibility(View.VISIBLE);
        if (wallpaperInfo != null && wallpaperInfo.isInterActiveAd()) {
            // Interactive ad without title or content: only the close button is shown; the info
            // area and scrim are hidden.
            if (TextUtils.isEmpty(wallpaperInfo.getTitle()) || TextUtils.isEmpty(wallpaperInfo.getContent())) {
                mSettingGroup.setVisibility(View.VISIBLE);
                setWallpaperVideoAdViewVisibility(View.GONE);
                setShortVideoWallpaperViewVisibility(View.GONE);
                mWallpaperInfoArea.setVisibility(View.GONE);
                mGameAdSettingGroup.setVisibility(View.GONE);
                mBottomScrimView.setVisibility(View.GONE);
                if (mAdInteractiveDelete != null) {
                    mAdInteractiveDelete.setImageResource(R.drawable.vivo_magazine_ad_video_delete);
                    mAdInteractiveDelete.setVisibility(View.VISIBLE);
                }
            } else {
                // 底部区域显示
                mSettingGroup.setVisibility(View.VISIBLE);
                setWallpaperVideoAdViewVisibility(View.GONE);
                setShortVideoWallpaperViewVisibility(View.GONE);
                mWallpaperInfoArea.setVisibility(View.VISIBLE);
                mGameAdSettingGroup.setVisibility(View.GONE);
                updateTextInfoArea(wallpaperInfo);
                updateLikeView(wallpaperInfo);
                updateLinkView(wallpaperInfo);
                updateVolumeIcon(wallpaperInfo);
                updateHotTagIcon(wallpaperInfo);
                updateBottomScrimColor(wallpaperInfo);
                updateOtherInfoImpl(wallpaperInfo);
            }
        } else if (wallpaperInfo != null && wallpaperInfo.isPerformanceAd()) {
            resetViewsState();
            addPerformanceAdView();
        } else if (wallpaperInfo != null && !TextUtils.isEmpty(wallpaperInfo.getTitle()) && !TextUtils.isEmpty(wallpaperInfo.getContent())) {
            // Game ads hide the standard panel and show only the game ad group, whose contents the
            // subclass fills in updateGameAdView.
            if (wallpaperInfo.isSoldeNixAd()) {
                MSLog.i(TAG, "updateInfoArea,wallpaperInfo is GameAd");
                mSettingGroup.setVisibility(View.GONE);
                setWallpaperVideoAdViewVisibility(View.GONE);
                setShortVideoWallpaperViewVisibility(View.GONE);
                mWallpaperInfoArea.setVisibility(View.GONE);
                mGameAdSettingGroup.setVisibility(View.VISIBLE);
                addGameAdDetailView();
                updateGameAdView(wallpaperInfo);
                return;
            } else if (wallpaperInfo.isAdVideo()) {
                MSLog.i(TAG, "updateInfoArea,wallpaperInfo is AdVideo");
                mSettingGroup.setVisibility(View.GONE);
                setShortVideoWallpaperViewVisibility(View.GONE);
                setWallpaperVideoAdViewVisibility(View.VISIBLE);
                mGameAdSettingGroup.setVisibility(View.GONE);
                updateTextInfoArea(wallpaperInfo);
                updateBottomScrimColor(wallpaperInfo);
                updateVolumeView(wallpaperInfo);
                return;
            } else {
                MSLog.i(TAG, "updateInfoArea");
                // A subclass short video view that is already visible is kept; otherwise the
                // standard panel is shown. The base getShortVideoWallpaperViewVisibility returns
                // -1, which never equals VISIBLE, so the base class always takes the else branch.
                if (wallpaperInfo.isShortVideoWallpaper() && getShortVideoWallpaperViewVisibility() == View.VISIBLE) {
                    setShortVideoWallpaperViewVisibility(View.VISIBLE);
                } else {
                    mSettingGroup.setVisibility(View.VISIBLE);
                    setWallpaperVideoAdViewVisibility(View.GONE);
                    setShortVideoWallpaperViewVisibility(View.GONE);
                    mWallpaperInfoArea.setVisibility(View.VISIBLE);
                    mGameAdSettingGroup.setVisibility(View.GONE);
                }
                updateTextInfoArea(wallpaperInfo);
                updateLikeView(wallpaperInfo);
                updateLinkView(wallpaperInfo);
                updateVolumeIcon(wallpaperInfo);
                updateHotTagIcon(wallpaperInfo);
                updateBottomScrimColor(wallpaperInfo);
                updateOtherInfoImpl(wallpaperInfo);
            }
        } else {
            // 壁纸信息为空或缺少标题、正文时，设置区域和信息区域仍显示
            MSLog.i(TAG, "updateInfoArea,mSettingGroup and mWallpaperInfoArea is visible");
            mSettingGroup.setVisibility(View.VISIBLE);
            mWallpaperInfoArea.setVisibility(View.VISIBLE);
            setShortVideoWallpaperViewVisibility(View.GONE);
            // 重置 View 状态
            resetViewsState();
        }
        isSpaceNeedShow(wallpaperInfo);
    }

    protected abstract void updateGameAdView(T wallpaperInfo);

    /**
     * The larger of the group and ad group counts decides. For example, groupNum 1 and adGroupNum
     * 3 give 3 > 1, so the space shows when progress is supported. A null info leaves the space as
     * it was.
     */
    protected void isSpaceNeedShow(T wallpaperInfo) {
        if (wallpaperInfo != null) {
            if (Math.max(wallpaperInfo.getGroupNum(), wallpaperInfo.getAdGroupNum()) > 1 && canShowProgress()) {
                mSegmentProgressSpace.setVisibility(View.VISIBLE);
            } else {
                mSegmentProgressSpace.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Width is in pixels; callers convert from dp first.
     */
    protected void setTitleMaxWidth(int width) {
        mTitle.setMaxWidth(width);
    }

    protected void setTagViewVisibility(int visibility) {
        mTagView.setVisibility(visibility);
    }

    private void updateVolumeIcon(T wallpaperInfo) {
        if (wallpaperInfo.isVideoWallpaper()) {
            mVolumeIcon.setVisibility(View.VISIBLE);
        } else {
            mVolumeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Only the video-ad branch of updateInfoArea calls this. The volume control sits inside the
     * lazily created video ad view, so it is skipped if that view is missing.
     */
    private void updateVolumeView(T wallpaperInfo) {
        if (wallpaperInfo.isAdVideo()) {
            if (mWallpaperVideoAdView != null) {
                mWallpaperVideoAdView.setAdVideoVolumeViewVisibility(VISIBLE);
            }
        } else {
            if (mWallpaperVideoAdView != null) {
                mWallpaperVideoAdView.setAdVideoVolumeViewVisibility(GONE);
            }
        }
    }

    protected boolean canShowLinkInTitle() {
        return false;
    }

    /**
     * Default false, so the description gets plain text; a subclass returning true makes
     * updateNormalTextInfoArea append the link mark and clickable tags.
     */
    protected boolean canShowLinkInContent() {
        return false;
    }

    private void updateHotTagIcon(T wallpaperInfo) {
        int tagId = wallpaperInfo.getHotTagId();
        switch (tagId) {
            case HOT_TAG_HOT:
                mHotTagIcon.setImageResource(R.drawable.magazine_hottag_hot_lockscreen);
                mHotTagIcon.setVisibility(View.VISIBLE);
                break;
            case HOT_TAG_RECOMMEND:
                mHotTagIcon.setImageResource(R.drawable.magazine_hottag_recommend_lockscreen);
                mHotTagIcon.setVisibility(View.VISIBLE);
                break;
            case HOT_TAG_NEW:
                mHotTagIcon.setImageResource(R.drawable.magazine_hottag_new_lockscreen);
                mHotTagIcon.setVisibility(View.VISIBLE);
                break;
            default:
                mHotTagIcon.setVisibility(View.GONE);
        }
    }

    /**
     * With title and content both empty, the scrim is hidden at zero alpha. Otherwise it shows at
     * 0.9 alpha with the info's own scrim drawable, or the shared default when the info has none
     * and the view has no background.
     */
    private void updateBottomScrimColor(T wallpaperInfo) {
        if (wallpaperInfo == null || (TextUtils.isEmpty(wallpaperInfo.getTitle()) && TextUtils.isEmpty(wallpaperInfo.getContent()))) {
            mBottomScrimView.setAlpha(0.0f);
            mBottomScrimView.setVisibility(View.GONE);
            return;
        }
        mBottomScrimView.setVisibility(View.VISIBLE);
        mBottomScrimView.setAlpha(SCRIM_VIEW_ALPHT);
        if (wallpaperInfo == null || wallpaperInfo.getImageScrimDrawable() == null) {
            if (mBottomScrimView.getBackground() == null) {
                mBottomScrimView.setBackground(mDefaultScrimDrawable);
            }
        } else {
            mBottomScrimView.setBackground(wallpaperInfo.getImageScrimDrawable());
        }
    }

    /**
     * Normal text is laid out against the description's measured width, which is 0 before the
     * first layout. In that case the work is posted: at once if the initial fonts are applied,
     * otherwise 100 ms later. The deferred call uses the info captured here even if another update
     * follows.
     */
    private void updateTextInfoArea(T wallpaperInfo) {
        if (wallpaperInfo.isAdVideo()) {
            updateADVideoTextInfoArea(wallpaperInfo);
        } else if (mDescription.getWidth() <= 0) {
            Logger.debug(TAG, "mIsInitHawking = " + mIsInitHawking);
            if (mIsInitHawking) {
                mDescription.post(() ->
                        updateNormalTextInfoArea(wallpaperInfo)
                );
            } else {
                mDescription.postDelayed(() -> {
                    Logger.debug(TAG, "post delay ... mIsInitHawking = " + mIsInitHawking);
                    updateNormalTextInfoArea(wallpaperInfo);
                }, 100);
            }
        } else {
            updateNormalTextInfoArea(wallpaperInfo);
        }
    }

    /**
     * The title gets the ad group prefix and is cut to 15 characters. The description is formatted
     * against mDescription's width even though the text goes into the video ad view. The tag shows
     * the ad label and preloaded label joined by "/".
     */
    private void updateADVideoTextInfoArea(T wallpaperInfo) {
        if (mWallpaperVideoAdView != null) {
            mWallpaperVideoAdView.getAdVideoTitle().setText(getFormatedAdVideoTitle(createAdTitleContent(wallpaperInfo)));
            mWallpaperVideoAdView.getAdVideoDescription().setText(getFormattedContent(wallpaperInfo.getContent(), mDescription));
        }
        setTagViewVisibility(View.VISIBLE);
        mMediaNumberInfo.setVisibility(View.GONE);
        mTagView.setText(getResources().getString(R.string.classloader_vivo_magazine_ad_tag) + "/" + getResources().getString(R.string.vivo_magazine_ad_video_preloaded));
    }

    /**
     * The title is plain when the progress bar can show group position, and otherwise carries an
     * "n/m" group prefix. The media row is eligible only when the service name, portrait path and
     * service id are all non-empty and the portrait file exists.
     */
    private void updateNormalTextInfoArea(T wallpaperInfo) {
        // 在正文上方显示标题
        boolean isProgressBarCanShow = canShowProgress();
        if (isProgressBarCanShow) {
            mTitle.setText(TextEllipsizeUtil.ellipsize(wallpaperInfo.getTitle()));
        } else {
            mTitle.setText(TextEllipsizeUtil.ellipsize(getGroupInfoWithTitle(wallpaperInfo)));
        }
        if (AccessibilityHelper.isTalkBackEnabled(getContext())) {
            updateTitleTalkBack(wallpaperInfo);
        }
        mAdSpaceIsNeed = false;
        boolean isShowMediaNumber = !TextUtils.isEmpty(wallpaperInfo.getCpServiceName())
                && !TextUtils.isEmpty(wallpaperInfo.getHeadPortraitLocal())
                && !TextUtils.isEmpty(wallpaperInfo.getCpServiceId())
                && FileUtil.exists(wallpaperInfo.getHeadPortraitLocal());
        if (!isShowMediaNumber)
            mMediaNumberInfo.setVisibility(View.GONE);
        if (wallpaperInfo.isShortVideoWallpaper()) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setVisibility(View.VISIBLE);
        }
        String formattedContent;
        // The title is set a second time, without ellipsizing, replacing the value set above.
        // Plain image ads, neither video nor short video, hide the menu and tag and show the
        // feedback tag and divider. mAdSpaceIsNeed then selects the narrower ad title width.
        if (wallpaperInfo.isAdWallpaper()) {
            // 在正文上方显示标题
            if (isProgressBarCanShow) {
                mTitle.setText(wallpaperInfo.getTitle());
            } else {
                mTitle.setText(createAdTitleContent(wallpaperInfo));
            }
            if (wallpaperInfo.isAdVideo()) {
                mTagView.setText(getResources().getString(R.string.classloader_vivo_magazine_ad_tag) + "/" + getResources().getString(R.string.vivo_magazine_ad_video_preloaded));
            } else if (wallpaperInfo.isShortVideoWallpaper()) {
                mTagView.setText(DensityUtils2.getDisplaySizeLevel(getContext()) <= 5 ? R.string.vivo_magazine_vivo_short_video : R.string.vivo_magazine_vivo_short_video_ellipsis);
            } else {
                mMenuBtn.setVisibility(View.GONE);
                setTagViewVisibility(View.GONE);
                mAdFeedbackTag.setVisibility(View.VISIBLE);
                mAdSpaceIsNeed = true;
                mAdDivider.setVisibility(View.VISIBLE);
            }
            formattedContent = getFormattedContent(wallpaperInfo.getContent(), mDescription);
        } else if (wallpaperInfo.getWallpaperType() == 2) {
            setTagViewVisibility(View.INVISIBLE);
            mMediaNumberInfo.setVisibility(View.GONE);
            mMenuBtn.setVisibility(View.VISIBLE);
            mAdFeedbackTag.setVisibility(View.GONE);
            mAdDivider.setVisibility(View.GONE);
            formattedContent = getFormattedContent(wallpaperInfo.getContent(), mDescription);
        } else if (wallpaperInfo.isShortVideoWallpaper()) {
            // 显示视频壁纸提示
            mTagView.setVisibility(View.VISIBLE);
            if (DensityUtils2.getDisplaySizeLevel(getContext()) <= 5) {
                mTagView.setText(R.string.vivo_magazine_vivo_short_video);
            } else {
                mTagView.setText(R.string.vivo_magazine_vivo_short_video_ellipsis);
            }
            formattedContent = wallpaperInfo.getContent();
        } else {
            mMenuBtn.setVisibility(View.VISIBLE);
            mAdFeedbackTag.setVisibility(View.GONE);
            mAdDivider.setVisibility(View.GONE);
            String providerPrefix = getResources().getString(R.string.vivo_magazine_provider);
            // A provider parsed out of the content is cut off at info.startPos before formatting,
            // and is then shown in the tag with the provider prefix unless the media row takes its
            // place.
            ProviderParser.ProviderInfo info = ProviderParser.getProvider(wallpaperInfo.getContent());
            if (info != null) {
                if (isShowMediaNumber) {
                    mMediaNumberInfo.setVisibility(View.VISIBLE);
                    setTagViewVisibility(View.GONE);
                    updateMediaInfo(wallpaperInfo);
                } else {
                    mMediaNumberInfo.setVisibility(View.GONE);
                    setTagViewVisibility(View.VISIBLE);
                    mTagView.setText(providerPrefix + info.provider);
                }
                formattedContent = getFormattedContent(wallpaperInfo.getContent().substring(0, info.startPos), mDescription);
            } else {
                formattedContent = getFormattedContent(wallpaperInfo.getContent(), mDescription);
                // A provider field starting with "v_" is shown without those two characters, so
                // "v_abc" displays as the prefix followed by "abc".
                if (!TextUtils.isEmpty(wallpaperInfo.getProvider()) && wallpaperInfo.getProvider().startsWith("v_")) {
                    if (isShowMediaNumber) {
                        mMediaNumberInfo.setVisibility(View.VISIBLE);
                        setTagViewVisibility(View.GONE);
                        updateMediaInfo(wallpaperInfo);
                    } else {
                        setTagViewVisibility(View.VISIBLE);
                        mMediaNumberInfo.setVisibility(View.GONE);
                        mTagView.setText(providerPrefix + wallpaperInfo.getProvider().substring(2, wallpaperInfo.getProvider().length()));
                    }
                } else if (!TextUtils.isEmpty(wallpaperInfo.getProvider()) && wallpaperInfo.isSystemWallpaper()) {
                    // 系统 自定义锁屏壁纸
                    if (isShowMediaNumber) {
                        mMediaNumberInfo.setVisibility(View.VISIBLE);
                        setTagViewVisibility(View.GONE);
                        updateMediaInfo(wallpaperInfo);
                    } else {
                        setTagViewVisibility(View.VISIBLE);
                        mTagView.setText(providerPrefix + wallpaperInfo.getProvider());
                    }
                } else {
                    setTagViewVisibility(View.INVISIBLE);
                    mMediaNumberInfo.setVisibility(View.GONE);
                }
            }
        }
        // Empty formatted content leaves the description's previous text in place rather than
        // clearing it.
        if (!TextUtils.isEmpty(formattedContent)) {
            if (canShowLinkInContent()) {
                String detailText = wallpaperInfo.isVideoLink() ?
                        getContext().getString(R.string.classloader_vivo_magazine_video_detail) : getContext().getString(R.string.classloader_vivo_magazine_image_detail);
                if (mLinkMarkForFullContent != null) {
                    mLinkMarkForFullContent.updateInnerText(detailText);
                }
                appendLinkMarkAndHotTag(mLinkMarkForFullContent, mDescription, formattedContent);
            } else {
                mDescription.setText(formattedContent);
            }
        }
        // When this method ran deferred, this call comes after updateLinkView and replaces the 219
        // dp width that updateLinkViewImpl may have set.
        updateTitleMaxWidth();
    }

    private void updateTitleMaxWidth() {
        if (mAdSpaceIsNeed) {
            setTitleMaxWidth(DimenUtil.dp2px(getContext(), getAdTitleMaxWidth()));
        } else {
            setTitleMaxWidth(DimenUtil.dp2px(getContext(), TITLE_MAX_WIDTH_VALUE_WITHOUT_AD));
        }
    }

    /**
     * Display size levels 6, 5 and 4 map to 166, 174 and 180 dp; every other level uses the width
     * derived from the screen.
     */
    private int getAdTitleMaxWidth() {
        int deviceDpi = DensityUtils2.getDisplaySizeLevel(getContext());
        switch (deviceDpi) {
            case 6:
                return 166;
            case 5:
                return 174;
            case 4:
                return 180;
            default:
                return getAdTitleDefaultMaxWidth();
        }
    }

    /**
     * Screen width in px minus the page margin, the second margin and the link width, converted to
     * dp and capped at 238. For example, 1080 - 60 - 0 - 72 = 948 px; if that converts to more
     * than 238 dp, the result is 238.
     */
    private int getAdTitleDefaultMaxWidth() {
        if (mAdTitleDefaultMaxWidth == 0) {
            int[] displaySize = CommonUtil.getDisplaySize(getContext());
            int pageMargin = getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_page_horizontal_margin);
            int os14Magin = getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_page_horizontal_margin_os14);
            int linkPadding = getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_preview_link_width);
            int maxWidth = displaySize[0] - pageMargin - os14Magin - linkPadding;
            mAdTitleDefaultMaxWidth = Math.min(DimenUtil.px2dp(getContext(), maxWidth), 238);
            MSLog.d(TAG, "adTitleDefaultMaxWidth = " + mAdTitleDefaultMaxWidth);
        }
        return mAdTitleDefaultMaxWidth;
    }

    /**
     * Prefixes "pos/num " only when the ad group has more than one item and pos lies in 1..num.
     * For example, pos 2 of 4 gives "2/4 Title", while pos 0 or 5 of 4 gives the bare title.
     */
    private String createAdTitleContent(T wallpaperInfo) {
        MSLog.i(TAG, "ad pos: " + wallpaperInfo.getAdGroupPos() + ", Num: " + wallpaperInfo.getAdGroupNum());
        if (wallpaperInfo.getAdGroupNum() > 1) {
            int pos = wallpaperInfo.getAdGroupPos();
            int num = wallpaperInfo.getAdGroupNum();
            if (pos >= 1 && pos <= num) {
                return pos + "/" + num + " " + wallpaperInfo.getTitle();
            }
        }
        return wallpaperInfo.getTitle();
    }

    /**
     * Requires a non-empty group id, more than one item and a position in 1..num. For example, 3
     * of 5 gives "3/5 Title", while 6 of 5 or an empty group id gives the bare title.
     */
    private String getGroupInfoWithTitle(T wallpaperInfo) {
        String groupInfo = wallpaperInfo.getTitle();
        if (TextUtils.isEmpty(wallpaperInfo.getGroupId())) return groupInfo;
        int position = wallpaperInfo.getGroupPos();
        int num = wallpaperInfo.getGroupNum();
        if (num > 1 && position >= 1 && position <= num) {
            return position + "/" + num + " " + wallpaperInfo.getTitle();
        }
        return groupInfo;
    }

    /**
     * The spoken title follows the same rule as the visible one (plain with progress,
     * group-prefixed without). It is followed by a pause and a hint picked by whether the special
     * column is closed and whether slide type is 1. Ads get the empty-title string. Focus is then
     * cleared from the title area and requested on the title after 100 ms.
     */
    protected void updateTitleTalkBack(T wallpaperInfo) {
        if (canShowProgress()) {
            if (!wallpaperInfo.isAdWallpaper() && !wallpaperInfo.isAdVideo()) {
                if (ProgressBarSupportChecker.isSpecialColumnClosed(getContext())) {
                    if (CommonUtil.getSlideType(getContext()) == 1) {
                        AccessibilityHelper.setAccessibilityText(mTitle, TextEllipsizeUtil.ellipsize(wallpaperInfo.getTitle()) + this.getResources().getString(R.string.vivo_magazine_talkback_pause) + this.getResources().getString(R.string.vivo_magazine_talkback_msg_common_wallpaper_left));
                    } else {
                        AccessibilityHelper.setAccessibilityText(mTitle, TextEllipsizeUtil.ellipsize(wallpaperInfo.getTitle()) + this.getResources().getString(R.string.vivo_magazine_talkback_pause) + this.getResources().getString(R.string.vivo_magazine_talkback_msg_common_wallpaper_right));
                    }
                } else {
                    if (CommonUtil.getSlideType(getContext()) == 1) {
                        AccessibilityHelper.setAccessibilityText(mTitle, TextEllipsizeUtil.ellipsize(wallpaperInfo.getTitle()) + this.getResources().getString(R.string.vivo_magazine_talkback_pause) + this.getResources().getString(R.string.vivo_magazine_talkback_msg_common_wallpaper_with_special_column_page_left));
                    } else {
                        AccessibilityHelper.setAccessibilityText(mTitle, TextEllipsizeUtil.ellipsize(wallpaperInfo.getTitle()) + this.getResources().getString(R.string.vivo_magazine_talkback_pause) + this.getResources().getString(R.string.vivo_magazine_talkback_msg_common_wallpaper_with_special_column_page_right));
                    }
                }
            } else {
                AccessibilityHelper.setAccessibilityText(mTitle, this.getResources().getString(R.string.vivo_magazine_mepty_title));
            }
        } else {
            if (!wallpaperInfo.isAdWallpaper() && !wallpaperInfo.isAdVideo()) {
                if (ProgressBarSupportChecker.isSpecialColumnClosed(getContext())) {
                    if (CommonUtil.getSlideType(getContext()) == 1) {
                        AccessibilityHelper.setAccessibilityText(mTitle, TextEllipsizeUtil.ellipsize(getGroupInfoWithTitle(wallpaperInfo)) + this.getResources().getString(R.string.vivo_magazine_talkback_pause) + this.getResources().getString(R.string.vivo_magazine_talkback_msg_common_wallpaper_left));
                    } else {
                        AccessibilityHelper.setAccessibilityText(mTitle, TextEllipsizeUtil.ellipsize(getGroupInfoWithTitle(wallpaperInfo)) + this.getResources().getString(R.string.vivo_magazine_talkback_pause) + this.getResources().getString(R.string.vivo_magazine_talkback_msg_common_wallpaper_right));
                    }
                } else {
                    if (CommonUtil.getSlideType(getContext()) == 1) {
                        AccessibilityHelper.setAccessibilityText(mTitle, TextEllipsizeUtil.ellipsize(getGroupInfoWithTitle(wallpaperInfo)) + this.getResources().getString(R.string.vivo_magazine_talkback_pause) + this.getResources().getString(R.string.vivo_magazine_talkback_msg_common_wallpaper_with_special_column_page_left));
                    } else {
                        AccessibilityHelper.setAccessibilityText(mTitle, TextEllipsizeUtil.ellipsize(getGroupInfoWithTitle(wallpaperInfo)) + this.getResources().getString(R.string.vivo_magazine_talkback_pause) + this.getResources().getString(R.string.vivo_magazine_talkback_msg_common_wallpaper_with_special_column_page_right));
                    }
                }
            } else {
                AccessibilityHelper.setAccessibilityText(mTitle, this.getResources().getString(R.string.vivo_magazine_mepty_title));
            }
        }
        AccessibilityHelper.resetAccessibilityFocus(mWallPaperTitleArea);
        AccessibilityHelper.requestAccessibilityFocus(mTitle, 100L);
    }

    /**
     * Null or empty input is returned unchanged. A 20-character title becomes its first 12
     * characters plus "...".
     */
    protected String getFormatedAdGameTitle(String description) {
        if (TextUtils.isEmpty(description)) {
            return description;
        }
        if (description.length() > MAX_AD_GAME_TITLE_LENGTH) {
            description = description.substring(0, MAX_AD_GAME_TITLE_LENGTH) + "...";
        }
        return description;
    }

    /**
     * Same rule with 15 characters: a 20-character title becomes 15 characters plus "...".
     */
    private String getFormatedAdVideoTitle(String description) {
        if (TextUtils.isEmpty(description)) {
            return description;
        }
        if (description.length() > MAX_AD_VIDEO_TITLE_LENGTH) {
            description = description.substring(0, MAX_AD_VIDEO_TITLE_LENGTH) + "...";
        }
        return description;
    }

    /**
     * 获取格式化过的正文文字
     */
    public String getFormattedContent(String content, TextView view) {
        int width = view.getWidth();
        float textSize = DimenUtil.px2dp(getContext(), width);
        // 正文加上“查看详情”的宽度超出限制时截断正文
        String detail = getResources().getString(R.string.classloader_vivo_magazine_image_detail);
        Paint paint = new Paint();
        paint.setTextSize(view.getTextSize());
        float contentWidth = paint.measureText(content) + paint.measureText(detail);
        float targetContetWidth = 2 * textSize - textSize / 2;
        boolean canPutDeatil = contentWidth < targetContetWidth;
        if (!canPutDeatil) {
            int maxCount = (int) ((2 * textSize - textSize / 2) / DimenUtil.px2dp(getContext(), view.getTextSize()) - 7);
            MSLog.d(TAG, "getFormattedContent maxCount = " + maxCount);
            try {
                // An unmeasured view gives width 0, so maxCount becomes -7 and the content passes
                // through uncut. Content already no longer than maxCount is also left alone.
                if (maxCount > 0 && maxCount < content.length()) {
                    content = content.substring(0, maxCount) + "...";
                }
            } catch (Exception e) {
                MSLog.e(TAG, "getFormattedContent " + e);
            }
        }
        return content;
    }

    /**
     * Default no-op; subclasses with a short video view override this and the getter below.
     */
    protected void setShortVideoWallpaperViewVisibility(int visibility) {

    }

    protected int getShortVideoWallpaperViewVisibility() {
        return -1;
    }

    /**
     * Reads canShowLinkInTitle from the info object, not from this class. When the link is hidden,
     * the title width is recomputed so the space is returned.
     */
    private void updateLinkView(T wallpaperInfo) {
        if (!wallpaperInfo.canShowLinkInTitle()) {
            mLinkView.setVisibility(View.GONE);
            updateTitleMaxWidth();
        } else {
            updateLinkViewImpl(wallpaperInfo);
        }
    }

    /**
     * The like area shows only for non-ad wallpapers whose type is not 2 and whose info asks for
     * it; the count text is refreshed right after the icon.
     */
    private void updateLikeView(T wallpaperInfo) {
        MSLog.i(TAG, "updateLikeView,isAdWallpaper = " + wallpaperInfo.isAdWallpaper() + ",getWallpaperType = " + wallpaperInfo.getWallpaperType() + ",showLikeView = " + wallpaperInfo.showLikeView());
        if (!wallpaperInfo.isAdWallpaper() && wallpaperInfo.getWallpaperType() != 2 && wallpaperInfo.showLikeView()) {
            updateLikeViewImpl(wallpaperInfo);
            updateLikeText();
        } else {
            mLikeLayout.setVisibility(View.GONE);
        }
    }


    /**
     * The icon is a play mark for video links, and otherwise a link icon chosen by OS level. Video
     * wallpapers hide the icon but still narrow the title to 219 dp.
     */
    protected void updateLinkViewImpl(T wallpaperInfo) {
        if (wallpaperInfo.isVideoLink()) {
            mLinkView.setImageResource(R.drawable.wallpaper_movie_play);
        } else {
            if (Environment.isOS9AndHigher()) {
                mLinkView.setImageResource(R.drawable.vivo_magazine_wallpaper_link_os_9);
            } else {
                mLinkView.setImageResource(R.drawable.vivo_magazine_wallpaper_link);
            }
        }
        if (wallpaperInfo.isVideoWallpaper()) {
            mLinkView.setVisibility(View.GONE);
        } else {
            mLinkView.setVisibility(View.VISIBLE);
        }
        setTitleMaxWidth(DimenUtil.dp2px(getContext(), TITLE_WITH_MOVIE_BUTTON_MAX_WIDTH_VALUE));
    }

    /**
     * Fills the media-account row: name, a spoken description built from the service name, size
     * percentages by display level, and the local portrait loaded over a circular placeholder.
     */
    protected void updateMediaInfo(T wallpaperInfo) {
        mMediaName.setText(wallpaperInfo.getCpServiceName());
        AccessibilityHelper.setContentDescription(mMediaNumberInfo, String.format(this.getResources().getString(R.string.vivo_magazine_talkback_view_media_number), wallpaperInfo.getCpServiceName()));
        DensityUtils2.setTextSizePercents(getContext(), mMediaName, new int[]{100, 100, 100, 100, 90, 90, 90});
        SimpleImageLoader.loadImage(mMediaIcon, wallpaperInfo.getHeadPortraitLocal(), R.drawable.vivo_magazine_circle_for_media_number);
    }

    protected abstract void updateOtherInfoImpl(T wallpaperInfo);

    /**
     * Priority 1 is treated as liked and picks the clicked drawable. Auto-mirroring flips the icon
     * in right-to-left layouts.
     */
    protected void updateLikeViewImpl(T wallpaperInfo) {
        MSLog.i(TAG, "updateLikeViewImpl");
        mLikeLayout.setVisibility(View.VISIBLE);
        int resId = getLikeDrawableId(wallpaperInfo.getPriority() == 1);
        Drawable d = getResources().getDrawable(resId);
        if (d != null) {
            d.setAutoMirrored(true);
            mLikeView.setImageDrawable(d);
        }
    }

    /**
     * OS checks go from newest to oldest, so the first match wins, and devices below both levels
     * fall back to the default pair.
     */
    protected int getLikeDrawableId(boolean isLiked) {
        int showLikeId = R.drawable.vivo_magazine_like_default;
        int clickLikeId = R.drawable.vivo_magazine_like_click_default;
        if (Environment.isOS14OrHigher()) {
            showLikeId = R.drawable.vivo_magazine_like_os14;
            clickLikeId = R.drawable.vivo_magazine_like_click_default_os14;
        } else if (Environment.isOS12OrHigher()) {
            showLikeId = R.drawable.ic_icon_like;
            clickLikeId = R.drawable.vivo_magazine_like_click_default_os12;
        }
        return isLiked ? clickLikeId : showLikeId;
    }

    /**
     * 从新bean中更新点赞数量
     */
    protected void updateLikeText() {
        if (mWallpaperInfo == null) return;

        if (TextUtils.isEmpty(mWallpaperInfo.getLikeNumber())) {
            mWallpaperInfo.setLikeNumber("0");
        }
        mLikeNumber.setVisibility(View.VISIBLE);
        mLikeNumber.setText(mWallpaperInfo.getLikeNumber());
        updateLikeTalkback(mWallpaperInfo.getPriority() == 1);
    }

    /**
     * Description, tag, like count and media name share the description size. The video and game
     * ad views are sized only if they already exist, so views created later keep their own sizes
     * until this runs again.
     */
    public void updateTextSize() {
        float descriptionTextSize = TextSizeUtil.getDescriptionTextSize(getContext());
        float titleTextSize = TextSizeUtil.getTitleTextSize(getContext());
        mTitle.setTextSize(titleTextSize);
        mDescription.setTextSize(descriptionTextSize);
        mTagView.setTextSize(descriptionTextSize);
        mLikeNumber.setTextSize(descriptionTextSize);
        if (mWallpaperVideoAdView != null) {
            mWallpaperVideoAdView.updateTextSize(descriptionTextSize, titleTextSize);
        }

        if (mGameAdInfoView != null) {
            mGameAdInfoView.setTextSize(descriptionTextSize, titleTextSize);
        }

        mMediaName.setTextSize(descriptionTextSize);

        if (mLinkMarkForFullContent != null) {
            mLinkMarkForFullContent.update();
        }

        // The like count's size level is limited again because the setTextSize call above replaced
        // the limit set in findViews.
        DensityUtils2.limitTextSizeLevel(getContext(), mLikeNumber, 4);
        int width = 0;
        if (DensityUtils2.getDisplaySizeLevel(getContext()) < 4) {
            width = (int) getResources().getDimension(R.dimen.comm_width_12);
        }
        ViewLayoutUtil.setMarginEnd(mMenuBtn, width);
    }

    public void openWebView(int tag) {
    }

    public void openWebViewWithTag(WallpaperTag wallpaperTag) {
    }

    /**
     * 直接刷新壁纸信息区域
     */
    protected void refreshCurrentInfoArea() {
        updateInfoArea(mWallpaperInfo);
    }

    protected void updateVideoTalkback(boolean isLiked) {

    }

    /**
     * The last character of the like count is dropped before formatting, so "125" is spoken as
     * "12" and "0" as an empty string. This relies on updateLikeText having made the count
     * non-empty. A liked state uses the no-thumb strings.
     */
    protected void updateLikeTalkback(boolean isLiked) {
        if (mWallpaperInfo.isShortVideoWallpaper()) {
            updateVideoTalkback(isLiked);
        }
        if (AccessibilityHelper.isTalkBackEnabled(getContext())) {
            if (isLiked) {
                AccessibilityHelper.setContentDescription(mLikeView, String.format(getResources().getString(R.string.vivo_magazine_talkback_no_thumb_end), mWallpaperInfo.getLikeNumber().substring(0, mWallpaperInfo.getLikeNumber().length() - 1)));
                AccessibilityHelper.setClickActionLabel(mLikeView, String.format(getResources().getString(R.string.vivo_magazine_talkback_no_thumb_end), mWallpaperInfo.getLikeNumber().substring(0, mWallpaperInfo.getLikeNumber().length() - 1)));
            } else {
                AccessibilityHelper.setContentDescription(mLikeView, String.format(getResources().getString(R.string.vivo_magazine_talkback_thumb_end), mWallpaperInfo.getLikeNumber().substring(0, mWallpaperInfo.getLikeNumber().length() - 1)));
                AccessibilityHelper.setClickActionLabel(mLikeView, String.format(getResources().getString(R.string.vivo_magazine_talkback_thumb_end), mWallpaperInfo.getLikeNumber().substring(0, mWallpaperInfo.getLikeNumber().length() - 1)));
            }
        }
    }

    protected void setWallpaperVideoAdViewVisibility(int visibility) {
        if (mWallpaperVideoAdView != null) {
            mWallpaperVideoAdView.setVisibility(visibility);
        }
    }

    /**
     * Ellipsizing is cleared and the simple break strategy is set so the text wraps the same way
     * getTextLineCount measures it. Four trailing spaces give setText the positions where the link
     * mark and its click span are placed.
     */
    protected void appendLinkMarkAndHotTag(Drawable linkMarkDrawable, TextView targetTextView,
                                           String targetContent) {
        LinkMarkSpan linkMarkSpan = new LinkMarkSpan(linkMarkDrawable);
        targetTextView.setEllipsize(null);
        targetTextView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
        if (mWallpaperInfo != null && mWallpaperInfo.isShortVideoWallpaper()) {
            setText(targetTextView, TextEllipsizeUtil.ellipsize(targetContent + "    "), linkMarkSpan);
        } else {
            setText(targetTextView, targetContent + "    ", linkMarkSpan);
        }
    }

    private List<WallpaperTag> getTagList() {
        if (mWallpaperInfo != null) {
            return mWallpaperInfo.getTagList();
        }
        return null;
    }

    /**
     * 设置正文：正文后依次追加标签，超过两行时去掉最后追加的标签
     */
    private void setText(TextView targetTextView, String targetContent, Object linkMarkSpan) {
        if (targetTextView == null || targetContent == null || linkMarkSpan == null) {
            return;
        }
        DarkModeHelper.disableForceDark(targetTextView);
        if (targetTextView.getTag() != null && targetContent.equals(targetTextView.getTag())) {
            MSLog.d(TAG, "setText: same info, no need update ,source:" + targetContent);
            return;
        }
        String content = ScreenUtil.formatText(targetContent);
        // The link mark covers [length-2, length-1) and the description click covers [0,
        // length-2), so shorter text has no room for the spans.
        if (content.length() - 2 < 0) {
            return;
        }
        StringBuilder sourceAll = new StringBuilder(content);
        StringBuilder tagSource = new StringBuilder();
        List<WallpaperTag> tagList = getTagList();
        if (!ListUtil.isEmpty(tagList)) {
            // Measuring width shrinks by 1 dp for text larger than 14 sp and by 3 dp otherwise,
            // leaving a margin before the two-line limit.
            int widthOffset = DimenUtil.dp2px(getContext(),
                    targetTextView.getTextSize() > DimenUtil.spToPx(getContext(), 14.0f) ? 1.0f : 3.0f);
            for (WallpaperTag tag : tagList) {
                String tagText = getResources().getString(R.string.vivo_magazine_tag_start) + tag.getTagName();
                tagSource.append(" ");
                tagSource.append(tagText);
                sourceAll.append(" ");
                sourceAll.append(tagText);
                // "**" stands in for space after the tags during measurement, so a trial that only
                // just fits is treated as too long.
                SpannableString finalString = new SpannableString(sourceAll + "**");
                finalString.setSpan(new ClickDescriptionSpannable(getResources().getColor(R.color.vivo_magazine_description),
                        ClickDescriptionSpannable.TYPE_CONTENT_DESCRIPTION), 0, content.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalString.setSpan(linkMarkSpan, content.length() - 2, content.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalString.setSpan(new ClickDescriptionSpannable(getResources().getColor(R.color.vivo_magazine_description),
                        ClickDescriptionSpannable.TYPE_CONTENT_CLICK_TO_VIEW_BUTTON), content.length() - 2, content.length() - 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Spans every tag up to and including the current one, found by first occurrence.
                // The loop stops once it reaches the current tag.
                for (WallpaperTag spanTag : tagList) {
                    String spanTagText = getResources().getString(R.string.vivo_magazine_tag_start) + spanTag.getTagName();
                    try {
                        int start = sourceAll.indexOf(spanTagText);
                        int end = spanTagText.length() + start;
                        finalString.setSpan(new ClickTagSpannable(spanTag), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        MSLog.e(TAG, "finalString.setSpan " + e);
                        break;
                    }
                    if (spanTag.equals(tag)) {
                        break;
                    }
                }
                // A failed measurement returns 3, which is above 2, so the current tag is dropped
                // in that case too.
                int lineCount = getTextLineCount(targetTextView, finalString, targetTextView.getWidth() - widthOffset, 3);
                if (lineCount > 2) {
                    tagSource.delete(tagSource.length() - ("\u3000" + tagText).length(), tagSource.length());
                    sourceAll.delete(sourceAll.length() - ("\u3000" + tagText).length(), sourceAll.length());
                    MSLog.d(TAG, "setText: ,tag:" + tagText + ",tagSource:" + tagSource + ",lineCount:" + lineCount
                            + ",sourceAll:" + sourceAll + ",finalString:" + finalString);
                    break;
                }
                MSLog.d(TAG, "setText: ,tag:" + tagText + ",tagSource:" + tagSource + ",lineCount:" + lineCount
                        + ",getTextSize:" + targetTextView.getTextSize() + ",sourceAll:" + sourceAll + ",finalString:" + finalString);
            }
        } else {
            MSLog.d(TAG, "Tag is null");
        }
        // The final string carries the same description, link-mark and button spans as the trial,
        // plus one trailing space instead of "**".
        sourceAll.append(" ");
        SpannableString spannableString = new SpannableString(sourceAll);
        spannableString.setSpan(new ClickDescriptionSpannable(getResources().getColor(R.color.vivo_magazine_description),
                ClickDescriptionSpannable.TYPE_CONTENT_DESCRIPTION), 0, content.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(linkMarkSpan, content.length() - 2, content.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickDescriptionSpannable(getResources().getColor(R.color.vivo_magazine_description),
                ClickDescriptionSpannable.TYPE_CONTENT_CLICK_TO_VIEW_BUTTON), content.length() - 2, content.length() - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!ListUtil.isEmpty(tagList)) {
            for (WallpaperTag tag : tagList) {
                String tagText = getResources().getString(R.string.vivo_magazine_tag_start) + tag.getTagName();
                try {
                    int start = sourceAll.indexOf(tagText);
                    int end = tagText.length() + start;
                    // A tag not found in the final text stops the loop, so later tags get no click
                    // span.
                    if (start < 0 || end < 0) {
                        break;
                    }
                    spannableString.setSpan(new ClickTagSpannable(tag), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    MSLog.e(TAG, "ss.setSpan " + e);
                }
            }
        } else {
            MSLog.d(TAG, "Tag is null");
        }
        targetTextView.setText(spannableString);
        // The cache tag is stored only once the view has a width, so text set before layout is
        // rebuilt on the next call.
        if (targetTextView.getWidth() > 0) {
            targetTextView.setTag(targetContent);
        }
        // A link movement method is required for the ClickableSpans to receive taps; the two
        // colors are the normal and clicked tag colors.
        targetTextView.setMovementMethod(new ColorLinkMovementMethod(getResources().getColor(R.color.vivo_magazine_tag_normal),
                getResources().getColor(R.color.vivo_magazine_tag_clicked)));
        // The spoken text uses the raw info content, not the formatted text, followed by the check
        // hint, the kept tag list and the double-tap hint.
        String wallpaperContent = mWallpaperInfo.getContent();
        AccessibilityHelper.setAccessibilityText(targetTextView,
                wallpaperContent + getResources().getString(R.string.vivo_magazine_talkback_pause)
                        + getResources().getString(R.string.vivo_magazine_click_to_check)
                        + getResources().getString(R.string.vivo_magazine_talkback_pause) + tagSource
                        + getResources().getString(R.string.vivo_magazine_talkback_pause)
                        + getResources().getString(R.string.vivo_magazine_talkback_msg_wallpaper_double_click_to_check));
        setTalkBackClickEvent(targetTextView);
    }

    /**
     * With TalkBack on, every touch is consumed. A down or up event stops the parent from
     * intercepting and opens the web view as a description tap. With TalkBack off, the listener is
     * removed so spans handle taps normally.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setTalkBackClickEvent(TextView targetTextView) {
        if (targetTextView == null) {
            return;
        }
        MSLog.d(TAG, "mIsTalkBackEnable:" + AccessibilityHelper.isTalkBackEnabled(getContext()));
        if (AccessibilityHelper.isTalkBackEnabled(getContext())) {
            targetTextView.setOnTouchListener((v, event) -> {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    openWebView(ClickDescriptionSpannable.TYPE_CONTENT_DESCRIPTION);
                }
                return true;
            });
        } else {
            targetTextView.setOnTouchListener(null);
        }
    }

    /**
     * Builds a StaticLayout with the view's paint and line spacing to count lines at the given
     * width. Any exception, such as from an invalid width, returns defaultValue.
     */
    private static int getTextLineCount(@NonNull TextView sourceTextView, SpannableString text, int width, int defaultValue) {
        try {
            StaticLayout.Builder builder;
            builder = StaticLayout.Builder.obtain(text, 0, text.length(), sourceTextView.getPaint(), width);
            StaticLayout layout = builder.setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setEllipsize(TextUtils.TruncateAt.MIDDLE)
                    .setLineSpacing(sourceTextView.getLineSpacingExtra(), sourceTextView.getLineSpacingMultiplier())
                    .build();
            return layout.getLineCount();
        } catch (Exception e) {
            MSLog.e(TAG, "getTextLineCount :e " + e);
        }
        return defaultValue;
    }

    /**
     * Same values as the setLineSpacing(8, 1) call in findViews.
     */
    public static final int LINE_SPACING_MULTIPLIER = 1;
    public static final int LINE_SPACING_EXTRA = 8;

    /**
     * An inner class, so each span calls openWebView on the wallpaper that built it.
     * TYPE_CONTENT_DESCRIPTION marks taps on the text and TYPE_CONTENT_CLICK_TO_VIEW_BUTTON marks
     * taps on the link mark.
     */
    public class ClickDescriptionSpannable extends ClickableSpan {
        // 点击正文来查看
        public static final int TYPE_CONTENT_DESCRIPTION = 0;
        // 点击查看按钮
        public static final int TYPE_CONTENT_CLICK_TO_VIEW_BUTTON = 1;

        private final int mTextColor;
        private final int mType;

        public ClickDescriptionSpannable(int textColor, int type) {
            mTextColor = textColor;
            mType = type;
        }

        @Override
        public void onClick(@NonNull View v) {
            openWebView(mType);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(mTextColor);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Tag spans render bold without underline and open the web view for their own tag. The
     * weight-based Typeface.create overload exists only from API 28, hence the version check.
     */
    class ClickTagSpannable extends ClickableSpan {
        private final Typeface mTypeface;
        private final WallpaperTag mTag;

        public ClickTagSpannable(WallpaperTag tag) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mTypeface = Typeface.create(Typeface.DEFAULT_BOLD, 700, false);
            } else {
                mTypeface = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            }
            mTag = tag;
        }

        @Override
        public void onClick(@NonNull View v) {
            openWebViewWithTag(mTag);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setTypeface(mTypeface);
            ds.setUnderlineText(false);
        }
    }

}
