package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.appcompat.widget.VToolbarInternal;

import b5.NestedScrollListener;

import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

/**
 * The toolbar's style helper: the menu button UI modes, the sizes, paddings, colours and text
 * styles of the toolbar's title, subtitle, navigation and edit-layout buttons.
 * <p>
 * Button UI modes (VEditLayoutButton's mCurMenuViewUIMode): 0-3 show an icon, 4-7 show text;
 * within each, +0 plain (follows the system colour), +1 stroke background, +2 solid background,
 * +3 no background with black content. Any other value (such as -1, "not set") is fixed and is
 * never taken.<br/>
 * Button group UI modes (VToolbarFrameLayoutMergVCheckBox): 0 button, 1 check box, 2 progress.
 */
public class ToolbarStyleUtils {

    /** The font style a button's text gets unless a weight is given. */
    public static final int DEFAULT_STYLE_TYPE = 0;

    private static final int MODE_ICON = 0;
    private static final int MODE_TEXT = 4;
    private static final int MODE_COUNT = 8;
    private static final int STYLE_PLAIN = 0;
    private static final int STYLE_BG_STROKE = 1;
    private static final int STYLE_BG_SOLID = 2;
    private static final int STYLE_BG_NO_BLACK = 3;

    private static final int GROUP_MODE_BUTTON = 0;

    // 尺寸(dp)
    private static final float ICON_SIZE_DP = 24;
    private static final float ICON_SIZE_LAND_DP = 24;
    private static final float ICON_SIZE_NEED_BG_DP = 20;
    private static final float NAVIGATION_MIN_SIZE_LAND_DP = 40;
    private static final float MODE_BG_CORNER_DP = 16;
    private static final float MODE_BG_STROKE_DP = 1.5f;
    private static final float MODE_BG_INSET_ICON_DP = 6;
    private static final float MODE_BG_INSET_TEXT_HOR_DP = 8;
    private static final float MODE_BG_INSET_TEXT_VER_DP = 4;
    private static final float TITLE_SUBTITLE_MARGIN_DP = 2;
    private static final float TITLE_TEXT_SIZE_SP = 20;
    private static final float TITLE_EXPAND_TEXT_SIZE_SP = 24;
    private static final float SUBTITLE_TEXT_SIZE_SP = 12;
    private static final float BUTTON_TEXT_SIZE_SP = 16;

    // 按下与禁用态的透明度
    private static final float PRESSED_ALPHA = 0.7f;
    private static final float DISABLED_ALPHA_DAY = 0.3f;
    private static final float DISABLED_ALPHA_NIGHT = 0.4f;

    // ---- 按钮UI模式

    private static boolean isValidMode(int uiMode) {
        return uiMode >= 0 && uiMode < MODE_COUNT;
    }

    private static int styleOf(int uiMode) {
        return uiMode % MODE_TEXT;
    }

    /** A mode the button never takes: a request for it leaves the current mode. */
    public static boolean isUiModeFixed(int uiMode) {
        return !isValidMode(uiMode);
    }

    public static boolean isIconMode(int uiMode) {
        return isValidMode(uiMode) && uiMode < MODE_TEXT;
    }

    public static boolean isTextMode(int uiMode) {
        return isValidMode(uiMode) && uiMode >= MODE_TEXT;
    }

    /** 纯图标或纯文字：无背景，颜色跟随系统 */
    public static boolean isPlainMode(int uiMode) {
        return isValidMode(uiMode) && styleOf(uiMode) == STYLE_PLAIN;
    }

    /** 背景描边 */
    public static boolean isStrokeBg(int uiMode) {
        return isValidMode(uiMode) && styleOf(uiMode) == STYLE_BG_STROKE;
    }

    /** 实底背景 */
    public static boolean isBgSolid(int uiMode) {
        return isValidMode(uiMode) && styleOf(uiMode) == STYLE_BG_SOLID;
    }

    /** 背景无色、文字/icon黑色 */
    public static boolean isBgNoBlack(int uiMode) {
        return isValidMode(uiMode) && styleOf(uiMode) == STYLE_BG_NO_BLACK;
    }

    /** A mode that draws a background block behind the content: stroke or solid. */
    public static boolean isViewModeBg(int uiMode) {
        return isStrokeBg(uiMode) || isBgSolid(uiMode);
    }

