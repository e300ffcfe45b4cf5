/*
 * Colours a DownloadProgressButton from ad data. If the ad's appInfo has a bottomButtonRgb value,
 * that colour is parsed, with #37A3F1 as the default. It fills the first and second backgrounds,
 * and a copy at 40% alpha fills the third. Otherwise a fixed palette fills all four backgrounds.
 * After the null guard, all four text colours are always set to opaque white.
 */
package com.quadedor.vv.ad.view;

import android.graphics.Color;
import android.text.TextUtils;

import com.vivo.adsdk.ads.immersive.utlis.ColorUtils2;
import com.quadedor.vv.ad.model.AdsItem;

/**
 * @Desc : 样式helper
 *
 */
public abstract class ButtonStyleHelper {

    /**
     * 设置样式
     *
     * @param target  目标
     * @param adsItem 广告数据
     */
    public static void applyStyle(DownloadProgressButton target, AdsItem adsItem) {
        // With either argument null, the button is left completely unchanged.
        if (target == null || adsItem == null) {
            return;
        }
        AdsItem.AppInfo appInfo = adsItem.appInfo;
        if (appInfo != null) {
            String bottomButtonRgb = adsItem.appInfo.bottomButtonRgb;
            if (!TextUtils.isEmpty(bottomButtonRgb)) {
                // This branch leaves the fourth background colour untouched, unlike the fallback
                // palettes.
                int startColor = ColorUtils2.parseColorOrDefault(bottomButtonRgb, Color.parseColor("#37A3F1"));
                target.setBackgroundColor(ColorUtils2.parseColorOrDefault(bottomButtonRgb, Color.parseColor("#37A3F1")));
                target.setBackgroundSecondColor(ColorUtils2.parseColorOrDefault(bottomButtonRgb, Color.parseColor("#37A3F1")));
                // The alpha is (int)(0.4 × 255) = 102 of 255, applied to the parsed start colour.
                target.setBackgroundThirdAlphaColor(ColorUtils2.withAlpha(startColor, (int) (0.4f * 255)));
            } else {
                target.setBackgroundColor(Color.parseColor("#37A3F1"));
                target.setBackgroundSecondColor(Color.parseColor("#8E66F0"));
                target.setBackgroundThirdAlphaColor(Color.parseColor("#6637A3F1"));
                target.setBackgroundFourColor(Color.parseColor("#668E66F0"));
            }
        } else {
            target.setBackgroundColor(Color.parseColor("#37A3F1"));
            target.setBackgroundSecondColor(Color.parseColor("#8E66F0"));
            target.setBackgroundThirdAlphaColor(Color.parseColor("#6637A3F1"));
            target.setBackgroundFourColor(Color.parseColor("#668E66F0"));
        }


        target.setTextColor(Color.parseColor("#FFFFFFFF"));
        target.setPreTextColor(Color.parseColor("#FFFFFFFF"));
        target.setNextTextColor(Color.parseColor("#FFFFFFFF"));
        target.setProgressTextColor(Color.parseColor("#FFFFFFFF"));

    }
}
