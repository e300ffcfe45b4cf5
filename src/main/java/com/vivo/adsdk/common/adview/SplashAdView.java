/*
 * Builds and runs a splash-screen ad view. The constructor stores the display flags, then
 * createLayout stacks the layers: a material area (video texture, image or GIF view, or PAG
 * animation), an optional bottom area, and overlays such as the guide bar, WiFi hint, ad tag, skip
 * button, logo and spare-background performance widgets. Corner items are placed by ItemOffset
 * through setOffset. Content setters fill the material after construction. showSkipBtn starts a
 * one-second countdown on the root view, and a main-looper handler sends one pre-notification.
 * Touches, player and PAG callbacks and the countdown all lead to touchHandler or reportAdDismiss.
 */
package com.vivo.adsdk.common.adview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.config.PositionConfig.ItemOffset;
import com.vivo.adsdk.ads.view.BaseRoundImageView;
import com.vivo.adsdk.common.adview.e.ShakeDetector;
import com.vivo.adsdk.common.adview.e.VivoFontHelper;
import com.vivo.adsdk.common.constants.VivoADConstants;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.media.MPlayer;
import com.vivo.adsdk.common.media.MPlayerTextTure;
import com.vivo.adsdk.common.model.ScreenButton;
import com.vivo.adsdk.common.util.BitmapUtil;
import com.vivo.adsdk.common.util.ClassUtil;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.TextUtil;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.Callable;

import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * The class is its own media-player listener, so onComplete, onError and onStart arrive from the
 * MPlayerTextTure that the constructor creates for video ads.
 */
public class SplashAdView extends BaseAdView implements MPlayer.IMPlayListener {
    private static final String TAG = "SplashAdView";
    /**
     * What-code of the only message preNotifyHandler consumes; any other code is returned as
     * unhandled.
     */
    static final int PRE_N0TIFY = 1;
    /**
     * Text of the hint label that createLayout adds only for media ads.
     */
    private static final String WIFI_LOADED_TEXT = "WiFi\u5df2\u9884\u52a0\u8f7d";
    /**
     * Format string for the skip button; %d receives the remaining seconds, first from showSkipBtn
     * and then from each countdown tick.
     */
    private static final String SKIP_TEXT = "\u8df3\u8fc7 %d";
    // Base64 PNG of the arrow shown in the guide bar
    private static final String ARROW_LEFT = "iVBORw0KGgoAAAANSUhEUgAAABkAAAAsBAMAAABicA5OAAAAHlBMVEUAAAD///////////////////////////////////8kfJuVAAAACnRSTlMAzL8obCGojYxg5vaddwAAADRJREFUKM9jCG9lQAKJQgZIPEVBZSTeREFkSRZBFEnHESkJ5SFUDn8paCpApBBcqQc1ZQEAWPsU++WH74kAAAAASUVORK5CYII=";
    /**
     * Background color that setPerformanceADImage puts behind the image view when no main bitmap
     * arrives and the file tag is neither 4 nor 11.
     */
    private static final String SPARE_COLOR_WHEN_BITMAP_BROKEN = "#E6E6E6";

    /**
     * Root RelativeLayout returned by createLayout; the countdown runnables are posted on it, so
     * removing them on detach must target this same view.
     */
    private ViewGroup view;
    private ViewGroup mSkipLay;
    /**
     * Gates clicks on the bottom area and on the full-screen logo; when false, their touches are
     * still consumed but touchHandler is not called.
     */
    private boolean isBottomClickable;
    /**
     * Exists only for media ads and is bound to mSurfaceView; both dismissal and detach destroy
     * it.
     */
    private MPlayerTextTure mMPlayer;
    private TextureView mSurfaceView;
    private GifView mAdImg;
    private ViewGroup materialsLay;
    private TextView mTvSkipCountDown;
    /**
     * Created only when the layout is not full screen; holds the host-supplied bottom view, and
     * the material area is laid out above it.
     */
    private ViewGroup mCustomBottomView;
    /**
     * Forced to true by a spare background; decides whether the bottom area exists and whether the
     * logo can be built.
     */
    private boolean mIsFullScreen = false;
    private ActionButtonContainer mVivoActionView;
    private ImageView mLogoView;

    private TextView mWifiLoadedView;
    /**
     * Default hint margins in pixels; createLayout overwrites them from a type-3 offset whose
     * orientation is not 1 to 4.
     */
    private int mWifiLoadedMarginTop = DensityUtils.dp2px(mContext, 24);
    private int mWifiLoadedMarginRight = DensityUtils.dp2px(mContext, 24);


    private TextView mTvTag;
    /**
     * Top-left padding for the ad tag, replaced by a type-2 offset's x and y when that offset has
     * no recognized orientation.
     */
    private int mTagMarginTop = DensityUtils.dp2px(mContext, 24);
    private int mTagMarginLeft = DensityUtils.dp2px(mContext, 24);
    /**
     * Bottom-left padding used for the ad tag only in full screen when no type-2 offset exists.
     */
    private int mTagFullscreenMarginLeft = DensityUtils.dp2px(mContext, 24);
    private int mTagFullscreenMarginBottom = DensityUtils.dp2px(mContext, 40);

    /**
     * Padding from the bottom-right corner for the skip button, used unless a type-1 offset with
     * orientation 1 to 4 repositions it.
     */
    private int mSkipMarginBottom = DensityUtils.dp2px(mContext, 40);
    private int mSkipMarginRight = DensityUtils.dp2px(mContext, 24.7f);
    /**
     * Top-left padding for the full-screen logo, replaced by a type-4 offset's x and y when
     * setOffset does not place it.
     */
    private int mLogoMarginTop = DensityUtils.dp2px(mContext, 24);
    private int mLogoMarginLeft = DensityUtils.dp2px(mContext, 24);

    private int mPerformanceBigImgWebMarginTop = DensityUtils.dp2px(mContext, 219);
    private int mPerformanceBigImgAppMarginTop = DensityUtils.dp2px(mContext, 263);
    private int mPerformanceTitleWebMarginTop = DensityUtils.dp2px(mContext, 400);
    private int mPerformanceTitleAppMarginTop = DensityUtils.dp2px(mContext, 443);
    private int mPerformanceTopMarginTop = DensityUtils.dp2px(mContext, 174);
    private int mPerformanceNameMarginLeft = DensityUtils.dp2px(mContext, 8);
    private int mAdTextViewMarginLeft = DensityUtils.dp2px(mContext, 52);
    private int mAdTextViewMarginBottom = DensityUtils.dp2px(mContext, 16);
    private int mPerformanceStarMarginTop = DensityUtils.dp2px(mContext, 213);

    /**
     * Spare-background margins, multiplied by the layout scale in createLayout and truncated; e.g.
     * if 246.7 dp converts to 740 px, a scale of 0.83 gives (int) 614.2 = 614 px.
     */
    private int mPerformanceSpareIconMarginTop = DensityUtils.dp2px(mContext, 246.7f);
    private int mPerformanceSpareStarMarginTop = DensityUtils.dp2px(mContext, 343.7f);


    private int mPerformanceSpareAppNameViewMarginTop = DensityUtils.dp2px(mContext, 314.7f);
    private int mPerformanceSpareAppTextViewMarginTop = DensityUtils.dp2px(mContext, 437f);
    private int mPerformanceSpareNotAppTextViewMarginTop = DensityUtils.dp2px(mContext, 292f);


    private int mHeadLayoutMarginTop = DensityUtils.dp2px(mContext, 97.3f);
    private int mVerticalPerfNameMarginLeft = DensityUtils.dp2px(mContext, 8);
    private int mBigImgAppMarginTop = DensityUtils.dp2px(mContext, 131.3f);
    private int mBigImgWebMarginTop = DensityUtils.dp2px(mContext, 93);
    private int mTitleMarginTop = DensityUtils.dp2px(mContext, 474);

