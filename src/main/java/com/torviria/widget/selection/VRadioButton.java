/*
 * Provides a radio button that either shows the platform's own radio drawable or builds its mark
 * from vector drawables recolored with a background and a frame color. In the second case the
 * drawables are wrapped in an AnimatedStateListDrawable with checked and unchecked transitions.
 * Construction runs initView, which picks the mode, resolves the default colors, loads the static
 * drawables and builds the button drawable through updateColor. Later color changes go through
 * VThemeIconUtils.setSystemColorOS4, which calls back one of the ISystemColorRom14 methods here;
 * each sets the current colors and rebuilds only on a change. onMeasure and onDraw can enlarge the
 * icon with the font size and draw wrapped text from a cached StaticLayout so the icon lines up
 * with the first text line.
 */
package com.torviria.widget.selection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RadioButton;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * VRadioButton
 * 单选按钮控件，可设置控件颜色是否跟随系统色
 */


public class VRadioButton extends RadioButton implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * Tag for every log line of this class; logInfo output is gated by RADIO_DEBUG, which is read
     * once from VLogUtils when the class loads.
     */
    private static final String TAG = "vcheckbox_6.0.1.2";
    private static final boolean RADIO_DEBUG = VLogUtils.sIsDebugOn;//debug开关
    /**
     * Theme keys passed to VThemeIconUtils.getThemeColor when the default background or frame
     * color comes from the theme rather than from a style attribute.
     */
    public static final String TORVIRIA_RADIOBUTTON_BACKGROUND_COLOR = "torviria.radiobutton.background_color";
    public static final String TORVIRIA_RADIOBUTTON_FRAME_COLOR = "torviria.radiobutton.frame_color";
    /**
     * Names of vector paths or animation targets that receive a color. Each name is paired with
     * the *_INDEX constant below, which is its slot in the boolean fill-config arrays from
     * mDrawableRes; a true slot means that path is recolored.
     */
    private static final String BACKGROUND_STROKE_PATH_TARGET_NAME = "RADIO_BOX_BACKGROUND_STROKE";
    private static final String BACKGROUND_PATH_TARGET_NAME = "RADIO_BOX_BACKGROUND";
    private static final String FRAME_STROKE_PATH_TARGET_NAME = "RADIO_BOX_FRAME_STROKE";
    private static final String FRAME_PATH_TARGET_NAME = "RADIO_BOX_FRAME";
    private static final String FRAME_1_PATH_TARGET_NAME = "RADIO_BOX_FRAME_1";
    private static final int BACKGROUND_STROKE_PATH_TARGET_NAME_INDEX = 2;
    private static final int BACKGROUND_PATH_TARGET_NAME_INDEX = 0;
    private static final int FRAME_STROKE_PATH_TARGET_NAME_INDEX = 3;
    private static final int FRAME_PATH_TARGET_NAME_INDEX = 1;
    private static final int FRAME_1_PATH_TARGET_NAME_INDEX = 4;
    /**
     * Indexes into the four-entry resource id arrays from mDrawableRes.getDrawableResIds(): static
     * on, static off, animated on, animated off.
     */
    private static final int NORMAL_ON_RES_INDEX = 0;
    private static final int NORMAL_OFF_RES_INDEX = 1;
    private static final int ANIMAL_ON_RES_INDEX = 2;
    private static final int ANIMAL_OFF_RES_INDEX = 3;
    /**
     * Alpha out of 255, about 30 percent, applied to copies of the normal drawables to make the
     * disabled variants.
     */
    public static final int DRAWABLE_DISABLE_ALPHA = 77;


    /**
     * Source of the drawable resource ids and the per-path fill configs; set by initDrawableRes
     * and used only in custom-drawable mode, so it stays null when the system drawable is shown.
     */
    private DnsCacheManager mDrawableRes;
    /**
     * Current colors are what the drawables are painted with. Default colors are what
     * setViewDefaultColor and setSystemColorRom13AndLess fall back to. The resource ids stay 0
     * unless a style supplied its own color, and let resetDefaultColor re-resolve that color after
     * a configuration change.
     */
    private int mCurrentRadioBackgroundColor;
    private int mCurrentRadioFrameColor;
    private int mDefaultRadioBackgroundColor;
    private int mDefaultRadioFrameColor;
    private int mDefaultRadioBackgroundColorResId;
    private int mDefaultRadioFrameColorResId;
    /**
     * Set by the setV*Drawable methods. The background flag keeps setRadioBtnDrawable from
     * clearing the background. The button flag turns off auto-sizing in onMeasure and the theme
     * refresh in onVisibilityChanged and onConfigurationChanged.
     */
    private boolean mHasCustomBackground;
    private boolean mHasCustomBtnDrawable;
    private boolean mColorChanged;
    private boolean mIsFontLimit;
    private boolean mFollowSystemColor = VThemeIconUtils.getFollowSystemColor();
    /**
     * Text layout cached between onMeasure and onDraw. mPreviewWidth holds the measured width it
     * was last sized for, and getOrCreateStaticLayout rebuilds the layout when the requested width
     * differs from it.
     */
    private StaticLayout mTextStaticLayout;
    private int mPreviewWidth;
    /**
     * True after an onMeasure pass that took the auto-size path; onDraw then draws the icon at the
     * auto size, capped to the measured size.
     */
    private boolean mHasCustomMeasured = false;
    /**
     * On/off drawables for the enabled state, alpha-reduced copies for the disabled state, and the
     * two transition animations; the animations stay null until loadAnimRes runs.
     */
    Drawable mOnNormalDrawable = null;
    Drawable mOffNormalDrawable = null;
    Drawable mOnDisableDrawable = null;
    Drawable mOffDisableDrawable = null;
    Drawable mOnAnimDrawable = null;
    Drawable mOffAnimDrawable = null;
    /**
     * Drawable last installed as the button drawable, either the built selector or the system one;
     * onMeasure sizes from it and getDrawable returns it.
     */
    private Drawable mCurrentDrawable;
    private Context mContext;
    /**
     * Style used to inflate the vector drawables; setChecked treats 0 as not yet initialized.
     */
    private int mCurrentStyleId = 0;
    private boolean mShowSysRadioBtn = false;
    /**
     * Values for mCompatToRom, from the compat constructor or the radio_compat_type attribute;
     * showSysCheckBoxDrawable reads them to pick a mode.
     */
    public static int COMPAT_UNKNOWN = -1;
    public static int COMPAT_LATEST = 10;
    public static int COMPAT_TO_ROM11 = 20;
    private int mCompatToRom = COMPAT_UNKNOWN;
    private boolean mDisableAccessibility = false;
    private boolean mAllowLoadAnimWithoutFocus = false;
    private boolean isAccessibilityHighTextEnable = false;
    private boolean mShouldRefreshDefaultResOnConfigChanged = true;
    /**
     * Limit level passed to VFontSizeLimitUtils.getFontSizeIfNeeded when getAutoSize enlarges the
     * icon.
     */
    private int mFontLimit = 7;

    public VRadioButton(Context context) {
        this(context, null);
    }

    public VRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.VRadioButton_Default);
    }



    public VRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // mContext is the context mapped by ResMapManager and is used for all later resource
        // lookups instead of the context passed in.
        mContext = ResMapManager.byRomVer(context);
        TypedArray typedArray = ResMapManager.obtainTypedArray(mContext, attrs, R.styleable.VRadioButton_Style, defStyleAttr, defStyleRes);
        initView(mContext, typedArray);
    }

    /**
     * Sets mCompatToRom before initView so mode selection sees it; the default style is used and
     * no attributes are read from XML.
     */
    public VRadioButton(Context context, int compatToRom) {
        super(context, null, 0, R.style.VRadioButton_Default);
        mContext = ResMapManager.byRomVer(context);
        mCompatToRom = compatToRom;
        TypedArray typedArray = ResMapManager.obtainTypedArray(mContext, null, R.styleable.VRadioButton_Style, 0, R.style.VRadioButton_Default);
        initView(mContext, typedArray);
    }

    public void setVBackgroundDrawable(Drawable background) {
        // A null background counts as not custom, so setRadioBtnDrawable may clear the background
        // again later.
        super.setBackgroundDrawable(background);
        mHasCustomBackground = background != null;
    }

    public void setVButtonDrawable(Drawable drawable) {
        // A non-null drawable stops auto-sizing in onMeasure and the theme-color refresh on
        // visibility and configuration changes.
        super.setButtonDrawable(drawable);
        mHasCustomBtnDrawable = drawable != null;
    }

    /**
     * @param changeBackground 是否视为自定义背景
     */
    public void setVBackgroundDrawable(Drawable background, boolean changeBackground) {
        // Unlike the one-argument form, the flag is taken as given, so a null drawable can still
        // be marked as custom.
        super.setBackgroundDrawable(background);
        mHasCustomBackground = changeBackground;
    }

    /**
     * @param changeBackground 是否视为自定义按钮图标
     */
    public void setVButtonDrawable(Drawable drawable, boolean changeBackground) {
        super.setButtonDrawable(drawable);
        mHasCustomBtnDrawable = changeBackground;
    }

    /**
     * Dumps both color pairs in hex together with the text and identity hash, so logs from several
     * buttons can be told apart.
     */
    private void logInfo(String methodName) {
        if (RADIO_DEBUG) {
            VLogUtils.i(TAG, methodName + " mCurrentRadioBackgroundColor:" + Integer.toHexString(mCurrentRadioBackgroundColor) + " mDefaultRadioBackgroundColor:" + Integer.toHexString(mDefaultRadioBackgroundColor) + " mCurrentRadioFrameColor:" + Integer.toHexString(mCurrentRadioFrameColor) + " mDefaultRadioFrameColor:" + Integer.toHexString(mDefaultRadioFrameColor) + " mFollowSystemColor:" + mFollowSystemColor +
                    " text:" + getText() + " hash:" + this.hashCode());
        }
    }

    /**
     * Steps run in a fixed order: the compat type is read before the mode is chosen, the default
     * colors before the current colors are copied from them, and the static drawables are read
     * before updateColor builds the selector. In both branches the TypedArray is recycled before
     * any drawable work.
     */
    private void initView(Context context, TypedArray typedArray) {
        mCurrentStyleId = R.style.VRadioButton_Default;
        isAccessibilityHighTextEnable = RadioButtonHelper.isAccessibilityHighTextEnable(mContext);
        if (typedArray.hasValue(R.styleable.VRadioButton_Style_radio_compat_type)) {
            // An explicit attribute overrides a compat value set by the compat constructor.
            mCompatToRom = typedArray.getInt(R.styleable.VRadioButton_Style_radio_compat_type, COMPAT_UNKNOWN);
        }
        mShowSysRadioBtn = showSysCheckBoxDrawable();
        if (!mShowSysRadioBtn) {
            VLogUtils.d(TAG, "show VRadioButton_" + TAG);
            // Must precede readDrawableRes and updateColor, which both read mDrawableRes.
            initDrawableRes();
            if (typedArray.hasValue(R.styleable.VRadioButton_Style_radio_follow_sys_color)) {
                mFollowSystemColor = typedArray.getBoolean(R.styleable.VRadioButton_Style_radio_follow_sys_color, mFollowSystemColor);
            }
            int initBackgroundColor = VResUtils.getColor(mContext, RadioButtonHelper.getBackgroundColorRes(mContext));
            if (typedArray.hasValue(R.styleable.VRadioButton_Style_VRadioButton_Background)) {
                mDefaultRadioBackgroundColor = typedArray.getColor(R.styleable.VRadioButton_Style_VRadioButton_Background, initBackgroundColor);
            }
            // A style color equal to the helper's default is treated as unset and replaced by the
            // theme color, falling back to the theme main color; the resource id stays 0 so later
            // resets also read the theme. A different color is kept and its resource id recorded
            // for resetDefaultColor.
            if (mDefaultRadioBackgroundColor == initBackgroundColor) {
                mDefaultRadioBackgroundColor = VThemeIconUtils.getThemeColor(mContext, TORVIRIA_RADIOBUTTON_BACKGROUND_COLOR, VThemeIconUtils.getThemeMainColor(mContext));
            } else {
                mDefaultRadioBackgroundColorResId = typedArray.getResourceId(R.styleable.VRadioButton_Style_VRadioButton_Background, 0);
            }
            mCurrentRadioBackgroundColor = mDefaultRadioBackgroundColor;
            //定制frame框颜色
            int initFrameColor = VResUtils.getColor(mContext, RadioButtonHelper.getFrameColorRes(mContext));
            if (typedArray.hasValue(R.styleable.VRadioButton_Style_VRadioButton_Frame)) {
                mDefaultRadioFrameColor = typedArray.getColor(R.styleable.VRadioButton_Style_VRadioButton_Frame, initFrameColor);
            }
            if (mDefaultRadioFrameColor == initFrameColor) {
                mDefaultRadioFrameColor = VThemeIconUtils.getThemeColor(mContext, TORVIRIA_RADIOBUTTON_FRAME_COLOR, initFrameColor);
                // If neither style nor theme changed the frame color and high-contrast text is on,
                // the helper's high-text frame color is used instead.
                if (mDefaultRadioFrameColor == initFrameColor && isAccessibilityHighTextEnable) {
                    mDefaultRadioFrameColor = RadioButtonHelper.getHighTextFrameColor(mContext);
                }
            } else {
                mDefaultRadioFrameColorResId = typedArray.getResourceId(R.styleable.VRadioButton_Style_VRadioButton_Frame, 0);
            }
            if (!typedArray.hasValue(R.styleable.VRadioButton_Style_android_paddingStart)) {
                // Runs only when the style gives no paddingStart; it then puts the helper's
                // drawable padding at the start, and only if text is already set at this point.
                setDrawableAndTextPadding();//先设置padding
            }
            mCurrentRadioFrameColor = mDefaultRadioFrameColor;
            typedArray.recycle();
            // Loads only the static drawables; animated ones come later through loadAnimRes.
            readDrawableRes(mDrawableRes.getDrawableResIds()[NORMAL_ON_RES_INDEX]);
            updateColor();
            //添加原子化调色的设置
            VThemeIconUtils.setSystemColorOS4(mContext, mFollowSystemColor, this);
            // By now setSystemColorOS4 has invoked one of the color callbacks, which may already
            // have changed the current colors and rebuilt the selector.
            logInfo("initOrFillRadioBtnDrawable");
        } else {//显示系统的
            VLogUtils.d(TAG, "show SysRadioButton_" + TAG);
            typedArray.recycle();
            // May be null if neither named drawable resource exists; the platform's default button
            // drawable is then kept, but its tint and the background are still cleared.
            Drawable sysDarwable = getSysRadioDrawable();
            if (sysDarwable != null) {
                setButtonDrawable(sysDarwable);
            }
            setButtonTintList(null);
            setBackground(null);
            mCurrentDrawable = sysDarwable;
        }
        // Applied in both modes, for the view's night-mode handling; onDraw also disables it on
        // each canvas.
        VReflectionUtils.setNightMode(this, 0);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.1.2");
    }

    private Drawable getSysRadioDrawable() {
        // Tries the first named drawable and falls back to the second; getIdentifier returns 0
        // when a name is not found, and null is returned when both are missing.
        int drawableId = mContext.getResources().getIdentifier("vigour_btn_radio_light", "drawable", "vivo");
        if (drawableId == 0) {
            drawableId = mContext.getResources().getIdentifier("btn_radio", "drawable", "vivo");
        }
        if (drawableId > 0) {
            return mContext.getDrawable(drawableId);
        }
        return null;
    }

    /**
     * Decides the mode: true means show the system drawable. Overseas builds never use it, and a
     * global theme always does. With COMPAT_LATEST it is never used; with COMPAT_TO_ROM11 it is
     * used only when the current ROM version is below 13. Without a compat value, a merged ROM
     * version below 13 selects it, and anything else falls through to false.
     */
    private boolean showSysCheckBoxDrawable() {
        if (VDeviceUtils.isAarOverSeas()) {
            return false;
        } else if (VGlobalThemeUtils.isApplyGlobalTheme(mContext)) {
            VLogUtils.d(TAG, "user has set GlobalTheme flag");
            return true;
        } else {
            if (mCompatToRom == COMPAT_TO_ROM11 || mCompatToRom == COMPAT_LATEST) {//兼容ROM
                if (mCompatToRom == COMPAT_LATEST) {//兼容最新的
                    VLogUtils.d(TAG, "user set COMPAT_LATEST");
                    return false;
                } else if (VRomVersionUtils.getCurrentRomVersion() < 13) {
                    VLogUtils.d(TAG, "user set COMPAT_TO_ROM11");
                    return true;
                }
            } else if (VRomVersionUtils.getMergedRomVersion(mContext) < 13) {
                VLogUtils.d(TAG, "user set torviria.version.limit");
                return true;
            }
        }
        return false;
    }

    private void initDrawableRes() {
        // Depends on mCompatToRom, so it must run after the compat type is known.
        mDrawableRes = RadioButtonHelper.createDrawableRes(mContext, mCompatToRom);

    }

    /**
     * 文本非空时设置按钮图标与文本之间的间距
     */
    private void setDrawableAndTextPadding() {
        // With empty text the padding is left unchanged, so an icon-only button keeps its start
        // padding. The top, end and bottom paddings are carried over.
        if (!TextUtils.isEmpty(getText())) {
            int drawablePadding = RadioButtonHelper.getDrawablePadding(mContext);
            setPaddingRelative(drawablePadding, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
        }

    }

    //----------------------------绘制相关-------------------开始---------------------------------------

    private void readAnimDrawableRes(int[] mColorAnimatorRes) {
        // Only the two animated resource ids (index 2 and 3) are read; the animations are inflated
        // with mCurrentStyleId so they match the static drawables.
        mOnAnimDrawable = VSvgColorUtils.getAnimVectorDrawableByStyle(mContext, mCurrentStyleId, mColorAnimatorRes[ANIMAL_ON_RES_INDEX]);
        mOffAnimDrawable = VSvgColorUtils.getAnimVectorDrawableByStyle(mContext, mCurrentStyleId, mColorAnimatorRes[ANIMAL_OFF_RES_INDEX]);
    }


    /**
     * The disabled drawables are alpha-reduced copies, so they must be made after the normal ones
     * and are recolored separately by updateDrawableColorRes.
     */
    private void readDrawableRes(int[] mDrawableRes) {
        mOnNormalDrawable = VSvgColorUtils.getVectorDrawableByStyle(mContext, mCurrentStyleId, mDrawableRes[NORMAL_ON_RES_INDEX]);
        mOnDisableDrawable = VSvgColorUtils.copyDrawableAndSetAlpha(mOnNormalDrawable, DRAWABLE_DISABLE_ALPHA);
        mOffNormalDrawable = VSvgColorUtils.getVectorDrawableByStyle(mContext, mCurrentStyleId, mDrawableRes[NORMAL_OFF_RES_INDEX]);
        mOffDisableDrawable = VSvgColorUtils.copyDrawableAndSetAlpha(mOffNormalDrawable, DRAWABLE_DISABLE_ALPHA);

    }


    /**
     * When enabled, hasWindowFocus reports true, so setChecked loads the animations even before
     * the window has focus.
     */
    public void allowLoadAnimWithoutFocus(boolean loadAnimWithoutFocus) {
        mAllowLoadAnimWithoutFocus = loadAnimWithoutFocus;
    }

    /**
     * Overridden so the flag from allowLoadAnimWithoutFocus can stand in for real window focus.
     */
    @Override
    public boolean hasWindowFocus() {
        return super.hasWindowFocus() || mAllowLoadAnimWithoutFocus;
    }

    @Override
    public void setChecked(boolean checked) {
        // If setChecked runs before initView, for example from the superclass constructor,
        // mContext is null and mCurrentStyleId is 0, so nothing loads. Disabled buttons never
        // animate, so they skip loading as well.
        if (mContext != null && mCurrentStyleId != 0 && isEnabled()) {
            if (hasWindowFocus()) {
                loadAnimRes();
            }
        }
        if (RADIO_DEBUG) {
            VLogUtils.i(TAG, "setChecked:" + checked + " text:" + getText() + " hasWindowFocus():" + hasWindowFocus() + " hash: " + this.hashCode() + " windowVisible:" + this.getWindowVisibility() + " visbile:" + this.getVisibility() + " mAllowLoadAnimWithoutFocus:" + mAllowLoadAnimWithoutFocus);
        }
        // Loading comes first so the transitions are already registered when the state change
        // reaches the AnimatedStateListDrawable.
        super.setChecked(checked);

    }

    /**
     * Loads the two transition animations once, while mOnAnimDrawable is null, and only when the
     * button drawable is the selector built here. Transition ids 2 to 1 (unchecked to checked)
     * play the on animation and 1 to 2 play the off animation, matching the state ids set in
     * CreateAnimatedSelector. All config arrays are read at index 0.
     */
    private void loadAnimRes() {
        if (!mShowSysRadioBtn) {
            if (getButtonDrawable() instanceof AnimatedStateListDrawable) {
                AnimatedStateListDrawable drawable = (AnimatedStateListDrawable) getButtonDrawable();
                if (mOnAnimDrawable == null) {
                    readAnimDrawableRes(mDrawableRes.getDrawableResIds()[0]);
                    //更新着色区域
                    updateAnimDrawableColorRes(mDrawableRes.getOnAnimConfig()[0], mDrawableRes.getOnAnimStrokeConfig()[0], mDrawableRes.getOffAnimConfig()[0], mDrawableRes.getOffAnimStrokeConfig()[0]);
                    drawable.addTransition(2, 1, (AnimatedVectorDrawable) mOnAnimDrawable, false);
                    drawable.addTransition(1, 2, (AnimatedVectorDrawable) mOffAnimDrawable, false);
                }
            }
            if (RADIO_DEBUG) {
                VLogUtils.i(TAG, "loadAnimRes radio end");
            }
        }

    }

    /**
     * With CENTER_VERTICAL gravity and text, draws both the icon and the text itself and returns.
     * With other gravities and text, super.onDraw draws everything. Without text, only the icon is
     * drawn here. A null button drawable draws nothing, not even text.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //关闭canvas的暗夜反色处理
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        Drawable buttonDrawable = getButtonDrawable();
        if (buttonDrawable == null) {
            return;
        }
        final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        int drawableHeight;
        int drawableWidth;
        //自动放大时按限制后的尺寸绘制
        if (mHasCustomMeasured && VRomVersionUtils.isDomesticStyle16(mContext)) {
            // Auto size is capped by the measured size; for example an auto height of 30 in a view
            // measured 28 high is drawn 28 high.
            drawableHeight = Math.min(getMeasuredHeight(), getAutoSize(buttonDrawable.getIntrinsicHeight()));
            drawableWidth = Math.min(getMeasuredWidth(), getAutoSize(buttonDrawable.getIntrinsicWidth()));
        } else {
            drawableHeight = buttonDrawable.getIntrinsicHeight();
            drawableWidth = buttonDrawable.getIntrinsicWidth();
        }

        // Stays 0 for TOP and any other gravity not listed below, so the icon starts at the top.
        float drawableTop = 0;
        switch (verticalGravity) {
            case Gravity.BOTTOM:
                drawableTop = getHeight() - drawableHeight;
                break;
            case Gravity.CENTER_VERTICAL:


                if (!TextUtils.isEmpty(getText())) {
                    TextPaint paint = getPaint();
                    // literDistance is how far the middle of the text's ascent-descent span sits
                    // below the font top. For example ascent -20, descent 6, top -24 gives (6 -
                    // 20) / 2 + 24 = 17.
                    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                    //计算文本中心位置距离原点(top)的距离
                    float literDistance = (fontMetrics.descent + fontMetrics.ascent) / 2.0f - fontMetrics.top;
                    // The layout is cached across draws. onMeasure rebuilds it through
                    // getOrCreateStaticLayout when the width changes, and it is also rebuilt
                    // here when the text changes.
                    if (mTextStaticLayout == null || !TextUtils.equals(mTextStaticLayout.getText(), getText())) {
                        // Cleared first so getOrCreateStaticLayout cannot return the stale layout
                        // when the width happens to be unchanged.
                        mTextStaticLayout = null;
                        mTextStaticLayout = getOrCreateStaticLayout(getMeasuredWidth(), drawableWidth);
                    }
                    float drawableMargin;
                    // A multi-line layout, or none at all, centers the icon on the first text
                    // line. With literDistance 17, paddingTop 4 and icon height 24: 17 >= 16, so
                    // drawableTop is 1 and the text is not moved. With paddingTop 10: 17 < 22, so
                    // the icon sits at 10 and the text moves down by 22 - 17 = 5.
                    if (mTextStaticLayout == null || mTextStaticLayout.getLineCount() > 1) {
                        //多行文本，按首行文本中心对齐drawable
                        if (literDistance >= getPaddingTop() + (drawableHeight / 2.0f)) {
                            drawableTop = literDistance - (drawableHeight / 2.0f) - getPaddingTop();
                            drawableMargin = 0;
                        } else {
                            drawableTop = getPaddingTop();
                            drawableMargin = getPaddingTop() + (drawableHeight / 2.0f) - literDistance;

                        }
                    } else {
                        // Single line: the icon is centered in the view and the text is moved to
                        // share that center. A height of 48 with a 24 px icon gives drawableTop 12
                        // and a text offset of 12 + 12 - 17 = 7.
                        drawableTop = (getHeight() - drawableHeight) / 2.0f;
                        drawableMargin = drawableTop + (drawableHeight / 2.0f) - literDistance;
                    }
                    int drawTopSize = Math.round(drawableTop);
                    String language = mContext.getResources().getConfiguration().locale.getLanguage();
                    int textTop;
                    // The text is raised by a fourteenth of the text size; at a size of 42 px that
                    // is 3 px.
                    if (VDeviceUtils.isAarOverSeas() && TextUtils.equals(language, "zh")) {
                        //海外版中文时上移文本
                        textTop = Math.round(drawableMargin - getTextSize() / 14f);
                    } else {
                        textTop = Math.round(drawableMargin);
                    }
                    // The icon is drawn before the text, and drawButtonDrawable clamps a negative
                    // top to 0.
                    drawButtonDrawable(canvas, buttonDrawable, drawableHeight, drawableWidth, drawTopSize);
                    if (mTextStaticLayout != null) {
                        // For example a layout 60 high at textTop 10 in a view measured 64 high
                        // would overflow by 6, so textTop becomes 4.
                        if (mTextStaticLayout.getHeight() + textTop > getMeasuredHeight()) {
                            //文本超出控件高度时，与控件底部对齐
                            textTop = getMeasuredHeight() - mTextStaticLayout.getHeight();
                        }
                        // Color and size are set again on the shared paint, which the layout draws
                        // with, so the current text color and size are used.
                        paint.setColor(getCurrentTextColor());
                        paint.setTextSize(getTextSize());
                        //根据方向获取文本的起始位置
                        int drawableTextPaddingLeft = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? getPaddingEnd() : getPaddingStart() + drawableWidth;
                        // In RTL the icon is drawn at the right, so the text starts after the end
                        // padding; in LTR it starts after the start padding plus the icon width.
                        canvas.save();
                        canvas.translate(drawableTextPaddingLeft, textTop);
                        mTextStaticLayout.draw(canvas);
                        canvas.restore();
                    }
                    return;
                }
                //同样用于布局居中
                drawableTop = (getHeight() - drawableHeight) / 2.0f;
                break;
        }
        // Reached for every gravity other than CENTER_VERTICAL-with-text. With text, the framework
        // draws both icon and text, so the icon is not drawn here.
        if (!TextUtils.isEmpty(getText())) {
            //有文本时交由系统绘制
            super.onDraw(canvas);
            return;
        }
        drawButtonDrawable(canvas, buttonDrawable, drawableHeight, drawableWidth, Math.round(drawableTop));
    }

    /**
     * 获取或者创建用于多行显示的帮助工具实例
     */
    private StaticLayout getOrCreateStaticLayout(int viewWidth, int drawableWidth) {
        // Reuses the cached layout unless there is none or viewWidth differs from the width saved
        // after the last auto-size measure. Text width is the view width minus both paddings and
        // the icon, clamped at 0; for 200 - 12 - 8 - 24 the text wraps at 156.
        int width;
        if (null == mTextStaticLayout || mPreviewWidth != viewWidth) {
            TextPaint textPaint = getPaint();
            width = viewWidth - getPaddingStart() - getPaddingEnd() - drawableWidth;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                mTextStaticLayout = new StaticLayout(getText(), textPaint, Math.max(width, 0), Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
            } else {
                    // On API 28 and later the builder also copies fallback line spacing, break
                    // strategy, hyphenation, justification and max lines from this view, so
                    // wrapping matches what the framework would draw.
                    mTextStaticLayout = StaticLayout.Builder.obtain(getText(), 0, this.getText().length(), textPaint, Math.max(width, 0))
                            .setAlignment(Layout.Alignment.ALIGN_NORMAL) //对齐方式
                            .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier()) //额外行距
                            .setIncludePad(getIncludeFontPadding()) //若设置为true,第一行文字顶边会根据设置字体而变化
                            .setUseLineSpacingFromFallbacks(isFallbackLineSpacing())
                            .setBreakStrategy(getBreakStrategy())
                            .setHyphenationFrequency(getHyphenationFrequency())
                            .setJustificationMode(getJustificationMode())
                            .setMaxLines(getMaxLines())
                            .build();

            }
        }
        return mTextStaticLayout;
    }

    /**
     * Sets the bounds and draws. For any gravity other than exactly CENTER the icon sits at the
     * left edge in LTR or against the right edge in RTL; for example width 200 and icon 24 in RTL
     * gives left 176 and right 200. Height is always the given drawableHeight below the clamped
     * top.
     */
    private void drawButtonDrawable(Canvas canvas, Drawable drawable, int drawableHeight, int drawableWidth, int drawableTop) {

        int drawableLeft = 0;
        int drawableRight = drawableWidth;
        drawableTop = Math.max(drawableTop, 0);
        int drawableBottom = drawableTop + drawableHeight;
        if (getGravity() != Gravity.CENTER) {
            int isRtl = getLayoutDirection();
            if (isRtl == LAYOUT_DIRECTION_RTL) {
                drawableLeft = getWidth() - drawableRight;
            }
            if (isRtl == LAYOUT_DIRECTION_RTL) {
                drawableRight = getWidth();
            }
        } else {
            //如果是居中的话则需要减去中间文本占用的空间后来计算
            TextPaint textPaint = getPaint();
            // For CENTER the icon and the single-line text width are centered together using the
            // intrinsic icon width: width 200, icon 24 and text 76 give left (200 - 24 - 76) / 2 =
            // 50.
            float textWidth = textPaint.measureText(getText().toString());
            drawableLeft = (int) (getWidth() - drawable.getIntrinsicWidth() - textWidth) / 2;
            drawableRight = drawable.getIntrinsicWidth() + drawableLeft;
        }
        drawable.setBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
        drawable.draw(canvas);


    }


    //----------------------------绘制相关------------------结束----------------------------------------

    private void updateCheckDrawableColor(Drawable drawable, boolean[] checkDrawablePaths) {
        // Builds a path name to color map from the config flags and has VSvgColorUtils fill the
        // drawable. Background and background stroke get the background color and the frame gets
        // the frame color; the stroke entry applies only when the helper reports stroke paths.
        HashMap<String, Integer> colorReplace = new HashMap<>();
        if (checkDrawablePaths[BACKGROUND_PATH_TARGET_NAME_INDEX]) {
            colorReplace.put(BACKGROUND_PATH_TARGET_NAME, mCurrentRadioBackgroundColor);
        }
        if (checkDrawablePaths[FRAME_PATH_TARGET_NAME_INDEX]) {
            colorReplace.put(FRAME_PATH_TARGET_NAME, mCurrentRadioFrameColor);
        }
        //描边样式还需要填充背景描边区域
        if (RadioButtonHelper.hasStrokePath(mContext, mDrawableRes) && checkDrawablePaths[BACKGROUND_STROKE_PATH_TARGET_NAME_INDEX]) {
            colorReplace.put(BACKGROUND_STROKE_PATH_TARGET_NAME, mCurrentRadioBackgroundColor);
        }
        VSvgColorUtils.getVectorDrawableAfterFillColor(drawable, colorReplace);
        colorReplace.clear();
    }


    /**
     * A null config leaves the animation unchanged. Only the plain background and frame entries
     * are used here; stroke paths are colored by updateCheckAnimatorColorTargetName.
     */
    private void updateCheckAnimatorColorByPathName(Drawable animatedVectorDrawable, boolean[] checkDrawablePaths) {
        //配置为空时不处理
        if (checkDrawablePaths == null) {
            return;
        }
        HashMap<String, Integer> colorReplace = new HashMap<>();
        if (checkDrawablePaths[BACKGROUND_PATH_TARGET_NAME_INDEX]) {
            colorReplace.put(BACKGROUND_PATH_TARGET_NAME, mCurrentRadioBackgroundColor);
        }
        if (checkDrawablePaths[FRAME_PATH_TARGET_NAME_INDEX]) {
            colorReplace.put(FRAME_PATH_TARGET_NAME, mCurrentRadioFrameColor);
        }
        VSvgColorUtils.getAnimVectorDrawableAfterFillColorByPathName(animatedVectorDrawable, colorReplace);
        colorReplace.clear();
    }

    /**
     * 按目标名称为动画着色，颜色成对传入
     */
    private void updateCheckAnimatorColorTargetName(Drawable animatedVectorDrawable, boolean[] checkDrawablePaths) {
        // Each entry pairs its own role's color first with the other role's second: background
        // paths get (background, frame) and frame paths get (frame, background). The three stroke
        // targets are added only when the helper reports stroke paths.
        HashMap<String, Pair<Integer, Integer>> colorReplace = new HashMap<>();
        if (checkDrawablePaths[BACKGROUND_PATH_TARGET_NAME_INDEX]) {
            colorReplace.put(BACKGROUND_PATH_TARGET_NAME, new Pair<>(mCurrentRadioBackgroundColor, mCurrentRadioFrameColor));
        }
        //描边样式还需要填充背景描边区域
        if (RadioButtonHelper.hasStrokePath(mContext, mDrawableRes) && checkDrawablePaths[BACKGROUND_STROKE_PATH_TARGET_NAME_INDEX]) {

            colorReplace.put(BACKGROUND_STROKE_PATH_TARGET_NAME, new Pair<>(mCurrentRadioBackgroundColor, mCurrentRadioFrameColor));
        }
        if (checkDrawablePaths[FRAME_PATH_TARGET_NAME_INDEX]) {
            colorReplace.put(FRAME_PATH_TARGET_NAME, new Pair<>(mCurrentRadioFrameColor, mCurrentRadioBackgroundColor));
        }
        if (RadioButtonHelper.hasStrokePath(mContext, mDrawableRes) && checkDrawablePaths[FRAME_STROKE_PATH_TARGET_NAME_INDEX]) {
            colorReplace.put(FRAME_STROKE_PATH_TARGET_NAME, new Pair<>(mCurrentRadioFrameColor, mCurrentRadioBackgroundColor));
        }
        if (RadioButtonHelper.hasStrokePath(mContext, mDrawableRes) && checkDrawablePaths[FRAME_1_PATH_TARGET_NAME_INDEX]) {
            colorReplace.put(FRAME_1_PATH_TARGET_NAME, new Pair<>(mCurrentRadioFrameColor, mCurrentRadioBackgroundColor));
        }
        VSvgColorUtils.getAnimVectorDrawableAfterFillColorByTargetName(animatedVectorDrawable, colorReplace);
        colorReplace.clear();
    }

    /**
     * A null config or a missing normal drawable skips that side. The disabled copy is recolored
     * with the same config as its normal drawable so both stay in the same colors.
     */
    private void updateDrawableColorRes(boolean[] drawableOnConfig, boolean[] drawableOffConfig) {
        if (null != drawableOnConfig) {
            if (null != mOnNormalDrawable) {
                updateCheckDrawableColor(mOnNormalDrawable, drawableOnConfig);
                updateCheckDrawableColor(mOnDisableDrawable, drawableOnConfig);
            }
        }
        if (null != drawableOffConfig) {
            if (null != mOffNormalDrawable) {
                updateCheckDrawableColor(mOffNormalDrawable, drawableOffConfig);
                updateCheckDrawableColor(mOffDisableDrawable, drawableOffConfig);
            }
        }
    }

    /**
     * The animations may still be null before loadAnimRes runs, in which case only the static
     * drawables are updated. Path-name and target-name configs are applied separately to the same
     * animation.
     */
    private void updateAnimDrawableColorRes(boolean[] animDrawableOnConfig, boolean[] animDrawableOnStrokeConfig, boolean[] animDrawableOffConfig, boolean[] animDrawableOffStrokeConfig) {
        if (null != animDrawableOnConfig) {
            if (null != mOnAnimDrawable) {
                updateCheckAnimatorColorByPathName(mOnAnimDrawable, animDrawableOnConfig);
            }
        }
        if (null != animDrawableOnStrokeConfig) {
            if (null != mOnAnimDrawable) {
                updateCheckAnimatorColorTargetName(mOnAnimDrawable, animDrawableOnStrokeConfig);
            }
        }
        if (null != animDrawableOffConfig) {
            if (null != mOffAnimDrawable) {
                updateCheckAnimatorColorByPathName(mOffAnimDrawable, animDrawableOffConfig);
            }
        }
        if (null != animDrawableOffStrokeConfig) {
            if (null != mOffAnimDrawable) {
                updateCheckAnimatorColorTargetName(mOffAnimDrawable, animDrawableOffStrokeConfig);
            }
        }
    }


    /**
     * 内部调用，按填色配置更新图标颜色
     */
    private void updateColor() {
        // Recolors everything from the current color pair and installs a new selector. Every color
        // callback calls this after changing a current color. In system-drawable mode it does
        // nothing.
        if (!mShowSysRadioBtn) {
            updateDrawableColorRes(mDrawableRes.getOnDrawableConfig()[NORMAL_ON_RES_INDEX], mDrawableRes.getOffDrawableConfig()[NORMAL_ON_RES_INDEX]);
            updateAnimDrawableColorRes(mDrawableRes.getOnAnimConfig()[NORMAL_ON_RES_INDEX], mDrawableRes.getOnAnimStrokeConfig()[NORMAL_ON_RES_INDEX], mDrawableRes.getOffAnimConfig()[NORMAL_ON_RES_INDEX], mDrawableRes.getOffAnimStrokeConfig()[NORMAL_ON_RES_INDEX]);
            setRadioBtnDrawable();
        }
    }

    /**
     * Expects four drawables in the order on-normal, off-normal, on-disabled, off-disabled, and
     * two animations in the order off then on. States match first-to-last, so the enabled checked
     * and unchecked states (ids 1 and 2) are checked before the disabled ones. Transitions 1 to 2
     * and 2 to 1 use those ids; disabled states have no id and never animate.
     */
    @SuppressLint("RestrictedApi")
    public static AnimatedStateListDrawable CreateAnimatedSelector(ArrayList<Drawable> aDrawableList, ArrayList<Drawable> aAnimatedDrawableList) {

        AnimatedStateListDrawable rv = new AnimatedStateListDrawable();
        if (aDrawableList != null && !aDrawableList.isEmpty()) {
            //普通模式
            rv.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, aDrawableList.get(0), 1);
            rv.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, aDrawableList.get(1), 2);
            //丢失焦点情况
            rv.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, -android.R.attr.state_window_focused}, aDrawableList.get(2));
            rv.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, -android.R.attr.state_window_focused}, aDrawableList.get(3));
            //存在焦点的情况
            rv.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, android.R.attr.state_focused}, aDrawableList.get(2));
            rv.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, android.R.attr.state_focused}, aDrawableList.get(3));
            //不区分焦点的场景
            rv.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}, aDrawableList.get(3));
            rv.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, aDrawableList.get(2));
        }
        if (aAnimatedDrawableList != null && !aAnimatedDrawableList.isEmpty()) {

            rv.addTransition(1, 2, (AnimatedVectorDrawable) aAnimatedDrawableList.get(0), false);//从选中态到未选中态的动画
            rv.addTransition(2, 1, (AnimatedVectorDrawable) aAnimatedDrawableList.get(1), false);//从未选中态到选中态的动画
        }
        return rv;
    }

    /**
     * Builds a new selector only when all four static drawables exist; without both animations it
     * has no transitions. On success the button tint is cleared so it does not override the
     * colors, and the background is removed unless marked custom.
     */
    private void setRadioBtnDrawable() {
        AnimatedStateListDrawable animatedStatedDrawable = null;
        ArrayList<Drawable> mDrawableList = new ArrayList<>();
        ArrayList<Drawable> mAnimatedDrawableList = new ArrayList<>();
        if (mOffAnimDrawable != null && mOnAnimDrawable != null) {
            mAnimatedDrawableList.add(mOffAnimDrawable);
            mAnimatedDrawableList.add(mOnAnimDrawable);
        }
        if (mOnNormalDrawable != null && mOffNormalDrawable != null && mOnDisableDrawable != null && mOffDisableDrawable != null) {
            mDrawableList.add(mOnNormalDrawable);
            mDrawableList.add(mOffNormalDrawable);
            mDrawableList.add(mOnDisableDrawable);
            mDrawableList.add(mOffDisableDrawable);
            if (mAnimatedDrawableList.isEmpty()) {
                animatedStatedDrawable = CreateAnimatedSelector(mDrawableList, null);
            } else {
                animatedStatedDrawable = CreateAnimatedSelector(mDrawableList, mAnimatedDrawableList);
            }
        }
        if (null != animatedStatedDrawable) {
            setButtonDrawable(animatedStatedDrawable);
            setButtonTintList(null);//取消颜色tintlist
            if (!mHasCustomBackground) {
                setBackground(null);
            }
            mCurrentDrawable = animatedStatedDrawable;
        }
        mDrawableList.clear();
        mAnimatedDrawableList.clear();
    }

    /**
     * 根据样式更新默认背景色和边框色
     */
    @Deprecated
    public void changeRadioButtonColor(Context context, int styleId) {
        // Only the default colors change, read from styleId with the current defaults as fallback.
        // The current colors follow through whichever callback setSystemColorOS4 invokes. The
        // context argument is not used; mContext resolves the style.
        if (!mShowSysRadioBtn) {
            TypedArray array = ResMapManager.obtainTypedArray(mContext, null, R.styleable.VRadioButton_Style, 0, styleId);
            if (array.hasValue(R.styleable.VRadioButton_Style_VRadioButton_Background)) {
                mDefaultRadioBackgroundColor = array.getColor(R.styleable.VRadioButton_Style_VRadioButton_Background, mDefaultRadioBackgroundColor);
            }
            if (array.hasValue(R.styleable.VRadioButton_Style_VRadioButton_Frame)) {
                mDefaultRadioFrameColor = array.getColor(R.styleable.VRadioButton_Style_VRadioButton_Frame, mDefaultRadioFrameColor);
            }
            array.recycle();
            VThemeIconUtils.setSystemColorOS4(mContext, mFollowSystemColor, this);
        }

    }

    //--------------------------生命周期相关---------------开始-------------------
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // On becoming visible, a button that follows system colors and has no custom drawable asks
        // for the system color again, so a theme change made while it was hidden is picked up.
        super.onVisibilityChanged(changedView, visibility);
        logInfo("onVisibilityChanged");
        if (!mShowSysRadioBtn) {
            if (visibility == VISIBLE) {//如果是显示，且当前没有设置自定义按钮图标时，更新主题
                if (mFollowSystemColor && !mHasCustomBtnDrawable) {
                    //添加原子化调色的设置
                    VThemeIconUtils.setSystemColorOS4(mContext, true, this);
                }
            }
        }

    }

    /**
     * Default colors are re-resolved unless turned off by
     * setShouldRefreshDefaultResOnConfigChanged; either way the system color is requested again so
     * night-mode or theme changes are applied.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!mShowSysRadioBtn) {
            if (mFollowSystemColor && !mHasCustomBtnDrawable) {
                if (mShouldRefreshDefaultResOnConfigChanged) {
                    resetDefaultColor(mContext, true, true, true);
                }
                //添加原子化调色的设置
                VThemeIconUtils.setSystemColorOS4(mContext, true, this);
            }
        }
    }


    /**
     * Colors from a style resource id are re-read so day and night variants resolve again;
     * otherwise the theme color is used, with the theme main color as the background fallback and
     * the helper's frame resource as the frame fallback. Lookups use mContext, not the context
     * argument. The flags choose which of the three parts are reset.
     */
    public void resetDefaultColor(Context context, boolean shouldResetBackgroundRes, boolean shouldResetFrameRes, boolean shouldResetTextRes) {
        if (RADIO_DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            VLogUtils.i(TAG, "resetDefaultColor uiMode:" + context.getResources().getConfiguration().uiMode + " night: " + context.getResources().getConfiguration().isNightModeActive());
        }
        if (shouldResetBackgroundRes) {
            if (mDefaultRadioBackgroundColorResId != 0) {
                mDefaultRadioBackgroundColor = VResUtils.getColor(mContext, mDefaultRadioBackgroundColorResId);
            } else {
                mDefaultRadioBackgroundColor = VThemeIconUtils.getThemeColor(mContext, TORVIRIA_RADIOBUTTON_BACKGROUND_COLOR, VThemeIconUtils.getThemeMainColor(mContext));
            }
        }
        if (shouldResetFrameRes) {
            if (mDefaultRadioFrameColorResId != 0) {
                mDefaultRadioFrameColor = VResUtils.getColor(mContext, mDefaultRadioFrameColorResId);
            } else {
                mDefaultRadioFrameColor = VThemeIconUtils.getThemeColor(mContext, TORVIRIA_RADIOBUTTON_FRAME_COLOR, VResUtils.getColor(mContext, RadioButtonHelper.getFrameColorRes(mContext)));
            }
        }
        if (shouldResetTextRes) {
            setTextColor(VResUtils.getColor(mContext, RadioButtonHelper.getTextColorRes(mContext)));
        }
        VThemeIconUtils.setSystemColorOS4(mContext, mFollowSystemColor, this);
    }

    /**
     * Background becomes the system primary color and frame goes back to its default. Drawables
     * are rebuilt only if either value differs.
     */
    @Override
    public void setSystemColorRom13AndLess(float romVersion) {
        int color = VThemeIconUtils.getSystemPrimaryColor();
        logInfo("setSystemColorRom13AndLess");
        if (mCurrentRadioBackgroundColor != color || mCurrentRadioFrameColor != mDefaultRadioFrameColor) {
            mCurrentRadioBackgroundColor = color;
            mCurrentRadioFrameColor = mDefaultRadioFrameColor;
            updateColor();
        }


    }

    /**
     * Only the background changes, to colors[2]; the frame keeps its current value.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        int color = colors[2];
        logInfo("setSystemColorByDayModeRom14");
        if (mCurrentRadioBackgroundColor != color) {
            mCurrentRadioBackgroundColor = color;
            updateColor();
        }
    }

    /**
     * Night counterpart of the day callback, taking colors[1] for the background.
     */
    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        int color = colors[1];
        if (mCurrentRadioBackgroundColor != color) {
            mCurrentRadioBackgroundColor = color;
            updateColor();
        }
    }

    /**
     * Copies the defaults into the current colors, so default colors set by the setters take
     * effect here.
     */
    @Override
    public void setViewDefaultColor() {
        logInfo("setViewDefaultColor");
        if (mCurrentRadioBackgroundColor != mDefaultRadioBackgroundColor || mCurrentRadioFrameColor != mDefaultRadioFrameColor) {
            mCurrentRadioBackgroundColor = mDefaultRadioBackgroundColor;
            mCurrentRadioFrameColor = mDefaultRadioFrameColor;
            updateColor();
        }
    }

    /**
     * Dynamic palette: background from primary tone 40 and frame from neutral-variant tone 70 with
     * its alpha replaced through colorReplaceAlpha at 0.4. It is rebuilt only on a change.
     */
    @Override
    public void setMyDynamicColor() {
        int colorMyPrimary40 = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
        int colorMyNeutralVariant70 = VViewUtils.colorReplaceAlpha(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL_VARIANT, VThemeIconUtils.MY_INDEX_70), 0.4f);
        if (mCurrentRadioBackgroundColor != colorMyPrimary40 || mCurrentRadioFrameColor != colorMyNeutralVariant70) {

            mCurrentRadioBackgroundColor = colorMyPrimary40;
            mCurrentRadioFrameColor = colorMyNeutralVariant70;
            updateColor();
        }
        logInfo("setMyDynamicColor");
    }

    /**
     * Night palette uses primary tone 80 and neutral-variant tone 60, again with the frame alpha
     * replaced at 0.4.
     */
    @Override
    public void setMyDynamicColorNightMode() {
        int colorMyPrimary80 = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
        int colorMyNeutralVariant60 = VViewUtils.colorReplaceAlpha(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL_VARIANT, VThemeIconUtils.MY_INDEX_60), 0.4f);
        if (mCurrentRadioBackgroundColor != colorMyPrimary80 || mCurrentRadioFrameColor != colorMyNeutralVariant60) {
            mCurrentRadioBackgroundColor = colorMyPrimary80;
            mCurrentRadioFrameColor = colorMyNeutralVariant60;
            updateColor();
        }
        logInfo("setMyDynamicColorNightMode");
    }

    /**
     * Stores the defaults only; what is drawn changes through the callback setSystemColorOS4
     * invokes, so with system colors active the new background may not be shown. Has no effect in
     * system-drawable mode.
     */
    public void setRadioBackgroundAndFrameColor(int backgroundColor, int frameColor) {
        logInfo("setRadioBackgroundAndFrameColor");
        if (!mShowSysRadioBtn) {
            mDefaultRadioBackgroundColor = backgroundColor;
            mDefaultRadioFrameColor = frameColor;
            VThemeIconUtils.setSystemColorOS4(mContext, mFollowSystemColor, this);
        }
    }

    public void setRadioBackgroundColor(int backgroundColor) {
        logInfo("setRadioBackgroundColor");
        if (!mShowSysRadioBtn) {
            mDefaultRadioBackgroundColor = backgroundColor;
            VThemeIconUtils.setSystemColorOS4(mContext, mFollowSystemColor, this);
        }
    }

    /**
     * Same flow as the background setter, for the frame color only.
     */
    public void setRadioFrameColor(int radioFrameColor) {
        if (!mShowSysRadioBtn) {
            mDefaultRadioFrameColor = radioFrameColor;
            VThemeIconUtils.setSystemColorOS4(mContext, mFollowSystemColor, this);
        }
    }

    /**
     * 设置控件控件是否跟随系统色
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        // The flag is passed on to setSystemColorOS4, which picks the callback that sets the
        // colors; it is also read by the visibility and configuration handlers.
        if (!mShowSysRadioBtn) {
            mFollowSystemColor = followSystemColor;
            //添加原子化调色的设置
            VThemeIconUtils.setSystemColorOS4(mContext, mFollowSystemColor, this);
        }
    }

    /**
     * Besides returning mCurrentDrawable, this changes the follow-system-color setting and loads
     * the animations if they are missing. It returns null in system mode when no system drawable
     * was found.
     */
    public Drawable getDrawable(boolean followSystemColor) {
        if (!mShowSysRadioBtn) {
            setFollowSystemColor(followSystemColor);
            if (mOnAnimDrawable == null) {
                loadAnimRes();
            }
        }
        return mCurrentDrawable;
    }

    /**
     * 设置图标尺寸是否固定，不随字号放大
     *
     * @param isLimit true时不随字号放大，默认false
     */
    public void fixedFont(boolean isLimit) {
        // Read by getAutoSize; when true the icon keeps its intrinsic size at any font scale.
        mIsFontLimit = isLimit;
    }

    public boolean isShowSysRadioBtn() {
        return mShowSysRadioBtn;
    }

    /**
     * When true, onInitializeAccessibilityNodeInfo leaves the node as the framework built it.
     */
    public void disableAccessibilityNodeInfo(boolean disable) {
        mDisableAccessibility = disable;
    }

    /**
     * An enabled, checked radio is reported as neither clickable nor checkable, with click and
     * select actions removed, since selecting it again would not change anything.
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        if (!mDisableAccessibility && info.isEnabled() && info.isChecked()) {
            info.setClickable(false);
            info.setCheckable(false);
            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SELECT);
            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
        }
    }

    /**
     * 设置配置变化时是否刷新默认色值
     *
     * @param refreshEnable true允许更新默认色值，否则false
     */
    public void setShouldRefreshDefaultResOnConfigChanged(boolean refreshEnable) {
        // When false, configuration changes keep the current default colors but still ask for
        // system colors.
        mShouldRefreshDefaultResOnConfigChanged = refreshEnable;
    }

    /**
     * The framework measures first. The size is then adjusted only when both layout dimensions are
     * non-positive (MATCH_PARENT, WRAP_CONTENT or 0) and no custom button drawable is set. An
     * unspecified mode or zero size leaves no upper limit, shown as Integer.MAX_VALUE.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measureWidth;
        int measureHeight;
        if (widthSize <= 0 || widthMode == MeasureSpec.UNSPECIFIED) {
            measureWidth = Integer.MAX_VALUE;
        } else {
            measureWidth = widthSize;
        }
        if (heightSize <= 0 || heightMode == MeasureSpec.UNSPECIFIED) {
            measureHeight = Integer.MAX_VALUE;
        } else {
            measureHeight = heightSize;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //宽高均未指定具体值且没有自定义按钮图标时自动匹配
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Every pass into this branch sets mHasCustomMeasured and saves the measured width,
        // including when mCurrentDrawable is null and nothing is changed.
        if (layoutParams != null && layoutParams.width <= 0 && layoutParams.height <= 0 && !mHasCustomBtnDrawable) {
            if (mCurrentDrawable != null) {
                int drawableHeight = mCurrentDrawable.getIntrinsicHeight();
                int realWidth;
                int realHeight;
                boolean needToLimit = false;
                //自动放大复合
                if (VRomVersionUtils.isDomesticStyle16(mContext)) {
                    // needToLimit marks that enlarged sizes are in use; only then is the
                    // text-plus-icon case below remeasured.
                    realWidth = getAutoSize(mCurrentDrawable.getIntrinsicWidth());
                    realHeight = getAutoSize(mCurrentDrawable.getIntrinsicHeight());
                    needToLimit = true;
                } else {
                    realHeight = drawableHeight;
                    realWidth = mCurrentDrawable.getIntrinsicWidth();
                }
                if (TextUtils.isEmpty(getText()) && getBackground() == null) {
                    //无文本无背景时，按图标尺寸设置
                    if (getMeasuredHeight() > drawableHeight) {
                        // Without text or background, a view measured taller than the icon shrinks
                        // to the icon size, the enlarged size where auto-sizing applies.
                        setMeasuredDimension(realWidth, realHeight);
                    }
                } else if (!TextUtils.isEmpty(getText()) && needToLimit && getMeasuredHeight() >= drawableHeight) {
                    //有文本时，按放大后的图标尺寸和文本布局高度重新计算，不超过限制范围
                    int mSelfWidth = getMeasuredWidth() + realWidth - mCurrentDrawable.getIntrinsicWidth();
                    // Width grows by the icon enlargement and is capped by the limit: measured
                    // 150, real 30 and intrinsic 24 give 156, or 150 when the parent allows only
                    // 150.
                    int modifiedWidth = Math.min(mSelfWidth, measureWidth);
                    if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                        // Builds the text layout at the new width before its height is read below.
                        // In other gravities the layout from an earlier pass is used, or built
                        // here if none exists yet.
                        getOrCreateStaticLayout(modifiedWidth, realWidth);
                    } else if (mTextStaticLayout == null) {
                        getOrCreateStaticLayout(modifiedWidth, realWidth);
                    }
                    // Height is the taller of icon and text layout plus vertical padding, capped
                    // by the limit; a 30 px icon, 40 px text and padding 4 + 4 give 48.
                    int modifiedHeightSize = Math.min(Math.max(realHeight, mTextStaticLayout.getHeight()) + getPaddingTop() + getPaddingBottom(), measureHeight);
                    setMeasuredDimension(modifiedWidth, modifiedHeightSize);
                }
            }
            mHasCustomMeasured = true;
            mPreviewWidth = getMeasuredWidth();
        } else {
            mHasCustomMeasured = false;
        }
    }

    /**
     * Enlarges a size with the font scale only when the symbol font version is above 1 and
     * fixedFont has not fixed the size; otherwise the size is returned as is.
     */
    private int getAutoSize(int size) {
        if (!mIsFontLimit && VViewUtils.getSymbolFontVersion() > 1) {
            return (int) VFontSizeLimitUtils.getFontSizeIfNeeded(getContext(), size, mFontLimit);
        } else {
            return size;
        }
    }

    /**
     * Does nothing; kept so existing callers still compile.
     */
    @Deprecated
    public void showDrawableSize() {
    }
}
