/*
 * Maps the edit text's default dimension and color resource ids to variants chosen by ROM version,
 * device type and theme, and builds state-based color lists. Each lookup first checks the overseas
 * merge-ROM flag for the given ROM version, and in that case keeps the base "rom13_5" resource.
 * Otherwise it picks a variant by tablet, global theme and whether the ROM is below OS 5.0. The
 * six color and text-size id methods only remap the specific base ids they know and return any
 * other id unchanged, so callers can pass custom resources straight through. All members are
 * static and share no state.
 */
package com.torviria.widget.edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.annotation.ColorInt;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

/**
 * Resolves the edit text's dimension and color resources by the rom version and device type.
 */
public abstract class EditTextStyleHelper extends ColorStateUtils {
    /**
     * This method is used to return the corner radius dimension resource depending
     * on the ROM version.
     */
    public static int getCornerRadiusResId(Context context) {
        // Unlike most methods here, this one reads the merged ROM version from the context itself
        // instead of taking it as a parameter.
        float romVersion = VRomVersionUtils.getMergedRomVersion(context);
        boolean isOverSeasMergeRom = VDeviceUtils.isAarOverSeasMergeRom(romVersion);
        int cornerRadiusResId;
        // The older radius set applies to the overseas merge ROM, or to a non-overseas build whose
        // version is at most 14. For example, a non-overseas 14.0 takes this branch and 15.0 takes
        // the other. An overseas build that is not a merge ROM always falls to the second branch,
        // whatever its version.
        if (isOverSeasMergeRom || (!VDeviceUtils.isAarOverSeas() && romVersion <= 14)) {
            // rom 14 及以下，或 oversea 合包
            cornerRadiusResId = VThemeIconUtils.getSystemFilletRadiusResIdByLevel(R.dimen.torviria_vedittext_corner_radius_leve0_rom13_5,
                    R.dimen.torviria_vedittext_corner_radius_leve1_rom13_5,
                    R.dimen.torviria_vedittext_corner_radius_leve2_rom13_5,
                    R.dimen.torviria_vedittext_corner_radius_leve3_rom13_5);
        } else {
            // 15.0, 16.0, ..
            cornerRadiusResId = VThemeIconUtils.getSystemFilletRadiusResIdByLevel(R.dimen.torviria_vedittext_fillet_s_value_rom15_0,
                    R.dimen.torviria_vedittext_fillet_m_value_rom15_0,
                    R.dimen.torviria_vedittext_fillet_l_value_rom15_0,
                    R.dimen.torviria_vedittext_fillet_xl_value_rom15_0);
        }
        // The value is a dimension resource id, not a pixel size. Callers must still resolve it.
        return cornerRadiusResId;
    }

    /**
     * oversea 合包时，非默认状态使用 30% 透明度的颜色
     */
    public static ColorStateList getColorStateList(float romVersion, @ColorInt int color) {
        // Only the overseas merge ROM gets the custom list. The given color goes in the first
        // slot, and a faded copy goes in the remaining four.
        if (VDeviceUtils.isAarOverSeasMergeRom(romVersion)) {
            // Keeps the RGB and scales alpha to 30%, truncated by the int cast. For example, alpha
            // 255 gives 76 (0.3 × 255 = 76.5).
            @ColorInt int grayColor = Color.argb((int) (0.3f * Color.alpha(color)), Color.red(color), Color.green(color), Color.blue(color));
            return VViewUtils.generateStateListColors(color, grayColor, grayColor, grayColor, grayColor);
        } else {
            // All other ROMs delegate to the inherited factory on ColorStateUtils.
            return createStateListFromColor(color);
        }
    }

