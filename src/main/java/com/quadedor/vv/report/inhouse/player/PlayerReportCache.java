/*
 * Process-wide singleton holding the current page source and an ordered map from page name to
 * state code; markPage stores code 3 for the given page.
 */
package com.quadedor.vv.report.inhouse.player;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Description 在线视频上报的播放数据
 */
public class PlayerReportCache {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private volatile static PlayerReportCache instance = null;

    private PlayerReportCache() {

    }

    public static PlayerReportCache getInstance() {
        if (instance == null) {
            synchronized(PlayerReportCache.class) {
                if (instance == null) {
                    instance = new PlayerReportCache();
                }
            }
        }

        return instance;
    }

    public String pageSource;
    /**
     * Insertion order is kept, so marking a page again updates its value but leaves it in its
     * first position.
     */
    public Map pageStates = new LinkedHashMap();

    public final void markPage(String pageName) {
        // Null or empty names are skipped, so the map never gets a blank key.
        if (TextUtils.isEmpty(pageName)) {
            return;
        } else {
            this.pageStates.put(pageName, Integer.valueOf(3));
        }
    }
}
