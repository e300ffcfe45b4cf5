/*
 * Runs one upgrade query on its own thread. request() has the subclass fill mChains and then
 * starts the thread. run() copies the callbacks registered earlier into thread-locals, marks the
 * request running and calls realRun(). Under the AppRequestManager lock, it may then start a
 * waiting request and resets the manager's slots. Results reach the caller by a
 * QueryResultCallback posted to the main looper. Callbacks must be registered before request(),
 * because run() reads and clears them once.
 */
package com.vivo.upgradelibrary.common.upgraderequest;

import android.os.Handler;
import android.os.Looper;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.log.Log2;
import com.vivo.upgradelibrary.common.modulebridge.ModuleFlags;
import com.vivo.upgradelibrary.common.network.NetworkFlagHolder;
import com.vivo.upgradelibrary.common.upgraderequest.app.AppRequestManager;
import com.vivo.upgradelibrary.common.upgraderequest.app.UpgradeQueryListenerAdapter;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.QueryManager;
import com.vivo.upgradelibrary.common.upgraderequest.app.chain.UpgradeChain;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class ChainManagerBase extends Thread {
    private static final String TAG = "ChainManagerBase";

    protected List<UpgradeChain> mChains = new ArrayList<>();
    /**
     * Per-thread holders: only the request thread sees the values run() stores, so
     * getExitCallBack() and callResultToCaller() get null on any other thread.
     */
    private ThreadLocal<UpgradeQueryListenerAdapter> mQueryListenerAdapter = new ThreadLocal<>();
    private ThreadLocal<OnExitApplicationCallback> mOnExitApplicationCallback = new ThreadLocal<>();
    private Handler mCallBackHandler = new Handler(Looper.getMainLooper());
    protected volatile boolean mIsRunning = false;

    protected String mPkgName;
    protected QueryManager mIQueryManager;
    private UpgradeQueryListenerAdapter mTempUpgradeQueryListenerAdapter;
    private OnExitApplicationCallback mOnExitApplicationCallbackTemp;
    private long mTaskId = -1;
    private String mCheckWay;

    protected abstract void initRequestChain();

    protected abstract void realRun();

    public abstract boolean isManual();

    public OnExitApplicationCallback getExitCallBack() {
        return mOnExitApplicationCallback.get();
    }

    protected void addRequestChain(UpgradeChain chain) {
        mChains.add(chain);
    }

    public void callResultToCaller(final AppUpdateInfo info) {
        callResultToCaller(-1, info, 2);
    }

    public void callResultToCaller(final int retCode, final AppUpdateInfo info, final int resultFlags) {
        // Does nothing when resultFlags is 4 and bit 4 of this thread's flag value is clear; run()
        // sets that value to the defaults. Any other resultFlags goes on, such as the 2 from the
        // one-argument overload.
        if ((NetworkFlagHolder.sFlagLocal.get().intValue() & 4) == 4 || resultFlags != 4) {
            UpgradeQueryListenerAdapter listerner = mQueryListenerAdapter.get();
            // Both branches clear mIsRunning, so a run posts at most one result and the chain loop
            // stops at its next check. A missing listener, or a call from another thread, only
            // clears the flag.
            if (!isRunning() || mCallBackHandler == null || listerner == null) {
                mIsRunning = false;
            } else {
                mIsRunning = false;
                mCallBackHandler.post(new QueryResultCallback(info, listerner, retCode, resultFlags));
            }
        }
    }

    public void request() {
        initRequestChain();
        start();
    }

    /**
     * Only clears the flag; realRun() stops at its next isRunning() check, and a result already
     * posted still runs.
     */
    public void cancel() {
        mIsRunning = false;
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    public long getTaskId() {
        return mTaskId;
    }

    public void run() {
        mTaskId = Thread.currentThread().getId();
        NetworkFlagHolder.sFlagLocal.set(ModuleFlags.DEFAULT_FLAGS);
        // Moves the registered callbacks into this thread's locals and clears the shared fields,
        // so a later register call does not change this run.
        this.mQueryListenerAdapter.set(this.mTempUpgradeQueryListenerAdapter);
        this.mOnExitApplicationCallback.set(this.mOnExitApplicationCallbackTemp);
        this.mTempUpgradeQueryListenerAdapter = null;
        this.mOnExitApplicationCallbackTemp = null;
        mIsRunning = true;
        realRun();
        if (mIQueryManager != null) {
            // mIQueryManager must be an AppRequestManager here, or the cast throws
            // ClassCastException.
            AppRequestManager requestManager = (AppRequestManager) mIQueryManager;
            synchronized (requestManager) {
                Log2.info("AppRequestManager", "onQueryEnd " + Thread.currentThread().getId());
                // 推送重试的等待请求在本次查询结束后启动
                ChainManagerBase nextRequest = null;
                // Only a request whose check way is "3" hands over. It cancels the manager's
                // current request, which may be this one, and starts the waiting one. That request
                // must not have been started before, since a Thread starts only once.
                if (requestManager.mWaitingRequest != null && "3".equals(getCheckWay())) {
                    Log2.info("AppRequestManager", "exist push retry query end,start wait request ");
                    ChainManagerBase currentRequest = requestManager.mCurrentRequest;
                    if (currentRequest != null) {
                        currentRequest.cancel();
                    }
                    nextRequest = requestManager.mWaitingRequest;
                    nextRequest.request();
                }
                // The waiting slot is always cleared and the current slot keeps only a newly
                // started request, so the manager never keeps a finished or dropped request.
                requestManager.mWaitingRequest = null;
                requestManager.mCurrentRequest = nextRequest;
            }
        }
        // Cleared here too, because realRun() can return without any result call, for example when
        // a chain fails.
        mIsRunning = false;

    }

    protected ChainManagerBase(String pkgName, QueryManager iQM, String checkWay) {
        super("com_vivo_upgrade_library_request_thread");
        mPkgName = pkgName;
        mIQueryManager = iQM;
        mCheckWay = checkWay;
    }

    public void registerCallBack(UpgradeQueryListenerAdapter call) {
        this.mTempUpgradeQueryListenerAdapter = call;
    }

    public void registerExitCallBack(OnExitApplicationCallback callBack) {
        this.mOnExitApplicationCallbackTemp = callBack;
    }

    public String getCheckWay() {
        return mCheckWay;
    }

}
