/*
 * Loads ads for the hot search list and inserts up to two of them as HotEvent rows into the
 * caller's list, then tells the adapter about each insertion. All the work starts in the
 * constructor: it reads the hot-search ad config, or uses an empty bean when none is set, and
 * sends a request only when a first or second ad id is configured. A non-empty response is kept in
 * adList, each ad is reported, and fillHotAdSlots then places the first two ads at the configured
 * positions. Failures and empty responses only send a response report. hotEventList is changed in
 * place, so the caller's list and the adapter must stay in step.
 */
package com.quadedor.vv.search.ad;

import android.content.Context;
import android.text.TextUtils;

import ad.bridge.AdBidCache;
import appstore.AppStoreSecurityUtils;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.report.UgcSdkUnifyReportHelper;
import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.ad.utils.AdUtils;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.UgcSdkConfigAdBean;
import com.quadedor.vv.baselibrary.model.UgcSdkConfigBean;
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
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.search.adapter.HotEventAdapter;
import com.quadedor.vv.search.model.HotEvent;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.ads.AdReportUtils;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdsInput;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdsOutput;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConstants;
import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.torviria.core.utils.VThemeIconUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class SearchHotAdHelper {

    private final Context context;

    /**
     * Replaced by the converted list of each successful response; fillHotAdSlots reads its first
     * two entries.
     */
    List adList = new ArrayList();
    private final HotEventAdapter adapter;
    private final int adScene = 8;
    public int position = 0;
    /**
     * 广告配置
     */
    private final UgcSdkConfigAdBean adConfig;

    /**
     * Used for this helper's single request; its fields are set only when an ad id is configured.
     */
    final UgcSdkDoubleColumnAdsInput adsInput = new UgcSdkDoubleColumnAdsInput();
    /**
     * The caller's list; insertHotAd inserts into it directly.
     */
    private List hotEventList;

    /**
     * Construction sends the request itself, and there is no separate request method. Each helper
     * therefore makes exactly one request, with refreshCount fixed at 1.
     */
    public SearchHotAdHelper(Context context, List hotEventList, HotEventAdapter adapter) {
        super();
        this.context = context;
        this.hotEventList = hotEventList;
        this.adapter = adapter;

        UgcSdkConfigBean b = AdConfigUtils.getConfig();

        UgcSdkConfigAdBean kxkSdkConfigAdBean = null;
        if(b != null) {
            kxkSdkConfigAdBean = b.kxkSearchHotConfig;
        }
        // Falling back to an empty bean lets later code read adConfig fields without null checks.
        if(kxkSdkConfigAdBean == null) {
            kxkSdkConfigAdBean = new UgcSdkConfigAdBean();
        }

        this.adConfig = kxkSdkConfigAdBean;

        VideoLog.info("KxkSdkSearchHotAdHelper", "KxkSdkSearchHotAdHelper mAdConfig: " + this.adConfig.toString());
        // With both ad ids empty nothing is requested, adList stays empty and fillHotAdSlots
        // returns at once.
        if(this.adConfig != null && (!StringUtils2.isEmpty(this.adConfig.firstAdId) || !StringUtils2.isEmpty(this.adConfig.secondAdId))) {
            this.adsInput.ua = UserAgentUtils.getUserAgent();
            this.adsInput.extScene = "search_hot_ad";
            try {
                this.adsInput.appstoreSecurityCode = AppStoreSecurityUtils.getSecurityCode(context);
            } catch (Throwable e) {
                VideoLog.printStackTrace(e);
            }

            this.adsInput.isOStatusMediaOpen = BaseVideoManager.getInstance().getAdStatus();
            this.adsInput.quickAppPVersion = SmallVideoFacade.getInstance().getQuickAppPVersion();
            this.adsInput.quickAppPVersionName = SmallVideoFacade.getInstance().getQuickAppPVersionName();
            this.adsInput.gameCenterVersion = SmallVideoFacade.getInstance().getGameCenterVersion();
            this.adsInput.reqId = UUID.randomUUID().toString();
            this.adsInput.adScene = this.adScene;
            this.adsInput.refreshCount = 1;
            this.adsInput.positionId = getPositionIds(this.adConfig);
            this.adsInput.lockStatus = AdUtils.getUnlockStatus();
            this.adsInput.hostEntrance = ReportFacade.sHostEntrance;
            this.adsInput.parameterJson = BaseVideoManager.getInstance().getWxAdExtraParams();

            fillBiddingJson(this.adsInput);
            AdReportUtils.reportNativeRequest(this.adsInput.hostEntrance, this.adsInput.reqId, this.adsInput.positionId, false, true);
            EasyNet.startRequest(UgcSdkDoubleColumnConstants.DEFAULT_DOUBLE_ADS_COLUMN_URL, this.adsInput, new INetCallback<UgcSdkDoubleColumnAdsOutput>() {

                @Override
                public void onSuccess(NetResponse<UgcSdkDoubleColumnAdsOutput> response) {
                    UgcSdkDoubleColumnAdsOutput data = null;
                    if(response != null) {
                        data = response.getData();
                        if(data != null) {
                            List<Videos> videos = data.videoBOList;
                            if(videos == null) {
                                reportFailure("2");
                            } else {
                                VideoMeta meta = new VideoMeta();
                                // Unlike the request id in coverUrl, the host entrance is also
                                // passed to the converter through meta.extra.
                                meta.extra = ReportFacade.sHostEntrance;
                                meta.pageIndex = 2;
                                meta.coverUrl = SearchHotAdHelper.this.adsInput.reqId;
                                adList = OnlineVideoConverter.convertVideoList(videos, meta);
                                // An empty conversion gets the same "2" report as a null video
                                // list, and no ad is placed.
                                if(Utils.isEmpty(adList) == true) {
                                    reportFailure("2");
                                } else {
                                    if(adList != null && !adList.isEmpty()) {
                                        for(int i = 0; i < adList.size(); i++) {
                                            OnlineVideo onlineVideo = (OnlineVideo) adList.get(i);
                                            if(onlineVideo != null) {
                                                AdsItem adItem = onlineVideo.ad;
                                                AdReportUtils.reportAdResponse(SearchHotAdHelper.this.adsInput.hostEntrance, "1", SearchHotAdHelper.this.adsInput.reqId, false, false, adItem);
                                            }
                                        }
                                    }
                                    if(VThemeIconUtils.isSystemColorModeEnable() == true) {
                                        for(OnlineVideo onlineVideo : (List<OnlineVideo>) adList) {
                                            if(onlineVideo != null) {
                                                AdsItem adItem = onlineVideo.ad;
                                                if(adItem != null) {
                                                    AdsItem.AppInfo appInfo = adItem.appInfo;
                                                    if(appInfo != null) {
                                                        appInfo.bottomButtonRgb = null;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Ads are placed before the delayed report of their full JSON
                                    // is posted.
                                    SearchHotAdHelper.this.fillHotAdSlots();
                                    PostCallbackUtils.postWithDefaultDelay(new PostCallbackUtils.PostCallback() {

                                        @Override
                                        public void onPosted(String postKey) {
                                            if(Utils.isEmpty(adList) == false) {
                                                for(OnlineVideo onlineVideo : (List<OnlineVideo>) adList) {
                                                    AdsItem adItem = onlineVideo.ad;
                                                    if(adItem != null) {
                                                        UgcSdkUnifyReportHelper.reportReceiveAdResponse(JsonUtils2.toJson(adItem));
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            reportFailure("2");
                        }
                    }  else {
                        reportFailure("2");
                    }
                }

                @Override
                public void onFailure(NetException exception) {
                    reportFailure("0");
                }

                // Sends the response report with no ad. eventId is "0" for a network failure and
                // "2" for a null response, null data, null video list or empty conversion.
                private void reportFailure(String eventId) {
                    AdReportUtils.reportAdResponse(SearchHotAdHelper.this.adsInput.hostEntrance, eventId, SearchHotAdHelper.this.adsInput.reqId, false, true, null);
                }
            });
        }
    }

    /**
     * Same rule as the double-column helper, but for a given config: null config gives null, a
     * single id when only one is set or both are equal, otherwise "first,second". Example: "a" and
     * "b" give "a,b".
     */
    private static String getPositionIds(UgcSdkConfigAdBean config) {
        if(config == null) {
            return null;
        }
        if(TextUtils.isEmpty(config.firstAdId)) {
            return config.secondAdId;
        }
        if(TextUtils.isEmpty(config.secondAdId)) {
            return config.firstAdId;
        }
        if(TextUtils.equals(config.firstAdId, config.secondAdId)) {
            return config.firstAdId;
        }
        return config.firstAdId + "," + config.secondAdId;
    }

    /**
     * Sets biddingJson to the URL-encoded cached third-party token for the first configured ad id,
     * falling back to secondAdId when firstAdId is empty. It leaves biddingJson as it was when
     * aggregate ads are off, no token is cached or encoding throws.
     */
    private void fillBiddingJson(UgcSdkDoubleColumnAdsInput output) {
        if(output == null) {
            return;
        }

        if(AdConfigManager.getInstance().isAggregateAdFlagSupported() == false) {
            return;
        }

        UgcSdkConfigAdBean kxkSdkConfigAdBean = this.adConfig;

        // A null or empty firstAdId falls back to secondAdId.
        String firstAdId = null;
        if(kxkSdkConfigAdBean != null) {
            firstAdId = kxkSdkConfigAdBean.firstAdId;
            if(TextUtils.isEmpty(firstAdId)) {
                firstAdId = kxkSdkConfigAdBean.secondAdId;
            }
        }
        Map bidInfo = AdBidCache.getInstance().getBidInfo(firstAdId);
        if(bidInfo != null) {
            if(bidInfo.containsKey("thirdToken") == true) {
                String thirdToken = (String) bidInfo.get("thirdToken");
                try {
                    thirdToken = URLEncoder.encode(thirdToken, "UTF-8");
                    output.biddingJson = thirdToken;
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inserts onlineVideo as a type 4 HotEvent at position and notifies the adapter. position must
     * be within 0 to size - 1 of the current list, so an ad cannot be appended at the end, and an
     * empty list takes nothing. isUsed is set before inserting, and already used ads are skipped,
     * so repeated fillHotAdSlots calls never insert the same ad twice.
     */
    private void insertHotAd(OnlineVideo onlineVideo, int position) {
        List list = this.hotEventList;
        if(Utils.isEmpty(list) == true) {
            return;
        }
        if(position >= this.hotEventList.size() || position < 0) {
            return;
        }
        if(onlineVideo.isUsed == true) {
            return;
        }
        HotEvent hotEvent = new HotEvent();
        onlineVideo.isUsed = true;
        hotEvent.onlineVideo = onlineVideo;
        hotEvent.type = 4;
        this.hotEventList.add(position, hotEvent);
        this.adapter.notifyItemInserted(position);
    }

    /**
     * Config positions are 1-based, so firstPosition 3 inserts at index 2. The second insert sees
     * the list after the first one, so its index counts the first ad's row. Example: with 10 rows,
     * firstPosition 3 and secondPosition 6, ad 0 goes to index 2 and ad 1 to index 5 of the 11-row
     * list.
     */
    public final void fillHotAdSlots() {
        if(Utils.isEmpty(adList) == true) {
            return;
        }
        if(adConfig == null) {
            return;
        }
        OnlineVideo onlineVideo = (OnlineVideo) adList.get(0);
        // Each placed ad gets refreshCount 1, matching the single request made in the constructor.
        onlineVideo.refreshCount = 1;
        insertHotAd(onlineVideo, adConfig.firstPosition - 1);

        if(this.adList.size() > 1) {
            onlineVideo = (OnlineVideo) this.adList.get(1);
            onlineVideo.refreshCount = 1;
            insertHotAd(onlineVideo, adConfig.secondPosition - 1);
        }
    }
}
