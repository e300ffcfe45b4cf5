package com.quadedor.vv.small.detail.detailpage.model;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.online.model.AppInfoResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton, created eagerly when the class loads. Lookups read the appInfoMap that
 * the callers fill, and never the public results map.
 */
public final class AppInfoCache {

    private static final AppInfoCache instance = new AppInfoCache();
    public Map<String, AppInfoResult> results;
    public Map<String, AppInfoResult> appInfoMap;

    private AppInfoCache() {
        appInfoMap = new HashMap<>();
        results = new HashMap<>();
    }

    public static AppInfoCache getInstance() {
        return instance;
    }

    /**
     * A null trace id returns null without touching the map. Any exception from the lookup is
     * logged and also turned into null.
     */
    public AppInfoResult getAppInfo(String traceId) {
        if (traceId == null) {
            return null;
        }
        try {
            return appInfoMap.get(traceId);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            return null;
        }
    }
}
