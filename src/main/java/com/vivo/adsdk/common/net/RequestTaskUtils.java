/*
 * Downloads ad materials and fetches ad response strings over HTTP. The three Callable tasks run
 * synchronously on the caller's thread: they check whether a model's materials are already cached,
 * then submit file requests through the AdFileRequest or ImmersiveAdFileRequest builders. They
 * block on each returned Future and report the outcome through the listener interfaces declared
 * here. The tasks can also fill caller-supplied statistics maps and JSON arrays. ADStringRequest
 * is a Request subclass that builds its URL from an ad type, adds the general parameters, and
 * turns a 200 response into a string, ungzipping and decrypting it when needed.
 */
package com.vivo.adsdk.common.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.adsdk.ads.config.MediaConfig;
import com.vivo.adsdk.common.marterial.MaterialCacheManager;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.marterial.MaterialHelper;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.request.AdFileRequest;
import com.vivo.adsdk.common.net.request.ImmersiveAdFileRequest;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.MD5Util;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.adsdk.vivohttp.Request;
import com.vivo.adsdk.vivohttp.RequestCallback;
import com.vivo.adsdk.vivohttp.HttpMethod;
import com.vivo.ic.NetUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestTaskUtils {

    private static final String TAG = "RequestTaskUtils";

    /**
     * These are the values every call() in this file returns: 0 once all needed materials are in
     * place or were already cached, and 1 on empty input or any download whose result is missing.
     */
    private static final int SUCCESS = 0;
    private static final int FAILURE = 1;
    /**
     * This is the retry count for material and preview files; icon and lock-screen image requests
     * pass 1 instead.
     */
    private static final int MAX_RETRY_TIMES = 4;

    /**
     * Maps an ad type code to its query URL constant: 2 gives the splash URL, 3 banner, 6 lock
     * screen and 1 info stream. Any other code returns the empty string, so a request built from
     * it has an empty URL rather than failing here.
     */
    public static String getRequestUrl(int mAdType) {
        String requestPullUrl = "";
        switch (mAdType) {
            case 2:
                requestPullUrl = ViVoADRequestUrl.QUERY_SPLASH_AD_URL;
                break;
            case 3:
                requestPullUrl = ViVoADRequestUrl.QUERY_BANNER_AD_URL;
                break;
            case 6:
                requestPullUrl = ViVoADRequestUrl.QUERY_LOCKSCREEN_AD_URL;
                break;
            case 1:
                requestPullUrl = ViVoADRequestUrl.QUERY_INFO_STREAM_AD_URL;
                break;
            default:
                break;
        }
        return requestPullUrl;
    }

    /**
     * 请求listener.
     */
    public interface ADRequestListener {
        void onGet(List<ADModel> adModel);

        /**
         * Request failed.
         * @param reqCode The error code.
         * @param rspTime The cost of request.
         */
        void onFail(int reqCode, long rspTime);
    }

    public interface ADRequestConfigListener {
        void onGet(MediaConfig mediaConfig);

        void onFail(int reqCode, long rspTime);
    }

    /**
     * load image listener.
     */
    public interface ADMaterialsRequestListener {
        void onSuccess(ADModel aDModel);

        void onFail(int reqCode, long rspTime);
    }

    /**
     * load image listener.
     */
    public interface ImmersiveADMaterialsRequestListener {
        void onSuccess(ADModel aDModel);

        void onFail(int reqCode, long rspTime);
    }

    /**
     * The list task reports through this listener. realLoad is true when at least one file for
     * some model was actually requested rather than found in a cache. On failure the whole input
     * list is passed back, with code 0 and realLoad true after downloads, or 0X10 and false when
     * the list was empty or null.
     */
    public interface ListADMaterialsRequestListener {
        void onSuccess(List<ADModel> aDModel, boolean realLoad);

        void onFail(List<ADModel> aDModel, int reqCode, boolean realLoad);

        /**
         * This is called only for file tag 31 models. isReal is true when the video was fetched on
         * a background thread, with success and elapsed milliseconds. It is false, with success
         * true and time -1, when the video was already cached or absent.
         */
        void onVideoLoaded(ADModel adModel, boolean isReal, boolean success, long time);
    }

    /**
     * ADStringRequest listener.
     */
    public interface ADStringTaskListener {
        /**
         * This receives the body exactly as ADStringRequest.parseNetworkResponse returned it,
         * already ungzipped and decrypted where that applied.
         */
        void onSuccess(String resultString);

        void onFail(int reqCode);
    }

    /**
     * Ensures one model's materials are on disk using ImmersiveAdFileRequest. It downloads them
     * one after another and blocks on each Future. The first missing file ends the task with
     * FAILURE, so the remaining materials are never requested and onSuccess never fires.
     */
    public static class ImmersiveADMaterialsRequest implements Callable<Integer> {

        private final String TAG = "ADMaterialsRequest";

        private boolean realTime;
        private final ADModel mADModel;
        private final ImmersiveADMaterialsRequestListener mRequestListener;

        private Map<String, String> mSplashAdShowMap;
        private Map<String, String> mStatisticsTimeMap;
        private boolean isNativeExpress;

        /**
         * These arrays belong to the caller, and each call appends one JSON record per material to
         * them. They are left null by the three-argument and native-express constructors, and then
         * no records are written.
         */
        private JSONArray mLoadSuccessMaterial;
        private JSONArray mLoadFailMaterial;
        private JSONArray mDeleteMaterial;

        /**
         * This leaves the statistics map and all record arrays null, so only the listener hears
         * the outcome.
         */
        public ImmersiveADMaterialsRequest(boolean realTime,
                                           ADModel ADModel,
                                           ImmersiveADMaterialsRequestListener requestListener) {
            this(realTime, ADModel, requestListener, null, null, null, null);
        }

        public ImmersiveADMaterialsRequest(boolean realTime,
                                           ADModel ADModel,
                                           ImmersiveADMaterialsRequestListener requestListener,
                                           Map<String, String> map,
                                           JSONArray loadSuccess,
                                           JSONArray loadFail,
                                           JSONArray deleteMaterial) {
            this.realTime = realTime;
            this.mADModel = ADModel;
            this.mRequestListener = requestListener;
            this.mSplashAdShowMap = map;
            this.mLoadSuccessMaterial = loadSuccess;
            this.mLoadFailMaterial = loadFail;
            this.mDeleteMaterial = deleteMaterial;
        }

        /**
         * With this constructor isNativeExpress can be true, which skips video materials and
         * changes the priority and Wi-Fi rule below. The splash map and record arrays stay null.
         */
        public ImmersiveADMaterialsRequest(boolean realTime,
                                           ADModel ADModel,
                                           ImmersiveADMaterialsRequestListener requestListener,
                                           Map<String, String> timeMap,
                                           boolean isNativeExpress) {
            this.realTime = realTime;
            this.mADModel = ADModel;
            this.mRequestListener = requestListener;
            this.mStatisticsTimeMap = timeMap;
            this.isNativeExpress = isNativeExpress;
        }

        @Override
        public Integer call() {
            // A null model or a null or empty material list is reported once with code 0X10 (16)
            // and zero elapsed time, before any network work.
            if (mADModel == null
                    || mADModel.getMaterials() == null
                    || mADModel.getMaterials().size() == 0) {
                if (mRequestListener != null) {
                    mRequestListener.onFail(0X10, 0L);
                }
                return FAILURE;
            }

            // startTime is captured once, so each per-material failure callback reports
            // milliseconds since the whole task began, not since that material's own request.
            long startTime = System.currentTimeMillis();
            final int distributionType = mADModel.getDistributionType();
            // Distribution types 3 and 4 are handled as spare ads: the flag is passed to the
            // request builder, and the same types force priority 4 below.
            final boolean isSpareAd = distributionType == 3 ||
                    distributionType == 4;

            // This uses the native-express need-download check regardless of the isNativeExpress
            // flag; when it says nothing is missing, the else branch treats the model as a cache
            // hit.
            if (MaterialDownload.isNativeExpressMaterialNeedDownload(mADModel.getMaterials())) {

                if (mSplashAdShowMap != null) {
                    // This records in the caller's map that materials had to be loaded (1), as
                    // opposed to the cache-hit value 2 set in the else branch.
                    mSplashAdShowMap.put("material_load_type", String.valueOf(1));
                }

                VADLog.d(TAG, "The " + mADModel.getAdUUID() + " ADMaterial had not prepared,not hit");
                for (final ADMaterial material : mADModel.getMaterials()) {
                    // Native express tasks skip video materials entirely, so such a model can
                    // succeed while its videos are still not downloaded.
                    if (isNativeExpress && material.isVideo()) {
                        continue;
                    }

                    boolean onlyDownloadByWifi = false;
                    // Preloads (realTime false) and models flagged isVideoMD are limited to Wi-Fi.
                    // The native-express preload case below switches this back off.
                    if (!realTime || mADModel.isVideoMD()) {
                        onlyDownloadByWifi = true;
                    }

                    // The priority is chosen as follows. Spare ads get 4 whatever else is set,
                    // real-time loads get 1, native-express preloads get 2, and other preloads get
                    // 5. For example, realTime false with isNativeExpress true and type 1 yields
                    // priority 2 with onlyDownloadByWifi false, while realTime true with isVideoMD
                    // yields priority 1 but still Wi-Fi only.
                    int priority = 5;

                    if (distributionType == 3
                            || distributionType == 4) {
                        priority = 4;
                    } else if (realTime) {
                        priority = 1;      // real time
                    } else {
                        if (isNativeExpress) {
                            priority = 2;  // native express
                            onlyDownloadByWifi = false;
                        } else {
                            priority = 5;  //no real
                        }
                    }

                    // Submitting returns a Future for the saved file. Preload is the inverse of
                    // realTime, and the caller's delete array is handed to the request builder.
                    Future<File> result = ImmersiveAdFileRequest
                            .from(onlyDownloadByWifi)
                            .setIsSpareAd(isSpareAd)
                            .setIsNativeExpress(isNativeExpress)
                            .setFileName(material.getPicName())
                            .setPreLoad(!realTime)
                            .setDeleteMaterial(mDeleteMaterial)
                            .requestGet()
                            .setRetryTimes(MAX_RETRY_TIMES)
                            .setRequestedPriority(priority)
                            .setUrl(material.getPicUrl())
                            .setRequestCallback(new RequestCallback<File>() {
                                @Override
                                public void onSuccess(File response) {
                                    Log.d(TAG, "onSuccess: ");
                                    if (mLoadSuccessMaterial != null) {
                                        try {
                                            JSONObject object = new JSONObject();
                                            object.put("id", material.getMaterialUUID());
                                            object.put("type", 1);
                                            object.put("area", 2);
                                            object.put("code", 1);
                                            mLoadSuccessMaterial.put(object);
                                        } catch (JSONException e) {
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(int code, long rspTime, String response) {
                                    if (mRequestListener != null) {
                                        mRequestListener.onFail(
                                                code, System.currentTimeMillis() - startTime);
                                    }
                                    if (mSplashAdShowMap != null) {
                                        mSplashAdShowMap.put("reason", String.valueOf(12));
                                    }
                                    if (mLoadFailMaterial != null) {
                                        try {
                                            JSONObject object = new JSONObject();
                                            object.put("id", material.getMaterialUUID());
                                            object.put("type", 1);
                                            object.put("area", 2);
                                            object.put("code", 1);
                                            // Only codes 101, 102, 103 and 107 are copied into the
                                            // record as httpErrorCode; other codes leave just the
                                            // fixed fields.
                                            if (code == 101 || code == 102 || code == 103 || code == 107) {
                                                object.put("httpErrorCode", code);
                                            }
                                            mLoadFailMaterial.put(object);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                      }).submit();
                    File file;
                    try {
                        // Blocking here makes downloads strictly sequential. An exception while
                        // waiting stores reason 13, distinct from the callback's 12, and aborts
                        // the remaining materials.
                        file = result.get();
                    } catch (Throwable e) {
                        if (mSplashAdShowMap != null) {
                            mSplashAdShowMap.put("reason", String.valueOf(13));
                        }
                        return FAILURE;
                    }
                    // A null file ends the task without onSuccess. The listener then hears only
                    // what onFailed reported, if it fired.
                    if (file == null) {
                        return FAILURE;
                    }
                }
                // This is reached only when every non-skipped material produced a file.
                if (mRequestListener != null) {
                    mRequestListener.onSuccess(mADModel);
                }
            } else {
                VADLog.d(TAG, "The " + mADModel.getAdUUID() + " ADMaterial had prepared,hit");
                if (mSplashAdShowMap != null) {
                    mSplashAdShowMap.put("material_load_type", String.valueOf(2));
                }

                // On a cache hit onSuccess fires before the success records are appended, so a
                // listener reading the array at that moment sees none of this model's entries yet.
                if (mRequestListener != null) {
                    mRequestListener.onSuccess(mADModel);
                }

                // Cached materials are recorded with area 1 and code 2, unlike the area 2 and code
                // 1 used for network downloads.
                for (ADMaterial material : mADModel.getMaterials()) {
                    if (mLoadSuccessMaterial != null) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("id", material.getMaterialUUID());
                            object.put("type", 1);
                            object.put("area", 1);
                            object.put("code", 2);
                            mLoadSuccessMaterial.put(object);
                        } catch (JSONException e) {
                        }
                    }
                }
            }
            return SUCCESS;
        }
    }

    /**
     * This follows the same sequential download-and-report flow as the immersive task, using
     * AdFileRequest. It adds zip handling for file tag 47 and passes the spare flag to the
     * need-download checks. It uses the model's isDownloadMDByWifi rule and picks the cache-hit
     * record area per material.
     */
    public static class ADMaterialsRequest implements Callable<Integer> {

        private final String TAG = "ADMaterialsRequest";

        private boolean realTime;
        private ADModel mADModel;
        private ADMaterialsRequestListener mRequestListener;

        private Map<String, String> mSplashAdShowMap;
        private Map<String, String> mStatisticsTimeMap;
        private boolean isNativeExpress;

        private JSONArray mLoadSuccessMaterial;
        private JSONArray mLoadFailMaterial;
        private JSONArray mDeleteMaterial;

        public ADMaterialsRequest(boolean realTime,
                                  ADModel ADModel,
                                  ADMaterialsRequestListener requestListener) {
            this(realTime, ADModel, requestListener, null, null, null, null);
        }

        public ADMaterialsRequest(boolean realTime,
                                  ADModel ADModel,
                                  ADMaterialsRequestListener requestListener,
                                  Map<String, String> map,
                                  JSONArray loadSuccess,
                                  JSONArray loadFail,
                                  JSONArray deleteMaterial) {
            this.realTime = realTime;
            this.mADModel = ADModel;
            this.mRequestListener = requestListener;
            this.mSplashAdShowMap = map;
            this.mLoadSuccessMaterial = loadSuccess;
            this.mLoadFailMaterial = loadFail;
            this.mDeleteMaterial = deleteMaterial;
        }

        public ADMaterialsRequest(boolean realTime,
                                  ADModel ADModel,
                                  ADMaterialsRequestListener requestListener,
                                  Map<String, String> timeMap,
                                  boolean isNativeExpress) {
            this.realTime = realTime;
            this.mADModel = ADModel;
            this.mRequestListener = requestListener;
            this.mStatisticsTimeMap = timeMap;
            this.isNativeExpress = isNativeExpress;
        }

        @Override
        public Integer call() {
            if (mADModel == null
                    || mADModel.getMaterials() == null
                    || mADModel.getMaterials().size() == 0) {
                if (mRequestListener != null) {
                    mRequestListener.onFail(0X10, 0L);
                }
                return FAILURE;
            }

            long startTime = System.currentTimeMillis();
            final int distributionType = mADModel.getDistributionType();
            // Types 3 and 4 are spare ads. Here the flag also feeds the need-download checks and
            // the area of cache-hit records.
            final boolean isSpareAd = distributionType == 3 ||
                    distributionType == 4;

            // File tag 47 marks an interactive ad, checked and downloaded by its zip package;
            // other ads by their plain materials. Only nothing left to download is a cache hit.
            final boolean isInteractiveAd = mADModel.getFileTag() == 47;
            if (isInteractiveAd ? MaterialDownload.isInteractiveMaterialNeedDownload(mADModel.getMaterials(),
                    isSpareAd) : MaterialDownload.isMaterialNeedDownload(mADModel.getMaterials(),
                    isSpareAd)){

                if (mSplashAdShowMap != null) {
                    mSplashAdShowMap.put("material_load_type", String.valueOf(1));
                }

                VADLog.d(TAG, "The " + mADModel.getAdUUID() + " ADMaterial had not prepared,not hit");
                for (final ADMaterial material : mADModel.getMaterials()) {
                    if (isNativeExpress && material.isVideo()) {
                        continue;
                    }

                    boolean onlyDownloadByWifi = false;
                    // Unlike the immersive task, the Wi-Fi restriction follows isDownloadMDByWifi
                    // rather than isVideoMD. Native-express preloads still lift it below.
                    if (!realTime || mADModel.isDownloadMDByWifi()) {
                        onlyDownloadByWifi = true;
                    }

                    int priority = 5;

                    // This is the same priority ladder as the immersive task: spare 4, real time
                    // 1, native-express preload 2, other preload 5.
                    if (isSpareAd) {
                        priority = 4;
                    } else if (realTime) {
                        priority = 1;      // real time
                    } else {
                        if (isNativeExpress) {
                            priority = 2;  // native express
                            onlyDownloadByWifi = false;
                        } else {
                            priority = 5;  //no real
                        }
                    }

                    // Interactive ads download the material's zip name and URL instead of the
                    // picture. The interactive flag is also passed to the request.
                    Future<File> result = AdFileRequest
                            .from(onlyDownloadByWifi)
                            .setIsSpareAd(isSpareAd)
                            .setIsNativeExpress(isNativeExpress)
                            .setFileName(isInteractiveAd ? material.getZipName() : material.getPicName())
                            .setPreLoad(!realTime)
                            .setInteractive(isInteractiveAd)
                            .setDeleteMaterial(mDeleteMaterial)
                            .requestGet()
                            .setRetryTimes(MAX_RETRY_TIMES)
                            .setRequestedPriority(priority)
                            .setUrl(isInteractiveAd ? material.getZipUrl() : material.getPicUrl())
                            .setRequestCallback(new RequestCallback<File>() {
                                @Override
                                public void onSuccess(File response) {
                                    Log.d(TAG, "onSuccess: ");
                                    if (mLoadSuccessMaterial != null) {
                                        try {
                                            JSONObject object = new JSONObject();
                                            object.put("id", material.getMaterialUUID());
                                            object.put("type", 1);
                                            object.put("area", 2);
                                            object.put("code", 1);
                                            mLoadSuccessMaterial.put(object);
                                        } catch (JSONException e) {
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(int code, long rspTime, String response) {
                                    if (mRequestListener != null) {
                                        // This fires per failed material and reports elapsed time
                                        // measured from the start of call().
                                        mRequestListener.onFail(
                                                code, System.currentTimeMillis() - startTime);
                                    }
                                    if (mSplashAdShowMap != null) {
                                        mSplashAdShowMap.put("reason", String.valueOf(12));
                                    }
                                    if (mLoadFailMaterial != null) {
                                        try {
                                            JSONObject object = new JSONObject();
                                            object.put("id", material.getMaterialUUID());
                                            object.put("type", 1);
                                            object.put("area", 2);
                                            object.put("code", 1);
                                            if (code == 101 || code == 102 || code == 103 || code == 107) {
                                                object.put("httpErrorCode", code);
                                            }
                                            mLoadFailMaterial.put(object);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                      }).submit();
                    File file;
                    try {
                        // Waiting is sequential. An exception stores reason 13 and ends the task
                        // at this material, leaving later ones unrequested.
                        file = result.get();
                    } catch (Throwable e) {
                        if (mSplashAdShowMap != null) {
                            mSplashAdShowMap.put("reason", String.valueOf(13));
                        }
                        return FAILURE;
                    }
                    if (file == null) {
                        return FAILURE;
                    }
                }
                if (mRequestListener != null) {
                    mRequestListener.onSuccess(mADModel);
                }
            } else {
                VADLog.d(TAG, "The " + mADModel.getAdUUID() + " ADMaterial had prepared,hit");
                if (mSplashAdShowMap != null) {
                    mSplashAdShowMap.put("material_load_type", String.valueOf(2));
                }

                if (mRequestListener != null) {
                    mRequestListener.onSuccess(mADModel);
                }

                // Hit records get area 3 for spare ads, 2 when MaterialHelper reports the picture
                // URL as a real download, and 1 otherwise, always with code 2. For interactive ads
                // the check still uses the picture URL, not the zip URL.
                for (ADMaterial material : mADModel.getMaterials()) {
                    if (mLoadSuccessMaterial != null) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("id", material.getMaterialUUID());
                            object.put("type", 1);
                            if (isSpareAd) {
                                object.put("area", 3);
                            } else if (MaterialHelper.from().isRealDownload(material.getPicUrl())) {
                                object.put("area", 2);
                            } else {
                                object.put("area", 1);
                            }
                            object.put("code", 2);
                            mLoadSuccessMaterial.put(object);
                        } catch (JSONException e) {
                        }
                    }
                }
            }
            return SUCCESS;
        }
    }

    /**
     * Preloads materials for a whole list of models on the caller's thread. For each model it
     * picks a need-download check and fires extra lock-screen images for rank lock-screen ads. It
     * takes a special preview-then-video path for file tag 31, then downloads remaining materials
     * and the icon. Unlike the single-model tasks, a failure does not stop the loop: it is only
     * collected into hasFail and reported once at the end.
     */
    public static class ListADMaterialsRequest implements Callable<Integer> {

        private final String TAG = "ListADMaterialsRequest";

        private boolean onlyWifi;
        private List<ADModel> adModels;
        private ListADMaterialsRequestListener requestListener;

        public ListADMaterialsRequest(boolean onlyWifi, List<ADModel> adModels,
                                      ListADMaterialsRequestListener listener) {
            this.onlyWifi = onlyWifi;
            this.adModels = adModels;
            this.requestListener = listener;
        }

        @Override
        public Integer call() {
            // A null or empty list fails at once with code 0X10 and realLoad false; the listener
            // receives the same null or empty list.
            if (adModels == null || adModels.size() == 0) {
                if (requestListener != null) {
                    requestListener.onFail(adModels, 0X10, false);
                }
                return FAILURE;
            }

            // Both flags accumulate across all models. realLoad turns true as soon as any model
            // really requests a file, and hasFail stays true once any awaited download misses.
            boolean realLoad = false;
            boolean hasFail = false;
            for (final ADModel adModel : adModels) {
                final boolean performanceAd = adModel.isPerformanceAd();

                final int distributionType = adModel.getDistributionType();
                final boolean isSpareAd = distributionType == 3 ||
                        distributionType == 4;

                boolean isInteractiveAd = adModel.getFileTag() == 47;
                boolean needDownload;

                // The interactive check ignores the spare and performance flags, while the
                // locked-material check receives both.
                if (isInteractiveAd) {
                    needDownload =
                            MaterialDownload.isInteractiveMaterialNeedDownload(adModel.getMaterials());
                } else {
                    needDownload = MaterialDownload.isLockedMaterialNeedDownload(
                            adModel.getMaterials(), isSpareAd, performanceAd);
                }

                // Rank lock-screen models get their background, button, hot-text and incentive
                // icon images requested without waiting for results. A URL is skipped when it is
                // empty or null, already downloaded, or already queued for this model. realLoad is
                // set as soon as one is queued, even though the outcome is never checked.
                if(ADModel.isRankLockScreenAd(adModel.getFileTag())){
                    HashSet<String> urlSet = new HashSet<>();

                    String lockBgPicUrl = adModel.getLockBgPicUrl();
                    boolean lockBackUrlPreload = lockBgPicUrl != null && !lockBgPicUrl.isEmpty()
                            && !MaterialHelper.from().isDownload(lockBgPicUrl, isSpareAd);
                    if(lockBackUrlPreload){
                        requestImage(lockBgPicUrl);
                        realLoad = true;
                        urlSet.add(lockBgPicUrl);
                    }

                    String lockBtUrl = adModel.getLockButtonFileUrl();
                    boolean lockBtUrlPreload = lockBtUrl != null && !lockBtUrl.isEmpty()
                            && !MaterialHelper.from().isDownload(lockBtUrl, isSpareAd);
                    // The set keeps a URL shared by several of these images from being submitted
                    // twice for the same model; it is not shared across models.
                    if(lockBtUrlPreload && !urlSet.contains(lockBtUrl)){
                        requestImage(lockBtUrl);
                        realLoad = true;
                        urlSet.add(lockBtUrl);
                    }

                    List<ADMaterial> materials = adModel.getMaterials();
                    for (ADMaterial material : materials) {
                        List<String> iconList = material.getIncentiveIconList();

                        String hotTextUrl = material.getEntryHotTextUrl();
                        boolean hotTextUrlPreload = hotTextUrl != null && !hotTextUrl.isEmpty()
                                && !MaterialHelper.from().isDownload(hotTextUrl, isSpareAd);
                        if(hotTextUrlPreload && !urlSet.contains(hotTextUrl)){
                            requestImage(hotTextUrl);
                            realLoad = true;
                            urlSet.add(hotTextUrl);
                        }

                        // Each incentive icon passes the same checks as the other images, so an
                        // icon whose URL equals the hot-text or background URL is not requested
                        // again.
                        for (String iconUrl : iconList) {
                            boolean iconUrlPreload = iconUrl != null && !iconUrl.isEmpty()
                                    && !MaterialHelper.from().isDownload(iconUrl, isSpareAd);
                            if(iconUrlPreload && !urlSet.contains(iconUrl)){
                                requestImage(iconUrl);
                                realLoad = true;
                                urlSet.add(iconUrl);
                            }
                        }
                    }
                }

                // File tag 57 never downloads its own materials. Failures recorded for earlier
                // models in the list are kept.
                if (adModel.getFileTag() == 57) {
                    needDownload = false;
                }

                // Performance ads route downloaded files through MaterialCacheManager instead of
                // the default location. Other ads pass a null callback to the builders.
                AdFileRequest.TransferCallback callback = null;
                if (performanceAd) {
                    callback = new AdFileRequest.TransferCallback() {
                        @Override
                        public String destFilePath(String url) {
                            return MaterialCacheManager.getInstance().getPath(url);
                        }

                        @Override
                        public boolean transfer(String url, File file, JSONArray actions) {
                            // The downloaded file is handed to the cache manager as a stream
                            // together with the request's action array. Any throwable is logged
                            // and reported as an unsuccessful transfer.
                            try {
                                return MaterialCacheManager.getInstance().save(url,
                                        new FileInputStream(file), actions);
                            } catch (Throwable e) {
                                VOpenLog.w(TAG, "" + e.getMessage());
                            }
                            return false;
                        }
                    };
                }

                // File tag 31 uses its own flow. It downloads the preview image synchronously,
                // then the icon, then the video on another thread. It always ends with continue,
                // so the generic material download and icon step further down never run for this
                // tag.
                if(adModel.getFileTag() == 31){
                    if (needDownload) {
                        boolean allMaterialDownloadSuccess = true;

                        // Only the first material flagged as preview is used; later flagged
                        // materials are ignored.
                        ADMaterial previewMaterial = null;
                        for (ADMaterial material : adModel.getMaterials()) {
                            if (material.getPreviewImageFlag()) {
                                previewMaterial = material;
                                break;
                            }
                        }

                        // A tag 31 model without a usable preview counts as a failure for the
                        // whole list. Its icon and video are skipped.
                        if (previewMaterial == null || TextUtils.isEmpty(previewMaterial.getPicUrl())) {
                            hasFail = true;
                            continue;
                        }

                        final AdFileRequest.TransferCallback finalTransferCallback = callback;
                        final ADMaterial finalPreviewMaterial = previewMaterial;
                        // Performance ads are checked against MaterialCacheManager and others
                        // against MaterialHelper with the spare flag, matching where the transfer
                        // callback would store them.
                        boolean previewImgNeedDownload = !(performanceAd ?
                                MaterialCacheManager.getInstance().isDownloaded(
                                        previewMaterial.getPicUrl()) :
                                MaterialHelper.from().isDownload(previewMaterial.getPicUrl(), isSpareAd));
                        VADLog.d(TAG, "The " + adModel.getAdUUID() +
                                " previewImgNeedDownload = " + previewImgNeedDownload);

                        if(previewImgNeedDownload){
                            // The preview request runs at fixed priority 5 with preload off and
                            // the task-wide onlyWifi flag, and the task blocks on its result.
                            Future<File> previewImgResult = AdFileRequest
                                    .from(onlyWifi)
                                    .setTransferCallback(finalTransferCallback)
                                    .setFileName(finalPreviewMaterial.getPicName())
                                    .setPreLoad(false)
                                    .setInteractive(isInteractiveAd)
                                    .requestGet()
                                    .setRetryTimes(MAX_RETRY_TIMES)
                                    .setRequestedPriority(5)
                                    .setUrl(finalPreviewMaterial.getPicUrl())
                                    .submit();
                            try {
                                File file = previewImgResult.get();
                                if (file == null) {
                                    hasFail = true;
                                }
                            } catch (Throwable e) {
                                hasFail = true;
                            }
                            // go on only while no download of the whole list has failed
                            allMaterialDownloadSuccess = !hasFail;
                        }

                        // When this is false, because this or an earlier model failed, the icon
                        // and video are skipped but realLoad is still set below.
                        if(allMaterialDownloadSuccess){
                            downloadIconIfNeed(adModel, performanceAd, isSpareAd, callback);

                            // The first video material is used; its file comes from the picture
                            // URL and picture name fields.
                            ADMaterial videoUrlMaterial = null;
                            for (ADMaterial material : adModel.getMaterials()) {
                                if (material.isVideo()) {
                                    videoUrlMaterial = material;
                                    break;
                                }
                            }

                            boolean videoUrlNeedDownload = false;
                            if (videoUrlMaterial != null && !TextUtils.isEmpty(videoUrlMaterial.getPicUrl())) {
                                videoUrlNeedDownload = !(performanceAd ?
                                        MaterialCacheManager.getInstance().isDownloaded(
                                                videoUrlMaterial.getPicUrl()) :
                                        MaterialHelper.from().isDownload(videoUrlMaterial.getPicUrl(), isSpareAd));
                            }

                            VADLog.d(TAG, "The " + adModel.getAdUUID() +
                                    " videoUrlNeedDownload = " + videoUrlNeedDownload);

                            if(videoUrlNeedDownload){
                                final ADMaterial finalVideoUrlMaterial = videoUrlMaterial;
                                final boolean finalIsInteractiveAd = isInteractiveAd;
                                // The video download runs on a common non-UI thread, so call() can
                                // return and report success before it finishes. Its outcome
                                // reaches the listener only through onVideoLoaded, with the time
                                // measured inside the runnable.
                                ThreadUtils.commonNonUiExecute(new Runnable() {
                                    @Override
                                    public void run() {
                                        long startTime = System.currentTimeMillis();
                                        Future<File> videoUrlResult = AdFileRequest
                                                .from(onlyWifi)
                                                .setTransferCallback(finalTransferCallback)
                                                .setFileName(finalVideoUrlMaterial.getPicName())
                                                .setPreLoad(false)
                                                .setInteractive(finalIsInteractiveAd)
                                                .requestGet()
                                                .setRetryTimes(MAX_RETRY_TIMES)
                                                .setRequestedPriority(5)
                                                .setUrl(finalVideoUrlMaterial.getPicUrl())
                                                .submit();

                                        boolean success = false;
                                        try {
                                            File file = videoUrlResult.get();
                                            if (file != null) {
                                                success = true;
                                            }
                                        } catch (Throwable e) {
                                        }
                                        if (requestListener != null) {
                                            long costTime = System.currentTimeMillis() - startTime;
                                            requestListener.onVideoLoaded(adModel, true, success, costTime);
                                        }
                                    }
                                });
                            } else {
                                // A video that is absent or already cached is reported immediately
                                // as not loaded, successful, and with time -1.
                                if (requestListener != null) {
                                    requestListener.onVideoLoaded(adModel, false, true, -1);
                                }
                                // nothing had to be loaded for this model
                                if (!previewImgNeedDownload) {
                                    continue;
                                }
                            }
                        }
                        // This is reached when the preview was requested, or when a video download
                        // was started, so realLoad means at least one real file request for this
                        // model.
                        realLoad = true;
                    }
                    // This continue skips the generic download path and the icon call at the
                    // bottom of the loop for every tag 31 model, whether or not it needed
                    // downloading.
                    continue;
                }

                if (needDownload) {
                    VADLog.d(TAG,
                            "The " + adModel.getAdUUID() + " ADMaterial had not prepared,not hit");
                    for (final ADMaterial material : adModel.getMaterials()) {
                        // Interactive zips are always restricted to Wi-Fi here, whatever onlyWifi
                        // says. Other materials follow onlyWifi, and all use priority 5 with
                        // preload off.
                        Future<File> result = AdFileRequest
                                .from(onlyWifi || isInteractiveAd)
                                .setTransferCallback(callback)
                                .setFileName(isInteractiveAd ?
                                        material.getZipName() : material.getPicName())
                                .setPreLoad(false)
                                .setInteractive(isInteractiveAd)
                                .requestGet()
                                .setRetryTimes(MAX_RETRY_TIMES)
                                .setRequestedPriority(5)
                                .setUrl(isInteractiveAd ?
                                        material.getZipUrl() : material.getPicUrl())
                                .setRequestCallback(new RequestCallback<File>() {
                                    @Override
                                    public void onSuccess(File response) {}

                                    @Override
                                    public void onFailed(int code, long rspTime, String response) {
                                    }
                                })
                                .submit();
                        // Exceptions while waiting are swallowed and leave file null. That marks
                        // hasFail, but the loop still goes on to this model's remaining materials
                        // and to later models.
                        File file = null;
                        try {
                            file = result.get();
                        } catch (Throwable e) {

                        }

                        if (file == null) {
                            hasFail = true;
                        }
                    }
                    realLoad = true;
                }

                // Icons are attempted for every model outside tag 31, including tag 57 and models
                // whose materials failed.
                downloadIconIfNeed(adModel, performanceAd, isSpareAd, callback);
            }
            // The listener hears once for the whole list. Any failure yields onFail with code 0
            // and realLoad true, even if the failure happened without a real load; otherwise
            // onSuccess reports whether anything was actually requested.
            if (requestListener != null) {
                if (hasFail) {
                    requestListener.onFail(adModels, 0, true);
                } else {
                    requestListener.onSuccess(adModels, realLoad);
                }
            }
            return hasFail ? FAILURE : SUCCESS;
        }

        /**
         * Requests the model's icon when its URL is non-empty and not yet cached. It is stored
         * under the MD5 of the URL, retried once, and not awaited, so its outcome never affects
         * hasFail or realLoad.
         */
        private void downloadIconIfNeed(ADModel adModel, boolean performanceAd,
                boolean isSpareAd, AdFileRequest.TransferCallback finalTransferCallback) {
            String iconUrl = adModel.getIconUrl();
            // Performance ads check MaterialCacheManager, as the transfer callback would save
            // there; others check MaterialHelper with the spare flag.
            if (!TextUtils.isEmpty(iconUrl) && !(performanceAd ? MaterialCacheManager.getInstance().
                    isDownloaded(iconUrl) : MaterialHelper.from().isDownload(iconUrl, isSpareAd))) {
                List<String> iconUrlList = new ArrayList<>();
                iconUrlList.add(iconUrl);
                // The list only ever holds the single icon URL, so the loop submits exactly one
                // request.
                for (String iconUrl2 : iconUrlList) {
                    AdFileRequest
                            .from(onlyWifi)
                            .setTransferCallback(finalTransferCallback)
                            .setFileName(MD5Util.md5Encode(iconUrl2))
                            .setPreLoad(false)
                            .setInteractive(false)
                            .requestGet()
                            .setRetryTimes(1)
                            .setRequestedPriority(5)
                            .setUrl(iconUrl2)
                            .setRequestCallback(new RequestCallback<File>() {
                                @Override
                                public void onSuccess(File response) {}

                                @Override
                                public void onFailed(int code, long rspTime, String response) {
                                }
                            })
                            .submit();
                }
            }
        }

        /**
         * Submits a fire-and-forget image download named by the URL's MD5, at priority 5 with one
         * retry. The Future is discarded, so callers cannot learn whether it succeeded.
         */
        private void requestImage(String url){
            AdFileRequest
                    .from(onlyWifi)
                    .setFileName(MD5Util.md5Encode(url))
                    .setPreLoad(false)
                    .setInteractive(false)
                    .requestGet()
                    .setRetryTimes(1)
                    .setRequestedPriority(5)
                    .setUrl(url)
                    .setRequestCallback(new RequestCallback<File>() {
                        @Override
                        public void onSuccess(File response) {}

                        @Override
                        public void onFailed(int code, long rspTime, String response) {
                        }
                    })
                    .submit();
        }

    }

    /**
     * Performs a GET for an ad query. Its URL is picked by getRequestUrl and, before sending,
     * extended with general parameters and passed through HttpUtils.processUrl. A successful 200
     * body is ungzipped and decrypted as needed and delivered to both the base request callback
     * and the ADStringTaskListener.
     */
    public static class ADStringRequest extends Request<String> {

        private final String TAG = "ADRequest";
        private ADStringTaskListener mAdStringRequestListener;
        private String positionId;

        /**
         * An ad type not handled by getRequestUrl leaves the URL empty. Priority 0 is set at
         * construction.
         */
        public ADStringRequest(int mAdType, String positionId, ADStringTaskListener adStringRequestListener) {
            this.mAdStringRequestListener = adStringRequestListener;
            this.positionId = positionId;
            setUrl(RequestTaskUtils.getRequestUrl(mAdType));
            setMethod(HttpMethod.GET);
            setDoInput(true);
            setDoOutput(false);
            setRequestedPriority(0);
        }

        @Override
        public String call() {
            long startTime = System.currentTimeMillis();
            Context context = VAdContext.getGAppContext();
            // Without an application context or when NetUtils reports no connection, nothing is
            // sent and both callbacks get code 101 with the elapsed time.
            if (context != null && !NetUtils.isConnectNull(context)) {
                // Parameters must be added before getRequestUrl is read, so that the processed URL
                // includes them.
                appendGeneralInfo();
                String url = getSecurityUrl(getRequestUrl());
                String response = null;

                try {
                    response = execute(url);
                    // On success the base callback is told first and then the listener; both
                    // receive the same string that call() returns.
                    if (requestCallback != null) {
                        requestCallback.onSuccess(response);
                    }
                    if (mAdStringRequestListener != null) {
                        mAdStringRequestListener.onSuccess(response);
                    }
                    return response;
                } catch (DataLoadError error) {
                    if (requestCallback != null) {
                        requestCallback.onFailed(error.getErrorCode(),
                                System.currentTimeMillis() - startTime, "null");
                    }
                    if (mAdStringRequestListener != null) {
                        mAdStringRequestListener.onFail(error.getErrorCode());
                    }
                    return null;
                }
            }
            if (requestCallback != null) {
                requestCallback.onFailed(101, System.currentTimeMillis() - startTime, "");
            }
            if (mAdStringRequestListener != null) {
                mAdStringRequestListener.onFail(101);
            }
            return null;
        }

        @Override
        protected void appendGeneralInfo() {
            HashMap<String, String> map = new HashMap<>();
            UrlHelpers.appendHybridPlatformInfo(map);
            UrlHelpers.appendGreneralInfomation(map, positionId);
            Context context = VAdContext.getGAppContext();
            if (context != null) {
                map.put("appstoreVersion", String.valueOf(CommonHelper.getAppStoreVersionCode(context)));
            }
            addParams(map);
        }

        @Override
        public String getSecurityUrl(String url) {
            // The URL is handed to HttpUtils.processUrl and its result used as-is for execution.
            url = HttpUtils.processUrl(url);
            return url;
        }

        @Override
        public HttpURLConnection createUrlConnection(String url) {
            // Connection creation is delegated to HttpUtils with true and no extra argument.
            HttpURLConnection connection = HttpUtils.createUrlConnection(url, true, null);
            return connection;
        }

        @Override
        protected void customConnecttion(URLConnection conn) {
            super.customConnecttion(conn);
            // Advertising gzip is why parseNetworkResponse checks Content-Encoding before reading
            // the stream.
            conn.setRequestProperty("Accept-Encoding", "gzip");
        }

        @Override
        public String parseNetworkResponse(int statusCode, InputStream inputStream,
                                              Map<String, String> headers) throws DataLoadError {
            GZIPInputStream gzipInputStream = null;
            // Any status other than 200 skips parsing and ends in DataLoadError 102.
            if (statusCode == 200){
                try {
                    String response = null;
                    boolean isGzip = false;
                    // By default the body is assumed to be encrypted. Missing headers keep it that
                    // way, and gzip is then assumed off.
                    boolean isEncrpy = true;
                    if (headers != null) {
                        String contentEncoding = headers.get("Content-Encoding");
                        // The check ignores case and accepts any value containing gzip, such as
                        // "x-gzip" or "GZIP".
                        isGzip = contentEncoding != null && contentEncoding.toLowerCase().contains("gzip");
                        String origin_data = headers.get("ad-origin-data");
                        // As written, any ad-origin-data header value at all, not only "1",
                        // switches to the unencrypted path.
                        if (origin_data != null || "1".equals(origin_data)) {
                            isEncrpy = false;
                        }
                    }

                    byte[] bytes = null;
                    if (isGzip) {
                        gzipInputStream = new GZIPInputStream(inputStream);
                        bytes = HttpUtils.inputStreamToByteArray(gzipInputStream);
                    } else {
                        bytes = HttpUtils.inputStreamToByteArray(inputStream);
                    }

                    // The charset is taken via HttpUtils.parseCharset from the headers, with utf-8
                    // passed as the default.
                    response = new String(bytes, HttpUtils.parseCharset(headers, "utf-8"));
                    try {
                        // Encrypted bodies are always decrypted. Bodies marked as plain are kept
                        // if they parse as a JSON object and are decrypted otherwise. Any
                        // decryption exception is logged and thrown as DataLoadError 106.
                        if (isEncrpy) {
                            response = HttpUtils.getDecryptEntity(response);
                        } else {
                            try {
                                new JSONObject(response);
                            } catch (JSONException e) {
                                response = HttpUtils.getDecryptEntity(response);
                            }
                        }
                    } catch (Exception e) {
                        VADLog.d(TAG, "decrypt entity response Exception, ", e);
                        throw new DataLoadError(106);
                    }

                    // The full decrypted response is logged only when the SDK is configured for
                    // the test server.
                    if (VivoADSdkConfig.getInstance().isUseTestServer()) {
                        VADLog.d(TAG, "responseData: " + response);
                    }
                    return response;
                } catch (UnsupportedEncodingException e) {
                    VADLog.e(TAG, "parse entityRequest network response", e);
                } catch (Exception e) {
                    VADLog.e(TAG, "parse entityRequest network response", e);
                } finally {
                    // Only the gzip wrapper created here is closed in this method; the raw input
                    // stream is left alone.
                    if (gzipInputStream != null) {
                        try {
                            gzipInputStream.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // This is reached for non-200 statuses and after any of the exceptions caught above,
            // so those failures all surface as code 102.
            throw new DataLoadError(102);
        }
    }
}