    /**
     * Resolves a dimension resource to pixels after swapping known base ids for device and ROM
     * variants. When resId is not an available id, defaultResId is returned as it stands, with no
     * resource lookup.
     */
    public static int getResDimension(Context context, float romVersion, int resId, int defaultResId) {
        int resValueById = defaultResId;
        if (!VResUtils.isAvailableResId(resId)) {
            return resValueById;
        }
        if (VDeviceUtils.isAarOverSeasMergeRom(romVersion)) {
            // On the merge ROM, the caller's id is resolved with no substitution.
            resValueById = VResUtils.getDimensionPixelSize(context, resId);
        } else {
            // 这里间接处理背景高度的影响
            if (resId == R.dimen.torviria_vedittext_bg_stroke_round_height_rom13_5) {
                if (VRomVersionUtils.isDomesticStyle15(context)) {
                    resId = R.dimen.torviria_vedittext_bg_stroke_round_height_rom15_0;
                } else {
                    resId = R.dimen.torviria_vedittext_bg_stroke_round_height_rom13_5;
                }
            }
            // The bottom-line height picks a tablet or phone variant first, then rom13_5 below OS
            // 5.0 or rom15_0 from 5.0 on. Ids matching neither check reach the pixel lookup
            // unchanged.
            if (resId == R.dimen.torviria_vedittext_bg_stroke_bottomline_height_rom13_5) {
                if (VDeviceUtils.isPad()) {
                    if (VRomVersionUtils.isRomLessThanOS5_0(romVersion)) {
                        resId = R.dimen.torviria_vedittext_tablet_bg_stroke_bottomline_height_rom13_5;
                    } else {
                        resId = R.dimen.torviria_vedittext_tablet_bg_stroke_bottomline_height_rom15_0;
                    }
                } else {
                    if (VRomVersionUtils.isRomLessThanOS5_0(romVersion)) {
                        resId = R.dimen.torviria_vedittext_bg_stroke_bottomline_height_rom13_5;
                    } else {
                        resId = R.dimen.torviria_vedittext_bg_stroke_bottomline_height_rom15_0;
                    }
                }
            }
            resValueById = VResUtils.getDimensionPixelSize(context, resId);
        }
        return resValueById;
    }

    /**
     * Follows the same guard-and-resolve pattern as getResDimension, but only remaps the
     * bottom-line bottom-padding id. Any other available id is resolved directly at the end.
     */
    public static int getStrokeBottomPadding(Context context, float romVersion, int resId, int defaultResId) {
        int resValueById = defaultResId;
        if (!VResUtils.isAvailableResId(resId)) {
            return resValueById;
        }
        if (resId == R.dimen.torviria_vedittext_bg_stroke_bottomline_paddingbottom_rom13_5) {
            if (VDeviceUtils.isAarOverSeasMergeRom(romVersion)) {
                return VResUtils.getDimensionPixelSize(context, resId);
            } else {
                // 这里间接处理背景高度的影响
                if (VDeviceUtils.isPad()) {
                    if (VRomVersionUtils.isRomLessThanOS5_0(romVersion)) {
                        resId = R.dimen.torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom13_5;
                    } else {
                        resId = R.dimen.torviria_vedittext_bg_tablet_stroke_bottomline_paddingbottom_rom15_0;
                    }
                } else {
                    if (VRomVersionUtils.isRomLessThanOS5_0(romVersion)) {
                        resId = R.dimen.torviria_vedittext_bg_stroke_bottomline_paddingbottom_rom13_5;
                    } else {
                        resId = R.dimen.torviria_vedittext_bg_stroke_bottomline_paddingbottom_rom13_5;
                    }
                }
            }
        }
        resValueById = VResUtils.getDimensionPixelSize(context, resId);
        return resValueById;
    }

