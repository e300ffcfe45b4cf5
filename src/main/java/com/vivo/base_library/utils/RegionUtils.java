/*
 * Derives region and language codes for the device, keeping no state. getCountryRegion reads a
 * system property and falls back to a second property. getLocaleRegionCode maps the default
 * Locale's language, and for some languages its country, to a code string.
 */
package com.vivo.base_library.utils;

import android.text.TextUtils;

import java.util.Locale;

public abstract class RegionUtils {
    private static final String tag = "h3";

    /**
     * 获取设备国家码.
     */
    public static String getCountryRegion() {
        // A null or empty value here falls through to the second property, whose value is returned
        // as is, even when it is empty too.
        String countryside = SystemPropertyUtil2.getProperty("ro.product.country.region");
        LogUtils2.verbose(tag, " countryside = " + countryside);
        if (!TextUtils.isEmpty(countryside)) {
            return countryside;
        }
        String defaultCountryside = SystemPropertyUtil2.getProperty("ro.product.customize.bbk");
        LogUtils2.verbose(tag, "get defaultCountryside = " + defaultCountryside);
        return defaultCountryside;
    }

    public static String getLocaleRegionCode() {
        // Both values are read from the default locale on each call, so a locale change shows on
        // the next call; country codes are compared in uppercase, as Locale reports them.
        String country = Locale.getDefault().getCountry();
        String language = Locale.getDefault().getLanguage();
        LogUtils2.debug(tag, "==country:" + country + "==language:" + language);//zh-cn  zh-tw
        // Any language not matched below keeps this default; for example, language sv gives en.
        String code = "en";
        // For Chinese the country picks the variant: TW gives zh-tw, HK gives zh-hk, and any other
        // country, such as CN or SG, gives zh-cn.
        if ("zh".equals(language)) {
            if ("TW".equals(country)) {
                code = "zh-tw";
            } else if ("HK".equals(country)) {
                code = "zh-hk";
            } else {
                code = "zh-cn";
            }
        } else if ("th".equals(language)) {//泰国地区
            code = "th";
        } else if ("my".equals(language)) {
            // Burmese is split by country: MM gives my-rmm, any other country gives my.
            if ("MM".equals(country)) {//缅甸
                code = "my-rmm";
            } else {
                code = "my";
            }
        } else if ("ms".equals(language)) {//马来西亚
            code = "ms";
        } else if ("in".equals(language)) {//印尼语-印度尼西亚和东帝汶的官方语言
            code = "in";
        } else if ("hi".equals(language)) {//印度语
            code = "hi";
        } else if ("hi".equals(language)) {//印度语
            code = "hi";
        } else if ("bn".equals(language)) {//孟加拉语
            // Many languages map to a fixed code whatever the country; bn gives bn-rbd on every
            // device.
            code = "bn-rbd";
        } else if ("te".equals(language)) {//泰卢固语
            code = "te-rin";
        } else if ("mr".equals(language)) {//马拉地语
            code = "mr-rin";
        } else if ("ta".equals(language)) {//泰米尔语
            code = "ta-rin";
        } else if ("gu".equals(language)) {//古吉拉特语
            code = "gu-rin";
        } else if ("ur".equals(language)) {//乌尔都语
            code = "ur-rpk";
        } else if ("fil".equals(language)) {//菲律宾语
            code = "fil";
        } else if ("vi".equals(language)) {//越南语
            code = "vi";
        } else if ("ar".equals(language)) {//阿拉伯语
            code = "ar-reg";
        } else if ("as".equals(language)) {//阿萨姆语
            code = "as-rin";
        } else if ("bh".equals(language)) {//比哈尔语
            code = "bh-rma";
        } else if ("km".equals(language)) {//高棉语
            code = "km-rkh";
        } else if ("kn".equals(language)) {//卡纳达语,坎拿达语
            code = "kn-rin";
        } else if ("lo".equals(language)) {//老挝语
            code = "lo-rla";
        } else if ("ml".equals(language)) {//马拉雅拉姆语
            code = "ml-rin";
        } else if ("or".equals(language)) {//奥里亚语
            code = "or-rin";
        } else if ("pa".equals(language)) {//旁遮普语
            code = "pa-rin";
        } else if ("ru".equals(language)) {//俄语
            code = "ru";
        } else if ("bl-rin".equals(language)) {
            code = "bl-rin";
        } else if ("de".equals(language)) {//德语
            code = "de";
        } else if ("es".equals(language)) {
            // Spanish with country ES gives es-res; every other country, for example MX, gives
            // es-rus.
            if ("ES".equals(country)) {//西班牙
                code = "es-res";
            } else {
                code = "es-rus";
            }
        } else if ("fr".equals(language)) {//法语
            code = "fr";
        } else if ("it".equals(language)) {//意大利语
            code = "it";
        } else if ("ne".equals(language)) {//尼泊尔语
            code = "ne-rnp";
        } else if ("nl".equals(language)) {//荷兰语
            code = "nl";
        } else if ("pt".equals(language)) {
            // Portuguese with country BR gives pt-rbr; any other country gives pt-rpt.
            if ("BR".equals(country)) {//葡萄牙-巴西
                code = "pt-rbr";
            } else {
                code = "pt-rpt";//葡萄牙
            }
        } else if ("sa".equals(language)) {//梵语
            code = "sa-rin";
        } else if ("si".equals(language)) {//僧伽罗语
            code = "si-rlk";
        } else if ("st".equals(language)) {//塞索托语
            code = "st-rin";
        } else if ("bo".equals(language)) {//藏语
            code = "bo-rcn";
        } else if ("ug".equals(language)) {//维吾尔语
            code = "ug-rcn";
        } else if ("ko".equals(language)) {//韩语
            code = "ko-rkr";
        } else if ("ja".equals(language)) {//日语
            code = "ja-rjp";
        } else if ("br".equals(language) || "bb".equals(language)) {
            code = "bb-rma";
        } else if ("sw".equals(language)) {//斯瓦希里语
            code = "sw-rke";
        } else if ("zgh".equals(language)) {//摩洛哥塔马齐格特语
            code = "zgh_rma";
        }
        return code;
    }
}
