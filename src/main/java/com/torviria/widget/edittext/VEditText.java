/*
 * An Android text input field that hands its styling to a VEditTextStyleHelper: cursor, selection
 * highlight and selection handle tints, text and hint colors, background stroke and solid colors,
 * padding and corner radius. The constructor wraps the context, parses attributes into the helper,
 * applies every color and then runs system-color following. After that it reads grid attributes
 * and binds a ResponsiveManager. Cursor, highlight and handle lists set by the caller are kept, so
 * they survive later rebuilds of the default colors on theme callbacks and configuration changes.
 * Focus-rect, visible-rect and scroll requests can be redirected to an ancestor view whose id
 * comes from the helper.
 */
package com.torviria.widget.edittext;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.responsive.GridIndentInterface;
import com.torviria.widget.responsive.ResponsiveManager;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.grid.container.GridManager;
import grid.GridRule;
import grid.GridStateListener;

/**
 * Also implements the system-color callbacks, so theme code can push day, night or dynamic colors
 * into the field, and the grid interfaces, which it forwards to the shared GridManager with itself
 * as the view.
 */
public class VEditText extends EditText implements VThemeIconUtils.ISystemColorRom14, GridStateListener,
        GridIndentInterface {
    private static final String TAG = "VEditText";

    /**
     * 自定义光标颜色属性值
     */
    public static String TORVIRIA_VEDITTEXT_STYLE_COLOR_CURSOR = "torviria.vedittext.style_color.cursor";
    /**
     * 自定义高亮色值
     */
    public static String TORVIRIA_VEDITTEXT_STYLE_COLOR_HIGHLIGHT = "torviria.vedittext.style_color.highlight";
    /**
     * 自定义选中区域两端位置drawable着色颜色值
     */
    public static String TORVIRIA_VEDITTEXT_STYLE_COLOR_HANDLE = "torviria.vedittext.style_color.handle";
    /**
     * 自定义文本框 光标色、高亮色和drawable色的统一值
     */
    public static String TORVIRIA_VEDITTEXT_STYLE_COLOR = "torviria.vedittext.style_color";
    /**
     * Field initializers run only after the EditText super constructor returns, so this is still
     * null during super(...); the setter overrides below that the framework may call during
     * construction check it for null.
     */
    private final VEditTextStyleHelper mStyleHelper = new VEditTextStyleHelper(this);
    //是否跟随os4全局色
    private boolean isFollowSystemColor = VThemeIconUtils.getFollowSystemColor();
    //根据全局变量判断是否应用全局主题色
    private Boolean isApplyGlobalTheme = null;
    /**
     * These three stay null until the public setEditTextStyle stores them; getEditTextCursorTint
     * and setViewDefaultColor pass them to ColorStateUtils.fillDefaultColorLists so caller choices
     * are combined with theme defaults.
     */
    private ColorStateList mUserSetCursorColor;
    private ColorStateList mUserSetHighlightColor;
    private ColorStateList mUserSetHandleColor;
    /**
     * Result of ResMapManager.byRomVer on the constructor context; used for attribute parsing,
     * theme color lookups and finding the hosting Activity.
     */
    private Context mContext;
    /**
     * Default color last given to the cursor drawable, so setEditTextCursorDrawableTint can skip
     * retinting; it starts at 0 and becomes -1 after a null list.
     */
    private int mCurrentEditTextCursorColor;
    /**
     * Holds only the night bits of uiMode, for example Configuration.UI_MODE_NIGHT_YES, and is
     * refreshed in onConfigurationChanged.
     */
    private int mCurrentUiMode;
    private boolean mKeyBoardFocusedViewEnabled = true;
    @Nullable
    private View mKeyboardFocusView;
    private OnCursorVisibleChangeListener mOnCursorVisibleChangeListener;
    /**
     * Created at the very end of the constructor, once styling and grid attributes are in place;
     * onConfigurationChanged forwards each new configuration to it.
     */
    private ResponsiveManager mBaseStateManager;
    /**
     * Stays null until onBindResponsive or onResponsiveLayout supplies a state; the cursor checks
     * against window value 256 are skipped while it is null.
     */
    private ResponsiveState mResponsiveState;
    private int inputMethodState = 0;
    /**
     * 输入法的显示状态
     */
    private boolean imeiInsetVisiable = false;

    /**
     * Every shorter constructor delegates down to the four-argument one.
     */
    public VEditText(Context context) {
        this(context, null);
    }

    /**
     * Forwards the breakpoint filter to the grid container of the GridManager singleton and
     * reports true whatever the container does.
     */
    @Override
    public boolean filterBreakPoint(int gridColumnCount, Configuration newConfiguration, ResponsiveState responsiveState, Object params) {
        GridManager.getInstance().getGridContainer().filterBreakPoint(gridColumnCount, newConfiguration,responsiveState,params);
        return true;
    }

    public VEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Convenience form that fills in the current resource configuration and the container's own
     * responsive state, with null params.
     */
    public boolean filterBreakPoint(int gridColumnCount) {
        filterBreakPoint(gridColumnCount, getView().getContext().getResources().getConfiguration(), GridManager.getInstance().getGridContainer().getResponsiveState(), null);
        return true;
    }

    /**
     * When no style resource is given, VEditText_Default_BottomLine_Bold is used as the default
     * style.
     */
    public VEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.VEditText_Default_BottomLine_Bold);
    }

    @SuppressLint("RestrictedApi")
    public VEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Must come before initAttr, because the helper reads the attributes through mContext.
        mContext = ResMapManager.byRomVer(context);
        mCurrentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        VReflectionUtils.setNightMode(this, 0);
        // Order matters: initAttr loads the style into the helper and builds the background, and
        // only then does initViews apply colors and start system-color following.
        initAttr(attrs, defStyleAttr, defStyleRes);
        initViews();
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.0.7");

        // Grid attributes are read after styling so that the grid registration acts on a fully
        // styled view.
        gridAttrParse(attrs, defStyleAttr, defStyleRes);

        mBaseStateManager = new ResponsiveManager();
        mBaseStateManager.bindResponsiveSubject(this);
    }

    /**
     * 文本框提示文字颜色 设置
     * @param color 自定义提示文字着色值
     */
    public void setCustomHintTextColor(@ColorInt int color) {
        clearDefaultHintColor();
        setHintTextColorInternal(ColorStateList.valueOf(color));
    }

    /**
     * 文本框提示文字颜色 设置
     * @param colorStateList 自定义提示文字颜色
     */
    public void setCustomHintTextColor(ColorStateList colorStateList) {
        clearDefaultHintColor();
        setHintTextColorInternal(colorStateList);
    }

    /**
     * 文本框 光标色、高亮色和drawable色 单个值设置，mode不再使用
     * @param color 自定义文本框光标色、高亮色和drawable色值
     */
    @Deprecated
    public void setEditTextCursorTint(ColorStateList color, PorterDuff.Mode mode) {
        setEditTextCursorTint(color);
    }

    /**
     * 文本框 光标色、高亮色和drawable色 单个值设置
     * @param color 自定义文本框光标色、高亮色和drawable色值
     */
    public void setEditTextCursorTint(ColorStateList color) {
        setEditTextStyle(color, color, color);
    }

    /**
     * 单独设置基础输入框样式，如光标颜色、文字高亮颜色、光标端点drawable着色颜色
     * @param cursorColor 文字光标颜色
     * @param highlightColor 文字高亮颜色
     * @param handleColor    光标端点着色
     */
    public void setEditTextStyle(ColorStateList cursorColor, ColorStateList highlightColor, ColorStateList handleColor) {
        this.mUserSetCursorColor = cursorColor;
        this.mUserSetHighlightColor = highlightColor;
        this.mUserSetHandleColor = handleColor;
        setEditTextStyle(cursorColor, highlightColor, handleColor, false);
    }

    /**
     * 文本框颜色  int
     * @param color 自定义文本框颜色
     */
    @Override
    public void setTextColor(@ColorInt int color) {
        setTextColorInternal(color);
        if (mStyleHelper != null) {
            mStyleHelper.setTextColorActive();
        }
    }

    /**
     * 内部实现对TextColor进行设置
     * @param color 自定义文本颜色值
     */
    void setTextColorInternal(@ColorInt int color) {
        super.setTextColor(color);
    }

    /**
     * 设置文本框警告类型
     * @param mode 文本框警告类型
     */
    public void setVEditTextWarningType(int mode, boolean isAnim) {
        setVEditTextWarningType(mode, isAnim, null);
    }

    /**
     * 设置文本框底部线条颜色
     *
     * @param strokeColor 底部线条颜色
     */
    public void setVbackgroundStrokeColor(int strokeColor) {
        setVbackgroundStrokeColor(strokeColor, false);
    }

    /**
     * 文本框颜色  ColorStateList
     * @param colorStateList 自定义文本框颜色
     */
    @Override
    public void setTextColor(ColorStateList colorStateList) {
        setTextColorInternal(colorStateList);
        if (mStyleHelper != null) {
            mStyleHelper.setTextColorActive();
        }
    }

    /**
     * 内部实现对TextColor进行设置
     *
     * @param colorStateList 自定义文本颜色值
     */
    void setTextColorInternal(ColorStateList colorStateList) {
        super.setTextColor(colorStateList);
    }


    /**
     * 设置承载文本框的边框颜色以及状态切换动画
     *
     * @param fromColor 切换前的边框色值
     * @param toColor   切换后的边框色值
     * @param animate   样式切换时，是否由动画进行切换。
     */
    public void setVbackgroundStrokeColor(@ColorInt int fromColor, @ColorInt int toColor, boolean animate) {
        setVbackgroundStrokeColor(fromColor, toColor, animate, null);
    }

    /**
     * 单独设置基础输入框样式，如光标颜色、文字高亮颜色、光标端点drawable着色颜色
     *
     * @param cursorColor    文字光标颜色
     * @param highlightColor 文字高亮颜色
     * @param handleColor    光标端点着色
     * @param checkHighlight 为true时仅在样式允许时设置高亮色
     */
    private void setEditTextStyle(@ColorInt int cursorColor, @ColorInt int highlightColor, @ColorInt int handleColor, boolean checkHighlight) {
        setEditTextStyle(ColorStateList.valueOf(cursorColor), ColorStateList.valueOf(highlightColor), ColorStateList.valueOf(handleColor), checkHighlight);
    }

    /**
     * 设置文本框底部线条颜色
     *
     * @param strokeColor 底部线条颜色
     * @param animate     底部线条样式切换时，是否由动画进行切换。
     */
    public void setVbackgroundStrokeColor(@ColorInt int strokeColor, boolean animate) {
        setVbackgroundStrokeColor(getVbackgroundStrokeColor(), strokeColor, animate);
    }

    /**
     * 单独设置基础输入框样式，如光标颜色、文字高亮颜色、光标端点drawable着色颜色
     *
     * @param cursorColor    文字光标颜色
     * @param highlightColor 文字高亮颜色
     * @param handleColor    光标端点着色
     * @param checkHighlight 为true时仅在样式允许时设置高亮色
     */
    private void setEditTextStyle(ColorStateList cursorColor, ColorStateList highlightColor, ColorStateList handleColor, boolean checkHighlight) {
        setEditTextCursorDrawableTint(cursorColor);
        if (!ColorStateUtils.isSimilarColor(highlightColor.getDefaultColor(), getCurrentTextColor())) {
            if (!checkHighlight || mStyleHelper.hasHighlightColor()) {
                callSetHighlightColor(highlightColor.getDefaultColor());
            }
        }
        setSelectHandleTint(handleColor);
    }


    /**
     * 设置承载文本框的边框颜色以及状态切换动画
     *
     * @param fromColor             切换前的边框色值
     * @param toColor               切换后的边框色值
     * @param animate               样式切换时，是否由动画进行切换。
     * @param colorAnimatorListener 自定义动画滚动时的动画监听
     */
    public void setVbackgroundStrokeColor(@ColorInt int fromColor, @ColorInt int toColor, boolean animate, ColorAnimatorListener colorAnimatorListener) {
        // Only a stroke pair is passed; solid and cursor are null and the warning flag is false,
        // so this is a plain border change.
        Integer[] strokes = {fromColor, toColor};
        mStyleHelper.startColorAnimation(strokes, null, null, animate, false, colorAnimatorListener);
    }

    /**
     * Calls the superclass directly so that theme-driven highlight changes do not reach
     * mStyleHelper.setHighlightColorActive, which the public override calls.
     */
    private void callSetHighlightColor(@ColorInt int color) {
        super.setHighlightColor(color);
    }

    /**
     * Passes the follow flag and this view to VThemeIconUtils.setSystemColorOS4, which can call
     * back into the ISystemColorRom14 methods below.
     */
    private void checkFollowColor() {
        VThemeIconUtils.setSystemColorOS4(mContext, isFollowSystemColor, this);
    }

    /**
     * 设置文本框警告类型
     * @param mode 文本框警告类型
     */
    public void setVEditTextWarningType(int mode, boolean isAnim, ColorAnimatorListener listener) {
        if (mStyleHelper.getWarningType() == mode) {
            return;
        }

        int oldStrokeColor = getVbackgroundStrokeColor();
        int oldSolidColor = getVbackgroundSolidColor();
        int oldCursorColor = getEditTextCursorTint(mStyleHelper.getWarningType());

        mStyleHelper.setWarningType(mode);

        Integer[] strokeColors = {oldStrokeColor, getVbackgroundStrokeColor()};
        Integer[] solidColors = {oldSolidColor, getVbackgroundSolidColor()};
        int newCursorColor = getEditTextCursorTint(mStyleHelper.getWarningType());

        Integer[] cursorColor = {oldCursorColor, newCursorColor};

        mStyleHelper.startColorAnimation(strokeColors, solidColors, cursorColor, isAnim, true, listener);
    }

    /**
     * Puts the user cursor, highlight and handle lists into an array and lets
     * fillDefaultColorLists complete it for the global-theme setting and the given warning type.
     * The cursor slot, index 0, gives the result.
     */
    private int getEditTextCursorTint(int warningType) {
        ColorStateList[] textColors = {mUserSetCursorColor, mUserSetHighlightColor, mUserSetHandleColor};
        textColors = ColorStateUtils.fillDefaultColorLists(mContext, isApplyGlobalTheme(), warningType, textColors);
        return textColors[0].getDefaultColor();
    }

    /**
     * 向上查找id为键盘焦点资源id的view
     *
     * @return 键盘焦点view，找不到时为null
     */
    @Nullable
    private View getKeyBoardFocusView() {
        // Returns the cached view, or null, without searching when a view was already found or the
        // helper's id is not a usable resource id.
        if (mKeyboardFocusView != null || !VResUtils.isAvailableResId(mStyleHelper.getCursorColorResId())) {
            return mKeyboardFocusView;
        }
        View view = this;
        while (true) {
            if (view.getId() == mStyleHelper.getCursorColorResId()) {
                break;
            }

            ViewParent parent = view.getParent();
            // The chain ends at the first parent that is not a View, for example the window root.
            view = parent instanceof View ? (View) parent : null;
            if (view == null) {
                break;
            }
        }

        // A null result is also stored, but it does not short-circuit the next call, so the search
        // runs again later.
        mKeyboardFocusView = view;
        return mKeyboardFocusView;
    }

    private void initAttr(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        mStyleHelper.applyStyleAttributes(mContext, attrs, defStyleAttr, defStyleRes);
        mStyleHelper.createBackground();
    }

    /**
     * Shares the helper's applyAllColors step with onConfigurationChanged.
     */
    private void initViews() {
        mStyleHelper.applyAllColors();

        // 跟随os4全局色，在mStyleHelper初始化完成后调用
        checkFollowColor();
    }

    /**
     * Forces the cursor visible only when the responsive state reports window value 256; before a
     * state is bound it does nothing.
     */
    private void setCursorVisibleIfPictureMode() {
        if (mResponsiveState == null) {
            return;
        }
        if (mResponsiveState.getWindow() == 256) {
            setCursorVisible(true);
        }
    }

    /**
     * The getters and setters for the handle drawables exist from API 29 (Q), so older platforms
     * are left untouched; each handle found is tinted with SRC_IN.
     */
    private void setSelectHandleTint(ColorStateList color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable textSelectHandleLeft = getTextSelectHandleLeft();
            Drawable textSelectHandleRight = getTextSelectHandleRight();
            Drawable textSelectHandle = getTextSelectHandle();

            if (textSelectHandleLeft != null) {
                setTextSelectHandleLeft(VViewUtils.tintDrawableColor(textSelectHandleLeft, color, PorterDuff.Mode.SRC_IN));
            }

            if (textSelectHandleRight != null) {
                setTextSelectHandleRight(VViewUtils.tintDrawableColor(textSelectHandleRight, color, PorterDuff.Mode.SRC_IN));
            }

            if (textSelectHandle != null) {
                setTextSelectHandle(VViewUtils.tintDrawableColor(textSelectHandle, color, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * && binds tighter than ||, so this reads (view found and feature enabled) or view is this.
     * Example: if this field itself has the id, the result is true even with the feature disabled.
     */
    private boolean shouldUseTextInputLayoutFocusedRect(@Nullable View textInputLayout) {
        return textInputLayout != null && mKeyBoardFocusedViewEnabled || textInputLayout == this;
    }

    /**
     * 焦点区域的底部取键盘焦点view的焦点区域底部
     */
    @Override
    public void getFocusedRect(@Nullable Rect r) {
        // super fills r first; only its bottom is then replaced with the bottom of the ancestor's
        // focused rect, so the area reported for the keyboard reaches down to the end of the
        // ancestor.
        super.getFocusedRect(r);
        // 获取键盘焦点view
        View textInputLayout = getKeyBoardFocusView();
        if (shouldUseTextInputLayoutFocusedRect(textInputLayout)) {
            if (r != null && textInputLayout != this) {
                Rect textInputLayoutFocusedRect = new Rect();
                textInputLayout.getFocusedRect(textInputLayoutFocusedRect);
                r.bottom = textInputLayoutFocusedRect.bottom;
            }
        }
    }

    @Override
    public void bindGridRule(GridRule mGridRule) {
        GridManager.getInstance().bindGrid(getView(), mGridRule,true);
    }

    /**
     * 清除默认的hint颜色，当要使用自定义的hint颜色时，只保留该颜色
     */
    public void clearDefaultHintColor() {
        mStyleHelper.setHintColorActive();
    }

    /**
     * @return {@link EditTextBackgroundHelper} 内部的属性。
     */
    public EditTextBackgroundHelper getBackgroundAttrInfo() {
        if (mStyleHelper == null) {
            return null;
        }
        return mStyleHelper.getBackgroundHelper();
    }

    /**
     * 使用键盘焦点view的可见区域
     */
    @Override
    public boolean getGlobalVisibleRect(@Nullable Rect r, @Nullable Point globalOffset) {
        // 获取键盘焦点view
        View textInputLayout = getKeyBoardFocusView();
        // Uses the ancestor's visible rect only when it applies and is a different view; otherwise
        // the field's own rect is used.
        return !shouldUseTextInputLayoutFocusedRect(textInputLayout) || textInputLayout == this ?
                super.getGlobalVisibleRect(r, globalOffset) :
                textInputLayout.getGlobalVisibleRect(r, globalOffset);
    }

    @Override
    public GridRule getGridRule() {
        return GridManager.getInstance().getGridRule(getView());
    }

    /**
     * Returns the same helper id that getKeyBoardFocusView matches against.
     */
    public int getKeyboardFocusViewResId() {
        return mStyleHelper.getCursorColorResId();
    }

    @Override
    public Activity getResponsiveSubject() {
        return VViewUtils.getActivityFromContext(mContext);
    }

    /**
     * 获取ROM版本信息
     *
     * @return ROM版本信息
     */
    public float getRomVersion() {
        return VRomVersionUtils.getMergedRomVersion(getContext());
    }

    /**
     * 获取当前背景色，默认返回焦点状态下填充色
     */
    public int getVbackgroundSolidColor() {
        ColorStateList colorStateList = mStyleHelper.getSolidColorList();
        if (colorStateList == null) {
            return 0;
        }

        try {
            if (!colorStateList.hasState(android.R.attr.state_focused)) {
                return colorStateList.getDefaultColor();
            }
        } catch (Error e) {
            VLogUtils.e(TAG, "getVbackgroundSolidColor No virtual method hasState(I)");
        }
        return colorStateList.getColorForState(new int[]{android.R.attr.state_focused}, colorStateList.getDefaultColor());
    }

    /**
     * 获取当前文本框边线隐藏标记
     * @return 边线隐藏标记
     */
    public int getVbackgroundStrokeBoundHideFlag() {
        return mStyleHelper.getStrokeBoundHide();
    }

    /**
     * 获取当前背景边框色，默认返回焦点状态下边框色
     */
    public int getVbackgroundStrokeColor() {
        ColorStateList colorStateList = mStyleHelper.getStrokeColorList();
        if (colorStateList == null) {
            return 0;
        }

        try {
            if (!colorStateList.hasState(android.R.attr.state_focused)) {
                return colorStateList.getDefaultColor();
            }
        } catch (Error e) {
            VLogUtils.e(TAG, "getVbackgroundStrokeColor No virtual method hasState(I)");
        }
        return colorStateList.getColorForState(new int[]{android.R.attr.state_focused}, colorStateList.getDefaultColor());
    }

    /**
     * 当前控件边框大小
     */
    public int getVbackgroundStrokeWidth() {
        return mStyleHelper.getStrokeColor();
    }

    /**
     * Lets the grid calls use this widget as their target view.
     */
    public View getView() {
        return this;
    }

    /**
     * 获取当前View的圆角弧度
     * @return 当前View的圆角弧度信息(单位px)
     */
    public float getViewRadius() {
        return mStyleHelper.getBackgroundCornerRadius();
    }

    /**
     * Hands the constructor attributes to the GridManager singleton so grid settings are read from
     * XML.
     */
    public void gridAttrParse(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridManager.getInstance().initFromAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 获取 isApplyGlobalTheme 的值。
     */
    public boolean isApplyGlobalTheme() {
        if (isApplyGlobalTheme == null) {
            isApplyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(getContext());
        }
        return VStringUtils.safeUnbox(isApplyGlobalTheme);
    }

    /**
     * 文本框外层是否适配padding
     * @return 是否适配外层padding
     */
    public boolean isFitContentPadding() {
        return mStyleHelper.isFitContentPadding();
    }

    /**
     * 是否使用键盘焦点view的区域作为焦点区域
     */
    public boolean isKeyBoardFocusedViewEnabled() {
        return mKeyBoardFocusedViewEnabled;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // At window value 256 the cursor is left as it is. From API 30 the cursor is shown only
        // while the IME inset is visible, so it hides when the keyboard is dismissed.
        if (mResponsiveState != null && mResponsiveState.getWindow() == 256) {
            return super.onApplyWindowInsets(insets);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean imeiInsetVisiable = insets.isVisible(WindowInsets.Type.ime());
            setCursorVisible(imeiInsetVisiable);
            VLogUtils.i(TAG, " inputMethodVisible  = " + imeiInsetVisiable + ";");
        }
        return super.onApplyWindowInsets(insets);
    }

    @Override
    public void onBindResponsive(ResponsiveState responsiveState) {
        mResponsiveState = responsiveState;
        setCursorVisibleIfPictureMode();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Night bits are read again, then the helper reapplies all colors, system-color following
        // may override them, and only then does the responsive manager get the new configuration.
        mCurrentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        mStyleHelper.applyAllColors();

        checkFollowColor();
        mBaseStateManager.updateResponsiveState(newConfig);
    }

    @Nullable
    @Override
    public InputConnection onCreateInputConnection(@NonNull EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        if (connection != null && outAttrs.hintText == null) {
            // EditorInfo没有hint时使用自身的hint
            outAttrs.hintText = getHint();
        }
        return connection;
    }

    @Override
    public void onResponsiveLayout(Configuration newConfiguration, ResponsiveState responsiveState, boolean isResponsiveInit) {
        GridIndentInterface.super.onResponsiveLayout(newConfiguration, responsiveState, isResponsiveInit);
        mResponsiveState = responsiveState;
        setCursorVisibleIfPictureMode();
    }

    @Override
    public boolean requestRectangleOnScreen(@Nullable Rect rectangle) {
        View textInputLayout = getKeyBoardFocusView();
        if (shouldUseTextInputLayoutFocusedRect(textInputLayout) && rectangle != null) {
            if (textInputLayout != this) {
                int extraMargin = textInputLayout.getHeight() - getHeight();
                return super.requestRectangleOnScreen(
                        new Rect(rectangle.left, rectangle.top, rectangle.right, rectangle.bottom + extraMargin));
            }
        }
        return super.requestRectangleOnScreen(rectangle);
    }

    @Override
    public void setBackgroundDrawable(final Drawable originDrawable) {
        super.setBackgroundDrawable(originDrawable);

        if (mStyleHelper != null) {
            mStyleHelper.setBackgroundActive();
        }
    }

    /**
     * 设置文本框外层是否需要适配padding
     * @param isFit 是否适配padding信息
     */
    public void setBackgroundFitContentPadding(boolean isFit) {
        mStyleHelper.setFitContentPadding(isFit);
    }

    /**
     * 设置外层drawable的padding信息
     * @param paddingLeft 横向左边padding信息
     * @param paddingX 横向右边padding信息
     */
    public void setBackgroundPadding(int paddingLeft, int paddingX) {
        if (!mStyleHelper.isBackgroundDefault()) {
            return;
        }

        mStyleHelper.setPaddingOverrides(paddingLeft, paddingX);
    }

    /**
     * 设置光标
     * @param colors 设置光标颜色
     */
    void setEditTextCursorDrawableTint(ColorStateList colors) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (colors == null || colors.getDefaultColor() != mCurrentEditTextCursorColor) {
                Drawable textCursorDrawable = getTextCursorDrawable();
                setTextCursorDrawable(VViewUtils.tintDrawableColor(textCursorDrawable, colors, PorterDuff.Mode.SRC_IN));
                mCurrentEditTextCursorColor = colors == null ? -1 : colors.getDefaultColor();
            }
        }
    }

    /**
     * 是否跟随系统色
     *
     * @param isFollow 是否跟随系统色
     */
    public void setFollowSystemColor(boolean isFollow) {
        if (isFollowSystemColor != isFollow) {
            isFollowSystemColor = isFollow;
            checkFollowColor();
        }
    }

    /**
     * 设置文本框是否跟随系统圆角
     * @param isFollow 是否跟随系统圆角
     */
    public void setFollowSystemFillet(boolean isFollow) {
        mStyleHelper.setFollowSystemFillet(isFollow);
    }

    /**
     * 设置 被选择部分的背景色
     * @param color 自定义选中的背景高亮颜色值
     */
    @Override
    public void setHighlightColor(@ColorInt int color) {
        super.setHighlightColor(color);
        if (mStyleHelper != null) {
            mStyleHelper.setHighlightColorActive();
        }
    }

    /**
     * 设置提示文字颜色(内部实现对hintTextColor实现)
     * @param colorStateList  输入框提示文字的颜色信息
     */
    void setHintTextColorInternal(ColorStateList colorStateList) {
        super.setHintTextColor(colorStateList);
    }

    /**
     * 设置是否使用键盘焦点view的区域作为焦点区域
     * @param keyBoardFocusedViewEnabled 是否启用
     */
    public void setKeyBoardFocusedViewEnabled(boolean keyBoardFocusedViewEnabled) {
        mKeyBoardFocusedViewEnabled = keyBoardFocusedViewEnabled;
    }

    /**
     * 设置键盘焦点view的资源id
     * @param keyboardFocusViewId 键盘焦点view的资源id
     */
    public void setKeyboardFocusViewResId(@IdRes int keyboardFocusViewId) {
        mStyleHelper.setFocusViewResId(keyboardFocusViewId);
    }

    /**
     * 适配 设置系统亮色色值
     */
    @Override
    public void setMyDynamicColor() {
        int color_8 = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
        int color_7 = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70);
        int color_5 = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_95);
        int primaryDark = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
        int strokeActivated = VViewUtils.colorPlusAlpha(primaryDark, 0.35f);
        setEditTextStyle(primaryDark, strokeActivated, primaryDark, false);
        if (mStyleHelper.hasTextColor()) {
            setTextColorInternal(ColorStateUtils.createStateListFromColor(color_8));
        }
        if (mStyleHelper.hasHintColor()) {
            setHintTextColorInternal(ColorStateUtils.createStateListFromColor(color_7));
        }
        if (mStyleHelper.isStrokeColorAvailable()) {
            mStyleHelper.setStrokeColorList(EditTextStyleHelper.getColorStateList(getRomVersion(), color_5));
        }
        if (mStyleHelper.isSolidColorAvailable()) {
            mStyleHelper.applySolidColor(color_5);
        }
    }

    /**
     * 适配 系统夜间模式色值
     */
    @Override
    public void setMyDynamicColorNightMode() {
        int color_9 = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
        int color_5 = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_50);
        int color_9_20 = VViewUtils.colorPlusAlpha(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90), 0.2f);
        int primary80 = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
        setEditTextStyle(primary80, primary80, primary80, false);
        if (mStyleHelper.hasTextColor()) {
            setTextColorInternal(ColorStateUtils.createStateListFromColor(color_9));
        }
        if (mStyleHelper.hasHintColor()) {
            setHintTextColorInternal(ColorStateUtils.createStateListFromColor(color_5));
        }
        if (mStyleHelper.isStrokeColorAvailable()) {
            mStyleHelper.setStrokeColorList(EditTextStyleHelper.getColorStateList(getRomVersion(), color_9_20));
        }
        // Once the stroke is set, it returns before the solid color when isGreaterThanVos6_0 is
        // true, so on those ROMs only older versions get the night solid fill.
        if (VRomVersionUtils.isGreaterThanVos6_0(mContext)) {
            return;
        }
        if (mStyleHelper.isSolidColorAvailable()) {
            mStyleHelper.applySolidColor(color_9_20);
        }
    }

    public void setOnCursorVisibleChangeListener(OnCursorVisibleChangeListener listener) {

    }

    /**
     * 文本框padding 设置
     * @param paddingLeft   文本框padding配置值(单位px)
     * @param paddingTop    文本框padding配置值(单位px)
     * @param paddingRight  文本框padding配置值(单位px)
     * @param paddingBottom 文本框padding配置值(单位px)
     */
    @Override
    public void setPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // Runs after super, so the helper reapplies its padding handling on top of the values just
        // set.
        super.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        mStyleHelper.applyPadding();
    }

    @Override
    public void setPaddingRelative(int paddingStart, int paddingTop, int paddingEnd, int paddingBottom) {
        super.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
        mStyleHelper.applyPadding();
    }

    /**
     * 按系统色值设置日间模式颜色
     *
     * @param systemColorRom14 rom14规范的系统色值color
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] systemColorRom14) {
        int strokeActivate = systemColorRom14[2];
        int strokeActivated = VViewUtils.colorPlusAlpha(strokeActivate, 0.35f);
        setEditTextStyle(strokeActivate, strokeActivated, strokeActivate, false);
    }

    /**
     * 按系统色值设置夜间模式颜色
     *
     * @param systemColorRom14 rom14规范的系统色值color
     */
    @Override
    public void setSystemColorNightModeRom14(int[] systemColorRom14) {
        // Same as the day form, but index 2 is first passed through overlayColorWhite.
        int strokeActivate = VThemeIconUtils.overlayColorWhite(systemColorRom14[2]);
        int strokeActivated = VViewUtils.colorPlusAlpha(strokeActivate, 0.35f);
        setEditTextStyle(strokeActivate, strokeActivated, strokeActivate, false);
    }

    @Override
    public void setSystemColorRom13AndLess(float alpha) {
        // A return value of -1 from getSystemPrimaryColor makes it return early, leaving the
        // current colors in place.
        int strokeActivate = VThemeIconUtils.getSystemPrimaryColor();
        if (strokeActivate == -1) {
            return;
        }
        int strokeActivated = VViewUtils.colorPlusAlpha(strokeActivate, 0.35f);
        setEditTextStyle(strokeActivate, strokeActivated, strokeActivate, false);
    }

    /**
     * 自定义文本框光标drawable
     * @param cursor 自定义光标的样式
     */
    @Override
    public void setTextCursorDrawable(@Nullable Drawable cursor) {
        super.setTextCursorDrawable(cursor);
        if (mStyleHelper != null) {
            mStyleHelper.setCursorColorActive();
        }
    }

    /**
     * 设置文本框背景填充色值
     */
    public void setVbackgroundSolidColor(int solidColor) {
        mStyleHelper.setSolidColor(solidColor);
    }

    /**
     * 设置文本框边线隐藏标记
     */
    public void setVbackgroundStrokeBoundHide(int hideFlag) {
        mStyleHelper.setStrokeBoundHide(hideFlag);
    }

    /**
     * 设置文本框边框线条色值和背景填充色值
     */
    public void setVbackgroundStrokeSolidColor(@Nullable Integer[] newStroke, @Nullable Integer[] newSolid,
                                               boolean animate,boolean isWarning, ColorAnimatorListener colorAnimatorListener) {
        mStyleHelper.startColorAnimation(newStroke, newSolid, null, animate,isWarning, colorAnimatorListener);
    }

    /**
     * 设置文本框线条大小
     * @param strokeWidth 文本框线条大小(单位px)
     */
    public void setVbackgroundStrokeWidth(int strokeWidth) {
        mStyleHelper.setStrokeColor(strokeWidth);
    }

    @Override
    public void setViewDefaultColor() {
        ColorStateList[] textColors = {mUserSetCursorColor, mUserSetHighlightColor, mUserSetHandleColor};
        textColors = ColorStateUtils.fillDefaultColorLists(mContext, isApplyGlobalTheme(), mStyleHelper.getWarningType(), textColors);

        setEditTextStyle(textColors[0], textColors[1], textColors[2], true);

        mStyleHelper.applyTextColor();
        mStyleHelper.applyHintColor();
        mStyleHelper.createBackground();
    }

    /**
     * 设置当前View的圆角弧度
     * @param viewRadius 角弧度信息(单位px)
     */
    public void setViewRadius(int viewRadius) {
        mStyleHelper.setCornerRadius(viewRadius);
    }

    public interface OnCursorVisibleChangeListener {
    }

}