    /**
     * Accepts either of two base background ids and returns a color resource id, not a resolved
     * color. Other ids pass through untouched.
     */
    public static int getSolidBackgroundColor(Context context, float romVersion, boolean isGlobalTheme, int color) {
        if (color == R.color.torviria_vedittext_bg_solid_rom13_5 || color == R.color.torviria_vedittext_edittext_bg_normal_solid_rom13_5) {
            if (VDeviceUtils.isAarOverSeasMergeRom(romVersion)) {
                color = R.color.torviria_vedittext_bg_solid_rom13_5;
            } else {
                // Under a global theme, the theme lookup result is returned at once, so the
                // ROM-version split below is skipped.
                if (isGlobalTheme) {
                    color = VGlobalThemeUtils.getGlobalIdentifier(context, R.color.torviria_vedittext_edittext_bg_normal_solid_rom13_5,
                            true, "vigour_divider_horizontal_light", "color", "vivo");
                    return color;
                }

                if (VRomVersionUtils.isRomLessThanOS5_0(romVersion)) {
                    color = R.color.torviria_vedittext_bg_solid_rom13_5;
                } else {
                    color = R.color.torviria_vedittext_bg_solid_rom15_0;
                }
            }
        }
        return color;
    }

    /**
     * Disabled-state counterpart of getSolidBackgroundColor. Here the global theme maps to a fixed
     * id instead of a theme lookup.
     */
    public static int getDisabledSolidColor(Context context, float romVersion, boolean isGlobalTheme, int color) {
        if (color == R.color.torviria_vedittext_bg_solid_disenable_rom13_5 || color == R.color.torviria_vedittext_edittext_bg_disable_solid_rom13_5) {
            if (VDeviceUtils.isAarOverSeasMergeRom(romVersion)) {
                color = R.color.torviria_vedittext_bg_solid_disenable_rom13_5;
            } else {
                if (isGlobalTheme) {
                    color = R.color.torviria_vedittext_edittext_bg_disable_solid_rom13_5;
                    return color;
                }

                if (VRomVersionUtils.isRomLessThanOS5_0(romVersion)) {
                    color = R.color.torviria_vedittext_bg_solid_disenable_rom13_5;
                } else {
                    color = R.color.torviria_vedittext_bg_solid_disenable_rom15_0;
                }
            }
        }
        return color;
    }

    /**
     * Maps either base stroke id to the merge-ROM, global-theme or ROM-specific stroke color id.
     * Other ids are returned unchanged.
     */
    public static int getStrokeColor(Context context, float romVersion, boolean isGlobalTheme, int color) {
        if (color == R.color.torviria_vedittext_bg_stroke_rom13_5 || color == R.color.torviria_vedittext_edittext_bg_normal_stroke_rom13_5) {
            if (VDeviceUtils.isAarOverSeasMergeRom(romVersion)) {
                color = R.color.torviria_vedittext_bg_stroke_rom13_5;
            } else {
                if (isGlobalTheme) {
                    color = VGlobalThemeUtils.getGlobalIdentifier(context,
                            R.color.torviria_vedittext_edittext_bg_normal_stroke_rom13_5,
                            true, "title_btn_text_defualt_normal_light", "color", "vivo");
                    return color;
                }

                if (VRomVersionUtils.isRomLessThanOS5_0(romVersion)) {
                    color = R.color.torviria_vedittext_bg_stroke_rom13_5;
                } else {
                    color = R.color.torviria_vedittext_bg_stroke_rom15_0;
                }
            }
        }
        return color;
    }

    /**
     * Hint color follows the same pattern, but a tablet is checked before the global theme. A
     * tablet therefore gets its own id regardless of theme or ROM version.
     */
    public static int getHintColor(Context context, float romVersion, boolean isGlobalTheme, int color) {
        if (color == R.color.torviria_vedittext_hintcolor_rom13_5 || color == R.color.torviria_vedittext_round_textcolor_hint_normal_rom13_5) {
            if (VDeviceUtils.isAarOverSeasMergeRom(romVersion)) {
                color = R.color.torviria_vedittext_hintcolor_rom13_5;
            } else {
                // 优先使用pad设备特样
                if (VDeviceUtils.isPad()) {
                    color = R.color.torviria_vedittext_padtablet_hintcolor_rom13_5;
                    return color;
                }

                // Unlike the background methods, this branch does not return early. It still ends
                // at the shared return below.
                if (isGlobalTheme) {
                    color = VGlobalThemeUtils.getGlobalIdentifier(context, R.color.torviria_vedittext_round_textcolor_hint_normal_rom13_5,
                            true, "vigour_title_horizontal_line_color_light", "color", "vivo");
                } else if (VRomVersionUtils.isRomLessThanOS5_0(romVersion)) {
                    color = R.color.torviria_vedittext_hintcolor_rom13_5;
                } else {
                    color = R.color.torviria_vedittext_hintcolor_rom15_0;
                }
            }
        }
        return color;
    }

