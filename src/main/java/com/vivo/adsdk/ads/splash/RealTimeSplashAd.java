/*
 * Loads one real-time splash ad. loadAd validates the position and the screen orientation, then a
 * background PickAdTask starts a network request and, in parallel, a pull of a usable cached ad,
 * and waits a bounded time for the network pick. A brand ad is picked by checking it and
 * downloading its materials; a performance ad is picked by decoding its bitmaps, and the
 * response's other ads are then queued for material preloading or caching. When the network pick
 * fails or times out on a non-preload load, a spare ad and then a cached ad are tried before
 * failure is reported. Results land in the inherited adModel and bitmap fields, and every step
 * records reporting keys in the shared extraParams map.
 */
package com.vivo.adsdk.ads.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.vivo.adsdk.ads.BaseAD;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.common.absInterfaces.IStartActivityListener;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.marterial.MaterialBitmapLoader;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ScreenButton;
import com.vivo.adsdk.common.net.RequestTaskUtils;
import com.vivo.adsdk.common.net.request.AdInfoRequest;
import com.vivo.adsdk.common.net.request.ReportRequest;
import com.vivo.adsdk.common.parser.AdParser;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.AdDataManager;
import com.vivo.adsdk.common.util.AdPickUtil;
import com.vivo.adsdk.common.util.BitmapUtil;
import com.vivo.adsdk.common.util.Fastblur;
import com.vivo.adsdk.common.util.JsonUtil;
import com.vivo.adsdk.common.util.ScreenButtonUtil;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.adsdk.vivohttp.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most state written here (adModel, settings, extraParams, iconBitmap, imageBitmap, adIcon,
 * showFullScreen, blurBackground, adView) is inherited, and worker threads write it while the UI
 * and reporting paths read it.
 */
public class RealTimeSplashAd extends BaseSplashAD{
    //广告请求超时时间->默认3秒
    int maxLoadTime = 3000;
    /**
     * Copied from the position config. pickRealTimeAd runs one set of checks for 0 and a shorter
     * set for 1.
     */
    int showType = 0;
    /**
     * Attached to the picked model only at the moment its materials or bitmaps are ready, so a
     * listener set after that does not reach an ad that is already picked.
     */
    private IStartActivityListener startActivityListener;

    /**
     * With isPreload true, early rejections return silently and nothing is reported. Otherwise
     * every rejection records a reason and calls reportLoadResult(0).
     */
    public void loadAd(boolean isPreload) {
        // A missing settings object or an empty position ID leaves nothing to request, so the load
        // stops here with reason 3.
        if (settings == null || TextUtils.isEmpty(settings.getPositionID())) {
            if (!isPreload) {
                if (extraParams != null) {
                    extraParams.put("reason", String.valueOf(3));
                }
                reportLoadResult(0);
            }
            return;
        }
        //针对横竖屏展示的位置做拦截
        Context context = contextRef.get();
        // Compares the Configuration orientation constant with the orientation the caller
        // configured. If the context has already been collected, this check is skipped and loading
        // continues.
        if (context != null && context.getResources().getConfiguration().orientation != settings.getSplashOrientation()) {
            VADLog.e("NewRealTimeSplashAD","splash ad,the screen orientation is  no difference");

            if (!isPreload) {
                if (extraParams != null) {
                    extraParams.put("reason", String.valueOf(5));
                }
                reportLoadResult(0);
            }

            return;
        }

        // Only a non-preload load applies the config here. A preload applies it inside
        // NetworkAdCallable after the request is submitted. maxLoadTime and the margins are looked
        // up by the settings' position ID, while showType is looked up by the positionId passed to
        // the constructor.
        if (!isPreload) {
            applyPositionConfig(
                    VivoADSdkConfig.getInstance().getPositionConfigFromID(settings.getPositionID()));

            //针对当前广告位置的配置做适配
            PositionConfig positionConfig = VivoADSdkConfig.getInstance().getPositionConfigFromID(positionId);
            if (positionConfig != null) {
                showType = positionConfig.getShowType();
            }
        }

        // Preload and normal loads both go through the same task; the flag only changes timeouts
        // and whether failures are reported.
        startPick(isPreload);
    }

    /**
     * Written on worker threads and read by run()'s timeout handlers to choose code_reason. It is
     * volatile so that the waiting thread sees the stage reached by the worker.
     */
    volatile int loadState = 0;      // 0表示未请求广告，1表示请求了广告未请求物料，2表示请求了广告和物料

    /**
     * Set by the first run(). A later run() sees it non-null and waits on the existing pick
     * instead of sending a second request.
     */
    volatile Future<Integer> pickFuture = null;
    /**
     * Created at most once per instance, by the first brand ad that passes pickRealTimeAd's
     * checks. It stays null when no such ad appears, and pickFallbackAd then skips the spare step.
     */
    volatile Future<ADModel> spareAdFuture = null;
    /**
     * Started by run() alongside the network pick, so a cached ad may already be ready by the time
     * a fallback is needed.
     */
    volatile Future<ADModel[]> cacheAdFuture = null;

    /**
     * Hands the work to the ad-info executor so that loadAd returns without waiting for the
     * network or the disk.
     */
    private void startPick(boolean isPreload) {
        ThreadUtils.adInfoExecute(new PickAdTask(isPreload));
    }

    /**
     * A run either starts a new pick (the network and cache callables) or, when pickFuture already
     * exists, only waits on it and acts on its outcome.
     */
    class PickAdTask implements Runnable {
        final boolean preload;

        PickAdTask(boolean preload) {
            this.preload = preload;
        }

        /**
         * Returns -1 when an ad is ready to show. Other values are failure codes (11, 2, 13, or
         * whatever the pick methods return), and the result can also be null, which run() treats
         * as a failure.
         */
        class NetworkAdCallable implements Callable<Integer> {

