/*
 * Request parameters for one page of search results, paged by limit and offset with 10 items by
 * default. The constructor takes the search type, for which the ALL, VIDEO and UPLOADER constants
 * are defined, and fills source, session, user model and the new-search flag.
 */
package com.quadedor.vv.search.net.input;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.utils.AppInfoUtils;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceConfig;
import com.quadedor.vv.netlibrary.internal.NetGlobalState;
import com.quadedor.vv.search.SearchRequestSingleton;

/**
 * 搜索——获取搜索结果列表请求参数
 */
@Keep
public class SearchResultInput {
    public static final int SEARCH_TYPE_ALL = 1;
    public static final int SEARCH_TYPE_VIDEO = 9;
    public static final int SEARCH_TYPE_UPLOADER = 10;

    public static final int DEFAULT_PAGE_SIZE = 10;
    public int limit = DEFAULT_PAGE_SIZE;
    public String query;
    /**
     * Evaluated per instance at construction, turning the integer version code into a string.
     */
    public String appVersion = String.valueOf(AppInfoUtils.getVersionCode());
    public String querySource;
    public String queryTag;
    public String contentSource;  // 视频来源
    public String commentVersion;

    public int pullDownNumber;      // 下拉次数
    public int offset;              // 偏移量
    public boolean useOriginalQuery = false;
    public String reqId;
    public int searchType;

    public int searchUserModel;

    public String sessionId;

    public boolean useNewSearch;

    public String searchRequestId;

    public SearchResultInput(int searchType) {
        contentSource = VideoSourceConfig.getInstance().getVideoSourceCode();
        // Set to 2 when NetGlobalState reports disabled and to 1 otherwise, fixed at construction
        // time.
        searchUserModel = NetGlobalState.getInstance().isDisabled() ? 2 : 1;
        sessionId = SearchRequestSingleton.getInstance().sessionId;
        // Always true for instances built through this constructor; the field stays public, so
        // callers can still change it.
        useNewSearch = true;
        this.searchType = searchType;
    }
}
