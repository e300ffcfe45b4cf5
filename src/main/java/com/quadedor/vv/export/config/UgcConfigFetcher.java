/*
 * Config listener that starts two signed POST requests to the config host. onConfigLoaded requests
 * the list config, which HostGlobalConfigCallback handles. onConfigChanged requests the common
 * config, which is handled inline and applied through CommonConfig. Two flags stop repeat
 * requests: hostConfigLoaded is set by the callback only after a usable response, while
 * commonConfigLoaded is set on any outcome.
 */
package com.quadedor.vv.export.config;

import com.quadedor.vv.baselibrary.config.CommonConfig;
import com.quadedor.vv.baselibrary.config.CommonConfigOutput;
import com.quadedor.vv.baselibrary.config.ConfigListener;
import com.quadedor.vv.baselibrary.env.EnvironmentManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.commonconfig.network.NetworkHostConfig;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * UgcConfigFetcher - 配置拉取器
 */
public final class UgcConfigFetcher implements ConfigListener {

    /**
     * Read once when the class loads, so a later host change does not affect the two URLs below.
     */
    private static final String baseUrl = NetworkHostConfig.getConfigHost();

    private static final UrlConfig listConfigUrl = new UrlConfig(baseUrl + "/api/list/config")
            .usePost().setSign().setMonitor().setIgnoreBlock().build();

    private static final UrlConfig commonConfigUrl = new UrlConfig(baseUrl + "/api/common/config")
            .usePost().setSign().setMonitor().setIgnoreBlock().build();

    /**
     * Package-private because HostGlobalConfigCallback.onSuccess sets it; it stays false after a
     * failed or empty response, so onConfigLoaded retries.
     */
    boolean hostConfigLoaded = false;

    private boolean commonConfigLoaded = false;

    // ─────────────────────────────────────────────────────────────────────────
    // onConfigLoaded() — listConfig 拉取，无参无返回
    // ─────────────────────────────────────────────────────────────────────────

    private void __check_listconfig__() {
        // In a release environment only hostConfigLoaded decides. Otherwise
        // USE_CUSTOM_GLOBAL_CONFIG set to true suppresses the fetch. For example, a non-release
        // build with the switch on sends no request, while a release build with the switch on
        // still requests until the config is loaded.
        if ((EnvironmentManager.isRelease() || !SpUtils.getBoolean("USE_CUSTOM_GLOBAL_CONFIG", false))
                && !hostConfigLoaded) {
            HostGlobalConfigCallback callback = new HostGlobalConfigCallback(this);
            EasyNet.startRequest(listConfigUrl, null, callback);
        }
    }

    @Override
    public final void onConfigLoaded() {
        __check_listconfig__();
    }

    // ─────────────────────────────────────────────────────────────────────────
    // onConfigChanged() — commonConfig 拉取，无参无返回，使用 EasyNet.startRequest
    // ─────────────────────────────────────────────────────────────────────────

    private void __check_commcon__() {
        // The flag is only set inside the callbacks, so each call made before the first response
        // starts its own request.
        if (commonConfigLoaded) {
            return;
        }
        EasyNet.startRequest(commonConfigUrl, null, new INetCallback<CommonConfigOutput>() {
            @Override
            public void onFailure(NetException exception) {
                // Failure also sets the flag, so later onConfigChanged calls do not retry a failed
                // common-config fetch.
                commonConfigLoaded = true;
                VideoLog.errorFormat("UgcConfigFetcher", "loadCommonConfig failed : %s", exception.getMessage());
            }

            @Override
            public void onSuccess(NetResponse<CommonConfigOutput> response) {
                commonConfigLoaded = true;
                VideoLog.debug("UgcConfigFetcher", "loadCommonConfig success");
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<CommonConfigOutput> response) {
                // The config is applied here in the background rather than in onSuccess; a null
                // response leaves the current config in place.
                commonConfigLoaded = true;
                VideoLog.debug("UgcConfigFetcher", "loadCommonConfig onPreSuccessInBackground");
                if (response == null) {
                    return;
                } else {
                    CommonConfigOutput output = response.getData();
                    // Both themeConfig and switchConfig must be non-empty, otherwise the
                    // previously applied config stays; a missing output is treated the same way.
                    if (output == null || Utils.isEmpty(output.themeConfig) || Utils.isEmpty(output.switchConfig)) return;
                    // The object and its re-serialized JSON string both go to
                    // CommonConfig.applyConfig.
                    CommonConfig.applyConfig(output, JsonUtils2.toJson(output), true);
                }
            }
        });
    }

    @Override
    public final void onConfigChanged() {
        __check_commcon__();
    }

    // ─────────────────────────────────────────────────────────────────────────
    // onHostConfigFailed / onExtraConfigSkipped：空实现的回调钩子
    // ─────────────────────────────────────────────────────────────────────────
    static void onHostConfigFailed() {}
    static void onExtraConfigSkipped() {}
}
