/*
 * Holds the parsed magazine configuration and offers typed accessors over it. Most getters look
 * first at the in-memory config and its magazineGrayTestStrategy or commonConfig sub-object, and
 * only when that is absent fall back to a SpUtils key with a hard-coded default; ConfigLoadTask
 * fills config and writes the same keys to SpUtils. A few getters keep their first answer in
 * private fields that start at -1, so later config changes do not reach them. Static helpers split
 * '_HawkingId:' suffixes off config strings into a shared map.
 */
package com.quadedor.vv.baselibrary.config;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 杂志配置工具类
 */
public final class MagazineConfig {

    /**
     * Holder-class idiom: INSTANCE is created when getInstance first touches InstanceHolder, and
     * the JVM's class-initialization locking makes that happen once, even with concurrent callers.
     */
    abstract static class InstanceHolder {
        static final MagazineConfig INSTANCE = new MagazineConfig();
    }

    public static MagazineConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Assigned by ConfigLoadTask.run; while it is null, getters use their SpUtils fallbacks or
     * fixed defaults.
     */
    public UgcSdkConfigOutput config;
    public String extraConfigText;
    private int imageLoadSwitchCache = -1;
    public int cachedCardLoc = -1;
    private int topSearchTypeCache = -1;
    private int bottomSearchTypeCache = -1;
    private int oldSlideStrategyCache = -1;
    public volatile static boolean configLoaded = false;

    public int cachedDoubleCrossFlag = -1;

    /** The double column's interest tags a day; -1 until first read. */
    public int doubleTagMaxShownCount = -1;

    public int cachedDoubleMixFlag = -1;

    public int doubleAlgClickItemMaxCount = -1;

    private int unReadCacheExpireTimeMs = -1;

    //用于解析形如 "xxx_HawkingId:yyy" 的配置串
    private static final Pattern hawkingIdPattern = Pattern.compile("^(.*?)_HawkingId:(.*)$", Pattern.DOTALL);
    /**
     * Maps an SP key to the trimmed HawkingId found by extractHawkingId; a later match for the
     * same key overwrites the earlier entry. Because it is static, it is shared by all callers and
     * survives config reloads.
     */
    static final Map hawkingIdValues = new HashMap();
    //hawkingIdValues（spKey -> HawkingId）序列化后的 JSON
    public static String hawkingIdJson = null;


    /**
     * 去掉 HawkingId 并存进 SP
     *
     * @param spKey 该 config 录入 SP 时使用的 key
     * @param text  服务端返回的可能含 HawkingId 的原串
     * @return 去掉 HawkingId 后的字符串
     */
    static String stripAndStoreHawkingId(String spKey, String text) {
        // Extraction runs first, so the value written is the stripped text, '' for empty input, or
        // the original text when no marker is found.
        String result = extractHawkingId(spKey, text);
        SpUtils.putString(spKey, result);
        return result;
    }

    /**
     * 去掉 HawkingId 并记下
     *
     * @param spKey 该 config 录入 SP 时使用的 key
     * @param text  服务端返回的可能含 HawkingId 的原串
     * @return 去掉 HawkingId 后的字符串，
     * 如原串不匹配 "xxx_HawkingId:yyy" 格式，则原串返回，hawkingIdValues 不变
     */
    private static String extractHawkingId(String spKey, String text) {
        // Empty input, as StringUtils2.isEmpty judges it, returns '' and leaves hawkingIdValues
        // unchanged.
        if (StringUtils2.isEmpty(text)) {
            return "";
        }
        try {
            Matcher matcher = hawkingIdPattern.matcher(text);
            // matches() requires the whole string to fit; the lazy first group stops at the first
            // '_HawkingId:', and DOTALL lets either side span newlines. For example, '
            // a_HawkingId:x_HawkingId:y ' gives stripped 'a' and id 'x_HawkingId:y'.
            if (matcher.matches()) {
                String stripped = matcher.group(1);
                String hawkingId = matcher.group(2);
                hawkingIdValues.put(spKey, hawkingId == null ? "" : hawkingId.trim());
                return stripped == null ? "" : stripped.trim();
            }
        } catch (Exception e) {
            // An exception from matching is logged, and the method falls through to return the
            // original text.
            VideoLog.printStackTrace(e);
        }
        //原串不匹配 "xxx_HawkingId:yyy" 格式，原串返回，hawkingIdValues 不改动
        return text;
    }


