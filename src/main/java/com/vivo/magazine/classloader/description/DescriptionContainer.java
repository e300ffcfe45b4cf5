/*
 * Shows the lock-screen description line: a single-line TextView with the wallpaper title, a
 * hot-tag label and a link mark, or a promoted text-link ad title, drawn over a scrim background.
 * notifyData takes the wallpaper, picks the text style, title, scrim and hot tag, then
 * adjustDisplayMode decides whether to hide the line, show the ad title or build the normal
 * description. onPositionGot and the finger-unlock listener feed checkBottomGapDp, which sets the
 * vertical padding and whether the line fits above the fingerprint area, and records the result in
 * the static sGraphStyle. Taps go through openLinkInWebView and launchWeb into a WebLauncher,
 * whose callbacks report to the MagazineWallpaperWrapper singleton and the host view. Exposure
 * state lives in the TextLinkAdManager singleton and the shown text in LinkTextInfo, so several
 * methods here read and write shared state.
 */
package com.vivo.magazine.classloader.description;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.text.LineBreaker;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.description.DarkStyle;
import com.vivo.base_library.description.LightStyle;
import com.vivo.base_library.description.TextStyleDescriptor;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.FingerUnlockMonitor;
import com.vivo.base_library.utils.KeyguardThemeManager2;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.ThemeConstants;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.views.AbsoluteSizeVerticalCenterSpan;
import com.vivo.base_library.views.HighlightLinkMovementMethod;
import com.vivo.base_library.views.PressableImageSpan;
import com.vivo.base_library.views.wallpaper.LinkMarkDrawable;
import com.vivo.classloader.R;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.IWebCallback;
import com.vivo.magazine.classloader.MagazineHostView;
import com.vivo.magazine.classloader.ad.LockAdHelper;
import com.vivo.magazine.classloader.ad.TextLinkAdManager;
import com.vivo.magazine.classloader.communication.KeyguardServiceDelegate;
import com.vivo.magazine.classloader.communication.preview.MagazinePreview;
import com.vivo.magazine.classloader.description.strategy.DescriptionInfo;
import com.vivo.magazine.classloader.description.strategy.DescriptionUtils;
import com.vivo.magazine.classloader.util.ChildModeHelper;
import com.vivo.magazine.classloader.util.CommonUtil;
import com.vivo.magazine.classloader.util.Constants;
import com.vivo.magazine.classloader.util.DimenUtil;
import com.vivo.magazine.classloader.util.FingerprintInsets;
import com.vivo.magazine.classloader.util.LockScreenSettings;
import com.vivo.magazine.classloader.util.MSLog;
import com.vivo.magazine.classloader.util.WebLauncher;
import com.vivo.magazine.classloader.wallpaper.LinkTextInfo;
import com.vivo.magazine.classloader.wallpaper.MagazineWallpaperWrapper;
import com.vivo.magazine.classloader.wallpaper.WallpaperInfo;
import com.vivo.magazine.service_module.ad.parcelable.AdInfo;

import app.magazine3.HotTagHelper;

