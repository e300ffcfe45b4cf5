/*
 * Chooses one concrete web callback for the current process when it is constructed, and then
 * forwards each overridden call to it. In the preview process it uses ServiceWebCallback;
 * otherwise, if a custom layout is used, it uses PreviewWebCallback; in all other cases it uses
 * UIWebCallback. Stub methods are reached by casting to IWebCallback.WebCallbackStub and catching
 * RemoteException, while LauncherCallback methods are called directly and any Exception is caught.
 * In both cases a failure is only logged and never reaches the caller. Hooks not overridden here,
 * such as getCurrShownBitmap or onJumpFailed, are not forwarded and keep the BaseWebCallback
 * defaults.
 */
package app.web.callback;

import android.os.Bundle;
import android.os.RemoteException;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.IRunnable;
import com.vivo.magazine.IWebCallback;

import app.magazine.WebLauncher2;

/**
 * 按当前进程选择具体的回调实现，并把调用转发给它
 */
public class ProcessWebCallback extends BaseWebCallback {
    /**
     * Assigned only in the constructor and never changed afterwards, so the process choice holds
     * for the life of this object.
     */
    private WebLauncher2.LauncherCallback delegate;

    public ProcessWebCallback() {
        // The order of the checks matters: the preview process wins even when a custom layout
        // would also apply.
        if (CommonUtil2.isPreviewProcess(AppContextHolder.getApplication())) {
            delegate = new ServiceWebCallback();
        } else if (CommonUtil2.shouldUseCustomLayout(AppContextHolder.getApplication())) {
            delegate = new PreviewWebCallback();
        } else {
            delegate = new UIWebCallback();
        }
    }

    @Override
    public void clearAdReporterCache() {
        try {
            // Each of the three possible delegates extends BaseWebCallback and is therefore a
            // WebCallbackStub, so the check passes for all of them; it is needed because the field
            // is typed as LauncherCallback.
            if (delegate instanceof IWebCallback.WebCallbackStub) {
                ((IWebCallback.WebCallbackStub) delegate).clearAdReporterCache();
            }
        } catch (RemoteException e) {
            LogUtils2.warn("ProcessWebCallback", "clearAdReporterCache " + e);
        }
    }

    @Override
    public void onClickRefresh(String transAdInfo, String shownTime, String index, String why,
        String cacheStr) {
        try {
            if (delegate instanceof IWebCallback.WebCallbackStub) {
                ((IWebCallback.WebCallbackStub) delegate).onClickRefresh(transAdInfo, shownTime, index, why, cacheStr);
            }
        } catch (RemoteException e) {
            LogUtils2.warn("ProcessWebCallback", "onClickRefresh " + e);
        }
    }

    @Override
    public void onFinish(long startTimestamp, String webUrl, String adStr, String resultStr, boolean adJump, boolean adOpen) {
        try {
            if (delegate instanceof IWebCallback.WebCallbackStub) {
                ((IWebCallback.WebCallbackStub) delegate).onFinish(startTimestamp, webUrl, adStr, resultStr, adJump, adOpen);
            }
        } catch (RemoteException e) {
            LogUtils2.warn("ProcessWebCallback", "onFinish " + e);
        }
    }

    @Override
    public void onReportData(Bundle bundle) {
        try {
            if (delegate instanceof IWebCallback.WebCallbackStub) {
                ((IWebCallback.WebCallbackStub) delegate).onReportData(bundle);
            }
        } catch (RemoteException e) {
            LogUtils2.warn("ProcessWebCallback", "onReportData " + e);
        }
    }

    @Override
    public void onStartOpenWeb(int activityId) {
        try {
            // onStartOpenWeb is declared on LauncherCallback, so no cast is needed; every
            // Exception is caught so a delegate failure cannot reach the caller.
            delegate.onStartOpenWeb(activityId);
        } catch (Exception e) {
            LogUtils2.warn("ProcessWebCallback", "onStartOpenWeb " + e);
        }
    }

    @Override
    public void onWebviewFinish() {
        try {
            // Forwarding means the delegate's own behavior applies; for delegates that keep the
            // base no-op, this call does nothing.
            if (delegate instanceof IWebCallback.WebCallbackStub) {
                ((IWebCallback.WebCallbackStub) delegate).onWebviewFinish();
            }
        } catch (RemoteException e) {
            LogUtils2.warn("ProcessWebCallback", "onWebviewFinish " + e);
        }
    }

    @Override
    public void onAdClicked(WebLauncher2.ClickParams clickParams) {
        try {
            // The broad catch here also covers runtime failures thrown inside the delegate's click
            // handling.
            delegate.onAdClicked(clickParams);
        } catch (Exception e) {
            LogUtils2.warn("ProcessWebCallback", "reportAdClick " + e);
        }
    }

    @Override
    public void removeWebview() {
        try {
            if (delegate instanceof IWebCallback.WebCallbackStub) {
                ((IWebCallback.WebCallbackStub) delegate).removeWebview();
            }
        } catch (RemoteException e) {
            LogUtils2.warn("ProcessWebCallback", "removeWebview " + e);
        }
    }

    @Override
    public void reportAdEvent(int action, String eventId, String url) {
        try {
            // Which sink receives the event depends on the delegate: the wallpaper host,
            // BuriedDataReporter or ReportServiceHolder.
            if (delegate instanceof IWebCallback.WebCallbackStub) {
                ((IWebCallback.WebCallbackStub) delegate).reportAdEvent(action, eventId, url);
            }
        } catch (RemoteException e) {
            LogUtils2.warn("ProcessWebCallback", "reportAdEvent " + e);
        }
    }

    @Override
    public void report(String position, String data, String url, String algoId) {
        try {
            // Whether a page field is added to data depends on the delegate: PreviewWebCallback
            // and UIWebCallback add it, while ServiceWebCallback forwards the data unchanged.
            if (delegate instanceof IWebCallback.WebCallbackStub) {
                ((IWebCallback.WebCallbackStub) delegate).report(position, data, url, algoId);
            }
        } catch (RemoteException e) {
            LogUtils2.warn("ProcessWebCallback", "report " + e);
        }
    }

    @Override
    public void reportPreviewAction(Bundle bundle) {
        try {
            delegate.reportPreviewAction(bundle);
        } catch (Exception e) {
            LogUtils2.warn("ProcessWebCallback", "reportPreviewAction " + e);
        }
    }

    @Override
    public void runClickAction(Runnable runnable) {
        try {
            // Exceptions thrown by the runnable itself are caught here when the delegate runs it
            // synchronously, as PreviewWebCallback and UIWebCallback do.
            delegate.runClickAction(runnable);
        } catch (Exception e) {
            LogUtils2.warn("ProcessWebCallback", "runClickAction " + e);
        }
    }

    @Override
    public void setFinishRunnable(IRunnable runnable) {
        try {
            // The runnable is handed to the delegate as is; no null check is made at this level.
            if (delegate instanceof IWebCallback.WebCallbackStub) {
                ((IWebCallback.WebCallbackStub) delegate).setFinishRunnable(runnable);
            }
        } catch (RemoteException e) {
            LogUtils2.warn("ProcessWebCallback", "setFinishRunnable " + e);
        }
    }

    @Override
    public void setResumeWebPageAction(IRunnable runnable) {
        try {
            if (delegate instanceof IWebCallback.WebCallbackStub) {
                ((IWebCallback.WebCallbackStub) delegate).setResumeWebPageAction(runnable);
            }
        } catch (RemoteException e) {
            LogUtils2.warn("ProcessWebCallback", "setResumeWebPageAction " + e);
        }
    }
}
