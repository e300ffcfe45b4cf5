/*
 * Implements a toolbar edit-layout button as a text view that paints its own icon and a
 * mode-dependent background shape behind the text. The current UI mode sets padding, insets, icon
 * size and which cached background shape is installed. onMeasure sizes the button and then fills
 * mIcon_canvasRect and mUIModeBg_canvasRect, which draw uses to place the background and icon.
 * Icon and text can be swapped directly or cross-faded through a lazily built
 * SwitchAnimationManager whose listeners drive the alpha of the text, the view background and the
 * icon. The system-color and default-color entry points recolor text, icon, background and the
 * loading paths of an animated icon, and most of them act only while the follow-system-color flag
 * is set.
 */
package com.torviria.widget.toolbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.Button;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.view.VFontLimitedTextView;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

import pritadex.PritaDexHelper;

import java.util.HashMap;

/**
 * Built around a VToolbar passed in at construction; its theme flag, rom version, edit layout and
 * width are read from it, and style refreshes go through it.
 */
@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
public class VEditLayoutButton extends VFontLimitedTextView implements VThemeIconUtils.ISystemColorRom14 {

    private static final String TAG = "VEditLayoutButton";
    // Timing curve shared by all four mode-switch animations; with the 250 ms duration and zero
    // start delay it is handed to the builder once in ensureShowHideAnimationMananger.
    private static final Interpolator INTERPOLATOR = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
    private static final long ANIM_START_DELAY = 0;
    private static final long ANIM_SWITCH_DURATION = 250;
    // Icon painted by draw rather than by TextView's compound drawables; its callback points at
    // this view, which is why verifyDrawable and invalidateDrawable must recognise it.
    private Drawable mIcon = null;
    // Shape drawn behind the text in background modes; it is one of the two cached shapes below,
    // or null once setUIModeBackground(null) releases it.
    private GradientDrawable mUIModeBackground;
    // Set on the first setFrame; until then configureIconBounds returns the plain square default
    // because no layout has happened.
    private boolean mHaveFrame = false;
    private Matrix mDrawMatrix = null;
    // Alpha the animated icon had before setImageDrawableByAnim zeroed it; fades scale from this
    // value, and it is written back onto the drawable when the icon is dropped.
    private int drawableAlphaOrigin = 255;
    // While true, the system-color and default-color methods may recolor text, icon and
    // background. setButtonAppearance and setButtonIconColor clear it, and setButtonTextColor sets
    // it from its argument.
    private boolean isButtonColorFollowSystemColor = VThemeIconUtils.getFollowSystemColor();
    // Cleared by setButtonBackground; while true, the color methods remove the view background
    // when not following system color or outside background modes.
    private boolean isButtonBackgroundDefault = true;
    private boolean isApplyGlobalTheme = false;
    // Cached state list used when a solid or stroke shape is first created; it is filled once by
    // whichever of setCurMenuViewUIMode or setDefaultBgColor runs first, and the two use different
    // source colors.
    private ColorStateList defaultViewModeBgColor_value;

    // Base padding from the toolbar style; left is used as start and right as end, which is why
    // RTL placement in getIcon_canvasRect reads right for the icon's left edge.
    private final Rect originPaddingRect = new Rect();
    // Space between the visible background shape and its content for the current mode, reloaded on
    // every mode change.
    private final Rect mViewModeBG_layerInset = new Rect();
    // Current UI mode; starts at 4, the value setButtonText switches to when text arrives, and
    // setImageDrawableInternal switches to 0 when an icon arrives outside icon mode.
    private int mCurMenuViewUIMode = 4;
    // Icon position inside the view, recomputed at the end of each onMeasure.
    private Rect mIcon_canvasRect = new Rect();
    // Position of the mode background, computed after the icon rectangle because icon-mode
    // backgrounds are placed relative to it.
    private Rect mUIModeBg_canvasRect = new Rect();
    // Created lazily, one per kind, and reused across mode changes, so switching modes back and
    // forth does not rebuild the shapes.
    private GradientDrawable menuItemViewModeBg_solid;
    private GradientDrawable menuItemViewModeBg_stroke;
    // 字体颜色会受到背景色影响，缓存用户设置的初始样式
    @ColorRes
    private int defaultTextColorResId_bgSolid;
    private int defaultIconTintResId_bgNo_Black;// 背景无色、文字/icon黑色模式下icon颜色id
    private int defaultIconColorResId_bgSolid;// 实底模式下icon颜色id
    private int mMinWidth;
    private int mMinHeight;

    // Built on the first animated switch and reused; the four listeners below are likewise created
    // once and handed to it on each switch.
    private SwitchAnimationManager mSwitchAnimationManager;
    private SwitchAnimationManager.ModeSwitchListener editMode_hideNormalListener;
    private SwitchAnimationManager.ModeSwitchListener editMode_showEditListener;
    private SwitchAnimationManager.ModeSwitchListener normalMode_hideEditListener;
    private SwitchAnimationManager.ModeSwitchListener normalMode_showNormalListener;

    // Names of the vector paths in an animated loading icon that refreshDrawableColor recolors;
    // replaceable through setCirclePointPathName.
    private String mCirclePathName = "_R_G_L_1_G_D_0_P_0";
    private String mPointPathName = "_R_G_L_0_G_L_0_G_D_0_P_0";
    // Current loading colors applied to those paths; the Default pair keeps what initLoading
    // computed so setViewDefaultColor and setSystemColorRom13AndLess can return to it.
    private int mLoadingCircleColor;
    private int mLoadingPointColor;
    private int mDefaultLoadingCircleColor;
    private int mDefaultLoadingPointColor;
    private boolean mIsStartLoading = false;
    // Default square icon size from the toolbar style; Integer.MAX_VALUE only until initAttr fills
    // it.
    int mIconSize = Integer.MAX_VALUE;
    // Icon size used instead of mIconSize in background-icon modes.
    private int mIconSizeNeedBg;
    // Size of the installed icon's bounds; draw skips the icon while either is zero, and both
    // canvas rectangles are built from them.
    private int mIconWidth;
    private int mIconHeight;
    int mCustomIconSize = Integer.MAX_VALUE;// icon实际使用宽高 直接由外部指定
    private final Context mContext;
    private final VToolbar mVToolbar;
    // Read once from the toolbar; setMyDynamicColor and its night variant choose loading colors by
    // comparing it with 7.0.
    private final float mRomversion;
    // Night bit of uiMode last seen, so onConfigurationChanged can tell a day/night switch from
    // other configuration changes.
    private int mCurrentUiMode_dayNight;
    private boolean isAttach = false;
    // Last reported visibility, forced to GONE when the view reports VISIBLE but is not shown; it
    // starts as GONE, so an animated icon counts as hidden until a visibility callback or
    // setVisibility arrives.
    private int curVisiability = View.GONE;
    // Combined attached-and-visible flag; invokeRealVisiableChange acts only when it flips.
    private boolean isViewRealVisiable = false;
    // Set by restartDrawableAnimationRunning, so regaining visibility resumes the icon animation;
    // stopDrawableLoading clears it.
    private boolean isImageDrawableStart = false;
    // Resource id behind the current icon, or 0 after an animated or text replacement;
    // setImageDrawable skips repeated ids with it, and the tint methods reload non-default icons
    // from it.
    private int mIconResId = 0;
    // Text to show when the normal-mode animation starts; read by the listener, so the latest
    // setTextByAnim call wins.
    private CharSequence mAnimText;