    /**
     * Reads only SpUtils, not config, so it reflects the value ConfigLoadTask last stored; with
     * nothing stored, the default 1 makes it true.
     */
    public static boolean isUseConfigDomain() {
        int temp = SpUtils.getInt("kxkSdkUseConfigDomain", 1);
        return temp == 1;
    }

    public static int getAdJumpLinkType() {
        return SpUtils.getInt("ad_jump_link_type", 0);
    }

    /**
     * Value 1 selects this version and isDoubleAdUiVersionTwo checks 2 the same way, so any other
     * value, or a missing config level, makes both false.
     */
    public boolean isDoubleAdUiVersionOne() {
        if (config == null) {
            return false;
        }
        if (config.magazineGrayTestStrategy == null) {
            return false;
        }
        return config.magazineGrayTestStrategy.doubleAdUIVersion == 1;
    }

    public boolean isDoubleAdUiVersionTwo() {
        if (config == null) {
            return false;
        }
        if (config.magazineGrayTestStrategy == null) {
            return false;
        }
        return config.magazineGrayTestStrategy.doubleAdUIVersion == 2;
    }

    /**
     * 是否开启三段式视频缩放
     */
    public boolean isThreeSegmentVideoScaleEnabled() {
        // A loaded strategy object wins even when SpUtils holds a different value; SpUtils is read
        // only as a fallback.
        if (config != null && config.magazineGrayTestStrategy != null) {
            return 1 == config.magazineGrayTestStrategy.kxkThreeSegmentVideoScaleSwitch;
        } else {
            return 1 == SpUtils.getInt("kxk_three_segment_video_scale_switch", 0);
        }
    }

    /**
     * 是否展示杂志评论条目点赞
     */
    public boolean isMagazineCommentLikeEnabled() {
        if (config != null && config.magazineGrayTestStrategy != null) {
            return 1 == config.magazineGrayTestStrategy.magazineCommentLike;
        } else {
            return 1 == SpUtils.getInt("magazine_comment_like", 0);
        }
    }

    /**
     * 是否做 immersive 首次优化，默认不做
     */
    public boolean isImmersiveFirstOptEnabled() {
        // No SpUtils fallback here: without a loaded strategy object the feature is off.
        if (config != null && config.magazineGrayTestStrategy != null) {
            return 1 == config.magazineGrayTestStrategy.immersiveFirstOpt;
        }
        return false;
    }

    /**
     * 是否做 detail 首次上滑优化，默认不做
     */
    public boolean isDetailFirstUpSlideOptEnabled() {
        if (config != null && config.magazineGrayTestStrategy != null) {
            return 1 == config.magazineGrayTestStrategy.detailFirstUpSlideOpt;
        }
        return false;
    }

    /**
     * immersive 首次缓存时间，未配置时返回 -1
     */
    public int getImmersiveFirstCacheTime() {
        if (config != null && config.magazineGrayTestStrategy != null) {
            return config.magazineGrayTestStrategy.immersiveFirstCacheTime;
        }
        return -1;
    }

    /**
     * 热词卡片触发关闭阈值
     */
    public int getSearchWordAccumulateCloseCount() {
        if (config != null && config.commonConfig != null) {
            return config.commonConfig.searchWordAccumulateCloseCount;
        }

        // The defaults 3, 5, 3 and 7 in this and the next three getters apply only when
        // commonConfig is missing and SpUtils has no value; ConfigLoadTask does not write these
        // four keys.
        return SpUtils.getInt("searchWordAccumulateCloseCount", 3);
    }

    /**
     * 热词卡片最大展示次数
     */
    public int getSearchCardMaxShownCount() {
        if (config != null && config.commonConfig != null) {
            return config.commonConfig.searchCardMaxShownCount;
        }

        return SpUtils.getInt("searchCardMaxShownCount", 5);
    }

