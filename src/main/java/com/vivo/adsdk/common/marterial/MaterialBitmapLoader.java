/*
 * Supplies the bitmaps an ad needs by reading, downloading and evicting entries in the shared
 * MaterialCacheManager cache. preloadMaterials fills the cache ahead of time through the blocking
 * loadBitmap. getMaterialBitmaps later reads the same images from the cache only.
 * loadExposureBitmaps tries, in order, a performance-ad image cached by package name, then the
 * "template 2" placeholder plus icon, then fillFallbackBitmaps. Full results use three slots (main
 * image, a null slot, then icon or null), and a shorter list means a step failed. The branch taken
 * depends on whether the DSP id is "1", the file tag and whether the ad is download-style.
 */
package com.vivo.adsdk.common.marterial;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.vivo.adsdk.ads.cache.SplashMaterialCacheManager;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.request.AdFileRequest;
import com.vivo.adsdk.common.util.BitmapUtil;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.MD5Util;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.json.JSONArray;

/**
 * Instance methods may download through loadBitmap and so block the caller, while the static
 * methods only read what is already cached.
 */
public class MaterialBitmapLoader {

    /**
     * True when the screen's height-to-width ratio is below 1.8. For example, 1920x1080 gives 1.78
     * (narrow) and 2400x1080 gives 2.22 (not narrow).
     */
    private static final boolean narrowScreen;
    /**
     * Shared image for download-style ads that do not use their own material. It is chosen once,
     * at class load, from narrowScreen.
     */
    public static final String placeholderUrl;
    /**
     * Shared image for non-download-style ads that do not use their own material. Like
     * placeholderUrl, it is fixed at class load.
     */
    private static final String fallbackUrl;

    static {
        // Evaluated once per process. Without an app context the value stays false, so the
        // tall-screen URLs are kept. The 1.0 factor forces floating-point division, because
        // integer division would give 1 for both example screens above. A zero width gives
        // Infinity or NaN, and both compare false, so the screen counts as not narrow.
        narrowScreen = VAdContext.getGAppContext() != null && (DensityUtils.getScreenHeight(VAdContext.getGAppContext()) * 1.0 / DensityUtils.getScreenWidth(VAdContext.getGAppContext())) < 1.8;
        placeholderUrl = narrowScreen ? "https://ad-static.example/Y72boqwTE4HYhUsT/202411318/cd50526ddf7e55e5de918ae51f404b89.jpg" : "https://ad-static.example/Y72boqwTE4HYhUsT/202411318/f4aca6d54941da1e75f3ad85088a88a1.jpg";
        fallbackUrl = narrowScreen ? "https://ad-static.example/Y72boqwTE4HYhUsT/202411318/578ae110ab169894ae0e0ea82baa9047.jpg" : "https://ad-static.example/Y72boqwTE4HYhUsT/202411318/5bbd405a8373b646942bcbcde8f1477e.jpg";
    }

    /**
     * Lazy-holder singleton: InstanceHolder is initialised on the first call, and JVM class
     * initialisation makes concurrent first calls see one instance.
     */
    public static MaterialBitmapLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Cache lookup only, with no network access. For the two shared URLs, a bitmap that fails
     * BitmapUtil.isBitmapComplete is evicted and null is returned, so the next preload downloads
     * it again. Any other URL's result, including null, is returned unchanged.
     */
    public static Bitmap getCachedBitmap(String urlString) {
        Bitmap bitmap = MaterialCacheManager.getInstance().getBitmap(urlString);
        if (TextUtils.equals(urlString, placeholderUrl) || TextUtils.equals(urlString, fallbackUrl)) {
            if (BitmapUtil.isBitmapComplete(bitmap)) {
                return bitmap;
            } else {
                MaterialCacheManager.getInstance().remove(urlString);
                return null;
            }
        } else {
            return bitmap;
        }
    }

