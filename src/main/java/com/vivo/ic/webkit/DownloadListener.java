package com.vivo.ic.webkit;

/** Told when a page asks to download a file instead of showing it. */
public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
