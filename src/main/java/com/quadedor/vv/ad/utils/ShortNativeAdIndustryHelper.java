/*
 * Turns the fields of an AdsItem into display choices for a short-video native feed: an
 * orientation code, a bundled placeholder image for an industry label, one image URL chosen
 * through an ordered fallback chain, and a check for the entertainment label. Every method is
 * static and only reads the given ad and the fixed category map, so call order does not matter.
 * isEntertainmentScene delegates to isEntertainmentIndustry, which compares against the same label
 * that is a key in the map.
 */
package com.quadedor.vv.ad.utils;

import android.text.TextUtils;

import com.quadedor.vv.ad.baselibrary.utils.CollectionUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.ad.model.AdsItem;

import java.util.HashMap;
import java.util.Map;

/**
 * 短视频信息流广告行业辅助类
 */
public abstract class ShortNativeAdIndustryHelper {

    /**
     * Raw-typed map from industry label to a relative asset path. It is filled once by an
     * anonymous-subclass initializer and is only read afterwards.
     */
    private static final Map categoryImageMap = new HashMap<String, String>() {
        {
            put("娱乐影视", "native/video.webp");
            put("电商好物", "native/commerce.webp");
            put("系统工具", "native/tool.webp");
            put("热门游戏", "native/game.webp");
            put("教育服务", "native/edu.webp");
            put("综合服务", "native/complex.webp");
            put("医疗服务", "native/medical.webp");
            put("生活服务", "native/life.webp");
            put("社交交友", "native/chat.webp");
            put("金融保险", "native/finance.webp");
            put("房产家居", "native/home.webp");
            put("交通服务", "native/traffic.webp");
            put("旅游住宿", "native/travel.webp");
            put("软件应用", "native/software.webp");
            put("汽车服务", "native/car.webp");
            put("热门推荐", "native/recommend.webp");
        }
    };

    /**
     * 获取广告横竖向类型
     *
     * @param ad 广告数据
     * @return 0 未知，1 横向，2 竖向
     */
    public static int getAdOrientation(AdsItem ad) {
        if (ad == null) {
            return 0;
        }

        // Video data wins only when a preview image exists. Equal width and height count as
        // landscape (1).
        if (ad.video != null && !StringUtils2.isEmpty(ad.video.previewImgUrl)) {
            return ad.video.height > ad.video.width ? 2 : 1;
        }

        // The dimension string is used only when fileUrls is empty. For example, "720*1280" gives
        // width 720 and height 1280, so the result is 2.
        if (ad.materials != null
                && !TextUtils.isEmpty(ad.materials.dimensions)
                && ad.materials.dimensions.contains("*")
                && CollectionUtils.isEmpty(ad.materials.fileUrls)) {
            // If nothing follows the "*", for example "720*", split returns one element, so
            // the orientation is reported as unknown (0).
            String[] dimens = ad.materials.dimensions.split("\\*");
            if (dimens.length > 1) {
                int width = StringUtils2.parseInt(dimens[0]);
                int height = StringUtils2.parseInt(dimens[1]);
                return height > width ? 2 : 1;
            }
        }

        return 0;
    }

    /**
     * 根据广告行业获取图片
     */
    public static String getCategoryImage(String industry) {
        // A null or unlisted industry gets null from the map, which is replaced by the
        // recommendation asset.
        String image = (String) categoryImageMap.get(industry);
        return StringUtils2.isEmpty(image) ? "native/recommend.webp" : image;
    }

    /**
     * 获取广告图片
     *
     * @param ad       广告数据
     * @param isVideo  是否是视频
     * @param defValue 默认路径
     */
    public static String getAdImageUrl(AdsItem ad, boolean isVideo, String defValue) {
        if (ad == null) {
            return "";
        }

        // Fallback order: video preview, first comma-separated fileUrl entry, first fileUrls
        // element, then defValue for video ads; otherwise avatar, quick-app icon, app icon, logo,
        // and finally "".
        if (ad.video != null && !StringUtils2.isEmpty(ad.video.previewImgUrl)) {
            return ad.video.previewImgUrl;
        }

        if (ad.materials != null && !StringUtils2.isEmpty(ad.materials.fileUrl)) {
            // A fileUrl of just "," splits to an empty array, so fileUrls is tried next.
            String[] array = ad.materials.fileUrl.split(",");
            if (array.length > 0) {
                return array[0];
            }
        }

        if (ad.materials != null && !CollectionUtils.isEmpty(ad.materials.fileUrls)) {
            return ad.materials.fileUrls.get(0);
        }

        // Video ads stop here, so none of the icon-style fallbacks below apply to them.
        if (isVideo) {
            return defValue;
        }

        if (!TextUtils.isEmpty(ad.sourceAvatar)) {
            return ad.sourceAvatar;
        }

        if (ad.rpkApp != null && !TextUtils.isEmpty(ad.rpkApp.iconUrl)) {
            return ad.rpkApp.iconUrl;
        }

        if (ad.appInfo != null && !TextUtils.isEmpty(ad.appInfo.iconUrl)) {
            return ad.appInfo.iconUrl;
        }

        if (!TextUtils.isEmpty(ad.adLogo)) {
            return ad.adLogo;
        }

        return "";
    }

    /**
     * 是否为娱乐行业广告
     */
    public static boolean isEntertainmentScene(AdsItem ad) {
        return ad != null
                && ad.shortVideoScene != null
                && isEntertainmentIndustry(ad.shortVideoScene.outsideIndustry);
    }

    public static boolean isEntertainmentIndustry(String industry) {
        return "娱乐影视".equals(industry);
    }

}
