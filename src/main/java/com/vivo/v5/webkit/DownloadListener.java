package com.vivo.v5.webkit;

import androidx.annotation.Keep;

/**
 * Told when a page asks for a file to be downloaded.
 */
@Keep
public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength);
}
