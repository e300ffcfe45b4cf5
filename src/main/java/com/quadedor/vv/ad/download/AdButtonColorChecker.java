/*
 * Checks whether an ad carries a usable bottom-button color, returning false for a null ad,
 * missing app info or an empty color string.
 */
package com.quadedor.vv.ad.download;

import android.text.TextUtils;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.baselibrary.utils.StringUtils2;

/** 广告按钮颜色合规判断 */
public abstract class AdButtonColorChecker {

    /** 按钮颜色合规判断合法颜色.需同时满足：1.颜色字段非空，2.颜色值为十六进制数 */
    public static boolean hasValidBottomButtonColor(AdsItem adsItem) {
        if (adsItem == null) {
            return false;
        }

        if (adsItem.appInfo == null ||
                StringUtils2.isEmpty(adsItem.appInfo.bottomButtonRgb)) {
            return false;
        }

        String hexColor = adsItem.appInfo.bottomButtonRgb;

        // Accepts only a leading '#' followed by exactly 6 or 8 hex digits, so "#FF8800" passes
        // while "FF8800" or "#F80" fails.
        if (!TextUtils.isEmpty(hexColor) &&
                hexColor.matches("^#([0-9a-fA-F]{8}|[0-9a-fA-F]{6})$")) {
            return true;
        }
        return false;
    }

}
