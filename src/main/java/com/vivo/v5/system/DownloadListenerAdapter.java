package com.vivo.v5.system;

import android.webkit.DownloadListener;

import com.vivo.v5.interfaces.IDownloadListener;

/**
 * Hands the platform web view's download requests to the app's listener; the platform gives no
 * token, boundary, upload name or post parameters.
 */
final class DownloadListenerAdapter implements DownloadListener {
    private final IDownloadListener listener;

    DownloadListenerAdapter(IDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        if (listener != null) {
            listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength,
                    null, null, null, null);
        }
    }
}
