/*
 * Schedules and places ads in a search result list as the user scrolls. requestAdsData is driven
 * by the last visible item position. It first tries to insert any cached ad, then on a worker
 * thread sends a new request when that position reaches needRequestPosition;
 * SearchAdResponseCallback stores the reply in adResult and calls tryInsertAdData again. Insert
 * and request positions advance by adStep after each insertion or request, starting from values
 * the constructor derives from the search ad config. Both public methods and the worker task lock
 * on the helper instance to keep these counters consistent.
 */
package com.quadedor.vv.search.ad;

import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.ad.utils.AdUtils;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.UgcSdkConfigAdBean;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonLinearLayoutManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.LoadMoreAdapter;
import com.quadedor.vv.baselibrary.utils.AdConfigUtils;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.UserAgentUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.ads.AdReportUtils;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdsInput;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConstants;
import com.quadedor.vv.baselibrary.BaseVideoManager;
import ad.bridge.AdBidCache;
import appstore.AppStoreSecurityUtils;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class SearchMultipleAdHelper {
    /**
     * Ad received but not yet placed. The response callback sets it, and tryInsertAdData clears it
     * once inserted.
     */
    UgcSearchResultBean adResult;
    /**
     * Distance between consecutive ads in list positions, derived as adInterval + 1.
     */
    int adStep;
    final int adScene;
    public LoadMoreAdapter adapter;
    /**
     * Last visible item position seen by requestAdsData; -1 until the first call.
     */
    int currentPosition;
    public CommonLinearLayoutManager layoutManager;
    final String hostEntrance;
    /**
     * List index at which the next ad is inserted.
     */
    int needInsertPosition;
    /**
     * Last visible position that triggers the next request after the first one.
     */
    int needRequestPosition;
    final UrlConfig requestUrl = UgcSdkDoubleColumnConstants.DEFAULT_DOUBLE_ADS_COLUMN_URL;
    /**
     * Number of requests sent, not responses received. Zero selects the first-request path.
     */
    int requestCount;
    UgcSdkDoubleColumnAdsInput adsInput;
    UgcSdkConfigAdBean adConfig;
    /**
     * Highest position for which requestAdsData went on; a smaller position is ignored.
     */
    private int lastRequestPosition;
    /**
     * tryInsertAdData skips insertion while currentPosition equals this value.
     */
    private int lastInsertPosition;
    private int savedPosition;
    private List itemList;
    private int initialRequestPosition;
    private int baseOffset;
    private int firstAdPosition;
    /**
     * How many positions past the insert position the next request waits; kept in the range 0 to
     * adStep - 1.
     */
    int requestAheadCount;

    DoubleColumnAdHelper.Callback2 adCallback;

    /**
     * Builds the shared request input once (user agent, app versions, query and extScene), reads
     * the search ad config and derives the starting positions. Later requests reuse and update
     * this same input object. A failure to obtain the app store security code is logged and leaves
     * that field unset.
     */
    public SearchMultipleAdHelper(String searchKeyWord, List list, LoadMoreAdapter loadMoreAdapter, CommonLinearLayoutManager commonLinearLayoutManager, DoubleColumnAdHelper.Callback2 callback2) {
        UgcSdkDoubleColumnAdsInput ugcSdkDoubleColumnAdsInput = new UgcSdkDoubleColumnAdsInput();
        this.adsInput = ugcSdkDoubleColumnAdsInput;
        this.hostEntrance = ReportFacade.sHostEntrance;
        this.adScene = 8;
        this.itemList = list;
        this.adapter = loadMoreAdapter;
        this.layoutManager = commonLinearLayoutManager;
        this.adCallback = callback2;
        ugcSdkDoubleColumnAdsInput.ua = UserAgentUtils.getUserAgent();
        try {
            this.adsInput.appstoreSecurityCode = AppStoreSecurityUtils.getSecurityCode(GlobalContext.get());
        } catch (Throwable throwable) {
            VideoLog.printStackTrace(throwable);
        }
        this.adsInput.isOStatusMediaOpen = SmallVideoFacade.getInstance().isOStatusMediaOpen() ? 1 : 0;
        this.adsInput.quickAppPVersion = SmallVideoFacade.getInstance().getQuickAppPVersion();
        this.adsInput.quickAppPVersionName = SmallVideoFacade.getInstance().getQuickAppPVersionName();
        this.adsInput.gameCenterVersion = SmallVideoFacade.getInstance().getGameCenterVersion();
        UgcSdkDoubleColumnAdsInput input = this.adsInput;
        input.query = searchKeyWord;
        input.extScene = "search_multiple_ad";
        this.adConfig = AdConfigUtils.getSearchMultipleConfig();
        VideoLog.info("KxkSdkMultipleAdHelper", "KxkSdkMultipleAdHelper mAdConfig: " + this.adConfig.toString());
        VideoLog.info("KxkSdkMultipleAdHelper", "adConfig: " + this.adConfig.toString());
        UgcSdkConfigAdBean ugcSdkConfigAdBean = this.adConfig;
        // Worked example: firstPosition 3, adInterval 4 and adNumberBeforeReq 2 give
        // firstAdPosition 2, adStep 5 and requestAheadCount 3.
        this.firstAdPosition = ugcSdkConfigAdBean.firstPosition - 1;
        this.adStep = ugcSdkConfigAdBean.adInterval + 1;
        this.initialRequestPosition = 0;
        this.requestAheadCount = this.adStep - ugcSdkConfigAdBean.adNumberBeforeReq;
        int aheadCount = this.requestAheadCount;
        int step = this.adStep;
        // A negative ahead count (adNumberBeforeReq above adStep) or one of adStep or more
        // (adNumberBeforeReq 0 or below) resets it to 0, so requests then fall due at the insert
        // position itself.
        if (aheadCount < 0 || aheadCount >= step) {
            this.requestAheadCount = 0;
        }
        // A firstPosition of 1 or less would give index 0 or below, so the first ad falls back to
        // index adStep (5 in the example).
        if (this.firstAdPosition <= 0) {
            this.firstAdPosition = step;
        }
        int firstPosition = this.firstAdPosition;
        // Only reachable when adStep is itself 0 or negative; the first request position is then
        // one below that value.
        if (firstPosition <= 0) {
            this.initialRequestPosition = firstPosition - 1;
        }
        // With baseOffset at its default 0, the example starts with insertion at 2 and request
        // position 0.
        this.needInsertPosition = firstPosition + this.baseOffset;
        this.needRequestPosition = this.initialRequestPosition + this.baseOffset;
        VideoLog.info("KxkSdkMultipleAdHelper", "reset mNeedInsertPos: " + this.needInsertPosition + " mNeedRequestPos: " + this.needRequestPosition);
        // The -1 values make the first requestAdsData call see a changed position, and keep it
        // from being blocked by earlier request or insert marks.
        this.currentPosition = -1;
        this.lastRequestPosition = -1;
        this.lastInsertPosition = -1;
        this.savedPosition = -1;
        this.requestCount = 0;
    }

    /**
     * Returns early without a config that has a non-empty position id, or without a layout
     * manager. A negative last visible position is treated as 0.
     */
    public final synchronized void requestAdsData() {
        UgcSdkConfigAdBean ugcSdkConfigAdBean = this.adConfig;
        if (ugcSdkConfigAdBean == null || StringUtils2.isEmpty(ugcSdkConfigAdBean.adPositionId) || this.layoutManager == null) {
            return;
        }
        int findLastVisibleItemPosition = this.layoutManager.findLastVisibleItemPosition();
        VideoLog.info("KxkSdkMultipleAdHelper", "requestAdsData position: " + findLastVisibleItemPosition);
        if (findLastVisibleItemPosition < 0) {
            findLastVisibleItemPosition = 0;
        }
        // Repeated calls at the same position do nothing. A position below the last one handled
        // updates currentPosition but neither inserts nor requests, so scrolling back never
        // triggers requests.
        if (this.currentPosition != findLastVisibleItemPosition) {
            this.currentPosition = findLastVisibleItemPosition;
            if (this.lastRequestPosition > findLastVisibleItemPosition) {
                return;
            }
            this.lastRequestPosition = findLastVisibleItemPosition;
            // The cached ad, if any, is placed before a new request is scheduled, using the
            // position just recorded.
            tryInsertAdData();
            // Requests the next ad once scrolling reaches the planned request position (or on the first request).
            ExecutorUtils.getThreadPoolExecutor().execute(new Runnable() {
                @Override
                public final void run() {
                    synchronized (SearchMultipleAdHelper.this) {
                    // Example with insert 2 and ahead 3: the first run sends at any position and
                    // sets the request position to 5. Later runs send only when the position
                    // equals it; a jump past it to 7 first moves it to 7, sends, then sets 7 + 5 =
                    // 12.
                    if (SearchMultipleAdHelper.this.currentPosition > SearchMultipleAdHelper.this.needRequestPosition) {
                        SearchMultipleAdHelper.this.needRequestPosition = SearchMultipleAdHelper.this.currentPosition;
                    }
                    if (SearchMultipleAdHelper.this.currentPosition != SearchMultipleAdHelper.this.needRequestPosition && SearchMultipleAdHelper.this.requestCount != 0) {
                        return;
                    }
                    if (SearchMultipleAdHelper.this.requestCount == 0) {
                        SearchMultipleAdHelper.this.needRequestPosition = SearchMultipleAdHelper.this.needInsertPosition + SearchMultipleAdHelper.this.requestAheadCount;
                    } else {
                        SearchMultipleAdHelper.this.needRequestPosition += SearchMultipleAdHelper.this.adStep;
                    }
                    // A fresh id is made for each request; the response callback reads it back
                    // from this shared input when reporting.
                    SearchMultipleAdHelper.this.adsInput.reqId = UUID.randomUUID().toString();
                    SearchMultipleAdHelper.this.adsInput.adScene = SearchMultipleAdHelper.this.adScene;
                    if (SearchMultipleAdHelper.this.adCallback != null) {
                        SearchMultipleAdHelper.this.adsInput.refreshCount = SearchMultipleAdHelper.this.adCallback.getColumnCount();
                    }
                    SearchMultipleAdHelper.this.adsInput.positionId = SearchMultipleAdHelper.this.adConfig.adPositionId;
                    SearchMultipleAdHelper.this.adsInput.lockStatus = AdUtils.getUnlockStatus();
                    SearchMultipleAdHelper.this.adsInput.hostEntrance = SearchMultipleAdHelper.this.hostEntrance;
                    SearchMultipleAdHelper.this.adsInput.parameterJson = BaseVideoManager.getInstance().getWxAdExtraParams();
                    // Cleared on every request so a bid token from an earlier request is not sent
                    // again.
                    SearchMultipleAdHelper.this.adsInput.biddingJson = null;
                    UgcSdkDoubleColumnAdsInput input = SearchMultipleAdHelper.this.adsInput;
                    if (input != null && AdConfigManager.getInstance().isAggregateAdFlagSupported()) {
                        String positionId = SearchMultipleAdHelper.this.adConfig == null ? null : SearchMultipleAdHelper.this.adConfig.adPositionId;
                        Map map = AdBidCache.getInstance().getBidInfo(positionId);
                        // Only a thirdToken bidding parameter is passed on, URL-encoded as UTF-8;
                        // an encoding failure leaves biddingJson null.
                        if (map != null && map.containsKey("thirdToken")) {
                            String thirdToken = (String) map.get("thirdToken");
                            try {
                                input.biddingJson = URLEncoder.encode(thirdToken, "UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The request is reported, sent with a new callback bound to this helper, and
                    // counted. The count rises even if the request later fails.
                    AdReportUtils.reportNativeRequest(SearchMultipleAdHelper.this.adsInput.hostEntrance, SearchMultipleAdHelper.this.adsInput.reqId, SearchMultipleAdHelper.this.adsInput.positionId, false, true);
                    EasyNet.startRequest(SearchMultipleAdHelper.this.requestUrl, SearchMultipleAdHelper.this.adsInput, new SearchAdResponseCallback(SearchMultipleAdHelper.this));
                    SearchMultipleAdHelper.this.requestCount++;
                    }
                }
            });
        }
    }

    /**
     * Places the cached adResult at needInsertPosition; it is called after each new scroll
     * position and again when a response arrives. Nothing happens without an adapter, with an
     * empty data list, without a cached ad, or when currentPosition equals lastInsertPosition.
     */
    public final synchronized void tryInsertAdData() {
        if (this.adapter == null) {
            return;
        }
        List dataList = this.adapter.getDataList();
        if (Utils.isEmpty(dataList)) {
            return;
        }
        if (this.adResult == null) {
            VideoLog.info("KxkSdkMultipleAdHelper", "mCacheVideo is null!");
        } else if (this.currentPosition == this.lastInsertPosition) {
            VideoLog.info("KxkSdkMultipleAdHelper", "mCurrentPosition == mLastInsertPosition!");
        } else {
            // An insert position not beyond the last visible item is moved just below it, and the
            // request position follows. For example, needInsertPosition 2 with currentPosition 7
            // becomes 8, and the request position becomes 8 + 3 = 11.
            if (this.needInsertPosition <= this.currentPosition) {
                VideoLog.info("KxkSdkMultipleAdHelper", "mNeedInsertPos <= mCurrentPos: change insertPos:" + this.needInsertPosition);
                this.needInsertPosition = this.currentPosition + 1;
                this.needRequestPosition = this.needInsertPosition + this.requestAheadCount;
            }
            // A data list shorter than the insert index keeps the ad cached. A size equal to the
            // index appends the ad at the end.
            if (dataList.size() < this.needInsertPosition) {
                VideoLog.info("KxkSdkMultipleAdHelper", "tryInsert Items.size to small!");
                return;
            }
            // The ad is added at the same index to both the list given to the constructor and the
            // adapter's data.
            this.itemList.add(this.needInsertPosition, this.adResult);
            this.adapter.addData(this.needInsertPosition, this.adResult);
            VideoLog.debug("KxkSdkMultipleAdHelper", "insertAdData = " + this.needInsertPosition);
            int insertedPosition = this.needInsertPosition;
            // Bookkeeping happens as soon as the ad is in the lists, so a failing notify cannot
            // insert the same ad again on the next scroll.
            this.lastInsertPosition = this.needInsertPosition;
            // In the example, the next ad falls due at 8 + 5 = 13.
            this.needInsertPosition += this.adStep;
            this.adResult = null;
            try {
                // Rows from the inserted index to the end are refreshed, the count being itemCount
                // minus that index. A thrown exception is logged and also skips onAdsUpdated.
                this.adapter.notifyRangeChanged(insertedPosition, this.adapter.getItemCount() - insertedPosition);
                if (this.adCallback != null) {
                    this.adCallback.onAdsUpdated();
                }
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }
        }
    }
}
