/*
 * Runs the app upgrade query. realRun() takes an AppUpdateInfo from ModuleBridge, fills in the
 * package name and any parsed push message, then passes it with this manager to each chain in
 * order. It stops when a chain returns false or the request stops running. A missing info, an
 * empty chain list or a failing chain resets the AppRequestManager's querying flag from true to
 * false. parsePushMsg() turns the push JSON into a PushMsgInfo and stores it.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.bean.PushMsgInfo;
import com.vivo.upgradelibrary.common.log.Log2;
import com.vivo.upgradelibrary.common.modulebridge.AppContextBridge;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.upgraderequest.ChainManagerBase;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.QueryManager;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.UpgradeChain;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import org.json.JSONObject;

public abstract class AppChainManager extends ChainManagerBase {
    public static final String TAG = "AppChainManager";
    private final String mPushMsg;
    protected boolean mIsInner;
    protected boolean mIsSupPatch;

    protected AppChainManager(final String pkgName, final QueryManager iQM, final boolean isInner, final boolean isSupPatch, final String checkType) {
        // An empty push message makes parsePushMsg() return null, so no push info is attached.
        this(pkgName, iQM, isInner, isSupPatch, "", checkType);
    }

    protected AppChainManager(final String pkgName, final QueryManager iQM, final boolean isInner, final boolean isSupPatch, final String pushMsg, final String checkType) {
        super(pkgName, iQM, checkType);
        mIsInner = isInner;
        mIsSupPatch = isSupPatch;
        mPushMsg = pushMsg;
    }

    protected void realRun() {
        AppUpdateInfo info = ModuleBridge.instance.getAppUpdateInfo();
        if (info == null || mChains.isEmpty()) {
            if (mIQueryManager != null) {
                ((AppRequestManager) mIQueryManager).mIsQuerying.compareAndSet(true, false);
                Log2.info("AppRequestManager", "onQueryChainFail " + Thread.currentThread().getId());
            }
        } else {
            // An empty or null mPkgName falls back to the app's own package name.
            info.setPkgName(TextUtils.isEmpty(mPkgName) ? AppContextBridge.instance.getPackageName() : mPkgName);
            info.mPushUpdateInfo = parsePushMsg(mPushMsg);
            for (UpgradeChain chain: mChains) {
                // Stopping here, after cancel() or a result call, leaves the querying flag as it
                // is, unlike a failing chain.
                if (!isRunning()) {
                    return;
                }
                // Each chain gets the shared info and this manager, so it can report through
                // callResultToCaller(); a false return ends the query as a failure.
                if (!chain.process(info, this)) {
                    if (mIQueryManager != null) {
                        ((AppRequestManager) mIQueryManager).mIsQuerying.compareAndSet(true, false);
                        Log2.info("AppRequestManager", "onQueryChainFail " + Thread.currentThread().getId());
                    }
                    return;
                }
            }
        }
    }

    /**
     * Any exception, from bad JSON or from saving, is logged and yields null, so a failed save
     * also drops the parsed info. The store is keyed by the app's own package name, not by the
     * message's pkgName field.
     */
    public static PushMsgInfo parsePushMsg(String pushMsg) {
        if (TextUtils.isEmpty(pushMsg)) {
            return null;
        } else {
            try {
                JSONObject object = new JSONObject(pushMsg);
                String type = JsonParserUtil.getString("type", object);
                String pkgName = JsonParserUtil.getString("pkgName", object);
                String curFullTypeVersionCode = JsonParserUtil.getString("baseVersionCode", object);
                String versionCode = JsonParserUtil.getString("targetVersionCode", object);
                PushMsgInfo pushMsgInfo = new PushMsgInfo();
                pushMsgInfo.type = type;
                pushMsgInfo.pkgName = pkgName;
                pushMsgInfo.baseVersionCode = curFullTypeVersionCode;
                pushMsgInfo.targetVersionCode = versionCode;
                ModuleBridge.instance.getPushMsgStore().save(AppContextBridge.instance.getPackageName(), pushMsg, pushMsgInfo);
                return pushMsgInfo;
            } catch (Exception e) {
                Log2.error("AppChainManager", "push msg file info error!!!");
                return null;
            }
        }
    }

}
