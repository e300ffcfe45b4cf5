/*
 * Decides whether ads at a given position should be filtered on this device, and keeps a small
 * persisted list of ad ids the user disliked. checkFilterProduct answers from shared preferences
 * when the last list download is recent and a verdict for the position is stored. Otherwise it
 * downloads a list, decrypts it, checks the position against a white list and the device product
 * name against a product list, then stores the verdict and a fresh request time. That one request
 * time is shared by every position, so one successful download renews the age of all stored
 * verdicts. Loaded ads and video paths are relayed to an optional listener.
 */
package com.vivo.magazine.service_module.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.ads.VivoAdSdkInstance;

import com.vivo.adsdk.common.net.HttpUtils;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.okhttp.OkHttpProxy;
import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.ic.SystemUtils;
import com.vivo.magazine.service_module.ad.interfac.ISelteTroListener;
import com.vivo.magazine.service_module.ad.parcelable.AdInfoWrapper;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.ResultCallback;

public class AdFilter {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed object to another thread.
     */
    private static volatile AdFilter instance;
    /**
     * Wall-clock milliseconds of the last successful list download in this process; 0 means none
     * yet, and getLastRequestTime then falls back to the persisted value.
     */
    private long lastRequestTime;
    /**
     * Disliked ad ids, oldest first; addNotLikeAd caps it at ten and mirrors it into preferences
     * as one comma-joined string under not_like_ads.
     */
    private final List notLikeAds;
    /**
     * Preferences opened on the storage context; they hold the shared request time and one boolean
     * verdict per position, keyed by the raw positionId.
     */
    private SharedPreferences preferences;
    private ISelteTroListener selteTroListener;

    /**
     * Outcome passed to checkFilterProduct callbacks; this class sets reason to 1 when filtered
     * and 0 otherwise, and the one-argument constructor leaves reason at 0.
     */
    public static final class FilterResult {
        boolean isFilter;
        int reason;

        public FilterResult(boolean isFilter) {
            this.isFilter = isFilter;
        }

        public FilterResult(boolean isFilter, int reason) {
            this.isFilter = isFilter;
            this.reason = reason;
        }

        public boolean isFilter() {
            return this.isFilter;
        }

        @Override
        public String toString() {
            return "FilterResult{isFilter=" + this.isFilter + ", reason=" + this.reason + '}';
        }
    }

    private AdFilter() {
        this.lastRequestTime = 0L;
        this.notLikeAds = new ArrayList();
        Context storageContext = StorageContextUtils.getStorageContext(AppContextHolder.getApplication());
        this.preferences = PreferenceManager.getDefaultSharedPreferences(storageContext);
    }

    /**
     * Appends to whatever the list already holds without clearing it; "a,b,c" adds three entries.
     */
    private void parseNotLikeAds(String notLikeAdsStr) {
        String[] not = notLikeAdsStr.split(",");
        for (int i = 0; i < not.length; i++) {
            this.notLikeAds.add(not[i]);
        }
    }

    public static AdFilter getInstance() {
        if (instance == null) {
            synchronized (AdFilter.class) {
                if (instance == null) {
                    instance = new AdFilter();
                }
            }
        }
        return instance;
    }

