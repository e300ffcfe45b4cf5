/*
 * Holds a process-wide singleton cache of interest tags keyed by the strings the feed item builds,
 * plus the switch and daily frequency limit that gate a tag's first display. The static
 * initializer fixes the daily cap when the class is loaded, taking it from MagazineConfig when
 * already set, else from the server common config, else from the stored preference with default
 * 10. isShowTagEnabled reads the server gray-test strategy first and falls back to the stored
 * "show_tag" value; isWithinShowLimit asks the frequency scene built from that cap.
 */
package com.quadedor.vv.small.doublecolumn;

import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.config.UgcSdkConfigOutput;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.FrequencyUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.model.InterestTagBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @Description : 双列兴趣标签缓存及展示频控
 **/
public class UgcSdkDoubleColumnInterestTagManager {

    /**
     * Raw map from key string to InterestTagBean; nothing in this class removes entries, so they
     * stay for the life of the singleton.
     */
    private Map tagCache = new HashMap();
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile UgcSdkDoubleColumnInterestTagManager sInstance;
    private static FrequencyUtils.FrequencyPolicy limitPolicy;
    private static FrequencyUtils.FrequencyScene mainSelectLimiter;
    public String sourceTag;
    public String targetTag;
    /** The feed server's extension info, kept from a response until the next request sends it. */
    public String serverExtInfo;

    public static UgcSdkDoubleColumnInterestTagManager getInstance() {
        if (sInstance == null) {
            synchronized(UgcSdkDoubleColumnInterestTagManager.class) {
                if (sInstance == null) {
                    sInstance = new UgcSdkDoubleColumnInterestTagManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Logs only when persistent logging is on and the map has entries, printing the size and every
     * key.
     */
    private static void printTagMap(Map tagMap) {
        if (!VideoLog.persistLogEnabled) {
            return;
        } else if (Utils.isEmpty(tagMap)) {
            return;
        } else {
            VideoLog.d("UgcSdkDoubleColumnInterestTagManager", "---------print: size =" + tagMap.size());
            Iterator iterator = tagMap.entrySet().iterator();

            while(iterator.hasNext()) {
                java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
                VideoLog.d("UgcSdkDoubleColumnInterestTagManager", "videoId =: " + (String)entry.getKey());
            }

        }
    }

    /**
     * Despite the parameter name, callers pass a combined key such as "videoId#position#host"; a
     * missing key returns null.
     */
    public InterestTagBean getTag(String videoId) {
        if (tagCache == null) {
            tagCache = new HashMap();
        }

        return (InterestTagBean)tagCache.get(videoId);
    }

    public void putTag(String videoId, InterestTagBean interestTagBean) {
        if (tagCache == null) {
            tagCache = new HashMap();
        }

        // First write wins: an existing key keeps its tag and the map is not reprinted.
        if (tagCache.containsKey(videoId)) {
            return;
        }

        tagCache.put(videoId, interestTagBean);
        printTagMap(tagCache);
    }

    static {
        // -1 marks the cap as not yet set; any other value already in MagazineConfig is used as
        // is.
        MagazineConfig config = MagazineConfig.getInstance();
        // 未初始化时优先取下发配置，否则取本地缓存
        if (config.doubleTagMaxShownCount == -1) {
            UgcSdkConfigOutput outputInfo = config.config;
            if (outputInfo != null) {
                UgcSdkConfigOutput.CommonConfig commonConfig = outputInfo.commonConfig;
                if (commonConfig != null) {
                    config.doubleTagMaxShownCount = commonConfig.doubleTagMaxShownCount;
                } else {
                    // No common config: the stored value is used, 10 when nothing was stored.
                    config.doubleTagMaxShownCount = SpUtils.getInt("double_tag_max_shown_count", 10);
                }
            } else {
                config.doubleTagMaxShownCount = SpUtils.getInt("double_tag_max_shown_count", 10);
            }
        }
        // The policy is built once per class load, so a cap changed in config later does not
        // affect this limiter until the process restarts.
        limitPolicy = FrequencyUtils.FrequencyPolicy.create(config.doubleTagMaxShownCount, FrequencyUtils.FrequencyUnit.DAY);
        mainSelectLimiter = FrequencyUtils.FrequencyScene.create(limitPolicy, "MAIN_SELECT");
    }

    /**
     * When the server strategy exists its showTag decides alone, 1 meaning enabled; otherwise the
     * stored "show_tag" value is used, which defaults to 0 and so to disabled.
     */
    public static boolean isShowTagEnabled() {
        int switchEnabled = 0;
        UgcSdkConfigOutput outputInfo = MagazineConfig.getInstance().config;
        if(outputInfo == null) {
            switchEnabled = SpUtils.getInt("show_tag", 0);
        } else {
            UgcSdkConfigOutput.MagazineGrayTestStrategy magazineGrayTestStrategy = outputInfo.magazineGrayTestStrategy;
            if(magazineGrayTestStrategy == null) {
                switchEnabled = SpUtils.getInt("show_tag", 0);
            } else {
                int showTag = magazineGrayTestStrategy.showTag;
                return 1 == showTag;
            }
        }

        return 1 == switchEnabled;
    }

    public static boolean isWithinShowLimit() {
        // Delegates to the "MAIN_SELECT" scene limited by the daily cap from the static
        // initializer.
        return FrequencyUtils.shouldShow(mainSelectLimiter);
    }
}
