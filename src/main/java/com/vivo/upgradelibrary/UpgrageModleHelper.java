package com.vivo.upgradelibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.vivo.upgradelibrary.common.bean.Identifier;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.common.log.Log2;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ThreadPool;

/**
 * The upgrade library's entry: the app initialises it once with its context and the device ids
 * (read through the identifier each time they are asked for) that the upgrade queries carry.
 */
public class UpgrageModleHelper {
    private static volatile UpgrageModleHelper sInstance;
    private Context mContext;
    private Identifier mIdentifier;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts the queries; a stopped query, or one a newer query replaced, delivers no result.
     */
    private volatile long mQueryId;

    public static UpgrageModleHelper getInstance() {
        if (sInstance == null) {
            synchronized (UpgrageModleHelper.class) {
                if (sInstance == null) {
                    sInstance = new UpgrageModleHelper();
                }
            }
        }
        return sInstance;
    }

    public void initialize(Context context, Identifier identifier) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mIdentifier = identifier;
    }

    public Context getContext() {
        return mContext;
    }

    public Identifier getIdentifier() {
        return mIdentifier;
    }

    public UpgradeModleBuilder.Builder getBuilder() {
        return new UpgradeModleBuilder.Builder();
    }

    /**
     * Queries the upgrade service for the app's package on a worker thread and hands the result to
     * the listener on the main thread.
     */
    public void doQueryProgress(UpgradeConfigure configure, OnUpgradeQueryListener listener,
            OnExitApplicationCallback exitCallback) {
        final long queryId = ++mQueryId;
        final int flag = configure != null ? configure.getFlag() : 0;
        final String pkgName = mContext != null ? mContext.getPackageName() : null;
        ThreadPool.getExecutor().execute(() -> {
            AppUpdateInfo info = UpgradeQueryService.query(pkgName, flag);
            Log2.info("UpgrageModleHelper", "query result: " + info);
            mMainHandler.post(() -> {
                if (queryId == mQueryId && listener != null) {
                    listener.onUpgradeQueryResult(info);
                }
            });
        });
    }

    /**
     * Goes on from a query result: with nothing to update, a check the user asked for says the
     * version is the latest (when toasts are on).
     */
    public void doDownloadProgress(AppUpdateInfo info, OnExitApplicationCallback exitCallback,
            OnUpgradeButtonOnClickListener buttonClickListener) {
        if (info == null || !info.needUpdate) {
            if (info != null && info.userMode && UpgradeModleBuilder.issToastEnabled() && mContext != null) {
                Toast.makeText(mContext, R.string.vivo_upgrade_msg_latest_version, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        Log2.info("UpgrageModleHelper", "no download service for version " + info.vercode);
    }

    /**
     * Stops the running query: its result is not delivered.
     */
    public void doStopQuery() {
        mQueryId++;
    }

    /**
     * Stops a running download; the upgrade service here offers no version to download, so none
     * runs.
     */
    public void tryStopDownload() {
        Log2.info("UpgrageModleHelper", "tryStopDownload: no download running");
    }
}
