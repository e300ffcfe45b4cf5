/*
 * Turns reported network request results into a toast labelled [fail]. onReport keeps only
 * monitored URLs, and only while NetworkHostConfig allows error toasts. It then posts logFailure
 * to the main looper with a 500 ms delay, and logFailure formats the URL, duration, status code
 * and message.
 */
package com.quadedor.vv.export.config;

import android.os.Handler;
import android.os.Looper;

import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.commonconfig.network.NetworkHostConfig;
import com.quadedor.vv.netlibrary.ReportListener;
import com.quadedor.vv.netlibrary.UrlConfig;

import java.util.Locale;

/**
 * NetFailureLogger - 网络请求失败时延迟在主线程弹出提示
 */
public final class NetFailureLogger implements ReportListener {

    private static void logFailure(UrlConfig url, long responseTimeMs, int statusCode, String message) {
        String msg = String.format(Locale.getDefault(),
                "[fail]url: %s, duration: %d, code: %d, errorMsg: %s",
                url.getUrl(), responseTimeMs, statusCode, message);
        ToastUtils.showToast(msg);
    }

    @Override
    public final void onReport(UrlConfig url, long responseTime, int statusCode, String message) {
        if (url != null) {
            // A null or unmonitored url is ignored; both config URLs in UgcConfigFetcher call
            // setMonitor, so their reports qualify.
            if (url.isMonitor() && NetworkHostConfig.isShowToastOnNetworkError()) {
                Handler handler = new Handler(Looper.getMainLooper());
                Runnable runnable = () -> logFailure(url, responseTime, statusCode, message);
                // Each report creates its own main-looper Handler; the 500 ms delay pushes the
                // toast off the reporting call.
                handler.postDelayed(runnable, 500L);
            }
        }
    }
}
