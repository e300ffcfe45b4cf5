/*
 * Keeps an in-memory map from package name to a splash material's template id and URL, and keeps
 * it in step with local storage. parseMaterialCache fills the map straight from a JSON array
 * string. downloadSplashMaterial, on a background thread, reads a stored array, keeps only the
 * entries whose image loads, and writes the whole map back under a second key. The getters and
 * isMaterialCached only read the map, returning an empty string or false for an empty or absent
 * package name. The map is static, so all callers share it.
 */
package com.vivo.adsdk.ads.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.mmkv.MMKV;
import com.vivo.adsdk.common.marterial.MaterialBitmapLoader;
import com.vivo.adsdk.common.util.MMKVUtils;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashMaterialCacheManager {

    /**
     * Holder idiom: the JVM creates INSTANCE only on the first getInstance call, and class
     * initialisation makes this thread safe without locks.
     */
    private static class SingletonHolder {
        public static final SplashMaterialCacheManager INSTANCE = new SplashMaterialCacheManager();
    }

    /**
     * Concurrent because downloadSplashMaterial writes from a worker thread while the getters may
     * read from elsewhere; ConcurrentHashMap accepts neither null keys nor null values. Each value
     * is the pair (templateId, url).
     */
    private static final ConcurrentHashMap<String, Pair<String, String>> sCacheMap = new ConcurrentHashMap<>();

    public static SplashMaterialCacheManager getInstance() {
        return SplashMaterialCacheManager.SingletonHolder.INSTANCE;
    }

    public String getTemplateId(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return "";
        }
        final Pair<String, String> materialPair = sCacheMap.get(pkgName);
        // first holds the template id, so for an entry ("t1", u) this returns "t1"; a package with
        // no entry gets "".
        return materialPair != null ? materialPair.first : "";
    }

    public String getUrl(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return "";
        }
        final Pair<String, String> materialPair = sCacheMap.get(pkgName);
        return materialPair != null ? materialPair.second : "";
    }

    public boolean isMaterialCached(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        // Reports presence only; it does not check that the image can still be loaded.
        boolean contains = sCacheMap.containsKey(pkgName);
        VOpenLog.d("SplashMaterialCacheManager", "isMaterialCacheExist, contains = " + contains);
        return contains;
    }

    public void downloadSplashMaterial() {
        ThreadUtils.commonNonUiExecute(new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                // Reads and writes both use this SharedPreferences file when MMKV is not
                // initialised, or when the migrate_success flag is false in the MMKV store of the
                // same name.
                SharedPreferences sp = VAdContext.getGAppContext().getSharedPreferences(
                        "com.vivo.adsdk_sp_performance", Context.MODE_PRIVATE);
                String splashMaterialCacheString = "";
                if (MMKVUtils.getInstance().isMMKVInit()) {
                    final MMKV mmkv = MMKV.mmkvWithID("com.vivo.adsdk_sp_performance");
                    if (mmkv.decodeBool("migrate_success")) {
                        splashMaterialCacheString = mmkv.decodeString("current_splash_material_cache", "");
                    } else {
                        splashMaterialCacheString = sp.getString("current_splash_material_cache", "");
                    }
                } else {
                    splashMaterialCacheString = sp.getString("current_splash_material_cache", "");
                }

                // An empty stored string ends the task with nothing added, written or migrated.
                if (!TextUtils.isEmpty(splashMaterialCacheString)) {
                    try {
                        final JSONArray array = new JSONArray(splashMaterialCacheString);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            String pkgName = JsonParserUtil.getString("pkgName", object);
                            String templateId = JsonParserUtil.getString("templateId", object);
                            String url = JsonParserUtil.getString("url", object);

                            // 检测是否下载成功
                            if (MaterialBitmapLoader.getInstance().loadBitmap(url) != null) {
                                VOpenLog.d("SplashMaterialCacheManager", "add to sCacheMap = " + pkgName);
                                sCacheMap.put(pkgName, new Pair<>(templateId, url));
                            }
                        }

                        // 将sCacheMap中已下载的素材写回存储
                        final JSONArray downloadedJsonArray = new JSONArray();
                        JSONObject current;
                        for (Map.Entry<String, Pair<String, String>> entry : sCacheMap.entrySet()) {
                            // Entries keyed by an empty package name stay in memory but are left
                            // out of the stored array.
                            if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                                current = new JSONObject();
                                current.put("pkgName", entry.getKey());
                                current.put("templateId", entry.getValue().first);
                                current.put("url", entry.getValue().second);
                                downloadedJsonArray.put(current);
                            }
                        }
                        VOpenLog.d("SplashMaterialCacheManager", "downloadedJsonArray = " + downloadedJsonArray);
                        if (MMKVUtils.getInstance().isMMKVInit()) {
                            final MMKV mmkv = MMKV.mmkvWithID("com.vivo.adsdk_sp_performance");
                            if (mmkv.decodeBool("migrate_success")) {
                                mmkv.encode("download_splash_material_cache", downloadedJsonArray.toString());
                            } else {
                                sp.edit().putString("download_splash_material_cache", downloadedJsonArray.toString()).apply();
                            }
                        } else {
                            sp.edit().putString("download_splash_material_cache", downloadedJsonArray.toString()).apply();
                        }
                        // Reached only when the stored string parsed as a JSON array.
                        MMKVUtils.getInstance().migrateSp2MMKV(VAdContext.getGAppContext(), "com.vivo.adsdk_sp_performance");
                    } catch (JSONException e) {
                        // A malformed stored string aborts the pass: entries put in the map before
                        // the error stay, but nothing is written back.
                        VOpenLog.w("SplashMaterialCacheManager", "downloadSplashMaterialIfNecessary: " + e.getMessage());
                    }
                }
            }
        }));
    }

    /**
     * Adds every entry without loading its image, replacing any entry with the same package name
     * and leaving other entries in place; on a JSON error, entries parsed before it remain.
     */
    public void parseMaterialCache(String materialCacheString) {
        if (TextUtils.isEmpty(materialCacheString)) {
            VOpenLog.d("SplashMaterialCacheManager", "parseMaterialCacheMap: empty material cache string");
            return;
        }
        try {
            final JSONArray array = new JSONArray(materialCacheString);
            for (int i = 0; i < array.length(); i++) {
                final JSONObject object = array.optJSONObject(i);
                final String pkgName = JsonParserUtil.getString("pkgName", object);
                final String templateId = JsonParserUtil.getString("templateId", object);
                final String url = JsonParserUtil.getString("url", object);
                sCacheMap.put(pkgName, new Pair<>(templateId, url));
            }
            VOpenLog.d("SplashMaterialCacheManager", "parseMaterialCacheMap = " + sCacheMap);
        } catch (JSONException e) {
            VOpenLog.w("SplashMaterialCacheManager", "parseMaterialCacheMap error, " + e.getMessage());
        }
    }
}