            @Override
            public Integer call() {
                // These arrays are shared by every pickRealTimeAd call for this response and then
                // passed on to prepareMaterials, so the material steps write into one set of
                // arrays.
                JSONArray arrayOne = new JSONArray();
                JSONArray arrayTwo = new JSONArray();
                JSONArray arrayThree = new JSONArray();

                Context context = VAdContext.getGAppContext();
                // When there is no application context or ads are disabled, the callable returns
                // 11 before any request is sent, and loadState stays 0.
                if (context == null || showAdInterface.shouldDisableAd(context)) {
                    Integer result = 11;
                    if (extraParams != null) {
                        extraParams.put("reason", String.valueOf(2));
                    }
                    return result;
                }

                long reqStartTime = System.currentTimeMillis();
                VADLog.d("NewRealTimeSplashAD", "begin load ad");

                // run() shortens its own wait by the time elapsed since this stamp whenever the
                // stamp is non-zero when it reads it.
                loadStartTime = reqStartTime;
                setStartTime(reqStartTime);

                if (extraParams != null) {
                    extraParams.put("ad_start_time", String.valueOf(System.currentTimeMillis()));
                }
                // 向广告供应区请求广告数据
                RequestCallback<List<ADModel>> requestCallback = new AdRequestCallback(reqStartTime, settings.getPositionID(), getRequestId());
                AdParser parser = new AdParser(2, 1);
                parser.setReqId(getRequestId());
                // This local pickFuture shadows the field. It is the HTTP request's future, not
                // the pick's Integer future.
                Future<List<ADModel>> pickFuture = AdInfoRequest.from().setBaseParser(parser)
                        .setAdType(2).setPositionId(settings.getPositionID())
                        .setNeedAppStoreVersionCode(settings.isNeedAppStoreVersionCode())
                        .setSupportTopView(settings.isSupportTopView())
                        .setUserSence(settings.getTopViewUserSence())
                        .setReqId(getRequestId())
                        .requestGet().setUrl(RequestTaskUtils.getRequestUrl(2)).setRequestCallback(requestCallback).submit();

                // From here on, a timeout in run() is attributed to the ad request rather than to
                // setup.
                loadState = 1;

                // A preload configures the position only after the request is already in flight,
                // and its wait below uses a fixed 1500 ms, so maxLoadTime set here affects only
                // the later material budgets.
                if (preload) {
                    applyPositionConfig(
                            VivoADSdkConfig.getInstance().getPositionConfigFromID(settings.getPositionID()));

                    //针对当前广告位置的配置做适配
                    PositionConfig positionConfig = VivoADSdkConfig.getInstance().getPositionConfigFromID(positionId);
                    if (positionConfig != null) {
                        showType = positionConfig.getShowType();
                    }
                }

                try {
                    // For example, the default config waits 3000 ms for the server, while a
                    // preload waits 1500 ms. The same value is passed down as the material budget.
                    long timeout = maxLoadTime;
                    if (preload) {
                        timeout = 1500L;
                    }
                    List<ADModel> adModels = pickFuture.get(timeout, TimeUnit.MILLISECONDS);

                    if (extraParams != null) {
                        extraParams.put("ad_end_time", String.valueOf(System.currentTimeMillis()));
                    }

                    // A null or empty response returns 2 with reason 6, and prepareMaterials is
                    // not reached.
                    if (adModels == null || adModels.size() == 0) {
                        VOpenLog.d("NewRealTimeSplashAD", "return ad list is empty");
                        Integer result = 2;
                        if (extraParams != null) {
                            extraParams.put("reason", String.valueOf(6));
                        }
                        return result;
                    }

                    VADLog.e("NewRealTimeSplashAD", "get ad list:" + adModels.toString());

                    VADLog.i("NewRealTimeSplashAD", "get ReadTimeSplashAd the ads size is " + adModels.size());

                    if (extraParams != null) {
                        extraParams.put("material_start_time", String.valueOf(System.currentTimeMillis()));
                    }

                    // Cleared so that a pendingAd left from an earlier response can neither be
                    // shown nor handed to prepareMaterials for this one.
                    pendingAd = null;
                    Integer result = null;
                    // Ads are tried in server order. The first performance ad ends the loop
                    // whatever its result, and brand ads are tried until one returns -1. For
                    // models [brand A, performance B] where A returns 2, B then decides the
                    // result. ad_bid_type keeps the value set for the last model tried.
                    for (ADModel model : adModels) {
                        if (isPerformanceAdType(model)) {
                            // Cleared on the first performance ad, so pickFallbackAd will later
                            // prefer a cached performance ad over an ordinary cached one.
                            noPerformanceAd = false;
                            if (extraParams != null) {
                                extraParams.put("ad_bid_type", String.valueOf(2));
                            }
                            result = loadPerformanceAd(reqStartTime, timeout, adModels, model);
                            VADLog.w("NewRealTimeSplashAD", "performance result = " + result);
                            break;
                        }

                        if (extraParams != null) {
                            extraParams.put("ad_bid_type", String.valueOf(1));
                        }

                        result = pickRealTimeAd(arrayOne, arrayTwo, arrayThree, null, reqStartTime, timeout, model);
                        VADLog.w("NewRealTimeSplashAD", "brand result = " + result);
                        if (result == -1)
                            break;
                    }

                    // Runs after the loop whatever the result, so the brand ads in the response
                    // still get their materials prepared when no ad was picked.
                    prepareMaterials(adModels, arrayOne, arrayTwo, arrayThree);
                    return result;


                } catch (TimeoutException e) {
                    // Each failure waiting for the server returns 13 with reason 11. Only
                    // code_reason differs: 4 for a timeout, 5 for an execution error, 6 for
                    // anything else.
                    if (extraParams != null) {
                        extraParams.put("code_reason", String.valueOf(4));
                        extraParams.put("reason", String.valueOf(11));
                    }
                    VADLog.d("NewRealTimeSplashAD", "get AdQueryTimeout", e);
                    return 13;
                } catch (ExecutionException e) {
                    if (extraParams != null) {
                        extraParams.put("code_reason", String.valueOf(5));
                        extraParams.put("reason", String.valueOf(11));
                    }
                    VADLog.d("NewRealTimeSplashAD", "get AdQueryTimeout", e);
                    return 13;
                } catch (Exception e) {
                    if (extraParams != null) {
                        extraParams.put("code_reason", String.valueOf(6));
                        extraParams.put("reason", String.valueOf(11));
                    }
                    VADLog.d("NewRealTimeSplashAD", "get AdQueryTimeout", e);
                    return 13;
                }
            }
        }

        /**
         * Fills a two-slot array: slot 0 holds the first ordinary cached ad whose materials are
         * already present, and slot 1 holds the first saved performance ad whose three bitmaps
         * decoded. Either slot may stay null.
         */
        class CacheAdCallable implements Callable<ADModel[]> {

