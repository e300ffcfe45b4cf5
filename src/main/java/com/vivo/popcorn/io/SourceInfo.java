/*
 * Mutable record of what a source reported: URL, MIME type, available and total byte counts,
 * protocol, status code and message, and response headers. The strings start empty except
 * protocol, and reset clears only url, mime, available and statusCode.
 */
package com.vivo.popcorn.io;

import androidx.annotation.Keep;

import com.vivo.popcorn.base.Utils;

import java.util.List;
import java.util.Map;

@Keep
public class SourceInfo {
    private String url = "";

    private String mime = "";

    private long available = 0;

    /**
     * Has no initializer, so it is 0 until set; protocol and responseHeaders likewise start null.
     */
    private long total;

    private String protocol;

    private int statusCode = 0;

    private String message = "";

    private Map<String, List<String>> responseHeaders;

    public void setStatusMessage(String message) {
        this.message = message;
    }

    public void setStatusMessage(Throwable t) {
        if (t != null) {
            // Keeps only what Utils.getTopStackTrace returns for the throwable; a null throwable
            // sets the message to "".
            this.message = Utils.getTopStackTrace(t);
        } else {
            this.message = "";
        }
    }

    public long available() {
        return available;
    }

    public String mime() {
        return mime;
    }

    public String protocol() {
        return protocol;
    }

    /**
     * total, protocol, message and response headers survive reset, so a caller reusing an instance
     * must set them again.
     */
    public void reset() {
        this.mime = "";
        this.url = "";
        this.available = 0;
        this.statusCode = 0;
    }

    public Map<String, List<String>> responseHeaders() {
        return responseHeaders;
    }

    public void setAvailable(long available) {
        this.available = available;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setResponseHeaders(Map<String, List<String>> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int statusCode() {
        return statusCode;
    }

    public String statusMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Leaves out total, protocol, status message and headers.
        return "SourceInfo{" + "url='" + url + '\'' + ", mime='" + mime + '\'' + ", available="
                + available + ", statusCode=" + statusCode + '}';
    }

    public long total() {
        return total;
    }

    public String url() {
        return url;
    }
}
