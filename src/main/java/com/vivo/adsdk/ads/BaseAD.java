/*
 * Fetches ads, downloads their materials and sends show, click and request reports; subclasses get
 * the results through empty hooks (fetchADSuccess, fetchADFailure, fetchADMaterialSuccess,
 * fetchADMeterialFailure), which are always posted to the UI thread through ThreadUtils.uiExecute.
 * Each instance path starts in the constructor, which stores the settings, position id, listener,
 * a weak context and a random request id that every report carries. fetchAD runs fetchAdData on a
 * background executor; fetchAdData waits on the request future, filters the ads with checkADModel
 * and sorts them. fetchADMaterial hands off to MaterialFetchTask. The static splash path goes
 * preReqSplashAd, then a delayed PreReqRunnable, then PreReqCallback, then preReqSuccess, and one
 * shared params map collects report fields along the way until reportSplashAdPreReq sends it.
 */
package com.vivo.adsdk.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.vivo.adsdk.ads.cache.BackgroundManager;
import com.vivo.adsdk.ads.config.HotConfigSp;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.ads.splash.SplashClickableBaseAd;
import com.vivo.adsdk.common.VivoADSDK;
import com.vivo.adsdk.common.absInterfaces.AbsShowAdInterface;
import com.vivo.adsdk.common.constants.VivoADErrorCode;
import com.vivo.adsdk.common.imp.DefaultShowAdInterface;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.marterial.MaterialBitmapLoader;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.marterial.MaterialReportManager;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.BackUrlInfo;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.model.ScreenButton;
import com.vivo.adsdk.common.net.RequestTaskUtils;
import com.vivo.adsdk.common.net.ViVoADRequestUrl;
import com.vivo.adsdk.common.net.request.AdInfoRequest;
import com.vivo.adsdk.common.parser.AdParser;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.AdDataManager;
import com.vivo.adsdk.common.util.CollectionUtil;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DeepLinkUtil;
import com.vivo.adsdk.common.util.MD5Util;
import com.vivo.adsdk.common.util.MMKVUtils;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.ScreenButtonUtil;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.common.util.thread.SafeCallable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.adsdk.vivohttp.RequestCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告的基类
 */
public abstract class BaseAD {

    private static final String TAG = "BaseAD";

    /**
     * Receives the result of the splash pre-request. The splash ad is held weakly, so a pending
     * network callback does not keep it alive. The params map is the same object built in
     * preReqSplashAd, so keys written here or in preReqSuccess all end up in one report.
     */
    static class PreReqCallback implements RequestCallback<List<ADModel>> {

        private WeakReference<SplashClickableBaseAd> splashListener;
        private Map<String, String> preReqParams;
        private String positionId;
        private String reqId;
        private String launchType;

        public PreReqCallback(SplashClickableBaseAd splashClickableBaseAd, Map<String, String> preReqParams,
                String positionId, String reqId, String launchType) {
            this.splashListener = new WeakReference<>(splashClickableBaseAd);
            this.preReqParams = preReqParams;
            this.positionId = positionId;
            this.reqId = reqId;
            this.launchType = launchType;
        }

        @Override
        public void onSuccess(List<ADModel> data) {
            // Success ignores the weak splash reference and passes everything to the static
            // preReqSuccess.
            preReqSuccess(data, preReqParams, positionId, reqId, launchType);
        }

        @Override
        public void onFailed(int errorCode, long time, String msg) {
            // The ad may have been collected by now; failure code 14 is reported to it on the UI
            // thread only if it is still reachable.
            final SplashClickableBaseAd baseAD = splashListener.get();
            if (baseAD != null) {
                ThreadUtils.uiExecute(new Runnable() {
                    @Override
                    public void run() {
                        baseAD.reportFailure(14);
                    }
                });
            }
            // The pre-request report is sent with reason 4 and status 0 whether or not the splash
            // ad was still alive.
            preReqParams.put("reason", String.valueOf(4));
            preReqParams.put("status", String.valueOf(0));
            reportSplashAdPreReq(preReqParams);
            // Stores this reqId as the last SDK request id after the failure report has gone out.
            HotConfigSp.getInstance().setLastSDKReqId(reqId);
        }
    }

    /**
     * Posted to the main looper by preReqSplashAd after the configured delay. The callback is
     * built in the constructor, so the params map handed in is the same one the callback later
     * fills and reports.
     */
    static class PreReqRunnable implements Runnable {

        private String positionId;
        private String launchType;
        private PreReqCallback preReqCallback;
        private Integer quickStartCheck;
        private String reqId;

        public PreReqRunnable(String positionId, String launchType, SplashClickableBaseAd baseAD,
                Integer quickStartCheck, String reqId, Map<String, String> preReqParams) {
            this.positionId = positionId;
            this.launchType = launchType;
            preReqCallback = new PreReqCallback(baseAD, preReqParams, positionId, reqId, launchType);
            this.quickStartCheck = quickStartCheck;
            this.reqId = reqId;
        }

        @Override
        public void run() {
            // The parser and the request both get ad type 2 and the same reqId. submit only sends
            // the GET to the splash pre-request URL; the result arrives on preReqCallback and
            // nothing waits for it here.
            AdParser baseParser = new AdParser(2, false);
            baseParser.setReqId(reqId);
            AdInfoRequest.from()
                    .setBaseParser(baseParser)
                    .setAdType(2)
                    .setPositionId(positionId)
                    .setLaunchType(launchType)
                    .setNeedAppStoreVersionCode(true)
                    .setSupportTopView(false)
                    .setReqId(reqId)
                    .setQuickStartCheck(quickStartCheck)
                    .requestGet()
                    .setUrl(ViVoADRequestUrl.QUERY_SPLASH_PRE_REQ_AD_URL)
                    .setRequestCallback(preReqCallback)
                    .submit();
        }
    }

    /**
     * Read by reportFail from any thread. Once a failure has been reported, or the ad has been
     * shown, later reportFail calls return at once.
     */
    protected volatile boolean mHasReportFail = false;
    protected volatile boolean mAdHasShown = false;
    /**
     * Held weakly so the ad object does not keep an Activity alive; dealDeeplink and toAppStore
     * pass get() straight on, and that can be null after collection.
     */
    protected WeakReference<Context> mContextReference;
    /**
     * 回调接口，监听广告动态
     */
    protected BaseADListener mADdListener;

    /**
     * 初始化请求的位置id
     */
    protected String mPosId;

    /**
     * 请求广告的基本配置参数
     */
    protected AdRequestParams mBaseAdSettings;

    /**
     * 实时广告开始加载的时间
     */
    protected long mRealTimeAdStartLoadTime = 0L;

