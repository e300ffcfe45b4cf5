/*
 * Holds the fixed values shared by the double-column feature: request endpoints, type codes and
 * event identifiers. Each endpoint joins the UGC video host with a path, and most are wrapped in a
 * UrlConfig built with signing, POST and monitoring. Feedback endpoints also set ignore-block,
 * while feed, ad and preload endpoints set HTTPDNS-first. The view type codes are the values that
 * UgcSdkDoubleColumnConfigManager.getDefaultItemTypeLayout branches on, and
 * DEFAULT_LOAD_DOUBLE_COLUMN_URL_V2 is its fallback load address.
 */
package com.quadedor.vv.small.doublecolumn;

import androidx.annotation.Keep;

import com.quadedor.vv.commonconfig.network.NetworkHostConfig;
import com.quadedor.vv.netlibrary.UrlConfig;

@Keep
public class UgcSdkDoubleColumnConstants {
    /**
     * Static fields initialize in textual order, so this must stay above every field that
     * concatenates it. If it were declared lower, those URLs would be built from the string
     * "null".
     */
    private static final String HOST_UGC = NetworkHostConfig.getUgcVideoHost();

    private static final String DOUBLE_COLUMN_FEED_BACK_URL = "/api/feedback/items";

    private static final String DOUBLE_COLUMN_SUMMIT_URL = "/api/negative/feedback";

    //反馈
    public static final UrlConfig DOUBLE_COLUMN_FEED_BACK_CONFIG = new UrlConfig(HOST_UGC + DOUBLE_COLUMN_FEED_BACK_URL)
            .setSign().usePost().setMonitor().setIgnoreBlock().build();

    /**
     * Built with the same chain as the feedback config (sign, POST, monitor, ignore-block) and
     * differs only in path.
     */
    public static final UrlConfig DOUBLE_COLUMN_SUMMIT_CONFIG = new UrlConfig(HOST_UGC + DOUBLE_COLUMN_SUMMIT_URL)
            .setSign().usePost().setMonitor().setIgnoreBlock().build();

    public static final UrlConfig PRE_CONFIG = new UrlConfig(HOST_UGC + "/unreachable")
            .setSign().usePost().setMonitor().setIgnoreBlock().build();

    //双列数据获取url
    public static final String DEFAULT_LOAD_DOUBLE_COLUMN_URL = HOST_UGC + "/api/home/feeds/recommend";
    /**
     * Plain string, not a UrlConfig; getLoadNetUrl returns it when no builder is registered for a
     * key.
     */
    public static final String DEFAULT_LOAD_DOUBLE_COLUMN_URL_V2 = HOST_UGC + "/api/home/feeds/recommend/v2";
    //双列广告地址
    public static final UrlConfig DEFAULT_DOUBLE_ADS_COLUMN_URL = new UrlConfig(HOST_UGC + "/api/advevrtise/queryAdMaterial")
            .setSign().usePost().setMonitor().setHttpdnsFirstEnable().build();

    //混合广告
    public static final UrlConfig DEFAULT_DOUBLE_MIX_ADS_COLUMN_URL = new UrlConfig(HOST_UGC + "/api/advevrtise/queryAdMaterial/mix")
            .setSign().usePost().setMonitor().setHttpdnsFirstEnable().build();

    /**
     * Feed, ad and preload endpoints set HTTPDNS-first instead of ignore-block. The three preload
     * variants differ only in path.
     */
    public static final UrlConfig PRELOAD_DOUBLE_COLUMN_URL = new UrlConfig(HOST_UGC + "/api/home/feeds/recommend/pre")
            .setSign().usePost().setMonitor().setHttpdnsFirstEnable().build();

    //预加载
    public static final UrlConfig PRELOAD_DOUBLE_COLUMN_V3_URL = new UrlConfig(HOST_UGC + "/api/home/feeds/recommend/preload")
            .setSign().usePost().setMonitor().setHttpdnsFirstEnable().build();

    public static final UrlConfig PRELOAD_SLIDE_CARD_DOUBLE_COLUMN_URL = new UrlConfig(HOST_UGC + "/api/home/feeds/recommend/slidecard/preload")
            .setSign().usePost().setMonitor().setHttpdnsFirstEnable().build();

    @Keep
    public static class DoubleColumnViewType {
        /**
         * Item type codes, with -1 for a placeholder. getDefaultItemTypeLayout gives each of -1
         * through 6 its own layout.
         */
        public static final int UGC_SDK_DOUBLE_COLUMN_PLACE_HOLDER_TYPE = -1;
        public static final int UGC_SDK_DOUBLE_COLUMN_VIDEO_TYPE = 0;
        public static final int UGC_SDK_DOUBLE_COLUMN_WALL_PAPER_TYPE = 1;
        public static final int UGC_SDK_DOUBLE_COLUMN_AD_TYPE = 2;
        public static final int UGC_SDK_DOUBLE_COLUMN_IMAGE_TXT_TYPE = 3;
        public static final int UGC_SDK_DOUBLE_COLUMN_MANUAL_OPERATION_TYPE = 4;
        //笔记
        public static final int UGC_SDK_DOUBLE_COLUMN_NOTES_TYPE = 5;

        /**
         * Type 6 is the only value past 5 with a dedicated default layout.
         */
        public static final int UGC_SDK_DOUBLE_COLUMN_SEARCH_CARD_TYPE = 6;

        //自动卡片
        public static final int UGC_SDK_DOUBLE_COLUMN_AUTO_CARD_TYPE = 7;

    }

