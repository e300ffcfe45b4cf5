package com.vivo.v5.webkit;

import com.vivo.v5.interfaces.IDownloadListener;

import java.util.Map;

/**
 * Adapts a {@link DownloadListener} to the core's {@link IDownloadListener}.
 */
final class DownloadListenerAdapter implements IDownloadListener {
    /**
     * Notify the host application that a file should be downloaded.
     *
     * @param url The textual representation of the URL of the content.
     * @param userAgent The user agent to be used for the download.
     * @param contentDisposition Content-disposition http header, if present.
     * @param mimetype The mimetype of the content reported by the server.
     * @param contentLength The file size reported by the server.
     * The size may be negative to indicate that it is unknown.
     */
    @Override
    public final void onDownloadStart(final String url,
                                final String userAgent,
                                final String contentDisposition,
                                final String mimetype,
                                final long contentLength,
                                final String token,
                                final String boundary,
                                final String uploadFileName,
                                final Map<String, String> postParams) {
        // Only five of the nine arguments reach DownloadListener. token, boundary, uploadFileName
        // and postParams are dropped. A null listener makes the call a no-op.
        if (downloadListener != null) {
            downloadListener.onDownloadStart(url,
                                             userAgent,
                                             contentDisposition,
                                             mimetype,
                                             contentLength);
        }
    }

    /**
     * The listener may be null, and onDownloadStart checks for that.
     */
    protected DownloadListenerAdapter(final DownloadListener listener) {
        this.downloadListener = listener;
    }

    DownloadListener downloadListener;
}
