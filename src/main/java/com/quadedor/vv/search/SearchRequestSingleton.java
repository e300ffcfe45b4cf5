/*
 * Holds the mutable state of the current search in one lazily created singleton whose public
 * fields callers read and write directly. Besides those fields, it builds request ids from a
 * device identifier, a keyword and the current time, keeps a one-entry parameter map, and
 * remembers the page, channel and query values seen at each list position. The position maps are
 * ConcurrentHashMaps and the listeners a CopyOnWriteArrayList, while the remaining fields are
 * plain.
 */
package com.quadedor.vv.search;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.DeviceIdentifiers;
import com.quadedor.vv.baselibrary.utils.StringUtils2;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SearchRequestSingleton {

    private static volatile SearchRequestSingleton instance = null;

    public String searchType;
    public String searchSource;
    public int pageIndex;
    public String requestTag;
    public String keyword;
    public String channel;
    public String pageId;
    public String defaultQuery;
    public String defaultPageId;

    public String sessionId;
    public String lastKeyword;
    public boolean fromHistory = false;

    public CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public List resultItems;
    public boolean loading;
    public boolean hasMore;

    public Map pageIdByPosition = new ConcurrentHashMap();

    public Map channelByPosition = new ConcurrentHashMap();

    public Map queryByPosition = new ConcurrentHashMap();

    private String emptyString = "";

    /**
     * Set only through setSingleParam, so it holds at most one entry.
     */
    private HashMap paramMap = new HashMap();

    public String tabName;

    /** Hash of the page (context) whose result was opened last. */
    public int contextHash;

    /**
     * Writes the field that records the hash of the last opened page.
     */
    public final void setContextHash(int contextHash) {
        this.contextHash = contextHash;
    }

    public static SearchRequestSingleton getInstance() {
        if (instance == null) {
            synchronized (SearchRequestSingleton.class) {
                if (instance == null) {
                    instance = new SearchRequestSingleton();
                }
            }
        }
        return instance;
    }

    // Builds "<device id>|<url-encoded keyword>|<timestamp>"
    public static String buildReqId(String keyword) {
        String param = "";
        String deviceId = "";
        // The identifier falls back in order: device id first, then OAID if that is empty, then
        // AAID if that is empty too.
        try {
            deviceId = DeviceIdentifiers.getDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = DeviceIdentifiers.getOaid();
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = DeviceIdentifiers.getAaid();
            }
            // A null, empty or whitespace-only keyword leaves the middle part empty; otherwise the
            // trimmed keyword is URL-encoded, so "  a b " becomes "a+b".
            if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(keyword.trim())) {
                param = URLEncoder.encode(keyword.trim(), "UTF-8");
            }
        } catch (Exception e) {
            VideoLog.error("SearchRequestSingleton", "ex: " + e.getMessage());
        }
        String reqId = deviceId + "|" + param + "|" + System.currentTimeMillis();

        VideoLog.debug("SearchRequestSingleton", "reqId = " + reqId);
        return reqId;
    }

    /**
     * Replaces any previous content, so after setSingleParam("x", 1) and then setSingleParam("y",
     * 2) the map holds only y=2; a null map is recreated first.
     */
    public final void setSingleParam(String name, Integer value) {
        if (this.paramMap == null) {
            this.paramMap = new HashMap();
        }

        this.paramMap.clear();
        this.paramMap.put(name, value);
    }


    /**
     * Records the current values under the given position only when they are non-empty and no
     * value is stored there yet, so the first value seen at a position is kept. For example,
     * pageId "p1" cached at position 3 stays even if a later call at position 3 sees "p2". Note
     * that channelByPosition receives defaultPageId and queryByPosition receives defaultQuery.
     */
    public final void cacheParamsAt(int position) {
        boolean pageIdNotNull = !StringUtils2.isEmpty(this.pageId);
        if (this.pageIdByPosition != null && pageIdNotNull && !this.pageIdByPosition.containsKey(position)) {
            this.pageIdByPosition.put(position, this.pageId);
        }
        boolean channelNotNull = !StringUtils2.isEmpty(this.defaultPageId);
        if (this.channelByPosition != null && channelNotNull && !this.channelByPosition.containsKey(position)) {
            this.channelByPosition.put(position, this.defaultPageId);
        }
        boolean queryNotNull = !StringUtils2.isEmpty(this.defaultQuery);
        if (this.queryByPosition != null && queryNotNull && !this.queryByPosition.containsKey(position)) {
            this.queryByPosition.put(position, this.defaultQuery);
        }
    }
}