public class DescriptionContainer extends LinearLayout implements
        MagazineWallpaperWrapper.UDFingerprintCallback {
    /**
     * Appended after the ellipsized text in origin-lock mode; showDescription puts the link mark
     * image span on the third of these four blanks, so the mark sits just past the text.
     */
    private static final String BLANK_FOR_LINK_MARK = "    ";

    private static final String TAG = "DescriptionContainer";
    private static final int PAGE_POSITION_LOCK_SCREEN = 0;

    /**
     * Wallpaper currently shown; most display decisions test it for null before use.
     */
    private WallpaperInfo mWallpaperInfo;
    /**
     * Wallpaper buffered by notifyData with useNext set; it is applied only when
     * setAodTransitionProgress reaches 0.
     */
    private WallpaperInfo mNextWallpaperInfo;
    private Drawable mCurrentContentScrim;
    private Drawable mNextContentScrim;

    /**
     * Starts as LightStyle; onStyleChanged swaps between LightStyle and DarkStyle from the
     * wallpaper's gray-scale value.
     */
    private TextStyleDescriptor mStyle = new LightStyle();
    /**
     * Set through refreshLeftIcon; in non-origin mode it is the horizontal padding on both sides
     * and is subtracted twice from the screen width when measuring text.
     */
    private int mIconSize = 0;
    private boolean mIsAutoPlay = true;
    private final Drawable mDefaultScrimDrawable;
    private HighlightLinkMovementMethod mClickableSpanMovementMethod;
    private final WebLauncher mWebLauncher;
    /**
     * Caller tags for adjustDisplayMode; only ADJUST_CONTENT_SCENE_ON_SCREEN_OFF changes behaviour
     * there (it starts ad exposure), the rest are logged.
     */
    private static final String ADJUST_CONTENT_SCENE_NOTIFY_DATA = "notifyData";
    private static final String ADJUST_CONTENT_SCENE_CHECK_BOTTOM_GAP_DP = "checkBottomGapDp";
    private static final String ADJUST_CONTENT_SCENE_ON_SCREEN_OFF = "onScreenOff";
    private static final String ADJUST_CONTENT_SCENE_SET_FORBID = "setForbid";
    private static final String ADJUST_CONTENT_SCENE_UPDATE_LOCK_UI = "updateLockUI";
    private static final String ADJUST_CONTENT_SCENE_ON_CONFIGURATION_CHANGED = "onConfigurationChanged";
    private static final String ADJUST_CONTENT_SCENE_ON_SERVICE_DISCONNECTED = "onServiceDisconnected";
    private TextView mContentTV;
    /**
     * Static and volatile, so every thread sees whether the last setVisibility call on any
     * instance made the container VISIBLE.
     */
    public static volatile boolean sVisible = true;
    /**
     * While true, adjustDisplayMode hides the line and openLinkInWebView ignores taps.
     */
    private boolean mForbid;
    private int mHotGap;
    /**
     * Hot-tag text from HotTagHelper for the current wallpaper, put in front of the title in
     * setText; showDescription clears it when the description type is non-zero.
     */
    private String mHotTag;
    private OnClickAreaListener mListener;
    /**
     * Read at construction and by refreshOriginLock; selects left gravity, dimension paddings and
     * the link-mark span (origin) versus centred text padded by mIconSize.
     */
    private boolean mIsOriginLock;
    private String mTitle;

    private final int mLockScreenDescPaddingStart;
    private final int mLockScreenDescPaddingEnd;
    private final LinkMarkDrawable mLinkMarkForContentNoTitle;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mDensityDpi;
    /**
     * Cleared by checkBottomGapDp when the gap below the fingerprint area is too small;
     * adjustDisplayMode then keeps the line hidden.
     */
    private boolean mCanDisplay = true;
    /**
     * Set by updateLockUI and reset by the next setText.
     */
    private boolean mLockConfigChanged = false;
    /**
     * 2 when text may be shown, 1 when the fingerprint gap leaves no room; static so getGraphStyle
     * needs no instance, and launchWeb copies it into ad launch parameters.
     */
    private static int sGraphStyle = 2;
    /**
     * Raw pixel default; checkBottomGapDp swaps in a dimension value when finger unlock is
     * observed outside origin lock.
     */
    private int mDefaultPaddingBottom;
    private int mPaddingTop;
    private final Context mContext;
    /**
     * Scrim alpha out of 255: 127 is about half opacity for origin lock, 178 about 70 percent
     * otherwise.
     */
    private static final int BACKGROUND_DRAWABLE_ALPHA_ORIGIN = 127;
    private static final int BACKGROUND_DRAWABLE_ALPHA = 178;
    /**
     * Last flag given to checkBottomGapDp, reused when the finger-unlock listener recomputes the
     * gap.
     */
    private boolean mFreshDisplay;
    private final FingerUnlockMonitor mScreenLockUtil = new FingerUnlockMonitor();
    /**
     * Fingerprint rectangle from onPositionGot; checkBottomGapDp does nothing until it is set.
     */
    private Rect mUDFingerprintPosition;
    /**
     * Written only by the ellipsize callback in updateAdTitle, which resets it to 0 before each
     * call.
     */
    private int ellipsizeCutLength = 0;
    private MagazineHostView.DescriptionCallback mCallback;

    public DescriptionContainer(@NonNull Context context) {
        this(context, null);
    }

    public DescriptionContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DescriptionContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * mIsOriginLock is read before addViews because addViews calls updateContentViewPadding, which
     * picks gravity and padding from it; the view starts hidden until adjustDisplayMode shows it.
     */
    public DescriptionContainer(@NonNull final Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr, int defRes) {
        super(context, attrs, defStyleAttr, defRes);
        setClipToPadding(false);
        mContext = context;
        // Each ROM level pairs bottom and top padding so they sum to 130: 70 and 60 from 15 on, 56
        // and 74 on 14, 46 and 84 before.
        mDefaultPaddingBottom = BuildFeatures.isRomAtLeast15() ? 70 : BuildFeatures.isRomAtLeast14() ? 56 : 46;
        mPaddingTop = BuildFeatures.isRomAtLeast15() ? 60 : BuildFeatures.isRomAtLeast14() ? 74 : 84;
        mIsOriginLock = KeyguardThemeManager2.isBlockTheme(getContext());
        NightModeUtil.resetNightMode(this);
        addViews();
        // Goes through the overridden setVisibility, so sVisible also becomes false here.
        setVisibility(GONE);
        mLockScreenDescPaddingStart = BuildFeatures.isPd1923Family() ? mContext.getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_lock_screen_desc_padding_start_os91) :
                mIsOriginLock ? mContext.getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_lock_screen_desc_padding_start_origin) :
                        mContext.getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_lock_screen_desc_padding_start);
        mLockScreenDescPaddingEnd = BuildFeatures.isPd1923Family() ? mContext.getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_lock_screen_desc_padding_end_os91) :
                mContext.getResources().getDimensionPixelOffset(R.dimen.vivo_magazine_lock_screen_desc_padding_end);
        mLinkMarkForContentNoTitle = new LinkMarkDrawable(mContext, mContext.getString(R.string.classloader_vivo_magazine_image_detail), true);
        mLinkMarkForContentNoTitle.setTextSize(getResources().getDimensionPixelSize(R.dimen.vivo_magazine_lockscreen_mark_drawable_text_size));
        // Index 0 of the display size is the width and index 1 the height; both are re-read on
        // density changes.
        mScreenWidth = CommonUtil.getDisplaySize(mContext)[0];
        mScreenHeight = CommonUtil.getDisplaySize(mContext)[1];
        mDensityDpi = mContext.getResources().getConfiguration().densityDpi;
        mCanDisplay = true;

        mDefaultScrimDrawable = BitmapUtils.createScrimDrawable(Constants.COLOR_SCRIM_SETTINGS);
        // The scrim helper may return null, so alpha is set only on a real drawable; setBackground
        // then takes null as no background.
        if (mDefaultScrimDrawable != null) {
            mDefaultScrimDrawable.setAlpha(getScrimAlpha());
        }

        setBackground(mDefaultScrimDrawable);
        // Only the horizontal padding changes; the vertical padding is kept as inflated.
        setPadding(mLockScreenDescPaddingStart, getPaddingTop(),
                mLockScreenDescPaddingEnd, getPaddingBottom());

        // Every callback forwards to the MagazineWallpaperWrapper singleton, except
        // onStartOpenWeb, which tells the host view to start its pop animation.
        mWebLauncher = new WebLauncher(context, new WebLauncher.Callback() {
            @Override
            public void onStartOpenWeb(int animType) {
                notifyHostViewDoPopAnim(animType);
            }

            @Override
            public void reportFFPMData(final Bundle bundle) {
                MagazineWallpaperWrapper.getsInstance(getContext()).reportFFPM(bundle);
            }

            @Override
            public void runClickAction(final Runnable runnable) {
                // The wrapper receives its own runnable, so a null runnable passed in is skipped
                // instead of failing when the click action runs.
                MagazineWallpaperWrapper.getsInstance(getContext()).runClickAction(() -> {
                    if (runnable != null) {
                        runnable.run();
                    }
                });
            }

            @Override
            public void reportAdClick(WebLauncher.LaunchParam param) {
                MagazineWallpaperWrapper.getsInstance(getContext()).reportAdClick(
                        param.imageId, param.adId, param.uniqueId);
            }

            @Override
            public void reportPreviewAction(Bundle bundle) {
                MagazineWallpaperWrapper.getsInstance(getContext()).reportPreviewAction(bundle);
            }

            @Override
            public void jumpAdBySDK(WebLauncher.LaunchParam param) {
                MagazineWallpaperWrapper.getsInstance(getContext()).jumpAdBySDK(param);
            }

            @Override
            public void jumpAppStore(String uztoken) {
                MagazineWallpaperWrapper.getsInstance(getContext()).jumpAppStore(uztoken);
            }
        });
        // A finger-unlock state change re-runs the gap check with the flag from the previous call.
        mScreenLockUtil.setListener(new FingerUnlockMonitor.FingerUnlockListener() {
            @Override
            public void onChanged(boolean unlock) {
                checkBottomGapDp(mFreshDisplay);
            }
        });
    }

    /**
     * Builds the single child TextView, full width and wrap-content high, at 16dip, then applies
     * padding at once.
     */
    private void addViews() {
        MSLog.i(TAG, "addViews...");

        //content
        mContentTV = new TextView(getContext());
        mContentTV.setTextColor(mStyle.getMaxLines());
        mStyle.applyStyle(mContentTV);
        mContentTV.setIncludeFontPadding(false);
        mContentTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        LinearLayout.LayoutParams contentTVParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mContentTV, contentTVParams);
        updateContentViewPadding();
    }

    /**
     * 动态决定DescriptionContainer的展示模式，需要在内容变化时，且前提“非Origin锁屏”调用
     *
     * @param caller 调用的地方，只用于打日志
     */
    private void adjustDisplayMode(String caller) {
        MSLog.i(TAG, "adjustDisplayMode forbid:" + mForbid + ",mCanDisplay:" + mCanDisplay + ",caller:" + caller);
        // A forbidden or non-fitting line hides both the TextView and the container, so no later
        // step can show it in this call.
        if (mForbid || !mCanDisplay) {
            MSLog.i(TAG, "adjustDisplayMode >> the description has been forbidden.");
            mContentTV.setVisibility(GONE);
            setVisibility(GONE);
            return;
        }
        // Only online content wallpapers (not inner, local or ad) with a title may carry a
        // text-link ad; all others go straight to the plain description.
        if (mWallpaperInfo != null
                && !mWallpaperInfo.isInnerWallpaper()
                && !mWallpaperInfo.isLocalWallpaper()
                && !TextUtils.isEmpty(mTitle)
                && !mWallpaperInfo.isAdWallpaper()) {
            // Screen-off is the only scene that starts an exposure window; while one is running
            // the ad title replaces the description.
            if (ADJUST_CONTENT_SCENE_ON_SCREEN_OFF.equals(caller)) {
                TextLinkAdManager.getInstance().onExposeStart();
            }
            if (TextLinkAdManager.getInstance().isExposing()) {
                showTextAdInfo(TextLinkAdManager.getInstance().getTextAdInfo());
            } else {
                adjustInContentOnlyDisplayMode();
            }
        } else {
            adjustInContentOnlyDisplayMode();
        }
    }

    /**
     * 非曝光状态下，展示遮罩+标题+箭头的现网样式
     */
    private void adjustInContentOnlyDisplayMode() {
        // Ending exposure first keeps TextLinkAdManager from staying in the exposing state while
        // the plain description is shown.
        TextLinkAdManager.getInstance().onExposeEnd();
        MSLog.i(TAG, "adjustInContentOnlyDisplayMode...");
        // 广告必定展示
        if (mWallpaperInfo != null && mWallpaperInfo.isAdWallpaper()) {
            updateAdTitle(mTitle);
            return;
        }
        setVisibility(VISIBLE);
        // Removes the touch-alpha listeners that updateAdTitle installs on the same TextView.
        ViewAlphaUtil.clearTouchListeners(mContentTV);
        if (TextUtils.isEmpty(mTitle)) {
            setVisibility(GONE);
            mContentTV.setVisibility(GONE);
        } else {
            mContentTV.setVisibility(VISIBLE);
            mContentTV.setMaxLines(1);
            // canShowLink holds whenever a wallpaper is set; that also guarantees setText can read
            // mWallpaperInfo in its non-origin branch.
            if (canShowLink()) {
                appendLinkMarkAndHotTag(mLinkMarkForContentNoTitle, mContentTV);
            } else {
                // The literal string "null" is treated as no title.
                if ("null".equals(mTitle)) {
                    mTitle = "";
                }
                mContentTV.setText(mTitle);
            }

            // Slide type 2 selects the right-slide hint, any other value the left one; the spoken
            // text is title, pause, then hint.
            String positionStr = CommonUtil.getSlideType(mContext) == 2 ? getResources().getString(R.string.vivo_magazine_talkback_msg_right_slide) : getResources().getString(R.string.vivo_magazine_talkback_msg_left_slide);
            AccessibilityUtils.setTextAccessibilityDelegate(mContentTV, mTitle + mContext.getString(R.string.vivo_magazine_talkback_pause) + positionStr, false);
        }
    }

    /**
     * Ellipsize is switched off because showDescription shortens the text itself with
     * TextUtils.ellipsize and swaps the ellipsis character for three dots.
     */
    private void appendLinkMarkAndHotTag(LinkMarkDrawable linkMarkDrawable, TextView tv) {
        PressableImageSpan iconSpan = new PressableImageSpan(linkMarkDrawable);
        tv.setEllipsize(null);
        tv.setBreakStrategy(LineBreaker.BREAK_STRATEGY_SIMPLE);
        setText(tv, iconSpan);
    }

    private boolean canShowLink() {
        return mWallpaperInfo != null;
    }

    /**
     * 获取当前锁屏描述的样式展示图形化布局 {@link #sGraphStyle}
     *
     * @return 图形化布局样式
     */
    public static int getGraphStyle() {
        return sGraphStyle;
    }

    private int getScrimAlpha() {
        return mIsOriginLock ? BACKGROUND_DRAWABLE_ALPHA_ORIGIN : BACKGROUND_DRAWABLE_ALPHA;
    }

    private void setCurrentContentScrim(Drawable drawable) {
        mCurrentContentScrim = drawable;
    }

    /**
     * In origin lock the description is shown at once with the default link type; otherwise
     * DescriptionUtils builds it and the callback posts showDescription to the main thread, so the
     * text may change after this returns. Local wallpapers send an empty string, and any exception
     * is only logged.
     */
    private void setText(final TextView textview, final PressableImageSpan linkSpan) {
        if (textview == null || linkSpan == null) {
            return;
        }
        NightModeUtil.resetNightMode(textview);
        if (mLockConfigChanged) {
            mLockConfigChanged = false; //重置该值
        }
        try {
            String all = mHotTag + mTitle;
            if (isOriginLock()) {
                showDescription(textview, linkSpan, new DescriptionInfo(ThemeConstants.defaultLinkTextType, all));
            } else {
                DescriptionUtils.Companion companion = DescriptionUtils.Companion;
                companion.getNewDescription(info -> ThreadDispatcher.getInstance()
                                .postMain(() -> showDescription(textview, linkSpan, info)),
                        mWallpaperInfo.isLocalWallpaper() ? "" : all, mContext, mWallpaperInfo, false);
            }
        } catch (Exception e) {
            MSLog.e(TAG, "exception! " + e);
        }
    }


    /**
     * Exposure is checked again because the description may arrive after an ad exposure has
     * started.
     */
    private void showDescription(TextView textview, PressableImageSpan linkSpan, DescriptionInfo info) {
        if (TextLinkAdManager.getInstance().isExposing()) {
            showTextAdInfo(TextLinkAdManager.getInstance().getTextAdInfo());
            return;
        }
        String content = info.getContent();
        // A non-zero description type drops the hot tag, so no hot-tag span or width is added
        // below.
        if (info.getNewType() != 0) {
            mHotTag = "";
        }

        LinkTextInfo.getInstance().setLockLinkTextType(info.getNewType());
        LinkTextInfo.getInstance().setLockLinkText(content);

        int iconBitmapWidth = linkSpan.getDrawable().getBounds().width();
        int blankForLinkMarkLength = (int) mContentTV.getPaint().measureText("  ");
        // Origin-lock example: screen 1080, paddings 60 and 60, icon 100, two-space width 20, hot
        // tag 4dp = 12 px at 3x density gives 1080-60-60-100-20-12 = 828 px. Otherwise the width
        // is 1080 - 2 * iconSize, e.g. 984 for iconSize 48.
        float contentWidth = isOriginLock() ? mScreenWidth - mLockScreenDescPaddingEnd - mLockScreenDescPaddingStart - iconBitmapWidth -
                blankForLinkMarkLength - (TextUtils.isEmpty(mHotTag) ? 0 : DimenUtil.dp2px(getContext(), 4)) :
                mScreenWidth - mIconSize * 2; //非原生锁屏的情况下不预留热点标识长度

        String displayText = (String) TextUtils.ellipsize(content, mContentTV.getPaint(), contentWidth, TextUtils.TruncateAt.END);
        // The single ellipsis character becomes three dots; in origin lock four blanks follow to
        // hold the link mark.
        displayText = isOriginLock() ? displayText.replace("…", "...") + BLANK_FOR_LINK_MARK : displayText.replace("…", "...");
        SpannableString ss = new SpannableString(displayText);
        MSLog.d(TAG, "getFormatedString: " + ",all:" + displayText + ",mTitle:" + mTitle + ",mHotTag:" + mHotTag + ",ss:" + ss);
        // 处理热点标识
        if (!TextUtils.isEmpty(mHotTag)) {
            float textSize = DimenUtil.dp2px(getContext(), 9);
            int hotTagId = mWallpaperInfo.getHotTagId();
            HotTagHelper.applyHotTagSpan(getContext(), hotTagId, ss, textSize,
                    1f, 0.5f, 2, DimenUtil.dp2px(getContext(), 0), DimenUtil.dp2px(getContext(), 4),
                    isOriginLock());
        }
        if (isOriginLock()) {
            // The span covers index length-2 only, e.g. "Title..." plus four blanks has length 12,
            // so the mark replaces the character at index 10.
            ss.setSpan(linkSpan, displayText.length() - 2, displayText.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Covers the whole text so the movement method finds a clickable span anywhere on the
        // line; the span's own onClick does nothing and taps reach mListener through the lambda
        // below.
        ss.setSpan(new ClickDescriptionSpannable(), 0, displayText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textview.setText(ss);
        // In child mode no movement method is set, so the text does not react to taps.
        if (!ChildModeHelper.isInChildMode(getContext())) {
            mClickableSpanMovementMethod = new HighlightLinkMovementMethod(mStyle.getMaxLines(), mStyle.getTextSize(), clickSpan -> {
                if (mListener != null) {
                    mListener.onClickArea(clickSpan);
                }
            });
            textview.setMovementMethod(mClickableSpanMovementMethod);
        }
        // Size and bold typeface are reapplied after the text, overriding what the style set.
        mContentTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        mContentTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    private void showTextAdInfo(AdInfo info) {
        if (info == null) {
            return;
        }
        updateAdTitle(info.title);
    }

    /**
     * Builds "title + promotion tag" on one line; when the text is too long the title alone is
     * shortened so the tag always stays visible at the end.
     */
    private void updateAdTitle(String title) {
        if (mContentTV == null) {
            return;
        }
        if ("null".equals(mTitle)) {
            mTitle = "";
        }
        try {
            setVisibility(VISIBLE);
            mContentTV.setVisibility(VISIBLE);
            mContentTV.setMaxLines(1);
            NightModeUtil.resetNightMode(mContentTV);
            ViewAlphaUtil.setTouchAlphaListener(mContentTV);
            String mAdTag = getResources().getString(R.string.vivo_magazine_promotion_tag);

            String textAll = title + mAdTag;

            // The ad text is published with the boxedNine link type so other readers of
            // LinkTextInfo see the ad string.
            LinkTextInfo.getInstance().setLockLinkTextType(ThemeConstants.boxedNine);
            LinkTextInfo.getInstance().setLockLinkText(textAll);


            int tagWidth = DimenUtil.dp2px(getContext(), 8);
            int tagSidePadding = DimenUtil.dp2px(getContext(), 8);

            // Origin lock subtracts the paddings plus 8dp tag width and 8dp side padding;
            // non-origin uses the screen width minus twice the icon size.
            float contentWidth = isOriginLock() ? (mScreenWidth - mLockScreenDescPaddingEnd - mLockScreenDescPaddingStart - tagWidth - tagSidePadding) :
                    mScreenWidth - mIconSize * 2;

            // 只有本次被截断时才由回调写入截断长度
            ellipsizeCutLength = 0;
            // The ellipsized result is only logged; the callback's cut length is what drives the
            // rebuilt text below.
            CharSequence ellipsize = TextUtils.ellipsize(textAll, mContentTV.getPaint(), contentWidth, TextUtils.TruncateAt.END,
                    false, (start, end) -> {
                        ellipsizeCutLength = end - start;
                        MSLog.i(TAG, "showTextAdInfo.ellipsized: " + ",start:" + start + ",end:" + end + ",ellipsizeCutLength:" + ellipsizeCutLength);
                    });

            String resultText = textAll;
            if (ellipsizeCutLength > 0) {
                // Example: a 30-char title plus a 2-char tag, cut from 20 to 32, gives a cut
                // length of 12, so the result is the first 18 title characters, "..." and the tag.
                resultText = title.substring(0, title.length() - ellipsizeCutLength) + "..." + mAdTag;

            }
            MSLog.d(TAG, "showTextAdInfo: " +
                    ",title:" + title + ",ellipsize:" + ellipsize + ",resultText:" + resultText +
                    ",ellipsizeCutLength:" + ellipsizeCutLength + ",contentWidth:" + contentWidth +
                    ",mScreenWidth:" + mScreenWidth + ",mLockScreenDescPaddingEnd:" +
                    mLockScreenDescPaddingEnd + ",mLockScreenDescPaddingStart:" + mLockScreenDescPaddingStart +
                    ",mWallpaperInfo:" + BaseWallpaperInfo.shortString(mWallpaperInfo));
            SpannableString ss = new SpannableString(resultText);
            // The tag is always the last characters of resultText, so its span range is counted
            // back from the end.
            int adTagStartIndex = resultText.length() - mAdTag.length();
            int adTagEndIndex = resultText.length();
            ss.setSpan(new AbsoluteSizeVerticalCenterSpan(DimenUtil.dp2px(getContext(), 10), tagWidth, mStyle.getEllipsizeWidth()), adTagStartIndex, adTagEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mContentTV.setText(ss);
            String positionStr = CommonUtil.getSlideType(mContext) == 2 ? getResources().getString(R.string.vivo_magazine_talkback_msg_right_slide) : getResources().getString(R.string.vivo_magazine_talkback_msg_left_slide);
            AccessibilityUtils.setTextAccessibilityDescription(mContentTV, title + mContext.getString(R.string.vivo_magazine_talkback_pause) + positionStr);
        } catch (Throwable e) {
            MSLog.e(TAG, "showTextAdInfo" + " :e " + e);
        }
    }

    /**
     * Picks the collection or image-detail label, but blanks it for the local-wallpaper default
     * title and for every non-origin lock; the link icon shows only for ad wallpapers.
     */
    private void updateLinkDrawableText() {
        String text;
        if (mWallpaperInfo != null && mWallpaperInfo.lockShouldShowCollectionInfo()) {
            text = getContext().getString(R.string.vivo_magazine_collection_image_detail);
        } else {
            text = getContext().getString(R.string.classloader_vivo_magazine_image_detail);
        }
        if (NumberUtil.equalsNullSafe(mTitle, getContext().getString(R.string.vivo_magazine_local_wallpaper_title_description_new))
                || !isOriginLock()) {
            text = "";
        }
        if (mLinkMarkForContentNoTitle != null) {
            mLinkMarkForContentNoTitle.setLinkIconVisible(mWallpaperInfo != null && mWallpaperInfo.isAdWallpaper());
            mLinkMarkForContentNoTitle.refresh();
            mLinkMarkForContentNoTitle.setText(text);
        }
    }

    /**
     * notifyData passes null, so the detail icon bitmap is cleared on each new wallpaper.
     */
    private void updateLinkDrawableTextColor(Bitmap bitmap) {
        int textColor = mStyle.getTextColor();
        mLinkMarkForContentNoTitle.setTextColor(textColor);
        int bgColor = mStyle.getLineSpacing();
        mLinkMarkForContentNoTitle.setBackgroundColor(bgColor);
        mLinkMarkForContentNoTitle.setDetailIconBitmap(bitmap);
    }

    /**
     * The scrim comes from the caller, so its alpha is set again each time; without one the
     * default scrim is used. Nothing changes while no wallpaper is set.
     */
    private void updateScrimDrawable() {
        MSLog.i(TAG, "updateScrimDrawable mWallpaperInfo:" + mWallpaperInfo + ",mCurrentContentScrim:" + mCurrentContentScrim);
        if (mWallpaperInfo == null) {
            return;
        }
        if (mCurrentContentScrim != null) {
            mCurrentContentScrim.setAlpha(getScrimAlpha());
        }
        setBackground(mCurrentContentScrim == null ? mDefaultScrimDrawable : mCurrentContentScrim);
    }

    /**
     * Reapplies the style after a Light/Dark switch and rebuilds the movement method from the new
     * style values, here without a click listener; showDescription installs one that forwards to
     * mListener.
     */
    private void updateTextColor() {
        mContentTV.setTextColor(mStyle.getMaxLines());
        mStyle.applyStyle(mContentTV);
        if (!ChildModeHelper.isInChildMode(getContext())) {
            mClickableSpanMovementMethod = new
                    HighlightLinkMovementMethod(mStyle.getMaxLines(), mStyle.getTextSize());
            mContentTV.setMovementMethod(mClickableSpanMovementMethod);
        }
    }

    /**
     * Computes how much room is left below the fingerprint rectangle and from it the top padding,
     * mCanDisplay and sGraphStyle, then reports to the host and relays out.
     */
    public void checkBottomGapDp(boolean freshDisplay) {
        MSLog.i(TAG, "mUDFingerprintPosition..." + mUDFingerprintPosition);
        mFreshDisplay = freshDisplay;
        if (mUDFingerprintPosition == null) {
            return;
        }

        // Despite its name this holds pixels; it is converted to dp only when passed to
        // setFingerPrintHeight.
        int bottomGapDp = mScreenHeight - mUDFingerprintPosition.bottom;
        MSLog.i(TAG, "onPositionGot bottomGapDp:" + bottomGapDp);
        bottomGapDp = FingerprintInsets.isX20PlusUD() ? 0 : bottomGapDp;
        mCanDisplay = true;
        // Only when finger unlock is observed outside origin lock: a gap below the minimum height
        // hides the line, otherwise top padding = min(gap, max height) - bottom padding - 16dp.
        // Example with gap 400, max 350, bottom 100 and 16dp = 48: 350-100-48 = 202, style 2; a
        // gap of 130 with min 120 gives 130-100-48 = -18, so hidden, style 1.
        if (mScreenLockUtil.observeFingerUnlock(mContext) && !isOriginLock()) {
            if (bottomGapDp < getResources().getDimensionPixelSize(R.dimen.vivo_magazine_lockscreen_min_height)) {
                mCanDisplay = false;
                sGraphStyle = 1;
            } else {
                int maxHeight = getResources().getDimensionPixelSize(R.dimen.vivo_magazine_lockscreen_max_height);
                mDefaultPaddingBottom = getResources()
                        .getDimensionPixelSize(BuildFeatures.isRomAtLeast15() ? R.dimen.vivo_magazine_lockscreen_content_padding_bottom_os5 : R.dimen.vivo_magazine_lockscreen_content_padding_bottom);
                mPaddingTop = Math.min(bottomGapDp, maxHeight) - mDefaultPaddingBottom - DimenUtil.dp2px(mContext, 16.0F);
                if (mPaddingTop < 0) {
                    mCanDisplay = false;
                    sGraphStyle = 1;
                } else {
                    sGraphStyle = 2;
                }
            }
        } else {
            // Outside that case the constructor's per-ROM defaults come back and the text is
            // allowed again.
            mDefaultPaddingBottom = BuildFeatures.isRomAtLeast15() ? 70 : BuildFeatures.isRomAtLeast14() ? 56 : 46;
            mPaddingTop = BuildFeatures.isRomAtLeast15() ? 60 : BuildFeatures.isRomAtLeast14() ? 74 : 84;
            sGraphStyle = 2;
        }
        LinkTextInfo.getInstance().setCanShowText(sGraphStyle == 2);
        MagazineWallpaperWrapper.getsInstance(mContext).setFingerPrintHeight(DimenUtil.px2dp(mContext, bottomGapDp));

        // With the lock-screen dialer enabled the new values are stored but the host is not told
        // and no relayout runs.
        if (LockScreenSettings.getInstance(getContext()).isLockScreenDialerEnable()) {
            return;
        }
        if (mCallback != null) {
            mCallback.showDescription(mCanDisplay, mFreshDisplay);
        }
        // Posted so padding and display mode are updated on the UI thread after the current work.
        post(() -> {
            updateContentViewPadding();
            adjustDisplayMode(ADJUST_CONTENT_SCENE_CHECK_BOTTOM_GAP_DP);
        });
    }

    public View getContentView() {
        return mContentTV;
    }

    public int getIconSize() {
        return mIconSize;
    }

    /**
     * Reports 3 while the movement method is being touched, 1 when it has a clicked span,
     * otherwise 4, including when no movement method exists.
     */
    public int getReportClickPos() {
        if (mClickableSpanMovementMethod != null) {
            if (mClickableSpanMovementMethod.isTouching()) {
                return 3;
            } else if (mClickableSpanMovementMethod.hasClickSpan()) {
                return 1;
            }
        }
        return 4;
    }

    public boolean isOriginLock() {
        return mIsOriginLock;
    }

    /**
     * With useNext the wallpaper is only buffered; otherwise it becomes current and title,
     * colours, scrim and hot tag are rebuilt before the display mode is recomputed.
     */
    public void notifyData(WallpaperInfo wallpaper, Drawable currentContentScrim, boolean useNext) {
        MSLog.i(TAG, "notifyData... wallpaperInfo  " + wallpaper);

        if (wallpaper == null) {
            return;
        }
        if (useNext) {
            mNextWallpaperInfo = wallpaper;
            mNextContentScrim = currentContentScrim;
            return;
        }
        // The buffer is cleared when this is the buffered wallpaper or a different one from the
        // current; re-notifying the current wallpaper keeps a pending next one.
        if (wallpaper.equals(mNextWallpaperInfo) || !wallpaper.equals(mWallpaperInfo)) {
            mNextWallpaperInfo = null;
            mNextContentScrim = null;
        }
        // The style is chosen before mWallpaperInfo is replaced, and text colours are reapplied
        // only when the style class changes.
        if (onStyleChanged(wallpaper.grayScaleValue)) {
            updateTextColor();
        }
        mWallpaperInfo = wallpaper;

        if (mCallback != null) {
            mCallback.colorChange(wallpaper.grayScaleValue);
        }
        setCurrentContentScrim(currentContentScrim);

        updateLinkDrawableTextColor(null);
        String title = "";
        if (wallpaper.lockShouldShowCollectionInfo()) {
            title = wallpaper.getCollectionName();
        } else {
            title = wallpaper.getTitle();
            // A local wallpaper without title and group id gets the default local-wallpaper
            // string, which updateLinkDrawableText later matches to blank the link label.
            if (TextUtils.isEmpty(title)
                    && wallpaper.isLocalWallpaper() // 本地壁纸
                    && TextUtils.isEmpty(wallpaper.getGroupId())) {
                title = getContext().getString(R.string.vivo_magazine_local_wallpaper_title_description_new);
            }
        }
        mTitle = title;
        updateLinkDrawableText();
        updateScrimDrawable();

        // Read after mWallpaperInfo is assigned, so the hot tag belongs to the new wallpaper.
        mHotTag = HotTagHelper.getHotTagText(getContext(), mWallpaperInfo.getHotTagId());

        MSLog.d(TAG, "notifyData >> wallpaperInfo = " + mWallpaperInfo + " mIsAutoPlay = " + mIsAutoPlay);

        adjustDisplayMode(ADJUST_CONTENT_SCENE_NOTIFY_DATA);
    }

    /**
     * Gray-scale values of 216 and above select DarkStyle, lower ones LightStyle; e.g. 220
     * switches a light style to dark and returns true, while 100 on a light style returns false.
     */
    private boolean onStyleChanged(int colorValue) {
        boolean needChanged = false;
        if (colorValue >= 216) {
            if (!(mStyle instanceof DarkStyle)) {
                mStyle = new DarkStyle();
                needChanged = true;
            }
        } else {
            if (!(mStyle instanceof LightStyle)) {
                mStyle = new LightStyle();
                needChanged = true;
            }
        }
        return needChanged;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering as fingerprint callback lets onPositionGot feed checkBottomGapDp;
        // onDetachedFromWindow removes it again.
        MagazineWallpaperWrapper.getsInstance(getContext()).setUDFingerprintCallback(this);
        SettingGlobalHolder.getSystemSettingsManager().registerObserver(mContext);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        MSLog.i(TAG, "onConfigurationChanged mCanDisplay:" + mCanDisplay);
        super.onConfigurationChanged(newConfig);
        if (newConfig != null) {
            // On a density change the screen size is re-read and the callback registered again, so
            // later gap checks use the new size.
            if (mDensityDpi != newConfig.densityDpi) {
                // 先获取最新的分辨率，再重新获取UD位置
                mScreenHeight = CommonUtil.getDisplaySize(mContext)[1];
                mScreenWidth = CommonUtil.getDisplaySize(mContext)[0];
                MagazineWallpaperWrapper.getsInstance(getContext()).setUDFingerprintCallback(this);
            }
            mDensityDpi = newConfig.densityDpi;
        }
        if (mLinkMarkForContentNoTitle != null) {
            mLinkMarkForContentNoTitle.setTextSize(getResources().getDimensionPixelSize(R.dimen.vivo_magazine_lockscreen_mark_drawable_text_size));
        }
        updateLinkDrawableText();

        // Text size and label are refreshed first so the rebuilt line uses the new configuration.
        adjustDisplayMode(ADJUST_CONTENT_SCENE_ON_CONFIGURATION_CHANGED);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mScreenLockUtil.unobserveFingerUnlock(mContext);
        MagazineWallpaperWrapper.getsInstance(getContext()).setUDFingerprintCallback(null);
        SettingGlobalHolder.getSystemSettingsManager().unregisterObserver(mContext);
    }

    public void onExpose() {
        TextLinkAdManager.getInstance().onScreenOn();
    }

    @Override
    public void onPositionGot(Rect rect) {
        MSLog.i(TAG, "onPositionGot..." + rect);
        if (rect == null) {
            return;
        }
        mUDFingerprintPosition = rect;
        // On this product the screen height is re-read before the gap is computed.
        if (BuildFeatures.isPd2141()) {
            MSLog.i(TAG, "is2KProduct");
            mScreenHeight = CommonUtil.getDisplaySize(mContext)[1];
        }
        checkBottomGapDp(false);
        MSLog.i(TAG, "onPositionGot >> pos = " + mUDFingerprintPosition + " mCanDisplay = " + mCanDisplay);
    }

    /**
     * The posted block ends the screen-on phase in TextLinkAdManager, then the screen-off scene
     * may start a new exposure window inside adjustDisplayMode.
     */
    public void onScreenOff() {
        post(() -> {
            TextLinkAdManager.getInstance().onScreenOff();
            adjustDisplayMode(ADJUST_CONTENT_SCENE_ON_SCREEN_OFF);
        });

        try {
            // Outside origin lock DescriptionUtils is called with an empty text, a no-op callback
            // and true as last argument, so nothing is shown from its result.
            if (!isOriginLock()) {
                DescriptionUtils.Companion.getNewDescription(info -> {
                }, "", mContext, mWallpaperInfo, true);
            }

        } catch (Exception e) {
            MSLog.e(TAG, "exception! " + e);
        }
    }

    public void onServiceDisconnected() {
        MSLog.d(TAG, "onServiceDisconnected clean.");
        // Only a stored ad is cleared and followed by a recompute, so the plain description comes
        // back.
        if (TextLinkAdManager.getInstance().getTextAdInfo() != null) {
            TextLinkAdManager.getInstance().setTextAdInfo(null);

            adjustDisplayMode(ADJUST_CONTENT_SCENE_ON_SERVICE_DISCONNECTED);
        }
    }

    /**
     * Taps are dropped when forbidden, before setup finishes, or when the view is fully
     * transparent unless clickType is 6; the preview is finished before the web launch.
     */
    public void openLinkInWebView(final IWebCallback.WebCallbackStub callback, final long timeStamp,
                                  ImageDetailInfo imageDetailInfo, final int clickType) {
        if (mForbid) {
            MSLog.i(TAG, "openLinkInWebView, forbid. SKIP.");
            return;
        }
        if (!CommonUtil.isSetUpOver(getContext())) {
            MSLog.i(TAG, "openLinkInWebView isSetUpOver false, forbid. SKIP.");
            return;
        }
        if (Math.abs(getAlpha()) < 1e-5F && clickType != 6) {
            MSLog.i(TAG, "openLinkInWebView, Alpha == 0. SKIP.");
            return;
        }
        MSLog.i(TAG, "openLinkInWebView");
        MagazinePreview.get(getContext()).finishPreview(true, true);
        launchWeb(callback, timeStamp, getReportClickPos(), imageDetailInfo, clickType);
    }

    private void launchWeb(final IWebCallback.WebCallbackStub callback, final long timeStamp, int reportClickPos, ImageDetailInfo imageDetailInfo, final int clickType) {
        MSLog.d(TAG, "launchWeb");
        try {
            // By default the launch describes the current wallpaper; during ad exposure it is
            // replaced by a wallpaper built from the text ad, marked with adCp "6".
            WallpaperInfo pendingInfo = mWallpaperInfo;

            final WebLauncher.LaunchParam param = new WebLauncher.LaunchParam();
            param.clickType = clickType;
            if (TextLinkAdManager.getInstance().isExposing()) {
                pendingInfo = LockAdHelper.createFromAdInfo(TextLinkAdManager.getInstance().getTextAdInfo());
                param.adCp = "6";
            }

            param.from = 1;
            // Ad fields are copied only for ad wallpapers; common lock-screen fields are added for
            // every launch by addLockScreenPageParams.
            if (pendingInfo.isAdWallpaper()) {
                param.adId = pendingInfo.getAdId();
                param.uniqueId = pendingInfo.getUniqueId();
                param.adStyle = pendingInfo.getAdStyle();
                param.deeplink = pendingInfo.getDeeplink();
                param.staticClick = pendingInfo.getStaticClick();
                param.linkType = pendingInfo.getLinkType();
                param.packageName = pendingInfo.getPackageName();
                param.graphStyle = getGraphStyle();
                param.mImageUrl = pendingInfo.getUrlLocal();
                param.adGroupNum = pendingInfo.getAdGroupNum();
                param.adGroupPos = pendingInfo.getAdGroupPos();
                param.url = pendingInfo.getUrl();
                param.webViewBean = pendingInfo.getWebViewBean();
                param.mPopAnimType = 0;
                param.wallpaperType = pendingInfo.getSubscribeType();
                param.adToken = pendingInfo.token;
                param.materialids = pendingInfo.imageId;
                param.postionId = pendingInfo.adPositionId;
                param.mADModel = pendingInfo.getADModel();
                param.shareType = pendingInfo.getShareType();
                param.cpId = pendingInfo.getCpId();
                param.webPosition = 0;
                param.mLockStatus = MagazineWallpaperWrapper.getsInstance(getContext()).getLockStatus();
            }
            WebLauncher.LaunchParam.addLockScreenPageParams(getContext(), param, pendingInfo, callback,
                    timeStamp, reportClickPos, MagazineWallpaperWrapper.getsInstance(getContext()).getDismissHelper());

            // Any failure in building or launching is logged and the tap has no effect.
            mWebLauncher.onWallpaperInfoAreaClicked(param, pendingInfo);

        } catch (Exception e) {
            MSLog.e(TAG, "launchWeb failed " + e);
        }
    }

    /**
     * The detail info is filled only when a wallpaper is set, otherwise an empty one is sent;
     * nothing happens without a callback.
     */
    private void notifyHostViewDoPopAnim(int wallpaperAreaPosition) {
        if (mCallback != null) {
            ImageDetailInfo imageDetailInfo = new ImageDetailInfo();
            if (mWallpaperInfo != null) {
                imageDetailInfo.setCpServiceId(mWallpaperInfo.getCpServiceId());
                imageDetailInfo.setCpServiceName(mWallpaperInfo.getCpServiceName());
                imageDetailInfo.setHeadPortraitLocal(mWallpaperInfo.getHeadPortraitLocal());
                imageDetailInfo.setImageId(mWallpaperInfo.getImageId());
                imageDetailInfo.setTitle(mWallpaperInfo.getTitle());
                imageDetailInfo.setUrlLocal(mWallpaperInfo.getUrlLocal());
                imageDetailInfo.setContent(mWallpaperInfo.getContent());
                imageDetailInfo.setLinkUrl(mWallpaperInfo.getLinkUrl());
                imageDetailInfo.setLikeNumber(mWallpaperInfo.getLikeNumber());
                imageDetailInfo.setShareType(mWallpaperInfo.getShareType());
                imageDetailInfo.setCpId(String.valueOf(mWallpaperInfo.getCpId()));
                imageDetailInfo.setEntrance("screen_lock");
                imageDetailInfo.setCollectionBean(mWallpaperInfo.getCollectionBean());
            }
            mCallback.onStartShowWeb(wallpaperAreaPosition, mWallpaperInfo, imageDetailInfo);
        }
    }

    /**
     * Padding is recomputed only when the size really changes.
     */
    public void refreshLeftIcon(int iconSize) {
        if (mIconSize != iconSize) {
            mIconSize = iconSize;
            updateContentViewPadding();
        }
    }

    /**
     * Only the flag is updated; layout follows on the next updateContentViewPadding or display
     * recompute.
     */
    public void refreshOriginLock() {
        mIsOriginLock = KeyguardThemeManager2.isBlockTheme(getContext());
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        MSLog.i(TAG, "setAlpha " + alpha);
        if (mCallback != null) {
            mCallback.onAlphaChanged(alpha);
        }
    }

    /**
     * Exactly 0 applies the buffered wallpaper, and notifyData then clears the buffer because it
     * equals mNextWallpaperInfo.
     */
    public void setAodTransitionProgress(float percent) {
        if (percent == 0) {
            if (mNextWallpaperInfo != null) {
                notifyData(mNextWallpaperInfo, mNextContentScrim, false);
            }
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        MSLog.d(TAG, "setAutoPlay >> autoPlay = " + autoPlay);
        mIsAutoPlay = autoPlay;
        // Re-notifies the current wallpaper; with none set notifyData returns at once.
        notifyData(mWallpaperInfo, mCurrentContentScrim, false);
    }

    public void setCallback(MagazineHostView.DescriptionCallback callback) {
        mCallback = callback;
    }

    public void setForbid(boolean forbid) {
        MSLog.i(TAG, "setForbid forbid:" + forbid + ",mCanDisplay:" + mCanDisplay);
        mForbid = forbid;
        // Visibility is set directly; when lifted, adjustDisplayMode may still hide the line
        // again.
        setVisibility(forbid ? GONE : VISIBLE);
        if (!forbid) {
            adjustDisplayMode(ADJUST_CONTENT_SCENE_SET_FORBID);
        }
    }

    public void setOnClickAreaListener(OnClickAreaListener listener) {
        mListener = listener;
    }

    /**
     * 更新描述栏 口播文本广告信息
     */
    public void setTextAdInfo(AdInfo info) {
        if (info == null || TextUtils.isEmpty(info.title)) {
            return;
        }
        TextLinkAdManager.getInstance().setTextAdInfo(info);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        MSLog.i(TAG, "setVisibility " + visibility);
        sVisible = visibility == VISIBLE;
    }

    public boolean shouldShowContainer() {
        MSLog.i(TAG, "getForbidValue:" + mForbid);
        return !mForbid;
    }

    /**
     * Origin lock aligns left with a dimension bottom padding and its own side paddings; otherwise
     * text is centred with mPaddingTop and mDefaultPaddingBottom and the container is padded by
     * mIconSize on both sides.
     */
    public void updateContentViewPadding() {
        mContentTV.setGravity(mIsOriginLock ? Gravity.LEFT : Gravity.CENTER);
        mContentTV.setPadding(0, mPaddingTop, 0,
                mIsOriginLock ? getResources().getDimensionPixelSize(R.dimen.vivo_magazine_origin_link_mark_padding) : mDefaultPaddingBottom);
        setPadding(mIsOriginLock ? mLockScreenDescPaddingStart : mIconSize, getPaddingTop(),
                mIsOriginLock ? mLockScreenDescPaddingEnd : mIconSize, getPaddingBottom());
    }

    /**
     * Only FrameLayout parents are handled: the view is pinned to the bottom and lifted by the
     * given margin.
     */
    public void updateLayoutByLockScreenChange(int maginBottom) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // 放在底部，然后marginBottom向上平移
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) lp;
            frameLayoutParams.gravity = Gravity.BOTTOM;
            frameLayoutParams.bottomMargin = maginBottom;
            setLayoutParams(lp);
        }
    }

    /**
     * Sets mLockConfigChanged, then skips the refresh while the keyguard is showing with the
     * screen on; otherwise the label and display mode are rebuilt on the UI thread.
     */
    public void updateLockUI() {
        mLockConfigChanged = true;
        //如果是亮屏则另行处理
        if (MagazineWallpaperWrapper.getsInstance(mContext).isKeyguardShowing() && KeyguardServiceDelegate.get(mContext).isScreenOn()) {
            return;
        }
        post(() -> {
            updateLinkDrawableText();
            adjustDisplayMode(ADJUST_CONTENT_SCENE_UPDATE_LOCK_UI);
        });
    }

    /**
     * Child mode removes the movement method so the text cannot be tapped; otherwise a fresh one
     * is built from the current style.
     */
    public void updateTextViewMovementMethod() {
        if (mContentTV == null || mStyle == null) {
            return;
        }
        if (ChildModeHelper.isInChildMode(getContext())) {
            mClickableSpanMovementMethod = null;
            mContentTV.setMovementMethod(null);
        } else {
            mClickableSpanMovementMethod = new
                    HighlightLinkMovementMethod(mStyle.getMaxLines(), mStyle.getTextSize());
            mContentTV.setMovementMethod(mClickableSpanMovementMethod);
        }
    }

    public interface OnClickAreaListener {
        void onClickArea(String clickable_span);
    }

    /**
     * Marks the whole description as clickable for the movement method; its click does nothing and
     * the underline is turned off so the text looks plain.
     */
    static class ClickDescriptionSpannable extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