    /**
     * These widgets are built only for some performance layouts; setPerformanceADImage checks each
     * one for null before use.
     */
    private BaseRoundImageView performanceBigImg;
    private BaseRoundImageView performanceBigIcon;
    private TextView performanceTitle;
    private TextView performanceName;
    private LinearLayout performanceStar;
    private TextView adTextView;
    /**
     * Layout flags copied from the constructor; createLayout reads them, so they must be set
     * before it runs.
     */
    private boolean mIsPerformanceAd = false;
    private boolean mIsAppAd = false;
    private boolean mIsSpareBackground = false;
    private boolean mIsVerticalPic = false;
    private boolean mIsDoubleShake = false;
    /**
     * Per-item placement configs looked up by type: 1 skip button, 2 ad tag, 3 hint label, 4 logo.
     * The list may be null.
     */
    private List<ItemOffset> mItemOffsets;
    /**
     * Replaced by the action container's own ScreenButton once that container exists, so later
     * touch checks and dismissal reports read the container's config.
     */
    private ScreenButton mScreenButton;

    // PAG
    private Object mPAGView;
    /**
     * Held as Object so this class can run without libpag; mPAGView is set only when both libpag
     * classes are found at run time.
     */
    private boolean mIsPAG;
    /**
     * Created lazily by getPagViewListener and kept so that onDetachedFromWindow can remove the
     * same instance.
     */
    private Object mPAGViewListener = null;

    /**
     * Remaining seconds; -1 until showSkipBtn sets it, then lowered by one each second by
     * mCountDownRunnable.
     */
    private int mCountDown = -1;
    /**
     * Show time in seconds from setShowTime; the pre-notification converts it to milliseconds.
     */
    private int mShowTime = 0;

    // Guide bar tag
    private String mGuideBarTag;

    /**
     * Ad tag text; when it is empty, no tag label is built.
     */
    private String mAdTag;

    /**
     * Main-looper handler that delivers the pre-notification; onDetachedFromWindow drops its
     * pending messages.
     */
    private Handler preNotifyHandler;

    /**
     * Lead time in milliseconds, subtracted from the video duration or from the countdown total
     * when the pre-notification is scheduled.
     */
    private long preNotifyTime = 0;

    /**
     * The video reached its end, so the ad closes as if the countdown had finished.
     */
    @Override
    public void onComplete() {
        reportAdDismiss(VivoADConstants.DismissReason.COUNT_FINISH);
    }

    /**
     * MEDIA_ERROR makes reportAdDismiss skip the player-end report, though the player is still
     * destroyed.
     */
    @Override
    public void onError(String errMsg) {
        VADLog.e(TAG, "play media error " + errMsg);
        reportAdDismiss(VivoADConstants.DismissReason.MEDIA_ERROR);
    }

    /**
     * The guide bar is built only when the tag has at least this many characters; e.g. a
     * three-character tag gets no bar.
     */
    private static final int DEFAULT_GUIDE_TEXT_MIN_LENGTH = 4;
    /**
     * File tag; values 4 and 11 suppress the spare background color when the main bitmap is null.
     */
    private int mFileTag;

    private boolean hotLauncher = false;
    /**
     * Video source handed to the player in onAttachedToWindow, so setMediaSource must run before
     * the view is attached.
     */
    private String mediaSource = "";