    /**
     * Records a dislike in memory and rewrites the whole stored string; a null context or empty id
     * is ignored.
     */
    public void addNotLikeAd(Context context, String adId) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        // With ten ids already stored, the oldest at index 0 is dropped first, so the list never
        // holds more than ten.
        if (this.notLikeAds.size() + 1 > 10) {
            this.notLikeAds.remove(0);
        }
        this.notLikeAds.add(adId);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        StringBuilder notLikeAds = new StringBuilder();
        int i = 0;
        // Joins all but the last id with trailing commas, then the last is appended bare;
        // ["a","b","c"] becomes "a,b,c".
        while (i < this.notLikeAds.size() - 1) {
            notLikeAds.append((String) this.notLikeAds.get(i)).append(",");
            ++i;
        }
        if (this.notLikeAds.size() >= 1) {
            notLikeAds.append((String) this.notLikeAds.get(this.notLikeAds.size() - 1));
            editor.putString("not_like_ads", notLikeAds.toString());
            editor.apply();
        }
    }

    public long getLastRequestTime() {
        long lastRequestTime = this.lastRequestTime;
        // Zero means nothing downloaded in this process yet; the persisted value also defaults to
        // 0, which makes the age in checkFilterProduct huge and forces a download.
        if (lastRequestTime == 0L) {
            lastRequestTime = this.preferences.getLong("key_ad_highend_last_request_time", 0L);
        }
        return lastRequestTime;
    }

    /**
     * Does nothing when no string was ever saved.
     */
    public void restoreNotLikeAds(Context context) {
        String notLikeAdsStr = PreferenceManager.getDefaultSharedPreferences(context).getString("not_like_ads", null);
        if (notLikeAdsStr != null) {
            this.parseNotLikeAds(notLikeAdsStr);
        }
    }

    /**
     * Returns false for an empty id or an empty list instead of searching.
     */
    public boolean isNotLikeAd(String adId) {
        if (!TextUtils.isEmpty(adId) && !ListUtils.isEmpty(this.notLikeAds)) {
            return this.notLikeAds.contains(adId);
        }
        return false;
    }

    /**
     * Reports through the callback whether the position should be filtered, either from cache or
     * after a network request; each path calls the callback once.
     */
    public void checkFilterProduct(final String positionId, final ResultCallback callback) {
        // Math.abs keeps the age positive if the clock moved back, e.g. last 1000 and now 400 give
        // 600, which still counts as fresh.
        long timeDis = Math.abs(System.currentTimeMillis() - this.getLastRequestTime());
        // Use the cached result while the list is less than seven days old
        if (timeDis < 604800000L && this.preferences.contains(positionId)) {
            boolean is = this.preferences.getBoolean(positionId, false);
            LogUtils2.debug("MagazineAdFilter", "getFromCache: " + positionId);
            callback.onResult(new AdFilter.FilterResult(is, is ? 1 : 0));
        } else {
            VivoAdSdkInstance.getInstance().init(AppContextHolder.getApplication(), "isFilterProduct");
            String filterUrl = (new ActivityRequestBuilder(AppContextHolder.getApplication())).getHighEndListUrl();
            OkHttpProxy.get().executeGetRequest(filterUrl, new Callback() {
                @Override
                public void onFailure(Call networkRequest, IOException e) {
                    LogUtils2.error("MagazineAdFilter", "isFilterProduct onFailure: " + e);
                    // A network failure reports "not filtered" and stores nothing, so the next
                    // call tries the network again.
                    callback.onResult(new AdFilter.FilterResult(false));
                }

                @Override
                public void onResponse(Call networkRequest, Response networkResponse) {
                    boolean isFilter = false;
                    try {

                            if (networkResponse.body() != null) {
                                // The body is decrypted before JSON parsing; any exception in this
                                // block is caught below and leaves isFilter false.
                                String decryptedResult = HttpUtils.getDecryptEntity(networkResponse.body().string());
                                JSONObject jo = new JSONObject(decryptedResult);
                                LogUtils2.debug("MagazineAdFilter", "onResponse code: " + jo.optInt("code"));
                                // Any code other than 1 stores neither a verdict nor a request
                                // time, so the cache is not renewed.
                                if (jo.optInt("code") == 1) {
                                    JSONArray jsonArray2 = jo.optJSONArray("appendObjects");
                                    // A position on the white list is never filtered
                                    label62:
                                    {
                                        if (jsonArray2 != null) {
                                            for (int i = 0; i < jsonArray2.length(); ++i) {
                                                if (positionId.equals(jsonArray2.getString(i))) {
                                                    LogUtils2.debug("MagazineAdFilter", "positionId in white list: " + positionId);
                                                    break label62;
                                                }
                                            }
                                        }

                                        // The first case-insensitive match of the device product
                                        // name against the "object" list marks the position as
                                        // filtered.
                                        JSONArray jsonArray1 = jo.optJSONArray("object");
                                        String productName = SystemUtils.getProductName();
                                        LogUtils2.debug("MagazineAdFilter", "productName: " + productName);
                                        if (jsonArray1 != null) {
                                            for (int i = 0; i < jsonArray1.length(); ++i) {
                                                if (productName.equalsIgnoreCase(jsonArray1.getString(i))) {
                                                    LogUtils2.debug("MagazineAdFilter", "equalsIgnoreCase! ProductName: " + productName);
                                                    isFilter = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    // Reached for both white-listed and checked positions, so a
                                    // white-listed position is cached as false and the shared
                                    // request time is renewed.
                                    AdFilter.this.lastRequestTime = System.currentTimeMillis();
                                    SharedPreferences.Editor editor = AdFilter.this.preferences.edit();
                                    editor.putLong("key_ad_highend_last_request_time", AdFilter.this.lastRequestTime);
                                    editor.putBoolean(positionId, isFilter);
                                    editor.apply();
                                } else {
                                    LogUtils2.error("MagazineAdFilter", "onResponse error code: " + jo.optString("msg"));
                                }
                            }
                    } catch (Exception e) {
                        LogUtils2.error("MagazineAdFilter", "isFilterProduct error: " + e);
                    }

                    // Also runs after caught exceptions and non-1 codes, so the caller gets a "not
                    // filtered" result rather than no answer.
                    callback.onResult(new AdFilter.FilterResult(isFilter, isFilter ? 1 : 0));
                }
            });
        }
    }

    /**
     * Without a listener the loaded ad is dropped silently.
     */
    public void notifyAdLoaded(AdInfoWrapper adInfo, String saveDir) {
        if (this.selteTroListener != null) {
            this.selteTroListener.onGotAd(adInfo, saveDir);
        }
    }

    public String loadVideoPath(String url) {
        // Returns an empty string, not null, when no listener is set.
        return this.selteTroListener != null ? this.selteTroListener.onVideoLoadedAndReturnPath(url) : "";
    }

    public void setSelteTroListener(ISelteTroListener selteTroListener) {
        this.selteTroListener = selteTroListener;
    }
}
