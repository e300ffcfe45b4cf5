/*
 * Tracks, per resource id, whether a PCDN proxy reports holding a resource and whether a resource
 * is flagged as high water, and counts PCDN and CDN downloads for logging. sendPcdnResource probes
 * the proxy on a task thread with a one-byte request and records the result in a shared concurrent
 * map that hasPcdnResource reads. setWater and isHighWater share a small LRU of flags. All state
 * is static, so every caller in the process sees the same results.
 */
package com.vivo.popcorn.cache;

import android.text.TextUtils;
import android.util.LruCache;

import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.playersdk.xyvodsdk.PCDNService;
import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.config.ServerConfig;
import com.vivo.popcorn.io.DataSourceFactory;
import com.vivo.popcorn.io.ValuePair;
import com.vivo.popcorn.io.http.HttpDataSource;
import com.vivo.popcorn.io.http.HttpDataSpec;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadCacheCenter {
    private static final String TAG = "DownloadCacheCenter";
    /**
     * Keys are ids passed through Utils.makeDiskId. False means a probe has started, failed or
     * found nothing; true means the proxy answered with a 2xx status; a missing key means no probe
     * was ever made.
     */
    private static Map<String, Boolean> sPcnResources = new ConcurrentHashMap<>();
    /**
     * Holds at most 10 ids; once the least recently used one is evicted, isHighWater reports false
     * for it again.
     */
    private static LruCache<String, Boolean> sWaterManager = new LruCache<>(10);
    private static AtomicInteger sPcdn_Downlaod_Count = new AtomicInteger(0);
    private static AtomicInteger sCdn_Downlaod_Count = new AtomicInteger(0);

    public static void addCdnCount() {
        sCdn_Downlaod_Count.addAndGet(1);
    }

    public static void addPcdnCount() {
        sPcdn_Downlaod_Count.addAndGet(1);
    }

    public static boolean canUsePcdn(String configKey) {
        return PCdnSdkManager.getInstance().isUsePCdn(configKey);
    }

    public static void dumpInfo() {
        LogEx.i(TAG, "download pcdn count:" + sPcdn_Downlaod_Count.get() + ",cnd count:" + sCdn_Downlaod_Count.get());
    }

    /**
     * Unknown ids and ids whose probe is pending or unsuccessful all give false.
     */
    public static boolean hasPcdnResource(String id) {
        Boolean result = sPcnResources.get(id);
        if (result == null) {
            return false;
        }
        return result.booleanValue();
    }

    public static boolean isHighWater(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        Boolean result = sWaterManager.get(id);
        if (result == null) {
            return false;
        }
        return result.booleanValue();
    }

    public static void sendPcdnResource(String appId, String id, String url) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(url) || TextUtils.isEmpty(id)) {
            return;
        }
        if (url.startsWith("http")) {
            PCDNService service = PCdnSdkManager.getInstance().getPcdnService(appId);
            // Gives up when the app has no service, or when PCDN is disabled for the app while its
            // service supports sniffing.
            if (null == service || (!canUsePcdn(appId) && service.supportSniffer())) {
                return;
            }
            ThreadUtils.getTaskThread().execute(() -> {
                String targetId = Utils.makeDiskId(id);
                BBKLog.d(TAG, "send request pcdn:" + targetId);
                // Any entry, true or false, means a probe already ran or is running, so this stops
                // a repeat request for the same disk id.
                if (sPcnResources.get(targetId) != null) {
                    return;
                }
                HttpDataSource source;
                // The id is recorded as false before the proxy is asked, so an empty proxy URL or
                // a failed request leaves it marked as without resource, and later calls do not
                // retry it.
                sPcnResources.put(targetId, false);
                String p2pUrl = service.getProxyUrl(url);
                if (TextUtils.isEmpty(p2pUrl)) {
                    return;
                }
                source = DataSourceFactory.http();
                try {
                    // Probe the proxy with a one-byte request to see whether PCDN holds the resource
                    HttpDataSpec dataSpec = DataSourceFactory.Specs.http(appId);
                    dataSpec.addHeader(new ValuePair("User-Agent",
                            PlaySDKConfig.getInstance().getDefaultUserAgent(ServerConfig.getInstance(appId).getRealAppId())));
                    dataSpec.setUrl(p2pUrl).setOffset(0L, 1L);
                    // Redirects are not followed, so a 3xx answer counts as no resource.
                    dataSpec.setIgnoreRedirect(true);
                    source.open(dataSpec);
                    int code = source.info().statusCode();
                    if (code >= 200 && code <= 299) {
                        BBKLog.d(TAG, "pcdn has res, id:" + targetId + ",code:" + code + ",url:" + p2pUrl);
                        sPcnResources.put(targetId, true);
                        return;
                    }
                    BBKLog.d(TAG, "pcdn no res, id:" + targetId + ",url:" + p2pUrl);
                } finally {
                    // Runs on every path, including the early return after a 2xx and any exception
                    // from open.
                    source.close();
                }
            });
        }
    }

    /**
     * Null or empty ids are ignored, matching isHighWater, which returns false for them.
     */
    public static void setWater(String id, boolean high) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        sWaterManager.put(id, high);
    }
}
