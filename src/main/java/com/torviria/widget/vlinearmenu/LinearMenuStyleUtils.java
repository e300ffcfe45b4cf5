/*
 * Picks menu dimensions, colors and shadow values from the ROM type, the responsive device class,
 * the orientation and the style flags. Most methods first test VDeviceUtils.isAarOverSeasMergeRom
 * on a merged ROM version and then branch on the Vos 5.0/6.0 checks, on a ResponsiveState with
 * device 2 (which takes the tablet resources), or on domestic style levels. Some methods return
 * raw resource ids for the caller to resolve, some return resolved pixels or colors, and
 * setItemTextSize and applyItemTopPadding write straight to views. Every method is static and
 * keeps no state; the VLinearMenuView overloads read the view's ROM version, responsive state and
 * theme flag. The measuring helpers keep widths inside a minimum and maximum through clampValue.
 */
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.responsive.ResponsiveState;

/**
 * @Description : 封装部分样式属性，便于根据不同的状态参数自动获取默认样式值<br>
 */
public abstract class LinearMenuStyleUtils extends LinearMenuUtils {

    /**
     * Merge-ROM overseas builds pick the height by whether the version is above Vos 5.0. Otherwise
     * a device-2 state takes the tablet sizes, and on each path LinearLayout.VERTICAL selects the
     * immersive dimension while any other orientation gets the plain one. landStyle only affects
     * the non-tablet vertical case, and a null mResponsiveState falls to the non-tablet branch.
     */
    public static int getItemHeight(Context context, ResponsiveState mResponsiveState, int mOrientation, boolean landStyle) {
        if (VDeviceUtils.isAarOverSeasMergeRom(VRomVersionUtils.getMergedRomVersion(context))) {
            //海外版和跨系统合并的设备
            if (VRomVersionUtils.isGreaterThanVos5_0(context)) {
                return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_height_immesive_vos6_0);
            } else {
                return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_height_immesive_vos5_0);
            }
        } else {
            if (mResponsiveState != null && mResponsiveState.device == 2) {
                return mOrientation == LinearLayout.VERTICAL ? VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_tabletpad_height_immesive_rom13_5) : VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_tabletpad_height_rom13_5);
            } else {
                return mOrientation == LinearLayout.VERTICAL ? VResUtils.getDimensionPixelSize(context, landStyle ? R.dimen.torviria_vlinearmenu_height_immesive_landstyle_rom13_5 : R.dimen.torviria_vlinearmenu_height_immesive_rom13_5) : VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_height_rom13_5);
            }
        }
    }

    /**
     * Returns -1 on overseas builds and 4 otherwise; the region check alone decides, and the
     * context and responsive state are not read.
     */
    public static int getMaxDisplayCount(Context context, ResponsiveState mResponsiveState) {
        if (VDeviceUtils.isAarOverSeas()) {
            //海外版
            return -1;
        } else {
            // 国内版
            return 4;
        }
    }

    /**
     * The line count comes from an integer resource chosen only by the merge-ROM test on the
     * context's merged version.
     */
    public static int getItemTitleMaxLines(Context context, ResponsiveState mResponsiveState, int mOrientation) {
        int titleMaxLines;
        if (VDeviceUtils.isAarOverSeasMergeRom(VRomVersionUtils.getMergedRomVersion(context))) {
            //海外版和跨系统合并的设备
            titleMaxLines = VResUtils.getInteger(context, R.integer.torviria_vlinearmenu_item_title_maxline_vos5_0);
        }else {
            titleMaxLines = VResUtils.getInteger(context, R.integer.torviria_vlinearmenu_item_title_maxline_rom13_5);
        }
        return titleMaxLines;
    }

    /**
     * A null TextView is ignored. The size keeps the dimension resource's own complex unit, such
     * as sp, instead of being converted to pixels first.
     */
    public static void setItemTextSize(TextView textView, ResponsiveState mResponsiveState, int mOrientation, float mRomVersion) {
        if (textView == null) {
            return;
        }
        // The resource is chosen from the mRomVersion passed in, while the context is used only
        // for the Vos 5.0 split inside getItemTextSizeResId.
        int fontSizeId = getItemTextSizeResId(textView.getContext(), mRomVersion);
        TypedValue typedValue = VResUtils.getDimensionTypeValue(textView.getContext(), fontSizeId);
        VViewUtils.setTextSize(textView, VResUtils.getTypedValueComplexUnit(typedValue), VResUtils.getTypedValueNoMetricsValue(typedValue));
    }

    public static int getCornerRadius(Context context) {
        // Merge-ROM overseas uses the vos6_0 or vos5_0 radius depending on the Vos 5.0 check;
        // every other build uses rom13_5.
        return VResUtils.getDimensionPixelSize(context, (VDeviceUtils.isAarOverSeasMergeRom(VRomVersionUtils.getMergedRomVersion(context)) ? (VRomVersionUtils.isGreaterThanVos5_0(context) ? R.dimen.torviria_vlinearmenu_corner_radius_imersive_vos6_0 : R.dimen.torviria_vlinearmenu_corner_radius_imersive_vos5_0) : R.dimen.torviria_vlinearmenu_corner_radius_imersive_rom13_5));
    }

    public static void applyItemTopPadding(View itemView, boolean isImmersiveStyle, ResponsiveState mResponsiveState, int itemPosition, float mRomVersion) {
        // Only items after the first in immersive style get a margin dimension; position 0 or a
        // non-immersive menu leaves the id at 0. The merge-ROM test here uses the passed
        // mRomVersion rather than the context's merged version.
        int paddingResId = (itemPosition != 0 && isImmersiveStyle) ? (VDeviceUtils.isAarOverSeasMergeRom(mRomVersion) ? (VRomVersionUtils.isGreaterThanVos5_0(itemView.getContext()) ? R.dimen.torviria_vlinearmenu_item_top_margin_immersive_vos6_0 : R.dimen.torviria_vlinearmenu_item_top_margin_immersive_vos5_0) : R.dimen.torviria_vlinearmenu_item_top_margin_immersive_rom13_5) : 0;
        // The padding goes on the item's parent view, not on the item, so the spacing sits between
        // containers.
        VViewUtils.setPaddingTop((View) itemView.getParent(), VResUtils.getDimensionPixelSize(itemView.getContext(), paddingResId));
    }

    public static boolean isNotAarOverSeasMergeRom(Context context) {
        // Plain negation of the merge-ROM test on the context's merged version, which the other
        // methods repeat inline.
        return !VDeviceUtils.isAarOverSeasMergeRom(VRomVersionUtils.getMergedRomVersion(context));
    }

    public static int getCornerFillet(Context context, boolean isImmersiveStyle) {
        float mergedRomVersion = VRomVersionUtils.getMergedRomVersion(context);
        // Level-based system fillet resources apply to merge-ROM overseas builds and to domestic
        // builds whose merged version is at most 14. For example, a domestic version 15 build, or
        // an overseas build that is not merge-ROM, goes to getFilletByStyle with the immersive
        // flag.
        if (VDeviceUtils.isAarOverSeasMergeRom(mergedRomVersion) || (!VDeviceUtils.isAarOverSeas() && mergedRomVersion <= 14)) {
            return VResUtils.getDimensionPixelSize(context, VThemeIconUtils.getSystemFilletRadiusResIdByLevel(R.dimen.torviria_vlinearmenu_corner_radius_leve0_rom13_5, R.dimen.torviria_vlinearmenu_corner_radius_leve1_rom13_5, R.dimen.torviria_vlinearmenu_corner_radius_leve2_rom13_5, R.dimen.torviria_vlinearmenu_corner_radius_leve3_rom13_5));
        } else {
            return VThemeIconUtils.getFilletByStyle(context, 101, isImmersiveStyle);
        }
    }

    public static int getOverSeasFlag(float mRomVersion) {
        // Returns 1 or 0, decided solely by VRomVersionUtils.isOverSeas().
        return VRomVersionUtils.isOverSeas() ? 1 : 0;
    }

    /**
     * 测量菜单项宽度
     *
     * @param item     菜单项实体
     * @param textView 测量用 TextView
     * @return 测量后的宽度
     */
    protected static int measureItemWidth(LinearMenuItem item, TextView textView, int maxWidth, int minWidth) {
        Paint paint = textView.getPaint();
        int width = minWidth;

        // Without a Paint nothing can be measured, so the minimum width is returned.
        if (paint == null) {
            return width;
        }

        // 获取菜单项标题
        String title = item.getTitle();

        // A null or empty title falls back to the icon's intrinsic width. With neither a title nor
        // an icon the width stays at minWidth.
        if (TextUtils.isEmpty(title)) {  // 如果没有标题，则测量其图标的宽度
            Drawable icon = item.getIcon();
            if (icon != null) {
                width = clampValue(icon.getIntrinsicWidth(), minWidth, maxWidth);
            }
        } else {
            // measureText returns a float, and the cast drops the fraction before clamping.
            // Example: minWidth 40, maxWidth 200 and a title measuring 250.7 px gives 250, which
            // is clamped to 200; no padding is added.
            width = (int) paint.measureText(title);
        }

        // 确保宽度在最小和最大宽度之间
        return clampValue(width, minWidth, maxWidth);
    }

    /**
     * 获取适当的文本尺寸资源ID
     *
     * @param floatRomVersion 浮点型ROM版本号
     * @return 对应的文本尺寸资源ID
     */
    protected static int getItemTextSizeResId(Context context, float floatRomVersion) {
        int menuTextSize;
        // The merge-ROM test uses the version argument, while the vos6_0/vos5_0 split reads the
        // context. Domestic builds always get rom13_5 whatever the version.
        if (VDeviceUtils.isAarOverSeasMergeRom(floatRomVersion)) {
            // 海外版高于5.0
            if (VRomVersionUtils.isGreaterThanVos5_0(context)) {
                menuTextSize = R.dimen.torviria_vlinearmenu_item_text_size_vos6_0;
            } else {
                menuTextSize = R.dimen.torviria_vlinearmenu_item_text_size_vos5_0;
            }
        } else {
            // 默认尺寸
            menuTextSize = R.dimen.torviria_vlinearmenu_item_text_size_rom13_5;
        }

        return menuTextSize;
    }

    /**
     * 测量指定 TextView 和字符串的文本宽度
     *
     * @param textView 用于测量的 TextView
     * @param text     要测量的字符串
     * @return 文本宽度（像素）
     */
    protected static float measureTextWidth(TextView textView, String text) {

        // A null view, a missing Paint or empty text all give 0, so callers can add the result
        // into totals without their own checks.
        if (textView == null) {
            return 0.0f;
        }
        Paint paint = textView.getPaint();
        if (paint == null || TextUtils.isEmpty(text)) {
            return 0.0f;
        }
        return paint.measureText(text);
    }

    /**
     * 将整数限制在指定范围内
     *
     * @param value    需要限制的值
     * @param minValue 最小值
     * @param maxValue 最大值
     * @return 限制后的值
     */
    protected static int clampValue(int value, int minValue, int maxValue) {
        // minValue is tested first, so if minValue exceeds maxValue, a value below minValue
        // returns minValue. Example: min 10, max 5 and value 7 gives 10, while value 12 gives 5.
        if (value < minValue) {
            return minValue;
        } else if (value > maxValue) {
            return maxValue;
        } else {
            return value;
        }
    }

    /**
     * Returns a color resource id, not a resolved color. Merge-ROM overseas and device-2 tablets
     * return fixed ids directly. Only the phone path hands its id, the isApplyGlobalTheme flag and
     * a theme attribute name to VGlobalThemeUtils.getGlobalIdentifier and returns that result.
     */
    public static int getBackgroundColor(VLinearMenuView linearMenuView) {
        ResponsiveState responsiveState = linearMenuView.getResponsiveState();
        float romVersion = linearMenuView.getRomVersion();
        boolean mAllowTokenIdReplacem = linearMenuView.isApplyGlobalTheme();
        Context mContext = linearMenuView.getContext();
        if (VDeviceUtils.isAarOverSeasMergeRom(romVersion)) {
            return R.color.torviria_vlinearmenu_background_color_vos5_0;
        } else if (responsiveState != null && responsiveState.device == 2) {
            return R.color.torviria_vlinearmenu_tabletpad_background_color_rom13_5;
        } else {
            int colorResId;
            // On style 15, card style wins first. Otherwise style 16 with menu type 0 takes the
            // float color, and every other case takes rom15_0. A build below style 15 uses
            // rom13_5.
            if (VRomVersionUtils.isDomesticStyle15(linearMenuView.getContext())) {
                if (isCardStyleDomestic(linearMenuView)) {
                    colorResId = R.color.torviria_vlinearmenu_background_color_card_rom15_0;
                } else {
                    if (VRomVersionUtils.isDomesticStyle16(linearMenuView.getContext())) {
                        if (linearMenuView.getLinearMenuType() == 0) {
                            colorResId = R.color.torviria_vlinearmenu_float_background_color_rom16_0;
                        } else {
                            colorResId = R.color.torviria_vlinearmenu_background_color_rom15_0;
                        }
                    } else {
                        colorResId = R.color.torviria_vlinearmenu_background_color_rom15_0;
                    }
                }
            } else {
                colorResId = R.color.torviria_vlinearmenu_background_color_rom13_5;
            }
            return VGlobalThemeUtils.getGlobalIdentifier(mContext, colorResId, mAllowTokenIdReplacem, "vivo_window_statusbar_bg_color");
        }
    }

    /**
     * Returns a color resource id. On phones the checks run in order: the global theme on a
     * non-overseas build returns rom13_5 before any version test, then domestic style 16 returns
     * rom16_0, then a version below OS 5.0 returns rom13_5, and anything else returns rom15_0.
     */
    public static int getBackgroundStrokeColor(VLinearMenuView linearMenuView) {
        ResponsiveState responsiveState = linearMenuView.getResponsiveState();
        float romVersion = linearMenuView.getRomVersion();
        boolean mAllowTokenIdReplacem = linearMenuView.isApplyGlobalTheme();
        if (VDeviceUtils.isAarOverSeasMergeRom(romVersion)) {
            return VRomVersionUtils.isGreaterThanVos5_0(linearMenuView.getContext()) ? R.color.torviria_vlinearmenu_background_stroke_color_vos6_0 : R.color.torviria_vlinearmenu_background_stroke_color_vos5_0;
        } else if (responsiveState != null && responsiveState.device == 2) {
            return VRomVersionUtils.isRomLessThanOS5_0(romVersion) ? R.color.torviria_vlinearmenu_tabletpad_background_stroke_color_rom13_5 : R.color.torviria_vlinearmenu_tabletpad_background_stroke_color_rom15_0;
        } else {
            // This line reads the view's mContext field directly, while the earlier branch calls
            // getContext().
            return mAllowTokenIdReplacem && !VDeviceUtils.isAarOverSeas() ? R.color.torviria_vlinearmenu_background_stroke_color_rom13_5 : VRomVersionUtils.isDomesticStyle16(linearMenuView.mContext) ? R.color.torviria_vlinearmenu_background_stroke_color_rom16_0 : VRomVersionUtils.isRomLessThanOS5_0(romVersion) ? ( R.color.torviria_vlinearmenu_background_stroke_color_rom13_5 ) : R.color.torviria_vlinearmenu_background_stroke_color_rom15_0;
        }
    }

    /**
     * Returns a dimension resource id, not pixels. Tablets split only on the OS 5.0 check, while
     * merge-ROM overseas builds always get vos5_0.
     */
    public static int getBackgroundStrokeWidth(VLinearMenuView linearMenuView) {
        ResponsiveState responsiveState = linearMenuView.getResponsiveState();
        float romVersion = linearMenuView.getRomVersion();
        if (VDeviceUtils.isAarOverSeasMergeRom(romVersion)) {
            return R.dimen.torviria_vlinearmenu_background_stroke_width_vos5_0;
        } else if (responsiveState != null && responsiveState.device == 2) {
            return VRomVersionUtils.isRomLessThanOS5_0(romVersion) ? R.dimen.torviria_vlinearmenu_tabletpad_background_stroke_width_rom13_5 : R.dimen.torviria_vlinearmenu_tabletpad_background_stroke_width_rom15_0;
        } else {
            // The phone path uses VReflectionUtils.isOverSeas and the context's merged version. A
            // domestic merged version above 15 (for example 16) gives rom16_0. Overseas builds, or
            // version 15 and below, go through the Vos 6.0 check and then the OS 5.0 check.
            return (VReflectionUtils.isOverSeas() || !(VRomVersionUtils.getMergedRomVersion(linearMenuView.mContext) > 15)) ? (VRomVersionUtils.isGreaterThanVos6_0(linearMenuView.getContext()) ? R.dimen.torviria_vlinearmenu_background_stroke_width_vos7_0 : (VRomVersionUtils.isRomLessThanOS5_0(romVersion) ? R.dimen.torviria_vlinearmenu_background_stroke_width_rom13_5 : R.dimen.torviria_vlinearmenu_background_stroke_width_rom15_0)) : R.dimen.torviria_vlinearmenu_background_stroke_width_rom16_0;
        }
    }

    /**
     * Unlike the background methods, this resolves the id to a color int. The pre-OS 5.0 test runs
     * first, and both it and the merge-ROM case share the rom13_5 color.
     */
    public static int getIconSpotShadowColor(Context context, float mRomVersion, int mThemeStyle) {
        int spotShadowColor;
        if (VRomVersionUtils.isRomLessThanOS5_0(mRomVersion)) {
            spotShadowColor = R.color.torviria_vlinearmenu_icon_spot_shadow_rom13_5;
        } else if (VDeviceUtils.isAarOverSeasMergeRom(mRomVersion)) {
            spotShadowColor = R.color.torviria_vlinearmenu_icon_spot_shadow_rom13_5;
        } else {
            spotShadowColor = R.color.torviria_vlinearmenu_icon_spot_shadow_rom15_0;
        }
        return VResUtils.getColor(context, spotShadowColor);
    }

    public static int getShadowSize(Context context, float mRomVersion, int mThemeStyle) {
        // The merge-ROM test runs first here, so a merge-ROM build with theme style 1 gets 0 even
        // if its version is below OS 5.0. On the newer domestic path, style 1 also gives 0.
        if (VDeviceUtils.isAarOverSeasMergeRom(mRomVersion)) {
            return mThemeStyle == 1 ? 0 : 288;
        } else if (VRomVersionUtils.isRomLessThanOS5_0(mRomVersion)) {
            return 288;
        } else {
            return mThemeStyle == 1 ? 0 : 328;
        }
    }

    /**
     * Returns {shadowRadius, opacity}; the radius is 0f in every branch. The OS 5.0 test comes
     * before the merge-ROM test, the reverse of getShadowSize, so a version passing both gets 0.10
     * here but the merge-ROM size there.
     */
    public static float[] getShadowParams(Context context, float mRomVersion, int mThemeStyle) {
        float[] params = new float[2];
        float shadowRadius, opacity;
        if (VRomVersionUtils.isRomLessThanOS5_0(mRomVersion)) {
            shadowRadius = 0f;
            opacity = 0.10f;
        } else if (VDeviceUtils.isAarOverSeasMergeRom(mRomVersion)) {
            shadowRadius = 0f;
            opacity = 0.13f;
        } else {
            shadowRadius = 0f;
            opacity = 0.28f;
        }
        params[0] = shadowRadius;
        params[1] = opacity;
        return params;
    }

    /**
     * Returns {lightBlur, darkBlur}. The merge-ROM values are 100 times smaller than the others:
     * 10000 against 1000000, and 2650 against 265000.
     */
    public static float[] getShadowBlurParams(float mRomVersion) {
        float[] params = new float[2];
        float lightBlur, darkBlur;
        if (VDeviceUtils.isAarOverSeasMergeRom(mRomVersion)) {
            lightBlur = 10000f;
            darkBlur = 2650f;
        } else {
            lightBlur = 1000000f;
            darkBlur = 265000f;
        }
        params[0] = lightBlur;
        params[1] = darkBlur;
        return params;
    }

    public static int getItemPaddingStartEnd(Context context) {
        // Horizontal item padding in pixels, chosen only by the merge-ROM test on the context's
        // merged version.
        return VResUtils.getDimensionPixelSize(context, VDeviceUtils.isAarOverSeasMergeRom(VRomVersionUtils.getMergedRomVersion(context)) ? R.dimen.torviria_vlinearmenu_item_paddingstartend_vos5_0 : R.dimen.torviria_vlinearmenu_item_paddingstartend_rom13_5);
    }

    public static int getItemIconSize(Context context, ResponsiveState mResponsiveState, int mOrientation, int mItemIconSize) {
        // A positive size set by the caller overrides every resource; 0 or a negative value falls
        // through to the defaults.
        if (mItemIconSize > 0) {
            return mItemIconSize;
        }
        if (VDeviceUtils.isAarOverSeasMergeRom(VRomVersionUtils.getMergedRomVersion(context))) {
            return VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_item_icon_size_immersive_vos5_0);
        } else {
            // On this path mResponsiveState is dereferenced without a null check, so callers must
            // pass a non-null state for non-merge-ROM builds.
            if (mResponsiveState.device == 2) {
                return (VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vlinearmenu_padtablet_item_icon_size_rom12_0));
            } else {
                int iconSizeId;
                if (mOrientation == LinearLayout.HORIZONTAL) {
                    iconSizeId = R.dimen.torviria_vlinearmenu_item_icon_size_rom13_5;
                } else {
                    // In a vertical layout, a domestic build with a merged version above 15 takes
                    // rom16_0. Otherwise a version above Vos 6.0 takes vos7_0, and the rest take
                    // rom13_5.
                    if (!VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(context) > 15) {
                        iconSizeId = R.dimen.torviria_vlinearmenu_item_icon_size_immersive_rom16_0;
                    } else {
                        if (VRomVersionUtils.isGreaterThanVos6_0(context)) {
                            iconSizeId = R.dimen.torviria_vlinearmenu_item_icon_size_immersive_vos7_0;
                        } else {
                            iconSizeId = R.dimen.torviria_vlinearmenu_item_icon_size_immersive_rom13_5;
                        }
                    }
                }
                return VResUtils.getDimensionPixelSize(context, iconSizeId);
            }
        }
    }

    public static int getItemTitleTopMargin(Context context, ResponsiveState mResponsiveState, int mOrientation) {
        // titleTopMargin holds a resource id, not pixels, until the lookup at the end. Every path
        // that reaches that lookup assigns it first.
        int titleTopMargin = 0;
        if (mOrientation != LinearLayout.HORIZONTAL) {
            if (VDeviceUtils.isAarOverSeasMergeRom(VRomVersionUtils.getMergedRomVersion(context))) {
                //海外版和跨系统合并的设备
                titleTopMargin = VRomVersionUtils.isGreaterThanVos5_0(context) ? R.dimen.torviria_vlinearmenu_item_title_top_margin_immersive_vos6_0 : R.dimen.torviria_vlinearmenu_item_title_top_margin_immersive_vos5_0;
            } else {
                titleTopMargin = R.dimen.torviria_vlinearmenu_item_title_top_margin_immersive_rom13_5;
            }
        } else {
            // A horizontal merge-ROM layout returns 0 px directly, without any resource lookup.
            if (VDeviceUtils.isAarOverSeasMergeRom(VRomVersionUtils.getMergedRomVersion(context))) {
                return 0;
            }
            titleTopMargin = R.dimen.torviria_vlinearmenu_item_title_top_margin_float_rom13_5;
        }
        return VResUtils.getDimensionPixelSize(context, titleTopMargin);
    }
}