    public static boolean isBgIconMode(int uiMode) {
        return isIconMode(uiMode) && isViewModeBg(uiMode);
    }

    public static boolean isBgSolidIconMode(int uiMode) {
        return isIconMode(uiMode) && isBgSolid(uiMode);
    }

    /** The button group shows its button (not a check box or progress view). */
    public static boolean isButtonTextMode(int viewGroupUIMode) {
        return viewGroupUIMode == GROUP_MODE_BUTTON;
    }

    /** The space a background block adds around the content in that mode; empty without one. */
    public static Rect getViewModeInset(VToolbar vToolbar, int uiMode) {
        if (!isViewModeBg(uiMode)) {
            return new Rect();
        }
        if (isIconMode(uiMode)) {
            int inset = VPixelUtils.dp2Px(MODE_BG_INSET_ICON_DP);
            return new Rect(inset, inset, inset, inset);
        }
        int hor = VPixelUtils.dp2Px(MODE_BG_INSET_TEXT_HOR_DP);
        int ver = VPixelUtils.dp2Px(MODE_BG_INSET_TEXT_VER_DP);
        return new Rect(hor, ver, hor, ver);
    }

    /** The background block of a stroke or solid mode, in the given colours. */
    public static GradientDrawable createModeBackground(Context context, int uiMode, ColorStateList colors) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(VPixelUtils.dp2Px(context, MODE_BG_CORNER_DP));
        drawable.setColor(Color.TRANSPARENT);
        applyBgColor(context, drawable, uiMode, colors);
        return drawable;
    }

    /** Colours a background block: the outline in stroke mode, the fill in solid mode. */
    public static void applyBgColor(Context context, GradientDrawable background, int uiMode, ColorStateList colors) {
        if (background == null || colors == null) {
            return;
        }
        if (isStrokeBg(uiMode)) {
            background.setStroke(VPixelUtils.dp2Px(context, MODE_BG_STROKE_DP), colors);
        } else if (isBgSolid(uiMode)) {
            background.setColor(colors);
        }
    }

    // ---- 颜色

    /**
     * The colour with its pressed and disabled states. optimizeAlpha above 0 is the disabled
     * alpha (0-255); 0 takes the day alpha and -1 the night alpha.
     */
    public static ColorStateList getColorStateList(int color, int optimizeAlpha) {
        int alpha = Color.alpha(color);
        int disabledAlpha;
        if (optimizeAlpha > 0) {
            disabledAlpha = Math.min(255, optimizeAlpha) * alpha / 255;
        } else {
            disabledAlpha = Math.round(alpha * (optimizeAlpha == -1 ? DISABLED_ALPHA_NIGHT : DISABLED_ALPHA_DAY));
        }
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };
        int[] colors = new int[]{
                VResUtils.setAlphaComponent(color, disabledAlpha),
                VResUtils.setAlphaComponent(color, Math.round(alpha * PRESSED_ALPHA)),
                color
        };
        return new ColorStateList(states, colors);
    }

    /** The colour that follows the system: its main colour, or the theme's accent under a global theme. */
    public static int getFollowColor(Context context, boolean isApplyGlobalTheme) {
        if (!isApplyGlobalTheme) {
            return VThemeIconUtils.getThemeMainColor(context);
        }
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int color = a.getColor(0, VResUtils.getColor(context, R.color.torviria_vtoolbar_accent_color));
        a.recycle();
        return color;
    }

    /** The default colour of a background block. */
    public static int getDefaultBgColor(Context context, boolean isApplyGlobalTheme) {
        return VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(context,
                R.color.torviria_vtoolbar_card_bg_color, isApplyGlobalTheme, "torviria_vtoolbar_card_bg_color"));
    }

    private static int resolveResId(int resId, int defaultResId) {
        return VResUtils.isAvailableResId(resId) ? resId : defaultResId;
    }

    /** The colour resource given, or the menu icon colour when none is. */
    public static int resolveColorRes(VToolbar vToolbar, int colorResId) {
        return resolveResId(colorResId, R.color.torviria_vtoolbar_menu_icon_color_rom13_5);
    }

    public static int resolveNavigationTintResId(VToolbar vToolbar, int tintResId) {
        return resolveColorRes(vToolbar, tintResId);
    }

    public static int getIconTintResId(VToolbar vToolbar, int tintResId) {
        return resolveColorRes(vToolbar, tintResId);
    }

    public static int getTitleTextColorResId(VToolbar vToolbar, int colorResId) {
        return resolveResId(colorResId, R.color.torviria_vtoolbar_title_text_color_rom13_5);
    }

    public static int getSubtitleTextColorResId(VToolbar vToolbar, int colorResId) {
        return resolveResId(colorResId, R.color.torviria_vtoolbar_subtitle_text_color_rom15_0);
    }

    /** The loading circle's colours: {circle, point}. */
    public static int[] getLoadingColorIds(Context context, float romVersion, int materialUIMode) {
        return new int[]{R.color.torviria_progressbar_circle_color_rom14_0, R.color.torviria_vtoolbar_accent_color};
    }

    private static void applySystemColor(Context context, VThemeIconUtils.ISystemColorRom14 view) {
        if (context == null || view == null) {
            return;
        }
        VThemeIconUtils.setSystemColorOS4(context, VThemeIconUtils.getFollowSystemColor(), view);
    }

    /** Recolours a toolbar button for the system colour, or to its defaults when it follows none. */
    public static void refreshStyle(Context context, VToolbar vToolbar, VThemeIconUtils.ISystemColorRom14 view) {
        applySystemColor(context, view);
    }

    public static void refreshSystemColor(Context context, VToolbar vToolbar, VThemeIconUtils.ISystemColorRom14 view) {
        applySystemColor(context, view);
    }

    public static void refreshThemeColor(Context context, VToolbar vToolbar, VThemeIconUtils.ISystemColorRom14 view) {
        applySystemColor(context, view);
    }

    // ---- 尺寸

    /** A drawable's intrinsic {width, height}; {0, 0} for none. */
    public static int[] getDrawableSize(Drawable drawable) {
        if (drawable == null) {
            return new int[]{0, 0};
        }
        return new int[]{Math.max(0, drawable.getIntrinsicWidth()), Math.max(0, drawable.getIntrinsicHeight())};
    }

    /** A copy of a drawable's bounds; empty for none. */
    public static Rect getDrawableBounds(Drawable drawable) {
        return drawable == null ? new Rect() : new Rect(drawable.getBounds());
    }

    public static Rect getIconBounds(Drawable icon) {
        return getDrawableBounds(icon);
    }

    /** A button's icon sizes: {normal, land style, with a background block}. */
    public static int[] getIconSizes(VToolbar vToolbar) {
        return new int[]{VPixelUtils.dp2Px(ICON_SIZE_DP), VPixelUtils.dp2Px(ICON_SIZE_LAND_DP),
                VPixelUtils.dp2Px(ICON_SIZE_NEED_BG_DP)};
    }

    /** A button's minimum {width, height}: the touch area. */
    public static int[] getMinSizes(float romVersion, Context context) {
        return new int[]{VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_touch_area_min_height_rom13_5),
                VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_touch_area_min_height_rom13_5)};
    }

    public static int[] getNavigationMinSize(VToolbar vToolbar) {
        int size = VResUtils.getDimensionPixelSize(vToolbar.getContext(), R.dimen.torviria_vtoolbar_touch_area_min_height_rom13_5);
        return new int[]{size, size};
    }

    /** The navigation button's minimum size in the lower land-style bar. */
    public static int[] getNavigationMinSizeLandStyle(VToolbar vToolbar) {
        int size = VPixelUtils.dp2Px(vToolbar.getContext(), NAVIGATION_MIN_SIZE_LAND_DP);
        return new int[]{size, size};
    }

    /** A button's own padding (start, top, end, bottom). */
    public static Rect getOriginPadding(VToolbar vToolbar) {
        int padding = VResUtils.getDimensionPixelSize(vToolbar.getContext(), R.dimen.torviria_vtoolbar_edit_start_padding_rom13_5);
        return new Rect(padding, 0, padding, 0);
    }

    /** The start and end space an edit button group keeps around its check box or progress view. */
    public static Rect getEditButtonPadding(VToolbar vToolbar) {
        return getOriginPadding(vToolbar);
    }

    public static int getTitleMaxLines(VToolbar vToolbar) {
        return VResUtils.getInteger(vToolbar.getContext(), R.integer.torviria_vtoolbar_title_maxlines_rom13_5);
    }

    /** The space between a title and the subtitle under it; none without a subtitle. */
    public static int getTitleAndSubtitleVerMargin(VToolbar vToolbar, boolean useSubTitle) {
        return useSubTitle ? VPixelUtils.dp2Px(vToolbar.getContext(), TITLE_SUBTITLE_MARGIN_DP) : 0;
    }

    /** How far the title block moves up (-) or down (+): it stays centred. */
    public static int getTitleAndSubtitleVerOffset(VToolbar vToolbar, boolean useSubTitle) {
        return 0;
    }

    /** The height of a text title's font ascent; 0 for a view that shows no text. */
    public static float getTitleAscentVerMargin(VToolbar vToolbar, View titleView) {
        if (!(titleView instanceof TextView)) {
            return 0;
        }
        return -((TextView) titleView).getPaint().getFontMetrics().ascent;
    }

    // ---- 文字

    /** 3 overseas, 4 otherwise. */
    public static int getFontLimitedLevel(VToolbar vToolbar) {
        return VReflectionUtils.isOverSeas() ? 3 : 4;
    }

    /** A button's text: one line, ellipsized at the end. */
    public static void applyTextLayout(TextView textView, VToolbar vToolbar) {
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, BUTTON_TEXT_SIZE_SP);
    }

    /** DEFAULT_STYLE_TYPE gives weight 650; another type is a weight in tens (65 is 650). */
    public static void applyFontStyle(VToolbar vToolbar, TextView textView, int styleType) {
        if (styleType == DEFAULT_STYLE_TYPE) {
            VTextWeightUtils.setTextWeight65(textView);
        } else {
            VTextWeightUtils.setTextWeightRom14(textView, styleType);
        }
    }

    public static void applyTextRender(TextView textView) {
        textView.getPaint().setAntiAlias(true);
        textView.getPaint().setSubpixelText(true);
    }

    public static void refreshTitleDefaultTextSize(VToolbar vToolbar, TextView titleView) {
        refreshTitleDefaultTextSize(vToolbar, titleView, false);
    }

    /** The title's default size, larger where the title can expand, held to the font level. */
    public static void refreshTitleDefaultTextSize(VToolbar vToolbar, TextView titleView, boolean isSupportExpand) {
        if (vToolbar == null || titleView == null) {
            return;
        }
        VFontSizeLimitUtils.resetFontsizeIfneeded(vToolbar.getContext(), titleView,
                isSupportExpand ? TITLE_EXPAND_TEXT_SIZE_SP : TITLE_TEXT_SIZE_SP, getFontLimitedLevel(vToolbar));
    }

    // ---- 编辑态

    /** The edit layout's title is centred unless the app sets it otherwise. */
    public static boolean isEditTitleCenterDefault(Context context) {
        return true;
    }

    /** The edit layout keeps the toolbar's start and end padding. */
    public static void refreshEditLayout(VToolbar vToolbar, View editLayout) {
        if (vToolbar == null || editLayout == null) {
            return;
        }
        int padding = VResUtils.getDimensionPixelSize(vToolbar.getContext(), R.dimen.torviria_vtoolbar_edit_start_padding_rom13_5);
        VViewUtils.setPaddingRelativeStartEnd(editLayout, padding, padding);
    }

    /** The edit layout's centre title, once: its weight and its size held to the font level. */
    public static void initEditCenterTitle(TextView titleView, VToolbar vToolbar) {
        VTextWeightUtils.setTextWeight70(titleView);
        VFontSizeLimitUtils.resetFontsizeIfneeded(vToolbar.getContext(), titleView, getFontLimitedLevel(vToolbar));
    }

    public static void initEditSubtitle(VToolbar vToolbar, TextView subtitleView) {
        VTextWeightUtils.setTextWeight55(subtitleView);
        VFontSizeLimitUtils.resetFontsizeIfneeded(vToolbar.getContext(), subtitleView, SUBTITLE_TEXT_SIZE_SP,
                getFontLimitedLevel(vToolbar));
    }

    public static void refreshEditSubtitle(TextView subtitleView, VToolbar vToolbar) {
        VViewUtils.setTextColorResId(subtitleView,
                getSubtitleTextColorResId(vToolbar, R.color.torviria_vtoolbar_subtitle_text_color_rom15_0));
    }

    /** A child that is in the layout and not GONE. */
    public static boolean shouldLayout(ViewGroup parent, View childView) {
        return childView != null && childView.getParent() == parent && childView.getVisibility() != View.GONE;
    }

    // ---- 折叠

    /** The title collapses from its expanded size to its normal size, both held to the font level. */
    private static float[] getTitleCollapsingTextSizes(VToolbar vToolbar) {
        Context context = vToolbar.getContext();
        int level = getFontLimitedLevel(vToolbar);
        return new float[]{
                VFontSizeLimitUtils.getFontSizeIfNeeded(context, VPixelUtils.sp2px(context, TITLE_TEXT_SIZE_SP), level),
                VFontSizeLimitUtils.getFontSizeIfNeeded(context, VPixelUtils.sp2px(context, TITLE_EXPAND_TEXT_SIZE_SP), level)};
    }

    /** The title's {collapsed, expanded} text sizes; it moves up by what its text loses. */
    public static void initTitleCollapsingItem(VToolbar vToolbar, NestedScrollListener collapsingItem) {
        float[] textSizes = getTitleCollapsingTextSizes(vToolbar);
        collapsingItem.setTextSizes(textSizes);
        collapsingItem.setOffsetY(textSizes[1] - textSizes[0]);
    }

    /** The subtitle keeps its size on one line and follows the title up. */
    public static void initSubTitleCollapsingItem(VToolbar vToolbar, NestedScrollListener collapsingItem) {
        Context context = vToolbar.getContext();
        float textSize = VFontSizeLimitUtils.getFontSizeIfNeeded(context, VPixelUtils.sp2px(context, SUBTITLE_TEXT_SIZE_SP),
                getFontLimitedLevel(vToolbar));
        collapsingItem.setTextSizes(new float[]{textSize, textSize});
        float[] titleTextSizes = getTitleCollapsingTextSizes(vToolbar);
        collapsingItem.setOffsetY(titleTextSizes[1] - titleTextSizes[0]);
        collapsingItem.setEllipsizeState(NestedScrollListener.ELLIPSIZE_NEVER);
    }

    /** A logo takes part in the collapse from the start of the scroll. */
    public static void bindCollapsingItem(VToolbar vToolbar, NestedScrollListener collapsingItem) {
        collapsingItem.setCollapsible(true);
        collapsingItem.setStartOffset(0);
    }

    /** A logo scales with the title's text, centred. */
    public static void applyCollapsingItemStyle(VToolbar vToolbar, NestedScrollListener collapsingItem) {
        float[] titleTextSizes = getTitleCollapsingTextSizes(vToolbar);
        collapsingItem.setExpandedSize(new float[]{titleTextSizes[1], titleTextSizes[1]});
        collapsingItem.setCollapsedSize(new float[]{titleTextSizes[0], titleTextSizes[0]});
        collapsingItem.setScaleEnable(true);
        collapsingItem.setAlignType(NestedScrollListener.ALIGN_CENTER);
    }

    // ---- 视图

    /** A logo or subtitle view lets the title merge into the collapse when the bar doesn't show it. */
    public static boolean canMergeCollapse(VToolbarInternal internal, View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return true;
        }
        for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == internal) {
                return false;
            }
        }
        return true;
    }

    /** The menu layout's child of that id; null when none has it. */
    public static View findMenuViewById(ViewGroup menuView, int id) {
        for (int i = 0; i < menuView.getChildCount(); i++) {
            View child = menuView.getChildAt(i);
            if (child != null && child.getId() == id) {
                return child;
            }
        }
        return null;
    }

    /** Puts newView in the place of originalView, with the given layout params. */
    public static void replaceChildView(ViewGroup parent, View originalView, View newView, ViewGroup.LayoutParams params) {
        if (newView == null) {
            return;
        }
        if (originalView == newView && newView.getParent() == parent) {
            newView.setLayoutParams(params);
            return;
        }
        if (originalView != null) {
            parent.removeView(originalView);
        }
        if (newView.getParent() instanceof ViewGroup) {
            ((ViewGroup) newView.getParent()).removeView(newView);
        }
        parent.addView(newView, params);
    }
}