    /**
     * sdk返回跳转方式
     */
    protected BackUrlInfo mBackUrlInfo;

    /**
     * 广告展示策略类
     */
    public AbsShowAdInterface mShowAdInterface = new DefaultShowAdInterface();

    /**
     * 请求ID
     */
    public String mRequestID;

    /**
     * 当前正在处理的广告
     */
    protected ADModel mADModel;

    /**
     * Passed to dealDeeplink and CommonHelper.openAppStore. mIsBtnClick sets clickarea to 2 (true)
     * or 1 (false) in reportADClick and is also passed to dealDeeplink.
     */
    private boolean mIsAutoDown = false;
    protected boolean mIsBtnClick = false;

    /**
     * The SDK is initialised with the application context, and only when the settings carry a
     * non-empty media id; the context given here is kept only weakly. refreshUUID gives each
     * instance its own mRequestID before any report can run, and checkAndReport runs last.
     */
    public BaseAD(Context context, AdRequestParams baseAdSettings, BaseADListener l) {
        mBaseAdSettings = baseAdSettings;

        String mediaId = mBaseAdSettings.getMediaId();
        if (!TextUtils.isEmpty(mediaId)) {
            VivoADSDK.getInstance().init(context.getApplicationContext(), mediaId);
        }

        mPosId = mBaseAdSettings.getPositionID();
        mBackUrlInfo = mBaseAdSettings.getBackUrlInfo();
        mADdListener = l;
        mContextReference = new WeakReference<>(context);
        refreshUUID();

        MaterialReportManager.getInstance(context).checkAndReport();
    }

    /**
     * Returns false when the materials list is null, or when the field a style needs is missing:
     * style 1 needs a link URL or a webViewType above 0, style 2 needs app info, style 5 needs a
     * webViewType above 0, and style 7 needs a link URL. Any other style passes once materials is
     * non-null. For example, style 1 with an empty link and webViewType 0 is rejected, but the
     * same ad with webViewType 1 passes.
     */
    private boolean checkADModel(ADModel adModel) {
        if (adModel.getMaterials() == null) {
            VADLog.e(TAG, "adStyle is materials, but url is null");
            return false;
        }

        if (adModel.getAdStyle() == 1
                && TextUtils.isEmpty(adModel.getLinkUrl()) && adModel.getWebViewType() <= 0) {
            VADLog.e(TAG, "adStyle is web, but url is null");
            return false;
        }

        if (adModel.getAdStyle() == 2 && adModel.getAppInfo() == null) {
            VADLog.e(TAG, "adStyle is app, but appinfo is null");
            return false;
        }

        if (adModel.getAdStyle() == 5 && adModel.getWebViewType() <= 0) {
            VADLog.e(TAG, "adStyle is jsWeb, but url is null");
            return false;
        }

        if (adModel.getAdStyle() == 7
                && TextUtils.isEmpty(adModel.getLinkUrl())) {
            VADLog.e(TAG, "adStyle is selfDefine, but url is null");
            return false;
        }

        return true;
    }

