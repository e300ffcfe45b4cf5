package com.vivo.v5.webkit;

import androidx.annotation.Keep;

import com.vivo.v5.interfaces.IWebResourceResponse;

import java.io.InputStream;
import java.util.Map;

/**
 * Front for an IWebResourceResponse built by ServiceProvider. Every accessor tolerates a null
 * delegate: getters fall back to null or "", and setters do nothing.
 */
@Keep
public class WebResourceResponse {
    private IWebResourceResponse mVivoWebResourceResponse = null;

    public WebResourceResponse(final String mimeType,
                               final String encoding,
                               final InputStream data) {
        // When V5Loader.useV5() is true this is a proxy over the core's class; otherwise it is a
        // ResourceResponseWrapper.
        mVivoWebResourceResponse = ServiceProvider.createWebResourceResponse(mimeType,
                encoding, data);
    }

    public WebResourceResponse(final String mimeType, final String encoding, final int statusCode,
                               final String reasonPhrase, final Map<String, String> responseHeaders,
                               final InputStream data) {
        this(mimeType, encoding, data);
        if (mVivoWebResourceResponse != null) {
            mVivoWebResourceResponse.setStatusCodeAndReasonPhrase(statusCode, reasonPhrase);
            mVivoWebResourceResponse.setResponseHeaders(responseHeaders);
        }
    }

    /**
     * Returns the data for this resource response, or null if there is no response.
     */
    public InputStream getData() {
        if (mVivoWebResourceResponse != null) return mVivoWebResourceResponse.getData();
        return null;
    }

    /**
     * Returns the MIME type for this resource response, or an empty string if there is no response.
     */
    public String getMimeType() {
        if (mVivoWebResourceResponse != null) return mVivoWebResourceResponse.getMimeType();
        return "";
    }

    /**
     * Returns the encoding (ex. UTF-8) for this resource response, or an empty string if there is no response.
     */
    public String getEncoding() {
        if (mVivoWebResourceResponse != null) return mVivoWebResourceResponse.getEncoding();
        return "";
    }

    /**
     * Sets the data for this resource response.
     */
    public void setData(final InputStream inputStream) {
        // With no delegate the stream is dropped, so getData() still returns null afterwards.
        if (mVivoWebResourceResponse != null) mVivoWebResourceResponse.setData(inputStream);
    }

    /**
     * Sets the MIME type  for this resource response.
     */
    public void setMimeType(final String mimeType) {
        if (mVivoWebResourceResponse != null) mVivoWebResourceResponse.setMimeType(mimeType);
    }

    /**
     * Sets the encoding (ex. UTF-8) for this resource response.
     */
    public void setEncoding(final String encoding) {
        if (mVivoWebResourceResponse != null) mVivoWebResourceResponse.setEncoding(encoding);
    }
}
