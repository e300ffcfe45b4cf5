/*
 * Delivers a query result on the thread it is posted to, which is the main looper in
 * ChainManagerBase. First it sets info.level to -1 when AppUtils.checkOverseaLevel() says so, then
 * logs the info and passes it to the adapter's listener.
 */
package com.vivo.upgradelibrary.common.upgraderequest;

import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.common.log.Log2;
import com.vivo.upgradelibrary.common.upgraderequest.app.UpgradeQueryListenerAdapter;
import com.vivo.upgradelibrary.common.utils.AppUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * 查询结果的回调
 */
public final class QueryResultCallback implements Runnable {
    public final int resultFlags;
    public final AppUpdateInfo info;
    public final UpgradeQueryListenerAdapter listenerAdapter;

    public QueryResultCallback(AppUpdateInfo info, UpgradeQueryListenerAdapter listenerAdapter, 
            int retCode, int resultFlags) {
        this.info = info;
        this.listenerAdapter = listenerAdapter;
        this.resultFlags = resultFlags;
    }

    @Override
    public final void run() {
        // This changes the shared AppUpdateInfo object itself.
        if (info != null && AppUtils.checkOverseaLevel(info)) {
            Log2.debug("ChainManagerBase", "OverSeaLevelCompliance : " + info.level + " to -1");
            info.level = -1;
        }
        Log2.debug("ChainManagerBase", "callback from upgrade:callback info is " + (info == null ? "null " : info.toString()));
        OnUpgradeQueryListener listener = listenerAdapter.mUpgradeQueryListener;
        // The result is delivered only when bit 2 of resultFlags is set: 2 from the one-argument
        // callResultToCaller() passes, 4 alone does not. listenerAdapter must be non-null, which
        // ChainManagerBase checks before posting.
        if (listener != null && (resultFlags & 2) == 2) {
            listener.onUpgradeQueryResult(info);
        }
    }
}