    /**
     * Returns the cached bitmap if the URL is marked downloaded. Otherwise it submits a file
     * request and waits on future.get(), so the calling thread is held until the download ends or
     * fails.
     */
    public Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        if (MaterialCacheManager.getInstance().isDownloaded(url)) {
            bitmap = MaterialCacheManager.getInstance().getBitmap(url);
        } else {
            // The request hands the downloaded file to transfer, which streams it into the cache
            // through save with the JSONArray passed along. destFilePath points the request at the
            // cache's own path for the URL.
            AdFileRequest.TransferCallback callback = new AdFileRequest.TransferCallback() {
                @Override
                public String destFilePath(String url) {
                    return MaterialCacheManager.getInstance().getPath(url);
                }

                @Override
                public boolean transfer(String url, File srcFile, JSONArray array) {
                    boolean isSave = false;
                    try {
                        FileInputStream inputStream = new FileInputStream(srcFile);
                        isSave = MaterialCacheManager.getInstance().save(url, inputStream, array);
                    } catch (Throwable e) {
                        // A failure to open or save is logged, and transfer then reports false.
                        VOpenLog.w("LocalFileUtil", "" + e.getMessage());
                    }
                    return isSave;
                }
            };
            // The file name is the MD5 of the URL, so each URL maps to one file name. The request
            // is a GET, not a preload, not interactive, and has its retry count set to 1.
            Future<File> future = AdFileRequest.from(false)
                    .setTransferCallback(callback)
                    .setFileName(MD5Util.md5Encode(url))
                    .setPreLoad(false)
                    .setInteractive(false)
                    .requestGet()
                    .setRetryTimes(1)
                    .setUrl(url)
                    .submit();
            // Any failure while waiting or decoding is swallowed and leaves bitmap null. A
            // successful download is decoded straight from the returned file rather than reread
            // from the cache.
            try {
                File file = future.get();
                if (file != null) {
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                }
            } catch (Throwable ignore) {
            }
        }
        // Applies the same completeness check as getCachedBitmap to both cached and freshly
        // downloaded shared images. An incomplete one is evicted so that a later call fetches it
        // again.
        if ((TextUtils.equals(url, placeholderUrl) || TextUtils.equals(url, fallbackUrl)) && !BitmapUtil.isBitmapComplete(bitmap)) {
            MaterialCacheManager.getInstance().remove(url);
            return null;
        } else {
            return bitmap;
        }
    }

    /**
     * Only InstanceHolder constructs the instance.
     */
    private MaterialBitmapLoader() {
    }

    private static class InstanceHolder {
        private static final MaterialBitmapLoader INSTANCE = new MaterialBitmapLoader();
    }

    private void removeCache(String url) {
        MaterialCacheManager.getInstance().remove(url);
    }

    /**
     * Downloads nothing; it only evicts cache entries. For DSP "1" with file tag 1, 4, 5, 10 or
     * 11, it removes the first material's image and, for download-style ads, the icon. In every
     * other case it removes only the icon of a download-style ad. Any exception, such as from a
     * null model, is swallowed.
     */
    public void preloadImages(ADModel adModel) {
        try {
            if (TextUtils.equals(adModel.getDspId(), "1")) {
                int fileTag = adModel.getFileTag();
                if (fileTag == 1 || fileTag == 4 || fileTag == 5 ||
                        fileTag == 10 || fileTag == 11) {
                    List<ADMaterial> materialList = adModel.getMaterials();
                    if (materialList != null && materialList.size() > 0) {
                        // Only the first material is considered, and the rest are ignored.
                        ADMaterial material = adModel.getMaterials().get(0);
                        String materialUrl = material.getPicUrl();
                        removeCache(materialUrl);
                    }
                    // 下载类广告缓存图标
                    ADAppInfo adAppInfo = adModel.getAppInfo();
                    if (adModel.isDownloadStyleAd() && adAppInfo != null && !TextUtils.isEmpty(adAppInfo.getIconUrl())) {
                        removeCache(adAppInfo.getIconUrl());
                    }
                } else {
                    // 下载类广告缓存图标
                    if (adModel.isDownloadStyleAd()) {
                        ADAppInfo adAppInfo = adModel.getAppInfo();
                        if (adAppInfo != null && !TextUtils.isEmpty(adAppInfo.getIconUrl())) {
                            removeCache(adAppInfo.getIconUrl());
                        }
                    }
                }
            } else {
                // 下载类广告缓存图标
                if (adModel.isDownloadStyleAd()) {
                    ADAppInfo adAppInfo = adModel.getAppInfo();
                    if (adAppInfo != null && !TextUtils.isEmpty(adAppInfo.getIconUrl())) {
                        removeCache(adAppInfo.getIconUrl());
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the cache only. It follows the same decision tree as preloadMaterials, so it finds
     * what that method stored. Example: DSP "1", tag 4, non-download ad with its material cached
     * gives [material, null, null]. If the main image is not cached, the list stays empty.
     */
    public static List<Bitmap> getMaterialBitmaps(ADModel adModel) {
        List<Bitmap> bitmaps = new ArrayList<>();
        ADAppInfo adAppInfo = adModel.getAppInfo();
        try {
            if (TextUtils.equals(adModel.getDspId(), "1")) {
                int fileTag = adModel.getFileTag();
                // Tags 4 and 11 use the ad's own first material. Every other tag uses the shared
                // placeholder or fallback image.
                if (fileTag == 4 || fileTag == 11) {
                    List<ADMaterial> materialList = adModel.getMaterials();
                    if (materialList != null && materialList.size() > 0) {
                        ADMaterial material = adModel.getMaterials().get(0);
                        String materialUrl = material.getPicUrl();
                        // 非下载类广告只缓存素材
                        if (!adModel.isDownloadStyleAd()) {
                            Bitmap bitmap = getCachedBitmap(materialUrl);
                            if (bitmap != null) {
                                // 素材
                                bitmaps.add(bitmap);
                                // 占位
                                bitmaps.add(null);
                                // 图标
                                bitmaps.add(null);
                            }
                        } else {// 下载类广告缓存素材 + 图标
                            Bitmap bitmap = getCachedBitmap(materialUrl);
                            if (bitmap != null) {
                                // 素材
                                bitmaps.add(bitmap);
                                // 占位
                                bitmaps.add(null);
                                // 图标
                                String iconUrl = adAppInfo != null ? adAppInfo.getIconUrl() : "";
                                // An empty icon URL fills the third slot with null. A non-empty
                                // URL whose icon is not cached leaves the list at two entries.
                                if (!TextUtils.isEmpty(iconUrl)) {
                                    Bitmap iconBitmap = getCachedBitmap(iconUrl);
                                    if (iconBitmap != null) {
                                        bitmaps.add(iconBitmap);
                                    }
                                } else {
                                    bitmaps.add(null);
                                }
                            }
                        }
                    }
                } else {
                    // 下载类广告缓存占位图 + 图标
                    if (adModel.isDownloadStyleAd()) {
                        Bitmap bitmap = getCachedBitmap(placeholderUrl);
                        if (bitmap != null) {
                            // 占位
                            bitmaps.add(bitmap);
                            // 占位
                            bitmaps.add(null);
                            // 图标
                            String iconUrl = adAppInfo != null ? adAppInfo.getIconUrl() : "";
                            if (!TextUtils.isEmpty(iconUrl)) {
                                Bitmap iconBitmap = getCachedBitmap(iconUrl);
                                if (iconBitmap != null) {
                                    bitmaps.add(iconBitmap);
                                }
                            } else {
                                bitmaps.add(null);
                            }
                        }
                    } else {
                        // Non-download ads of the other tags get the shared fallback image and two
                        // null slots.
                        Bitmap bitmap = getCachedBitmap(fallbackUrl);
                        if (bitmap != null) {
                            // 兜底
                            bitmaps.add(bitmap);
                            // 占位
                            bitmaps.add(null);
                            // 占位
                            bitmaps.add(null);
                        }
                    }
                }
            } else {
                // 下载类广告缓存占位图 + 图标
                if (adModel.isDownloadStyleAd()) {
                    // For DSP ids other than "1", the file tag is not checked. Only download-style
                    // decides between placeholder plus icon and the fallback image.
                    Bitmap bitmap = getCachedBitmap(placeholderUrl);
                    if (bitmap != null) {
                        // 占位
                        bitmaps.add(bitmap);
                        // 占位
                        bitmaps.add(null);
                        // 图标
                        String iconUrl = adAppInfo != null ? adAppInfo.getIconUrl() : "";
                        if (!TextUtils.isEmpty(iconUrl)) {
                            Bitmap iconBitmap = getCachedBitmap(iconUrl);
                            if (iconBitmap != null) {
                                bitmaps.add(iconBitmap);
                            }
                        } else {
                            bitmaps.add(null);
                        }
                    }
                } else {
                    Bitmap bitmap = getCachedBitmap(fallbackUrl);
                    if (bitmap != null) {
                        // 兜底
                        bitmaps.add(bitmap);
                        // 占位
                        bitmaps.add(null);
                        // 占位
                        bitmaps.add(null);
                    }
                }
            }
        } catch (Exception e) {
        }
        // After an exception, whatever was added before it is returned.
        return bitmaps;
    }

    /**
     * Warms the cache by calling loadBitmap for each image that getMaterialBitmaps will later look
     * up, blocking on each download in turn. It returns true unless an exception escapes. A
     * download that yields no bitmap is handled inside loadBitmap and does not change the result.
     */
    public boolean preloadMaterials(ADModel adModel) {
        ADAppInfo adAppInfo = adModel.getAppInfo();
        ADMaterial material = null;
        // material stays null when the list is absent or empty. The tag 4/11 branch then fetches
        // only the icon.
        if (adModel.getMaterials() != null && !adModel.getMaterials().isEmpty()) {
            material = adModel.getMaterials().get(0);
        }
        try {
            if (TextUtils.equals(adModel.getDspId(), "1")) {
                int fileTag = adModel.getFileTag();
                if (fileTag == 4 || fileTag == 11) {
                    // 素材
                    if (material != null) {
                        loadBitmap(material.getPicUrl());
                    }
                    // 下载类广告缓存图标
                    if (adModel.isDownloadStyleAd() && adAppInfo != null && !TextUtils.isEmpty(adAppInfo.getIconUrl())) {
                        loadBitmap(adAppInfo.getIconUrl());
                    }
                } else {
                    // 下载类广告缓存占位图 + 图标
                    if (adModel.isDownloadStyleAd()) {
                        loadBitmap(placeholderUrl);
                        // 图标
                        String iconUrl = adAppInfo != null ? adAppInfo.getIconUrl() : "";
                        if (!TextUtils.isEmpty(iconUrl)) {
                            loadBitmap(iconUrl);
                        }
                    } else {
                        loadBitmap(fallbackUrl);
                    }
                }
            } else {
                // 下载类广告缓存占位图 + 图标
                if (adModel.isDownloadStyleAd()) {
                    loadBitmap(placeholderUrl);
                    // 图标
                    String iconUrl = adAppInfo != null ? adAppInfo.getIconUrl() : "";
                    if (!TextUtils.isEmpty(iconUrl)) {
                        loadBitmap(iconUrl);
                    }
                } else {
                    loadBitmap(fallbackUrl);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Tries sources in order: the performance-ad image cached under the app package (expo_mtype
     * "1" plus template_id), then template 2 (expo_mtype "2"), then fillFallbackBitmaps
     * (expo_mtype "3" or "4"). params may be null. When it is not, the keys are written only after
     * a full list is built.
     */
    public List<Bitmap> loadExposureBitmaps(ADModel adModel, Map<String, String> params) {
        List<Bitmap> bitmaps = new ArrayList<>();
        ADAppInfo adAppInfo = adModel.getAppInfo();
        try {

            // Without app info or a package name, the cached-package and template paths cannot
            // run, so it goes straight to the fallback.
            if (adAppInfo == null) {
                VOpenLog.d("LocalFileUtil", "getMaterial, adAppInfo is null!");
                return fillFallbackBitmaps(adModel, bitmaps, adAppInfo, params);
            }
            String packageName = adAppInfo.getAppPackage();
            VOpenLog.d("LocalFileUtil", "getMaterial, packageName = " + packageName);
            if (TextUtils.isEmpty(packageName)) {
                return fillFallbackBitmaps(adModel, bitmaps, adAppInfo, params);
            }

            // 性能广告
            if (SplashMaterialCacheManager.getInstance().isMaterialCached(packageName)) {
                // The performance-ad image URL is looked up by package name and read from the
                // cache only.
                String materialUrl = SplashMaterialCacheManager.getInstance().getUrl(packageName);
                Bitmap materialBitmap = getCachedBitmap(materialUrl);
                if (materialBitmap != null) {
                    bitmaps.add(materialBitmap);
                    bitmaps.add(null);
                    if (!TextUtils.isEmpty(adAppInfo.getIconUrl())) {
                        // If the icon cannot be obtained through BitmapUtil, the two-entry list is
                        // returned and params are left untouched.
                        Bitmap bitmap = BitmapUtil.getFitSampleBitmapFromUrl(adAppInfo.getIconUrl());
                        if (bitmap == null) {
                            return bitmaps;
                        }
                        bitmaps.add(bitmap);
                    } else {
                        bitmaps.add(null);
                    }
                    if (params != null) {
                        params.put("expo_mtype", "1");
                        params.put("template_id", "" + SplashMaterialCacheManager.getInstance().getTemplateId(packageName));
                    }
                } else {
                    VOpenLog.w("LocalFileUtil", "performance ad, getExistFile fail!");
                    // The package is marked cached but its bitmap is missing or incomplete, so it
                    // drops to template 2 instead of failing.
                    return loadTemplate2Bitmaps(adModel, params, bitmaps, adAppInfo);
                }
            } else { // 模板二
                return loadTemplate2Bitmaps(adModel, params, bitmaps, adAppInfo);
            }
        } catch (Exception e) {
        }
        return bitmaps;
    }

    /**
     * Needs a non-empty app name and icon URL. The placeholder comes through loadBitmap, so it may
     * be downloaded here. A missing name or icon, or a placeholder that cannot be loaded, hands
     * over to fillFallbackBitmaps with the same list.
     */
    private List<Bitmap> loadTemplate2Bitmaps(ADModel adModel, Map<String, String> params, List<Bitmap> bitmaps, ADAppInfo adAppInfo) {
        String name = adAppInfo.getName();
        String iconUrl = adAppInfo.getIconUrl();
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(iconUrl)) {
            Bitmap bitmap = loadBitmap(placeholderUrl);
            if (bitmap == null) {
                return fillFallbackBitmaps(adModel, bitmaps, adAppInfo, params);
            }
            VOpenLog.d("LocalFileUtil", "getMaterial, use template 2.0!");
            bitmaps.add(bitmap);
            bitmaps.add(null);
            if (!TextUtils.isEmpty(adAppInfo.getIconUrl())) {
                Bitmap iconBitmap = BitmapUtil.getFitSampleBitmapFromUrl(adAppInfo.getIconUrl());
                // An icon that cannot be loaded leaves [placeholder, null] with no expo_mtype set.
                if (iconBitmap == null) {
                    return bitmaps;
                }
                bitmaps.add(iconBitmap);
            } else {
                bitmaps.add(null);
            }
            if (params != null) {
                params.put("expo_mtype", "2");
            }
        } else {
            VOpenLog.d("LocalFileUtil", "getMaterial, appName or iconUrl is null!");
            return fillFallbackBitmaps(adModel, bitmaps, adAppInfo, params);
        }
        return bitmaps;
    }

    // 兜底
    private List<Bitmap> fillFallbackBitmaps(ADModel adModel, List<Bitmap> bitmaps, ADAppInfo adAppInfo, Map<String, String> params) {
        // Last resort. DSP "1" ads with tag 4 or 11 decode their own first material through
        // BitmapUtil and mark expo_mtype "3". All other ads use the shared placeholder or fallback
        // through loadBitmap and mark "4". A tag 4/11 ad without materials adds nothing and
        // returns an empty list.
        if (TextUtils.equals(adModel.getDspId(), "1")) {
            int fileTag = adModel.getFileTag();
            if (fileTag == 4 || fileTag == 11) {
                List<ADMaterial> materialList = adModel.getMaterials();
                if (materialList != null && materialList.size() > 0) {
                    ADMaterial material = adModel.getMaterials().get(0);
                    String materialUrl = material.getPicUrl();
                    // 下载类广告使用素材 + 图标
                    if (adModel.isDownloadStyleAd()) {
                        // 素材
                        Bitmap bitmap = BitmapUtil.getFitSampleBitmapFromUrl(materialUrl);
                        // Each step that yields null returns the list as built so far and skips
                        // the expo_mtype write, so callers can tell success by the list size.
                        if (bitmap == null) {
                            return bitmaps;
                        }
                        bitmaps.add(bitmap);
                        bitmaps.add(null);
                        // 图标
                        String iconUrl = adAppInfo != null ? adAppInfo.getIconUrl() : "";
                        if (!TextUtils.isEmpty(iconUrl)) {
                            Bitmap iconBitmap = BitmapUtil.getFitSampleBitmapFromUrl(iconUrl);
                            if (iconBitmap == null) {
                                return bitmaps;
                            }
                            bitmaps.add(iconBitmap);
                        } else {
                            bitmaps.add(null);
                        }
                    } else {
                        // 非下载类广告只缓存素材
                        Bitmap bitmap = BitmapUtil.getFitSampleBitmapFromUrl(materialUrl);
                        if (bitmap == null) {
                            return bitmaps;
                        }
                        bitmaps.add(bitmap);
                        bitmaps.add(null);
                        bitmaps.add(null);
                    }
                    // Written after either the three-slot download or non-download result, but
                    // skipped by every early return above.
                    if (params != null) {
                        params.put("expo_mtype", "3");
                    }
                }
            } else {
                // 下载类广告缓存占位图 + 图标
                if (adModel.isDownloadStyleAd()) {
                    // 占位
                    Bitmap bitmap = loadBitmap(placeholderUrl);
                    if (bitmap == null) {
                        return bitmaps;
                    }
                    bitmaps.add(bitmap);
                    bitmaps.add(null);
                    // 图标
                    if (adModel.isDownloadStyleAd()) {
                        String iconUrl = adAppInfo != null ? adAppInfo.getIconUrl() : "";
                        if (!TextUtils.isEmpty(iconUrl)) {
                            Bitmap iconBitmap = BitmapUtil.getFitSampleBitmapFromUrl(iconUrl);
                            if (iconBitmap == null) {
                                return bitmaps;
                            }
                            bitmaps.add(iconBitmap);
                        } else {
                            bitmaps.add(null);
                        }
                    }
                } else {
                    // 兜底
                    Bitmap bitmap = loadBitmap(fallbackUrl);
                    if (bitmap == null) {
                        return bitmaps;
                    }
                    bitmaps.add(bitmap);
                    bitmaps.add(null);
                    bitmaps.add(null);
                }
                // "4" covers both the placeholder and the fallback path for DSP "1" ads outside
                // tags 4 and 11.
                if (params != null) {
                    params.put("expo_mtype", "4");
                }
            }
        } else {
            // 下载类广告缓存占位图 + 图标
            if (adModel.isDownloadStyleAd()) {
                // 占位
                Bitmap bitmap = loadBitmap(placeholderUrl);
                if (bitmap == null) {
                    return bitmaps;
                }
                bitmaps.add(bitmap);
                bitmaps.add(null);
                // 图标
                String iconUrl = adAppInfo != null ? adAppInfo.getIconUrl() : "";
                if (!TextUtils.isEmpty(iconUrl)) {
                    Bitmap iconBitmap = BitmapUtil.getFitSampleBitmapFromUrl(iconUrl);
                    if (iconBitmap == null) {
                        return bitmaps;
                    }
                    bitmaps.add(iconBitmap);
                } else {
                    bitmaps.add(null);
                }
            } else {
                // 兜底
                Bitmap bitmap = loadBitmap(fallbackUrl);
                if (bitmap == null) {
                    return bitmaps;
                }
                bitmaps.add(bitmap);
                bitmaps.add(null);
                bitmaps.add(null);
            }
            // Reached only when the placeholder or fallback path completes without an early
            // return.
            if (params != null) {
                params.put("expo_mtype", "4");
            }
        }
        // Returns the same list object that was passed in, now filled.
        return bitmaps;
    }
}