    /**
     * Order matters here: the flags must be stored before createLayout reads them, and the player
     * can only be built after createLayout has created mSurfaceView.
     */
    public SplashAdView(Context context, BaseAdView.ADViewEventListener listener, boolean isBottomClickable, int viewId,
                        boolean isMedia, boolean isPAG, boolean isFullScreen, boolean hasJumpBtn, boolean hasGuideBar,
                        List<ItemOffset> itemOffsets, ScreenButton screenButton, boolean isPerformanceAd, boolean isAppAd,
                        boolean isSpareBackground, boolean isVerticalPic, int fileTag, String guideBarTag, String adTag, boolean isDoubleShake) {
        super(context, listener, viewId);
        this.mIsDoubleShake = isDoubleShake;
        mItemOffsets = itemOffsets;
        mScreenButton = screenButton;
        // Fires the pre-notification only once
        preNotifyHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            // Both onStart and showSkipBtn can queue a message; this flag lets only the first
            // delivered one call preNotify, and later ones are consumed silently.
            private boolean firstMessage = true;

            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == PRE_N0TIFY) {
                    if (firstMessage) {
                        firstMessage = false;
                        // Total show time is passed in milliseconds, e.g. 5 seconds becomes 5000,
                        // together with the lead time.
                        preNotify(mShowTime * 1000, preNotifyTime);
                    }
                    return true;
                }
                return false;
            }
        });
        mIsFullScreen = isFullScreen;
        // A spare background always renders full screen, whatever was passed in.
        if (isSpareBackground) {
            mIsFullScreen = true;
        }
        mIsPerformanceAd = isPerformanceAd;
        mIsAppAd = isAppAd;
        mIsSpareBackground = isSpareBackground;
        mIsVerticalPic = isVerticalPic;
        mFileTag = fileTag;
        mIsMedia = isMedia;
        mIsPAG = isPAG;
        mGuideBarTag = guideBarTag;
        mAdTag = adTag;
        view = (ViewGroup) createLayout();
        // The root layout fills this view in both directions.
        addView(view, new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)));
        this.isBottomClickable = isBottomClickable;
        mHasJumpButton = hasJumpBtn;
        mHasGuideBar = hasGuideBar;
        // mSurfaceView exists only when mIsMedia was true during createLayout, so this check
        // matches the layout that was built.
        if (mIsMedia) {
            mMPlayer = new MPlayerTextTure(mSurfaceView);
            mMPlayer.setPlayListener(this);
            // Video is center-cropped to fill the area and starts muted.
            mMPlayer.setCenterCrop(true);
            mMPlayer.setSilent(true);
        }
        // Registers the show report and touch handling on whatever getObservedView returns now;
        // that depends on mHasJumpButton, which is set just above.
        addListener(screenButton);
    }


    /**
     * Builds a text color list for the pressed and the normal state.
     *
     * @param pressed   color when pressed
     * @param unPressed color otherwise
     * @return the color state list
     */
    private ColorStateList createColorStateList(int pressed, int unPressed) {
        // The pressed set comes first because a ColorStateList takes the first matching entry, and
        // the empty set at index 1 matches every state.
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{};
        int[] colors = new int[]{pressed, unPressed};
        return new ColorStateList(states, colors);
    }

    /**
     * Fills the guide bar with its text and arrow.
     *
     * @param guideBarTag text shown in the guide bar
     * @return View
     */
    private View createGuideBarLayout(String guideBarTag) {
        // Removing old children first keeps repeated calls from stacking duplicate text and
        // arrows.
        mGuideBarLayout.removeAllViews();
        // The bar is a semi-transparent black strip 59.7 dp tall, pinned to the bottom of its
        // RelativeLayout parent, with its content centered horizontally.
        mGuideBarLayout.setBackgroundColor(Color.parseColor("#7F000000"));
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 59.7f));
        rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mGuideBarLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mGuideBarLayout.setLayoutParams(rl);
        TextView tv = new TextView(mContext);
        tv.setIncludeFontPadding(false);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setTextColor(Color.parseColor("#CCFFFFFF"));
        // Single line with an end ellipsis keeps long tags to one row.
        tv.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.gravity = Gravity.CENTER_VERTICAL;
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(tvParams);
        tv.setMaxLines(1);
        tv.setText(guideBarTag);
        mGuideBarLayout.addView(tv);
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView iv = new ImageView(mContext);
        ivParams.gravity = Gravity.CENTER_VERTICAL;
        iv.setLayoutParams(ivParams);
        // The margin is set after setLayoutParams but still takes effect, because the view holds
        // this same params object.
        ivParams.leftMargin = DensityUtils.dp2px(mContext, 7);
        // If the embedded image cannot be decoded, the arrow view is added without an image.
        Bitmap ivSrc = BitmapUtil.stringToBitmap(ARROW_LEFT);
        if (ivSrc != null) {
            iv.setImageBitmap(ivSrc);
        }
        mGuideBarLayout.addView(iv);
        return mGuideBarLayout;
    }


    /**
     * Returns the first offset with the given type, or null when the list is null or has no match;
     * later entries of the same type are ignored.
     */
    private ItemOffset getItemOffsetByType(int type) {
        if (null != mItemOffsets) {
            for (ItemOffset offset : mItemOffsets) {
                if (offset.getType() == type) {
                    return offset;
                }
            }
        }
        return null;
    }

    /**
     * Lazily creates the PAG animation listener when libpag is present.
     *
     * @return Object
     */
    private Object getPagViewListener() {
        // The cached instance is returned so that onDetachedFromWindow removes the exact listener
        // that was added.
        if (mPAGViewListener != null) {
            return mPAGViewListener;
        }
        // The check is by class name, so no libpag type is touched when the library is absent; in
        // that case the method returns null.
        if (ClassUtil.isExistClass("org.libpag.PAGView") && ClassUtil.isExistClass("org.libpag.PAGFile")) {
            mPAGViewListener = new PAGView.PAGViewListener() {
                @Override
                public void onAnimationStart(PAGView pagView) {
                }

                @Override
                public void onAnimationEnd(PAGView pagView) {
                    // The end of the animation closes the ad as a finished countdown.
                    reportAdDismiss(VivoADConstants.DismissReason.COUNT_FINISH);
                }

                @Override
                public void onAnimationCancel(PAGView pagView) {

                }

                @Override
                public void onAnimationRepeat(PAGView pagView) {

                }

                @Override
                public void onAnimationUpdate(PAGView pagView) {

                }
            };
        }
        return mPAGViewListener;
    }

    /**
     * Hides everything drawn over the ad material.
     */
    private void hideOtherViewOnUiRunnable() {
        // Must run on the main thread, which hideOtherView ensures; the logo, the bottom area and
        // the material itself stay visible.
        if (mSkipLay != null) {
            mSkipLay.setVisibility(GONE);
        }
        if (mWifiLoadedView != null) {
            mWifiLoadedView.setVisibility(GONE);
        }
        if (mTvTag != null) {
            mTvTag.setVisibility(GONE);
        }
        if (mGuideBarLayout != null) {
            mGuideBarLayout.setVisibility(GONE);
        }
        if (mVivoActionView != null) {
            mVivoActionView.setVisibility(GONE);
        }
    }

    /**
     * adjust the position of the related view
     *
     * @return true if the offset was applied
     */
    private boolean setOffset(ItemOffset itemOffset, ViewGroup rl, ViewGroup fl, View text) {
        // Returns true only for orientations 1 to 4. It then attaches fl to rl at the matching
        // corner, or updates fl's layout if it is already a child, and places text in fl padded by
        // the dp x and y. For a null offset or any other orientation nothing is attached, and
        // callers build their own default placement.
        boolean rsl = false;
        if (itemOffset != null) {
            // o picks the corner: 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right; x pads
            // the horizontal side and y the vertical one.
            int o = itemOffset.getO();
            RelativeLayout.LayoutParams rootRl = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            RelativeLayout.LayoutParams textRl = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if (o == 1) {
                rsl = true;

                // top left
                rootRl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                rootRl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // The indexOfChild check lets the same views pass through again without being
                // added twice.
                if (rl.indexOfChild(fl) < 0) {
                    rl.addView(fl, rootRl);
                } else {
                    rl.updateViewLayout(fl, rootRl);
                }

                if (text != null) {
                    int paddingLeft = DensityUtils.dp2px(mContext, itemOffset.getX());
                    int paddingTop = DensityUtils.dp2px(mContext, itemOffset.getY());
                    text.setPadding(paddingLeft, paddingTop, 0, 0);
                    if (fl.indexOfChild(text) < 0) {
                        fl.addView(text, textRl);
                    } else {
                        fl.updateViewLayout(text, textRl);
                    }
                }
            } else if (o == 2) {
                rsl = true;

                // top right
                rootRl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                rootRl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                if (rl.indexOfChild(fl) < 0) {
                    rl.addView(fl, rootRl);
                } else {
                    rl.updateViewLayout(fl, rootRl);
                }
                if (text != null) {
                    int paddingRight = DensityUtils.dp2px(mContext, itemOffset.getX());
                    int paddingTop = DensityUtils.dp2px(mContext, itemOffset.getY());
                    text.setPadding(0, paddingTop, paddingRight, 0);
                    if (fl.indexOfChild(text) < 0) {
                        fl.addView(text, textRl);
                    } else {
                        fl.updateViewLayout(text, textRl);
                    }
                }
            } else if (o == 3) {
                rsl = true;

                // bottom left
                rootRl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rootRl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                if (rl.indexOfChild(fl) < 0) {
                    rl.addView(fl, rootRl);
                } else {
                    rl.updateViewLayout(fl, rootRl);
                }
                if (text != null) {
                    int paddingLeft = DensityUtils.dp2px(mContext, itemOffset.getX());
                    int paddingBottom = DensityUtils.dp2px(mContext, itemOffset.getY());
                    text.setPadding(paddingLeft, 0, 0, paddingBottom);
                    if (fl.indexOfChild(text) < 0) {
                        fl.addView(text, textRl);
                    } else {
                        fl.updateViewLayout(text, textRl);
                    }
                }
            } else if (o == 4) {
                rsl = true;

                // bottom right
                rootRl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rootRl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                if (rl.indexOfChild(fl) < 0) {
                    rl.addView(fl, rootRl);
                } else {
                    rl.updateViewLayout(fl, rootRl);
                }
                if (text != null) {
                    // E.g. o=4 with x=10 and y=20 pads text 10 dp from the right and 20 dp from
                    // the bottom, converted to pixels.
                    int paddingRight = DensityUtils.dp2px(mContext, itemOffset.getX());
                    int paddingBottom = DensityUtils.dp2px(mContext, itemOffset.getY());
                    text.setPadding(0, 0, paddingRight, paddingBottom);
                    if (fl.indexOfChild(text) < 0) {
                        fl.addView(text, textRl);
                    } else {
                        fl.updateViewLayout(text, textRl);
                    }
                }
            }
        }
        return rsl;
    }

    /**
     * Picks the skip button style depending on whether it lies over the bottom view.
     */
    private void setSkipButtonColor() {
        // Dark mode is read on each call because onLayout runs this method after every layout
        // pass.
        boolean isDarkMode = VivoADSDKImp.getInstance().getDarkModeCondition().isDarkMode();
        ItemOffset itemOffset = getItemOffsetByType(1);

        try {
            // Without a type-1 offset the button sits bottom-right, so it overlaps the bottom area
            // whenever one exists; light style is then used outside dark mode.
            if (itemOffset == null) {
                if (mCustomBottomView == null) {
                    setSkipColor();
                } else {
                    if (isDarkMode) {
                        setSkipColor();
                    } else {
                        setSkipColorForLightBackground();
                    }
                }
            } else {
                // If the bottom area or either skip view is missing, the dark style is always
                // used.
                if (mCustomBottomView == null || mTvSkipCountDown == null || mSkipLay == null) {
                    setSkipColor();
                } else {
                    int realPixels = DensityUtils.dp2px(mContext, itemOffset.getY());
                    // anchored at the bottom
                    if (itemOffset.getO() == 3 || itemOffset.getO() == 4){

                        mCustomBottomView.getHeight();
                        mTvSkipCountDown.getHeight();

                        if (mCustomBottomView.getHeight() > realPixels + mTvSkipCountDown.getHeight()) {
                            if (isDarkMode) {
                                setSkipColor();
                            } else {
                                setSkipColorForLightBackground();
                            }
                        } else {
                            setSkipColor();
                        }
                    }else if (itemOffset.getO() == 1 || itemOffset.getO() == 2) {// anchored at the top
                        // Top-anchored: the button counts as overlapping when the bottom area
                        // starts above the skip container's bottom minus the button height.
                        if (mCustomBottomView.getY() < mSkipLay.getBottom() - mTvSkipCountDown.getHeight()) {
                            if (isDarkMode) {
                                setSkipColor();
                            } else {
                                setSkipColorForLightBackground();
                            }
                        } else {
                            setSkipColor();
                        }
                    }
                }
            }

            // Re-attaching the action view here ties it to the latest layout as well; any
            // exception in this method is logged and ignored.
            updateSplashActionView(view);

        } catch (Exception e) {
            VOpenLog.w(TAG, "setSkipButtonColor " + e.getMessage());
        }

    }

    /**
     * Skip button style for a dark background.
     */
    private void setSkipColor() {
        // White text on a translucent dark pill with a 27 dp corner radius; the negated pressed
        // entry covers every non-pressed state.
        ColorStateList colorStateList = createColorStateList(Color.parseColor("#E5FFFFFF"), Color.parseColor("#B3FFFFFF"));
        mTvSkipCountDown.setTextColor(colorStateList);
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable gradientDrawablePressed = new GradientDrawable();
        gradientDrawablePressed.setStroke(3, Color.parseColor("#73FFFFFF"));
        gradientDrawablePressed.setColor(Color.parseColor("#B3000000"));
        gradientDrawablePressed.setCornerRadius(DensityUtils.dp2px(mContext, 27f));
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, gradientDrawablePressed);
        GradientDrawable gradientDrawableNormal = new GradientDrawable();
        gradientDrawableNormal.setStroke(3, Color.parseColor("#73FFFFFF"));
        gradientDrawableNormal.setColor(Color.parseColor("#8C000000"));
        gradientDrawableNormal.setCornerRadius(DensityUtils.dp2px(mContext, 27f));
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, gradientDrawableNormal);
        mTvSkipCountDown.setBackgroundDrawable(stateListDrawable);
    }

    /**
     * Skip button style for a light background.
     */
    private void setSkipColorForLightBackground() {
        // Gray text on a transparent pill with a light border, for use over a light bottom area.
        ColorStateList colorStateList = createColorStateList(Color.parseColor("#808B8B8B"), Color.parseColor("#E68B8B8B"));
        mTvSkipCountDown.setTextColor(colorStateList);
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable gradientDrawablePressed = new GradientDrawable();
        gradientDrawablePressed.setStroke(3, Color.parseColor("#80DFDFDF"));
        gradientDrawablePressed.setColor(Color.parseColor("#00000000"));
        gradientDrawablePressed.setCornerRadius(DensityUtils.dp2px(mContext, 27f));
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, gradientDrawablePressed);
        GradientDrawable gradientDrawableNormal = new GradientDrawable();
        gradientDrawableNormal.setStroke(3, Color.parseColor("#DFDFDF"));
        gradientDrawableNormal.setColor(Color.parseColor("#00000000"));
        gradientDrawableNormal.setCornerRadius(DensityUtils.dp2px(mContext, 27f));
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, gradientDrawableNormal);
        mTvSkipCountDown.setBackgroundDrawable(stateListDrawable);
    }


    /**
     * Goes ahead when there is no bottom area, when it is empty, or when it already has a measured
     * height; a filled but unmeasured bottom area waits for a later layout pass.
     */
    private void setSplashActionView(ViewGroup parent) {
        // wait until a filled bottom view has been measured
        if (null == mCustomBottomView
                || 0 >= mCustomBottomView.getChildCount()
                || 0 < mCustomBottomView.getMeasuredHeight()) {

            // Created once; later calls only attach it again to the current views.
            if (mVivoActionView == null) {
                mVivoActionView = new ActionButtonContainer(getContext(), mItemOffsets, mScreenButton, this,
                        mIsPerformanceAd, mIsDoubleShake);
                mVivoActionView.setId(R.id.adsdk_vivo_action_view);
                // Adopts the container's ScreenButton so that touch checks and reportAdDismiss
                // read the same config.
                mScreenButton = mVivoActionView.getScreenButton();
            }
            mVivoActionView.attachToViews(parent, mCustomBottomView, this);
            // Every touch event on the container, not only release, reaches touchHandler with id
            // 104 and type 1, and the event is consumed.
            mVivoActionView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touchHandler(event.getX(), event.getY(), 104, 1, 0);
                    return true;
                }
            });
        }
    }

    /**
     * Logs and ignores any exception, so attach and layout callbacks carry on even if action view
     * setup fails.
     */
    private void updateSplashActionView(ViewGroup parent) {
        try {
            setSplashActionView(parent);
        } catch (Exception e) {
            VADLog.d(TAG, "" + e.getMessage());
        }
    }

    /**
     * Reports the ad show once laid out and handles touches on the ad material.
     */
    @Override
    protected void addListener(final ScreenButton screenButton) {
        try {
            // The listener removes itself, so the show is reported once, on the first global
            // layout.
            getObservedView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    VADLog.i(TAG, "ad view show succ, ad view height : " + getObservedView().getHeight());
                    // Records the observed view's height at that first layout.
                    mAdViewHeight = getObservedView().getHeight();
                    reportAdShow(isUsingDefaultActionButton, 1, mIsMedia);
                    getObservedView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } catch (Exception e) {
            VADLog.e(TAG, "observer ad exception", e);
        }

        if (getObservedView() != null) {
            getObservedView().setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // With the default action button, only ACTION_UP counts as a click at the
                    // touch point; all other events are consumed.
                    if (isUsingDefaultActionButton) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                return touchHandler(event.getX(), event.getY(), -1, 1, 0);
                        }
                        return true;
                    }

                    // Track the gesture to tell a slide from a click
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Raw screen coordinates are used, and the gesture path restarts at
                            // each down so that it holds only the current gesture.
                            X1 = event.getRawX();
                            Y1 = event.getRawY();
                            mCoordinateArray.clear();
                            mCoordinateArray.add(new Pair(X1, Y1));
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float x = event.getRawX();
                            float y = event.getRawY();
                            mCoordinateArray.add(new Pair(x, y));
                            break;
                        case MotionEvent.ACTION_UP:
                            X2 = event.getRawX();
                            Y2 = event.getRawY();
                            mCoordinateArray.add(new Pair(X2, Y2));
                            // Straight-line distance from down to up; e.g. down (100, 200) and up
                            // (130, 240) give sqrt(900 + 1600) = 50.
                            double modulus = Math.sqrt(Math.pow(X2 - X1, 2) + Math.pow(Y2 - Y1, 2));
                            if (modulus > 24) {
                                // Past 24 px, action types 2, 3, 5 and 6 treat the gesture as a
                                // slide: it is reported as type 2 if the inherited slide distance
                                // is reached, and otherwise consumed with no click.
                                if ((actionButtonType == 2) || (actionButtonType == 3)
                                        || (actionButtonType == 5) || (actionButtonType == 6)) {
                                    if (isSlideDistanceReached(screenButton, SplashAdView.this.modulus)) {
                                        return touchHandler(X2, Y2, -1, 2, 0);
                                    } else {
                                        return true;
                                    }
                                }
                            }
                            // short move counts as a click
                            int touchSlop;
                            // Other gestures are clicks only when shorter than the system touch
                            // slop, or 24 px if the slop is not positive; the release point picks
                            // id 104 inside the action button area or -1 on the material.
                            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                            if (modulus < (touchSlop > 0 ? 1.0 * touchSlop : 24)) {
                                boolean rtn = isTouchXYInClickArea(mVivoActionView, mScreenButton, X2, Y2);
                                int guideBarId = rtn ? 104 : -1;
                                return touchHandler(X2, Y2, guideBarId, 1, 0, false, rtn);
                            }
                            break;
                    }
                    return true;
                }
            });
        }
    }

    @Override
    protected View createLayout() {
        // Runs from the constructor, so only the fields assigned before that call are ready; the
        // pixel margins are field initializers and are already set.
        RelativeLayout root = new RelativeLayout(mContext);
        root.setId(R.id.adsdk_root_lay);

        // A non-full-screen layout reserves a bottom area whose height wraps the host view that
        // setCustomSplashBottomView adds later.
        if (!mIsFullScreen) {
            RelativeLayout.LayoutParams fl = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            fl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mCustomBottomView = new FrameLayout(mContext);
            mCustomBottomView.setId(R.id.splash_custom_view);
            // The bottom area consumes all touches and reports a click with id 103 on release, but
            // only when bottom clicks are allowed.
            mCustomBottomView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            float x = event.getX();
                            float y = event.getY();
                            if (isBottomClickable) {
                                touchHandler(x, y, 103, 1, 0);
                            }
                            break;
                    }
                    return true;
                }
            });
            root.addView(mCustomBottomView, fl);
        }

        RelativeLayout.LayoutParams fl;
        // In full screen the material area covers the whole root; otherwise it fills the space
        // above the bottom area.
        if (mIsFullScreen) {
            fl = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            fl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            fl = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            fl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            if (mCustomBottomView != null) {
                fl.addRule(RelativeLayout.ABOVE, mCustomBottomView.getId());
            }
        }
        materialsLay = new RelativeLayout(mContext);
        materialsLay.setId(R.id.adsdk_materials_lay);
        root.addView(materialsLay, fl);
        // At most one material view is created: a texture for video, a performance image view for
        // vertical real-background performance ads, a PAG view, or a center-crop GIF view.
        if (mIsMedia) {
            RelativeLayout.LayoutParams surfaceViewParam =
                    new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mSurfaceView = new TextureView(mContext);
            materialsLay.addView(mSurfaceView, surfaceViewParam);
        } else {
            RelativeLayout.LayoutParams adImgParam = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Vertical performance ads with a real background use dedicated image views.
            if (mIsPerformanceAd && !mIsSpareBackground && mIsVerticalPic) {
                if (mIsAppAd) {
                    mAdImg = new PerformanceAppImageView(mContext);
                } else {
                    mAdImg = new PerformanceImageView(mContext);
                }
                materialsLay.addView(mAdImg, adImgParam);
            } else if (mIsPAG) {
                // Without libpag the PAG branch adds no material view and mPAGView stays null, so
                // setPAGFile ignores any file.
                if (ClassUtil.isExistClass("org.libpag.PAGView")
                        && ClassUtil.isExistClass("org.libpag.PAGFile")) {
                    mPAGView = new PAGView(mContext);
                    PAGView pagView = (PAGView) mPAGView;
                    pagView.setScaleMode(3);
                    materialsLay.addView((PAGView) mPAGView, adImgParam);
                }
            } else {
                mAdImg = new CenterCropGifView(mContext);
                mAdImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                materialsLay.addView(mAdImg, adImgParam);
            }
        }


        // The bar sits inside the material area, above the material; a failure while filling it is
        // logged and leaves the bar empty.
        if (!TextUtils.isEmpty(mGuideBarTag) && (mGuideBarTag.length() >= DEFAULT_GUIDE_TEXT_MIN_LENGTH)) {
            RelativeLayout.LayoutParams guideBarParams =
                    new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mGuideBarLayout = new LinearLayout(mContext);
            mGuideBarLayout.setOrientation(LinearLayout.HORIZONTAL);
            materialsLay.addView(mGuideBarLayout, guideBarParams);
            try {
                createGuideBarLayout(mGuideBarTag);
            } catch (Exception e) {
                VADLog.e(TAG, "add guide bar tag error : ", e);
            }
        }

        // WiFi preloaded hint
        if (mIsMedia) {
            FrameLayout wifiLoadedLayout = new FrameLayout(mContext);
            FrameLayout wifiLoadedLayoutFather = new FrameLayout(mContext);
            // The hint follows the type-3 offset: a recognized corner puts it inside the wrappers,
            // and otherwise it goes top-right of the root.
            ItemOffset excludedView = getItemOffsetByType(3);
            RelativeLayout.LayoutParams wrapParameters = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mWifiLoadedView = new TextView(mContext);
            // The inner wrapper is passed as the padded view, and the hint text is added inside it
            // further down.
            boolean b = setOffset(excludedView, root, wifiLoadedLayout, wifiLoadedLayoutFather);
            if (!b) {
                wrapParameters.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                if (excludedView != null) {
                    // An offset with an unrecognized orientation still supplies its x and y as
                    // right and top margins.
                    mWifiLoadedMarginRight = DensityUtils.dp2px(mContext, excludedView.getX());
                    mWifiLoadedMarginTop = DensityUtils.dp2px(mContext, excludedView.getY());
                }
                wrapParameters.rightMargin = mWifiLoadedMarginRight;
                wrapParameters.topMargin = mWifiLoadedMarginTop;

            }
            mWifiLoadedView.setShadowLayer(12, 0, 0, Color.parseColor("#32000000"));
            mWifiLoadedView.setMaxLines(1);
            mWifiLoadedView.setTextColor(Color.parseColor("#FFFFFF"));
            mWifiLoadedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            mWifiLoadedView.setText(WIFI_LOADED_TEXT);
            if (!b) {
                root.addView(mWifiLoadedView, wrapParameters);
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                wifiLoadedLayoutFather.addView(mWifiLoadedView, params);
            }
        }

        // ad tag
        if (!TextUtils.isEmpty(mAdTag)) {
            FrameLayout adTextFl = new FrameLayout(mContext);
            FrameLayout adTextRooot = new FrameLayout(mContext);
            // The tag follows the type-2 offset in the same way as the hint; its label always goes
            // into the inner wrapper.
            ItemOffset excludedView = getItemOffsetByType(2);
            mTvTag = new TextView(mContext);
            mTvTag.setText(mAdTag);
            if (!setOffset(excludedView, root, adTextFl, adTextRooot)) {
                RelativeLayout.LayoutParams tvTagLp = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (excludedView != null) {
                    mTagMarginLeft = DensityUtils.dp2px(mContext, excludedView.getX());
                    mTagMarginTop = DensityUtils.dp2px(mContext, excludedView.getY());
                }
                // Full screen with no offset puts the tag bottom-left; every other case pads it
                // from the top-left, using the offset's values when one exists.
                if (mIsFullScreen && null == excludedView) {
                    tvTagLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    tvTagLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    adTextRooot.setPadding(mTagFullscreenMarginLeft, 0, 0, mTagFullscreenMarginBottom);
                } else {
                    adTextRooot.setPadding(mTagMarginLeft, mTagMarginTop, 0, 0);
                }
                // The wrappers are attached here only on the fallback path, because setOffset
                // already attached them otherwise.
                root.addView(adTextFl, tvTagLp);
                FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                adTextFl.addView(adTextRooot, fParams);
            }
            mTvTag.setShadowLayer(4, 0, 4, Color.parseColor("#40000000"));
            mTvTag.setMaxLines(1);
            mTvTag.setTextColor(Color.parseColor("#FFFFFF"));
            mTvTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            adTextRooot.addView(mTvTag);
        }

        // skip button
        FrameLayout skipLaySon = new FrameLayout(mContext);
        mSkipLay = new FrameLayout(mContext);

        // The skip button follows the type-1 offset; when setOffset places it, the empty branch
        // has nothing more to do.
        ItemOffset itemOffset = getItemOffsetByType(1);

        // 1. check if the itemOffset type is null or error type
        if (setOffset(itemOffset, root, skipLaySon, mSkipLay)) {

        } else {
            // Fallback placement is the bottom-right corner, padded by an unrecognized offset's x
            // and y, or else by 24.7 dp right and 40 dp bottom.
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            root.addView(skipLaySon, rp);
            if (itemOffset != null) {
                mSkipMarginRight = DensityUtils.dp2px(mContext, itemOffset.getX());
                mSkipMarginBottom = DensityUtils.dp2px(mContext, itemOffset.getY());
            }
            mSkipLay.setPadding(0, 0, mSkipMarginRight, mSkipMarginBottom);
            FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            skipLaySon.addView(mSkipLay, lp1);
        }

        // Hidden until showSkipBtn decides visibility.
        mSkipLay.setVisibility(View.GONE);
        FrameLayout.LayoutParams skipFl = new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTvSkipCountDown = new TextView(mContext);
        mTvSkipCountDown.setGravity(Gravity.CENTER);
        mTvSkipCountDown.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTvSkipCountDown.setIncludeFontPadding(false);

        // Uses the helper's typeface only when one is returned; otherwise the default font stays.
        Typeface typeface = VivoFontHelper.getTypefaceForSize(70, 0, false, false);
        if (typeface != null) {
            mTvSkipCountDown.setTypeface(typeface);
        }

        mTvSkipCountDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VADLog.i(TAG, "skip button is clicked");
                // A tap on the countdown text closes the ad as skipped.
                reportAdDismiss(VivoADConstants.DismissReason.SKIP_AD);
            }
        });

        mTvSkipCountDown.setPadding(DensityUtils.dp2px(mContext, 9), DensityUtils.dp2px(mContext, 7), DensityUtils.dp2px(mContext, 9), DensityUtils.dp2px(mContext, 7));
        mSkipLay.addView(mTvSkipCountDown, skipFl);
        // Starts with the dark style; setSkipButtonColor may switch it after layout.
        setSkipColor();

        ItemOffset itemOffset1 = getItemOffsetByType(4);

        // logo in full screen mode
        if (mIsFullScreen && (itemOffset1 == null || itemOffset1.getButtonShow() == 0)) {
            mLogoView = new ImageView(getContext());
            mLogoView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    float x = event.getX();
                    float y = event.getY();
                    if (isBottomClickable) {
                        // Every touch event on the logo, not just release, calls touchHandler with
                        // id 105 when bottom clicks are allowed, and the event is consumed.
                        touchHandler(x, y, 105, 1, 0);
                    }
                    return true;
                }
            });

            FrameLayout mLogoLay = new FrameLayout(getContext());
            FrameLayout logoContent = new FrameLayout(getContext());
            boolean b1 = setOffset(itemOffset1, root, mLogoLay, logoContent);
            if (!b1) {
                RelativeLayout.LayoutParams rootRull = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                rootRull.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                rootRull.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                root.addView(mLogoLay, rootRull);
                if (itemOffset1 != null) {
                    mLogoMarginLeft = DensityUtils.dp2px(mContext, itemOffset1.getX());
                    mLogoMarginTop = DensityUtils.dp2px(mContext, itemOffset1.getY());
                }
                logoContent.setPadding(mLogoMarginLeft, mLogoMarginTop, 0, 0);
                mLogoLay.addView(logoContent, new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
            }
            logoContent.addView(mLogoView);
        }

        if (mIsPerformanceAd) {
            float scale = 1;
            // Screens with a height-to-width ratio under 1.8 get a smaller layout; e.g. 2340x1080
            // is about 2.17 and keeps scale 1, while 1920x1080 is about 1.78 and is scaled.
            double screenScale = DensityUtils.getScreenHeight(getContext()) * 1.0 / DensityUtils.getScreenWidth(mContext);
            // shrink the layout on screens shorter than 1.8:1
            if (screenScale < 1.8) {
                scale = 0.9f;
            }
            VOpenLog.d(TAG, "createLayout, mIsSpareBackground = " + mIsSpareBackground + " mIsAppAd = " + mIsAppAd);
            // Performance ads with a real background stop here, so the widgets below appear only
            // on a spare background.
            if (!mIsSpareBackground) {
                return root;
            }
            if (mIsAppAd) {
                // App ads shrink to 0.83 instead of 0.9; e.g. the 60 dp icon becomes 49.8 dp.
                if (scale != 1) {
                    scale = 0.83f;
                }
                // icon
                RelativeLayout.LayoutParams wlp = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(DensityUtils.dp2px(mContext, 60 * scale), DensityUtils.dp2px(mContext, 60 * scale)));
                wlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                wlp.topMargin = (int) (mPerformanceSpareIconMarginTop * scale);
                performanceBigIcon = new BaseRoundImageView(mContext);
                performanceBigIcon.setRoundRadius(DensityUtils.dp2px(mContext, 13 * scale));
                materialsLay.addView(performanceBigIcon, wlp);

                // app name
                RelativeLayout.LayoutParams nmLp = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                nmLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                nmLp.topMargin = (int) (mPerformanceSpareAppNameViewMarginTop * scale);
                performanceName = new TextView(mContext);
                performanceName.setMaxLines(1);
                performanceName.setTextColor(Color.parseColor("#333333"));
                performanceName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                materialsLay.addView(performanceName, nmLp);

                // rating stars
                RelativeLayout.LayoutParams logoLp = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                logoLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                logoLp.topMargin = (int) (mPerformanceSpareStarMarginTop * scale);
                performanceStar = new LinearLayout(getContext());
                performanceStar.setOrientation(LinearLayout.HORIZONTAL);
                // Five fixed star images; each star after the first gets a 6.2 dp left margin.
                for (int i = 0; i < 5; i++) {
                    ImageView star = new ImageView(getContext());
                    star.setImageResource(R.drawable.star_splash);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 18 * scale), DensityUtils.dp2px(mContext, 16 * scale));
                    if (i != 0) {
                        llp.setMargins(DensityUtils.dp2px(mContext, 6.2f), 0, 0, 0);
                    }
                    performanceStar.addView(star, llp);
                }
                materialsLay.addView(performanceStar, logoLp);

                // title
                RelativeLayout.LayoutParams ttLp = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ttLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                ttLp.topMargin = (int) (mPerformanceSpareAppTextViewMarginTop * scale);

                performanceTitle = new TextView(mContext);
                performanceTitle.setMaxLines(2);
                performanceTitle.setEllipsize(TextUtils.TruncateAt.END);
                performanceTitle.setGravity(Gravity.CENTER);
                performanceTitle.setTextColor(Color.parseColor("#333333"));
                performanceTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                materialsLay.addView(performanceTitle, ttLp);
            } else {
                float scale1 = scale;
                // Non-app titles shrink to 0.86 instead, applied only to the title's top margin.
                if (scale1 != 1) {
                    scale1 = 0.86f;
                }
                // title
                RelativeLayout.LayoutParams ttLp = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ttLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                ttLp.topMargin = (int) (mPerformanceSpareNotAppTextViewMarginTop * scale1);

                performanceTitle = new TextView(mContext);
                performanceTitle.setMaxLines(2);
                performanceTitle.setEllipsize(TextUtils.TruncateAt.END);
                performanceTitle.setGravity(Gravity.CENTER);
                performanceTitle.setTextColor(Color.parseColor("#000000"));
                performanceTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                performanceTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                // setFlags replaces the paint flags with underline alone, so anti-aliasing is
                // turned back on in the next line.
                performanceTitle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                performanceTitle.getPaint().setAntiAlias(true);
                // Adds 8 dp of extra spacing, in pixels, plus a 1.5 multiplier between the title
                // lines.
                performanceTitle.setLineSpacing(DensityUtils.dp2px(mContext, 8), 1.5f);
                materialsLay.addView(performanceTitle, ttLp);
            }
        }
        return root;
    }

    @Override
    protected View getObservedView() {
        // Priority order: with a jump button the whole material area, then the video texture, the
        // PAG view, and finally the image view; the result can be null when no material view was
        // built.
        if (mHasJumpButton) {
            return materialsLay;
        } else if (mIsMedia) {
            return mSurfaceView;
        } else if (mIsPAG && mPAGView instanceof PAGView) {
            return ((PAGView) mPAGView);
        } else {
            return mAdImg;
        }
    }

    @Override
    protected View getVivoActionView() {
        return mVivoActionView;
    }

    @Override
    public void hideOtherView() {
        // Runs at once on the main thread, and is otherwise posted to this view's queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            hideOtherViewOnUiRunnable();
        } else {
            post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    hideOtherViewOnUiRunnable();
                }
            }));
        }
    }

    @Override
    protected boolean isAllowMultiClick() {
        // Multiple clicks are not allowed for splash ads.
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        // The action view is attached again, and the player gets its source only now, so
        // setMediaSource must be called before attach.
        updateSplashActionView(view);
        if (mIsMedia && mMPlayer != null) {
            mMPlayer.setMediaSource(mediaSource);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        VADLog.w(TAG, "SplashADView detach,destroy Mplayer");
        // Detach releases the player, the countdown, the PAG listener and cache, and pending
        // pre-notifications, so no callbacks reach a detached view.
        if (mMPlayer != null) {
            mMPlayer.destroy();
        }
        if (mAdIsShowing) {
            view.removeCallbacks(mCountDownRunnable);
            VADLog.w(TAG, "detach before skip, remove runnable");
        }

        if (mPAGView != null && mPAGView instanceof PAGView) {
            PAGView pagView = (PAGView) mPAGView;
            if (mPAGViewListener instanceof PAGView.PAGViewListener) {
                pagView.removeListener((PAGView.PAGViewListener) mPAGViewListener);
            }
            pagView.freeCache();
        }
        preNotifyHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // After each layout the action view is attached again once the bottom area is measured,
        // and the skip button is recolored from the new sizes.
        super.onLayout(changed, l, t, r, b);
        updateSplashActionView(view);
        setSkipButtonColor();
    }

    /**
     * Wall-clock start of playback; reportAdDismiss subtracts it to get the elapsed time.
     */
    private long mStartPlayTime;

    @Override
    public void onStart() {
        mStartPlayTime = System.currentTimeMillis();
        if (mMPlayer != null) {
            // Schedules the pre-notification preNotifyTime ms before the video ends; e.g. a
            // duration of 15000 and a lead of 3000 fire after 12000 ms.
            preNotifyHandler.sendEmptyMessageDelayed(PRE_N0TIFY, mMPlayer.getDuration() - preNotifyTime);
        }
        reportAdPlayerStart();
    }

    @Override
    public void reportAdDismiss(VivoADConstants.DismissReason what) {
        // The GIF is paused and the action view released before any reporting, for every dismissal
        // reason.
        if (null != mAdImg) {
            mAdImg.setPaused(true);
        }
        if (null != mVivoActionView) {
            mVivoActionView.release();
        }
        if (mIsMedia && what != VivoADConstants.DismissReason.MEDIA_ERROR) {
            // Elapsed milliseconds since onStart, cast to int, reported with the player's current
            // position.
            int duration = (int) (System.currentTimeMillis() - mStartPlayTime);
            int progress = mMPlayer == null ? 0 : mMPlayer.getCurrentPosition();
            reportAdPlayerEnd(progress, duration);
        }
        if (mIsMedia && mMPlayer != null) {
            mMPlayer.destroy();
        }

        if (mADViewEventListener != null) {
            // Gesture metrics are sent as strings; slide coordinates and acceleration default to
            // empty, and the other values default to "0".
            String sX = "";
            String sY = "";
            String shakeSpeed = "";
            String dropVelocityY = "";
            String dropVelocityX = "0";
            String moveSourceX = "0";
            String moveSourceY = "0";
            String droppedAngle = "0";
            int actionType = -1;

            if (mVivoActionView != null) {
                actionType = mVivoActionView.getActionType();
                // The action type and the real slide distance come from the container whenever it
                // exists.
                shakeSpeed = String.valueOf(getRealSlideDistance());
                ShakeDetector shake = mVivoActionView.getShakeListener();
                ScreenButton screenButton = mScreenButton;
                // With a shake detector: acceleration from a usable screen button config, and max
                // speed rounded half-up to at most three decimals (2.34567 becomes 2.346). Screen
                // button type 7 also reports peak speed and the angle deltas.
                if (shake != null) {
                    if (screenButton != null && screenButton.isScreenButtonConfigUsable()) {
                        dropVelocityY = "" + screenButton.getAcSpeed();
                    }
                    DecimalFormat df = new DecimalFormat("0.###");
                    df.setRoundingMode(RoundingMode.HALF_UP);
                    dropVelocityX = df.format(shake.getMaxSpeed());
                    if (screenButton != null && screenButton.getType() == 7) {
                        moveSourceX = String.valueOf(shake.getPeakSpeed());
                        moveSourceY = String.valueOf(shake.getMaxAngleDelta());
                        droppedAngle = String.valueOf(shake.getMaxBackDelta());
                    } else {
                        moveSourceX = "0";
                        moveSourceY = "0";
                        droppedAngle = "0";
                    }
                } else {
                    // Without a shake detector, only the slide coordinates come from the screen
                    // button.
                    if (screenButton != null) {
                        sX = String.valueOf(screenButton.getSlideX());
                        sY = String.valueOf(screenButton.getSlideY());
                        dropVelocityX = "0";
                        moveSourceX = "0";
                        moveSourceY = "0";
                        droppedAngle = "0";
                    }
                }
            }
            mADViewEventListener.onAdInfoReport(actionType, dropVelocityY, dropVelocityX, shakeSpeed, sX, sY, getTracyXY(),
                    moveSourceX, moveSourceY, droppedAngle);
        }
        VADLog.d(TAG, "SplashView reportAdDismiss");
        // The base class finishes the dismissal after the local cleanup and reporting.
        super.reportAdDismiss(what);
    }

    @Override
    public void setADImage(Bitmap bmp) {
        // mAdImg exists only in non-video, non-PAG layouts, so this setter belongs to those.
        mIsStaticPic = true;
        mAdImg.setIsStatic(true);
        mAdImg.setImageBitmap(bmp);
    }

    @Override
    public void setADViewEventListener(BaseAdView.ADViewEventListener listener) {
        super.setADViewEventListener(listener);
    }

    @Override
    public void setCoverDrawable(final String path) {
        VADLog.i(TAG, "setCoverDrawable");
        try {
            // Only video layouts get a cover. The first frame is read on a background executor and
            // set as the material area's background on the UI thread, so it shows behind the
            // texture.
            if (mIsMedia && null != materialsLay) {
                ThreadUtils.submitOnExecutor(new Callable<Object>() {
                    @Override
                    public Object call() {
                        MediaMetadataRetriever mmr = null;
                        try {
                            mmr = new MediaMetadataRetriever();
                            //根据文件路径获取缩略图
                            mmr.setDataSource(path);
                            //获得第一帧图片
                            Bitmap bitmap = mmr.getFrameAtTime(1L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            // The frame is wrapped as-is in a drawable for the background.
                            final Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                            ThreadUtils.uiExecute(new Runnable() {
                                @Override
                                public void run() {
                                    materialsLay.setBackgroundDrawable(drawable);
                                }
                            });
                        } catch (Exception e) {
                        } finally {
                            // Any failure leaves no cover, and the retriever is released in every
                            // case.
                            try {
                                if (mmr != null) {
                                    mmr.release();
                                }
                            } catch (Exception e) {
                            }
                        }

                        return null;
                    }
                });
            }
        } catch (Exception e) {
            VADLog.e(TAG, "setCoverDrawable error : ", e);
        }
        VADLog.i(TAG, "setCoverDrawable end");
    }

    @Override
    public void setCustomSplashBottomView(final View customView) {
        Runnable runnable = new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                // Dark mode is read inside the runnable, so it reflects the state when the
                // runnable actually runs.
                boolean isNightMode = VivoADSDKImp.getInstance().getDarkModeCondition().isDarkMode();
                // Full-screen layouts have no bottom area, so the view is ignored.
                if (mIsFullScreen) {
                    VOpenLog.d(getClass().getSimpleName(), "fullScreen !!!");
                    return;
                }
                if (null != customView) {
                    mCustomBottomView.removeAllViews();
                    mCustomBottomView.addView(customView);
                    ViewGroup.LayoutParams params = customView.getLayoutParams();
                    if (params != null) {
                        int viewHeight = params.height;
                        // A positive height in the host's layout params shrinks the material area
                        // to screen height minus it, e.g. 2400 - 400 = 2000 px; the negative
                        // WRAP_CONTENT and MATCH_PARENT values are skipped.
                        if (viewHeight > 0) {
                            int screenHeight = DensityUtils.getScreenHeight(mContext);
                            materialsLay.getLayoutParams().height = screenHeight - viewHeight;
                        }

                    }
                } else {
                    // A null view throws inside the runnable rather than in the caller.
                    throw new IllegalArgumentException("please check you customView is or null!");
                }
                if (isNightMode) {
                    mCustomBottomView.setBackgroundColor(getResources().getColor(R.color.vivo_ad_dark_mode_bottom_background_color));
                }
            }
        });
        // Runs at once on the main thread, and is otherwise posted to this view's queue.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
        VADLog.e(SplashAdView.class.getSimpleName(), "Create BottomView  from CustomView !!!");
    }

    @Override
    public void setFullScreenLogoView(Bitmap iconBitmap, Drawable iconDrawable) {
        // The logo exists only in full-screen layouts; a bitmap wins over a drawable, and with
        // neither the logo is left unchanged.
        if (null != mLogoView) {
            if (iconBitmap != null) {
                mLogoView.setVisibility(VISIBLE);
                mLogoView.setImageBitmap(iconBitmap);
            } else if (iconDrawable != null) {
                mLogoView.setVisibility(VISIBLE);
                mLogoView.setImageDrawable(iconDrawable);
            }
        }
    }

    @Override
    public void setGifBytes(byte[] gif) {
        mIsStaticPic = false;
        // Marks the image as animated and hands the raw GIF bytes to the image view.
        mAdImg.setIsStatic(false);
        mAdImg.setMovieResource(gif);
    }

    @Override
    public void setHotLauncher(boolean hotLauncher) {
        this.hotLauncher = hotLauncher;
    }

    @Override
    public void setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource;
    }

    @Override
    public void setPAGFile(Object file) {
        // Ignored when no PAG view exists; playback starts only once the listener is attached, so
        // the end of the animation can close the ad.
        if (mPAGView == null) {
            return;
        }
        mIsStaticPic = false;
        if (mPAGView instanceof PAGView && file instanceof PAGFile) {
            PAGView pagView = (PAGView) mPAGView;
            pagView.setComposition((PAGFile) file);
            Object pagViewListener = getPagViewListener();
            if (pagViewListener instanceof PAGView.PAGViewListener) {
                pagView.addListener((PAGView.PAGViewListener) pagViewListener);
                pagView.play();
            }

        }
    }

    @Override
    public void setPerformanceADImage(Bitmap mainPic, Bitmap bigImg, String adMsg, Bitmap iconPic,
                                      String adIcon, String adText, Bitmap verticalPic) {
        if (null != performanceBigImg) {
            performanceBigImg.setImageBitmap(bigImg);
        }
        if (null != performanceBigIcon) {
            performanceBigIcon.setImageBitmap(iconPic);
        }
        // The line-wrapping arguments passed to TextUtil.autoChangeLine depend on the layout:
        // spare app 14/4, spare non-app 15/4, vertical 30/2, otherwise 19/4.
        if (null != performanceTitle) {
            if (mIsSpareBackground) {
                if (mIsAppAd) {
                    performanceTitle.setText(TextUtil.autoChangeLine(adMsg, 14, 4));
                } else {
                    performanceTitle.setText(TextUtil.autoChangeLine(adMsg, 15, 4));
                }
            } else if (mIsVerticalPic) {
                performanceTitle.setText(TextUtil.autoChangeLine(adMsg, 30, 2));
            } else {
                performanceTitle.setText(TextUtil.autoChangeLine(adMsg, 19, 4));
            }
        }
        if (null != performanceName) {
            performanceName.setText(adIcon);
        }
        if (null != adTextView) {
            adTextView.setText(adText);

        }
        mIsStaticPic = true;
        mAdImg.setIsStatic(true);
        // Spare or non-vertical layouts show the main picture, and a null picture with a file tag
        // other than 4 or 11 gets the spare color behind it; vertical layouts prefer the vertical
        // picture and fall back to the big image.
        if (mIsSpareBackground || !mIsVerticalPic) {
            if (mainPic != null || mFileTag == 4 || mFileTag == 11) {
                mAdImg.setImageBitmap(mainPic);
            } else {
                VADLog.i(TAG, "set spare color");
                mAdImg.setBackgroundColor(Color.parseColor(SPARE_COLOR_WHEN_BITMAP_BROKEN));
                mAdImg.setImageBitmap(mainPic);
            }
        } else {
            if (verticalPic != null) {
                mAdImg.setImageBitmap(verticalPic);
            } else {
                mAdImg.setImageBitmap(bigImg);
            }
        }
    }

    @Override
    public void setPreNotifyTime(long mStartPreNotifyTime) {
        // Read when the pre-notification is scheduled, so it must be set before onStart or
        // showSkipBtn.
        this.preNotifyTime = mStartPreNotifyTime;
    }

    @Override
    public void setShowTime(int showTime) {
        // Read only when the pre-notification fires, so it must be set before then.
        mShowTime = showTime;
    }

    @Override
    public void showSkipBtn(int countDown, boolean isFullScreen) {
        VADLog.i(TAG, "skip Buttion show succ, count down = " + countDown);
        // Visibility follows the argument, not mIsFullScreen.
        if (isFullScreen) {
            mSkipLay.setVisibility(View.VISIBLE);
        } else {
            mSkipLay.setVisibility(View.GONE);
        }
        mCountDown = countDown;
        mTvSkipCountDown.setText(String.format(SKIP_TEXT, countDown));
        // First tick after one second; the handler message fires countDown seconds minus the lead,
        // e.g. 5 seconds with a 1000 ms lead fire after 4000 ms.
        view.postDelayed(mCountDownRunnable, 1000);
        preNotifyHandler.sendEmptyMessageDelayed(PRE_N0TIFY, countDown * 1000 - preNotifyTime);
    }

    /**
     * Each run lowers the count and reposts itself while time remains; starting from 5 the label
     * shows 4, 3, 2, 1, and the run that reaches 0 schedules the final step 100 ms later.
     */
    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            mCountDown -= 1;
            if (mCountDown > 0) {
                mTvSkipCountDown.setText(String.format(SKIP_TEXT, mCountDown));
                view.postDelayed(this, 1000);
            } else {
                // At the end of the countdown a reached slide still counts as a click
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For slide types 2, 3, 5 and 6, a reached slide calls touchHandler at the
                        // container's down point with type 2; otherwise the ad closes as
                        // COUNT_FINISH.
                        if (mVivoActionView != null
                                && (mVivoActionView.getActionType() == 2
                                || mVivoActionView.getActionType() == 3
                                || mVivoActionView.getActionType() == 5
                                || mVivoActionView.getActionType() == 6)) {
                            if (mVivoActionView.isSlideReached()) {
                                touchHandler(mVivoActionView.downX, mVivoActionView.downY, -1, 2, 0);
                            } else {
                                reportAdDismiss(VivoADConstants.DismissReason.COUNT_FINISH);
                            }
                        } else {
                            reportAdDismiss(VivoADConstants.DismissReason.COUNT_FINISH);
                        }
                    }
                }, 100);
            }
        }
    };
}
