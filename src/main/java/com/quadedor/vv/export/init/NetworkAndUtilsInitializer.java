/*
 * Configures the shared network library. ExportUtils setup runs on a pool thread, while logging,
 * the response type and the header, parameter, signing and failure-report hooks are set
 * synchronously. Because initUtils is asynchronous, ExportUtils may not be ready when onInit
 * returns.
 */
package com.quadedor.vv.export.init;

import android.content.Context;

import com.quadedor.vv.AppInitTask;
import com.quadedor.vv.baselibrary.env.EnvironmentManager;
import com.quadedor.vv.baselibrary.utils.AppInfoUtils;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.export.config.NetRequestParams;
import com.quadedor.vv.export.config.NetFailureLogger;
import com.quadedor.vv.export.network.HostServerResponse;
import com.quadedor.vv.export.utils.ExportUtils;
import com.quadedor.vv.netlibrary.NetConfig;

public final class NetworkAndUtilsInitializer extends AppInitTask {
    private static void initUtils(Context context) {
        ExportUtils.init(context);
    }

    @Override
    public final void onInit(final Context context) {
        ExecutorUtils.getThreadPoolExecutor().execute(() -> initUtils(context));
        // Logging is on in debug builds or when persist.sys.log.ctrl reads "yes". An unset
        // property falls back to "no" and leaves logging off.
        NetConfig.setLogEnabled(EnvironmentManager.isDebug() || AppInfoUtils.getSystemProperty("persist.sys.log.ctrl", "no").equals("yes"));
        NetConfig.setResponseType(HostServerResponse.class);
        NetConfig.setHeaderProvider(NetRequestParams.createCommonParamsProvider());
        NetConfig.setParamsProvider(NetRequestParams.createCookieProvider());
        NetConfig.setEncryptor(NetRequestParams.createSignProvider());
        NetConfig.setReportListener(new NetFailureLogger());
    }
}
