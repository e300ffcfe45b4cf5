/*
 * The response type is not used; only the JSON text is parsed, and unparsable text is stored as
 * -1100001. The code is written into the shared one-element array before countDown, so the thread
 * blocked in installAppSync sees it as soon as its wait ends.
 */
package com.evmerel.appstore.sdk.install;

import com.evmerel.appstore.sdk.core.IQueryDataCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

import java.util.concurrent.CountDownLatch;

/**
 * 同步安装完成的回调。
 *
 * <p>收到安装结果后记录结果码，并释放等待结果的调用线程。
 */
class SyncInstallCallback implements IQueryDataCallback {
    private final InstallServerImpl installServer;
    private final int[] result;
    private final CountDownLatch latch;

    SyncInstallCallback(InstallServerImpl installServer, int[] result,
                        CountDownLatch latch) {
        this.installServer = installServer;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void onDataResponse(int code, String dataStr) {
        result[0] = installServer.parseInstallResult(dataStr);
        SdkLogger.info(InstallServerImpl.TAG, "installAppSync result code:" + result[0]);
        latch.countDown();
    }
}
