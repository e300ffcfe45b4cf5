/*
 * Builds the ColorStateList values used for the edit text's text, hint, stroke and fill, and fills
 * any missing cursor, highlight and handle lists from a global theme color or the theme's main
 * color. Each list comes from VViewUtils.generateStateListColors with five colors, and the helpers
 * differ mainly in what goes into the second slot.
 */
package com.torviria.widget.edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

public abstract class ColorStateUtils {

  /**
   * The caller's disabled color goes into the second slot, and the default color fills the last
   * three.
   */
  public static ColorStateList createTripleStateColors(int color, int disabledColor, int defaultColor) {
    return VViewUtils.generateStateListColors(color, disabledColor, defaultColor, defaultColor, defaultColor);
  }

  public static ColorStateList createStateListFromColor(int color) {
    // Keeps 30 percent of the input alpha, truncated. For an opaque color (alpha 255) this gives
    // 76, so 0xFF2196F3 becomes 0x4C2196F3 in the second slot.
    int alpha = (int) (0.3f * Color.alpha(color));
    int valueAlphaColor = Color.argb(alpha, Color.red(color), Color.green(color),
        Color.blue(color));

    return VViewUtils.generateStateListColors(color, valueAlphaColor, color, color, color);
  }

  public static ColorStateList createStateListFromResId(Context context, int resId) {
    if (!VResUtils.isAvailableResId(resId)) {
      return null;
    }
    int color = VResUtils.getColor(context, resId);
    return createStateListFromColor(color);
  }

  /**
   * Alpha is ignored and the limit is inclusive. Black against 0xFF1E2800 (30, 40, 0) is exactly
   * 50 apart, so it counts as similar.
   */
  public static boolean isSimilarColor(int color1, int color2) {
    // 从颜色值中提取红、绿、蓝分量
    int red1 = Color.red(color1);
    int green1 = Color.green(color1);
    int blue1 = Color.blue(color1);

    int red2 = Color.red(color2);
    int green2 = Color.green(color2);
    int blue2 = Color.blue(color2);

    // 计算颜色相似度（欧几里得距离）
    double distance =
        Math.sqrt(
            Math.pow(red2 - red1, 2) + Math.pow(green2 - green1, 2) + Math.pow(blue2 - blue1, 2));

    // 根据距离阈值来判断颜色是否相似
    double threshold = 50; // 设置相似度阈值

    return distance <= threshold;
  }

  /**
   * colorLists must hold at least three entries. They are copied into a new array, so the caller's
   * array is unchanged, and non-null entries are kept as given. Index 0 uses the cursor key, index
   * 1 the highlight key and index 2 the handle key. Warning type 2 forces index 0 to the red line
   * color.
   */
  public static ColorStateList[] fillDefaultColorLists(
      Context context, boolean isGlobalTheme, int warningType, ColorStateList[] colorLists) {
    // 如果colorLists的元素值存在为空的，则使用全局色或主题色填充
    ColorStateList[] colorStateLists = {colorLists[0], colorLists[1], colorLists[2]};
    int redColor = VResUtils.getColor(context, R.color.torviria_vedittext_line_color_red_rom13_5);
    // This branch returns early only when the global color resource exists; otherwise the theme
    // path below runs even with isGlobalTheme set.
    if (isGlobalTheme) {
      int globalThemeResId = VGlobalThemeUtils.getGlobalIdentifier(context, "title_btn_text_defualt_normal_light", "color", "vivo");
      if (VResUtils.isAvailableResId(globalThemeResId)) {
        int color = VResUtils.getColor(context, globalThemeResId);
        if (colorStateLists[0] == null) {
          colorStateLists[0] = ColorStateList.valueOf((warningType != 2) ? color : redColor);
        }
        if (colorStateLists[1] == null) {
          colorStateLists[1] =
              ColorStateList.valueOf(VViewUtils.colorPlusAlpha(color, 0.35f));
        }
        if (colorStateLists[2] == null) {
          colorStateLists[2] = ColorStateList.valueOf(color);
        }
        return colorStateLists;
      }
    }
    // The color read under the style key is the fallback for each per-slot lookup. For the
    // highlight, the fallback is that color passed through colorPlusAlpha with 0.35.
    int defaultColor = VThemeIconUtils.getThemeMainColor(context);
    int themeColor = VThemeIconUtils.getThemeColor(context, VEditText.TORVIRIA_VEDITTEXT_STYLE_COLOR, defaultColor);
    if (colorStateLists[0] == null) {
      colorStateLists[0] = ColorStateList.valueOf((warningType != 2) ?
              VThemeIconUtils.getThemeColor(context, VEditText.TORVIRIA_VEDITTEXT_STYLE_COLOR_CURSOR, themeColor) : redColor);
    }
    if (colorStateLists[1] == null) {
      colorStateLists[1] = ColorStateList.valueOf(VThemeIconUtils
          .getThemeColor(context, VEditText.TORVIRIA_VEDITTEXT_STYLE_COLOR_HIGHLIGHT, VViewUtils.colorPlusAlpha(themeColor, 0.35f)));
    }
    if (colorStateLists[2] == null) {
      colorStateLists[2] = ColorStateList.valueOf(
          VThemeIconUtils.getThemeColor(context, VEditText.TORVIRIA_VEDITTEXT_STYLE_COLOR_HANDLE, themeColor));
    }
    return colorStateLists;
  }
}
