/*
 * Fetches the ad configuration from the config host on a background thread and stores the result
 * locally. fetch() queues requestAdsConfig() on the shared thread pool, and that method sends a
 * signed POST with no body. On a successful response that carries data, the callback records the
 * request time, saves the whole payload as JSON and copies the abtest flags into the AdCacheConfig
 * singleton. A failure changes nothing.
 */
package com.quadedor.vv.online.config;

import com.quadedor.vv.ad.model.AdsConfigOutput;
import com.quadedor.vv.ad.utils.AdCacheConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.commonconfig.network.NetworkHostConfig;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * UG广告配置获取器
 * <p>
 * 从服务端，异步获取广告配置
 */
public abstract class AdsConfigFetcher {

    /**
     * Built once when the class loads, so the host is read only once for the life of the process.
     */
    private static UrlConfig adsConfigUrl;

    static {
        adsConfigUrl = new UrlConfig(NetworkHostConfig.getConfigHost() + "/api/ad/ext/config").usePost().setSign().build();
    }

    /**
     * UG广告配置
     */
    public static void fetch() {
        // No in-flight guard exists here, so each call sends its own request.
        ExecutorUtils.getThreadPoolExecutor().execute(() -> requestAdsConfig());
    }

    private static void requestAdsConfig() {
        EasyNet.startRequest(adsConfigUrl, null, new INetCallback<AdsConfigOutput>() {

            @Override
            public final void onSuccess(NetResponse<AdsConfigOutput> response) {
                if (response != null && response.getData() != null) try {
                    // The in-memory field and the "Key_last_request_ad_time" key get the same
                    // value, but the key on the next line calls currentTimeMillis again and may be
                    // a few milliseconds later.
                    long now = AdCacheConfig.getInstance().lastRequestAdTime = System.currentTimeMillis();
                    SpUtils.putLong("key_kxk_last_ads_config_request_time", System.currentTimeMillis());
                    SpUtils.putLong("Key_last_request_ad_time", now);
                    // The full output is saved before the abtest fields are applied, so the stored
                    // JSON holds those flags even if a setter below throws.
                    AdCacheConfig.saveAdsConfigData(JsonUtils2.toJson(response.getData()));
                    AdsConfigOutput data = response.getData();
                    // The abtest block is optional. Without it only the timestamps and the JSON
                    // are written.
                    if (data != null && data.abtest != null) {
                        AdCacheConfig.getInstance().setRcmdReply(data.abtest.rcmdReply);
                        AdCacheConfig.getInstance().setCacheLogFile(data.abtest.kxkCacheLogFile);
                        AdCacheConfig.getInstance().setSupportAiHotRank(data.abtest.supportSdkAiHotRank);
                        AdCacheConfig.getInstance().setShowRisingHot(data.abtest.showSdkRisingHot);
                        AdCacheConfig.getInstance().setDynamicBufferAngle(data.abtest.dynamicBufferRange);
                    }
                } catch (Throwable e) {
                    // Any error here is only logged. Values already written stay in place and
                    // nothing is rolled back.
                    VideoLog.printStackTrace(e);
                }
            }

            @Override
            public final void onFailure(NetException exception) {
            }
        });
    }

}
