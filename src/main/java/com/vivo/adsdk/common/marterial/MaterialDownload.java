/*
 * Static entry point over MaterialHelper's material caches, with separate checks for plain or
 * backup, interactive zip, screen-button and native-express material. The download methods build
 * an AdFileRequest whose file name is the MD5 of the URL, with one retry and a priority chosen per
 * material kind. The private download method blocks until the file arrives and records each URL in
 * JSON arrays supplied by the caller. The batch methods skip URLs that are already cached and
 * count down a latch in a finally block, so a thread waiting on it is released even when a
 * download throws. The report methods put the gathered results into parameter maps for
 * ReportUtils.
 */
package com.vivo.adsdk.common.marterial;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import android.util.Pair;

import com.vivo.adsdk.ads.BaseAD;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.RequestConstants;
import com.vivo.adsdk.common.net.ViVoADRequestUrl;
import com.vivo.adsdk.common.net.request.AdFileRequest;
import com.vivo.adsdk.common.util.MD5Util;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.vivohttp.RequestCallback;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告素材的存取入口：素材目录、文件名，以及对 MaterialHelper 各素材缓存的查询和写入。
 */
public class MaterialDownload {
    private static final String AD_FOLDER = "vivo_ad_material";
    /**
     * Starts with a slash because it is appended as text to the root path, giving root +
     * "/vivo_ad/temp".
     */
    private static final String TEMP_FOLDER = "/vivo_ad/temp";

    /**
     * 素材根目录，在应用私有目录下。
     */
    public static String getADFolderPath() {
        Context context = VAdContext.getGAppContext();
        // Without an app context the relative name is resolved against the process working
        // directory by getAbsolutePath.
        File dir = context != null ? new File(context.getFilesDir(), AD_FOLDER) : new File(AD_FOLDER);
        return dir.getAbsolutePath();
    }