            @Override
            public ADModel[] call() {
                ADModel[] results = new ADModel[2];
                ADModel cacheAdModel = null;
                // Called with false, this returns the list treated here as ordinary cached ads.
                // The true call below returns the saved performance ads, the same list
                // loadPerformanceAd fills.
                List<ADModel> hitAdInfos = AdDataManager.getInstance().updateAndGetCacheSplashAd(true, extraParams, false);
                if (!hitAdInfos.isEmpty()) {
                    for (ADModel model : hitAdInfos) {
                        boolean needDownload = MaterialDownload.isMaterialNeedDownload(model.getMaterials(), false);
                        // A cached ad that would still need a download is deleted rather than
                        // skipped, so it is not offered again, and pick_cache_reason 1 is
                        // recorded. The loop stops at the first usable ad.
                        if (!needDownload) {
                            cacheAdModel = model;
                            results[0] = model;
                            break;
                        } else {
                            AdDataManager.getInstance().deleteCacheSplashAdById(model.getADRowID());
                            if (extraParams != null) {
                                extraParams.put("pick_cache_reason", String.valueOf(1));
                            }
                        }
                    }
                }

                // pick_cache_reason 0 is recorded only when the cache returned nothing and no
                // earlier step has set a reason.
                if (extraParams != null && cacheAdModel == null && !extraParams.containsKey("pick_cache_reason") && hitAdInfos.isEmpty()) {
                    extraParams.put("pick_cache_reason", String.valueOf(0));
                }

                List<ADModel> savedSpecialAds = AdDataManager.getInstance()
                        .updateAndGetCacheSplashAd(true, extraParams, true);
                // Only the first saved performance ad is considered. It is removed from the cache
                // further down whether or not its bitmaps load, so each saved entry is used at
                // most once.
                if (savedSpecialAds.size() > 0) {
                    ADModel model = savedSpecialAds.get(0);
                    // Kept in bitmapList so that pickFallbackAd can reapply the bitmaps later. The
                    // expected order is icon, main image, ad icon, and fewer than three bitmaps
                    // leaves slot 1 empty.
                    bitmapList =  MaterialBitmapLoader.getMaterialBitmaps(model);
                    List<Bitmap> bitmaps = bitmapList;
                    if (bitmaps != null && bitmaps.size() >= 3) {
                        iconBitmap = bitmaps.get(0);
                        imageBitmap = bitmaps.get(1);
                        adIcon = bitmaps.get(2);
                        // The inherited adModel and bitmap fields are written here directly, not
                        // only through the results array.
                        adModel = model;
                        results[1] = model;
                        VOpenLog.d("NewRealTimeSplashAD", "localAdFuture, performanceAd mADModel = cacheAdModel!");
                        String resolution = "";
                        if (adModel.getMaterials().size() > 0) {
                            ADMaterial adMaterial = (ADMaterial) adModel.getMaterials().get(0);
                            if (adMaterial != null) {
                                resolution = adMaterial.getMaterialDimensions();
                            }
                        }

                        //针对720*1280的全屏图片广告开启全屏展示。
                        boolean isFullScreen = adModel.getFileTag() == 1
                                && resolution.equals("720*1280");

                        isFullScreen = isFullScreen || adModel.getFileTag() == 10;
                        showFullScreen = isFullScreen;
                    }

                    // Appends {uuid, reason 1} to the JSON array string under
                    // perf_ad_cache_delete, keeping earlier entries. A stored value that does not
                    // parse is replaced by a new array.
                    if (extraParams != null) {
                        JSONArray jsonArray;
                        String cacheDeleteStr = extraParams.get("perf_ad_cache_delete");
                        if (!TextUtils.isEmpty(cacheDeleteStr)) {
                            try {
                                jsonArray = new JSONArray(cacheDeleteStr);
                            }catch (Exception e){
                                jsonArray = new JSONArray();
                            }

                        } else {
                            jsonArray = new JSONArray();
                        }

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("uuid", model.getAdUUID());
                            jsonObject.put("reason", 1);
                        } catch (Exception ignore) {
                        }
                        jsonArray.put(jsonObject);
                        extraParams.put("perf_ad_cache_delete", jsonArray.toString());
                    }
                    // The entry is deleted only after its bitmaps have been read, so the decode
                    // above still has the cached data to work from.
                    AdDataManager.getInstance().deleteCacheSplashAdById(model.getADRowID());
                    MaterialBitmapLoader.getInstance().preloadImages(model);
                }

                return results;
            }
        }

        @Override
        public void run() {
            // A second run, such as one after a preload, waits the full maxLoadTime on the earlier
            // pick. It does not shorten the wait by time already spent.
            if (pickFuture != null) {
                try {
                    int timeout = maxLoadTime;
                    Integer result = pickFuture.get(timeout, TimeUnit.MILLISECONDS);

                    // A null pick result counts as a failure. A non-preload load tries a fallback,
                    // and without one reports 15 with code_reason 3 and reason 11.
                    if (result == null) {
                        if (!preload) {
                            if (!pickFallbackAd(spareAdFuture, cacheAdFuture)) {
                                if (extraParams != null) {
                                    extraParams.put("code_reason", String.valueOf(3));
                                    extraParams.put("reason", String.valueOf(11));
                                }
                                reportLoadResult(15);
                            } else {
                                prepareAd(preload);
                            }
                        }
                        return;
                    }

                    // -1 means an ad and its materials are ready, so pick_type 1 is recorded and
                    // the ad is prepared even during a preload.
                    if (result.equals(-1)) {
                        if (extraParams != null) {
                            extraParams.put("pick_type", String.valueOf(1));
                        }
                        prepareAd(preload);
                    } else if (!preload) {
                        // When no fallback exists, this branch both posts reportFailure to the UI
                        // thread and calls reportLoadResult with the pick's own code.
                        if (!pickFallbackAd(spareAdFuture, cacheAdFuture)) {
                            ThreadUtils.uiExecute(new ResultUiRunnable(result));
                            reportLoadResult(result);
                        } else {
                            prepareAd(preload);
                        }
                    }
                } catch (TimeoutException e) {
                    // The code_reason follows loadState: 1 (waiting for the ad response) gives 4
                    // with reason 11, 2 (waiting for materials) gives 7 with reason 13, and
                    // anything else gives 1 with reason 11.
                    if (!preload) {
                        if (!pickFallbackAd(spareAdFuture, cacheAdFuture)) {
                            if (extraParams != null) {
                                if (loadState == 1) {
                                    extraParams.put("code_reason", String.valueOf(4));
                                    extraParams.put("reason", String.valueOf(11));
                                } else if (loadState == 2) {
                                    extraParams.put("code_reason", String.valueOf(7));
                                    extraParams.put("reason", String.valueOf(13));
                                } else {
                                    extraParams.put("code_reason", String.valueOf(1));
                                    extraParams.put("reason", String.valueOf(11));
                                }
                            }
                            reportLoadResult(15);
                        } else {
                            prepareAd(preload);
                        }
                    }
                } catch (ExecutionException e) {
                    if (!preload) {
                        if (!pickFallbackAd(spareAdFuture, cacheAdFuture)) {
                            if (extraParams != null) {
                                extraParams.put("code_reason", String.valueOf(2));
                                extraParams.put("reason", String.valueOf(11));
                            }
                            reportLoadResult(15);
                        } else {
                            prepareAd(preload);
                        }
                    }
                } catch (Exception e) {
                    if (!preload) {
                        if (!pickFallbackAd(spareAdFuture, cacheAdFuture)) {
                            if (extraParams != null) {
                                extraParams.put("code_reason", String.valueOf(3));
                                extraParams.put("reason", String.valueOf(11));
                            }
                            reportLoadResult(15);
                        } else {
                            prepareAd(preload);
                        }
                    }
                }
                return;
            }

            // The cache callable is submitted first so that it runs alongside the network pick and
            // can serve as a fallback.
            cacheAdFuture = ThreadUtils.submitOnExecutor(new CacheAdCallable());
            Future<Integer> future = ThreadUtils.submitOnExecutor(new NetworkAdCallable());

            // Publishing the future lets a later run() reuse this pick instead of starting
            // another.
            pickFuture = future;

            try {
                int timeout = maxLoadTime;
                // The wait is shortened by the time since the network callable stamped
                // loadStartTime. For example, maxLoadTime 3000 with the stamp 200 ms old gives
                // 2800 ms, and a zero stamp gives the full 3000.
                Integer result = future.get(loadStartTime == 0 ? timeout : timeout - (System.currentTimeMillis() - loadStartTime), TimeUnit.MILLISECONDS);

                // Here a null result without a fallback only posts FailUiRunnable.
                // reportLoadResult is not called on this path.
                if (result == null) {
                    if (!preload) {
                        if (!pickFallbackAd(spareAdFuture, cacheAdFuture)) {
                            ThreadUtils.uiExecute(new FailUiRunnable());
                        } else {
                            prepareAd(preload);
                        }
                    }
                    return;
                }

                if (result.equals(-1)) {
                    if (extraParams != null) {
                        extraParams.put("pick_type", String.valueOf(1));
                    }
                    prepareAd(preload);
                } else if (!preload) {
                    // On this first-run path a failed pick without a fallback calls only
                    // reportLoadResult; it does not post ResultUiRunnable as the reuse path does.
                    if (!pickFallbackAd(spareAdFuture, cacheAdFuture)) {
                        reportLoadResult(result);
                    } else {
                        prepareAd(preload);
                    }
                }
            } catch (TimeoutException e) {
                VOpenLog.w("NewRealTimeSplashAD", "TimeoutException, preload = " + preload);
                // A preload that times out stays silent. The network callable keeps running, and a
                // later run() can pick up its result through pickFuture.
                if (!preload) {
                    if (!pickFallbackAd(spareAdFuture, cacheAdFuture)) {
                        if (extraParams != null) {
                            if (loadState == 1) {
                                extraParams.put("code_reason", String.valueOf(4));
                                extraParams.put("reason", String.valueOf(11));
                            } else if (loadState == 2) {
                                extraParams.put("code_reason", String.valueOf(7));
                                extraParams.put("reason", String.valueOf(13));
                            } else {
                                extraParams.put("code_reason", String.valueOf(1));
                                extraParams.put("reason", String.valueOf(11));
                            }
                        }
                        reportLoadResult(15);
                    } else {
                        prepareAd(preload);
                    }
                }
            } catch (ExecutionException e) {
                if (!preload) {
                    if (!pickFallbackAd(spareAdFuture, cacheAdFuture)) {
                        if (extraParams != null) {
                            extraParams.put("code_reason", String.valueOf(2));
                            extraParams.put("reason", String.valueOf(11));
                        }
                        reportLoadResult(15);
                    } else {
                        prepareAd(preload);
                    }
                }
            } catch (Exception e) {
                if (!preload) {
                    if (!pickFallbackAd(spareAdFuture, cacheAdFuture)) {
                        if (extraParams != null) {
                            extraParams.put("code_reason", String.valueOf(3));
                            extraParams.put("reason", String.valueOf(11));
                        }
                        reportLoadResult(15);
                    } else {
                        prepareAd(preload);
                    }
                }
            }
        }

