/*
 * Picks a card background color from six color resources by combining the system theme gray value
 * with the gray level of the title color. getCardColor reads the gray through
 * getWindowBgDrawableGray and sorts it into one of three bands: 190 to 255, 140 to 189, or
 * anything else. The last band also covers -1, which is returned when the setting is unset or
 * cannot be read. Within each band, a title gray above 215 selects the light variant and any other
 * title gray selects the dark one.
 */
package com.torviria.widget.vclickdrawable;

import android.content.Context;
import android.provider.Settings;

import com.torviria.core.utils.VColorUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;

/**
 * 卡片颜色工具类
 * 根据window背景灰度和标题颜色灰度选择卡片颜色
 * @hide
 * */
public abstract class CardStyleUtils {

    /**
     * Inclusive upper bound of the top band: the bands are [grayMid, grayMax] and [grayLow,
     * grayMid). These fields are public, static and mutable, so changing one changes the band
     * edges for every later getCardColor call.
     */
    public static int grayMax = 255;
    /**
     * The check is strictly greater than, so a title gray of exactly 215 takes the dark-title
     * branch.
     */
    public static int titleGrayLight = 215;

    public static int grayMid = 190;
    public static int grayLow = 140;

    /**
     * Example: a window gray of 200 with a title gray of 230 falls into the first band with a
     * light title, while a window gray of 100 with a title gray of 50 falls to the default dark
     * color.
     */
    public static int getCardColor(Context context, int titleColor) {
        int cardColor;
        // Every value outside 140 to 255 reaches the final else. That includes -1 and anything
        // above 255.
        int windowBgDrawableGray = getWindowBgDrawableGray(context);
        // The gray from VColorUtils is truncated to int before it is compared with titleGrayLight.
        int titleColorGray = (int) VColorUtils.getColorGray(titleColor);
        if (windowBgDrawableGray >= grayMid && windowBgDrawableGray <= grayMax) {//190-255浅灰、浅灰-深灰
            if (titleColorGray > titleGrayLight) {//标题亮色
                cardColor = VResUtils.getColor(context, R.color.originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0);
            } else {//标题深色
                cardColor = VResUtils.getColor(context, R.color.originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0);
            }

        } else if (windowBgDrawableGray >= grayLow && windowBgDrawableGray < grayMid) {//一级灰-二级灰
            if (titleColorGray > titleGrayLight) {//标题亮色
                cardColor = VResUtils.getColor(context, R.color.originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0);
            } else {//标题深色
                cardColor = VResUtils.getColor(context, R.color.originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0);
            }

        } else {
            if (titleColorGray > titleGrayLight) {//标题亮色(默认)
                cardColor = VResUtils.getColor(context, R.color.torviria_vclickdrawable_card_bg_default_light_rom15_0);
            } else {//标题深色
                cardColor = VResUtils.getColor(context, R.color.torviria_vclickdrawable_card_bg_default_dark_rom15_0);
            }

        }
        // The log prints the card color in hex and runs only when the library debug flag is on.
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.i("CardStyleUtils", "getCardColor windowBgDrawableGray:" + windowBgDrawableGray
                + " titleColorGray:" + titleColorGray + " cardColor:" + Integer.toHexString(cardColor));
        }
        return cardColor;
    }

    /**
     * 获取当前window背景灰度值
     * @param context 上下文
     * @return 系统设置中的灰度值，读取失败或未设置时为 -1
     */
    public static int getWindowBgDrawableGray(Context context) {
        int windowBgDrawableGray = -1;
        try {
            // Reads the integer system setting "theme_gray_value" through the content resolver.
            // Any exception leaves the preset -1 in place.
            windowBgDrawableGray = Settings.System.getInt(context.getContentResolver(), "theme_gray_value", -1);
        } catch (Exception e) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.e("CardStyleUtils", "getWindowBgDrawableGray" + e.getMessage());
            }
        }
        return windowBgDrawableGray;
    }
}