    /**
     * Blocks its thread on future.get, which is why fetchAD always runs it on the ad-info
     * executor. Success and failure reach the subclass only through hooks posted to the UI thread.
     */
    private void fetchAdData(final int reqType) {
        final Future<List<ADModel>> future = AdInfoRequest.from()
                .setBaseParser(new AdParser(reqType)).setAdType(reqType).setPositionId(mPosId)
                .requestGet().setUrl(RequestTaskUtils.getRequestUrl(reqType))
                .setRequestCallback(new RequestCallback<List<ADModel>>() {
                    @Override
                    public void onSuccess(List<ADModel> data) {
                        // This callback only logs on success; the ads themselves are taken from
                        // the future below.
                        if (data != null) {
                            VADLog.d(TAG, "fetch AD Success, ads.size():" + data.size());
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, long requestTime, String errMsg) {
                        // A request failure is reported from inside the callback as error 14 on
                        // the UI thread.
                        VADLog.d(TAG, "fetch AD Failure, errorCode:" + errorCode +
                                ", requestTime:" + Long.toString(requestTime));
                        final AdError error = new AdError(14);
                        ThreadUtils.uiExecute(new Runnable() {
                            @Override
                            public void run() {
                                fetchADFailure(error);
                            }
                        });
                    }
                }).submit();

        try {
            // Waits at most getFetchAdTimeOut milliseconds (1000 unless a subclass overrides it).
            // If the time runs out, future.get throws and the catch below posts error 14 with the
            // exception message.
            final List<ADModel> ads = future.get(getFetchAdTimeOut(), TimeUnit.MILLISECONDS);

            if (ads != null) {
                final List<ADModel> finalAd = new ArrayList<ADModel>();
                for (ADModel adModel:ads) {
                    // Only ads that pass checkADModel are kept. If every ad is rejected, the
                    // result counts as a failure with code 2 rather than as an empty success.
                    if (checkADModel(adModel)) {
                        finalAd.add(adModel);
                    }
                }
                if (finalAd.size() == 0) {
                    ThreadUtils.uiExecute(new Runnable() {
                        @Override
                        public void run() {
                            fetchADFailure(
                                    new AdError(2, "fetch no ads"));
                        }
                    });
                } else {
                    // Uses ADModel's own natural ordering, so the first element a subclass sees in
                    // fetchADSuccess is whatever that ordering ranks first.
                    Collections.sort(finalAd);
                    ThreadUtils.uiExecute(new Runnable() {
                        @Override
                        public void run() {
                            fetchADSuccess(finalAd);
                        }
                    });
                }
            }

        } catch (Exception e) {
            VADLog.e(TAG, "fetch AD result error, " + e.getLocalizedMessage());
            final AdError error = new AdError(14, e.getLocalizedMessage());
            ThreadUtils.uiExecute(new Runnable() {
                @Override
                public void run() {
                    fetchADFailure(error);
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Runs on the shared executor, wrapped in SafeCallable. The media config refresh runs before
     * anything else, even when positionId is empty. An empty positionId is reported with reason 1
     * and status -1, and no request is made.
     */
    public static void preReqSplashAd(final String positionId, final String launchType, final SplashClickableBaseAd clickableBaseAD,
            final Integer quickStartCheck, final String reqId) {
        ThreadUtils.submitOnExecutor(new SafeCallable<Object>(new Callable<Object>() {
            @Override
            public Object call() {
                Map<String, String> preReqParams = new HashMap<String, String>();
                VivoADSDKImp.getInstance().tryToRefreshMediaConfig();

                if (TextUtils.isEmpty(positionId)) {
                    preReqParams.put("reason", String.valueOf(1));
                    preReqParams.put("status", String.valueOf(-1));
                    reportSplashAdPreReq(preReqParams);
                    return null;
                }

                // These keys go into every later report for this pre-request, because the map is
                // passed through to the callback.
                preReqParams.put("puuid", positionId);
                preReqParams.put("reqId", reqId);
                preReqParams.put("launchType", launchType);

                PositionConfig positionConfig = VivoADSdkConfig.getInstance().getMediaConfig().getPositionConfigFromID(positionId);
                // The default delay is 5 seconds, replaced by the position's pre-request config
                // when there is one. For example, a configured delay of 3 posts the runnable after
                // 3 * 1000 = 3000 ms, and 0 posts it at once.
                long preDelay = 5;
                if (positionConfig != null) {
                    PositionConfig.PreReqConfig preReqConfig = positionConfig.getPreReqConfig();
                    if (preReqConfig != null) {
                        preDelay = preReqConfig.getDelayTime();
                    }
                    // Interval settings from the position config are copied into HotConfigSp. The
                    // material-check interval is copied only when it is positive, so 0 or less
                    // keeps the value already stored.
                    HotConfigSp.getInstance().setMediaHangIntervalSec(positionConfig.getMediaHangIntervalSec());
                    HotConfigSp.getInstance().setQuickStartIntervalSec(positionConfig.getQuickStartIntervalSec());
                    if (positionConfig.getCheckMaterialIntervalSec() > 0) {
                        HotConfigSp.getInstance().setCheckMaterialIntervalSec(
                                positionConfig.getCheckMaterialIntervalSec());
                    }
                }
                // Any delay of -1 or below turns the pre-request off. In that case nothing is
                // scheduled and no report is sent for this call.
                if (preDelay > -1) {
                    preReqParams.put("sdk_req_id", reqId);
                    // Posts to the main thread; the runnable only builds and submits the request.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(
                            new PreReqRunnable(positionId, launchType, clickableBaseAD, quickStartCheck, reqId,
                                    preReqParams), preDelay * 1000);
                }
                return null;
            }
        }));
    }

    /**
     * Handles the pre-request response. An empty or null list is reported straight away with
     * reason 2 and status 0. Then the first cached splash ad, if there is one, starts the
     * hot-splash task with sourceRequest false, and the method returns.
     */
    public static void preReqSuccess(List<ADModel> data, Map<String, String> preReqParams,
            String positionId, String reqId, String launchType) {
        if (data == null || data.size() == 0) {
            VADLog.d(TAG, "prepareADModules is empty");
            preReqParams.put("reason", String.valueOf(2));
            preReqParams.put("status", String.valueOf(0));
            reportSplashAdPreReq(preReqParams);

            List<ADModel> artworkLists = AdDataManager.getInstance().updateAndGetCacheSplashAd(true, preReqParams, true);
            if (artworkLists.size() > 0) {
                List<ADModel> ads = new ArrayList<ADModel>();
                ads.add(artworkLists.get(0));
                startHotSplashAdTaskAfterDeal(ads, false);
            }
            return;
        }
        List<ADModel> normalList = new ArrayList<ADModel>();
        List<ADModel> cpmList = new ArrayList<ADModel>();
        List<ADModel> performanceList = new ArrayList<ADModel>();
        List<ADModel> reqAds = new ArrayList<ADModel>();
        List<ADModel> type5List = new ArrayList<ADModel>();

        // Performance ads are kept apart and never enter reqAds. All other ads get their materials
        // downloaded. Of those, distributionType 1 ads that are not top view go to cpmList when
        // supportRtb is exactly 1 and to normalList otherwise (null counts as not 1), and
        // distributionType 5 ads go to type5List.
        for (ADModel adModel : data) {
            if (adModel.isPerformanceAd()) {
                performanceList.add(adModel);
            } else {
                reqAds.add(adModel);
                if (adModel.getDistributionType() == 1 && !ADModel.isTopView(adModel.getFileTag())) {
                    if (adModel.getSupportRtb() != null
                            && adModel.getSupportRtb() == 1) {
                        cpmList.add(adModel);
                    } else {
                        normalList.add(adModel);
                    }
                } else if (adModel.getDistributionType() == 5) {
                    type5List.add(adModel);
                }
            }
        }
        VADLog.d(TAG, "prepareADModules ad success " + data.size());
        //异步下载物料
        MaterialDownload.downloadForAdmodels(reqAds, preReqParams, positionId, reqId, launchType);

        boolean startHotSplash = false;
        //拿到最优的普通广告（distributionType = 1，非TopView），启动热启动任务
        if (!normalList.isEmpty()) {
            // startHotSplashAdTaskAfterDeal removes unsuitable ads from normalList in place, so
            // index 0 read afterwards is the ad the task was started with. If it removed them all,
            // adModel is null, but status is still set to 1.
            Collections.sort(normalList);
            startHotSplash = startHotSplashAdTaskAfterDeal(normalList, true);

            ADModel adModel = normalList.isEmpty() ? null : normalList.get(0);
            if (adModel != null) {
                // Report fields come from that first remaining ad. actionType is -1 when the ad
                // has no screen button, and muuid is left out when the screen material id is
                // empty.
                preReqParams.put("uuid", adModel.getAdUUID());
                preReqParams.put("token", adModel.getToken());
                String material = adModel.getMaterialIdOfScreen();
                if (!TextUtils.isEmpty(material)) {
                    preReqParams.put("muuid", material);
                }

                ScreenButton screenButton = adModel.getScreenButton();
                if (screenButton != null) {
                    preReqParams.put("actionType", String.valueOf(screenButton.getType()));
                } else {
                    preReqParams.put("actionType", String.valueOf(-1));
                }
            }
            preReqParams.put("status", String.valueOf(1));
        } else {
            // Reason 3 marks a response that had no usable normal ad.
            preReqParams.put("reason", String.valueOf(3));
            preReqParams.put("status", String.valueOf(0));
        }

        // Only the first distributionType 5 ad is used. Once its detail request succeeds, every
        // cached splash ad is deleted and this one is stored in the DB in their place. A failed
        // request changes nothing.
        if (!type5List.isEmpty()) {
            // 保存返回的第一条type=5广告
            final ADModel it = type5List.get(0);
            // 去请求详情，缓存物料
            ThreadUtils.submitOnExecutor(new RequestTaskUtils.ADMaterialsRequest(false, type5List.get(0),
                    new RequestTaskUtils.ADMaterialsRequestListener() {
                        @Override
                        public void onSuccess(ADModel ad) {
                            // 清除已缓存的广告
                            for (ADModel x : AdDataManager.getInstance().updateAndGetCacheSplashAd(true, preReqParams, false)) {
                                AdDataManager.getInstance().deleteCacheSplashAdById(x.getADRowID());
                            }
                            AdDataManager.getInstance().addCacheSplashAdToDB(it);
                        }

                        @Override
                        public void onFail(int errorCode, long requestTime) {

                        }
                    }));
        }

        // 处理performance的广告，最多缓存两条
        List<ADModel> artworkLists = AdDataManager.getInstance().updateAndGetCacheSplashAd(true, preReqParams, true);
        int count = 0;
        for (ADModel performanceAD : performanceList) {
            if (count >= 2) {
                break;
            }
            // Evicts once the cache plus the ads stored in this loop reach two. Cached ads and all
            // performance ads are sorted by bid in ascending order, and the lowest is deleted. For
            // example, with cached bids 10 and 30 and a new bid of 20, the sorted list is 10, 20,
            // 30 and the 10 ad is removed.
            if (artworkLists.size() + count >= 2 && artworkLists.size() > 0) {
                // 排序拿到出价最低的
                List<ADModel> all = new ArrayList<ADModel>(artworkLists.size() + performanceList.size());
                all.addAll(artworkLists);
                all.addAll(performanceList);
                sortReverse(all);
                ADModel delete = all.get(0);

                if (preReqParams != null) {
                    final String performanceCacheDeleteStr = "perf_ad_cache_delete";
                    final String key = "uuid";
                    final String reason = "reason";

                    // Deletions build up as a JSON array under perf_ad_cache_delete. An empty or
                    // unparseable earlier value starts a new array, so entries from earlier loop
                    // passes are kept.
                    String deletePerf = preReqParams.get(performanceCacheDeleteStr);
                    JSONArray jsonPerf;
                    if (!TextUtils.isEmpty(deletePerf)) {
                        try {
                            jsonPerf = new JSONArray(deletePerf);
                        } catch (Exception e) {
                            jsonPerf = new JSONArray();
                        }
                    } else {
                        jsonPerf = new JSONArray();
                    }

                    JSONObject json = new JSONObject();
                    try {
                        json.put(key, delete.getAdUUID());
                        json.put(reason, 3);
                    } catch (Exception e1) {
                    }
                    jsonPerf.put(json);
                    preReqParams.put(performanceCacheDeleteStr, jsonPerf.toString());
                }

                AdDataManager.getInstance().deleteCacheSplashAdById(delete.getADRowID());
                // After removal from the DB, the evicted ad goes through preloadImages and is
                // taken out of the in-memory cache list.
                MaterialBitmapLoader.getInstance().preloadImages(delete);
                artworkLists.remove(delete);
            }

            // An ad with the same UUID already in the cache is deleted and logged with reason 3
            // first, so the fresh copy replaces it instead of being stored twice.
            ADModel isExist = null;
            for (int index = 0; index < artworkLists.size(); index++) {
                if (TextUtils.equals(artworkLists.get(index).getAdUUID(), performanceAD.getAdUUID())) {
                    isExist = artworkLists.get(index);
                    break;
                }
            }
            if (isExist != null) {
                if (preReqParams != null) {
                    final String performanceCacheDeleteStr = "perf_ad_cache_delete";
                    final String key = "uuid";
                    final String reason = "reason";

                    String deletePerf = preReqParams.get(performanceCacheDeleteStr);
                    JSONArray jsonPerf;
                    if (!TextUtils.isEmpty(deletePerf)) {
                        try {
                            jsonPerf = new JSONArray(deletePerf);
                        } catch (Exception e) {
                            jsonPerf = new JSONArray();
                        }
                    } else {
                        jsonPerf = new JSONArray();
                    }

                    JSONObject json = new JSONObject();
                    try {
                        json.put(key, isExist.getAdUUID());
                        json.put(reason, 3);
                    } catch (Exception e1) {
                    }
                    jsonPerf.put(json);
                    preReqParams.put(performanceCacheDeleteStr, jsonPerf.toString());
                }
                AdDataManager.getInstance().deleteCacheSplashAdById(isExist.getADRowID());
                MaterialBitmapLoader.getInstance().preloadImages(isExist);
                artworkLists.remove(isExist);
            }
            // 缓存到本地
            final String performanceCacheSaveStr = "perf_ad_cache_save";
            final String key = "uuid";
            final String result = "result";
            String savePerf = preReqParams.get(performanceCacheSaveStr);
            JSONArray jsonSavePerf;
            if (!TextUtils.isEmpty(savePerf)) {
                try {
                    jsonSavePerf = new JSONArray(savePerf);
                } catch (Exception e) {
                    jsonSavePerf = new JSONArray();
                }
            } else {
                jsonSavePerf = new JSONArray();
            }

            JSONObject json = new JSONObject();
            try {
                json.put(key, performanceAD.getAdUUID());
                json.put(result, "1");
            } catch (Exception e) {
            }
            jsonSavePerf.put(json);
            preReqParams.put(performanceCacheSaveStr, jsonSavePerf.toString());

            // Only when preloadMaterials returns true is the ad stored, given its DB row id,
            // counted and sent for screen-button material download (local button URLs are
            // skipped). Otherwise only preloadImages runs and the ad does not count toward the
            // two.
            if (MaterialBitmapLoader.getInstance().preloadMaterials(performanceAD)) {
                performanceAD.setADRowID(AdDataManager.getInstance().addCacheSplashAdToDB(performanceAD));
                count++;
                ScreenButton screenButton = performanceAD.getScreenButton();
                List<Pair<String, String>> screenButtonUrls = new ArrayList<>();
                if (null != screenButton && !ScreenButtonUtil.isLocalScreenButtonUrl(screenButton.getUrl())) {
                    screenButtonUrls.add(new Pair<>(screenButton.getUrl(), screenButton.getId()));
                }
                MaterialDownload.downloadScreenButtonMaterial(true, screenButtonUrls, null, null, null, null, null);
            } else {
                MaterialBitmapLoader.getInstance().preloadImages(performanceAD);
            }
        }

        // 没有启动热启动任务时，用本地缓存、效果广告和竞价广告中出价最高的启动热启动任务
        if (!startHotSplash) {
            // Fallback when no hot-splash task was started: the refreshed cache, the performance
            // ads and the CPM ads are pooled and sorted by bid in ascending order. The last
            // element, the highest bid, is used. For example, bids 5, 12 and 8 sort to 5, 8, 12
            // and the 12 ad is chosen. With sourceRequest false, only a guide ad is rejected, and
            // then nothing starts.
            List<ADModel> ads = AdDataManager.getInstance().updateAndGetCacheSplashAd(true, preReqParams, true);
            List<ADModel> finalList = new ArrayList<ADModel>(ads.size() + cpmList.size() + performanceList.size());
            finalList.addAll(ads);
            finalList.addAll(performanceList);
            if (!cpmList.isEmpty()) {
                finalList.addAll(cpmList);
            }
            if (finalList.size() > 0) {
                List<ADModel> removeAdList = new ArrayList<>();
                sortReverse(finalList);
                removeAdList.add(finalList.get(finalList.size() - 1));
                startHotSplashAdTaskAfterDeal(removeAdList, false);
            }
        }

        // Sends every key collected on the success path in one report.
        reportSplashAdPreReq(preReqParams);
    }

    /**
     * Replaces the request id that all base report params and deep-link reports use.
     */
    private void refreshUUID() {
        mRequestID = MD5Util.getRandomID32();
    }

    /**
     * Works on a copy, so cfrom 219 is not written into the caller's map; a null map sends only
     * cfrom. Each call also runs the MMKV migration of the hot-config preferences after the report
     * is sent.
     */
    public static void reportSplashAdPreReq(Map<String, String> preReqParams) {
        VADLog.i(TAG, "reportSplashAdPreReq : ");
        HashMap<String, String> map = null;
        if (preReqParams != null) {
            map = new HashMap<>(preReqParams);
        } else {
            map = new HashMap<>();
        }
        final String cfrom = "cfrom";
        final String splashAdPreReq = "219";

        map.put(cfrom, splashAdPreReq);
        ReportUtils.sendReporter("https://adlog.example/splashAdPreReq", map);

        MMKVUtils.getInstance().migrateSp2MMKV(VAdContext.getGAppContext(), "hot_config_sp_name");
    }

    /**
     * Sorts in place by bid price, lowest first, despite the name; callers take index 0 for the
     * lowest bid and the last index for the highest. Lists that are null, empty or have one
     * element are left alone.
     */
    private static void sortReverse(List<ADModel> adModels) {
        if (adModels != null && !adModels.isEmpty() && adModels.size() != 1) {
            Collections.sort(adModels, new Comparator<ADModel>() {
                @Override
                public int compare(ADModel a, ADModel b) {
                    if (a.getBidPrice() > b.getBidPrice()) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            });
        }
    }

    /**
     * Filters the list in place through its iterator. With sourceRequest true, ads that are not
     * distributionType 1 or that are top view are dropped; continue is needed because a second
     * it.remove() for the same element would throw IllegalStateException. Guide ads are always
     * dropped. The first ad left starts the background task, and the return value only tells
     * whether any ad was left.
     */
    protected static boolean startHotSplashAdTaskAfterDeal(List<ADModel> list, boolean sourceRequest) {
        Iterator<ADModel> it = list.iterator();
        while (it.hasNext()) {
            ADModel adModel = it.next();
            if (sourceRequest && (adModel.getDistributionType() != 1 || ADModel.isTopView(adModel.getFileTag()))) {
                it.remove();
                VADLog.d(TAG, "remove ad that just for save material");
                // 已移除，不能再次移除
                continue;
            }
            if (adModel.getGuide() != null) {
                it.remove();
                VOpenLog.i(TAG, "hotSplashAd doesn't support guide ad");
            }
        }
        if(list.size()>0){
            ADModel adModel = list.get(0);
            if (adModel != null) {
                BackgroundManager.getInstance().startBackgroundTask(adModel);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 下载物料超时时长，子类可重写
     */
    protected long getDownloadMaterialTimeOut() {
        // Used by MaterialFetchTask as its wait limit in milliseconds.
        return 1000;
    }

    /**
     * Used by fetchAdData as its wait limit in milliseconds.
     */
    protected long getFetchAdTimeOut() {
        return 1000;
    }

    protected long getLoadTime() {
        // 0 means setStartLoadTime was never called; otherwise this is the milliseconds elapsed,
        // so the stored value must come from System.currentTimeMillis.
        if (mRealTimeAdStartLoadTime == 0) {
            return 0;
        }
        return System.currentTimeMillis() - mRealTimeAdStartLoadTime;
    }

    protected String getPackage() {
        // Returns an empty string, never null, when there is no current ad or it has no app info.
        if (mADModel != null && mADModel.getAppInfo() != null) {
            return mADModel.getAppInfo().getAppPackage();
        }

        return "";
    }

    public String getRequestId() {
        return mRequestID;
    }

    /**
     * 获取广告
     *
     * @param adType 广告类型
     */
    protected void fetchAD(final int adType) {
        // fetchAdData blocks while it waits for the request, so it is kept off the calling thread.
        ThreadUtils.adInfoExecute(new Runnable() {
            @Override
            public void run() {
                fetchAdData(adType);
            }
        });
    }

    /**
     * 当获取广告失败
     */
    protected void fetchADFailure(AdError error) {

    }

    /**
     * 下载物料
     */
    protected void fetchADMaterial(boolean force, ADModel adModel) {
        // Runs on the common executor; MaterialFetchTask posts success, a non-zero result or an
        // exception back through the hooks on the UI thread.
        ThreadUtils.commonExecute(new MaterialFetchTask(this, force, adModel));
    }

    /**
     * 当获取广告物料成功
     */
    protected void fetchADMaterialSuccess(ADModel ad) {

    }

    /**
     * 当获取广告物料失败
     */
    protected void fetchADMeterialFailure(ADModel ad, AdError adError) {

    }

    /**
     * 当获取广告成功
     */
    protected void fetchADSuccess(List<ADModel> ads) {

    }

    /**
     * Reports for the current ad, mADModel.
     */
    protected void reportADOrMaterialRequestResult(String result, int reason) {
        reportADOrMaterialRequestResult(mADModel, result, reason);
    }

    /**
     * 上报广告或物料请求结果
     *
     * @param result 成功与否
     * @param reason 失败时为错误码
     */
    protected void reportADOrMaterialRequestResult(ADModel adModel, String result, int reason) {
        // cfrom 112 carries the result flag and the reason code. The base params (uuid, muuid,
        // token, puuid, reqId) are added after these keys.
        HashMap<String, String> param = new HashMap<>();
        param.put("cfrom", "112");
        param.put("result", result);
        param.put("reason", String.valueOf(reason));

        initRequestBaseParams(adModel, param);
        ReportUtils.sendReporter("https://adlog.example/ggjzmd", param);
    }

    /**
     * 上报sdk广告请求结果
     */
    protected void reportRequestResult(ADModel adModel, AdError adError) {
        // A null error reports nothing. Only codes 0, 13, 14, 15 and 16 are sent, with result "0"
        // and the code translated by VivoADErrorCode; all other codes are dropped.
        if (adError == null) {
            return;
        }

        switch (adError.getErrorCode()) {
            case 0:
            case 13:
            case 14:
            case 15:
            case 16:
                reportADOrMaterialRequestResult(adModel, "0", VivoADErrorCode.transferErrorCode(adError.getErrorCode()));
                break;
            default:
                break;
        }
    }

    protected void reportRequestResult(AdError adError) {
        reportRequestResult(mADModel, adError);
    }

    /**
     * 初始化一些基本参数
     */
    protected void initRequestBaseParams(HashMap<String, String> params) {
        // Uses the current ad, this instance's position id and mRequestID.
        initRequestBaseParams(mADModel, params);
    }

    protected void initRequestBaseParams(ADModel adModel, HashMap<String, String> params) {
        initRequestBaseParams (adModel, mPosId, mRequestID, params);
    }

    /**
     * 上报广告显示
     *
     * @param extension 扩展参数，一些业务方自定义的参数
     */
    public void reportADShow(HashMap<String, String> extension) {
        // Reports a show for the current ad.
        reportADShow(mADModel, extension);
    }

    public void reportADShow(ADModel adModel, HashMap<String, String> extension) {
        // A null ad sends nothing. The extension is copied in first, so cfrom 211, fileflag, the
        // base params and install_referrer overwrite extension keys of the same name.
        // install_referrer is sent only when the decoded value is non-empty.
        if (adModel != null) {
            HashMap<String, String> param = new HashMap<>();
            CollectionUtil.appendDatas(param, extension);
            param.put("cfrom", "211");
            param.put("fileflag", adModel.getFileTag() + "");
            initRequestBaseParams(adModel, param);

            String installReferrer = adModel.getDecodeInstallReferrer();
            if (!TextUtils.isEmpty(installReferrer)) {
                param.put("install_referrer", installReferrer);
            }

            ReportUtils.sendReporter("https://adlog.example/show", param);
        }
    }


    /**
     * 上报广告点击
     *
     * @param extension 扩展参数，一些业务方自定义的参数
     */
    public void reportADClick(HashMap<String, String> extension) {
        // Reports a click for the current ad.
        reportADClick(mADModel, extension);
    }

    public void reportADClick(ADModel adModel, HashMap<String, String> extension) {
        // Built like the show report but with cfrom 212 and clickarea 2 for a button click or 1
        // otherwise. url is added only when the ad has a link URL.
        if (adModel != null) {
            HashMap<String, String> param = new HashMap<>();
            CollectionUtil.appendDatas(param, extension);
            param.put("cfrom", "212");
            param.put("clickarea", String.valueOf(mIsBtnClick ? 2 : 1));
            if (!TextUtils.isEmpty(adModel.getLinkUrl())) {
                param.put("url", adModel.getLinkUrl());
            }
            initRequestBaseParams(adModel, param);

            String installReferrer = adModel.getDecodeInstallReferrer();
            if (!TextUtils.isEmpty(installReferrer)) {
                param.put("install_referrer", installReferrer);
            }

            ReportUtils.sendReporter("https://adlog.example/click", param);
        }
    }

    /**
     * deeplink上报
     */
    public void reoprtDeepLink(int clickarea, String url) {
        // Uses the current ad and this instance's request id.
        DeepLinkUtil.reoprtDeepLink(mADModel, clickarea, url, mRequestID);
    }

    public void reoprtDeepLink(ADModel adModel, int clickarea, String url, String reqId) {
        // The given reqId and this instance's mRequestID are both passed to DeepLinkUtil.
        DeepLinkUtil.reportDeepLink(reqId, adModel, clickarea, url, mRequestID);
    }

    /**
     * 向第三方上报一些事件
     *
     * @param type 上报类型，3时标记广告已点击
     */
    protected void reportAdThirdPartyEvent(int type) {
        // Does nothing without a current ad or report URLs. Otherwise it marks the event against
        // the ad's DB row id, marks the ad clicked for type 3, and queues the report URLs for that
        // type, chosen with flag 1 for top-view ads and 0 otherwise.
        if (mADModel == null || mADModel.getReportUrls() == null || mADModel.getReportUrls().size() == 0) {
            return;
        }
        VivoADSDKImp.getInstance().markEvent(type, mADModel.getADRowID());
        boolean isTopView = ADModel.isTopView(mADModel.getFileTag());
        if (type == 3) {
            ADModelUtil.setClicked(mADModel);
        }
        ArrayList<ReporterInfo> list = mADModel.getReporterRequestFromUrlType(type, isTopView ? 1:0);
        ReportUtils.sendReporterInQueue(list);

    }

    protected void reportAdThirdPartyEvent(int type, long renderTimeConsuming) {
        // Same steps as the overload above, but the render time is passed on when the reporter
        // requests are built.
        if (mADModel == null || mADModel.getReportUrls() == null || mADModel.getReportUrls().size() == 0) {
            return;
        }
        VivoADSDKImp.getInstance().markEvent(type, mADModel.getADRowID());
        boolean isTopView = ADModel.isTopView(mADModel.getFileTag());
        if (type == 3) {
            ADModelUtil.setClicked(mADModel);
        }
        ArrayList<ReporterInfo> list = mADModel.getReporterRequestFromUrlType(type, isTopView ? 1:0, renderTimeConsuming);
        ReportUtils.sendReporterInQueue(list);

    }
    /**
     * 向第三方上报一些事件
     * @param type 上报类型，3时标记广告已点击
     * @param info 上报时追加的媒体参数
     */
    protected void reportAdThirdPartyEvent(ADModel adModel, int type, String info) {
        // Works on the given ad rather than mADModel, and stamps info as the media parameter on
        // every reporter request before queuing.
        if (adModel == null || adModel.getReportUrls() == null || adModel.getReportUrls().size() == 0) {
            return;
        }
        VivoADSDKImp.getInstance().markEvent(type, adModel.getADRowID());
        boolean isTopView = ADModel.isTopView(adModel.getFileTag());
        if (type == 3) {
            ADModelUtil.setClicked(adModel);
        }
        ArrayList<ReporterInfo> list = adModel.getReporterRequestFromUrlType(type, isTopView ? 1:0);
        for (ReporterInfo reporterInfo: list) {
            reporterInfo.setMediaParam(info);
        }
        ReportUtils.sendReporterInQueue(list);

    }

    protected boolean isAutoDown() {
        return mIsAutoDown;
    }

    protected void setIsAutoDown(boolean isAutoDown) {
        this.mIsAutoDown = isAutoDown;
    }

    /**
     * 处理广告的点击逻辑
     */
    protected void dealDeeplink() {
        // Passes the current ad, a null guide argument, the click origin, the auto-download flag
        // and the back-URL info. The context may be null if it has been collected.
        DeepLinkUtil.dealDeeplink(mContextReference.get(), mADModel, null, mIsBtnClick, mRequestID,
                isAutoDown(), mBackUrlInfo);
    }

    /**
     * 打开应用商店
     */
    protected void toAppStore(ADModel ad) {
        // Forwards the weak context, which may be null, and the auto-download flag.
        CommonHelper.openAppStore(mContextReference.get(), ad, mIsAutoDown);
    }

    /**
     * 设置实时广告开始加载的时间
     */
    protected void setStartLoadTime(long loadTime) {
        // Expects a System.currentTimeMillis value, since getLoadTime subtracts it from the
        // current time.
        mRealTimeAdStartLoadTime = loadTime;
    }

    public static void initRequestBaseParams(ADModel adModel, String posId, String reqId,
                                             HashMap<String, String> params) {
        // A null map is ignored. puuid and reqId are always written, even without an ad. With an
        // ad, uuid and token are written, and muuid joins material UUIDs with commas in list order
        // (materials m1 and m2 give "m1,m2"); muuid is left out when the materials list is null or
        // empty.
        if (params == null) {
            return;
        }
        if (adModel != null) {
            params.put("uuid", adModel.getAdUUID());
            if (adModel.getMaterials() != null && adModel.getMaterials().size() > 0) {
                StringBuilder sb = null;
                for (ADMaterial material : adModel.getMaterials()) {
                    if (sb == null) {
                        sb = new StringBuilder();
                    } else {
                        sb.append(",");
                    }
                    sb.append(material.getMaterialUUID());
                }

                if (sb != null) {
                    params.put("muuid", sb.toString());
                } else {
                    params.put("muuid", "");
                }
            }

            params.put("token", adModel.getToken());
        }
        params.put("puuid", posId);
        params.put("reqId", reqId);
    }


    /**
     * 广告请求失败调用onNoAD上报给开发者
     */
    public void reportFail(final int errorCode) {
        // Returns when a failure was already reported or the ad has been shown. The flag is set
        // before posting, so repeated calls from the same thread are ignored. The listener is read
        // on the UI thread, and an exception from onNoAD is logged rather than thrown.
        if (mHasReportFail)
            return;
        if (mAdHasShown)
            return;

        mHasReportFail = true;
        VADLog.d(TAG, "reportFail: errorCode: " + errorCode);
        ThreadUtils.uiExecute(new Runnable() {
            @Override
            public void run() {
                final BaseADListener adListener = mADdListener;
                if (adListener != null) {
                    try {
                        adListener.onNoAD(new AdError(errorCode));
                    } catch (Exception e) {
                        VOpenLog.w(TAG, "warn: " + e.getMessage());
                    }
                }
            }
        });
    }

    public static void prepareADMaterials(boolean remote, List<ADModel> ads, ADModel removeAd, Map<String, String> reportParams, String posId, String reqId) {
        // A null removeAd becomes an empty list.
        List<ADModel> removeAdList = new ArrayList<>();
        if (removeAd != null) {
            removeAdList.add(removeAd);
        }
        prepareADMaterials(remote, ads, removeAdList, reportParams, posId, reqId);
    }

    public static void prepareADMaterials(boolean remote, List<ADModel> ads, List<ADModel> removeAdList, Map<String, String> reportParams, String posId, String reqId) {
        // With no JSON arrays, downloads still run but the final download report is skipped.
        prepareADMaterials(remote, ads, removeAdList, reportParams, posId, reqId, null, null, null);
    }

    /**
     * 下载物料
     * @param ads           下载的广告数据
     * @param removeAdList  移除的广告数据
     */
    public static void prepareADMaterials(final boolean remote, final List<ADModel> ads, final List<ADModel> removeAdList, final Map<String, String> reportParams,
                                          final String posId, final String reqId, final JSONArray materialsArr, final JSONArray reportArr, final JSONArray finalErrDataArr) {
        //异步下载物料
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                // Builds de-duplicated (URL, id) sets for preload, stable, interactive and
                // screen-button downloads, subtracts the materials of removed ads, starts the four
                // downloads, waits for them and then reports. All of this runs on the common
                // executor.
                String materialIdOfScreen = "";
                List<Pair<String, String>> preloadList = null;
                List<Pair<String, String>> stableList = null;
                List<Pair<String, String>> screenButtonList = null;
                List<Pair<String, String>> interactiveList = null;
                // The latch is handed to all four download groups. When there are no screen
                // buttons, that group counts down directly, so the wait does not depend on an
                // empty download.
                CountDownLatch finishThreads = new CountDownLatch(4);
                try {
                    final HashSet<Pair<String, String>> screenButtons = new HashSet<>();
                    final HashSet<Pair<String, String>> stables = new HashSet<>();
                    final HashSet<Pair<String, String>> preloads = new HashSet<>();
                    final HashSet<Pair<String, String>> interactives = new HashSet<>();
                    // For group ads, distributionType 3 or 4 goes through downloadSpareAd. Other
                    // ads add only their first material's picture to both preloads and stables.
                    // Stables are later subtracted from preloads, so in this path these pictures
                    // are downloaded only as stable materials.
                    if (ADModelUtil.isGroupAd(ads)) {
                        for (ADModel adModel:ads) {
                            int distributionType = adModel.getDistributionType();
                            if (distributionType == 3 || distributionType == 4) {
                                MaterialDownload.downloadSpareAd(adModel, materialsArr, reportArr, finalErrDataArr);
                            } else {
                                ArrayList<ADMaterial> materials = adModel.getMaterials();
                                if (materials != null && !materials.isEmpty()) {
                                    ADMaterial adMaterial = materials.get(0);
                                    String url = adMaterial.getPicUrl();
                                    String uuid = adMaterial.getMaterialUUID();
                                    if (!TextUtils.isEmpty(url)) {
                                        // 预加载集合
                                        preloads.add(new Pair<String, String>(url, uuid));
                                        // 稳定集合
                                        stables.add(new Pair<String, String>(url, uuid));
                                    }
                                }
                            }
                            ScreenButton screenButton = adModel.getScreenButton();
                            // Screen buttons with a local URL are skipped; the HashSet merges
                            // identical (URL, id) pairs across ads.
                            if (null != screenButton && !ScreenButtonUtil.isLocalScreenButtonUrl(screenButton.getUrl())) {
                                screenButtons.add(new Pair<>(screenButton.getUrl(), screenButton.getId()));
                            }
                        }
                        // A pair equal to a removed ad's first material is dropped from both sets,
                        // even when a kept ad uses the same pair.
                        if (removeAdList != null && removeAdList.size() > 0) {
                            for (ADModel adModel : removeAdList) {
                                ArrayList<ADMaterial> adMaterials = adModel.getMaterials();
                                if (adMaterials != null && !adMaterials.isEmpty()) {
                                    ADMaterial admaterial = adMaterials.get(0);
                                    String oldGif = admaterial.getPicUrl();
                                    String oldUUID = admaterial.getMaterialUUID();
                                    if (!TextUtils.isEmpty(oldGif)) {
                                        preloads.remove(new Pair<>(oldGif, oldUUID));
                                        stables.remove(new Pair<>(oldGif, oldUUID));
                                    }
                                }
                            }
                    }
                    } else {
                        for (ADModel adModel : ads) {
                    // FileTag 47 ads download only their zip packages. Other ads queue each
                    // picture as stable and each preload URL as preload. Ads with an empty
                    // materials list are skipped here, including distributionType 3 or 4, which
                    // then never reach downloadSpareAd.
                    boolean interactive = (adModel.getFileTag() == 47);

                    List<ADMaterial> materials = adModel.getMaterials();
                    if (materials != null && materials.size() > 0) {
                        int distributionType = adModel.getDistributionType();
                        if (distributionType == 3 || distributionType == 4) {
                            MaterialDownload.downloadSpareAd(adModel, materialsArr, reportArr, finalErrDataArr);
                        } else {
                            for (ADMaterial adMaterial : adModel.getMaterials()) {
                                if (interactive) {
                                    // 可交互物料只下载交互物料包
                                    if (!TextUtils.isEmpty(adMaterial.getZipUrl())) {
                                        interactives.add(new Pair<String, String>(adMaterial.getZipUrl(), adMaterial.getMaterialUUID()));
                                    }
                                } else {
                                    // 非交互物料，加入图片下载集合
                                    if (!TextUtils.isEmpty(adMaterial.getPicUrl())) {
                                        stables.add(new Pair<String, String>(adMaterial.getPicUrl(), adMaterial.getMaterialUUID()));
                                    }

                                    List<String> gifs = adMaterial.getPreloadUrls();
                                    if (gifs != null && !gifs.isEmpty()) {
                                        // 预加载集合
                                        for (String url : gifs) {
                                            preloads.add(new Pair<String, String>(url, adMaterial.getMaterialUUID()));
                                        }
                                    }
                                }
                            }
                        }
                    }

                    ScreenButton screenButton = adModel.getScreenButton();
                    if (null != screenButton && !ScreenButtonUtil.isLocalScreenButtonUrl(screenButton.getUrl())) {
                        screenButtons.add(new Pair<>(screenButton.getUrl(), screenButton.getId()));
                    }
                }
                // Removal follows the same split: fileTag 47 removes zip pairs, and other ads
                // remove picture pairs from both stables and preloads. A removed ad's extra
                // preload URLs stay unless they match its picture URL.
                if (removeAdList != null && removeAdList.size() > 0) {
                    for (ADModel adModel : removeAdList) {
                        boolean oldIsGif = adModel.getFileTag() == 47;
                        List<ADMaterial> oldMaterials = adModel.getMaterials();
                        if (oldMaterials != null && oldMaterials.size() > 0) {
                            for (ADMaterial oldMaterial : oldMaterials) {
                                if (oldIsGif) {
                                    if (!TextUtils.isEmpty(oldMaterial.getZipUrl())) {
                                        interactives.remove(new Pair<String, String>(oldMaterial.getZipUrl(), oldMaterial.getMaterialUUID()));
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(oldMaterial.getPicUrl())) {
                                        stables.remove(new Pair<String, String>(oldMaterial.getPicUrl(), oldMaterial.getMaterialUUID()));
                                        preloads.remove(new Pair<String, String>(oldMaterial.getPicUrl(), oldMaterial.getMaterialUUID()));
                                    }
                                }
                            }
                        }
                    }
                }
                    }
                // 从预加载集合中删除已在稳定集合中的项
                for (Pair<String, String> materialPair : stables) {
                    preloads.remove(materialPair);
                }

                preloadList = new ArrayList<Pair<String, String>>(preloads);
                stableList = new ArrayList<Pair<String, String>>(stables);
                screenButtonList  = new ArrayList<>(screenButtons);
                interactiveList = new ArrayList<Pair<String, String>>(interactives);

                // The same remote flag and report arrays are passed to every download group, so
                // all results collect in one set of arrays.
                MaterialDownload.downloadUrls(remote, preloadList, true, false, materialsArr, reportArr, finalErrDataArr, finishThreads);

                MaterialDownload.downloadUrls(remote, stableList, false, false, materialsArr, reportArr, finalErrDataArr, finishThreads);



                MaterialDownload.downloadInteractiveUrls(remote, interactiveList, true, false, false,
                        materialsArr, reportArr, finalErrDataArr, finishThreads);

                if (!screenButtonList.isEmpty()) {
                    MaterialDownload.downloadScreenButtonMaterial(remote, screenButtonList, reportParams, materialsArr, reportArr, finalErrDataArr, finishThreads);
                } else {
                    finishThreads.countDown();
                }

                } catch (Exception ex) {
                    // An exception while building the sets is only logged; the wait below still
                    // runs, and it lasts the full 5 seconds if the latch never reaches zero.
                    VOpenLog.w(TAG, "" + ex.getMessage());
                }
                try {
                    // Waits at most 5 seconds; a timeout or interrupt is ignored and reporting
                    // goes ahead with whatever the arrays hold.
                    finishThreads.await(5L, TimeUnit.SECONDS);
                } catch (Exception e) {
                }

                // The reported screen material id comes from the first ad in the list.
                ADModel adModel = ads.get(0);
                if (adModel != null) {
                    materialIdOfScreen = adModel.getMaterialIdOfScreen();
                }

                // Reports only when all three arrays were supplied. The error flag is 1 when
                // finalErrDataArr holds entries, and then a separate material-delete report is
                // sent as well.
                if (materialsArr != null && reportArr != null && finalErrDataArr != null) {
                    MaterialDownload.reportSplashMaterailDownload(posId, reqId, 1, materialsArr.toString(), reportArr.toString(), "0", finalErrDataArr.length() > 0 ? 1 : 0, materialIdOfScreen);
                    if (finalErrDataArr != null && finalErrDataArr.length() > 0) {
                        MaterialDownload.reportSplashMaterialDelete(posId, reqId, 1, "0", finalErrDataArr.toString(), materialIdOfScreen);
                    }
                }
            }
        });
    }
}
