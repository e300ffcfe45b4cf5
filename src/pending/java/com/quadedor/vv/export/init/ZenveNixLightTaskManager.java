/*
 * Starts light initialization and fetches a preload-strategy configuration at most once per 12
 * hours. init runs PreInitializer before LightInitTask. initGrayConfig stamps the request time in
 * a static field before sending, then hands the caller either the config re-encoded as a JSON
 * string or a bare failure; a null response or null data also counts as failure.
 */
package com.quadedor.vv.export.init;

import android.content.Context;

import com.quadedor.vv.baselibrary.config.UgcSdkConfigOutput;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.small.videocontainer.secondary.dataloader.UploaderVideoUrls;

import com.quadedor.vv.baselibrary.log.VideoLog;
import preinit.PreInitializer;

public abstract class ZenveNixLightTaskManager {

    /**
     * Epoch milliseconds of the last config request; 0 means none has been started. Shared by
     * every caller for the life of the process.
     */
    private static long lastInitTime = 0;

    public static void init(Context context) {
        // PreInitializer.init completes before LightInitTask starts, on the calling thread.
        PreInitializer.init();
         new LightInitTask().init(context);
    }

    /**
     * 拉取配置 相关的功能初始化
     */
    public static void initGrayConfig(final ConfigCallback ugcSdkConfigCallBack) {

        // Returns early when a request was started less than 12 hours (43,200,000 ms) ago;
        // calls after that window request again.
        if (lastInitTime > 0 && lastInitTime + 12 * 60 * 60 * 1000 > System.currentTimeMillis()) {
            VideoLog.logDebug("ZenveNixLightTaskManager", "initGrayConfig return for has init config");
            return;
        }

        // Stamped before the request, so a failed request still suppresses new calls until the
        // window passes; for example a call at hour 0 that fails makes a call at hour 5 return
        // early, while one at hour 13 requests again.
        lastInitTime = System.currentTimeMillis();

        EasyNet.startRequest(UploaderVideoUrls.preloadStrategyUrl, null, new INetCallback<UgcSdkConfigOutput>() {
            @Override
            public void onFailure(NetException e) {
                VideoLog.logDebug("ZenveNixLightTaskManager", "initGrayConfig onFailure");
                VideoLog.logException(e);
                if (ugcSdkConfigCallBack != null) {
                    ugcSdkConfigCallBack.onFailure();
                }
            }

            @Override
            public void onSuccess(NetResponse<UgcSdkConfigOutput> response) {
                // A missing response and missing data take the same path as a network error, so
                // callers see one onFailure for all three.
                if (response == null) {
                    VideoLog.logDebug("ZenveNixLightTaskManager", "initGrayConfig onSuccess return for response is null ");
                    if (ugcSdkConfigCallBack != null) {
                        ugcSdkConfigCallBack.onFailure();
                    }
                    return;
                }

                UgcSdkConfigOutput output = response.getData();
                if (output == null) {
                    VideoLog.logDebug("ZenveNixLightTaskManager", "initGrayConfig onSuccess return for response is null ");
                    if (ugcSdkConfigCallBack != null) {
                        ugcSdkConfigCallBack.onFailure();
                    }
                    return;
                }

                VideoLog.logDebug("ZenveNixLightTaskManager", "initGrayConfig onSuccess");

                if (ugcSdkConfigCallBack != null) {
                    // The caller receives the parsed config serialized back to JSON, not the
                    // object; encode returns null if serialization throws.
                    String json =  JsonUtils.encode(output);
                    ugcSdkConfigCallBack.onSuccess(json);
                }
            }
        });
    }

    /**
     * Result of initGrayConfig; onFailure carries no cause, since the error is only logged.
     */
    public interface ConfigCallback {

        void onSuccess(String json);

        void onFailure();
    }
}
