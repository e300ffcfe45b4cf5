/*
 * Adapts the nine-argument download callback to an eight-argument abstract one, replacing an
 * attachment's Content-Disposition file name with the supplied one.
 */
package com.vivo.v5.extension;

import androidx.annotation.Keep;

import com.vivo.v5.interfaces.IDownloadListener;

import java.util.Map;
import java.util.regex.Pattern;

@Keep
public abstract class DownloadListenerEx implements IDownloadListener {
    /**
     * Group 1 captures an optional opening quote and the backreference demands the same closing
     * quote; the name stops at a quote or semicolon, and matching ignores case.
     */
    private static final Pattern CONTENT_DISPOSITION_PATTERN = Pattern.compile("filename\\s*=\\s*(\"?)([^\";]*)\\1\\s*", Pattern.CASE_INSENSITIVE);

    public abstract void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength, String originalUrl, String httpMethod, Map<String, String> requestHeader);

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength, String originalUrl, String fileName, String httpMethod, Map<String, String> requestHeader) {
        String contentDispositionWithSpecialFileName = contentDisposition;
        // Example: disposition attachment; filename=x.bin with fileName report.pdf becomes
        // attachment; filename="report.pdf", dropping any other parameters. A null or empty
        // fileName, or a disposition without the case-sensitive word attachment, passes the
        // original through.
        if (fileName != null && !fileName.isEmpty() && contentDisposition != null && contentDisposition.contains("attachment")) {
            try {
                if (CONTENT_DISPOSITION_PATTERN.matcher(contentDisposition).find()) {
                    contentDispositionWithSpecialFileName = "attachment; filename=\"" + fileName + "\"";
                }
            } catch (IllegalStateException e) {
            }
        }
        // fileName itself is not passed on; subclasses see it only through the rewritten
        // disposition.
        onDownloadStart(url, userAgent, contentDispositionWithSpecialFileName, mimeType, contentLength, originalUrl, httpMethod, requestHeader);
    }
}