    /**
     * Text color mirrors getHintColor: the merge ROM keeps the base id, a tablet overrides theme
     * and ROM, and the global theme comes next.
     */
    public static int getTextColor(Context context, float romVersion, boolean isGlobalTheme, int color) {
        if (color == R.color.torviria_vedittext_textcolor_rom13_5 || color == R.color.torviria_vedittext_round_textcolor_rom13_5) {
            if (VDeviceUtils.isAarOverSeasMergeRom(romVersion)) {
                color = R.color.torviria_vedittext_textcolor_rom13_5;
            } else {
                // 优先使用pad设备特样
                if (VDeviceUtils.isPad()) {
                    color = R.color.torviria_vedittext_padtablet_textcolor_rom13_0;
                    return color;
                }

                if (isGlobalTheme) {
                    color = VGlobalThemeUtils.getGlobalIdentifier(context, R.color.torviria_vedittext_round_textcolor_rom13_5,
                            true, "text_menu_color", "color", "vivo");
                } else if (VRomVersionUtils.isRomLessThanOS5_0(romVersion)) {
                    color = R.color.torviria_vedittext_textcolor_rom13_5;
                } else {
                    color = R.color.torviria_vedittext_textcolor_rom15_0;
                }
            }
        }
        return color;
    }

    /**
     * Remaps only the base text-size id. On tablets it picks the tablet size, otherwise the phone
     * size, each split by whether the ROM is below OS 5.0. The result is still a resource id.
     */
    public static int getTextSizeResId(float romVersion, int resId) {
        int textSizeResId = resId;
        if (textSizeResId == R.dimen.torviria_vedittext_text_size_rom13_5) {
            if (VDeviceUtils.isAarOverSeasMergeRom(romVersion)) {
                textSizeResId = resId;
            } else {
                // 优先使用pad设备特样
                if (VDeviceUtils.isPad()) {
                    if (VRomVersionUtils.isRomLessThanOS5_0(romVersion)) {
                        textSizeResId = R.dimen.torviria_vedittext_tablet_text_size_rom13_5;
                    } else {
                        textSizeResId = R.dimen.torviria_vedittext_tablet_text_size_rom15_0;
                    }
                } else {
                    if (VRomVersionUtils.isRomLessThanOS5_0(romVersion)) {
                        textSizeResId = R.dimen.torviria_vedittext_text_size_rom13_5;
                    } else {
                        textSizeResId = R.dimen.torviria_vedittext_text_size_rom15_0;
                    }
                }
            }
        }
        return textSizeResId;
    }

    /**
     * Unlike the color-id methods, this returns a resolved ARGB color. The merge ROM and ROMs
     * below OS 5.0 share the same rom13_5 red.
     */
    public static int getErrorColor(Context context) {
        int errorColor;
        float romVersion = VRomVersionUtils.getMergedRomVersion(context);
        if (VDeviceUtils.isAarOverSeasMergeRom(romVersion)) {
            errorColor = VResUtils.getColor(context, R.color.torviria_vedittext_bg_solid_red_rom13_5);
        } else {
            if (VRomVersionUtils.isRomLessThanOS5_0(romVersion)) {
                errorColor = VResUtils.getColor(context, R.color.torviria_vedittext_bg_solid_red_rom13_5);
            } else {
                errorColor = VResUtils.getColor(context, R.color.torviria_vedittext_bg_solid_red_rom15_0);
            }
        }
        return errorColor;
    }
}
