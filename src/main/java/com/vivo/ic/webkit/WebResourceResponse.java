/*
 * Holds a response an app builds for an intercepted request: MIME type, encoding, status line,
 * headers and body stream, each with its own getter and setter. The fields keep the references
 * they are given, so the stream and header map stay the caller's objects.
 */
package com.vivo.ic.webkit;

import java.io.InputStream;
import java.util.Map;

/** A response the app hands the page in place of the network's. */
public class WebResourceResponse {
    private String mMimeType;
    private String mEncoding;
    /**
     * 200 and "OK" stand unless a caller sets a status; the three-argument constructor never
     * touches them.
     */
    private int mStatusCode = 200;
    private String mReasonPhrase = "OK";
    private Map<String, String> mResponseHeaders;
    private InputStream mInputStream;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        mMimeType = mimeType;
        mEncoding = encoding;
        mInputStream = data;
    }

    public WebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase,
                               Map<String, String> responseHeaders, InputStream data) {
        // Runs the three-argument constructor first, then overwrites the default status line and
        // adds the headers; with that constructor alone the header map stays null.
        this(mimeType, encoding, data);
        setStatusCodeAndReasonPhrase(statusCode, reasonPhrase);
        mResponseHeaders = responseHeaders;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setEncoding(String encoding) {
        mEncoding = encoding;
    }

    public String getEncoding() {
        return mEncoding;
    }

    /**
     * Sets both parts together with no check, so a code such as 0 or a null phrase is stored as
     * given.
     */
    public void setStatusCodeAndReasonPhrase(int statusCode, String reasonPhrase) {
        mStatusCode = statusCode;
        mReasonPhrase = reasonPhrase;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getReasonPhrase() {
        return mReasonPhrase;
    }

    public void setResponseHeaders(Map<String, String> headers) {
        mResponseHeaders = headers;
    }

    public Map<String, String> getResponseHeaders() {
        return mResponseHeaders;
    }

    public void setData(InputStream data) {
        mInputStream = data;
    }

    public InputStream getData() {
        return mInputStream;
    }
}
