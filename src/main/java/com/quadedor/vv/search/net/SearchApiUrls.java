/*
 * Builds the search service endpoints once, at class load, from two configured hosts and a cached
 * preference. The preference picks which host backs most endpoints, while suggestion gets one
 * config per host.
 */
package com.quadedor.vv.search.net;

import com.quadedor.vv.baselibrary.storage.CachePrefs;
import com.quadedor.vv.commonconfig.network.NetworkHostConfig;
import com.quadedor.vv.netlibrary.UrlConfig;

public abstract class SearchApiUrls {
    private static final String primaryHost = NetworkHostConfig.getUgcSearchHost();
    private static final String backupHost = NetworkHostConfig.getUgcVideoHost();

    /**
     * Read only during static initialization: a stored 0 picks primaryHost, while the default 1 or
     * any other value picks backupHost. Later changes to the preference have no effect until the
     * class is loaded anew.
     */
    public static final String baseUrl = CachePrefs.getInstance().getDefaultPrefs().getInt("searchUseOxygenServer", 1) == 0
            ? primaryHost : backupHost;

    /**
     * Every UrlConfig here uses the same builder chain: usePost, setSign, setIgnoreBlock,
     * setMonitor, then build.
     */
    public static final UrlConfig searchUrlConfig = new UrlConfig(baseUrl + "/api/oxygen/search").usePost().setSign().setIgnoreBlock().setMonitor().build();
    /**
     * Kept as a plain URL string, with no request options attached.
     */
    public static final String aiSearchUrl = baseUrl + "/api/oxygen/ai/search";
    /**
     * Suggestion configs ignore baseUrl: one is fixed to each host, so either can be used whatever
     * the preference says.
     */
    public static final UrlConfig sugUrlConfig = new UrlConfig(primaryHost + "/api/oxygen/sug").usePost().setSign().setIgnoreBlock().setMonitor().build();
    public static final UrlConfig backupSugUrlConfig = new UrlConfig(backupHost + "/api/oxygen/sug").usePost().setSign().setIgnoreBlock().setMonitor().build();
    public static final UrlConfig recWordUrlConfig = new UrlConfig(baseUrl + "/api/oxygen/recword").usePost().setSign().setIgnoreBlock().setMonitor().build();
    public static final UrlConfig topEventListUrlConfig = new UrlConfig(baseUrl + "/api/oxygen/topEventList").usePost().setSign().setIgnoreBlock().setMonitor().build();
    public static final UrlConfig initSearchPageUrlConfig = new UrlConfig(baseUrl + "/api/oxygen/initSearchPage").usePost().setSign().setIgnoreBlock().setMonitor().build();
}