    @Keep
    public static class MAGAZINE_TYPE {
        /**
         * String codes rather than ints. They run 0 to 8 and then 10 to 13; no value is defined
         * for "9".
         */
        public static final String MAGAZINE_TYPE_WALL_PAPER = "0";
        //多图
        public static final String MAGAZINE_TYPE_PICS = "1";
        public static final String MAGAZINE_TYPE_HORIZANTAL_VIDEO = "2";
        public static final String MAGAZINE_TYPE_VIDEO = "3";
        public static final String MAGAZINE_TYPE_AD = "4";
        public static final String MAGAZINE_TYPE_IMAGE_TXT = "5";
        public static final String MAGAZINE_TYPE_MANUAL_OPERATION = "6";
        //笔记
        public static final String MAGAZINE_TYPE_NOTES = "7";
        public static final String MAGAZINE_TYPE_SEARCH_CARD = "8";
        public static final String MAGAZINE_TYPE_HOT = "10";
        public static final String MAGAZINE_TYPE_TOPIC = "11";
        //多场景
        public static final String MAGAZINE_TYPE_MULTI_SCENE = "12";

        public static final String MAGAZINE_TYPE_BRAND_AD = "13";

    }

    @Keep
    public static class DISLIKE_TYPE {
        /**
         * Dislike choices, held as strings.
         */
        public static final String DISLIKE_TYPE_UN_INTEREST = "0";
        public static final String DISLIKE_TYPE_PULL_BLACK = "1";
        public static final String DISLIKE_TYPE_SHIELD = "2";
    }

    @Keep
    public static class REPORT_TYPE {
        /**
         * Three report actions numbered from 1.
         */
        public static final int reportTypeDoubleColumnFeedBackExpose = 1;
        public static final int reportTypeDoubleColumnFeedBackClick = 2;
        public static final int reportTypeDoubleColumnFeedBackShieldClick = 3;
    }

    @Keep
    public static class ImageType {
        public static final int IMAGE_TYPE_SINGLE = 1;
        public static final int IMAGE_TYPE_MUL = 2;
    }

    /**
     * Pipe-separated event identifiers that are kept as opaque strings. The NEW, NEW_V2 and V3
     * expose values are distinct, so each call site must pick the one it means.
     */
    public static final String DOUBLE_COLUMN_EXPOSE = "320|001|02|203";
    public static final String DOUBLE_COLUMN_LEAVE = "320|001|98|203";
    public static final String DOUBLE_COLUMN_ITEM_EXPOSE = "320|003|02|203";
    public static final String DOUBLE_COLUMN_ITEM_CLICK = "320|003|01|203";
    public static final String DOUBLE_COLUMN_ITEM_LIKE_CLICK = "320|004|01|203";
    public static final String DOUBLE_COLUMN_FEED_BACK_EXPOSE = "320|005|02|203";
    public static final String DOUBLE_COLUMN_FEED_BACK_CLICK = "320|005|01|203";
    public static final String DOUBLE_COLUMN_FEED_BACK_SHIELD_CLICK = "320|006|01|203";
    public static final String DOUBLE_COLUMN_REFRESH_CLICK = "320|009|01|203";
    public static final String DOUBLE_COLUMN_REFRESH_EXPOSE = "320|009|02|203";
    /**
     * The data-request, cache, preload, config and ad-request identifiers use a shorter two-part
     * form than the interaction events above.
     */
    public static final String DOUBLE_COLUMN_CONFIG = "00249|203";
    //双列数据请求上报
    public static final String DOUBLE_COLUMN_DATA_REQUEST = "00222|203";
    public static final String DOUBLE_COLUMN_USE_CACHE = "00246|203";
    public static final String DOUBLE_COLUMN_PRE_LOAD = "00247|203";

    public static final String DOUBLE_COLUMN_AD_REQUEST = "00223|203";
    public static final String DOUBLE_COLUMN_AUTO_CARD_EXPOSE_TIME = "320|024|455|203";


    /**
     * Identifiers for the unlock tips events.
     */
    public static final String UNLOCK_TIPS_REPORT_EXPOSE = "004|209|02|203";
    public static final String UNLOCK_TIPS_REPORT_CLICK = "004|209|01|203";

    public static final String DOUBLE_COLUMN_EXPOSE_NEW = "320|010|02|203";
    public static final String DOUBLE_COLUMN_EXPOSE_NEW_V2 = "320|012|02|203";
    public static final String DOUBLE_COLUMN_EXPOSE_V3 = "320|022|02|203";
    public static final String DOUBLE_COLUMN_LEAVE_V3 = "320|022|98|203";

    @Keep
    public static class REQUEST_TYPE {
        /**
         * Stage codes numbered 0 to 4 in declaration order.
         */
        public static final int REQUEST_TYPE_BEGIN = 0;
        public static final int REQUEST_TYPE_NET_BEGIN = 1;
        public static final int REQUEST_TYPE_NET_BACK = 2;
        public static final int REQUEST_TYPE_DRAW_OVER = 3;
        public static final int REQUEST_TYPE_FIRST_PIC_DRAW_OVER = 4;
    }

    @Keep
    public static class ARTICLE_TYPE {
        /**
         * Article type codes are not contiguous: 2, 4 and 10.
         */
        public static final int ARTICLE_TYPE_HORIZONTAL_VIDEO = 2;
        public static final int ARTICLE_TYPE_VIDEO = 4;
        public static final int ARTICLE_TYPE_WALL_PAPER = 10;
    }
}
