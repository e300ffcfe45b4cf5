/*
 * Implements the shared behaviour of an abstract seek bar view: it builds and recolours the thumb,
 * progress and toast drawables, places an optional value toast, and runs a stretch effect where
 * dragging past either end lengthens and thickens the track. trackStretchEvent turns a move event
 * into a damped stretch width. It then updates currentHeight, mCurrentThumbHeight and
 * currentProgressBgHeight and ends in updateThumbAndTrackPos. startStretchShrinkAnim returns those
 * sizes to rest through either a spring rebound or a shrink animator. Colours flow from
 * setColorFromSystem through theme callbacks into changeThumbColor, changeProgressColor and
 * changeToastColor, which respect caller overrides recorded in flags such as isSetThumbColor and
 * isProgressDrawableFromUser.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatValueHolder;
import animation.DynamicAnimationWrapper;
import app.handle.ObjectHandleRegistry;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Subclasses supply initVSeekbar, run once from the constructor, and isShowProgress, which decides
 * whether progress colours and the foreground bar are drawn and which thumb sizing rule applies.
 */
public abstract class VBaseSeekbar extends IUniqueSeekbar implements SeekbarApi {

    private static final String TAG = VBaseSeekbar.class.getSimpleName();

    public static final int DEFAULT_CALCULATE_MODE = 0;

    public static final int NEW_CALCULATE_MODE = 2;

    /**
     * Sentinel for mMovingX meaning no moving position is recorded; it lies well below any view
     * coordinate.
     */
    protected static final int INVALID_MOVING_X = -10000;

    protected VigourSeekbar.VigourSeekbarChangeListener mVigourSeekBarChangeListener;

    protected SeekbarChangeListener mOnSeekBarChangeListener;

    protected VAbsSeekbar.VAbsSeekbarChangeListener mVAbsSeekbarChangeListener;

    protected TickLabelFormatter mTalkCallback;

    protected int mAmbientLightEffectColor;

    protected int mThumbAmbientLightEffectColor;

    @ColorInt
    protected int mEnableColor;

    @ColorInt
    protected int mDisableColor;

    protected boolean mMirrorForRtl = true;

    /**
     * -1, or any value not above zero, turns off the extra clamp in handleTruncationCase that
     * keeps the toast within this many pixels past the bar's edge, mirrored in RTL.
     */
    protected int mToastLeftOverSeekbar = -1;

    protected int mToastRightOverSeekbar = -1;

    protected StringBuilder accessibilityBuilder = new StringBuilder();

    /**
     * Integer.MIN_VALUE marks a colour the caller has not set; setProgressColor treats all three
     * progress colours at that value as a request to fall back to the global theme drawable.
     */
    @ColorInt
    protected int mProgressBgColor = Integer.MIN_VALUE;

    @ColorInt
    protected int mProgressColor = Integer.MIN_VALUE;

    @ColorInt
    protected int mSecondaryProgressColor = Integer.MIN_VALUE;

    /**
     * Inner thumb colour kept from setThumbColor so theme refreshes can pass it back into
     * changeThumbColor.
     */
    @ColorInt
    protected int mUserThumbInnerColor = Integer.MIN_VALUE;

    @ColorInt
    protected int mUserThumbColor = Integer.MIN_VALUE;

    // vigour 圆角半径参数
    private final float[] mCornerRadii;
    /**
     * Reused with mCornerRadii and mPath by drawCircleRectOther so drawing allocates no new
     * objects per frame; mCornerRadii holds four x/y radius pairs, clockwise from the top-left, as
     * Path.addRoundRect expects.
     */
    private final RectF mRoundRectF;
    protected Vibrator mVibrator;
    protected boolean enableVibrator = true;
    protected Context mOriginalContext;
    protected boolean isApplyGlobalTheme;
    protected Context mContext;
    /**
     * 启用进度条背景圆角
     */
    protected boolean mEnableBackgroundCorner;
    /**
     * Starts equal to mEnableBackgroundCorner and is passed as the corner flag when overseas layer
     * drawables are built; setNeedRadius changes it on its own.
     */
    protected boolean needRadius;
    protected int mMin = 0;
    protected int mCalculateMode = 0;
    /**
     * Offset recorded by setMin for a negative minimum; setMax adds it so the range keeps its
     * length, e.g. setMin(-20) then setMax(100) gives a platform range of 0..120.
     */
    protected int setMinValue = 0;
    public CustomLogicListener mCustomLogicListener;
    protected boolean mUseDisableAlpha = true;
    /**
     * When false, dispatchTouchEvent asks the parent not to intercept touches between down and up.
     */
    protected boolean allowDispatchTouchEvent = false;
    protected boolean mTouchable = true;
    protected int currentThumbPosition = 0;
    protected boolean isSetThumbColor = false;
    protected boolean isThumbFromUser = false;
    protected boolean isSetProgressColor = false;
    protected boolean isProgressDrawableFromUser = false;
    /**
     * Read once at construction; setFollowSystemColor reruns the colour setup only when the value
     * actually changes.
     */
    protected boolean isFollowSystemColor = VThemeIconUtils.getFollowSystemColor();
    protected boolean isSetToastColor = false;
    protected boolean isFollowRadius;

    /**
     * -1 until onAttachedToWindow loads the resource heights; getToastLoc and resetSrcBitmap read
     * maxHeight, so before attachment they work with -1.
     */
    protected int maxHeight = -1;
    protected int minHeight = -1;
    protected AccessibilityManager mAccessibilityManager;
    protected Paint mPaint;
    // 圆角矩形背景
    protected Paint mBgPaint;
    protected boolean isUsingGlobalTheme;
    protected boolean mUseAllCallbackForAccessibility = true;
    protected FrameLayout mToastRootView = null;
    protected PopupWindow mToastWindow = null;
    protected View mToastView = null;
    protected TextView mToastTextView;
    protected boolean isToastEnabled = false;
    protected boolean isToastValid = false;
    protected ViewGroup mCustomAnchor = null;
    protected boolean mIsContinuous = false;
    protected boolean isCompatible = true;
    protected boolean isForceSeekbarChangeCallback = false;
    protected boolean mIsTouching;
    protected int mGlobalThemeToastBgId;

    public void setCustomLogicListener(CustomLogicListener customLogicListener) {

    }

    public void setUseAllCallbackForAccessibility(boolean isUseful) {
        VLogUtils.d(TAG, " setUseAllCallbackForAccessibility:" + isUseful);
        mUseAllCallbackForAccessibility = isUseful;
    }

    public void setForceSeekbarChangeCallback(boolean force) {
        isForceSeekbarChangeCallback = force;
    }

    /**
     * Resizes layer 0 of the progress LayerDrawable so the stretch animations can thicken the
     * background track. The LayerDrawable is looked up once and cached in bgLayerDrawable. If the
     * progress drawable is not a LayerDrawable, nothing is resized and the lookup is retried on
     * the next call, but currentProgressBgHeight still changes.
     */
    protected void changeProgressBgHeight(int height) {
        if (!isAllowStretchAnimator()) {
            return;
        }
        currentProgressBgHeight = height;
        if (bgLayerDrawable == null) {
            Drawable drawable = getProgressDrawable();
            if (drawable instanceof LayerDrawable) {
                bgLayerDrawable = (LayerDrawable) drawable;
                bgLayerDrawable.setLayerHeight(0, currentProgressBgHeight);
            }
        } else {
            bgLayerDrawable.setLayerHeight(0, currentProgressBgHeight);
        }
    }

    protected Drawable mOriginThumb;

    protected SeekbarThumbDrawable mStretchSeekbarThumbDrawable;
    protected StateListDrawable mGlobalThemeDrawable;
    protected LayerDrawable mGlobalThemeProgressDrawable;
    protected Drawable mOriginDrawable;
    protected Drawable mUserProgressDrawable;
    protected Drawable scaleDrawable;
    protected Drawable scaleMinDrawable;
    protected DynamicAnimationWrapper dynamicAnimationWrapper;
    protected int currentHeight; // 当前进度条的高度
    protected int mCurrentThumbHeight; // 当前滑块的高度
    /**
     * Value holder driven by the spring in startReboundAnimator; created lazily and reset to 0
     * before each rebound.
     */
    private FloatValueHolder reboundValueHolder;
    private LayerDrawable bgLayerDrawable;
    protected PathInterpolator mShrinkPathInterpolator;
    protected PathInterpolator mStrengthenPathInterpolator;
    protected ValueAnimator shrinkThumbAnimator;
    protected ValueAnimator strengthenThumbAnimator;
    protected int strengthen_anim_time;
    /**
     * Mask bitmap for the old draw style; makeCircleSrc recycles and replaces it, while
     * resetSrcBitmap assigns a new one from makeSrc.
     */
    protected Bitmap mMidSrcBitmap;
    protected int midSrcHeight;
    protected int minSrcHeight;


    public VBaseSeekbar(Context context) {
        this(context, null);
    }

    public VBaseSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBaseSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Order matters: contexts and dimension constants come first, then initAttributes reads the
     * styleable flags, paints are created, and initVSeekbar runs before isUsingGlobalTheme is
     * computed, so each step can rely on earlier ones but not on later ones.
     */
    public VBaseSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        mCornerRadii = new float[8];
        mRoundRectF = new RectF();
        mOriginalContext = context;
        // With a global theme applied, mContext resolves resources through an isolated colour XML,
        // so values read through mContext may differ from those read through the original context.
        isApplyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        if (!isApplyGlobalTheme) {
            mContext = ResMapManager.byRomVer(context);
        } else {
            mContext = ResMapManager.byRomVer(context).loadIsolateResourceXml(R.xml.global_theme_color);
        }
        mEnableBackgroundCorner = SeekbarDrawableUtils.isSeekbarStyleAvailable(context);
        needRadius = mEnableBackgroundCorner;

        // Resting and stretched track heights; setMaxHeight and setMinHeight can later overwrite
        // DEFAULT_MAX and DEFAULT_MIN when stretching is allowed.
        DEFAULT_MAX = VResUtils.getDimensionPixelSize(context, R.dimen.vigour_seekbar_maxHeight);
        DEFAULT_MIN = VResUtils.getDimensionPixelSize(context, R.dimen.vigour_seekbar_minHeight);
        STRETCH_MAX = VResUtils.getDimensionPixelSize(context, R.dimen.seekbar_right_stretching_height);
        STRETCH_MIN = VResUtils.getDimensionPixelSize(context, R.dimen.seekbar_left_stretching_height);

        MAX_STRETCHING_DISTANCE = VResUtils.getDimensionPixelSize(context, R.dimen.seekbar_max_stretch_distance);
        MAX_STRETCHING_DISTANCE_NO_ICON = VResUtils.getDimensionPixelSize(context, R.dimen.seekbar_max_stretch_distance_no_icon);

        int toastEdgePadding = VResUtils.getDimensionPixelSize(context, R.dimen.seekbar_toast_margin_screen);
        // The same screen margin is used on both sides until setCustomAnchor or the padding
        // setters replace it.
        mToastLeftPadding = mToastRightPadding = toastEdgePadding;
        mToastYOffset = VResUtils.getDimensionPixelSize(mContext, R.dimen.v_seekbar_margin_toast);

