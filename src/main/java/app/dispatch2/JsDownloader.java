/*
 * Forwards calls from a web page's JavaScript to a Host, which does the real work. The page calls
 * methods marked @JavascriptInterface directly. It reaches the others through invokeLocal, which
 * finds a one-String method declared on JsDownloader by name and invokes it reflectively. Download
 * requests first pass the adClickable flag. downloadApp also needs recent user interaction before
 * it hands host.startDownload to the keyguard unlock reporter.
 */
package app.dispatch2;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.webkit.JavascriptInterface;

import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.ad.delayopen.OpenAdAppInstallMonitor;

import java.lang.reflect.Method;

import input.UserActionListener;
import app.keyguard.KeyguardListener;
import app.keyguard.KeyguardUnlockReporter;

/**
 * 提供给 H5 页面调用的 JS 下载接口。
 */

public class JsDownloader {

    /**
     * Tested for UserActionListener before downloadApp runs; any other context skips the
     * interaction check.
     */
    protected Context context;
    protected KeyguardListener keyGuard;
    protected Host host;
    /**
     * Starts true; while false, streamDownloadApp and downloadApp return without calling the host.
     */
    private boolean adClickable = true;

    public JsDownloader(Host host, Context context) {
        this.host = host;
        this.context = context;
    }


    @JavascriptInterface
    public String getDeviceInfo() {
        return host.getDeviceInfo();
    }

    @JavascriptInterface
    public String checkVcardUserState() {
        return host.getVcardUserState();
    }

    @JavascriptInterface
    public void streamDownloadApp() {
        LogUtils2.info("JSDownloader", "streamDownloadApp: isAdClickable " + adClickable);
        if (adClickable) {
            host.streamDownload();
        }
    }

    /**
     * Not annotated, so a page reaches it as invokeLocal("downloadApp", info); info goes unchanged
     * to host.startDownload.
     */
    public void downloadApp(final String info) {
        LogUtils2.info("JSDownloader", "downloadApp: isAdClickable " + adClickable);
        if (!adClickable) {
            return;
        }
        if (!checkUserAction("downloadApp")) {
            return;
        }

        // The download is not started here: it runs when KeyguardUnlockReporter runs this event,
        // which carries the cached install-monitor bundle as extras.
        BaseLimitUnlockEvent limitUnlockEvent = new BaseLimitUnlockEvent(16) {
            @Override
            public void run() {
                host.startDownload(info);
            }
        }.appendExtras(OpenAdAppInstallMonitor.getCachedBundle());
        KeyguardUnlockReporter.getInstance().startUnlock(limitUnlockEvent);
    }

    @JavascriptInterface
    public void invokeLocal(String funName, String info) {
        LogUtils2.info("JSDownloader", "invokeLocal: ,funName:" + funName + ",mContext:" + context + ",info:" + info);
        // A null or empty name is logged and dropped.
        if (TextUtils.isEmpty(funName)) {
            LogUtils2.warn("JSDownloader", "null funName");
            return;
        }

        try {
            // The lookup covers only JsDownloader's own methods, but invoke dispatches virtually,
            // so a subclass override of the named method is the one that runs. An unknown name, or
            // a failure inside the target, is caught and logged below. Example:
            // invokeLocal("queryPackageStatus", json) ends in host.queryDownloadStatus(json).
            final Method method = JsDownloader.class.getDeclaredMethod(funName, new Class[]{String.class});
            if (method != null) {
                method.setAccessible(true);
                method.invoke(this, new Object[]{info});
            }
        } catch (Exception e) {
            LogUtils2.warn("JSDownloader", "invokeLocal error " + e);
        }

    }

    public void updateDownloadProgress(String jsonInfo) {
        host.updateProgress(jsonInfo);
    }

    public void queryPackageStatus(String jsonInfo) {
        host.queryDownloadStatus(jsonInfo);
    }

    /**
     * 检查是否有用户交互操作，downloadApp 要求 5 秒内有交互。
     */
    private boolean checkUserAction(final String funName) {
        if (context instanceof UserActionListener) {
            UserActionListener actionSource = (UserActionListener) context;
            // 5 * SECOND_IN_MILLIS is 5000 ms for downloadApp; any other name gets 0.
            long timeLimit = "downloadApp".equals(funName) ? 5 * DateUtils.SECOND_IN_MILLIS : 0;
            if (!actionSource.hasUserAction(timeLimit)) {
                LogUtils2.error("JSDownloader", "checkUserAction illegal not has user action: ,funName:" + funName + ",timeLimit:" + timeLimit);
                return false;
            }
        }
        return true;
    }


    public void setAdClickable(boolean adClickable) {
        this.adClickable = adClickable;
    }

    /**
     * The work behind the bridge: every device-info, state, download and progress call ends in one
     * of these methods.
     */
    public interface Host {
        void startDownload(String info);

        void queryDownloadStatus(String jsonInfo);

        String getDeviceInfo();

        String getVcardUserState();

        String getExtendedDeviceInfo();

        void updateProgress(String jsonInfo);

        void streamDownload();
    }

    public void setKeyGuardDismiss(KeyguardListener dismiss) {
        keyGuard = dismiss;
    }
}
