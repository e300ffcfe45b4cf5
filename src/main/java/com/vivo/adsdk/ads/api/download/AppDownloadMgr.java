/*
 * Singleton that forwards download calls to one of two back ends, chosen by an int type field that
 * defaults to the app-store type. Each public method checks the current type and calls either the
 * app-store manager or the browser manager. If the type matches neither, the call does nothing.
 * Status queries, progress queries, the connect timeout, requestVCardFree and supportDownload
 * reach only the app-store manager. Set the type before calling the init methods, because each
 * init method runs only when its own type is active.
 */
package com.vivo.adsdk.ads.api.download;

import android.content.Context;
import android.os.Handler;

import com.vivo.adsdk.ads.api.download.appstore.AppStoreDownloadMgr;
import com.vivo.adsdk.ads.api.download.browser.BrowserDownloadMgr;

public class AppDownloadMgr {
    public static final String TAG = "AppDownloadMgr";
    /**
     * These are public static but not final, so they are compared by their current values at call
     * time.
     */
    public static int APP_STORE_DOWNLOAD_TYPE = 0;
    public static int BROWSER_DOWNLOAD_TYPE = 1;
    /**
     * Shared by every caller through the single instance. Changing it redirects all later calls
     * but does not re-initialise the other back end.
     */
    private int mDownloadMgrType;

    private AppDownloadMgr() {
        mDownloadMgrType = APP_STORE_DOWNLOAD_TYPE;
    }

    /**
     * Holder-class idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialisation makes that creation run once even across threads.
     */
    private static class AppDownloadMgrHolder {
        public static AppDownloadMgr INSTANCE = new AppDownloadMgr();
    }

    public static final AppDownloadMgr getInstance() {
        return AppDownloadMgrHolder.INSTANCE;
    }

    /**
     * No validation is done. A value other than the two type constants makes every method a no-op
     * and makes downloadApp return -1.
     */
    public void setDownloadMgrType(int type) {
        mDownloadMgrType = type;
    }

    public void initAppStoreDownload(Context context, DownloadServerConnection connection) {
        if (mDownloadMgrType == APP_STORE_DOWNLOAD_TYPE) {
            AppStoreDownloadMgr.getInstance().init(context, connection);
        }
    }

    /**
     * The argument is typed Object and passed straight to the browser manager unchanged.
     */
    public void initBrowserDownload(Object context) {
        if(mDownloadMgrType == BROWSER_DOWNLOAD_TYPE) {
            BrowserDownloadMgr.getInstance().init(context);
        }
    }

    public void addDownloadListener(String pkgName, Handler handler, IDownloadListener listener) {
        if (mDownloadMgrType == APP_STORE_DOWNLOAD_TYPE) {
            AppStoreDownloadMgr.getInstance().addDownloadListener(pkgName, handler, listener);
        } else if (mDownloadMgrType == BROWSER_DOWNLOAD_TYPE) {
            BrowserDownloadMgr.getInstance().addDownloadListener(pkgName, handler, listener);
        }
    }

    public void removeDownloadListener(String pkgName, Handler handler) {
        if (mDownloadMgrType == APP_STORE_DOWNLOAD_TYPE) {
            AppStoreDownloadMgr.getInstance().removeDownloadListener(pkgName, handler);
        } else if (mDownloadMgrType == BROWSER_DOWNLOAD_TYPE) {
            BrowserDownloadMgr.getInstance().removeDownloadListener(pkgName, handler);
        }
    }

    /**
     * Returns whatever the selected back end returns.
     */
    public long downloadApp(String packageName, Handler handler, boolean needConfirm) {
        if (mDownloadMgrType == APP_STORE_DOWNLOAD_TYPE) {
            return AppStoreDownloadMgr.getInstance().downloadApp(packageName, handler, needConfirm);
        } else if (mDownloadMgrType == BROWSER_DOWNLOAD_TYPE) {
            return BrowserDownloadMgr.getInstance().downloadApp(packageName, handler, needConfirm);
        }
        // Reached only when the type is neither constant, so the caller gets -1 instead of a
        // back-end result.
        return -1;
    }

    public void cancelDownload(String packageName, Handler handler,
                               IQueryDataListener queryDataListener) {
        if(mDownloadMgrType == APP_STORE_DOWNLOAD_TYPE) {
            AppStoreDownloadMgr.getInstance().cancelDownload(packageName, handler, queryDataListener);
        } else if (mDownloadMgrType == BROWSER_DOWNLOAD_TYPE) {
            BrowserDownloadMgr.getInstance().cancelDownload(packageName, handler, queryDataListener);
        }
    }

    /**
     * With the browser type active, this does nothing and the listener is never called.
     */
    public void requestMultipleDownloadStatus(String pkgNames, Handler handler, IQueryDataListener queryDataListener) {
        if(mDownloadMgrType == APP_STORE_DOWNLOAD_TYPE) {
            AppStoreDownloadMgr.getInstance().requestMultipleDownloadStatus(pkgNames, handler, queryDataListener);
        }
    }

    public void requestMultipleDownloadProgress(String pkgNames, Handler handler, IQueryDataListener queryDataListener) {
        if(mDownloadMgrType == APP_STORE_DOWNLOAD_TYPE) {
            AppStoreDownloadMgr.getInstance().requestMultipleDownloadProgress(pkgNames, handler, queryDataListener);
        }
    }

    public void setWaitConnectTimeout(int time) {
        if (mDownloadMgrType == APP_STORE_DOWNLOAD_TYPE) {
            AppStoreDownloadMgr.getInstance().setWaitConnectTimeout(time);
        }
    }

    public void requestVCardFree(Handler mHandler, IQueryDataListener listener) {
        // Tests the literal 0, which equals the initial value of APP_STORE_DOWNLOAD_TYPE.
        if(mDownloadMgrType == 0) {
            AppStoreDownloadMgr.getInstance().requestVCardFree(mHandler, listener);
        }
    }

    public void supportDownload(Handler mHandler, IQueryDataListener listener) {
        if(mDownloadMgrType == APP_STORE_DOWNLOAD_TYPE) {
            AppStoreDownloadMgr.getInstance().supportDownload(mHandler, listener);
        }
    }
}