        MAX_STRETCH_HEIGHT_RIGHT_DIFF = VResUtils.getDimensionPixelSize(context, R.dimen.seekbar_max_stretch_diff_height);
        MAX_STRETCH_HEIGHT_LEFT_DIFF = VResUtils.getDimensionPixelSize(context, R.dimen.seekbar_min_stretch_diff_height);
        MIN_THUMB_HEIGHT = VResUtils.getDimensionPixelSize(context, R.dimen.seekbar_thumb_size);
        DEFAULT_PADDING_START_END = VResUtils.getDimensionPixelSize(context, R.dimen.seek_bar_padding_left);
        SEEKBAR_EFFECT_PADDING = VResUtils.getDimensionPixelSize(mContext, R.dimen.seekbar_effect_min_padding);
        START_THUMB_INNER = VResUtils.getDimensionPixelSize(mContext, R.dimen.seekbar_thumb_inner_start_size_rom15_0);
        INCREMENTAL = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_seekbar_incremental);
        NARROW_THUMB_INNER = VResUtils.getDimensionPixelSize(mContext, R.dimen.seekbar_thumb_inner_end_size_rom15_0);
        ENLARGED_THUMB_INNER = VResUtils.getDimensionPixelSize(mContext, R.dimen.seekbar_enlarged_thumb_inner_end_size);

        isFollowRadius = VThemeIconUtils.getFollowSystemFillet();
        if (context != null) {
            mAccessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        }
        VReflectionUtils.setNightMode(this, 0);

        // Must run before isAllowStretchAnimator is consulted, since isCompatible,
        // isProgressInThumbCenter and isAllowStretch come from these attributes.
        initAttributes(context, attrs, defStyleAttr, defStyleRes);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        initVSeekbar();

        // Computed only after initVSeekbar, so it reflects whatever mGlobalThemeDrawable holds at
        // that point; isAllowStretchAnimator reads it as false until this assignment.
        isUsingGlobalTheme = isApplyGlobalTheme && mGlobalThemeDrawable != null;
        // Runs after isUsingGlobalTheme is known, so a global theme prevents the stretch thumb
        // from being created.
        initStretchThumbDrawable();
        setColorFromSystem();
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.1.4");

        // The starting background height is halved only in the compatible overseas pre-Rom5 case,
        // e.g. DEFAULT_MIN of 8 px gives 4 px; otherwise it equals DEFAULT_MIN.
        boolean needMinHeight = isCompatible && SeekbarDrawableUtils.overSeas && !SeekbarDrawableUtils.isRomAbove5(mContext);
        currentProgressBgHeight = needMinHeight ? DEFAULT_MIN / 2 : DEFAULT_MIN;
        // Posted because the parent is not yet known during construction; see setClipView.
        setSeekbarClip();
    }

    /**
     * Continuous mode builds a three-colour layer; otherwise the colours are ignored and a bundled
     * level drawable is rounded with radius minHeight / 2.
     */
    public Drawable getTintProgressDrawable(int bgColor, int secondaryColor, int progressColor) {
        return mIsContinuous ? SeekbarDrawableUtils.createSeekbarLayer(mContext, bgColor, progressColor, secondaryColor)
                : SeekbarDrawableUtils.createRoundedDrawable(mContext,
                getResources().getDrawable(R.drawable.torviria_seekbar_level_horizontal_light_vos5_0), minHeight / 2);
    }

    /**
     * Derives the other two colours from one by alpha: background at 0.38 in night mode and 0.3
     * otherwise, secondary at 0.46, with the colour itself as progress.
     */
    public Drawable getTintProgressDrawable(int color) {
        return getTintProgressDrawable(VThemeIconUtils.isNightMode(mContext) ? SeekbarDrawableUtils.applyAlpha(color, 0.38F)
                        : SeekbarDrawableUtils.applyAlpha(color, 0.3F),
                SeekbarDrawableUtils.applyAlpha(color, 0.46F), color);
    }


    /**
     * Creates the stretch thumb once, at MIN_THUMB_HEIGHT with an inner radius of half
     * START_THUMB_INNER; later calls keep the existing drawable and its sizes, and nothing is
     * created while the stretch animator is not allowed.
     */
    protected void initStretchThumbDrawable() {
        if (!isAllowStretchAnimator()) {
            return;
        }
        if (mStretchSeekbarThumbDrawable == null) {
            thumbInnerRadius = START_THUMB_INNER / 2;
            mCurrentThumbHeight = MIN_THUMB_HEIGHT;
            mStretchSeekbarThumbDrawable = new SeekbarThumbDrawable(mContext);
            mStretchSeekbarThumbDrawable.setRadii(MIN_THUMB_HEIGHT, thumbInnerRadius);
        }
    }

    protected void setSeekbarClip() {
        post(new Runnable() {
            @Override
            public void run() {
                setClipView();
            }
        });
    }

    /**
     * Records the track's screen-space start and end x, which trackStretchEvent uses as stretch
     * thresholds. It also arms initStretchDownX when progress sits at either end.
     */
    protected void initSeekbarBound() {
        //stick状态时，直接跳过
        if (mStickAnimating) {
            return;
        }
        minProgressX = getLocationOnScreen()[0] + getPaddingStart();
        maxProgressX = getLocationOnScreen()[0] + getWidth() - getPaddingEnd();
        isRecodeLastDownX = getProgress() == getMinCompat() || getProgress() == getMax();
    }

    /**
     * Consumes the arm flag once. A middle progress stores 0, which trackStretchEvent reads as no
     * down point and replaces with minProgressX or maxProgressX. An end progress stores the raw x,
     * so stretching starts only after the finger moves past where it pressed.
     */
    protected void initStretchDownX(MotionEvent event) {
        if (!isRecodeLastDownX) {
            return;
        }
        isRecodeLastDownX = false;
        if (getProgress() > getMinCompat() && getProgress() < getMax()){
            //当前进度条处于中间区域，则不记录本次的touchX
            stretchDownX = 0f;
        } else {
            //否则，记录touchX
            stretchDownX = event.getRawX();
        }
    }

    /**
     * Stretching needs every condition here: a supported new style, stretch allowed, the
     * vigourStyle flag, progress measured at the thumb centre, and no user thumb, global theme or
     * user progress drawable. Many stretch methods return early or fall back when this is false,
     * so changing any of these flags changes which thumb and drawing path are used.
     */
    protected boolean isAllowStretchAnimator() {
        return SeekbarDrawableUtils.isNewStyleSupported(mContext) && isAllowStretch && vigourStyle && isProgressInThumbCenter && !isThumbFromUser && !isUsingGlobalTheme && !isProgressDrawableFromUser;
    }

    /**
     * Limits a touch by x only on sides that have a stretch icon, widening the track by half the
     * current thumb height there; with no icons every touch is accepted. Example: padding 40 and
     * thumb 30 with a start icon rejects x below 25.
     */
    protected boolean isDownInSeekbar(MotionEvent event) {
        int halfThumb = mCurrentThumbHeight / 2;
        int startX = getPaddingStart() - halfThumb;
        int endX = getWidth() - getPaddingEnd() + halfThumb;
        if (isHadStartView && isHadEndView) {
            return event.getX() >= startX && event.getX() <= endX;
        }
        if (isHadStartView) {
            return event.getX() >= startX;
        }
        if (isHadEndView) {
            return event.getX() <= endX;
        }
        return true;
    }

    /**
     * Returns true in this class, so drawCircleRect and setLayerType take the effect-colour path
     * unless a subclass overrides this.
     */
    protected boolean isSupportShowEffectColor() {
        return true;
    }

    /**
     * True for the overseas pre-Rom5 case with isCompatible off, a global theme, vigourStyle off,
     * or a user progress drawable; consulted only when isSupportShowEffectColor returns false.
     */
    protected boolean isUseOldDrawStyle() {
        return (SeekbarDrawableUtils.overSeas && !SeekbarDrawableUtils.isRomAbove5(mContext) && !isCompatible) || isUsingGlobalTheme || (!vigourStyle) || (isProgressDrawableFromUser && mUserProgressDrawable != null);
    }

    protected void initColorEffect() {
    }

    /**
     * Passes -1 as the text colour, so the text colour follows night mode.
     */
    protected void changeToastColor(int color, boolean isNightMode) {
        changeToastColor(color, -1, isNightMode);
    }

    /**
     * seekbar 初始化 或者切换主题色时使用
     */
    protected void changeToastColor(int colorBg, int colorText, boolean isNightMode) {
        // Builds a new rectangular background on each call; the toast's rounding comes from
        // setToastRadius through checkFollowRadius, which runs even when there is no toast text
        // view.
        if (mToastTextView != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            int radius = VResUtils.dp2Px(0);
            gradientDrawable.setCornerRadius(radius);
            gradientDrawable.setColor(colorBg);
            mToastTextView.setBackground(gradientDrawable);
            // -1 means no text colour was given: black text in night mode, white otherwise.
            if (colorText != -1) {
                mToastTextView.setTextColor(colorText);
            } else {
                if (isNightMode) {
                    mToastTextView.setTextColor(Color.parseColor("#000000"));
                } else {
                    mToastTextView.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        }
        checkFollowRadius();
    }

    /**
     * Linear interpolation of track and thumb heights by value from 0 to 1; either pair is left
     * alone if one of its ends is not positive. Example: track 30 to 12 at value 0.5 gives 21.
     */
    private void changeTrackAnThumbHeight(float value, int startTrackHeight, int endTrackHeight, int startThumbHeight, int endThumbHeight) {
        if (startTrackHeight > 0 && endTrackHeight > 0) {
            currentHeight = (int) (startTrackHeight + (endTrackHeight - startTrackHeight) * value);
        }

        if (startThumbHeight > 0 && endThumbHeight > 0) {
            mCurrentThumbHeight = (int) (startThumbHeight + value * (endThumbHeight - startThumbHeight));
        }
    }


    /**
     * Hook that lets subclasses change the minimum used by range math; getScale and
     * initSeekbarBound go through it, while isMinProgress reads getMin directly.
     */
    protected int getMinCompat() {
        return getMin();
    }

    protected int getRealMin() {
        return mMin;
    }

    public int getSetMinValue() {
        return setMinValue;
    }

    protected Drawable mUserThumb;
    protected int mThumbWidth;

    protected int mThumbHeight;

    protected int mCurrentThumbWidth;

    protected Drawable mTickMark;

    protected int mCircleRectTop = 0;

    protected float mTouchDownX;

    protected int mThumbOffset;

    protected Drawable mThumb;

    /**
     * Reused list and rect, rebuilt on each call to updateGestureExclusionRects.
     */
    protected final List<Rect> mGestureExclusionRects = new ArrayList<>();

    protected final Rect mThumbRect = new Rect();

    protected int mThumbExclusionMaxSize;

    /**
     * Exclusion rects supplied by callers; appended after the thumb rect.
     */
    protected List<Rect> mUserGestureExclusionRects = Collections.emptyList();

    public void setThumbOffset(int thumbOffset) {
        mThumbOffset = thumbOffset;
        invalidate();
    }

    /**
     * Forwards the touch hotspot to the background only on overseas builds below Rom5, and only if
     * a background exists.
     */
    protected void setHotspot(float x, float y) {
        //小于vos 6版本，且为海外版
        if (SeekbarDrawableUtils.overSeas && !SeekbarDrawableUtils.isOverSeasRomAbove5(mContext)) {
            Drawable background = this.getBackground();
            if (background == null) {
                return;
            }
            background.setHotspot(x, y);
        }
    }

    public int getThumbOffset() {
        return this.mThumbOffset;
    }

    /**
     * Marks the thumb as user supplied, which turns off the stretch animator and makes colour
     * updates tint this drawable instead of building one; its intrinsic size becomes the current
     * thumb size, 0 for null.
     */
    public void setThumb(Drawable thumb) {
        isSetThumbColor = false;
        isThumbFromUser = true;
        mUserThumb = thumb;
        mThumbWidth = thumb == null ? 0 : thumb.getIntrinsicWidth();
        mCurrentThumbWidth = mThumbWidth;
        mThumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();
        mCurrentThumbHeight = mThumbHeight;
        setThumbInternal(mUserThumb);
    }

    /**
     * Swaps the active thumb: the old one is unhooked from this view's callback, and the new one
     * is hooked and given the layout direction. A layout pass is requested only when a replaced
     * thumb changes intrinsic size. Drawable state is copied only when a thumb is replaced.
     */
    public void setThumbInternal(Drawable thumb) {
        boolean needUpdate;
        if (mThumb != null && thumb != mThumb) {
            mThumb.setCallback(null);
            needUpdate = true;
        } else {
            needUpdate = false;
        }
        if (thumb != null) {
            thumb.setCallback(this);
            if (canResolveLayoutDirection()) {
                thumb.setLayoutDirection(getLayoutDirection());
            }
            // mThumb is non-null here because needUpdate is true only when it was.
            if (needUpdate && (thumb.getIntrinsicWidth() != mThumb.getIntrinsicWidth()
                    || thumb.getIntrinsicHeight() != mThumb.getIntrinsicHeight())) {
                requestLayout();
            }
        }
        mThumb = thumb;
        invalidate();
        if (needUpdate && thumb != null && thumb.isStateful()) {
            thumb.setState(getDrawableState());
        }
        // Repositions with the current view size, which is 0 before the first layout.
        updateThumbAndTrackPos(getWidth(), getHeight());
    }

    public Drawable getThumb() {
        return this.mThumb;
    }

    /**
     * Moves the drawable callback from the old tick mark to the new one and copies the current
     * drawable state into it if it is stateful.
     */
    public void setTickMark(Drawable tickMark) {
        if (this.mTickMark != null) {
            this.mTickMark.setCallback((Drawable.Callback) null);
        }

        this.mTickMark = tickMark;
        if (tickMark != null) {
            tickMark.setCallback(this);
            tickMark.setLayoutDirection(this.getLayoutDirection());
            if (tickMark.isStateful()) {
                tickMark.setState(this.getDrawableState());
            }
        }
        invalidate();
    }

    public Drawable getTickMark() {
        return this.mTickMark;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (this.mThumb != null) {
            this.mThumb.jumpToCurrentState();
        }

        if (this.mTickMark != null) {
            this.mTickMark.jumpToCurrentState();
        }

    }

    /**
     * Pushes the view's drawable state into the thumb and tick mark, redrawing only those whose
     * setState reports a change.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable progressDrawable = this.mThumb;
        if (progressDrawable != null && progressDrawable.isStateful() && progressDrawable.setState(this.getDrawableState())) {
            this.invalidateDrawable(progressDrawable);
        }

        progressDrawable = this.mTickMark;
        if (progressDrawable != null && progressDrawable.isStateful() && progressDrawable.setState(this.getDrawableState())) {
            this.invalidateDrawable(progressDrawable);
        }

    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (mThumb != null) {
            mThumb.setHotspot(x, y);
        }
    }

    /**
     * Unless allowDispatchTouchEvent is set, a down event stops the parent from intercepting this
     * gesture and an up event lets it intercept again; other actions leave that request unchanged,
     * and the event is dispatched normally either way.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!this.allowDispatchTouchEvent) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
            }
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean setProgressInternal(int progress, boolean fromUser, boolean animate) {
        return SeekbarApi.super.setProgressInternal(progress, fromUser, animate);
    }

    void onKeyChange() {}

    /**
     * User input is accepted only for a determinate, enabled bar.
     */
    boolean canUserSetProgress() {
        return !isIndeterminate() && isEnabled();
    }

    public void setTouchable(boolean touchable) {
        VLogUtils.d(TAG + " setTouchable touchable:" + touchable);
        mTouchable = touchable;
    }

    private int mToastLeftPadding;
    private int mToastRightPadding;
    protected int mToastYOffset;

    /**
     * Returns a clamped left position for the toast. With a custom anchor it is first kept inside
     * the anchor's paddings. The optional over-seekbar limits, mirrored in RTL, then keep it near
     * the bar. Finally it is held at least mToastLeftPadding from the left and mToastRightPadding
     * from the right of the anchor's measured width or the screen.
     */
    protected int handleTruncationCase(int location) {
        int toastWidth = mToastView.getWidth();
        // Anchor width leaves out its start padding, matching the padding taken off in
        // getToastLoc.
        if (mCustomAnchor != null) {
            int anchorWidth = mCustomAnchor.getWidth() - mCustomAnchor.getPaddingStart();
            if (location <= mToastLeftPadding) {
                return mToastLeftPadding;
            }
            if (location + toastWidth + mToastRightPadding >= anchorWidth) {
                return anchorWidth - toastWidth - mToastRightPadding;
            }
        }
        // In RTL the limits are measured from the screen's right edge, matching the mirrored x
        // from getToastLoc.
        if (isLayoutRtl() && mMirrorForRtl) {
            if ((mToastRightOverSeekbar > 0) && location + toastWidth > VDeviceUtils.getScreenWidth(mContext) - getLocationOnScreen()[0] + mToastRightOverSeekbar) {
                return VDeviceUtils.getScreenWidth(mContext) - getLocationOnScreen()[0] + mToastRightOverSeekbar - toastWidth;
            }
            if ((mToastLeftOverSeekbar > 0) && location < VDeviceUtils.getScreenWidth(mContext)
                    - (getLocationOnScreen()[0] + getWidth() + mToastLeftOverSeekbar)) {
                return VDeviceUtils.getScreenWidth(mContext) - (getLocationOnScreen()[0] + getWidth() + mToastLeftOverSeekbar);
            }
        } else {
            if ((mToastLeftOverSeekbar > 0) && location < getLocationOnScreen()[0] - mToastLeftOverSeekbar) {
                return getLocationOnScreen()[0] - mToastLeftOverSeekbar;
            }
            if ((mToastRightOverSeekbar > 0) && location + toastWidth > getLocationOnScreen()[0] + getWidth() + mToastRightOverSeekbar) {
                return getLocationOnScreen()[0] + getWidth() + mToastRightOverSeekbar - toastWidth;
            }
        }
        if (location <= mToastLeftPadding) {
            return mToastLeftPadding;
        }
        if (mCustomAnchor != null) {
            if ((location + toastWidth + mToastRightPadding) < mCustomAnchor.getMeasuredWidth()) {
                return location;
            }
            return mCustomAnchor.getMeasuredWidth() - toastWidth - mToastRightPadding;
        }
        // Example: screen 1080, toast 200, right padding 24 and location 900 give 1124, which is
        // not below 1080, so the toast moves to 856.
        if ((location + toastWidth + mToastRightPadding) < VDeviceUtils.getScreenWidth(mContext)) {
            return location;
        }
        return VDeviceUtils.getScreenWidth(mContext) - toastWidth - mToastRightPadding;
    }

    /**
     * location holds the relative x and y from getToastLoc; x is clamped and written as the start
     * margin, y as the top margin, and nothing happens while the toast view has no layout params.
     */
    protected void resetToastParam(int[] location) {
        int leftPosition = handleTruncationCase(location[0]);
        ViewGroup.MarginLayoutParams toastParam = (ViewGroup.MarginLayoutParams) mToastView.getLayoutParams();
        if (toastParam != null) {
            toastParam.setMarginStart(leftPosition);
            toastParam.topMargin = location[1];
            mToastView.setLayoutParams(toastParam);
        }
    }

    /**
     * Turns an anchor point into a toast origin: x is centred on centerPosition and y is placed
     * above by mToastYOffset plus the toast height. Example: centre 300, width 120, height 40 and
     * offset 8 give (240, -48).
     */
    protected void transToastLocation(int[] location, int centerPosition) {
        if (mToastView == null) {
            return;
        }
        // An unmeasured toast is measured with unspecified specs (0) so its natural size is known.
        if (mToastView.getMeasuredWidth() == 0 || mToastView.getMeasuredHeight() == 0) {
            mToastView.measure(0, 0);
        }
        location[1] = -mToastYOffset - mToastView.getMeasuredHeight();
        location[0] = centerPosition - mToastView.getMeasuredWidth() / 2;
    }

    /**
     * Returns the toast position relative to the custom anchor when one is set, otherwise relative
     * to mToastRootView, from both views' screen locations plus offset; topOffset centres on a
     * band of height maxHeight within the view.
     */
    protected int[] getToastLoc(int[] offset) {
        int[] parentLocation = new int[2];
        int[] seekbarLocation = new int[2];
        int[] toastLocation = new int[2];
        int topOffset = (getHeight() - maxHeight) / 2;
        if (mCustomAnchor != null) {
            mCustomAnchor.getLocationOnScreen(parentLocation);
            getLocationOnScreen(seekbarLocation);
            toastLocation[0] = seekbarLocation[0] - parentLocation[0] - mCustomAnchor.getPaddingStart() + getPaddingStart() + offset[0];
            toastLocation[1] = seekbarLocation[1] - parentLocation[1] + offset[1] + topOffset;
            return toastLocation;
        }
        mToastRootView.getLocationOnScreen(parentLocation);
        getLocationOnScreen(seekbarLocation);
        int x;
        // In RTL, x is measured from the screen's right edge to the bar's start side.
        if (isLayoutRtl()) {
            x = VDeviceUtils.getScreenWidth(mContext) - (seekbarLocation[0] + getWidth() - getPaddingStart()) + offset[0];
        } else {
            x = offset[0] + seekbarLocation[0] + getPaddingStart();
        }
        toastLocation[0] = x - parentLocation[0];
        toastLocation[1] = seekbarLocation[1] + topOffset + offset[1];
        return toastLocation;
    }

    public void setCustomAnchor(ViewGroup anchor) {
        setCustomAnchor(anchor, false);
    }

    /**
     * Chooses the toast container: the anchor's root view when useRootView is set, else its
     * parent. If neither is a ViewGroup, it falls back to the anchor itself and the in-anchor
     * screen margin replaces both toast paddings. A container chosen by an earlier call stays in
     * mCustomAnchor and prevents that fallback.
     */
    public void setCustomAnchor(ViewGroup anchor, boolean useRootView) {
        if (useRootView) {
            if (anchor.getRootView() instanceof ViewGroup) {
                mCustomAnchor = (ViewGroup) anchor.getRootView();
            }
        } else if (anchor.getParent() instanceof ViewGroup) {
            mCustomAnchor = (ViewGroup) anchor.getParent();
        }
        if (mCustomAnchor == null) {
            mCustomAnchor = anchor;
            mToastLeftPadding = mToastRightPadding = VResUtils.getDimensionPixelSize(mContext,
                    R.dimen.seekbar_toast_margin_screen_in_anchor);
        }
        // Rebuilds the toast through the overridable initToastView hook, which does nothing in
        // this class.
        initToastView();
    }

    public void setToastLeftOverSeekbar(int leftOver) {
        mToastLeftOverSeekbar = leftOver;
    }

    public void setToastRightOverSeekbar(int rightOver) {
        mToastRightOverSeekbar = rightOver;
    }

    public void setToastLeftPadding(int padding) {
        mToastLeftPadding = padding;
    }

    public void setToastRightPadding(int padding) {
        mToastRightPadding = padding;
    }

    public void setToastMinWidth(int minWidth) {
        if (mToastTextView == null) {
            return;
        }
        if (mToastTextView.getPaint() == null) {
            return;
        }
        VViewUtils.setMinimumWidth(mToastTextView, minWidth);
    }

    /**
     * Minimum width is the measured text width plus the text view's horizontal paddings, so that
     * string fits; null or empty text is ignored.
     */
    public void setToastMinWidthFormString(String text) {
        if (mToastTextView != null && text != null && !text.isEmpty()) {
            Paint paint = mToastTextView.getPaint();
            if (paint == null) {
                return;
            }
            int minWidth = (int) (paint.measureText(text) + mToastTextView.getPaddingStart()
                    + mToastTextView.getPaddingEnd());
            VViewUtils.setMinimumWidth(mToastTextView, minWidth);
        }
    }

    /**
     * Level 0 rounds the toast by 3 dp, 2 by 11 dp and 3 by 15 dp; any other level, including 1,
     * uses 9 dp overseas and 8 dp otherwise. Nothing happens until both toast views exist.
     */
    public void setToastRadius(int level) {
        if (mToastTextView != null && mToastView != null) {
            switch (level) {
                case 0:
                    setViewRadius(mToastView, VResUtils.dp2Px(3));
                    break;
                case 2:
                    setViewRadius(mToastView, VResUtils.dp2Px(11));
                    break;
                case 3:
                    setViewRadius(mToastView, VResUtils.dp2Px(15));
                    break;
                default:
                    setViewRadius(mToastView, VResUtils.dp2Px(SeekbarDrawableUtils.overSeas ? 9 : 8));
                    break;
            }
        }
    }

    /**
     * Clips the view to a rounded outline sized from the view each time the outline is queried, so
     * later size changes keep the same radius.
     */
    protected void setViewRadius(View view, float radius) {
        if (view != null) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View target, Outline outline) {
                    G2CornerUtil.setOutLineG2RoundRect(outline, 0, 0, target.getWidth(), target.getHeight(), radius, target);
                }
            });
            view.setClipToOutline(true);
        }
    }

    @Override
    public boolean isLayoutRtl() {
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            return true;
        }
        return mContext != null
                && mContext.getResources().getConfiguration().getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }


    /**
     * Empty text is dropped; the announcement is posted to the view's message queue rather than
     * made at once.
     */
    protected void postAnnounceForAccessibility(String string) {
        if (VStringUtils.isEmpty(string)) return;
        post(new Runnable() {
            @Override
            public void run() {
                announceForAccessibility(string);
            }
        });
    }

    public void setBroadcastComponentName(String broadcastComponentName) {
        mBroadcastComponentName = broadcastComponentName;
    }

    protected String mBroadcastComponentName;

    public void setOnSeekBarChangeListener(SeekbarChangeListener l) {
        mOnSeekBarChangeListener = l;
    }

    /**
     * @deprecated has no effect
     */
    @Deprecated
    public void setOnSeekBarChangeListener(VAbsSeekbar.VAbsSeekbarChangeListener l) {
    }

    /**
     * @deprecated has no effect
     */
    @Deprecated
    public void setOnSeekBarChangeListener(VigourSeekbar.VigourSeekbarChangeListener l) {
    }

    /**
     * 手机震动 enable 为false时不再发生震动
     */
    public void enableVibrator(boolean enable) {
        // Only gates vibrate(); it does not stop a vibration already running.
        enableVibrator = enable;
    }

    /**
     * Vibrates only if enabled, a Vibrator service exists, the system property reports "1", and
     * the haptic feedback setting is not 0, with a missing setting counting as on. The effect
     * comes from a device-specific vibratorPro method called by reflection. Any failure, including
     * the method being absent, is logged and ignored.
     */
    protected void vibrate() {
        if (!enableVibrator) {
            return;
        }
        if (mVibrator == null) {
            mVibrator = getContext().getSystemService(Vibrator.class);
        }
        String hasLRA = SeekbarDrawableUtils.getSystemProperty("persist.vivo.support.lra", "0");
        boolean hasLRAResult = "1".equals(hasLRA);
        //检测系统是否支持线性马达震动，同时用户启用了触感反馈，才通过反射调用震动
        if (mVibrator != null && hasLRAResult && Settings.System.getInt(getContext().getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0) {
            Class<?> vibratorClazz = mVibrator.getClass();
            try {
                Method vibrateMethod = vibratorClazz.getDeclaredMethod("vibratorPro", int.class, long.class, int.class);
                if (vibrateMethod != null) {
                    vibrateMethod.invoke(mVibrator, 113, -1, -1);
                }
            } catch (Exception e) {
                VLogUtils.d(TAG, "trigger vibrate error");
            }
        }
    }

    protected boolean strengthRoundEnable = true;

    private final Path mPath = new Path();

    protected void updateEffectColor() {
    }

    /**
     * 修改画笔颜色
     *
     * @param progressColor 进度颜色
     * @param bgColor       背景颜色
     */
    protected void updatePaintColor(int progressColor, int bgColor) {
        // Sets the progress paint and records the colour as the ambient effect colour before
        // updateEffectColor runs, so overrides see the new colour; the background paint is set on
        // its own.
        if (mPaint != null) {
            mPaint.setColor(progressColor);
            mAmbientLightEffectColor = progressColor;
            updateEffectColor();
        }

        if (mBgPaint != null) {
            mBgPaint.setColor(bgColor);
        }

    }


    /**
     * Reads three boolean flags, each defaulting to true, and recycles the TypedArray before
     * returning.
     */
    protected void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray aa = context.obtainStyledAttributes(attrs, R.styleable.SeekBar, defStyleAttr, defStyleRes);
        isCompatible = aa.getBoolean(R.styleable.SeekBar_isCompatible, true);
        isProgressInThumbCenter = aa.getBoolean(R.styleable.SeekBar_isProgressInThumbCenter, true);
        isAllowStretch = aa.getBoolean(R.styleable.SeekBar_isAllowStretch, true);
        aa.recycle();
    }

    /**
     * 初始化seekbar属性
     */
    protected abstract void initVSeekbar();

    protected abstract boolean isShowProgress();

    /**
     * 初始化 toast view
     */
    protected void initToastView() {

    }

    /**
     * Integer.MIN_VALUE makes changeThumbColor substitute the resource inner colour.
     */
    protected void changeThumbColor(@ColorInt int thumbColor) {
        changeThumbColor(thumbColor, Integer.MIN_VALUE);
    }

    /**
     * Builds or tints the thumb for thumbColor. A user thumb is tinted with SRC_IN and reused, and
     * a global theme thumb wins outside overseas builds. Otherwise the origin, scaled and
     * mid-scaled thumbs are rebuilt, and the stretch thumb replaces the origin thumb whenever the
     * stretch animator is allowed. scaleDrawable and scaleMinDrawable are the options
     * changeThumbRes switches between.
     */
    protected void changeThumbColor(@ColorInt int thumbColor, @ColorInt int thumbInnerColor) {
        mThumbAmbientLightEffectColor = thumbColor;
        // The inner colour is kept only when given and the thumb colour or thumb was set by the
        // caller; -1 from a caller passes through unchanged as a colour.
        if (thumbInnerColor == Integer.MIN_VALUE || (!isSetThumbColor && !isThumbFromUser)) {
            thumbInnerColor = VResUtils.getColor(mContext, R.color.torviria_seekbar_thumb_color_rom13_5);
        }

        VLogUtils.d(TAG, " changeThumbColor isApplyGlobalTheme :" + isApplyGlobalTheme + " isOverSeas:" + SeekbarDrawableUtils.overSeas
                + " VSeekbarUtil.isOverseasVos6(mContext):" + SeekbarDrawableUtils.isRomAbove5(mContext)
                + " isCompatible:" + isCompatible);
        if (SeekbarDrawableUtils.overSeas) {
            if (isThumbFromUser && mUserThumb != null) {
                mUserThumb.setColorFilter(thumbColor, PorterDuff.Mode.SRC_IN);
                setThumbInternal(mUserThumb);
                return;
            }
            mOriginThumb = SeekbarDrawableUtils.createAdaptiveThumb(mContext, thumbColor, thumbInnerColor, isCompatible);
            // On overseas builds, the scaled thumbs are rebuilt unless the compatible pre-Rom5
            // case holds, in which case the earlier ones stay.
            if (!isCompatible || !SeekbarDrawableUtils.overSeas || SeekbarDrawableUtils.isRomAbove5(mContext)) {
                scaleDrawable = SeekbarDrawableUtils.createScaleThumb(mContext, thumbColor, thumbInnerColor);
                scaleMinDrawable = SeekbarDrawableUtils.createMidScaleThumb(mContext, thumbColor, thumbInnerColor);
            }
            // A true result means the stretch thumb is now active, and the origin thumb must not
            // be set over it.
            if (setAllowStretchThumbDrawable(thumbColor, thumbInnerColor)) {
                return;
            }
            if (mOriginThumb != null) {
                setThumbInternal(mOriginThumb);
            }
        } else {
            if (isThumbFromUser && mUserThumb != null) {
                mUserThumb.setColorFilter(thumbColor, PorterDuff.Mode.SRC_IN);
                setThumbInternal(mUserThumb);
                return;
            }
            if (isApplyGlobalTheme && mGlobalThemeDrawable != null) {
                setThumbInternal(mGlobalThemeDrawable);
                return;
            }
            mOriginThumb = SeekbarDrawableUtils.createNormalThumb(mContext, thumbColor, thumbInnerColor);
            scaleDrawable = SeekbarDrawableUtils.createScaleThumb(mContext, thumbColor, thumbInnerColor);
            scaleMinDrawable = SeekbarDrawableUtils.createMidScaleThumb(mContext, thumbColor, thumbInnerColor);
            if (setAllowStretchThumbDrawable(thumbColor, thumbInnerColor)) {
                return;
            }
            setThumbInternal(mOriginThumb);
        }

    }

    /**
     * Returns true when the stretch animator is allowed and a stretch thumb received the colours.
     * An active stretch thumb is recoloured in place; otherwise mStretchSeekbarThumbDrawable is
     * installed, created first if needed. The outer radius is half the current thumb height, and
     * the inner radius comes from getThumbInnerRadius.
     */
    protected boolean setAllowStretchThumbDrawable(@ColorInt int thumbColor, @ColorInt int thumbInnerColor) {
        if (isAllowStretchAnimator()) {
            float radius = mCurrentThumbHeight / 2f;
            if (mThumb instanceof SeekbarThumbDrawable) {
                SeekbarThumbDrawable thumbDrawable = (SeekbarThumbDrawable) mThumb;
                thumbDrawable.setColorsAndRadii(thumbColor, thumbInnerColor, radius, getThumbInnerRadius());
                return true;
            } else if (mStretchSeekbarThumbDrawable != null) {
                mStretchSeekbarThumbDrawable.setColorsAndRadii(thumbColor, thumbInnerColor, radius, getThumbInnerRadius());
                setThumbInternal(mStretchSeekbarThumbDrawable);
                return true;
            } else {
                initStretchThumbDrawable();
                if (mStretchSeekbarThumbDrawable == null) {
                    return false;
                }
                mStretchSeekbarThumbDrawable.setColorsAndRadii(thumbColor, thumbInnerColor, radius, getThumbInnerRadius());
                setThumbInternal(mStretchSeekbarThumbDrawable);
                return true;
            }
        }
        return false;
    }

    /**
     * 设置进度条颜色
     *
     * @param progressBgColor 进度条背景色
     * @param progressColor   进度条颜色
     * @param secondProgressColor 第二进度颜色
     */
    public void setProgressColor(@ColorInt int progressBgColor, @ColorInt int progressColor, @ColorInt int secondProgressColor) {
        // Paint colours are updated first even for the all-unset call. All three colours at
        // Integer.MIN_VALUE mean nothing was passed, so only the global theme drawable is restored
        // if present. Any other value stores the colours, clears the user-drawable flag and
        // rebuilds the layer.
        updatePaintColor(progressColor, progressBgColor);
        if (progressBgColor == Integer.MIN_VALUE && progressColor == Integer.MIN_VALUE && secondProgressColor == Integer.MIN_VALUE) {
            //相当于没传，用全局的
            if (isApplyGlobalTheme && mGlobalThemeProgressDrawable != null) {
                setProgressDrawableInternal(mGlobalThemeProgressDrawable);
            }
        } else {
            isProgressDrawableFromUser = false;
            isSetProgressColor = true;
            mProgressBgColor = progressBgColor;
            mProgressColor = progressColor;
            mSecondaryProgressColor = secondProgressColor;
            updatePaintColor(mProgressColor, mProgressBgColor);
            // Overseas builds keep the layer in mOriginDrawable so restoreOriginProgressDrawable
            // can return to it; other builds set it without storing it.
            if (SeekbarDrawableUtils.overSeas) {
                mOriginDrawable = SeekbarDrawableUtils.createSeekbarLayerWithWidth(mContext, progressBgColor, progressColor, secondProgressColor, minHeight, needRadius);
                setProgressDrawableInternal(mOriginDrawable);
            } else {
                setProgressDrawableInternal(SeekbarDrawableUtils.createSeekbarLayerDrawable(mContext, progressBgColor, progressColor, secondProgressColor, minHeight, mEnableBackgroundCorner, mUseDisableAlpha));
            }
            updateThumbAndTrackPos(getWidth(), getHeight());
        }
    }

    /**
     * Records the colours so later theme refreshes reapply them instead of theme colours, clears
     * the user thumb flag, and rebuilds the thumb.
     */
    public void setThumbColor(@ColorInt int thumbColor, @ColorInt int disableColor, @ColorInt int thumbInnerColor) {
        isThumbFromUser = false;
        isSetThumbColor = true;
        mUserThumbColor = thumbColor;
        mEnableColor = thumbColor;
        mDisableColor = disableColor;
        mUserThumbInnerColor = thumbInnerColor;
        changeThumbColor(thumbColor, thumbInnerColor);
        updateThumbAndTrackPos(getWidth(), getHeight());
    }

    /**
     * -1 is used for both the disable and inner colours.
     */
    public void setThumbColor(@ColorInt int color) {
        setThumbColor(color, -1);
    }

    public void setThumbColor(@ColorInt int color, @ColorInt int disableColor) {
        setThumbColor(color, disableColor, -1);
    }

    /**
     * Hands six callbacks to VThemeIconUtils.setSystemColorOS4 with the follow-system flag; each
     * one routes to a private colour routine here: pre-Rom14, day and night Rom14, dynamic day and
     * night, or defaults.
     */
    protected void setColorFromSystem() {
        // 设置颜色
        VThemeIconUtils.setSystemColorOS4(getContext(), isFollowSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorRom13AndLess(float round) {
                setSeekbarSystemColorRom13AndLess(round);
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] colorArray) {
                setSeekbarSystemColorByDayModeRom14(colorArray);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colorArray) {
                setSeekbarSystemColorNightModeRom14(colorArray);
            }

            @Override
            public void setMyDynamicColor() {
                setDynamicColor();
            }

            @Override
            public void setMyDynamicColorNightMode() {
                setDynamicColorNightMode();
            }

            @Override
            public void setViewDefaultColor() {
                setSeekbarViewDefaultColor();
            }
        });
    }

    /**
     * Uses level 1, the default toast radius, when not following the system fillet or on overseas
     * builds below Rom7; otherwise it uses the system fillet level.
     */
    protected void checkFollowRadius() {
        if (!isFollowRadius || SeekbarDrawableUtils.isOverSeasRomBelow7(mContext)) {
            setToastRadius(1);
        } else {
            setToastRadius(VThemeIconUtils.getSystemFilletLevel());
        }
    }

    private void setSeekbarViewDefaultColor() {
        if (SeekbarDrawableUtils.overSeas) {
            setOutSeekbarViewDefaultColor();
        } else {
            setDeSeekbarViewDefaultColor();
        }
    }

    /**
     * Overseas defaults in priority order: explicit progress colours, a user progress drawable,
     * then the theme main colour, where 0 means no theme colour and leaves the drawable unchanged.
     * Thumb and toast follow the same order before the tick marks are recoloured.
     */
    private void setOutSeekbarViewDefaultColor() {
        int mainColor = VThemeIconUtils.getThemeMainColor(mContext);
        if (isSetProgressColor) {
            updatePaintColor(mProgressColor, mProgressBgColor);
            mOriginDrawable = SeekbarDrawableUtils.createSeekbarLayerWithWidth(mContext, mProgressBgColor, mProgressColor, mSecondaryProgressColor, minHeight, needRadius);
            setProgressDrawableInternal(mOriginDrawable);
        } else if (isProgressDrawableFromUser && mUserProgressDrawable != null) {
            setProgressDrawableInternal(mUserProgressDrawable);
        } else if (mainColor != 0) {
            // bgColor2 is used only in the compatible overseas pre-Rom5 case.
            boolean isVos5 = SeekbarDrawableUtils.overSeas && !SeekbarDrawableUtils.isRomAbove5(mContext) && isCompatible;
            int bgColor = mContext.getResources().getColor(R.color.torviria_seekbar_progress_background_color_vos6_0);
            int bgColor2 = mContext.getResources().getColor(R.color.torviria_seekbar_background_color_vos_5);
            updatePaintColor(mainColor, isVos5 ? bgColor2 : bgColor);
            // With isShowProgress false, the progress and secondary colours are 0, so only the
            // background shows.
            mOriginDrawable = SeekbarDrawableUtils.createSeekbarLayerWithWidth(mContext, isVos5 ? bgColor2 : bgColor, isShowProgress() ? mainColor : 0, isShowProgress() ? mContext.getResources().getColor(R.color.torviria_seekbar_progress_color_vos6_0) : 0, minHeight, needRadius);
            setProgressDrawableInternal(mOriginDrawable);
        }
        if (isSetThumbColor) {
            changeThumbColor(mEnableColor, mUserThumbInnerColor);
        } else if (isThumbFromUser && mUserThumb != null) {
            setThumbInternal(mUserThumb);
        } else if (mainColor != 0) {
            changeThumbColor(mainColor, -1);
        }
        if (isSetToastColor) {
            changeToastColor(mToastBgColor, false);
        } else if (mainColor != 0) {
            changeToastColor(mainColor, false);
        }
        changeTickMarkColor(VResUtils.getColor(mContext, R.color.torviria_seekbar_color_seekbar_tick_mark_vos5_0), VResUtils.getColor(mContext, R.color.torviria_seekbar_color_seekbar_tick_mark_vos5_0));
    }

    /**
     * Non-overseas defaults: explicit colours, user drawable, global theme drawable, then theme
     * main colour. Unlike the overseas path, the toast falls back to a resource colour when the
     * main colour is 0.
     */
    private void setDeSeekbarViewDefaultColor() {
        VLogUtils.d(TAG, "setSeekbarViewDefaultColor:" + isApplyGlobalTheme + ",isSetProgressColor:" + isSetProgressColor + ",isProgressDrawableFromUser:" + isProgressDrawableFromUser
                + ",mUserProgressDrawable:" + mUserProgressDrawable);
        if (isSetProgressColor) {
            setProgressDrawableInternal(SeekbarDrawableUtils.createSeekbarLayerDrawable(this.mContext, mProgressBgColor, mProgressColor, mSecondaryProgressColor, minHeight, mEnableBackgroundCorner, mUseDisableAlpha));
        } else if (isProgressDrawableFromUser && mUserProgressDrawable != null) {
            setProgressDrawableInternal(mUserProgressDrawable);
        } else if (isApplyGlobalTheme && mGlobalThemeProgressDrawable != null) {
            setProgressDrawableInternal(mGlobalThemeProgressDrawable);
        } else {
            int mainColor = VThemeIconUtils.getThemeMainColor(mContext);
            if (mainColor != 0) {
                VLogUtils.d(TAG, "setSeekbarViewDefaultColor:mainThemeColor:" + Integer.toHexString(mainColor));
                setProgressDrawableInternal(SeekbarDrawableUtils.createSeekbarLayerDrawable(mContext, mContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5), isShowProgress() ? mainColor : 0,
                        isShowProgress() ? VResUtils.getColor(mContext, R.color.torviria_seekbar_progress_horizontal_second_color_rom13_5) : 0, minHeight, mEnableBackgroundCorner, mUseDisableAlpha));
                updatePaintColor(mainColor, mContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5));
            }
        }
        if (isSetThumbColor) {
            changeThumbColor(mEnableColor, mUserThumbInnerColor);
        } else if (isThumbFromUser && mUserThumb != null) {
            setThumbInternal(mUserThumb);
        } else {
            int mainColor = VThemeIconUtils.getThemeMainColor(mContext);
            if (mainColor != 0) {
                changeThumbColor(mainColor);
            }
        }
        if (isSetToastColor) {
            changeToastColor(mToastBgColor, false);
        } else {
            int mainColor = VThemeIconUtils.getThemeMainColor(mContext);
            changeToastColor(mainColor == 0 ? mContext.getResources().getColor(R.color.torviria_vseekbar_toast_color_rom14_0) : mainColor, false);
        }
        // The first tick colour is read through the original context and the second through
        // mContext, which can differ under a global theme.
        changeTickMarkColor(VResUtils.getColor(mOriginalContext, R.color.torviria_seekbar_color_seekbar_tick_mark_rom13_5), VResUtils.getColor(mContext, R.color.torviria_seekbar_color_seekbar_tick_mark_rom13_5));
    }

    /**
     * Pure white from the system primary colour is treated as no usable colour and leaves
     * everything unchanged.
     */
    private void setSeekbarSystemColorRom13AndLess(float round) {
        int mainColor = VThemeIconUtils.getSystemPrimaryColor();
        if (mainColor == Color.WHITE) return;
        changeThumbColor(mainColor);
        changeProgressColor(mContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5), mainColor);
        changeToastColor(mainColor, false);
    }

    /**
     * Entry 2 of colorArray colours the thumb, progress and toast unless the caller set thumb or
     * progress colours; entry 9 colours a new tick mark sized by seekbar_gear_width.
     */
    private void setSeekbarSystemColorByDayModeRom14(int[] colorArray) {
        VLogUtils.d(TAG, "setSeekbarSystemColorByDayModeRom14");
        // thumb颜色
        if (isSetThumbColor) {
            changeThumbColor(mEnableColor, mUserThumbInnerColor);
        } else {
            changeThumbColor(colorArray[2]);
        }
        // 进度条颜色
        if (isSetProgressColor) {
            changeProgressColor(mProgressBgColor, mProgressColor);
        } else {
            changeProgressColor(mContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5), colorArray[2]);
        }
        // toast颜色
        changeToastColor(colorArray[2], false);

        int tick_mark_size = getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width);
        mTickMark = SeekbarDrawableUtils.createGradientDrawable(tick_mark_size, tick_mark_size, colorArray[9], false, 0);
        setTickMark(mTickMark);
    }

    private void setSeekbarSystemColorNightModeRom14(int[] colorArray) {
        VLogUtils.d(TAG, "setSeekbarSystemColorNightModeRom14");
        // Night mode lightens entry 2 with overlayColorWhite before use, and the toast text
        // follows isBlackSystemColor.
        int accentColor = VThemeIconUtils.overlayColorWhite(colorArray[2]);
        // thumb颜色
        if (isSetThumbColor) {
            changeThumbColor(mEnableColor, mUserThumbInnerColor);
        } else {
            changeThumbColor(accentColor);
        }

        // 进度条颜色
        if (isSetProgressColor) {
            changeProgressColor(mProgressBgColor, mProgressColor);
        } else {
            changeProgressColor(mContext.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5), accentColor);
        }

        // toast颜色
        boolean isNightMode = VThemeIconUtils.isBlackSystemColor(colorArray);
        changeToastColor(accentColor, isNightMode);

        int tick_mark_size = getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width);
        mTickMark = SeekbarDrawableUtils.createGradientDrawable(tick_mark_size, tick_mark_size, colorArray[9], false, 0);
        setTickMark(mTickMark);
    }

    /**
     * On compatible pre-Rom5 builds only the thumb and progress colours change, keeping the stored
     * mProgressBgColor. Otherwise, palette entries are picked for day or night, and caller-set
     * thumb and progress colours are still respected.
     */
    private void setDynamicColor() {
        VLogUtils.d(TAG, " setDynamicColor");
        if (!SeekbarDrawableUtils.isRomAbove5(mContext) && isCompatible) {
            // tint 颜色
            int thumbColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
            changeProgressColor(mProgressBgColor, thumbColor);
            changeThumbColor(thumbColor, -1);
        } else {
            // tint 颜色
            int defaultThumbColor = VThemeIconUtils.MY_INDEX_40;
            int defaultProgressBgColor = VThemeIconUtils.MY_INDEX_10;
            if (VThemeIconUtils.isNightMode(mContext)) {
                defaultThumbColor = VThemeIconUtils.MY_INDEX_80;
                defaultProgressBgColor = VThemeIconUtils.MY_INDEX_90;
            }
            int thumbColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, defaultThumbColor);
            int progressBgColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, defaultProgressBgColor);
            int toastContentColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_100);
            int gearColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
            int gearBgColor = VViewUtils.colorPlusAlpha(gearColor, 0.25f);
            // 进度条颜色
            if (isSetProgressColor) {
                changeProgressColor(mProgressBgColor, mProgressColor);
            } else {
                changeProgressColor(VViewUtils.colorPlusAlpha(progressBgColor, 0.1f), thumbColor);
            }
            // toast颜色
            changeToastColor(thumbColor, toastContentColor, false);

            // gear颜色
            changeTickMarkColor(gearBgColor, gearColor);

            // thumb颜色
            if (isSetThumbColor) {
                changeThumbColor(mEnableColor, mUserThumbInnerColor);
            } else {
                changeThumbColor(thumbColor);
            }
        }
    }

    /**
     * Night counterpart of setDynamicColor with fixed night palette entries; the second tick
     * colour is a primary tone at 40% alpha.
     */
    private void setDynamicColorNightMode() {
        VLogUtils.d(TAG, " setDynamicColorNightMode");
        if (!SeekbarDrawableUtils.isRomAbove5(mContext) && isCompatible) {
            // tint 颜色
            int thumbColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
            changeProgressColor(mProgressBgColor, thumbColor);
            changeThumbColor(thumbColor, -1);
        } else {
            // tint 颜色
            int thumbColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
            int progressBgColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
            int toastContentColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_20);
            int gearColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
            int gearBgColor = VViewUtils.colorPlusAlpha(gearColor, 0.35f);

            // 进度条颜色
            if (isSetProgressColor) {
                changeProgressColor(mProgressBgColor, mProgressColor);
            } else {
                changeProgressColor(VViewUtils.colorPlusAlpha(progressBgColor, 0.2f), thumbColor);
            }


            // toast颜色
            changeToastColor(thumbColor, toastContentColor, false);

            // gear颜色
            int gearDisableColor = VViewUtils.colorPlusAlpha(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_20), 0.4f);
            changeTickMarkColor(gearBgColor, gearDisableColor);

            // thumb颜色
            if (isSetThumbColor) {
                changeThumbColor(mEnableColor, mUserThumbInnerColor);
            } else {
                changeThumbColor(thumbColor);
            }
        }
    }

    /**
     * A start icon both limits accepted touches and raises the maximum stretch on that side; null
     * is ignored and does not clear an earlier view.
     */
    public void setStartStretchView(View startView) {
        if (startView == null) {
            return;
        }
        this.startView = startView;
        isHadStartView = true;
    }

    public void setEndStretchView(View endView) {
        if (endView == null) {
            return;
        }
        this.endView = endView;
        isHadEndView = true;
    }

    /**
     * Animates the track and thumb from their current heights to minHeight and the origin thumb's
     * intrinsic height. A running strengthen animation is cancelled first so only this animation
     * drives the heights. The shrink animator is built once, so its interpolator and duration are
     * fixed at first use.
     */
    protected void doStrengthenThumbAnimator() {
        if (isThumbFromUser) {
            return;
        }

        if (strengthenThumbAnimator != null && strengthenThumbAnimator.isRunning()) {
            strengthenThumbAnimator.cancel();
        }

        if (shrinkThumbAnimator == null) {
            shrinkThumbAnimator = ValueAnimator.ofFloat(0F, 1F);
            shrinkThumbAnimator.setInterpolator(mShrinkPathInterpolator);
            shrinkThumbAnimator.setDuration(shrink_anim_time);
        }
        // Start values are captured before starting, so each frame interpolates from where the bar
        // was when shrinking began.
        mAnimEndHeight = currentHeight;
        mAnimEndThumbHeight = mCurrentThumbHeight;
        // Earlier update listeners are removed before a new one is added, so only one runs on
        // each frame.
        shrinkThumbAnimator.removeAllUpdateListeners();
        shrinkThumbAnimator.start();
        shrinkThumbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                // Example: from 30 toward a minHeight of 12, fraction 0.5 gives a track height of
                // 21.
                currentHeight = (int) (mAnimEndHeight + (minHeight - mAnimEndHeight) * fraction);
                float dx = mAnimEndThumbHeight;
                mCurrentThumbHeight = (int) (dx + fraction * (mOriginThumb.getIntrinsicHeight() - mAnimEndThumbHeight));
                updateThumbAndTrackPos(getWidth(), getHeight());
            }
        });
    }


    /**
     * Rebuilds the mask bitmap after a size change, once the view has width and a track height.
     * Example: maxHeight 12 and minHeight 4 give minSrcHeight 8 and midSrcHeight 10.
     */
    protected void resetSrcBitmap() {

        int drawWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (drawWidth > 0 && currentHeight > 0) {
            minSrcHeight = (maxHeight + minHeight) / 2;
            midSrcHeight = (maxHeight + (maxHeight + minHeight) / 2) / 2;
            if (midSrcHeight > 0) {
                mMidSrcBitmap = makeSrc(drawWidth, midSrcHeight);
            }
        }
    }

    /**
     * Draws a w by h bar with the current progress paint; corners are half the height when
     * strengthRoundEnable is set, square otherwise.
     */
    protected Bitmap makeSrc(int w, int h) {
        if (mPaint == null) {
            return null;
        }
        Bitmap bm = Bitmap.createBitmap(mContext.getResources().getDisplayMetrics(), w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        // 兼容低版本
        VReflectionUtils.setCanvasNightMode(c, 0);
        c.drawRoundRect(0, 0, w, h, strengthRoundEnable ? (h / 2) : 0, strengthRoundEnable ? (h / 2) : 0, mPaint);
        return bm;
    }

    /**
     * Same shape as makeSrc, but stored in mMidSrcBitmap after recycling the previous bitmap, so
     * callers must not use the old bitmap afterwards.
     */
    protected Bitmap makeCircleSrc(int w, int h) {
        if (mPaint == null) {
            return null;
        }
        if (mMidSrcBitmap != null) {
            mMidSrcBitmap.recycle();
        }
        mMidSrcBitmap = Bitmap.createBitmap(mContext.getResources().getDisplayMetrics(), w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(mMidSrcBitmap);
        // 兼容低版本
        VReflectionUtils.setCanvasNightMode(c, 0);
        c.drawRoundRect(0, 0, w, h, strengthRoundEnable ? (h / 2) : 0, strengthRoundEnable ? (h / 2) : 0, mPaint);
        return mMidSrcBitmap;
    }

    /**
     * 改变thumb的尺寸
     */
    protected void changeThumbRes() {
        // With the stretch thumb, only its radii follow the current height. Otherwise, for visible
        // progress and built-in thumbs, the height selects one of three prebuilt thumbs. The
        // choice is assigned to mThumb directly, skipping the callback and layout work in
        // setThumbInternal.
        if (isAllowStretchAnimator() && mThumb instanceof SeekbarThumbDrawable) {
            changeStretchThumbOutInnerSize();
            return;
        }
        if (!isShowProgress()) {
            return;
        }
        if (isThumbFromUser || scaleDrawable == null || mOriginThumb == null || scaleMinDrawable == null || isAllowStretchAnimator() || !this.vigourStyle) {
            return;
        }
        // Bands are a third of the gap between MIN_THUMB_HEIGHT and DEFAULT_MAX. Example: 60 and
        // 30 give div 10; height 55 keeps the origin thumb, 45 the mid thumb, and 40 or less, or
        // above 60, the scaled thumb.
        int div = Math.abs((MIN_THUMB_HEIGHT - DEFAULT_MAX) / 3);
        if (mCurrentThumbHeight <= MIN_THUMB_HEIGHT && mCurrentThumbHeight > MIN_THUMB_HEIGHT - div) {
            mThumb = mOriginThumb;
        } else if (mCurrentThumbHeight <= MIN_THUMB_HEIGHT - div && mCurrentThumbHeight > MIN_THUMB_HEIGHT - div * 2) {
            mThumb = scaleMinDrawable;
        } else {
            mThumb = scaleDrawable;
        }
    }

    /**
     * Rebuilds the progress drawable from two colours, deriving the secondary colour by alpha: 0.3
     * overseas, 0.46 otherwise. A global theme drawable takes priority outside overseas builds.
     */
    protected void changeProgressColor(int progressBgColor, int progressColor) {
        updatePaintColor(progressColor, progressBgColor);
        if (SeekbarDrawableUtils.overSeas) {
            mOriginDrawable = SeekbarDrawableUtils.createSeekbarLayerWithWidth(mContext, progressBgColor, progressColor,
                    SeekbarDrawableUtils.applyAlpha(progressColor, 0.3F), minHeight, needRadius);
            setProgressDrawableInternal(mOriginDrawable);
        } else if (isApplyGlobalTheme && mGlobalThemeProgressDrawable != null) {
            setProgressDrawableInternal(mGlobalThemeProgressDrawable);
        } else {
            mOriginDrawable = SeekbarDrawableUtils.createSeekbarLayerDrawable(mContext, progressBgColor, isShowProgress() ? progressColor : 0,
                    isShowProgress() ? SeekbarDrawableUtils.applyAlpha(progressColor, 0.46F) : 0, minHeight,
                    mEnableBackgroundCorner || needRadius, mUseDisableAlpha);
            setProgressDrawableInternal(mOriginDrawable);
        }
        // The area of mOriginDrawable is invalidated even when the global theme drawable was the
        // one set.
        if (mOriginDrawable != null) {
            invalidate(mOriginDrawable.getBounds());
        }
    }

    /**
     * 关闭父布局对子 view 的裁剪
     */
    private void setClipView() {
        // Turns off clipping on the direct parent only, so content drawn outside this view's
        // bounds can show.
        ViewParent parent = getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup rootView = (ViewGroup) parent;
            rootView.setClipToPadding(false);
            rootView.setClipChildren(false);
        }
    }

    /**
     * Reloads the track heights from resources through mContext on each attach, replacing earlier
     * setMaxHeight or setMinHeight values, and resets currentHeight to the minimum.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mContext == null) {
            return;
        }
        maxHeight = mContext.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_maxHeight);
        minHeight = currentHeight = mContext.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_minHeight);
        updateThumbAndTrackPos(getWidth(), getHeight());
    }

    /**
     * 设置系统级手势的排除区域
     *
     * @param rects 不响应系统级手势的区域
     */
    @Override
    public void setSystemGestureExclusionRects(@NonNull List<Rect> rects) {
        // Stores the list as given and merges it with the thumb rect in
        // updateGestureExclusionRects.
        mUserGestureExclusionRects = rects;
        updateGestureExclusionRects();
    }

    /**
     * Without a thumb, only the caller's rects are passed on. Otherwise the thumb bounds are moved
     * into view coordinates and grown to at least min(view height, mThumbExclusionMaxSize) in each
     * axis. They are listed before the caller's rects. The platform call exists from Android Q, so
     * older versions only update the lists.
     */
    protected void updateGestureExclusionRects() {
        if (mThumb == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                super.setSystemGestureExclusionRects(mUserGestureExclusionRects);
            }
            return;
        }
        mGestureExclusionRects.clear();
        mThumb.copyBounds(mThumbRect);
        mThumbRect.offset(getPaddingStart() - mThumbOffset, getPaddingTop());
        growRectTo(mThumbRect, Math.min(getHeight(), mThumbExclusionMaxSize));
        mGestureExclusionRects.add(mThumbRect);
        mGestureExclusionRects.addAll(mUserGestureExclusionRects);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            super.setSystemGestureExclusionRects(mGestureExclusionRects);
        }
    }

    /**
     * Grows a rect about its centre to at least size in each axis, putting the odd extra pixel on
     * the top or left. Example: height 20 and size 49 give dy 29, so the top moves up 15 and the
     * bottom down 14.
     */
    public void growRectTo(Rect rect, int size) {
        int dy = size - rect.height();
        if (dy > 0) {
            rect.top -= (dy + 1) / 2;
            rect.bottom += dy / 2;
        }
        int dx = size - rect.width();
        if (dx > 0) {
            rect.left -= (dx + 1) / 2;
            rect.right += dx / 2;
        }
    }

    /**
     * A size change repositions the thumb and rebuilds the mask bitmap for the new width.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateThumbAndTrackPos(w, h);
        resetSrcBitmap();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Drops the cached background layer so changeProgressBgHeight finds the drawable rebuilt
        // by setColorFromSystem.
        bgLayerDrawable = null;
        setColorFromSystem();
        updateThumbAndTrackPos(getWidth(), getHeight());
    }

    protected synchronized int getProgressInternal() {
        return super.getProgress();
    }

    /**
     * Because isSupportShowEffectColor returns true in this class, the effect path is taken; the
     * masked path needs both an override returning false and isUseOldDrawStyle.
     */
    protected void drawCircleRect(Canvas canvas) {
        if (mPaint == null) {
            return;
        }
        if (isSupportShowEffectColor() || !isUseOldDrawStyle()) {
            drawCircleRectOther(canvas);
        } else {
            drawCircleRectGlobalThemeOrCustom(canvas);
        }
    }

    /**
     * Draws the background bar extended by both stretch distances. Then, if progress is shown, it
     * draws a foreground bar from the start stretch to the scaled progress plus the end stretch.
     */
    protected void drawCircleRectOther(Canvas canvas) {
        if (mPaint == null) {
            return;
        }
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        int drawWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // 画当前进度条长度背景
        int saveCount = canvas.save();
        // Radius is half the current height, giving pill ends, unless strengthRoundEnable is off.
        float radius = strengthRoundEnable ? (currentProgressBgHeight / 2f) : 0;
        int top = (getHeight() - currentProgressBgHeight) / 2;
        canvas.translate(getPaddingStart(), top);
        canvas.drawRoundRect(-currentStartStretchDistance, 0, drawWidth + currentEndStretchDistance, currentProgressBgHeight, radius, radius, mBgPaint);

        canvas.restoreToCount(saveCount);

        if (!isShowProgress()) {
            return;
        }
        // 画当前的进度条长度前景
        radius = strengthRoundEnable ? (currentHeight / 2f) : 0;
        float progressTop = (getHeight() - currentHeight) / 2f;
        saveCount = canvas.save();
        canvas.translate(getPaddingStart(), progressTop);
        // Example: a 600 px track at half progress with 10 px of end stretch gives a right edge of
        // 310.
        float progressRight = drawWidth * getScale() + currentEndStretchDistance;
        // Progress no longer than half the current thumb height is not drawn.
        if (progressRight > mCurrentThumbHeight / 2f) {
            mPath.reset();
            mRoundRectF.set(-currentStartStretchDistance, 0, progressRight, currentHeight);
            setRoundCornerRadii(radius, radius);
            mPath.addRoundRect(mRoundRectF, mCornerRadii, Path.Direction.CW);

            canvas.drawPath(mPath, mPaint);
        }
        canvas.restoreToCount(saveCount);
    }

    // 只有左侧两个角为圆角
    private void setRoundCornerRadii(float topLeft, float bottomLeft) {
        // Indices 0 and 1 are the top-left x and y radii and 6 and 7 the bottom-left; the right
        // side stays square.
        mCornerRadii[0] = topLeft;
        mCornerRadii[1] = topLeft;
        mCornerRadii[2] = 0f;
        mCornerRadii[3] = 0f;
        mCornerRadii[4] = 0f;
        mCornerRadii[5] = 0f;
        mCornerRadii[6] = bottomLeft;
        mCornerRadii[7] = bottomLeft;
    }


    /**
     * Masked drawing: builds a bar bitmap as wide as the track plus a thumb allowance and stretch,
     * and draws it with DST_IN so existing pixels survive only where the bar is opaque. It is
     * skipped while the track is at or below its minimum height.
     */
    protected void drawCircleRectGlobalThemeOrCustom(Canvas canvas) {
        int drawWidth = getWidth() - getPaddingLeft() - getPaddingRight() + (isAllowStretchAnimator() ? mCurrentThumbHeight / 2 : mThumbOffset) + getStretchWidth();
        if (minHeight <= 0 || currentHeight <= minHeight || drawWidth <= 0) {
            return;
        }
        mMidSrcBitmap = makeCircleSrc(drawWidth, currentHeight);
        if (mMidSrcBitmap == null) {
            return;
        }

        int top = (getHeight() - currentHeight) / 2;
        Drawable currDrawableCompat = getCurrentDrawableCompat();
        if (currDrawableCompat != null) {
            top = currDrawableCompat.getBounds().top;
        }
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        // The reset clears the colour that updatePaintColor set; DST_IN uses only the source
        // alpha.
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Mirrored RTL drawing shifts the bitmap left by the same allowance added to its width:
        // stretch width plus half the thumb, or mThumbOffset.
        if (isLayoutRtl() && mMirrorForRtl) {
            canvas.drawBitmap(mMidSrcBitmap, getPaddingStart() - (isAllowStretchAnimator() ? getStretchWidth() + mCurrentThumbHeight / 2 : mThumbOffset), top, mPaint);
        } else {
            canvas.drawBitmap(mMidSrcBitmap, getPaddingLeft(), top, mPaint);
        }
        mPaint.setXfermode(null);
    }

    /**
     * Thumb bounds are relative to the padded track. When progress is measured at the thumb
     * centre, the canvas is shifted back by half the thumb so the centre sits on the progress
     * point. A current height of 0 falls back to half the intrinsic width.
     */
    protected void drawThumb(Canvas canvas) {
        if (mThumb != null) {
            int saveCount = canvas.save();
            float halfThumb = mCurrentThumbHeight / 2f;
            float thumbRadius = halfThumb == 0 ? mThumb.getIntrinsicWidth() / 2 : halfThumb;
            float offsetX = isProgressInThumbCenter ? thumbRadius : 0;
            canvas.translate(getPaddingStart() - offsetX, getPaddingTop());
            mThumb.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * getCurrentDrawable exists from Android Q; before that the progress drawable's current state
     * drawable is used.
     */
    protected Drawable getCurrentDrawableCompat() {
        Drawable drawable = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable = getCurrentDrawable();
        } else {
            if (getProgressDrawable() != null) {
                drawable = getProgressDrawable().getCurrent();
            } else {
                drawable = getProgressDrawable();
            }
        }
        return drawable;
    }

    protected void setProgressCompat(int progress, boolean fromUser) {
        setProgress(progress, fromUser);
    }

    @Deprecated
    public void enableFollowSystemColor(boolean enable) {
        setFollowSystemColor(enable);
    }

    /**
     * Repeated calls with the same value are ignored; a change reruns the whole colour setup.
     */
    public void setFollowSystemColor(boolean enable) {
        VLogUtils.d(TAG, "setFollowSystemColor enable:" + enable);
        if (isFollowSystemColor == enable) {
            return;
        }
        isFollowSystemColor = enable;
        setColorFromSystem();
    }

    public void setFollowRadius(boolean enable) {
        isFollowRadius = enable;
        checkFollowRadius();
    }

    public void setVigourStyle(boolean enable) {
        vigourStyle = enable;
    }

    /**
     * Before Android Q these width helpers return the view width, and the height helpers below
     * return fixed 4 dp and 2 dp.
     */
    protected int getMaxWidthCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getMaxWidth();
        }
        return getWidth();
    }

    protected int getMinWidthCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getMinWidth();
        }
        return getWidth();
    }

    protected int getMaxHeightCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getMaxHeight();
        }
        return VResUtils.dp2Px(4);
    }

    protected int getMinHeightCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getMinHeight();
        }
        return VResUtils.dp2Px(2);
    }

    /**
     * A disabled bar fades to 30% alpha unless mUseDisableAlpha is off. If a touch is in progress,
     * 100 ms later disabling runs the stretch shrink and enabling repositions thumb and track.
     */
    @Override
    public void setEnabled(final boolean enabled) {
        if (enabled || !mUseDisableAlpha) {
            setAlpha(1f);
        } else {
            setAlpha(0.3f);
        }
        super.setEnabled(enabled);
        if (mIsTouching) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!enabled) {
                        startStretchShrinkAnim();
                    } else {
                        updateThumbAndTrackPos(getWidth(), getHeight());
                    }
                }
            }, 100);
        }
    }

    /**
     * Clears startStrengthenAnim, then springs back when a stretch is active and allowed, and
     * shrinks otherwise.
     */
    protected void startStretchShrinkAnim() {
        startStrengthenAnim = false;
        if (isAllowStretchAnimator() && isAtStretching) {
            startReboundAnimator();
        } else {
            startShrinkAnim();
        }
    }

    /**
     * On overseas builds, shrinking runs only on Rom5 or later or with isCompatible off; elsewhere
     * a global theme thumb skips it.
     */
    protected void startShrinkAnim() {
        //海外非 vos6 或全局主题下，不执行收缩动画
        if (SeekbarDrawableUtils.overSeas) {
            if (!isOverSeas6()) {
                return;
            }
        } else if (isApplyGlobalTheme && mGlobalThemeDrawable != null) {
            return;
        }
        doStrengthenThumbAnimator();
    }

    protected boolean startStrengthenAnim = false;
    protected long shrink_anim_time = 200L;

    protected boolean isOverSeas6() {
        return SeekbarDrawableUtils.isRomAbove5(mContext) || !isCompatible;
    }

    /**
     * Checks the popup window first; with a root or anchor container, the toast view's visibility
     * decides.
     */
    protected boolean isShow() {
        return (mToastWindow != null && mToastWindow.isShowing()) || ((mToastRootView != null || mCustomAnchor != null) && mToastView.getVisibility() == View.VISIBLE);
    }

    protected boolean isToastRootView() {
        return (mToastRootView != null || mCustomAnchor != null);
    }

    /**
     * seekbar 支持拉伸动画
     */
    protected boolean isAllowStretch = true;
    protected boolean isAtStretching = false; //是否正在拉伸
    /**
     * 弹簧回弹动画中
     */
    protected boolean isRunningReboundAnim = false;
    protected boolean vigourStyle = true;

    /**
     * Returns 0.93 while stretching at the start side in either layout direction, and 1 otherwise.
     */
    protected float getDistanceRate() {
        float rate = 1.00f;
        if (isAtStretching && ((isLayoutRtl() && isAtStretchingStart) || (!isLayoutRtl() && isAtStretchingStart))) {
            rate = 0.93f;
        }
        return rate;
    }

    protected int currentStartStretchDistance = 0;
    protected int currentEndStretchDistance = 0;
    /**
     * In RTL the start and end arguments swap sides. Each distance is capped by
     * getCurrentMaxStretchDistance, which is 0 unless stretching, so calls outside a stretch reset
     * both to 0.
     */
    protected void setStartEndStretchWidth(int start, int end) {
        currentStartStretchDistance = Math.min(isLayoutRtl() ? end : start, getCurrentMaxStretchDistance());
        currentEndStretchDistance = Math.min(isLayoutRtl() ? start : end, getCurrentMaxStretchDistance());
        //前后端图标跟随拉伸同步平移
        if (isAtStretchingStart && startView != null) {
            startView.setTranslationX((isLayoutRtl() ? currentStartStretchDistance : -currentStartStretchDistance) * 0.55f);
        } else if (endView != null) {
            endView.setTranslationX((isLayoutRtl() ? -currentEndStretchDistance : currentEndStretchDistance) * 0.55f);
        }
        updateThumbAndTrackPos(getWidth(), getHeight());
    }

    private final float SEEKBAR_ICON_STRETCH_RATE = 0.55f;

    /**
     * Total extra track length; 0 whenever the stretch animator is not allowed, even if distances
     * remain set.
     */
    protected int getStretchWidth() {
        if (!isAllowStretchAnimator()) {
            return 0;
        }
        return currentEndStretchDistance + currentStartStretchDistance;
    }

    /**
     * 获取阻尼距离
     * @param distance 正常距离，越归越远
     */
    protected int getDampingDistance(int distance) {
        // Damps a raw finger distance so the result rises quickly, then levels off toward
        // maxStretchD, and is capped by getMaxStretchDistance. Example with maxStretchD 100, no
        // current stretch and rate 0.08: distance 500 gives 1 − 100^−0.4 ≈ 0.84, so 84 before the
        // cap.
        if(!isAllowStretchAnimator()) {
            return 0;
        }
        int maxStretchD = getCurrentMaxStretchDistance() + SeekbarDrawableUtils.touchSize48Dp;
        //对越拉距离越小
        mStretchRate = MAX_STRETCH_RATE + (getStretchWidth() / (float) maxStretchD) * (MIN_STRETCH_RATE - MAX_STRETCH_RATE);
        double durationRate = 1.0 - Math.pow(100.0, -Math.max(0f, distance * mStretchRate) / maxStretchD);
        return Math.min((int) (maxStretchD * durationRate), getMaxStretchDistance());
    }

    protected int getCurrentMaxStretchDistance() {
        if (!isAtStretching) {
            return 0;
        }
        if (isAtStretchingStart) {
            return isHadStartView ? MAX_STRETCHING_DISTANCE : MAX_STRETCHING_DISTANCE_NO_ICON;
        }
        return isHadEndView ? MAX_STRETCHING_DISTANCE : MAX_STRETCHING_DISTANCE_NO_ICON;
    }

    /**
     * 获取最大拉伸距离
     */
    private int getMaxStretchDistance() {
        // Gives the same result as getCurrentMaxStretchDistance.
        return !isAtStretching ? 0 : isAtStretchingStart ? (isHadStartView ? MAX_STRETCHING_DISTANCE : MAX_STRETCHING_DISTANCE_NO_ICON) : (isHadEndView ? MAX_STRETCHING_DISTANCE : MAX_STRETCHING_DISTANCE_NO_ICON);
    }

    //---------------------拉伸动画部分数据↓
    private View startView, endView;
    protected boolean isHadStartView = false, isHadEndView = false; //是否有前后端图标

    protected int MAX_STRETCHING_DISTANCE;
    protected int MAX_STRETCHING_DISTANCE_NO_ICON;
    //动画期间，根据不同高度，计算不同的拉伸系数
    private final float MAX_STRETCH_RATE = SeekbarDrawableUtils.overSeas ? 0.07f : 0.08f, MIN_STRETCH_RATE = SeekbarDrawableUtils.overSeas ? 0.02f : 0.03f;
    protected float mStretchRate = MAX_STRETCH_RATE;

    /**
     * Screen-space x of the track start and end from initSeekbarBound, compared against raw touch
     * x.
     */
    protected float minProgressX, maxProgressX;

    protected long stretchDownTime = 0L; //上次touchDown的时间戳

    protected float stretchDownX; //上次touchDown的坐标

    protected float stretchProgressX;

    protected boolean isRecodeLastDownX = false; //是否记录最新一次的down坐标

    protected boolean isFirstTouch = true; //是否第一次拖动触发

    protected final int STRETCH_MAX, STRETCH_MIN, MAX_STRETCH_HEIGHT_RIGHT_DIFF, MAX_STRETCH_HEIGHT_LEFT_DIFF;

    /**
     * -1 until a stretch or rebound captures the heights to interpolate from.
     */
    protected int animationEndTrackHeight = -1, animationEndThumbHeight = -1; // 动画结束后的进度条高度

    protected int stretchDistance = 0;

    /**
     * 是否正在执行顿挫动画结束动画
     */
    protected boolean mStickAnimating = false;

    //实时获取touchX左右坐标(拖动中)并改变追踪指标
    protected void trackStretchEvent(MotionEvent event) {
        // For each move event, decides whether the finger is past an end where progress already
        // sits, then measures the raw stretch distance. It damps that distance and updates the
        // sizes. A stretchDownX of 0 means no recorded down point, so the track end itself becomes
        // the threshold.
        if (!isAllowStretchAnimator() || event == null || mStickAnimating) {
            return;
        }
        //设置当前拖拽区域的 min/max Progress的位置
        initStretchDownX(event);
        stretchProgressX = event.getRawX();
        // End-side example: at max with stretchDownX 0, maxProgressX 900 and raw x 950, the
        // distance is 50 before damping.
        if ((isToEndStretch() && stretchProgressX > (stretchDownX == 0 ? maxProgressX : stretchDownX))) {
            isAtStretching = true;
            isAtStretchingStart = isLayoutRtl();
            // With a recorded down x, the distance counts from there, and moving back before it
            // gives 0.
            if (stretchDownX != 0) {
                stretchDistance = (int) Math.abs(stretchDownX - stretchProgressX);
                if (stretchDownX >= stretchProgressX) {
                    stretchDistance = 0;
                }
            } else {
                //点在thumb上，并滑在最大进度上，立即产生拉伸距离
                stretchDistance = (int) Math.abs(maxProgressX - stretchProgressX);
            }
            setStartEndStretchWidth(0, getDampingDistance(stretchDistance));
        } else if ((isToStartStretch() && stretchProgressX < (stretchDownX == 0 ? minProgressX : stretchDownX))) {
            isAtStretching = true;
            isAtStretchingStart = !isLayoutRtl();
            if (stretchDownX != 0) {
                stretchDistance = (int) Math.abs(stretchDownX - stretchProgressX);
                if (stretchDownX <= stretchProgressX) {
                    stretchDistance = 0;
                }
            } else {
                stretchDistance = (int) Math.abs(minProgressX - stretchProgressX);
            }
            setStartEndStretchWidth(getDampingDistance(stretchDistance), 0);
        } else {
            isAtStretching = false;
            stretchDistance = 0;
            if (getProgress() > getMinCompat() && getProgress() < getMax()) {
                isRecodeLastDownX = true;
                initStretchDownX(event);
            }
            setStartEndStretchWidth(stretchDistance, stretchDistance);
        }
        //实时改变thumb和track大小
        stretchTrackAnimator(event);
    }

    //拉长状态，快速切换变短状态拦截（向相反方向拉扯）
    protected void fastStretchInterceptAnimator() {
        // Cancels a running spring. An interrupted strengthen animation during a stretch captures
        // the current heights as the new start while isFirstTouch holds. Outside a stretch they
        // are captured on every call.
        if (dynamicAnimationWrapper != null && dynamicAnimationWrapper.isRunning()) {
            dynamicAnimationWrapper.cancel();
        }
        if (isAtStretching && strengthenThumbAnimator != null && strengthenThumbAnimator.isRunning()) {
            strengthenThumbAnimator.cancel();
            if (isFirstTouch) {
                animationEndTrackHeight = currentHeight;
                animationEndThumbHeight = mCurrentThumbHeight;
                isFirstTouch = false;
            }
        }
        if (!isAtStretching) {
            animationEndTrackHeight = currentHeight;
            animationEndThumbHeight = mCurrentThumbHeight;
        }
    }

    protected void stretchTrackAnimator(MotionEvent event) {
        if (!isAllowStretchAnimator() || event == null) {
            return;
        }
        fastStretchInterceptAnimator();

        //0：拉伸末端；1：拉伸起始端；-1：未拉伸
        int stretchTrackStatus = isAtStretching ? (isAtStretchingStart ? 1 : 0) : -1;

        //获取一个动画更新比率用于动态计算高度
        float animatedValue = 0f;
        // animatedValue is the fraction of the side's maximum already stretched, 0 when no maximum
        // applies. Example: 30 px of 60 gives 0.5.
        int maxStretchDistance = getMaxStretchDistance();
        if (maxStretchDistance != 0) {
            animatedValue = getStretchWidth() / (maxStretchDistance + 0f);
        }
        // Start-side stretch keeps the track at DEFAULT_MAX and thickens the background toward
        // STRETCH_MIN. End-side stretch grows track and thumb toward STRETCH_MAX. No stretch
        // resets both to DEFAULT_MAX with the background at DEFAULT_MIN.
        switch (stretchTrackStatus) {
            case 1:
                currentHeight = DEFAULT_MAX;
                currentProgressBgHeight = (int) (DEFAULT_MIN + (STRETCH_MIN - DEFAULT_MIN) * animatedValue);
                // The thumb grows only once a start height has been captured.
                if (animationEndThumbHeight > 0) {
                    mCurrentThumbHeight = (int) (animationEndThumbHeight + animatedValue * (STRETCH_MAX - animationEndThumbHeight));
                }
                changeProgressBgHeight(currentProgressBgHeight);
                break;
            case 0:
                currentHeight = (int) (animationEndTrackHeight + (STRETCH_MAX - animationEndTrackHeight) * animatedValue);
                mCurrentThumbHeight = (int) (animationEndThumbHeight + animatedValue * (STRETCH_MAX - animationEndThumbHeight));
                // An odd track height is rounded up to even but not past DEFAULT_MAX, and the
                // thumb is then raised to at least the track height.
                currentHeight = makeEven(currentHeight, DEFAULT_MAX);
                if (mCurrentThumbHeight <= currentHeight) {
                    mCurrentThumbHeight = currentHeight;
                }
                changeProgressBgHeight(DEFAULT_MIN);
                break;
            default:
                currentHeight = mCurrentThumbHeight = DEFAULT_MAX;
                changeProgressBgHeight(DEFAULT_MIN);
                break;
        }
        updateThumbAndTrackPos(getWidth(), getHeight());
    }

    /**
     * Springs from the current stretch back to none, one rebound at a time. The captured track,
     * thumb and background heights move toward DEFAULT_MIN, MIN_THUMB_HEIGHT and DEFAULT_MIN.
     * Meanwhile the stretch width falls from its start value to 0 as the spring value goes from 0
     * to 1.
     */
    protected void startReboundAnimator() {
        if (!isAtStretching || isRunningReboundAnim) {
            return;
        }
        if (reboundValueHolder == null) {
            reboundValueHolder = new FloatValueHolder();
        }
        reboundValueHolder.setValue(0);
        final int stretchWidth = getStretchWidth();

        animationEndTrackHeight = currentHeight;
        animationEndThumbHeight = mCurrentThumbHeight;
        final int startProgressBgHeight = currentProgressBgHeight;

        // Set before the spring starts, so a second call during the rebound returns early; the end
        // listener clears it along with isAtStretching.
        isRunningReboundAnim = true;
        //弹簧回弹动画
        dynamicAnimationWrapper = ObjectHandleRegistry.obtainHandle(reboundValueHolder)
                .setSpringParams(null, 1.0f, 0.6f, 0f)
                .setValueThreshold(null, 0.01f)
                .setStartVelocity(0.0f)
                .addUpdateListener(null, new DynamicAnimation.OnAnimationUpdateListener() {
                    @Override
                    public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
                        if (!isAtStretching || !isRunningReboundAnim) {
                            return;
                        }
                        // Example: a starting width of 40 at value 0.25 leaves 30 px of stretch.
                        int stretchDistance = (int) (stretchWidth * (1 - value));
                        if (isAtStretchingStart) {
                            changeTrackAnThumbHeight(value, animationEndTrackHeight, DEFAULT_MIN, animationEndThumbHeight, MIN_THUMB_HEIGHT);
                            currentProgressBgHeight = (int) (startProgressBgHeight + value * (DEFAULT_MIN - startProgressBgHeight));
                            changeProgressBgHeight(currentProgressBgHeight);
                            setStartEndStretchWidth(isLayoutRtl() ? 0 : stretchDistance, isLayoutRtl() ? stretchDistance : 0);
                        } else {
                            changeTrackAnThumbHeight(value, animationEndTrackHeight, DEFAULT_MIN, animationEndThumbHeight, MIN_THUMB_HEIGHT);
                            setStartEndStretchWidth(isLayoutRtl() ? stretchDistance : 0, isLayoutRtl() ? 0 : stretchDistance);
                        }
                    }
                }).addEndListener(null, new DynamicAnimation.OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {

                        isRunningReboundAnim = false;
                        isAtStretching = false;
                    }
                });
        if (dynamicAnimationWrapper != null) {
            dynamicAnimationWrapper.start();
        }
    }

    //奇数高度加一变为偶数，且不超过 data
    private int makeEven(int number, int data) {
        // Examples with limit 10: 7 becomes 8, 11 becomes 10, 10 stays 10, and an even 12 stays
        // 12.
        if (number == data) {
            return data;
        }
        if (number % 2 != 0) { //奇数
            number++;
            number = Math.min(number, data);
        }
        return number;
    }

    //根据RTL判断拉伸方向
    private boolean isToStartStretch() {
        // In RTL the start side is on the right, so start stretching pairs with max progress.
        return isLayoutRtl() ? isMaxProgress() : isMinProgress();
    }

    private boolean isToEndStretch() {
        return isLayoutRtl() ? isMinProgress() : isMaxProgress();
    }

    protected float getScale() {
        return getScale(getProgress());
    }

    protected float getScale(float progress) {
        int min = getMinCompat();
        int max = getMax();

        // Fraction of the range, 0 for an empty or inverted range. Example: min 0, max 200 and
        // progress 50 give 0.25.
        float scale = max - min > 0 ? (progress - min) / (max - min) : 0;
        return scale;
    }

    /**
     * Counts as reached at or beyond the bound, using getMax and getMin directly rather than
     * getMinCompat.
     */
    private boolean isMaxProgress() {
        int max = getMax();
        return getProgress() >= max;
    }

    private boolean isMinProgress() {
        int min = getMin();
        return getProgress() <= min;
    }

    protected boolean isAtStretchingStart = false;
    //---------------------拉伸动画部分数据↑

    //---------------------顿挫参数部分
    protected float mMovingX = INVALID_MOVING_X;
    protected final int SEEKBAR_EFFECT_PADDING;
    protected int mAnimEndHeight;
    protected int mAnimEndThumbHeight;
    //---------------------顿挫参数部分

    //---------------------拉伸thumb部分
    private final int START_THUMB_INNER;
    protected final int INCREMENTAL;
    private final int NARROW_THUMB_INNER, ENLARGED_THUMB_INNER;
    protected int thumbInnerRadius;

    protected void changeStretchThumbOutInnerSize() {
        if (isAllowStretchAnimator() && mThumb instanceof SeekbarThumbDrawable) {
            ((SeekbarThumbDrawable) mThumb).setRadii(mCurrentThumbHeight / 2f, getThumbInnerRadius());
        }
    }

    /**
     * Half the interpolated inner size of the stretch thumb. Without visible progress it grows
     * from START_THUMB_INNER toward ENLARGED_THUMB_INNER per INCREMENTAL of extra height,
     * unclamped. With progress it moves from START_THUMB_INNER at MIN_THUMB_HEIGHT to
     * NARROW_THUMB_INNER at DEFAULT_MAX, clamped at 0. Example: START 20, NARROW 10, MIN 60,
     * DEFAULT_MAX 30 and height 45 give ratio 0.5, size 15 and radius 7.5.
     */
    protected float getThumbInnerRadius() {
        float innerRatio;
        int end;
        int offset = START_THUMB_INNER;
        if (!isShowProgress()) {
            innerRatio = ((float) (mCurrentThumbHeight - MIN_THUMB_HEIGHT)) / INCREMENTAL;
            end = ENLARGED_THUMB_INNER;
        } else {
            innerRatio = Math.max(1 - ((float) (mCurrentThumbHeight - DEFAULT_MAX)) / (MIN_THUMB_HEIGHT - DEFAULT_MAX), 0);
            end = NARROW_THUMB_INNER;
        }
        return (offset + innerRatio * (end - offset)) / 2f;
    }

    /**
     * Places the thumb along the track including stretch width. When progress is measured at the
     * edge, the thumb's own height is taken off the travel. An offset of Integer.MIN_VALUE keeps
     * the thumb's existing top and bottom.
     */
    protected void setStretchThumbPos(int w, Drawable thumb, float scale, int offset) {
        if (thumb == null) {
            return;
        }
        int thumbHeight = mCurrentThumbHeight;
        if (thumbHeight == 0) {
            thumbHeight = thumb.getIntrinsicHeight();
        }
        // Rounded to nearest by adding 0.5. Example: scale 0.5, track 600, stretch 20 and a
        // centred thumb give 310.
        currentThumbPosition = (int) (scale * (w - getPaddingLeft() - getPaddingRight() + getStretchWidth()
                + (!isProgressInThumbCenter ? -mCurrentThumbHeight : 0)) + 0.5F);
        int top;
        int bottom;
        if (offset == Integer.MIN_VALUE) {
            Rect bounds = thumb.getBounds();
            top = bounds.top;
            bottom = bounds.bottom;
        } else {
            top = offset;
            bottom = offset + thumbHeight;
        }
        // Shifted left by the start stretch, matching the track's extended start.
        int left = currentThumbPosition - currentStartStretchDistance;
        int right = thumbHeight + left;
        Drawable background = getBackground();
        if (background != null) {
            int offsetX = getPaddingLeft() - mThumbOffset;
            int offsetY = getPaddingTop();
            background.setHotspotBounds(left + offsetX, top + offsetY, offsetX + right, offsetY + bottom);
        }
        // The stretch thumb is given the full view height instead of the top and bottom band.
        if (isAllowStretchAnimator() && mThumb instanceof SeekbarThumbDrawable) {
            thumb.setBounds(left, 0, right, getHeight());
        } else {
            thumb.setBounds(left, top, right, bottom);
        }
        invalidate();
        updateGestureExclusionRects();
    }

    //---------------------拉伸thumb部分

    protected int MIN_THUMB_HEIGHT, currentProgressBgHeight, DEFAULT_MAX, DEFAULT_MIN;
    protected int DEFAULT_PADDING_START_END;
    protected boolean isProgressInThumbCenter = true; //进度是否以滑块中心为准

    protected int mToastBgColor;

    public void setAllowDispatchTouchEvent(boolean allow) {
        VLogUtils.d(TAG, "setAllowDispatchTouchEvent allow:" + allow);
        allowDispatchTouchEvent = allow;
    }

    /**
     * Turning stretching off from on puts the origin thumb back unless the user set a thumb; a
     * null mOriginThumb clears the thumb.
     */
    public void setAllowStretch(boolean allow) {
        if (!allow && isAllowStretch && !isThumbFromUser) {
            setThumbInternal(mOriginThumb);
        }
        if (isAllowStretch == allow) {
            return;
        }
        isAllowStretch = allow;
    }

    /**
     * The colour routines branch on this flag, so the colour setup is rerun.
     */
    public void setCompatible(boolean compatible) {
        isCompatible = compatible;
        setColorFromSystem();
    }

    /**
     * getTintProgressDrawable reads this flag; the colour setup is rerun.
     */
    public void setContinuous(boolean continuous) {
        mIsContinuous = continuous;
        setColorFromSystem();
    }

    public void setEnableBackgroundCorner(boolean enable) {
        mEnableBackgroundCorner = enable;
    }

    /**
     * A software layer is used only with the masked draw path, where the DST_IN bitmap draw
     * combines with pixels already in this view's layer.
     */
    protected void setLayerType() {
        if (!isShowProgress()) {
            setLayerType(LAYER_TYPE_NONE, null);
            return;
        }
        if (!isSupportShowEffectColor() && isUseOldDrawStyle()) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        } else {
            setLayerType(LAYER_TYPE_NONE, null);
        }
    }

    /**
     * Adds the negative-minimum offset from setMin, so setMin must be called first for the offset
     * to apply.
     */
    @Override
    public synchronized void setMax(int max) {
        super.setMax(max + setMinValue);
    }

    /**
     * Does not call the platform's setMaxHeight; it only sets the track height used here and, when
     * stretching is allowed, the resting maximum.
     */
    @Override
    public void setMaxHeight(int height) {
        maxHeight = height;
        if (isAllowStretchAnimator()) {
            DEFAULT_MAX = height;
        }
    }

    @Override
    public synchronized void setMin(int min) {
        // 负数最小值记录为偏移量 setMinValue，实际最小值从 0 开始
        if (min < 0) {
            // Example: setMin(-20) stores 20 and sets a platform minimum of 0; setMin(5) clears
            // the offset and also sets secondary progress to 5.
            setMinValue = Math.abs(min);
            min = 0;
        } else {
            setMinValue = 0;
        }
        super.setMin(min);
        if (min > 0) {
            setSecondaryProgress(min);
        }
    }

    /**
     * Also resets the current track height; with stretching allowed, the resting minimum and
     * background height follow.
     */
    @Override
    public void setMinHeight(int height) {
        minHeight = height;
        currentHeight = height;
        if (isAllowStretchAnimator()) {
            DEFAULT_MIN = height;
            currentProgressBgHeight = height;
        }
    }

    public void setNeedRadius(boolean need) {
        needRadius = need;
    }

    /**
     * Marks the drawable as user supplied, which turns stretching off and selects the old draw
     * style; setLayerType reads the new flag, so it runs after the flags are set.
     */
    @Override
    public void setProgressDrawable(Drawable drawable) {
        isSetProgressColor = false;
        isProgressDrawableFromUser = true;
        mUserProgressDrawable = drawable;
        setLayerType();
        setProgressDrawableInternal(drawable);
    }

    /**
     * Skips the user-drawable bookkeeping, so internal colour changes do not mark the drawable as
     * user supplied.
     */
    protected void setProgressDrawableInternal(Drawable drawable) {
        super.setProgressDrawable(drawable);
    }

    public void setProgressInThumbCenter(boolean inCenter) {
        isProgressInThumbCenter = inCenter;
    }

    public void setSeekBarTalkCallback(TickLabelFormatter callback) {
        mTalkCallback = callback;
    }

    public void setTalkbackCallback(TickLabelFormatter callback) {
        mTalkCallback = callback;
    }

    public void setStretchRate(float rate) {
        mStretchRate = rate;
    }

    public void setUseDisableAlpha(boolean use) {
        mUseDisableAlpha = use;
    }

    public void refreshTrackAndThumb() {
        updateThumbAndTrackPos(getWidth(), getHeight());
    }

    /**
     * Returns to the last stored mOriginDrawable, which is null if no colour routine stored one.
     */
    public void restoreOriginProgressDrawable() {
        isSetProgressColor = false;
        isProgressDrawableFromUser = false;
        setProgressDrawableInternal(mOriginDrawable);
    }

    /**
     * Clears user thumb state and resets the current height to the origin thumb's, or 0 when there
     * is none.
     */
    public void restoreOriginThumb() {
        isSetThumbColor = false;
        isThumbFromUser = false;
        mCurrentThumbHeight = mOriginThumb != null ? mOriginThumb.getIntrinsicHeight() : 0;
        setThumbInternal(mOriginThumb);
    }

    /**
     * The base implementation only picks the thumb through changeThumbRes; it is the refresh point
     * called after size, stretch and colour changes.
     */
    protected void updateThumbAndTrackPos(int w, int h) {
        changeThumbRes();
    }
}