    /**
     * 下载中的素材先写入这个目录，完成后再转入缓存。
     */
    public static String getTempMaterialPath() {
        // The directory is created on first use; later calls find it already there.
        File dir = new File(getADFolderPath() + TEMP_FOLDER);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 素材的本地文件名取自其地址的 MD5，地址相同的素材对应同一个文件。
     */
    public static String generateFileName(String url) {
        // A null or empty URL yields "" instead of a hash.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return MD5Util.md5Encode(url);
    }

    public static boolean isDownload(String url, boolean isBackUp) {
        // An empty URL counts as not downloaded, without asking the helper.
        return !TextUtils.isEmpty(url) && MaterialHelper.from().isDownload(url, isBackUp);
    }

    public static String getPath(String url, boolean isBackUp) {
        return MaterialHelper.from().getPath(url, isBackUp);
    }

    public static String getPath(String url, boolean isBackUp, boolean isExpress) {
        return MaterialHelper.from().getPath(url, isBackUp, isExpress);
    }

    public static String getInteractiveMaterialPath(String url) {
        return MaterialHelper.from().getInteractiveMaterialPath(url);
    }

    public static String getScreenButtonMaterialPath(String url) {
        return MaterialHelper.from().getScreenButtonMaterialPath(url);
    }

    public static byte[] getBytes(String url) {
        return MaterialHelper.from().getBytes(url);
    }

    public static Object getPagFile(String url, boolean isBackUp) {
        return MaterialHelper.from().getPagFile(url, isBackUp);
    }

    public static Bitmap getBitmap(String url, boolean isBackUp, int width, int height, boolean isExpress) {
        // Always passes false for the last argument of MaterialHelper.getBitmap.
        return MaterialHelper.from().getBitmap(url, isBackUp, width, height, isExpress, false);
    }

    public static boolean putPreMaterial(String url, InputStream inputStream, JSONArray deleteMaterial) {
        return MaterialHelper.from().putPreMaterial(url, inputStream, deleteMaterial);
    }

    public static boolean putRealMaterial(String url, InputStream inputStream, JSONArray deleteMaterial) {
        return MaterialHelper.from().putRealMaterial(url, inputStream, deleteMaterial);
    }

    public static boolean putSpareMaterial(String url, InputStream inputStream, JSONArray deleteMaterial) {
        return MaterialHelper.from().putSpareMaterial(url, inputStream, deleteMaterial);
    }

    public static boolean putScreenButtonMaterial(String url, InputStream inputStream, JSONArray deleteMaterial) {
        return MaterialHelper.from().putScreenButtonMaterial(url, inputStream, deleteMaterial);
    }

    public static boolean putInteractiveMaterial(String url, InputStream inputStream, JSONArray deleteMaterial) {
        return MaterialHelper.from().putInteractiveMaterial(url, inputStream, deleteMaterial);
    }

    public static boolean putNativeExpressMaterial(String url, InputStream inputStream) {
        return MaterialHelper.from().putNativeExpressMaterial(url, inputStream);
    }

    /**
     * 有素材地址还不在缓存里时需要下载。
     */
    public static boolean isMaterialNeedDownload(ArrayList<ADMaterial> materials, boolean isBackUp) {
        // Null lists, null items and items without a picture URL are skipped. The method returns
        // true at the first URL not yet cached; for example, [cached, missing] gives true.
        if (materials == null) {
            return false;
        }
        for (ADMaterial material : materials) {
            if (material != null && !TextUtils.isEmpty(material.getPicUrl())
                    && !MaterialHelper.from().isDownload(material.getPicUrl(), isBackUp)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLockedMaterialNeedDownload(ArrayList<ADMaterial> materials, boolean isBackUp,
                                                       boolean performanceAd) {
        // Performance ads are judged instead by whether MaterialCacheManager has a non-empty path
        // for the picture URL.
        if (!performanceAd) {
            return isMaterialNeedDownload(materials, isBackUp);
        }
        if (materials == null) {
            return false;
        }
        for (ADMaterial material : materials) {
            if (material != null && !TextUtils.isEmpty(material.getPicUrl())
                    && TextUtils.isEmpty(MaterialCacheManager.getInstance().getPath(material.getPicUrl()))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInteractiveMaterialNeedDownload(ArrayList<ADMaterial> materials) {
        if (materials == null) {
            return false;
        }
        for (ADMaterial material : materials) {
            // Checks the zip URL, not the picture URL.
            if (material != null && !TextUtils.isEmpty(material.getZipUrl())
                    && !MaterialHelper.from().isInteractiveDownload(material.getZipUrl())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The interactive (zip) materials alone, which keep no spare copy: the material download
     * checks them for file tag 47 ads and the plain pictures for all others.
     */
    public static boolean isInteractiveMaterialNeedDownload(ArrayList<ADMaterial> materials, boolean isBackUp) {
        return isInteractiveMaterialNeedDownload(materials);
    }

    public static boolean isNativeExpressMaterialNeedDownload(ArrayList<ADMaterial> materials) {
        if (materials == null) {
            return false;
        }
        for (ADMaterial material : materials) {
            if (material != null && !TextUtils.isEmpty(material.getPicUrl())
                    && !MaterialHelper.from().isNativeExpressDownload(material.getPicUrl())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 下载一个素材，完成或失败时告知 callback；已在缓存里的素材直接交出其文件。
     */
    public static Future<File> downloadUrl(boolean onlyWifi, String url, boolean isPre, RequestCallback<File> callback, int priority) {
        // With an empty URL, onFailed receives code 101 and no request is made.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailed(101, 0, "");
            }
            return null;
        }
        // A cached file short-circuits only when a path is found and a callback exists; onSuccess
        // then runs on the calling thread. Otherwise the request below is still submitted.
        if (isDownload(url, false)) {
            String path = getPath(url, false);
            if (!TextUtils.isEmpty(path) && callback != null) {
                callback.onSuccess(new File(path));
                return null;
            }
        }
        // The returned Future lets the caller wait for the downloaded file.
        return AdFileRequest.from(onlyWifi)
                .setFileName(generateFileName(url))
                .setPreLoad(isPre)
                .requestGet()
                .setRetryTimes(1)
                .setRequestedPriority(priority)
                .setRequestCallback(callback)
                .setUrl(url)
                .submit();
    }

    /**
     * 开屏预请求拿到的广告：异步下载它们的物料并上报下载结果。
     */
    public static void downloadForAdmodels(List<ADModel> ads, Map<String, String> reportParams, String posId, String reqId, String launchType) {
        if (ads == null || ads.isEmpty()) {
            return;
        }
        // The three result arrays are created here, so what is collected into them is not returned
        // to the caller.
        BaseAD.prepareADMaterials(true, ads, (List<ADModel>) null, reportParams, posId, reqId, new JSONArray(), new JSONArray(), new JSONArray());
    }

    /**
     * 下载一组图片素材（地址, 素材 uuid）；remote 为 false 时只在 WiFi 下载。结束后 finish 减一。
     */
    public static void downloadUrls(boolean remote, List<Pair<String, String>> urls, boolean isPre, boolean isSpareAd,
                                    JSONArray materialsArr, JSONArray reportArr, JSONArray errDataArr, CountDownLatch finish) {
        // The try/finally makes countDown run exactly once per call, even if a download throws.
        try {
            if (urls != null) {
                for (Pair<String, String> pair : urls) {
                    // Each pair holds a URL and a material uuid. Cached URLs are skipped using the
                    // cache chosen by isSpareAd, and URLs download one after another because
                    // download blocks.
                    if (!isDownload(pair.first, isSpareAd)) {
                        download(AdFileRequest.from(!remote).setPreLoad(isPre).setIsSpareAd(isSpareAd), pair,
                                AdFileRequest.HOT_PRIORITY, materialsArr, reportArr, errDataArr);
                    }
                }
            }
        } finally {
            if (finish != null) {
                finish.countDown();
            }
        }
    }

    /**
     * 下载可交互物料包。
     */
    public static void downloadInteractiveUrls(boolean remote, List<Pair<String, String>> urls, boolean isPre, boolean isSpareAd,
                                               boolean onlyWifi, JSONArray materialsArr, JSONArray reportArr,
                                               JSONArray errDataArr, CountDownLatch finish) {
        try {
            if (urls != null) {
                for (Pair<String, String> pair : urls) {
                    if (!TextUtils.isEmpty(pair.first) && !MaterialHelper.from().isInteractiveDownload(pair.first)) {
                        // The request is Wi-Fi only when either onlyWifi is true or remote is
                        // false.
                        download(AdFileRequest.from(onlyWifi || !remote).setPreLoad(isPre).setIsSpareAd(isSpareAd)
                                        .setInteractive(true), pair, AdFileRequest.OTHER_PRIORITY,
                                materialsArr, reportArr, errDataArr);
                    }
                }
            }
        } finally {
            if (finish != null) {
                finish.countDown();
            }
        }
    }

    /**
     * 下载屏幕按钮物料（地址, 按钮 id）。
     */
    public static void downloadScreenButtonMaterial(boolean remote, List<Pair<String, String>> urls, Map<String, String> reportParams,
                                                    JSONArray materialsArr, JSONArray reportArr, JSONArray errDataArr,
                                                    CountDownLatch finish) {
        try {
            if (urls != null) {
                for (Pair<String, String> pair : urls) {
                    if (!TextUtils.isEmpty(pair.first) && !MaterialHelper.from().isScreenButtonDownload(pair.first)) {
                        // Only the remote flag sets the network rule here; neither the preload nor
                        // the spare flag is set.
                        download(AdFileRequest.from(!remote).setIsScreenButton(true), pair,
                                AdFileRequest.OTHER_PRIORITY, materialsArr, reportArr, errDataArr);
                    }
                }
            }
        } finally {
            if (finish != null) {
                finish.countDown();
            }
        }
    }

    /**
     * 打底广告（投放类型 3、4）的素材存入打底缓存。
     */
    public static void downloadSpareAd(ADModel adModel, JSONArray materialsArr, JSONArray reportArr, JSONArray errDataArr) {
        // Runs on the calling thread and counts down no latch.
        if (adModel == null || adModel.getMaterials() == null) {
            return;
        }
        for (ADMaterial material : adModel.getMaterials()) {
            String url = material.getPicUrl();
            if (!TextUtils.isEmpty(url) && !isDownload(url, true)) {
                // from(false) allows any network. The picture URL and uuid are paired to match the
                // (url, uuid) shape that download expects.
                download(AdFileRequest.from(false).setIsSpareAd(true), new Pair<>(url, material.getMaterialUUID()),
                        AdFileRequest.SPARE_PRIORITY, materialsArr, reportArr, errDataArr);
            }
        }
    }

    /**
     * 同步下载一个素材，把结果记入三个数组：物料、下载报告、失败项。
     */
    private static void download(AdFileRequest request, Pair<String, String> pair, int priority,
                                 JSONArray materialsArr, JSONArray reportArr, JSONArray errDataArr) {
        String url = pair.first;
        // An empty URL is skipped without adding anything to any array.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        long start = System.currentTimeMillis();
        File file = null;
        try {
            Future<File> future = request.setFileName(generateFileName(url)).requestGet().setRetryTimes(1)
                    .setRequestedPriority(priority).setUrl(url).submit();
            // Blocks the calling thread. Any Throwable, including interruption or cancellation, is
            // logged and leaves file null, which counts as failure.
            file = future.get();
        } catch (Throwable e) {
            VOpenLog.w("MaterialDownload", "download " + url + ": " + e.getMessage());
        }
        boolean success = file != null;
        try {
            JSONObject item = new JSONObject();
            // The url and muuid item goes into materialsArr whatever the result.
            item.put("url", url);
            item.put("muuid", pair.second);
            if (materialsArr != null) {
                materialsArr.put(item);
            }
            if (reportArr != null) {
                // The report is a copy made through toString, so result and time do not leak into
                // the item stored in the other arrays. For a failed download, materialsArr gets
                // {url, muuid}, reportArr gets {url, muuid, result: error, time} and errDataArr
                // gets {url, muuid}.
                JSONObject report = new JSONObject(item.toString());
                report.put("result", success ? RequestConstants.RESULT_SUCCESS : RequestConstants.RESULT_ERROR);
                // Milliseconds from the start of the request, including the wait and any retry.
                report.put("time", System.currentTimeMillis() - start);
                reportArr.put(report);
            }
            if (!success && errDataArr != null) {
                errDataArr.put(item);
            }
        } catch (Exception e) {
            // A JSON error is only logged, so the arrays may be partly filled.
            VOpenLog.w("MaterialDownload", "" + e.getMessage());
        }
    }

    /**
     * 开屏物料下载结果上报。
     */
    public static void reportSplashMaterailDownload(String posId, String reqId, int adType, String materials, String reports,
                                                    String result, int hasError, String materialIdOfScreen) {
        // Every value is a string, so adType and hasError are converted; cfrom tells this report
        // apart from the delete report.
        HashMap<String, String> params = new HashMap<>();
        params.put("cfrom", RequestConstants.SPLASH_MATERIAL_DOWNLOAD);
        params.put("puuid", posId);
        params.put("reqId", reqId);
        params.put("adType", String.valueOf(adType));
        params.put("materials", materials);
        params.put("reports", reports);
        params.put("result", result);
        params.put("hasError", String.valueOf(hasError));
        params.put("muuid", materialIdOfScreen);
        ReportUtils.sendReporter(ViVoADRequestUrl.MATERIAL_DOWNLOAD, params);
    }

    /**
     * 下载失败、已删除的开屏物料上报。
     */
    public static void reportSplashMaterialDelete(String posId, String reqId, int adType, String result, String errData,
                                                  String materialIdOfScreen) {
        // Same shape as the download report, but it sends errData in place of materials, reports
        // and hasError.
        HashMap<String, String> params = new HashMap<>();
        params.put("cfrom", RequestConstants.SPLASH_MATERIAL_DELETE);
        params.put("puuid", posId);
        params.put("reqId", reqId);
        params.put("adType", String.valueOf(adType));
        params.put("result", result);
        params.put("errData", errData);
        params.put("muuid", materialIdOfScreen);
        ReportUtils.sendReporter(ViVoADRequestUrl.MATERIAL_DELETE, params);
    }
}