    /**
     * 热词卡片用户未点击的次数
     */
    public int getSearchCardNotClickCount() {
        if (config != null && config.commonConfig != null) {
            return config.commonConfig.searchCardNotClickCount;
        }

        return SpUtils.getInt("searchCardNotClickCount", 3);
    }

    /**
     * 热词卡片刷新间隔时间
     */
    public int getSearchCardRefreshTime() {
        if (config != null && config.commonConfig != null) {
            return config.commonConfig.searchCardRefreshTime;
        }

        return SpUtils.getInt("searchCardRefreshTimeInterval", 7);
    }

    /**
     * 未读缓存过期时间，毫秒（配置值单位为秒）
     */
    public int getUnReadCacheExpireTimeMs() {
        // The field caches seconds, and both 0 and -1 count as not cached, so the lookup repeats
        // until another value is stored. For example, a config value of 3600 caches 3600 and
        // returns 3,600,000, while a config value of 0 is replaced by 86400 and gives 86,400,000.
        if (unReadCacheExpireTimeMs != -1 && unReadCacheExpireTimeMs != 0) {
            return unReadCacheExpireTimeMs * 1000;
        }
        int expireTime;
        if (config != null && config.commonConfig != null) {
            expireTime = config.commonConfig.unReadCacheExpireTimeV2;
        } else {
            expireTime = SpUtils.getInt("double_large_card_preload_valid_time_v2", 86400);
        }
        if (expireTime == 0) {
            expireTime = 86400;
        }
        unReadCacheExpireTimeMs = expireTime;
        return unReadCacheExpireTimeMs * 1000;
    }

    /**
     * 是否开启双列时长校验
     */
    public boolean isDoubleColumnDurationCheckEnabled() {
        if (config != null && config.magazineGrayTestStrategy != null) {
            return 1 == config.magazineGrayTestStrategy.kxkDoubleColumnDurationCheck;
        } else {
            return 1 == SpUtils.getInt("kxkDoubleColumnDurationCheck", 1);
        }
    }

    /**
     * 预加载请求数量，不小于 4
     */
    public Integer getSlideCardPreloadRequestNum() {
        int minNumber = 4;
        Integer preloadRequestNumber;
        if (config != null && config.magazineGrayTestStrategy != null) {
            preloadRequestNumber = config.magazineGrayTestStrategy.slideCardPreloadRequestNum;
        } else {
            preloadRequestNumber = SpUtils.getInt("slide_card_preload_request_num", minNumber);
        }
        // Clamps to at least 4: a configured 2 returns 4 and a configured 6 returns 6; with no
        // config, the SpUtils default equals the minimum.
        return preloadRequestNumber >= minNumber ? preloadRequestNumber : minNumber;
    }

    public int getDynamicPlaySwitch() {
        return config != null && config.commonConfig != null ? config.commonConfig.dynamicPlaySwitch : 0;
    }

    public int getDynamicPlayStrategy() {
        return config != null && config.commonConfig != null ? config.commonConfig.dynamicPlayStrategy : 0;
    }

    public int getChildModeMaxUseTime() {
        if (config != null && config.commonConfig != null) {
            // Only a positive configured time is used; 0 or a negative value gives 40, while the
            // SpUtils branch returns the stored value as it is.
            if (config.commonConfig.teenModeConsumeTime > 0) {
                return config.commonConfig.teenModeConsumeTime;
            }
            return 40;
        }
        return SpUtils.getInt("child_mode_max_use_time", 40);
    }

    /**
     * 是否使用旧的上滑方案
     */
    public boolean isOldSlideStrategy() {
        // The first call caches the config value, or the SpUtils value with default 1, which turns
        // the old strategy on; later calls ignore config changes unless the cached value is -1.
        if (oldSlideStrategyCache == -1) {
            if (config != null && config.magazineGrayTestStrategy != null) {
                oldSlideStrategyCache = config.magazineGrayTestStrategy.kxkUseOldSlideStrategy;
            } else {
                oldSlideStrategyCache = SpUtils.getInt("kxkUseOldSlideStrategy", 1);
            }
        }
        return 1 == oldSlideStrategyCache;
    }