    // Order matters: the global-theme flag and the toolbar are stored before initLoading, which
    // reads both, and initAttr loads padding and icon sizes before initTextView styles the text.
    // The night bit captured here is the baseline for onConfigurationChanged.
    public VEditLayoutButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbar vToolbar) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        isApplyGlobalTheme = vToolbar.isApplyGlobalTheme();
        mVToolbar = vToolbar;
        mRomversion = vToolbar.getRomVersion();
        mCurrentUiMode_dayNight = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        initLoading();
        initAttr(attrs);
        initTextView();
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.1.8");
    }

    // Both public setTextColor overloads record the resulting colors in textColorOrigin; the fade
    // code calls super.setTextColor directly so its temporary faded colors never overwrite that
    // record.
    @Override
    public void setTextColor(@ColorInt int color) {
        super.setTextColor(color);
        textColorOrigin = getTextColors();
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        textColorOrigin = getTextColors();
    }

    // Full-opacity text colors restored when a text fade ends; steTextPaintAlpha derives faded
    // colors from its default color.
    private ColorStateList textColorOrigin;

    private void applyIconAlpha() {

    }

    // Mutates the icon so later tint calls change only this instance and not other drawables
    // sharing its constant state, then syncs its state with the view's drawable state. No tint is
    // set here; tints are applied through setImageDrawableTint.
    private void applyIconTint() {
        final Drawable icon = mIcon;
        if (icon == null) {
            return;
        }


        mIcon = icon.mutate();

        if (mIcon.isStateful()) {
            mIcon.setState(getDrawableState());
        }
    }

    private void applyUIModeBgAlpha() {


    }

    // Same as applyIconTint for the mode background; GradientDrawable.mutate returns the same
    // object, so the cast holds.
    private void applyUIModeBgTint() {
        final GradientDrawable background = mUIModeBackground;
        if (background == null) {
            return;
        }


        mUIModeBackground = (GradientDrawable) background.mutate();

        if (mUIModeBackground.isStateful()) {
            mUIModeBackground.setState(getDrawableState());
        }
    }

    // Computes the bounds an icon should get. Before the first frame, with no current icon, or for
    // a drawable PritaDexHelper accepts, it returns the square mIconSize by mIconSize. When the
    // same drawable comes again with unchanged intrinsic size and bounds already at that size, the
    // old bounds are kept. Otherwise width, then height, is clamped to getRealIconSizeLimited
    // keeping the aspect ratio, and a custom size forces the scaling even for small icons.
    private Rect configureIconBounds(final Drawable drawable) {
        final Rect bounds = new Rect();
        bounds.set(0, 0, mIconSize, mIconSize);

        final boolean isSymbol = PritaDexHelper.getInstance().isValid(drawable);
        if (mIcon == null || !mHaveFrame || isSymbol) {
            return bounds;
        }

        int[] drawableSize = ToolbarStyleUtils.getDrawableSize(drawable);
        final int[] oldSize = ToolbarStyleUtils.getDrawableSize(mIcon);
        final Rect oldBounds = ToolbarStyleUtils.getIconBounds(mIcon);
        if (drawable == mIcon
                && drawableSize[0] == oldSize[0]
                && drawableSize[1] == oldSize[1]
                && oldBounds.width() == drawableSize[0]
                && oldBounds.height() == drawableSize[1]) {
            bounds.set(oldBounds);
            return bounds;
        }

        // Example with a limit of 24: a 48x24 drawable scales by 0.5 to 24x12 in the first step
        // and the height check leaves it. With a custom size of 36, a 24x24 drawable becomes
        // 36x36: the first step scales by 1.5 and the second by 1.
        int iconSize = getRealIconSizeLimited();
        if (drawableSize[0] > iconSize || isUseCustomIconSize()) {
            final float ratio = iconSize / (float) drawableSize[0];
            drawableSize[0] = iconSize;
            drawableSize[1] = (int) (drawableSize[1] * ratio);
        }

        if (drawableSize[1] > iconSize || isUseCustomIconSize()) {
            final float ratio = iconSize / (float) drawableSize[1];
            drawableSize[1] = iconSize;
            drawableSize[0] = (int) (drawableSize[0] * ratio);
        }

        bounds.set(0, 0, drawableSize[0], drawableSize[1]);
        return bounds;
    }

    // Paints the mode background, then the icon, then calls super.draw, so the view's own
    // background and text are painted over them. Each drawable keeps bounds starting at 0,0 and is
    // placed by translating the canvas to its canvas rectangle; adding getScrollX keeps both fixed
    // when the view's content is scrolled.
    @Override
    public void draw(Canvas canvas) {

        final int dx = getScrollX();

        if (mUIModeBackground != null) {
            final int saveCount = canvas.getSaveCount();
            canvas.save();
            int translateX = mUIModeBg_canvasRect.left + dx;
            int translateY = mUIModeBg_canvasRect.top;
            canvas.translate(translateX, translateY);
            if (mDrawMatrix != null) {
                canvas.concat(mDrawMatrix);
            }
            mUIModeBackground.draw(canvas);
            canvas.translate(-translateX, -translateY);
            canvas.restoreToCount(saveCount);
        }


        // An icon whose bounds have zero width or height is not drawn.
        if (mIcon != null && mIconWidth != 0 && mIconHeight != 0) {
            final int saveCount = canvas.getSaveCount();
            int translateX = mIcon_canvasRect.left + dx;
            int translateY = mIcon_canvasRect.top;
            canvas.translate(translateX, translateY);
            if (mDrawMatrix != null) {
                canvas.concat(mDrawMatrix);
            }
            mIcon.draw(canvas);
            canvas.translate(-translateX, -translateY);
            canvas.restoreToCount(saveCount);
        }
        // 绘制文字
        super.draw(canvas);
    }

    /**
     * 获取icon在Toolbar上的绘制区域
     */
    private void getIcon_canvasRect() {
        // The rectangle is zeroed only when the mode is not an icon mode and no icon is set; an
        // icon kept in a text mode is still placed.
        if (!ToolbarStyleUtils.isIconMode(mCurMenuViewUIMode) && mIcon == null) {
            mIcon_canvasRect.set(0, 0, 0, 0);
            return;
        }
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        int icon_l;
        int icon_t;
        int icon_width = mIconWidth;
        int icon_height = mIconHeight;
        //计算icon绘制l
        if (!ToolbarStyleUtils.isBgIconMode(mCurMenuViewUIMode)) {
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                icon_l = originPaddingRect.right;
            } else {
                icon_l = width - originPaddingRect.right - icon_width;
            }
        } else {
            // 有特殊背景的情况需要多计算一个布局模式背景的left距离
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                icon_l = originPaddingRect.right + mViewModeBG_layerInset.right;
            } else {
                icon_l = width - originPaddingRect.right - icon_width - mViewModeBG_layerInset.right;
            }
        }
        //计算icon绘制t
        icon_t = (height - icon_height) / 2;
        //设置icon绘制区域
        mIcon_canvasRect.set(icon_l, icon_t, icon_l + icon_width, icon_t + icon_height);
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (mIcon != null) {
            mIcon.setHotspot(x, y);
        }
        if (mUIModeBackground != null) {
            mUIModeBackground.setHotspot(x, y);
        }
    }

    // Pushes the view's drawable state into the icon and mode background, and redraws only when a
    // drawable reports a visual change.
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mIcon != null && mIcon.isStateful()) {
            final boolean changed = mIcon.setState(getDrawableState());
            if (changed) {
                invalidateDrawable(mIcon);
            }
        }
        if (mUIModeBackground != null && mUIModeBackground.isStateful()) {
            final boolean changed = mUIModeBackground.setState(getDrawableState());
            if (changed) {
                invalidateDrawable(mUIModeBackground);
            }
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }

    public String getCirclePathName() {
        return mCirclePathName;
    }

    public int getCurMenuViewUIMode() {
        return mCurMenuViewUIMode;
    }

    public Drawable getImageDrawable() {
        return mIcon;
    }

    public String getPointPathName() {
        return mPointPathName;
    }

    // Overlapping rendering is reported only when a view background with a current drawable is
    // set; the icon and mode background are not considered.
    @Override
    public boolean hasOverlappingRendering() {
        final Drawable background = getBackground();
        return (background != null && background.getCurrent() != null);
    }

    // The custom drawables are drawn at a translated offset that their own bounds do not carry, so
    // the whole view is invalidated rather than the bounds-based area super computes. The mutate
    // and state sync run again on each invalidation.
    @Override
    public void invalidateDrawable(Drawable drawable) {
        super.invalidateDrawable(drawable);
        if (drawable == mIcon) {
            applyIconTint();
            invalidate();
        }
        if (drawable == mUIModeBackground) {
            applyUIModeBgTint();
            invalidate();
        }
    }

    /**
     * 布局可见性改变时,通知动画绘制
     */
    protected synchronized void invokeRealVisiableChange(boolean isViewRealVisiable) {
        // Synchronized and idempotent: repeated reports of the same visibility do nothing.
        if (this.isViewRealVisiable == isViewRealVisiable) {
            return;
        }
        this.isViewRealVisiable = isViewRealVisiable;
        if (mIcon != null) {
            // Passes visibility to the drawable with restart false, so a hidden or reshown icon
            // keeps its current frame.
            mIcon.setVisible(isViewRealVisiable, false);
        }
        // 跟随可见性继续或停止icon动画
        if (isImageDrawableStart && mIcon instanceof Animatable) {
            if (isViewRealVisiable) {
                restartDrawableAnimationRunning();
            } else {
                stopDrawableLoading();
            }
            isImageDrawableStart = true;
        }
    }

    // Asks for the system focus highlight only if super does and neither the icon nor the mode
    // background handles focus itself. hasFocusStateSpecified exists from API 31 (S); below it any
    // stateful icon or background suppresses the highlight, e.g. a stateful icon on API 30 makes
    // this return false.
    @Override
    public boolean isDefaultFocusHighlightNeeded(Drawable background, Drawable icon) {
        final boolean iconNotStateful = mIcon == null || !mIcon.isStateful();
        final boolean result = iconNotStateful
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && !mIcon.hasFocusStateSpecified());

        final boolean backgroundNotStateful = mUIModeBackground == null || !mUIModeBackground.isStateful();
        final boolean backgroundResult = backgroundNotStateful
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && !mUIModeBackground.hasFocusStateSpecified());
        return super.isDefaultFocusHighlightNeeded(background, icon) && result && backgroundResult;
    }

    /**
     * 是否正在播放动画
     *
     * @return icon动画是否正在播放
     */
    public boolean isDrawableAnimationRunning() {
        if (!(mIcon instanceof Animatable)) {
            return false;
        }
        // Animated vector drawables are checked through VViewUtils, which also receives this view;
        // other Animatable icons answer through isRunning.
        if (VViewUtils.isAnimatedvectorDrawable(mIcon)) {
            return VViewUtils.isAnimatedVectorDrawableRunning(this, mIcon, true);
        } else {
            return ((Animatable) (mIcon)).isRunning();
        }
    }

    // Skips running state transitions so the icon and mode background show their final state at
    // once, as super does for the standard drawables.
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (mIcon != null) {
            mIcon.jumpToCurrentState();
        }
        if (mUIModeBackground != null) {
            mUIModeBackground.jumpToCurrentState();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach and detach both feed checkRealVisiable, so an animated icon pauses when the view
        // leaves the window and resumes when it returns.
        isAttach = true;
        checkRealVisiable();
    }

    /*
     * 布局可见性检测 + 动画控制
     */
    protected void checkRealVisiable() {
        // Real visibility needs both a window attachment and a last known visibility of VISIBLE.
        invokeRealVisiableChange(isAttach && curVisiability == View.VISIBLE);
    }

    // If the night bit changed, the style is refreshed only when the toolbar follows configuration
    // changes; any change that leaves the night bit alone always refreshes. For example, a
    // day-to-night switch with following turned off leaves the colors untouched.
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int mNewModeFromConfig = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mCurrentUiMode_dayNight != mNewModeFromConfig) {
            mCurrentUiMode_dayNight = mNewModeFromConfig;
            if (mVToolbar.isNightModeFollowwConfigurationChange()) {
                ToolbarStyleUtils.refreshStyle(mContext, getVToolBar(), VEditLayoutButton.this);
            }
        } else {
            ToolbarStyleUtils.refreshStyle(mContext, getVToolBar(), VEditLayoutButton.this);
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttach = false;
        checkRealVisiable();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    // Lets TextView measure first so getLayout returns the text layout, then replaces the width.
    // Width is content plus start and end padding, plus background insets in background modes; in
    // icon mode the content is the icon size. The result is capped by getButtonWidth_setMaxWidth.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        final boolean isBGMode = ToolbarStyleUtils.isViewModeBg(mCurMenuViewUIMode);
        int restoreWidth = 0;
        if (isBGMode) {
            if (ToolbarStyleUtils.isIconMode(mCurMenuViewUIMode)) {
                restoreWidth = getRealIconSizeLimited() + originPaddingRect.left + originPaddingRect.right
                        + mViewModeBG_layerInset.left + mViewModeBG_layerInset.right;
            } else {
                restoreWidth = getLayoutWidthByEllpsized(getLayout())
                        + originPaddingRect.left + originPaddingRect.right
                        + mViewModeBG_layerInset.left + mViewModeBG_layerInset.right;
            }
        } else if (ToolbarStyleUtils.isIconMode(mCurMenuViewUIMode)) {
            restoreWidth = getRealIconSizeLimited() + originPaddingRect.left + originPaddingRect.right;
            // Text present beside the icon can only widen the button: the larger of the icon width
            // and the text width is kept.
            String tempValue = getText() + "";
            if (!VStringUtils.isEmpty(tempValue)) {
                // 有文字情况下，按照实际情况适配宽度
                restoreWidth = Math.max(restoreWidth, getLayoutWidthByEllpsized(getLayout()) + originPaddingRect.left + originPaddingRect.right);
            }
        } else {
            restoreWidth = getLayoutWidthByEllpsized(getLayout()) + originPaddingRect.left + originPaddingRect.right;
        }

        // Because setMaxWidth never exceeds restoreWidth, resolving it against an AT_MOST spec of
        // restoreWidth returns it unchanged. The height becomes the incoming spec size in every
        // spec mode, replacing the height TextView computed.
        int restoreWidthSpec = MeasureSpec.makeMeasureSpec(restoreWidth, MeasureSpec.AT_MOST);
        // 按照Toolbar宽度限制最大宽度
        int setMaxWidth = getButtonWidth_setMaxWidth(restoreWidth);

        setMeasuredDimension(
                View.resolveSizeAndState(setMaxWidth, restoreWidthSpec, 0)
                , View.resolveSizeAndState(heightSize, heightMeasureSpec, 0)
        );
        // Icon rectangle first, because the background rectangle in icon modes is derived from it.
        getIcon_canvasRect();
        getUIModeBg_canvasRect();
    }

    /*
     * 根据设置的最大宽度，进一步设置best宽度
     */
    private int getButtonWidth_setMaxWidth(int restoreWidth) {
        // Uses the toolbar's laid-out width, falling back to its measured width; if both are 0 the
        // natural width is returned uncapped and no max width is set.
        final int originWidth = mVToolbar.getWidth();
        int originMeasuredWidth = mVToolbar.getMeasuredWidth();
        int measuredWidth = originWidth > 0 ? originWidth : originMeasuredWidth;
        if (measuredWidth <= 0) {
            return restoreWidth;
        }
        int[] padding = VViewUtils.getPaddingStartEnd(mVToolbar.getVEditLayout());
        int[] measurePadding = VViewUtils.getMarginStartEnd(mVToolbar.getVEditLayout());
        int editLayout_start = padding[0] + padding[1] + measurePadding[0] + measurePadding[1];
        // The cap is 30% of the toolbar width left after the edit layout's padding and margins and
        // this button's own horizontal padding, with that padding added back. Example: toolbar
        // 1080, edit-layout padding and margins 48, own padding 24+24: round((1080 - 96) * 0.3) =
        // 295, plus 48 gives 343. The cap is also applied to the view through
        // VViewUtils.setMaxWidth.
        int setMaxWidth = Math.round((measuredWidth - (editLayout_start + originPaddingRect.left + originPaddingRect.right)) * 0.3f)
                + originPaddingRect.left + originPaddingRect.right;

        VViewUtils.setMaxWidth(this, setMaxWidth);
        return Math.min(restoreWidth, setMaxWidth);
    }

    // Measures the first text line only. Adding 0.4999 before rounding rounds fractional widths
    // up: 100.2 becomes 101 while 100.0 stays 100. When that line is ellipsized, the layout's
    // ellipsized width is added on top of the line width.
    private int getLayoutWidthByEllpsized(Layout textLayout) {
        float width_not_ellpsized_line = textLayout.getLineWidth(0);
        float width_not_ellpsized = width_not_ellpsized_line + 0.4999f;
        int layoutWidth_real;
        if (getLayout().getEllipsisCount(0) > 0) {
            layoutWidth_real = Math.round(width_not_ellpsized + getLayout().getEllipsizedWidth());
        } else {
            layoutWidth_real = Math.round(width_not_ellpsized);
        }
        return layoutWidth_real;
    }

    /**
     * 获取视觉背景在Toolbar上的绘制区域(视觉背景指看得到的背景色块)
     */
    private void getUIModeBg_canvasRect() {
        // Outside background modes the rectangle is zeroed and the background shape's bounds are
        // left as they are.
        if (!ToolbarStyleUtils.isViewModeBg(mCurMenuViewUIMode)) {
            mUIModeBg_canvasRect.set(0, 0, 0, 0);
            return;
        }
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        int width_Log, height_Log;
        Rect uiMode_back_orgin;
        Rect tempRect = new Rect();
        // Icon mode: the shape is the icon plus the insets on every side and starts one inset up
        // and left of the icon. Example: a 24x24 icon at 80,16 with insets of 8 gives a 40x40
        // shape at 72,8.
        if (ToolbarStyleUtils.isIconMode(mCurMenuViewUIMode)) {
            //Icon模式
            Rect uiModebg_origin = new Rect(0, 0, mIconWidth + mViewModeBG_layerInset.left + mViewModeBG_layerInset.right,
                    mIconHeight + mViewModeBG_layerInset.top + mViewModeBG_layerInset.bottom);
            tempRect.set(uiModebg_origin);
            mUIModeBackground.setBounds(tempRect);
            width_Log = mIcon_canvasRect.left - mViewModeBG_layerInset.left;
            height_Log = mIcon_canvasRect.top - mViewModeBG_layerInset.top;
            uiMode_back_orgin = new Rect(width_Log, height_Log, width_Log + uiModebg_origin.width(), height_Log + uiModebg_origin.height());
        } else {
        //textView模式
            //计算text所在区域的宽高
            tempRect.set(0, 0, width - originPaddingRect.left - originPaddingRect.right,
                    getLayout().getHeight() + mViewModeBG_layerInset.top + mViewModeBG_layerInset.bottom);
            // Text mode: the shape spans the width between start and end padding and the layout
            // height plus top and bottom insets, centred on the text. Example: height 56, layout
            // height 20, top inset 6 give a top of (56 - 20) / 2 - 6 = 12.
            mUIModeBackground.setBounds(tempRect);
            width_Log = originPaddingRect.left;
            height_Log = (height - getLayout().getHeight()) / 2 - mViewModeBG_layerInset.top;
            uiMode_back_orgin = new Rect(width_Log, height_Log, width_Log + tempRect.width(), height_Log + tempRect.height());
        }
        mUIModeBg_canvasRect.set(uiMode_back_orgin);
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        // Passes the layout direction on so direction-aware drawables in the icon and mode
        // background mirror with the view.
        super.onRtlPropertiesChanged(layoutDirection);
        if (mIcon != null) {
            mIcon.setLayoutDirection(layoutDirection);
        }

        if (mUIModeBackground != null) {
            mUIModeBackground.setLayoutDirection(layoutDirection);
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        checkRealVisiable();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Called for changes to this view or an ancestor; a VISIBLE report while isShown is false,
        // meaning an ancestor is still hidden, is stored as GONE. The style is refreshed on every
        // such change.
        super.onVisibilityChanged(changedView, visibility);
        curVisiability = (visibility == View.VISIBLE && !isShown()) ? View.GONE : visibility;
        checkRealVisiable();
        if (mVToolbar != null) {
            ToolbarStyleUtils.refreshStyle(mContext, mVToolbar, VEditLayoutButton.this);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Same rule for window visibility, without a style refresh.
        curVisiability = (visibility == View.VISIBLE && !isShown()) ? View.GONE : visibility;
        checkRealVisiable();
    }

    private VToolbar getVToolBar() {
        return mVToolbar;
    }

    private void initAttr(AttributeSet attrs) {
        // Reads attributes under the vToolBarEditButtonStyle default style; missing tint or
        // bg-solid colors fall back to the listed color resources, and the icon tint is then
        // passed through the toolbar and global-theme lookups. Insets use the mode held at
        // construction.
        final TypedArray a = mContext.obtainStyledAttributes(
                attrs, R.styleable.VActionMenuItemView, R.attr.vToolBarEditButtonStyle, 0);
        int defaultIconTintResId = a.getResourceId(R.styleable.VActionMenuItemView_android_tint, R.color.torviria_vtoolbar_menu_icon_color_rom13_5);// 设置icon为黑色icon
        defaultIconTintResId = ToolbarStyleUtils.getIconTintResId(mVToolbar, defaultIconTintResId);
        defaultIconTintResId_bgNo_Black = VGlobalThemeUtils.getGlobalIdentifier(
                mContext, defaultIconTintResId, isApplyGlobalTheme, "window_Title_Color_light", "color", "vivo");
        defaultTextColorResId_bgSolid = a.getResourceId(R.styleable.VActionMenuItemView_vtextColorViewModeBgSolid, R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        defaultIconColorResId_bgSolid = a.getResourceId(R.styleable.VActionMenuItemView_viconColorViewModeBgSolid, R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        mViewModeBG_layerInset.set(ToolbarStyleUtils.getViewModeInset(mVToolbar, mCurMenuViewUIMode));
        originPaddingRect.set(ToolbarStyleUtils.getOriginPadding(mVToolbar));
        a.recycle();

        // Index 0 gives the plain icon size and index 2 the size used with a background.
        int[] iconSizes = ToolbarStyleUtils.getIconSizes(mVToolbar);
        mIconSize = iconSizes[0];
        mIconSizeNeedBg = iconSizes[2];

        int[] minSizes = ToolbarStyleUtils.getMinSizes(mRomversion, mContext);
        // Minimum width is just the horizontal padding, so an empty button keeps its padding;
        // minimum height is index 1 of the rom-dependent minimum sizes.
        mMinWidth = originPaddingRect.left + originPaddingRect.right;
        mMinHeight = minSizes[1];
        setMinWidth(mMinWidth);
        setMinHeight(mMinHeight);
        VViewUtils.setPaddingRelativeStartEnd(this, originPaddingRect.left, originPaddingRect.right);
    }

    // Resolves the loading circle and point colors once. With the global theme applied the
    // resource colors are used directly; otherwise theme colors are looked up by key with the
    // resource colors as fallback. Each result is stored as both the current and the default
    // color.
    private void initLoading() {
        int[] ids = ToolbarStyleUtils.getLoadingColorIds(mContext, mVToolbar.getRomVersion(), mVToolbar.getMaterialUIMode());
        int loadingCircleFillColorLight = VGlobalThemeUtils.getGlobalIdentifier(
                mContext, ids[0], isApplyGlobalTheme, "torviria_progressbar_circle_color_rom14_0", "color", mContext.getPackageName());
        int loadingCornerFillColorLight = VGlobalThemeUtils.getGlobalIdentifier(
                mContext, ids[1], isApplyGlobalTheme, "torviria_progressbar_circle_color_rom14_0", "color", mContext.getPackageName());
        if (isApplyGlobalTheme) {
            mLoadingCircleColor = mDefaultLoadingCircleColor = VResUtils.getColor(mContext, loadingCircleFillColorLight);
            mLoadingPointColor = mDefaultLoadingPointColor = VResUtils.getColor(mContext, loadingCornerFillColorLight);
        } else {
            mLoadingCircleColor = mDefaultLoadingCircleColor = VThemeIconUtils.getThemeColor(mContext, "torviria.progressbar.loading_circle_color", VResUtils.getColor(mContext, loadingCircleFillColorLight));
            mLoadingPointColor = mDefaultLoadingPointColor = VThemeIconUtils.getThemeColor(mContext, "torviria.progressbar.loading_point_color", VResUtils.getColor(mContext, loadingCornerFillColorLight));
        }
    }

    /*
     * TextView基础的样式设置
     */
    private void initTextView() {
        //居中
        setGravity(Gravity.CENTER);
        //字体规格
        ToolbarStyleUtils.applyTextLayout(this, mVToolbar);
        // 设置默认字体样式、字体加粗逻辑
        ToolbarStyleUtils.applyFontStyle(mVToolbar, this, ToolbarStyleUtils.DEFAULT_STYLE_TYPE);
        setFontLimitedLevel(ToolbarStyleUtils.getFontLimitedLevel(mVToolbar));
        // 文字渲染设置
        ToolbarStyleUtils.applyTextRender(this);

        setVerticalScrollBarEnabled(false);
        //默认动画处理
        VViewUtils.setClickAnimByTouchListener(this);
    }

    /**
     * 判断是否使用自定义icon大小
     * @return true 使用 false 不使用
     */
    private boolean isUseCustomIconSize() {
        // Integer.MAX_VALUE is the sentinel for no custom size; any other value, even one equal to
        // mIconSize, counts as custom.
        return mCustomIconSize != Integer.MAX_VALUE;
    }

    /**
     * 是否使用的默认Icon
     * @return true 使用默认icon
     */
    private boolean isUseDefaultIcon() {
        // Default means ResIdResolver maps the stored resource id to a nonzero replacement; only
        // default icons get follow-color tints, and other icons are reloaded from their own
        // resource instead.
        return ResIdResolver.resolveDefaultIconRes(mIconResId, mContext, mRomversion) != 0;
    }

    // Builds a path-name to color map from the current loading colors and hands it to
    // VSvgColorUtils for the given drawable; run after every change of loading colors or path
    // names.
    private void refreshDrawableColor(Drawable drawable) {
        HashMap<String, Integer> colors = new HashMap<>();
        colors.put(mCirclePathName, mLoadingCircleColor);
        colors.put(mPointPathName, mLoadingPointColor);
        VSvgColorUtils.updateAnimVectorDrawableColorByPathName(drawable, colors, 1);
    }

    /**
     * 释放Icon的图片缓存
     */
    private void releaseIcon() {
        if (mIcon == null) {
            return;
        }

        // Detaching the callback stops the old drawable from invalidating or scheduling frames on
        // this view after it is replaced.
        mIcon.setCallback(null);

        mIcon = null;
    }

    /**
     * 释放UIMode背景的图片缓存
     */
    private void releaseUIModeBg() {
        if (mUIModeBackground == null) {
            return;
        }

        // As with the icon, the old shape stops reporting to this view.
        mUIModeBackground.setCallback(null);

        mUIModeBackground = null;
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Marks that layout has assigned a frame, which enables the size logic in
        // configureIconBounds, then runs it for the current icon.
        boolean changed = super.setFrame(l, t, r, b);
        mHaveFrame = true;

        configureIconBounds(mIcon);

        return changed;
    }

    /*
     * 设置文字默认颜色
     * 由于文字颜色会受到文字背景的影响，当文字背景是被设置了无色，会加入跟随系统色的判断
     */
    private void setDefaultTextColor() {
        if (!isButtonColorFollowSystemColor) {
            return;
        }
        ColorStateList colorStateList;
        // Stroke and plain modes take the follow color, solid mode the configured bg-solid text
        // color; any other background mode passes null to VViewUtils.setTextColor.
        if (ToolbarStyleUtils.isStrokeBg(mCurMenuViewUIMode)) {
            //背景描边
            colorStateList = VViewUtils.generateStateListColorsByColor(
                    ToolbarStyleUtils.getFollowColor(mContext, isApplyGlobalTheme));
        } else if (ToolbarStyleUtils.isBgSolid(mCurMenuViewUIMode)) {
            //实底模式
            colorStateList = VViewUtils.generateStateListColorsByColorResId(mContext, defaultTextColorResId_bgSolid);
        } else if (!ToolbarStyleUtils.isViewModeBg(mCurMenuViewUIMode)) {
            //纯文字
            colorStateList = VViewUtils.generateStateListColorsByColor(ToolbarStyleUtils.getFollowColor(mContext, isApplyGlobalTheme));
        } else {
            colorStateList = null;
        }
        VViewUtils.setTextColor(this, colorStateList);
    }

    // A value below 0 ends a hide: the animation stops, the icon is removed from the view and the
    // drawable's alpha is reset to drawableAlphaOrigin so the object is not left transparent.
    // Exactly 0 restarts its animation as the show fade begins. Other values scale the original
    // alpha: origin 255 at 0.4 gives 102.
    private void setDrawableAlpha(float value) {
        if (mIcon == null) {
            return;
        }
        if (value < 0) {
            stopDrawableLoading();
            Drawable tempDrawable = mIcon;
            setImageDrawableInternal(null, true);
            tempDrawable.setAlpha(drawableAlphaOrigin);
        } else {
            if (value == 0) {
                restartDrawableAnimationRunning();
            }
            mIcon.setAlpha((int) (drawableAlphaOrigin * value));
        }
    }

    /**
     * 设置Icon
     * @param drawable 设置后的drawable
     */
    private void setIcon(Drawable drawable) {
        final int[] newSize = ToolbarStyleUtils.getDrawableSize(drawable);
        final Rect newBounds = configureIconBounds(drawable);
        final int[] oldSize = ToolbarStyleUtils.getDrawableSize(mIcon);
        final Rect oldBounds = ToolbarStyleUtils.getIconBounds(mIcon);
        // Nothing changes when the same drawable arrives with the same intrinsic size and the
        // bounds would not move, so repeated calls from updateIconBounds cost nothing.
        if (drawable == mIcon
                && newSize[0] == oldSize[0]
                && newSize[1] == oldSize[1]
                && newBounds.equals(oldBounds)) {
            //新的drawable和原始一样
            return;
        }

        // A null drawable only releases the icon; no layout request is made.
        if (drawable == null) {
            releaseIcon();
            invalidate();
            return;
        }

        // Bounds are set before installing so mIconWidth and mIconHeight match them; a layout pass
        // follows because the icon size feeds onMeasure.
        drawable.setBounds(newBounds);
        updateIconDrawable(drawable, newBounds);

        requestLayout();
        invalidate();
    }

    // isRelease means the caller replaces the content, so text is cleared when a real drawable
    // comes in. Any running icon animation is stopped before the swap, and an incoming icon
    // outside icon mode switches the mode to 0.
    private void setImageDrawableInternal(@Nullable Drawable drawable, boolean isRelease) {
        // 设置图片时清除文字
        if (isRelease && drawable != null) {
            setButtonText(null, true);
        }

        if (mIcon == drawable) {
            return;
        }

        stopDrawableLoading();
        setIcon(drawable);
        if (drawable != null && !ToolbarStyleUtils.isIconMode(mCurMenuViewUIMode)) {
            setCurMenuViewUIMode(0);
        }
    }

    /**
     * 设置icon跟随
     * @param backgroundSolidSystemColor 系统色
     * @param backgroundNoneAndBlackTextColor 背景无色黑色文字颜色
     * @param backgroundWhiteTextColor 背景白色文字颜色
     */
    private void setMenuIconSystemColor(int backgroundSolidSystemColor,
                                        int backgroundNoneAndBlackTextColor, int backgroundWhiteTextColor, int optimizeAlpha) {
        // Zero for a color argument means none was supplied: solid mode then uses the configured
        // bg-solid icon color, the black-icon mode falls back to setDefaultIconTint, and plain
        // mode leaves the tint as it is. optimizeAlpha is passed through to the color-list helper.
        if (!isButtonColorFollowSystemColor) {
            return;
        }
        // A non-default icon is not tinted; it is reloaded from its own resource when the stored
        // id is valid.
        if (!isUseDefaultIcon()) {
            if (VResUtils.isAvailableResId(mIconResId)) {
                Drawable drawable = VResUtils.getDrawable(mContext, mIconResId, true);
                setIcon(drawable);
            }
            return;
        }
        ColorStateList colorStateList;
        if (ToolbarStyleUtils.isPlainMode(mCurMenuViewUIMode)) {
            // 纯文字模式：颜色跟随系统的响应规则定义
            if (backgroundSolidSystemColor != 0) {
                colorStateList = ToolbarStyleUtils.getColorStateList(backgroundSolidSystemColor, optimizeAlpha);
                setImageDrawableTint(colorStateList, PorterDuff.Mode.SRC_IN);
            }
        } else if (ToolbarStyleUtils.isBgSolidIconMode(mCurMenuViewUIMode)) {
            // 实底模式
            if (backgroundWhiteTextColor == 0) {
                colorStateList = ToolbarStyleUtils.getColorStateList(VResUtils.getColor(mContext, defaultIconColorResId_bgSolid), optimizeAlpha);
            } else {
                colorStateList = ToolbarStyleUtils.getColorStateList(backgroundWhiteTextColor, optimizeAlpha);
            }
            setImageDrawableTint(colorStateList, PorterDuff.Mode.SRC_IN);
        } else if (ToolbarStyleUtils.isBgNoBlack(mCurMenuViewUIMode)){
            // 背景无色、文字/icon黑色模式
            if (backgroundNoneAndBlackTextColor == 0) {
                setDefaultIconTint();
            } else {
                colorStateList = VViewUtils.generateStateListColorsByColor(backgroundNoneAndBlackTextColor);
                setImageDrawableTint(colorStateList, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    // Fades text and view background together. Below 0 the text is cleared and its original colors
    // restored, ready for the next text; 1 and above restores the colors. In between,
    // VViewUtils.colorPlusAlpha applies the value to the default color, so state-specific colors
    // are flattened during the fade. The background gets the same value, clamped to 0 when
    // negative.
    private void steTextPaintAlpha(float value) {
        int textColor = textColorOrigin.getDefaultColor();
        if (value < 0) {
            setButtonText(null, true);
            super.setTextColor(textColorOrigin);
        } else if (value >= 1) {
            super.setTextColor(textColorOrigin);
        } else {
            int resultTextColor = VViewUtils.colorPlusAlpha(textColor, value);
            super.setTextColor(resultTextColor);
        }
        Drawable background = getBackground();
        VViewUtils.setDrawableAlpha(background, value < 0 ? 0 : value);
    }

    /**
     * 初始化一个show和hidden的动画管理器
     */
    private void ensureShowHideAnimationMananger() {
        if (mSwitchAnimationManager != null) {
            return;
        }

        // Edit and normal transitions get identical timing and curve, so switching in either
        // direction runs at the same pace.
        SwitchAnimationManager.Builder builder = new SwitchAnimationManager.Builder();
        builder.setEditModeTimes(ANIM_START_DELAY, 0, ANIM_SWITCH_DURATION, ANIM_SWITCH_DURATION);
        builder.setEditModeInterpolators(INTERPOLATOR, INTERPOLATOR);
        builder.setNormalModeTimes(ANIM_START_DELAY, 0, ANIM_SWITCH_DURATION, ANIM_SWITCH_DURATION);
        builder.setNormalModeInterpolators(INTERPOLATOR, INTERPOLATOR);
        mSwitchAnimationManager = new SwitchAnimationManager(builder);
    }

    /**
     * 检测icon是否需要更新bounds
     */
    private void updateIconBounds() {
        // Only icons shown in an icon mode are resized; setIcon reruns configureIconBounds with
        // the mode-dependent size limit.
        if (mIcon == null || !ToolbarStyleUtils.isIconMode(mCurMenuViewUIMode)) {
            return;
        }

        // 更新图标bounds
        setIcon(mIcon);
    }

    /**
     * 更新Icon
     * @param drawable 新的icon
     * @param drawableBounds 新icon的bounds
     */
    private void updateIconDrawable(Drawable drawable, Rect drawableBounds) {
        // Releases the old icon before taking the new one, so at most one icon at a time holds
        // this view as its callback.
        releaseIcon();

        mIcon = drawable;
        drawable.setCallback(this);
        drawable.setLayoutDirection(getLayoutDirection());
        // Initial visibility is true only when the view is attached, its window is visible and it
        // is shown; restart true lets an animated drawable start over when it is made visible.
        final boolean visible = isAttachedToWindow() && getWindowVisibility() == View.VISIBLE && isShown();
        drawable.setVisible(visible, true);

        // These sizes drive drawing and layout until the next icon is installed.
        mIconWidth = drawableBounds.width();
        mIconHeight = drawableBounds.height();

        applyIconTint();
        applyIconAlpha();
    }

    /**
     * 更新UIModeIcon
     * @param newBg 新的icon
     */
    private void updateUIModeBgDrawable(GradientDrawable newBg) {
        releaseUIModeBg();

        mUIModeBackground = newBg;
        newBg.setCallback(this);
        newBg.setLayoutDirection(getLayoutDirection());
        // Same visibility rule as for the icon.
        final boolean visible = isAttachedToWindow() && getWindowVisibility() == View.VISIBLE && isShown();
        newBg.setVisible(visible, true);

        applyUIModeBgTint();
        applyUIModeBgAlpha();
    }

    // Precedence: a custom size, then the background-icon size, then mIconSize, possibly reduced
    // for font level. For example, after setImageDrawableWidth(30) this returns 30 in every mode.
    public int getRealIconSizeLimited() {
        return isUseCustomIconSize() ? mCustomIconSize
                : (ToolbarStyleUtils.isBgIconMode(mCurMenuViewUIMode)) ? mIconSizeNeedBg : getAminDrawableSizeForFontLevel(mIconSize);
    }

    // Only animated icons are limited, and only when isDomesticStyle16 holds and no global theme
    // is applied; VFontSizeLimitUtils gets the size with the argument 5, and its float result is
    // truncated.
    private int getAminDrawableSizeForFontLevel(int originIconSize) {
// 动画icon根据字号实际情况限制大小
        boolean isOverRom13_5_All = VRomVersionUtils.isDomesticStyle16(getContext())&&!VGlobalThemeUtils.isApplyGlobalTheme(getContext());
        boolean isAnimDrawable = mIcon instanceof Animatable;
        if (!isOverRom13_5_All || !isAnimDrawable) {
            return originIconSize;
        }
        return (int) VFontSizeLimitUtils.getFontSizeIfNeeded(getContext(), originIconSize, 5);
    }

    public void setBgColorByFollowSystemColor(int systemColor, int optimizeAlpha) {
        // Outside background modes, or once the user has taken over the colors, a default view
        // background is removed instead of tinted.
        if (!isButtonColorFollowSystemColor || !ToolbarStyleUtils.isViewModeBg(mCurMenuViewUIMode)) {
            if (isButtonBackgroundDefault) {
                Drawable nullDrawable = null;
                VViewUtils.setBackground(this, nullDrawable);
            }
            return;
        }
        // Both cached shapes are given the new colors, not just the active one.
        ColorStateList colorStateList = ToolbarStyleUtils.getColorStateList(systemColor, optimizeAlpha);
        ToolbarStyleUtils.applyBgColor(mContext, menuItemViewModeBg_solid, mCurMenuViewUIMode, colorStateList);
        ToolbarStyleUtils.applyBgColor(mContext, menuItemViewModeBg_stroke, mCurMenuViewUIMode, colorStateList);
    }

    // A custom text appearance turns off system-color following for text, icon and background
    // alike, since one flag gates all three.
    public void setButtonAppearance(int resid) {
        isButtonColorFollowSystemColor = false;
        setTextAppearance(mContext, resid);
    }

    // Marks the background as set by the caller, so later default or system color passes no longer
    // remove it.
    public void setButtonBackground(int resid) {
        isButtonBackgroundDefault = false;
        setBackgroundResource(resid);
    }

    public void setButtonIconColor(ColorStateList d) {
        setImageDrawableTint(d, PorterDuff.Mode.SRC_IN);
        // 用户自定义了按钮颜色，移除系统色跟随
        isButtonColorFollowSystemColor = false;
    }

    // With needImg, non-empty text replaces the icon and forgets its resource id. Non-empty text
    // outside a text mode switches the mode to 4; empty text leaves the mode alone.
    public void setButtonText(CharSequence text, boolean needImg) {
        if (needImg && !VStringUtils.isEmpty(text + "")) {
            setImageDrawableInternal(null, false);
            mIconResId = 0;
        }
        super.setText(text);
        if (!VStringUtils.isEmpty(text + "") && !ToolbarStyleUtils.isTextMode(mCurMenuViewUIMode)) {
            setCurMenuViewUIMode(4);
        }
    }

    // isSystemAdapted decides whether later system color changes may override these colors; the
    // style refresh then applies the current colors under that choice.
    public void setButtonTextColor(ColorStateList colors, boolean isSystemAdapted) {
        setTextColor(colors);
        isButtonColorFollowSystemColor = isSystemAdapted;
        ToolbarStyleUtils.refreshStyle(mContext, getVToolBar(), VEditLayoutButton.this);
    }

    // Recolors the current icon right away using the new path names.
    public void setCirclePointPathName(String circlePathName, String pointPathName) {
        mCirclePathName = circlePathName;
        mPointPathName = pointPathName;
        refreshDrawableColor(getImageDrawable());
    }

    // Acts only on a real change to a mode that isUiModeFixed rejects. Padding is base padding
    // plus the mode inset in background modes, e.g. start 16 plus inset 4 gives 20, and base
    // padding alone otherwise. The matching cached shape is created on first use and installed, or
    // the shape is removed. Icon bounds are then redone, since the size limit depends on the mode,
    // and the style is refreshed.
    public void setCurMenuViewUIMode(int curMenuViewUIMode) {
        if (mCurMenuViewUIMode != curMenuViewUIMode && !ToolbarStyleUtils.isUiModeFixed(curMenuViewUIMode)) {
            mCurMenuViewUIMode = curMenuViewUIMode;
            mViewModeBG_layerInset.set(ToolbarStyleUtils.getViewModeInset(getVToolBar(), mCurMenuViewUIMode));
            if (ToolbarStyleUtils.isViewModeBg(mCurMenuViewUIMode)) {
                if (defaultViewModeBgColor_value == null) {
                    defaultViewModeBgColor_value = VViewUtils.generateStateListColorsByColor(
                            ToolbarStyleUtils.getDefaultBgColor(mContext, isApplyGlobalTheme));
                }
                int l = originPaddingRect.left + mViewModeBG_layerInset.left;
                int t = originPaddingRect.top + mViewModeBG_layerInset.top;
                int r = originPaddingRect.right + mViewModeBG_layerInset.right;
                int b = originPaddingRect.bottom + mViewModeBG_layerInset.bottom;
                VViewUtils.setPaddingRelative(this, l, t, r, b);
            } else {
                VViewUtils.setPaddingRelative(this, originPaddingRect.left, originPaddingRect.top, originPaddingRect.right, originPaddingRect.bottom);
            }

            if (ToolbarStyleUtils.isStrokeBg(mCurMenuViewUIMode)) {
                if (menuItemViewModeBg_stroke == null) {
                    menuItemViewModeBg_stroke = ToolbarStyleUtils.createModeBackground(mContext, this.mCurMenuViewUIMode, defaultViewModeBgColor_value);
                }
                setUIModeBackground(menuItemViewModeBg_stroke);
            } else if (ToolbarStyleUtils.isBgSolid(mCurMenuViewUIMode)) {
                if (menuItemViewModeBg_solid == null) {
                    menuItemViewModeBg_solid = ToolbarStyleUtils.createModeBackground(mContext, this.mCurMenuViewUIMode, defaultViewModeBgColor_value);
                }
                setUIModeBackground(menuItemViewModeBg_solid);
            } else {
                setUIModeBackground(null);
            }

            updateIconBounds();
            ToolbarStyleUtils.refreshStyle(mContext, getVToolBar(), VEditLayoutButton.this);
        }
    }

    public void setDefaultBgColor() {
        // Mirrors setBgColorByFollowSystemColor with the cached default colors, but recolors only
        // the shape of the active mode.
        if (!isButtonColorFollowSystemColor || !ToolbarStyleUtils.isViewModeBg(mCurMenuViewUIMode)) {
            if (isButtonBackgroundDefault) {
                Drawable nullDrawable = null;
                VViewUtils.setBackground(this, nullDrawable);
            }
            return;
        }
        if (defaultViewModeBgColor_value == null) {
            defaultViewModeBgColor_value = VViewUtils.generateStateListColorsByColor(
                    ToolbarStyleUtils.getFollowColor(mContext, isApplyGlobalTheme));
        }

        if (ToolbarStyleUtils.isStrokeBg(mCurMenuViewUIMode)) {
            ToolbarStyleUtils.applyBgColor(mContext, menuItemViewModeBg_stroke, mCurMenuViewUIMode, defaultViewModeBgColor_value);
        } else if (ToolbarStyleUtils.isBgSolid(mCurMenuViewUIMode)) {
            ToolbarStyleUtils.applyBgColor(mContext, menuItemViewModeBg_solid, mCurMenuViewUIMode, defaultViewModeBgColor_value);
        }
    }

    /*
     * 设置icon默认颜色,系统颜色变更后，未设置自定义颜色的元素需要进行修改
     */
    public void setDefaultIconTint() {
        if (!isButtonColorFollowSystemColor) {
            return;
        }
        if (!isUseDefaultIcon()) {
            if (VResUtils.isAvailableResId(mIconResId)) {
                Drawable drawable = VResUtils.getDrawable(mContext, mIconResId, true);
                setIcon(drawable);
            }
            return;
        }
        // Plain mode uses the follow color, solid mode the configured bg-solid icon color, and
        // every other mode the black-icon tint resolved in initAttr.
        ColorStateList iconColorStateList;
        if (ToolbarStyleUtils.isPlainMode(mCurMenuViewUIMode)) {
            iconColorStateList = VViewUtils.generateStateListColorsByColor(
                    ToolbarStyleUtils.getFollowColor(mContext, isApplyGlobalTheme));
        } else if (ToolbarStyleUtils.isBgSolid(mCurMenuViewUIMode)) {
            iconColorStateList = VViewUtils.generateStateListColorsByColorResId(mContext, defaultIconColorResId_bgSolid);
        } else {
            iconColorStateList = VViewUtils.generateStateListColorsByColorResId(mContext, defaultIconTintResId_bgNo_Black);
        }
        setImageDrawableTint(iconColorStateList, PorterDuff.Mode.SRC_IN);
    }

    /**
     * 设置Marquee重复次数
     * @param num 重复次数
     * @see android.R.attr#marqueeRepeatLimit
     */
    public void setEditButtonMarqueeCount(int num) {
        setMarqueeRepeatLimit(num);
    }

    // Repeated ids are ignored; the id is stored before loading so the tint methods can later
    // reload a non-default icon from it.
    public void setImageDrawable(int iconResId) {
        // 检测重复性
        if (mIconResId == iconResId) {
            return;
        }
        mIconResId = iconResId;
        // 判断是否有设置默认的icon
        int resId = ResIdResolver.resolveDefaultIconRes(iconResId, mContext, mRomversion);
        boolean isDefaultIcon = false;
        if (resId != 0) {
            isDefaultIcon = true;
        } else {
            // 未设置默认的icon，则使用当前的
            resId = iconResId;
        }

        Drawable urlDrawable = DrawableLoader.getInstance().loadDrawable(mContext, resId, true);
        setImageDrawableInternal(urlDrawable, true);

        // Default icons need a style refresh so the follow-color tint reaches the newly loaded
        // drawable.
        if (isDefaultIcon) {
            ToolbarStyleUtils.refreshStyle(mContext, getVToolBar(), VEditLayoutButton.this);
        }
    }

    // Cross-fades from text to the given icon. Loading colors are applied and the icon's own alpha
    // is saved before it is zeroed, so it appears only as the show fade runs. Text and view
    // background fade out and the text is cleared at the end; the icon fades in from 0, which also
    // restarts its animation. A null drawable removes the icon with no animation.
    public void setImageDrawableByAnim(Drawable drawable) {
        mIconResId = 0;
        if (drawable == null) {
            setImageDrawableInternal(null, false);
            return;
        }
        refreshDrawableColor(drawable);
        drawableAlphaOrigin = drawable.getAlpha();
        drawable.setAlpha(0);
        setImageDrawableInternal(drawable, false);
        if (editMode_hideNormalListener == null) {

            editMode_hideNormalListener = new SwitchAnimationManager.ModeSwitchListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    steTextPaintAlpha(-1);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    steTextPaintAlpha(1);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue("alpha");
                    steTextPaintAlpha(alpha);
                }
            };
        }
        if (editMode_showEditListener == null) {
            editMode_showEditListener = new SwitchAnimationManager.ModeSwitchListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setDrawableAlpha(1);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    setDrawableAlpha(0);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue("alpha");
                    setDrawableAlpha(alpha);
                }
            };
        }
        ensureShowHideAnimationMananger();
        mSwitchAnimationManager.setEditModeListeners(editMode_hideNormalListener, editMode_showEditListener);
        mSwitchAnimationManager.switchToEditMode();
    }


    // The width and height setters share mCustomIconSize, so the last call of either wins and the
    // icon is fitted into a square of that size.
    public void setImageDrawableHeight(int height) {
        if (mCustomIconSize != height) {
            mCustomIconSize = height;
            requestLayout();
            invalidate();
        }
    }

    // For a drawable PritaDexHelper accepts, the colors go into slot 0 of its color state lists
    // and it redraws itself, and the blend mode is not used; other drawables are tinted through
    // VViewUtils with the given mode.
    public void setImageDrawableTint(ColorStateList d, PorterDuff.Mode m) {
        if (PritaDexHelper.getInstance().isValid(mIcon)) {
            PritaDexHelper.getInstance().setColorStateLists(mIcon, 0, d);
            mIcon.invalidateSelf();
        } else {
            VViewUtils.tintDrawableColor(mIcon, d, m);
        }
        VViewUtils.refresDrawableState(this, mIcon);
    }

    public void setImageDrawableWidth(int width) {
        if (mCustomIconSize != width) {
            mCustomIconSize = width;
            requestLayout();
            invalidate();
        }
    }

    public void setIsStartLoading(boolean isStartLoading) {
        mIsStartLoading = isStartLoading;
    }

    // Day palette: MY_PRIMARY at MY_INDEX_40 for icon, text and background, MY_NEUTRAL at
    // MY_INDEX_10 for the black-icon mode, and a zero white-text color so solid mode keeps its
    // configured colors. From rom 7.0 both loading colors come from primary indices; below it the
    // circle is the neutral color at alpha 0.1.
    @Override
    public void setMyDynamicColor() {
        int primaryColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
        int neutralColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
        setMenuIconSystemColor(primaryColor, neutralColor, 0, 0);
        setTextColorByFollowSystemColor(primaryColor, 0, 0);
        setBgColorByFollowSystemColor(primaryColor, 0);
        if (mRomversion >= 7.0f) {
            mLoadingCircleColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_30);
            mLoadingPointColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
        } else {
            mLoadingPointColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
            mLoadingCircleColor = VViewUtils.colorPlusAlpha(
                    VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10), 0.1f);
        }
        refreshDrawableColor(getImageDrawable());
    }

    @Override
    public void setMyDynamicColorNightMode() {
        // Night palette: MY_PRIMARY at MY_INDEX_80 as the main color, MY_INDEX_20 as the
        // white-text color for solid modes, and optimizeAlpha -1; the zero black-icon color sends
        // that mode to setDefaultIconTint.
        int primaryColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
        int whiteColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_20);
        setMenuIconSystemColor(primaryColor, 0, whiteColor, -1);
        setTextColorByFollowSystemColor(primaryColor, whiteColor, -1);
        setBgColorByFollowSystemColor(primaryColor, -1);
        if (mRomversion >= 7.0f) {
            mLoadingCircleColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_90);
            mLoadingPointColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
        } else {
            mLoadingPointColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
            mLoadingCircleColor = VViewUtils.colorPlusAlpha(
                    VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90), 0.2f);
        }
        refreshDrawableColor(getImageDrawable());
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColorArr) {
        // Index 2 of the array is both the primary color and the loading point color, and index 0
        // the circle color; Color.WHITE is passed as the fallback for each read.
        int primaryColor = VCollectionUtils.getItem(systemColorArr, 2, Color.WHITE);
        setMenuIconSystemColor(primaryColor, 0, 0, 0);
        setTextColorByFollowSystemColor(primaryColor, 0, 0);
        setBgColorByFollowSystemColor(primaryColor, 0);
        mLoadingCircleColor = VCollectionUtils.getItem(systemColorArr, 0, Color.WHITE);
        mLoadingPointColor = VCollectionUtils.getItem(systemColorArr, 2, Color.WHITE);
        refreshDrawableColor(getImageDrawable());
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColorArr) {
        //深色模式换成白色
        int primaryColor = VCollectionUtils.getItem(systemColorArr, 2, Color.WHITE);
        primaryColor = VThemeIconUtils.overlayColorWhite(primaryColor);
        setMenuIconSystemColor(primaryColor, 0, 0, 0);
        setTextColorByFollowSystemColor(primaryColor, 0, 0);
        setBgColorByFollowSystemColor(primaryColor, 0);
        mLoadingCircleColor = VCollectionUtils.getItem(systemColorArr, 3, Color.WHITE);
        mLoadingPointColor = VCollectionUtils.getItem(systemColorArr, 1, Color.WHITE);
        refreshDrawableColor(getImageDrawable());
    }

    @Override
    public void setSystemColorRom13AndLess(float romVersion) {
        // A zero system primary color leaves every color as it is; otherwise the loading colors
        // return to their defaults rather than following the system color.
        int systemColor = VThemeIconUtils.getSystemPrimaryColor();
        if (systemColor == 0) {
            return;
        }
        setMenuIconSystemColor(systemColor, 0, 0, 0);
        setTextColorByFollowSystemColor(systemColor, 0, 0);
        setBgColorByFollowSystemColor(systemColor, 0);
        //动画使用默认颜色
        mLoadingCircleColor = mDefaultLoadingCircleColor;
        mLoadingPointColor = mDefaultLoadingPointColor;
        refreshDrawableColor(getImageDrawable());
    }

    // Cross-fades from icon to text: the icon fades out and is removed at the end, while the text
    // is set at zero alpha when its animation starts and fades in to full.
    public void setTextByAnim(CharSequence text) {
        // This listener is created only once. Later calls reuse it, and its onAnimationStart sets
        // the text from the latest call.
        mAnimText = text;
        if (normalMode_showNormalListener == null) {
            normalMode_showNormalListener = new SwitchAnimationManager.ModeSwitchListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    steTextPaintAlpha(1);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    steTextPaintAlpha(0);
                    setButtonText(mAnimText, false);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue("alpha");
                    steTextPaintAlpha(alpha);
                }
            };
        }
        if (normalMode_hideEditListener == null) {
            normalMode_hideEditListener = new SwitchAnimationManager.ModeSwitchListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setDrawableAlpha(-1);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    setDrawableAlpha(1);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue("alpha");
                    setDrawableAlpha(alpha);
                }
            };
        }
        ensureShowHideAnimationMananger();
        mSwitchAnimationManager.setNormalModeListeners(normalMode_showNormalListener, normalMode_hideEditListener);
        mSwitchAnimationManager.switchToNormalMode();
    }

    // In stroke and plain modes the text takes the system color; in solid mode a zero white-text
    // color means the configured bg-solid text color. Other background modes keep their text
    // color.
    public void setTextColorByFollowSystemColor(int backgroundSolidSystemColor,
                                                int backgroundWhiteTextColor, int optimizeAlpha) {
        if (!isButtonColorFollowSystemColor) {
            return;
        }
        if (ToolbarStyleUtils.isStrokeBg(mCurMenuViewUIMode)) {
            //背景描边
            ColorStateList colorStateList = ToolbarStyleUtils.getColorStateList(backgroundSolidSystemColor, optimizeAlpha);
            VViewUtils.setTextColor(this, colorStateList);
        } else if (ToolbarStyleUtils.isBgSolid(mCurMenuViewUIMode)) {
            //实底模式
            ColorStateList colorStateList;
            if (backgroundWhiteTextColor == 0) {
                colorStateList = ToolbarStyleUtils.getColorStateList(VResUtils.getColor(mContext, defaultTextColorResId_bgSolid), optimizeAlpha);
            } else {
                colorStateList = ToolbarStyleUtils.getColorStateList(backgroundWhiteTextColor, optimizeAlpha);
            }
            VViewUtils.setTextColor(this, colorStateList);
        } else if (!ToolbarStyleUtils.isViewModeBg(mCurMenuViewUIMode)) {
            ColorStateList colorStateList = ToolbarStyleUtils.getColorStateList(backgroundSolidSystemColor, optimizeAlpha);
            VViewUtils.setTextColor(this, colorStateList);
        }
    }

    // Same replacement rules as setIcon: an identical shape is ignored, null releases it without a
    // layout request, and a new shape triggers layout so the canvas rectangles are recomputed.
    public void setUIModeBackground(GradientDrawable background) {
        if (mUIModeBackground == background) {
            return;
        }

        if (background == null) {
            releaseUIModeBg();
            invalidate();
            return;
        }

        updateUIModeBgDrawable(background);
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewDefaultColor() {
        setDefaultIconTint();
        setDefaultTextColor();
        setDefaultBgColor();
        mLoadingCircleColor = mDefaultLoadingCircleColor;
        mLoadingPointColor = mDefaultLoadingPointColor;
        refreshDrawableColor(getImageDrawable());
    }

    @RemotableViewMethod
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Stores the requested value as given, without the isShown adjustment the visibility
        // callbacks apply.
        curVisiability = visibility;
        checkRealVisiable();
    }

    /**
     * Starts the icon's animation again from its beginning; the started flag lets visibility
     * changes resume it.
     */
    public void restartDrawableAnimationRunning() {
        if (!(mIcon instanceof Animatable)) {
            return;
        }
        // Stopping first makes start play from the beginning even if the animation is already
        // running.
        isImageDrawableStart = true;
        ((Animatable) (mIcon)).stop();
        ((Animatable) (mIcon)).start();
    }

    public void stopDrawableLoading() {
        // Nothing happens unless an animation is running, so the started flag survives calls on an
        // idle icon. Animated vector drawables are stopped through VViewUtils with this view,
        // other Animatable icons through stop.
        if (!isDrawableAnimationRunning()) {
            return;
        }
        if (!(mIcon instanceof Animatable)) {
            return;
        }
        isImageDrawableStart = false;
        if (VViewUtils.isAnimatedvectorDrawable(mIcon)) {
            VViewUtils.stopAnimatedVectorDrawable(this, mIcon);
        } else {
            ((Animatable) (mIcon)).stop();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        boolean verifyRegular = super.verifyDrawable(who);
        if (mIcon != null && who == mIcon && !verifyRegular) {
            return true;
        }
        if (mUIModeBackground != null && who == mUIModeBackground && !verifyRegular) {
            return true;
        }
        return verifyRegular;
    }
}
