/*
 * Requests ads for a search query's double-column result list and turns up to two ads from each
 * response into UgcSearchResultBean entries, each carrying the list index (adInsertPos) where it
 * should go. The constructor fills one reusable request input with the query, user agent, version
 * data and security code. Each requestAds call then overwrites the per-request fields, posts the
 * input, and on success appends the placed beans to resultList before notifying the callback.
 * Where later ads go depends on resultList's size and on how many ad rows the adapter wrapper's
 * data list already holds below the caller's position. skipPositions is a plain list of positions
 * that the caller fills and queries through addSkipPosition and isSkipPosition.
 */
package com.quadedor.vv.search.ad;

import android.text.TextUtils;

import ad.bridge.AdBidCache;
import appstore.AppStoreSecurityUtils;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.report.UgcSdkUnifyReportHelper;
import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.ad.utils.AdUtils;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.UgcSdkConfigAdBean;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.HeaderAndFooterWrapper;
import com.quadedor.vv.baselibrary.utils.AdConfigUtils;
import com.quadedor.vv.baselibrary.utils.PostCallbackUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.UserAgentUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.ads.AdReportUtils;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdInterface;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdsInput;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdsOutput;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConstants;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnReportHelper;
import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.torviria.core.utils.VThemeIconUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class SearchDoubleColumnAdHelper {
    /**
     * True until the first response or failure is handled. Only that first outcome sends the
     * onAdsReportDataRequest report, and both the success and failure paths then clear it.
     */
    boolean firstRequest;
    /**
     * Placed ad beans, oldest first. A bean is added only when resultList does not already contain
     * an equal one, and the list's size feeds getAdOffset, so each added bean pushes later ads
     * further down.
     */
    public List resultList;
    /**
     * One input object is reused for every request. The constructor sets the fields that stay
     * fixed, and requestAds overwrites reqId, scene, refresh count, position ids, lock status,
     * entrance, parameters and biddingJson before each send.
     */
    UgcSdkDoubleColumnAdsInput adsInput;
    UgcSdkDoubleColumnAdInterface adCallback;
    /**
     * requestAds checks this list for config.secondPosition before giving that slot to the first
     * ad of a response.
     */
    List insertedPositions;
    private HeaderAndFooterWrapper adapterWrapper;
    /**
     * Holds boxed Integers and allows duplicates, since addSkipPosition appends without checking.
     */
    private List skipPositions;
    private final UrlConfig requestUrl;

    /**
     * s is the search query sent with every request. The security-code lookup catches Throwable,
     * so if it fails only appstoreSecurityCode stays unset and construction still finishes.
     */
    public SearchDoubleColumnAdHelper(String s, UgcSdkDoubleColumnAdInterface adCallback,
                                      HeaderAndFooterWrapper headerAndFooterWrapper) {
        super();
        this.adsInput = new UgcSdkDoubleColumnAdsInput();
        this.resultList = new ArrayList();
        this.firstRequest = true;
        this.requestUrl = UgcSdkDoubleColumnConstants.DEFAULT_DOUBLE_ADS_COLUMN_URL;
        this.insertedPositions = new ArrayList();
        this.skipPositions = new ArrayList();
        this.adCallback = adCallback;
        this.adapterWrapper = headerAndFooterWrapper;
        this.adsInput.ua = UserAgentUtils.getUserAgent();
        try {
            this.adsInput.appstoreSecurityCode = AppStoreSecurityUtils.getSecurityCode(GlobalContext.get());
        } catch (Throwable e) {
            VideoLog.printStackTrace(e);
        }

        this.adsInput.isOStatusMediaOpen = BaseVideoManager.getInstance().getAdStatus();
        this.adsInput.quickAppPVersion = SmallVideoFacade.getInstance().getQuickAppPVersion();
        this.adsInput.quickAppPVersionName = SmallVideoFacade.getInstance().getQuickAppPVersionName();
        this.adsInput.gameCenterVersion = SmallVideoFacade.getInstance().getGameCenterVersion();
        this.adsInput.extScene = "search_double_column_ad";
        this.adsInput.query = s;
    }

    /**
     * Adds the URL-encoded third-party bid token cached for the first ad id; it leaves biddingJson
     * null when aggregate ads are off or no token is cached.
     */
    private static void fillBiddingJson(UgcSdkDoubleColumnAdsInput kxkSdkDoubleColumnAdsInput) {
        if (kxkSdkDoubleColumnAdsInput == null) {
            return;
        }
        // Cleared first because adsInput is reused: without this, a token from an earlier request
        // would be sent again when aggregate ads are now off or no token is cached.
        kxkSdkDoubleColumnAdsInput.biddingJson = null;
        if (!AdConfigManager.getInstance().isAggregateAdFlagSupported()) {
            return;
        }
        // Uses the same id choice as getFirstAdId, so the token lookup matches the first id sent
        // in positionId.
        String firstAdId = getFirstAdId();
        Map bidInfo = AdBidCache.getInstance().getBidInfo(firstAdId);
        if (bidInfo != null && bidInfo.containsKey("thirdToken")) {
            String s = (String) bidInfo.get("thirdToken");
            try {
                // If encoding throws, biddingJson stays null.
                kxkSdkDoubleColumnAdsInput.biddingJson = URLEncoder.encode(s, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private int getResultCount() {
        return this.resultList.size();
    }

    /**
     * Counts ad rows (onlineVideo.isAdsType()) strictly after position, scanning from the end of
     * the wrapper's data list, and returns 0 when there is no wrapper or the list is empty. Every
     * element is cast to UgcSearchResultBean, so the list may hold only those or nulls. Example:
     * 10 rows with ads at 3, 6 and 9 and position 5 gives 2.
     */
    private int countAdsAfter(int position) {
        HeaderAndFooterWrapper headerAndFooterWrapper = this.adapterWrapper;
        if (headerAndFooterWrapper == null) {
            return 0;
        }
        List dataList = headerAndFooterWrapper.getDataList();
        if (Utils.isEmpty(dataList)) {
            return 0;
        }
        int n = 0;
        for (int i = dataList.size() - 1; i > position; --i) {
            if (dataList.get(i) != null && ((UgcSearchResultBean) dataList.get(i)).onlineVideo != null && ((UgcSearchResultBean) dataList.get(i)).onlineVideo.isAdsType()) {
                ++n;
            }
        }
        return n;
    }

    /**
     * Builds the positionId value sent with the request. With no config it returns null, a single
     * id when only one id is set or both are equal, and "first,second" otherwise. Example: "a" and
     * "b" give "a,b"; "a" and "a" give "a".
     */
    private static String getPositionIds() {
        if (AdConfigUtils.getSearchDoubleColumnConfig() == null) {
            return null;
        }
        UgcSdkConfigAdBean searchDoubleColumnConfig = AdConfigUtils.getSearchDoubleColumnConfig();
        if (TextUtils.isEmpty(searchDoubleColumnConfig.firstAdId)) {
            return searchDoubleColumnConfig.secondAdId;
        }
        if (TextUtils.isEmpty(searchDoubleColumnConfig.secondAdId)) {
            return searchDoubleColumnConfig.firstAdId;
        }
        if (TextUtils.equals(searchDoubleColumnConfig.firstAdId, searchDoubleColumnConfig.secondAdId)) {
            return searchDoubleColumnConfig.firstAdId;
        }
        return searchDoubleColumnConfig.firstAdId + "," + searchDoubleColumnConfig.secondAdId;
    }

    /**
     * A null or empty firstAdId falls back to secondAdId.
     */
    private static String getFirstAdId() {
        if (AdConfigUtils.getSearchDoubleColumnConfig() == null) {
            return null;
        }
        UgcSdkConfigAdBean searchDoubleColumnConfig = AdConfigUtils.getSearchDoubleColumnConfig();
        if (TextUtils.isEmpty(searchDoubleColumnConfig.firstAdId)) {
            return searchDoubleColumnConfig.secondAdId;
        }
        return searchDoubleColumnConfig.firstAdId;
    }

    /**
     * Ads already below position plus the beans accumulated in resultList; requestAds uses this to
     * space ads for positions other than 0 and firstPosition. Example: 1 ad after position and 2
     * beans in resultList give 3.
     */
    public final int getAdOffset(int position) {
        return countAdsAfter(position) + this.getResultCount();
    }

    /**
     * Returns the oldest bean in resultList, or null when none has been added.
     */
    public final UgcSearchResultBean getFirstResult() {
        if (this.resultList.size() == 0) {
            return null;
        }
        return (UgcSearchResultBean) this.resultList.get(0);
    }

    /**
     * Sends one ad request. position is where the caller is in the list, and 0 selects the
     * configured first and second slots. refreshNum is copied into the input and onto each placed
     * ad, and callbackCode is passed back unchanged in onAdsSuccess. Nothing is sent and no
     * callback fires when there is no config or neither ad id is set.
     */
    public final void requestAds(int adScene, int position, int refreshNum, int callbackCode) {
        UgcSdkConfigAdBean searchDoubleColumnConfig = AdConfigUtils.getSearchDoubleColumnConfig();
        if (searchDoubleColumnConfig == null) {
            return;
        }
        if (StringUtils2.isEmpty(searchDoubleColumnConfig.firstAdId) && StringUtils2.isEmpty(searchDoubleColumnConfig.secondAdId)) {
            return;
        }
        // A fresh reqId links the request report, every response report and the converted videos
        // (through VideoMeta.coverUrl) for this call.
        this.adsInput.reqId = UUID.randomUUID().toString();
        this.adsInput.adScene = adScene;
        this.adsInput.refreshCount = refreshNum;
        this.adsInput.positionId = getPositionIds();
        this.adsInput.lockStatus = AdUtils.getUnlockStatus();
        this.adsInput.hostEntrance = ReportFacade.sHostEntrance;
        this.adsInput.parameterJson = BaseVideoManager.getInstance().getWxAdExtraParams();
        // Must run after positionId is set, because the token is looked up by the configured first
        // ad id.
        fillBiddingJson(this.adsInput);
        AdReportUtils.reportNativeRequest(this.adsInput.hostEntrance, this.adsInput.reqId, this.adsInput.positionId, false, true);
        EasyNet.startRequest(this.requestUrl, this.adsInput, new INetCallback<UgcSdkDoubleColumnAdsOutput>() {

            // Shared failure path: it notifies the callback, sends the first-request report once
            // and clears firstRequest. Each caller then adds its own response report, with "0" for
            // a network error or "2" for missing or empty data.
            private void handleFailure() {
                UgcSdkDoubleColumnAdInterface adCallback = SearchDoubleColumnAdHelper.this.adCallback;
                if (adCallback != null) {
                    adCallback.onAdsFail();
                }
                if (SearchDoubleColumnAdHelper.this.firstRequest) {
                    UgcSdkDoubleColumnReportHelper.onAdsReportDataRequest(System.currentTimeMillis(), 2, ReportFacade.sHostEntrance);
                }
                SearchDoubleColumnAdHelper.this.firstRequest = false;
            }

            @Override
            public final void onFailure(NetException exception) {
                handleFailure();
                SearchDoubleColumnAdHelper helper = SearchDoubleColumnAdHelper.this;
                AdReportUtils.reportAdResponse(helper.adsInput.hostEntrance, "0", helper.adsInput.reqId, false, true, (AdsItem) null);
            }

            @Override
            public final void onSuccess(NetResponse<UgcSdkDoubleColumnAdsOutput> response) {
                // A null response or null data skips this block and reaches the failure path at
                // the end of onSuccess.
                if (response != null && response.getData() != null) {
                    List<Videos> videos = response.getData().videoBOList;
                    if (videos == null) {
                        this.handleFailure();
                        SearchDoubleColumnAdHelper helper = SearchDoubleColumnAdHelper.this;
                        AdReportUtils.reportAdResponse(helper.adsInput.hostEntrance, "2", helper.adsInput.reqId, false, true, (AdsItem) null);
                        return;
                    }
                    VideoMeta videoMeta = new VideoMeta();
                    videoMeta.pageIndex = 2;
                    videoMeta.coverUrl = SearchDoubleColumnAdHelper.this.adsInput.reqId;
                    final List dataList = OnlineVideoConverter.convertVideoList(videos, videoMeta);
                    // Videos that convert to nothing are treated like a missing list: failure
                    // callback plus a "2" report.
                    if (dataList.size() == 0) {
                        this.handleFailure();
                        SearchDoubleColumnAdHelper helper = SearchDoubleColumnAdHelper.this;
                        AdReportUtils.reportAdResponse(helper.adsInput.hostEntrance, "2", helper.adsInput.reqId, false, true, (AdsItem) null);
                        return;
                    }
                    SearchDoubleColumnAdHelper helper = SearchDoubleColumnAdHelper.this;
                    if (!dataList.isEmpty()) {
                        // Every converted ad is tagged and reported with event "1", including ads
                        // beyond the two that are placed below.
                        for (int i = 0; i < dataList.size(); ++i) {
                            OnlineVideo video = (OnlineVideo) dataList.get(i);
                            if (video != null) {
                                AdsItem ad = video.ad;
                                if (ad != null) {
                                    ad.adRequestSource = 5;
                                }
                                AdReportUtils.reportAdResponse(helper.adsInput.hostEntrance, "1", helper.adsInput.reqId, false, true, ad);
                            }
                        }
                    }

                    // When system color mode is on, bottomButtonRgb is cleared on every converted
                    // ad's app info before any bean is built.
                    if (VThemeIconUtils.isSystemColorModeEnable()) {
                        for (OnlineVideo video : (List<OnlineVideo>) dataList) {
                            if (video != null) {
                                AdsItem ad = video.ad;
                                if (ad != null) {
                                    AdsItem.AppInfo appInfo = ad.appInfo;
                                    if (appInfo != null) {
                                        appInfo.bottomButtonRgb = null;
                                    }
                                }
                            }
                        }
                    }

                    // at most two ads are placed per response
                    int adCount = dataList.size() > 2 ? 2 : dataList.size();
                    for (int index = 0; index < adCount; ++index) {
                        OnlineVideo onlineVideo = (OnlineVideo) dataList.get(index);
                        if (onlineVideo != null) {
                            // Each placed bean gets viewType 101 when AdsHelper.isBiddingAd is
                            // true and 100 otherwise, and it copies the ad's cover URL and this
                            // call's refreshNum.
                            UgcSearchResultBean resultBean = new UgcSearchResultBean();
                            resultBean.onlineVideo = onlineVideo;
                            if (AdsHelper.isBiddingAd(onlineVideo.getAd())) {
                                resultBean.viewType = 101;
                            } else {
                                resultBean.viewType = 100;
                            }

                            resultBean.onlineVideo.refreshCount = refreshNum;
                            resultBean.coverUrl = onlineVideo.getCoverUrl();
                            UgcSdkConfigAdBean config = AdConfigUtils.getSearchDoubleColumnConfig();
                            if (config != null) {
                                // On the initial load (position 0), ad 0 goes to
                                // config.firstPosition and ad 1 goes to config.secondPosition.
                                if (position == 0) {
                                    if (index == 0) {
                                        resultBean.adInsertPos = config.firstPosition;
                                    } else if (index == 1) {
                                        resultBean.adInsertPos = config.secondPosition;
                                    }
                                } else if (position == config.firstPosition) {
                                    if (index == 0) {
                                        int secondPosition = config.secondPosition;
                                        if (!helper.insertedPositions.contains(secondPosition) && !helper.resultList.contains(resultBean)) {
                                            resultBean.adInsertPos = config.secondPosition;
                                        } else {
                                            resultBean.adInsertPos = config.secondPosition + (config.adInterval + 1) * (index + 1);
                                        }
                                    } else {
                                        resultBean.adInsertPos = config.secondPosition + (config.adInterval + 1) * (index + 1);
                                    }
                                } else {
                                    // For any other position the slot is (adInterval + 1) *
                                    // (getAdOffset(position) + 1) + position. Ad 0 is added to
                                    // resultList before ad 1 is computed, so ad 1's offset is one
                                    // higher. Example: adInterval 3, position 20 and offset 2 give
                                    // 4 * 3 + 20 = 32 for ad 0, then 4 * 4 + 20 = 36 for ad 1.
                                    resultBean.adInsertPos = (config.adInterval + 1) * (helper.getAdOffset(position) + 1) + position;
                                }
                            }

                            // Duplicate detection depends on UgcSearchResultBean's equals.
                            if (!helper.resultList.contains(resultBean)) {
                                helper.resultList.add(resultBean);
                            }
                        }
                    }

                    // Runs after resultList is updated, so the callback already sees this
                    // response's beans.
                    UgcSdkDoubleColumnAdInterface callback = SearchDoubleColumnAdHelper.this.adCallback;
                    if (callback != null) {
                        callback.onAdsSuccess(callbackCode);
                    }

                    // The full JSON of every converted ad is reported later, through the default
                    // post delay, instead of inside the response handler.
                    PostCallbackUtils.postWithDefaultDelay(new PostCallbackUtils.PostCallback() {
                        @Override
                        public final void onPosted(String key) {
                            if (!Utils.isEmpty(dataList)) {
                                for (OnlineVideo video : (List<OnlineVideo>) dataList) {
                                    AdsItem ad = video.ad;
                                    if (ad != null) {
                                        UgcSdkUnifyReportHelper.reportReceiveAdResponse(JsonUtils2.toJson(ad));
                                    }
                                }
                            }
                        }
                    });
                    if (SearchDoubleColumnAdHelper.this.firstRequest) {
                        UgcSdkDoubleColumnReportHelper.onAdsReportDataRequest(System.currentTimeMillis(), 2, ReportFacade.sHostEntrance);
                    }
                    SearchDoubleColumnAdHelper.this.firstRequest = false;
                    return;
                }
                // Reached only when the response or its data is null.
                this.handleFailure();
                SearchDoubleColumnAdHelper helper = SearchDoubleColumnAdHelper.this;
                AdReportUtils.reportAdResponse(helper.adsInput.hostEntrance, "2", helper.adsInput.reqId, false, true, (AdsItem) null);
            }
        });
    }

    /**
     * Returns the index of the last ad row in the wrapper's data list. It also returns 0 when
     * there is no wrapper, the list is empty or it holds no ad, so callers cannot tell those cases
     * from an ad at index 0.
     */
    public final int findLastAdIndex() {
        HeaderAndFooterWrapper headerAndFooterWrapper = this.adapterWrapper;
        if (headerAndFooterWrapper == null) {
            return 0;
        }
        List dataList = headerAndFooterWrapper.getDataList();
        if (Utils.isEmpty(dataList)) {
            return 0;
        }
        for (int i = dataList.size() - 1; i >= 0; --i) {
            if (dataList.get(i) != null && ((UgcSearchResultBean) dataList.get(i)).onlineVideo != null && ((UgcSearchResultBean) dataList.get(i)).onlineVideo.isAdsType()) {
                return i;
            }
        }
        return 0;
    }

    public final void addSkipPosition(int n) {
        this.skipPositions.add(Integer.valueOf(n));
    }

    /**
     * n is boxed, and contains compares by Integer.equals, so values match what addSkipPosition
     * stored regardless of boxing identity.
     */
    public final boolean isSkipPosition(int n) {
        return this.skipPositions.contains((Object) n);
    }
}