    /**
     * 自动轮播内容卡位置
     */
    public int getCarouselCardLoc() {
        if (config != null && config.magazineGrayTestStrategy != null) {
            return config.magazineGrayTestStrategy.carouselCardLoc;
        }
        return SpUtils.getInt("kxk_auto_card_switch", 0);
    }

    /**
     * 获取自动轮播卡片滚动时间
     */
    public int getAutoCardScrollTimeMs() {
        int autoCardScrollTime;
        if (config != null && config.commonConfig != null) {
            autoCardScrollTime = config.commonConfig.autoCardScrollTime;
        } else {
            autoCardScrollTime = SpUtils.getInt("kxk_config_auto_card_scroll_time", 5);
        }
        // Config and SpUtils hold seconds; the default 5 becomes 5000 ms.
        return autoCardScrollTime * 1000;
    }

    /**
     * 动态封面开关
     */
    public int getDynamicCoverSwitch() {
        if (config != null && config.magazineGrayTestStrategy != null) {
            return config.magazineGrayTestStrategy.knDynamicCoverSwitch;
        }
        return SpUtils.getInt("kn_dynamic_cover_switch", 0);
    }

    /**
     * 动态封面首个分类配置
     */
    public int getDynamicFirstCategory() {
        if (config != null && config.magazineGrayTestStrategy != null) {
            return config.magazineGrayTestStrategy.knDynamicFirstCategory;
        }
        return SpUtils.getInt("kn_dynamic_first_category", 0);
    }

    /**
     * 是否修复拼接的 contentId
     */
    public boolean isFixConcatContentId() {
        if (config != null && config.magazineGrayTestStrategy != null) {
            return 1 == config.magazineGrayTestStrategy.fixConcatContentId;
        } else {
            return 1 == SpUtils.getInt("fixConcatContentId", 1);
        }
    }

    /**
     * 获取双列频道的广告预加载类型
     */

    public DoubleAdRequestType getDoubleAdRequestType(String mTabChannelId) {
        // Only these two channel ids use the configured scheme; any other id, including null, gets
        // DEFAULT without reading config.
        if (!(TextUtils.equals(mTabChannelId, "magazine_slide_large_card") || TextUtils.equals(mTabChannelId, "magazine_lock_screen_page"))) {
            return DoubleAdRequestType.REQUEST_DOUBLE_AD_DEFAULT;
        }

        int preRequestAdNum;
        int exposeType;
        if (config != null && config.magazineGrayTestStrategy != null) {
            preRequestAdNum = config.magazineGrayTestStrategy.advanceRequestAdNum;
            exposeType = config.magazineGrayTestStrategy.coverExRateType;
        } else {
            preRequestAdNum = SpUtils.getInt("large_card_ad_request_pre_num", 0);
            exposeType = SpUtils.getInt("large_card_ad_request_expose_type", 0);
        }

        //需要clean的type，默认为无效type
        int needCleanType = -1;
        // exposeType is first mapped to a clean type (1 to 100, 2 to 1, anything else to -1) and
        // then paired with preRequestAdNum 1 or 2. For example, preRequestAdNum 2 with exposeType
        // 1 gives TYPE_2, while preRequestAdNum 3 gives DEFAULT whatever exposeType is.
        switch (exposeType) {
            case 1:
                needCleanType = 100;
                break;
            case 2:
                needCleanType = 1;
                break;
            default:
                needCleanType = -1;
                break;
        }
        if (preRequestAdNum == 1 && needCleanType == 100) {
            return DoubleAdRequestType.REQUEST_DOUBLE_AD_TYPE_1;
        } else if (preRequestAdNum == 2 && needCleanType == 100) {
            return DoubleAdRequestType.REQUEST_DOUBLE_AD_TYPE_2;
        } else if (preRequestAdNum == 1 && needCleanType == 1) {
            return DoubleAdRequestType.REQUEST_DOUBLE_AD_TYPE_3;
        } else if (preRequestAdNum == 2 && needCleanType == 1) {
            return DoubleAdRequestType.REQUEST_DOUBLE_AD_TYPE_4;
        } else {
            return DoubleAdRequestType.REQUEST_DOUBLE_AD_DEFAULT;
        }
    }

