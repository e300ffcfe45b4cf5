/*
 * Keeps a static map from video id to the last saved PlayerBean so that a later bean for the same
 * video can take over its stream address and volume data. saveBean stores the bean object itself,
 * and fillFromCache copies five fields from that stored bean into the bean passed in. Both methods
 * skip a null bean or one whose videoId is empty.
 */
package com.quadedor.vv.player.preload;

import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.player.PlayerBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class PreloadBeanCache {
    private static Set pendingVideoIds;
    private static Set loadingVideoIds;
    private static Set loadedVideoIds;
    private static Map beanByVideoId;

    public static PlayerBean fillFromCache(PlayerBean bean) {
        if (!isValid(bean)) {
            return bean;
        }
        // Copying happens only when the cached bean has a videoUri, so a bean saved before its
        // address was known leaves the caller's fields untouched.
        if (beanByVideoId.containsKey(bean.videoId)) {
            PlayerBean cached = (PlayerBean)beanByVideoId.get(bean.videoId);
            if (cached != null && cached.videoUri != null) {
                bean.videoUri = cached.videoUri;
                bean.maxVolume = cached.maxVolume;
                bean.meanVolume = cached.meanVolume;
                bean.volumeType = cached.volumeType;
                bean.urlAvailableTime = cached.urlAvailableTime;
            }
        }

        return bean;
    }

    public static void saveBean(PlayerBean bean) {
        if (!isValid(bean)) {
            return;
        }
        // A later save for the same id replaces the earlier entry, and nothing shown removes
        // entries.
        beanByVideoId.put(bean.videoId, bean);
    }

    private static boolean isValid(PlayerBean bean) {
        return bean != null && !StringUtils2.isEmpty(bean.videoId);
    }

    static {
        pendingVideoIds = new HashSet();
        loadingVideoIds = new HashSet();
        loadedVideoIds = new HashSet();
        beanByVideoId = new HashMap();
    }
}