        /**
         * Carries the pick's failure code to reportFailure on the UI thread.
         */
        class ResultUiRunnable implements Runnable {
            final Integer result;

            ResultUiRunnable(Integer result) {
                this.result = result;
            }

            @Override
            public void run() {
                reportFailure(result.intValue());
            }
        }

        /**
         * Reports the fixed failure code 15 on the UI thread.
         */
        class FailUiRunnable implements Runnable {

            @Override
            public void run() {
                reportFailure(15);
            }
        }
    }

    /**
     * The brand ad that passed pickRealTimeAd's checks. prepareMaterials also hands it over as the
     * pending ad.
     */
    volatile ADModel pendingAd;
    volatile long loadStartTime = 0;
    /**
     * Stays true until a response contains a performance ad. pickFallbackAd checks it to decide
     * which cached slot wins.
     */
    volatile boolean noPerformanceAd = true;

    /**
     * Returns -1 when the model's materials downloaded within budget, 2 when no model fits, 16 or
     * 15 on material failures, and otherwise the result passed in. The maxLoadTime parameter
     * shadows the field, so it holds the caller's timeout.
     */
    final Integer pickRealTimeAd(JSONArray arrayOne, JSONArray arrayTwo, JSONArray arrayThree, Integer result, long reqStartTime, long maxLoadTime, ADModel model) {
        try {
            int failReason = -1;
            // In mode 0 adModel is cleared and the checks run in order, each with its own reason:
            // ad type not 2 gives 7, out of validity gives 8, a top-view ad without top-view
            // support gives 10, and a non-zero distribution type gives 9.
            if (showType == 0) {
                adModel = null;
                if (model.getAdType() != 2) {
                    failReason = 7;
                } else if (!model.isWithinValidityPeriod()) {
                    failReason = 8;
                    VOpenLog.d("NewRealTimeSplashAD", "The ad is valid period");
                } else if (ADModel.isTopView(model.getFileTag()) && !settings.isSupportTopView()) {
                    failReason = 10;
                } else if (model.getDistributionType() != 0) {
                    failReason = 9;
                } else {
                    // The spare-ad lookup starts only once, for the first model that passes the
                    // checks, and excludes that model's UUID. A spare ad that is found carries
                    // this request ID and the main model's token.
                    if (spareAdFuture == null) {
                        spareAdFuture = ThreadUtils.submitOnExecutor(new Callable<ADModel>() {
                            @Override
                            public ADModel call() {
                                ADModel localADModel = AdPickUtil.pickSpareAd(AdDataManager.getInstance()
                                        .getSpareAd(System.currentTimeMillis(), extraParams), model.getAdUUID(), extraParams);
                                if (localADModel != null) {
                                    if (extraParams != null) {
                                        extraParams.remove("pick_spare_reason");
                                        extraParams.put("pick_spare_status", String.valueOf(0));
                                    }
                                    localADModel.setReqId(getRequestId());
                                    localADModel.setMainToken(model.getToken());
                                } else if (extraParams != null) {
                                    extraParams.put("pick_spare_status", String.valueOf(1));
                                }

                                return localADModel;
                            }
                        });
                    }

                    // Picture and interactive ads are accepted at once. A video ad is accepted
                    // only when its materials need no download, otherwise reason 18 is recorded.
                    if (model.isPicMDOfSplash() || model.isInteractiveMDOfSplash()) {
                        pendingAd = model;
                    }

                    if (model.isVideoMDOfSplash()) {
                        boolean needDownload = MaterialDownload.isMaterialNeedDownload(model.getMaterials(), false);
                        if (!needDownload) {
                            pendingAd = model;
                        } else {
                            failReason = 18;
                        }
                    }
                }

                // pendingAd is not cleared between models. If this model sets nothing, adModel
                // takes a pendingAd kept from an earlier model of the same response, and its
                // materials are requested again.
                if (pendingAd != null) {
                    adModel = pendingAd;
                }

            } else if (showType == 1) {
                // Mode 1 skips the type, validity and top-view checks. It only requires
                // distribution type 0 and a splash picture, video or interactive material.
                if (model.getDistributionType() != 0) {
                    failReason = 9;
                } else if (model.isPicMDOfSplash() || model.isVideoMDOfSplash() ||
                        model.isInteractiveMDOfSplash()) {
                    failReason = -1;
                    adModel = model;
                } else {
                    failReason = 7;
                }
            }

            if (adModel == null) {
                VOpenLog.d("NewRealTimeSplashAD", "not fit AdModel");
                result = 2;
                if (extraParams != null) {
                    extraParams.put("reason", String.valueOf(failReason));
                }
            } else {
                VADLog.d("NewRealTimeSplashAD", "The fit AdModel:" + adModel);
                // The material budget is what remains of the timeout minus pickSecondTime. For
                // example, 3000 ms with 1200 ms already elapsed and a margin of 10 leaves 1790 ms.
                long lastTimeOut = maxLoadTime - (System.currentTimeMillis() - reqStartTime) - pickSecondTime;
                Future<Integer> future = ThreadUtils.submitOnExecutor(new RequestTaskUtils.ADMaterialsRequest(true, adModel,
                        new MaterialListener(), extraParams, arrayOne, arrayTwo, arrayThree));
                // Set right after the material request is submitted, so an outer timeout from here
                // on is attributed to materials.
                loadState = 2;
                Integer materialResult = future.get(lastTimeOut, TimeUnit.MILLISECONDS);
                // Material result 0 marks the ad ready and attaches the listener; 1 gives 16 with
                // code_reason 9 and reason 15. Any other value leaves result as passed in.
                if (materialResult == 0) {
                    if (extraParams != null) {
                        extraParams.put("material_end_time", String.valueOf(System.currentTimeMillis()));
                    }

                    adModel.setIStartActivityListener(startActivityListener);
                    result = -1;
                } else if (materialResult == 1) {
                    if (extraParams != null) {
                        extraParams.put("code_reason", String.valueOf(9));
                        extraParams.put("reason", String.valueOf(15));
                    }
                    result = 16;
                }
            }
        } catch (TimeoutException e) {
            // A material timeout returns 16 but records only code_reason 7, leaving any earlier
            // reason in place.
            if (extraParams != null) {
                extraParams.put("code_reason", String.valueOf(7));
            }
            VOpenLog.e("NewRealTimeSplashAD", "splash ad download materials time out");
            result = 16;
        } catch (ExecutionException e) {
            if (extraParams != null) {
                extraParams.put("code_reason", String.valueOf(8));
                extraParams.put("reason", String.valueOf(13));
            }
            VOpenLog.e("NewRealTimeSplashAD", "splash ad download materials time out");
            result = 15;
        } catch (Exception e) {
            if (extraParams != null) {
                extraParams.put("code_reason", String.valueOf(9));
                extraParams.put("reason", String.valueOf(13));
            }
            VOpenLog.e("NewRealTimeSplashAD", "splash ad download materials time out");
            result = 15;
        }

        return result;
    }

    /**
     * Returns -1 when the model is a performance picture ad whose bitmaps decoded within budget, 2
     * for other material types, and 16 or 13 on failure. In every case it then queues the
     * response's performance ads for caching.
     */
    private int loadPerformanceAd(long reqStartTime, long maxLoadTime, final List<ADModel> realTimeAds, final ADModel model) {
        Integer result = -1;
        if (!model.isPicMDOfPerformance()) {
            VOpenLog.d("NewRealTimeSplashAD", "not fit AdModel");
            result = 2;
            if (extraParams != null) {
                extraParams.put("reason", String.valueOf(7));
            }
        }

        if (result.equals(-1)) {
            adModel = model;
            VOpenLog.i("NewRealTimeSplashAD", "loadPerformanceSplashAd, performanceAd mADModel = realtime admodel!");
            // This budget uses cacheLoadTime as its margin. For example, a 1500 ms preload timeout
            // with 300 ms elapsed and a margin of 10 leaves 1190 ms.
            long lastTimeOut = maxLoadTime - (System.currentTimeMillis() - reqStartTime) - cacheLoadTime;
            // Once the wait ends, the flag is set under the same lock the callable holds while it
            // writes, so a decode that finishes late can no longer replace the bitmaps or
            // full-screen state.
            final AtomicBoolean abandoned = new AtomicBoolean(false);
            Future<Boolean> future = ThreadUtils.submitOnExecutor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    List<Bitmap> bitmaps = MaterialBitmapLoader.getInstance().loadExposureBitmaps(model, extraParams);
                    synchronized (abandoned) {
                    if (!abandoned.get() && bitmaps != null && bitmaps.size() >= 3) {
                        iconBitmap = bitmaps.get(0);
                        VOpenLog.i("NewRealTimeSplashAD", "loadPerformanceSplashAd, set performanceAd mBackgroundImage!");
                        imageBitmap = bitmaps.get(1);
                        adIcon = bitmaps.get(2);

                        String resolution = "";
                        if (model != null && model.getMaterials().size() > 0) {
                            ADMaterial adMaterial = (ADMaterial) model.getMaterials().get(0);
                            if (adMaterial != null) {
                                resolution = adMaterial.getMaterialDimensions();
                            }
                        }

                        //针对720*1280的全屏图片广告开启全屏展示。
                        boolean isFullScreen = model.getFileTag() == 1
                                && resolution.equals("720*1280");

                        isFullScreen = isFullScreen || model.getFileTag() == 10;
                        showFullScreen = isFullScreen;

                        //标准模板全屏展示时生成模糊背景
                        if (ADModelUtil.isStandardTemplate(model, false) && showFullScreen) {
                            try {
                                blurBackground = Fastblur.fastBlurWorker(imageBitmap, 2.0F, 80);
                                blurBackground = BitmapUtil.drawBitmapBackground(Color.parseColor("#1F1F1F"),
                                        blurBackground, 128);
                            } catch (Exception ignore) {
                            }
                        }
                        return Boolean.TRUE;
                    }
                    return Boolean.FALSE;
                    }
                }
            });
            loadState = 2;

            try {
                // A false result covers both too few bitmaps and an abandoned load, and gives 16.
                if (future.get(lastTimeOut, TimeUnit.MILLISECONDS)) {
                    if (extraParams != null) {
                        extraParams.put("material_end_time", String.valueOf(System.currentTimeMillis()));
                    }
                    adModel.setIStartActivityListener(startActivityListener);
                    result = -1;
                } else {
                    result = 16;
                }
            } catch (TimeoutException e) {
                // Every exception while waiting for the bitmaps gives 13 with reason 13. Only
                // code_reason differs: 7, 8 or 9.
                if (extraParams != null) {
                    extraParams.put("code_reason", String.valueOf(7));
                    extraParams.put("reason", String.valueOf(13));
                }
                VADLog.d("NewRealTimeSplashAD", "get AdQueryTimeout", e);
                result = 13;
            } catch (ExecutionException e) {
                if (extraParams != null) {
                    extraParams.put("code_reason", String.valueOf(8));
                    extraParams.put("reason", String.valueOf(13));
                }
                VADLog.d("NewRealTimeSplashAD", "get AdQueryTimeout", e);
                result = 13;
            } catch (Exception e) {
                if (extraParams != null) {
                    extraParams.put("code_reason", String.valueOf(9));
                    extraParams.put("reason", String.valueOf(13));
                }
                VADLog.d("NewRealTimeSplashAD", "get AdQueryTimeout", e);
                result = 13;
            } finally {
                // cancel(false) does not interrupt a decode already running; the abandoned flag is
                // what keeps its output out.
                future.cancel(false);
                synchronized (abandoned) {
                    abandoned.set(true);
                }
                //下载非本地的屏幕按钮物料
                ADModel currentAd = adModel;
                // Uses whatever adModel holds at this point, even after a failed load. Only a
                // screen button with a non-local URL is added, and the download call receives the
                // list even when it is empty.
                if (currentAd != null) {
                    ScreenButton screenButton = currentAd.getScreenButton();
                    List screenButtons = new ArrayList<>();
                    if (screenButton != null && !ScreenButtonUtil.isLocalScreenButtonUrl(screenButton.getUrl())) {
                        screenButtons.add(new Pair<>(screenButton.getUrl(), screenButton.getId()));
                    }
                    MaterialDownload.downloadScreenButtonMaterial(true, screenButtons, extraParams, null, null,
                            null, null);
                }
            }
        }

        // Runs on a background executor after the pick, whatever its result, and caches at most
        // two performance ads. For example, with one cached entry X and three good ads: the first
        // is saved; the second evicts X and is saved; at the third the cache count reaches 2 and
        // the list is empty, so the task returns.
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                List<ADModel> performanceAds = new ArrayList<>();
                for (ADModel ad : realTimeAds) {
                    if (isPerformanceAdType(ad)) {
                        performanceAds.add(ad);
                    }
                }
                VADLog.d("NewRealTimeSplashAD", "performanceAds size = " + performanceAds.size());
                if (performanceAds.size() == 0) {
                    return;
                }

                List<ADModel> cachedAds = AdDataManager.getInstance().updateAndGetCacheSplashAd(true, extraParams, true);
                int savedCount = 0;
                for (ADModel ad : performanceAds) {
                    if (savedCount > 2) {
                        break;
                    }

                    //缓存数量达到上限时删除第一条缓存广告
                    if (cachedAds.size() + savedCount >= 2) {
                        if (cachedAds.size() <= 0) {
                            return;
                        }
                        ADModel firstCachedAd = cachedAds.get(0);
                        if (extraParams != null) {
                            JSONArray jsonArray;
                            String cacheDeleteStr = extraParams.get("perf_ad_cache_delete");
                            if (!TextUtils.isEmpty(cacheDeleteStr)) {
                                try {
                                    jsonArray = new JSONArray(cacheDeleteStr);
                                } catch (Exception e) {
                                    jsonArray = new JSONArray();
                                }
                            } else {
                                jsonArray = new JSONArray();
                            }

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("uuid", firstCachedAd.getAdUUID());
                                jsonObject.put("reason", 3);
                            } catch (Exception ignore) {
                            }
                            jsonArray.put(jsonObject);
                            extraParams.put("perf_ad_cache_delete", jsonArray.toString());
                        }
                        AdDataManager.getInstance().deleteCacheSplashAdById(firstCachedAd.getADRowID());
                        MaterialBitmapLoader.getInstance().preloadImages(firstCachedAd);
                        cachedAds.remove(firstCachedAd);
                    }

                    //删除与当前广告相同的缓存广告
                    ADModel sameCachedAd = null;
                    // An older cached copy of the same UUID is deleted first, so the fresh copy
                    // replaces it instead of creating a duplicate.
                    for (int index = 0; index < cachedAds.size(); index++) {
                        if (TextUtils.equals(cachedAds.get(index).getAdUUID(), ad.getAdUUID())) {
                            sameCachedAd = cachedAds.get(index);
                            break;
                        }
                    }

                    if (sameCachedAd != null) {
                        if (extraParams != null) {
                            JSONArray jsonArray;
                            String cacheDeleteStr = extraParams.get("perf_ad_cache_delete");
                            if (!TextUtils.isEmpty(cacheDeleteStr)) {
                                try {
                                    jsonArray = new JSONArray(cacheDeleteStr);
                                } catch (Exception e) {
                                    jsonArray = new JSONArray();
                                }
                            } else {
                                jsonArray = new JSONArray();
                            }

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("uuid", sameCachedAd.getAdUUID());
                                jsonObject.put("reason", 3);
                            } catch (Exception ignore) {
                            }
                            jsonArray.put(jsonObject);
                            extraParams.put("perf_ad_cache_delete", jsonArray.toString());
                        }
                        AdDataManager.getInstance().deleteCacheSplashAdById(sameCachedAd.getADRowID());
                        MaterialBitmapLoader.getInstance().preloadImages(sameCachedAd);
                        cachedAds.remove(sameCachedAd);
                    }

                    JSONArray saveArray;
                    if (extraParams != null) {
                        String cacheSaveStr = extraParams.get("perf_ad_cache_save");
                        if (!TextUtils.isEmpty(cacheSaveStr)) {
                            try {
                                saveArray = new JSONArray(cacheSaveStr);
                            } catch (Exception e) {
                                saveArray = new JSONArray();
                            }
                        } else {
                            saveArray = new JSONArray();
                        }
                    } else {
                        saveArray = new JSONArray();
                    }

                    // The save is logged with result "1" before preloadMaterials runs, so the log
                    // entry is written even when the ad is not stored.
                    JSONObject saveObject = new JSONObject();
                    try {
                        saveObject.put("uuid", ad.getAdUUID());
                        saveObject.put("result", "1");
                    } catch (Exception ignore) {
                    }
                    saveArray.put(saveObject);
                    if (extraParams != null) {
                        extraParams.put("perf_ad_cache_save", saveArray.toString());
                    }

                    // Only an ad whose materials preloaded is written to the database, and it gets
                    // the row ID that the database returns. Otherwise preloadImages is called and
                    // the ad is not counted.
                    if (MaterialBitmapLoader.getInstance().preloadMaterials(ad)) {
                        ad.setADRowID(AdDataManager.getInstance().addCacheSplashAdToDB(ad));
                        savedCount++;
                        continue;
                    }
                    MaterialBitmapLoader.getInstance().preloadImages(ad);
                }
            }
        });

        return result;
    }

    /**
     * Only brand ads are passed on for material preparation, because performance ads take the
     * caching path in loadPerformanceAd. When the response has no brand ads, nothing is called.
     */
    private void prepareMaterials(List<ADModel> realTimeAds, JSONArray arrayOne, JSONArray arrayTwo, JSONArray arrayThree) {
        List<ADModel> needPreloadRealTimeAds = new ArrayList<>();
        for (ADModel model : realTimeAds) {
            if (!isPerformanceAdType(model)) {
                needPreloadRealTimeAds.add(model);
            }
        }

        if (needPreloadRealTimeAds.size() > 0) {
            List<ADModel> pendingAds = new ArrayList<>();
            if (pendingAd != null) {
                pendingAds.add(pendingAd);
            }
            BaseAD.prepareADMaterials(true, needPreloadRealTimeAds , pendingAds,
                    extraParams, positionId, getRequestId(), arrayOne, arrayTwo, arrayThree);
        }
    }

    /**
     * Delegates unchanged to the base class.
     */
    @Override
    protected void onPrepared() {
        super.onPrepared();
    }

    /**
     * Tries the spare ad, then the cached ad, waiting 1 ms on each future, so in effect only
     * results that are already finished count. The parameters shadow the fields of the same names.
     * pick_type ends as 2 when the spare ad wins and 3 otherwise.
     */
    private boolean pickFallbackAd(Future<ADModel> spareAdFuture, Future<ADModel[]> cacheAdFuture) {
        if (spareAdFuture != null) {
            if (extraParams != null) {
                VOpenLog.i("NewRealTimeSplashAD", "set picktype = 2");
                extraParams.put("pick_type", String.valueOf(2));
                extraParams.put("pick_spare_status", String.valueOf(1));
            }

            ADModel result = null;
            try {
                // Any exception, such as the 1 ms timeout, is swallowed and leaves result null, so
                // the method moves on to the cache.
                result = spareAdFuture.get(1, TimeUnit.MILLISECONDS);
            } catch (Exception ignore) { }

            if (result != null) {
                adModel = result;
                if (extraParams != null) {
                    extraParams.put("pick_spare_status", String.valueOf(0));
                }
                return true;
            }
        }

        if (extraParams != null) {
            VOpenLog.i("NewRealTimeSplashAD", "set picktype = 3");
            extraParams.put("pick_type", String.valueOf(3));
            extraParams.put("pick_cache_status", String.valueOf(1));
        }

        if (cacheAdFuture != null) {
            ADModel[] results = new ADModel[2];
            try {
                // If the future is not done or fails, results stays an all-null array and the
                // method falls through to return false.
                results = cacheAdFuture.get(1, TimeUnit.MILLISECONDS);
            } catch (Exception ignore) { }

            // When the current response had a performance ad, a cached performance ad wins over an
            // ordinary cached ad. Otherwise slot 0 comes first and slot 1 is used only when slot 0
            // is empty.
            if (!noPerformanceAd && results[1] != null) {
                adModel = results[1];

                List<Bitmap> bitmaps = bitmapList;
                // Bitmaps come from the bitmapList that CacheAdCallable decoded. The full-screen
                // rule matches the one in CacheAdCallable.
                if (bitmaps != null && bitmaps.size() >= 3) {
                    iconBitmap = bitmaps.get(0);
                    imageBitmap = bitmaps.get(1);
                    adIcon = bitmaps.get(2);

                    String resolution = "";
                    if (adModel.getMaterials().size() > 0) {
                        ADMaterial adMaterial = (ADMaterial) adModel.getMaterials().get(0);
                        if (adMaterial != null) {
                            resolution = adMaterial.getMaterialDimensions();
                        }
                    }

                    //针对720*1280的全屏图片广告开启全屏展示。
                    boolean isFullScreen = adModel.getFileTag() == 1
                            && resolution.equals("720*1280");

                    isFullScreen = isFullScreen || adModel.getFileTag() == 10;
                    showFullScreen = isFullScreen;
                }

                if (extraParams != null) {
                    extraParams.remove("pick_cache_reason");
                    extraParams.put("pick_cache_status", String.valueOf(0));
                }
                return true;
            } else if (results[0] != null) {
                adModel = results[0];

                if (extraParams != null) {
                    extraParams.remove("pick_cache_reason");
                    extraParams.put("pick_cache_status", String.valueOf(0));
                }
                return true;
            } else if (results[1] != null) {
                adModel = results[1];

                List<Bitmap> bitmaps = bitmapList;
                if (bitmaps != null && bitmaps.size() >= 3) {
                    iconBitmap = bitmaps.get(0);
                    imageBitmap = bitmaps.get(1);
                    adIcon = bitmaps.get(2);

                    String resolution = "";
                    if (adModel.getMaterials().size() > 0) {
                        ADMaterial adMaterial = (ADMaterial) adModel.getMaterials().get(0);
                        if (adMaterial != null) {
                            resolution = adMaterial.getMaterialDimensions();
                        }
                    }

                    //针对720*1280的全屏图片广告开启全屏展示。
                    boolean isFullScreen = adModel.getFileTag() == 1
                            && resolution.equals("720*1280");

                    isFullScreen = isFullScreen || adModel.getFileTag() == 10;
                    showFullScreen = isFullScreen;
                }

                if (extraParams != null) {
                    extraParams.remove("pick_cache_reason");
                    extraParams.put("pick_cache_status", String.valueOf(0));
                }
                return true;
            }
        }

        if (extraParams != null) {
            extraParams.put("pick_cache_status", String.valueOf(1));
        }

        return false;
    }

    /**
     * 广告请求回调
     */
    static class AdRequestCallback implements RequestCallback<List<ADModel>> {

        /**
         * These values are captured at request time, so the report always describes the request
         * that produced the callback.
         */
        private long requestStartTime;
        private String posId;
        private String reqId;

        public AdRequestCallback(long requestStartTime, String positionId, String reqId) {
            this.requestStartTime = requestStartTime;
            this.posId = positionId;
            this.reqId = reqId;
        }

        /**
         * Sends the timing report from the executor, with status 0 and a per-ad summary (UUID,
         * style, file tag, DSP, priority, token, distribution type) only when the list is
         * non-empty. Exceptions while reporting are only logged.
         */
        @Override
        public void onSuccess(List<ADModel> adModels) {
            VOpenLog.d("NewRealTimeSplashAD", "request ad success");

            ThreadUtils.submitOnExecutor(new Callable<Object>() {
                @Override
                public Object call() {
                    try {
                        //此处上报广告网络请求开始和结束时间
                        HashMap<String, String> params = new HashMap<String, String>();
                        String reportUrl = "https://log.example/splashInfoReq";
                        params.put("splash_net_info_start", String.valueOf(requestStartTime));
                        params.put("splash_net_info_end", String.valueOf(System.currentTimeMillis()));
                        params.put("status", String.valueOf(0));
                        params.put("posId", "" + posId);
                        params.put("reqId", "" + reqId);
                        if (adModels != null && !adModels.isEmpty()) {
                            JSONArray array = new JSONArray();
                            for (ADModel adModel : adModels) {
                                JSONObject jsonObject = new JSONObject();
                                JsonUtil.put(jsonObject, "adUuid", adModel.getAdUUID());
                                JsonUtil.put(jsonObject, "adStyle", "" + adModel.getAdStyle());
                                JsonUtil.put(jsonObject, "fileFlag", "" + adModel.getFileTag());
                                JsonUtil.put(jsonObject, "dspId", "" + adModel.getDspId());
                                JsonUtil.put(jsonObject, "priority", "" + adModel.getPriority());
                                JsonUtil.put(jsonObject, "token", "" + adModel.getToken());
                                JsonUtil.put(jsonObject, "distributionType", "" + adModel.getDistributionType());
                                array.put(jsonObject);
                            }
                            params.put("splash_net_info", array.toString());
                        }
                        ReportRequest.from().setAppendGeneralInfo(true).setNeedCiper(true)
                                .setUrl(reportUrl).addPostParams(params).requestPost().submit();
                    } catch (Exception e) {
                        VOpenLog.w("NewRealTimeSplashAD", e.getMessage() + "");
                    }
                    return null;
                }
            });
        }

        /**
         * Reports status 1 and the server's error code as reason. Unlike onSuccess, it submits the
         * report directly on the callback's thread.
         */
        @Override
        public void onFailed(int code, long elapsedTimes, String info) {
            VOpenLog.e("NewRealTimeSplashAD", "get ReadTimeSplashAd from server fail!! error code = " + code);

            HashMap<String, String> params = new HashMap<String, String>();
            String reportUrl = "https://log.example/splashInfoReq";
            params.put("splash_net_info_start", String.valueOf(requestStartTime));
            params.put("splash_net_info_end", String.valueOf(System.currentTimeMillis()));
            params.put("posId", "" + posId);
            params.put("reqId", "" + reqId);
            params.put("status", String.valueOf(1));
            params.put("reason", String.valueOf(code));
            ReportRequest.from().setAppendGeneralInfo(true).setNeedCiper(true)
                    .setUrl(reportUrl).addPostParams(params).requestPost().submit();
        }
    }

    /**
     * 广告物料下载回调
     */
    static class MaterialListener implements RequestTaskUtils.ADMaterialsRequestListener {

        /**
         * Stores the downloaded ad in the database from the executor. A null ad is skipped.
         */
        @Override
        public void onSuccess(final ADModel ad) {
            VOpenLog.i("NewRealTimeSplashAD", "prepare ad material success");

            ThreadUtils.submitOnExecutor(new Callable<Object>() {
                @Override
                public Object call() {
                    if (ad != null) {
                        //把广告存储到数据库中
                        VivoADSDKImp.getInstance().saveADToDB(ad);
                    }
                    return null;
                }
            });
        }

        /**
         * Only logs the failure. The pick itself learns the outcome through the ADMaterialsRequest
         * future.
         */
        @Override
        public void onFail(int reason, long elapsedTimes) {
            VOpenLog.e("NewRealTimeSplashAD", "get material from server fail!! error code = " + reason);
        }

    }

    /**
     * A positive maxLoadTime from the position config wins, then a positive value from settings,
     * and otherwise the current value is kept. For example, config 0 and settings 2500 give 2500.
     * The two margins change only when the config holds a positive value. settings must not be
     * null.
     */
    private void applyPositionConfig(PositionConfig localPositionConfig) {
        if(localPositionConfig != null && localPositionConfig.getMaxLoadTime() > 0) {
            //本地有配置
            maxLoadTime = localPositionConfig.getMaxLoadTime();
        } else if(settings.getMaxLoadTime() > 0) {
            //设置有配置
            maxLoadTime = settings.getMaxLoadTime();
        }

        if (localPositionConfig != null &&
                localPositionConfig.getPickSecondTime() > 0) {
            pickSecondTime = localPositionConfig.getPickSecondTime();
        }

        if (localPositionConfig != null &&
                localPositionConfig.getCacheLoadTime() > 0) {
            cacheLoadTime = localPositionConfig.getCacheLoadTime();
        }
    }

    /**
     * Margin in milliseconds subtracted from pickRealTimeAd's material budget.
     */
    private int pickSecondTime = 10;
    /**
     * Margin in milliseconds subtracted from loadPerformanceAd's bitmap budget.
     */
    private int cacheLoadTime = 10;

    public RealTimeSplashAd(Context context, SplashSettings settings, String positionId, String launchType, Map<String, String> extraParams) {
        super(context,settings, positionId, extraParams);
        // Runs on a background executor when the object is constructed, so it is not ordered with
        // the first pick task.
        abandonAllCachedAds();
    }

    private void abandonAllCachedAds() {
        ThreadUtils.commonExecute(new Runnable() {
            @Override
            public void run() {
                VADLog.d("NewRealTimeSplashAD", "abandon all splash ad");
                if (settings != null) {
                    AdDataManager.getInstance().abandonAllAd(2, settings.getPositionID(),0);
                }
            }
        });
    }

    /**
     * Reports the show event with "0" and null as its first two arguments and passes every other
     * argument through.
     */
    @Override
    public void onAdShow(boolean delay, int delayTime, boolean perfReport, int posX, View view, boolean isClicked) {
        reportShowEvent("0", null, delay, delayTime, perfReport, posX, view, isClicked);
    }

    public void showSplashAd() {
        VADLog.d("NewRealTimeSplashAD", "call show splash");

        // Showing is refused once a failure has been reported, and also while adView is still
        // null. Otherwise onPrepared runs before the skip button is shown.
        if (failReported) {
            VADLog.w("NewRealTimeSplashAD", "splash ad has report fail");
            return;
        }
        if (adView == null) {
            VOpenLog.w("NewRealTimeSplashAD", "ad view is not ready, SDK will give proper callback once condition meet");
            return;
        }

        onPrepared();
        showSkipButton();
    }

    /**
     * An ad counts as performance only when its model says so and it also has ad type 1 or file
     * tag 11 or 4.
     */
    private boolean isPerformanceAdType(ADModel model) {
        if (model.isPerformanceAd() && (model.getAdType() == 1 || model.getFileTag() == 11 || model.getFileTag() == 4)) {
            return true;
        }

        return false;
    }

    /**
     * Only models that reach their material-ready step after this call get the listener.
     */
    public void setStartActivityListener(IStartActivityListener listener) {
        this.startActivityListener = listener;
    }
}