    public enum DoubleAdRequestType {
        REQUEST_DOUBLE_AD_DEFAULT,
        REQUEST_DOUBLE_AD_TYPE_1,
        REQUEST_DOUBLE_AD_TYPE_2,
        REQUEST_DOUBLE_AD_TYPE_3,
        REQUEST_DOUBLE_AD_TYPE_4,
    }

    /**
     * 缓存失效时长，毫秒
     */
    public long getExpireTimeMs() {
        if (config == null) {
            // Without config, or when expireTime is 0 or negative, the result is 259,200,000 ms;
            // otherwise expireTime is taken as seconds and multiplied as a long, so 600 gives
            // 600,000.
            return 259200L * 1000;
        }
        return config.expireTime > 0 ? config.expireTime * 1000L : 259200L * 1000;
    }

    /**
     * 后台接口超时阈值
     */
    public int getBackupTimeoutLimit() {
        // Both backup getters read commonConfig only, with no SpUtils fallback; without it they
        // return 3 and 3500.
        return config != null && config.commonConfig != null ? config.commonConfig.backupTimeoutLimitV3 : 3;
    }

    /**
     * 后台接口超时时间
     */
    public long getBackupTimeoutMs() {
        return config != null && config.commonConfig != null ? config.commonConfig.backupTimeoutV3 : 3500;
    }

    /**
     * 通过配置控制共享缓存能力开关
     */
    public boolean isShareCacheEnabled() {
        if (config == null) {
            return false;
        }
        return config.shareCacheSwitch == 1;
    }


    /**
     * 是否开启双列封面预加载
     */
    public boolean isDoubleColumnCoverPreload() {
        if (config != null && config.magazineGrayTestStrategy != null) {
            return config.magazineGrayTestStrategy.doubleColumnCoverPreload == 1;
        }
        return false;
    }

    /**
     * 图片加载开关是否打开
     */
    public boolean isUseImageLoad() {
        // After the first lookup the value is cached, but a -1 from config or SpUtils looks the
        // same as 'not cached', so that lookup repeats on every call. With config null and SpUtils
        // empty, 1 is cached and the result is true.
        if (imageLoadSwitchCache != -1) {
            return imageLoadSwitchCache == 1;
        }

        if (config == null) {
            imageLoadSwitchCache = SpUtils.getInt("use_image_load_switch", 1);
        } else {
            imageLoadSwitchCache = config.useImageLoadSwitch;
        }
        return imageLoadSwitchCache == 1;
    }

    /**
     * 顶部搜索样式是否为杂志类型
     */
    public boolean isTopSearchTypeMagazine() {
        // The field is overwritten on every call, so changes to config or SpUtils show up at once;
        // isBottomSearchTypeMagazine works the same way.
        if (config != null && config.magazineGrayTestStrategy != null) {
            topSearchTypeCache = config.magazineGrayTestStrategy.kxkTopSearchTypeMagazine;
        } else {
            topSearchTypeCache = SpUtils.getInt("kxkTopSearchTypeMagazine", 0);
        }
        return topSearchTypeCache == 1;
    }

    /**
     * 底部搜索样式是否为杂志类型
     */
    public boolean isBottomSearchTypeMagazine() {
        if (config != null && config.magazineGrayTestStrategy != null) {
            bottomSearchTypeCache = config.magazineGrayTestStrategy.kxkBottomSearchTypeMagazine;
        } else {
            bottomSearchTypeCache = SpUtils.getInt("kxkBottomSearchTypeMagazine", 0);
        }
        return bottomSearchTypeCache == 1;
    }

    /**
     * 获取传感器请求时间间隔
     */
    public int getSensorRequestInterval() {
        // Returns 0 when the strategy object is absent; there is no SpUtils fallback.
        return config != null && config.magazineGrayTestStrategy != null ?
                config.magazineGrayTestStrategy.sensorRequestInterval : 0;
    }
}
