/*
 * Exposes an android.webkit.WebResourceResponse through IWebResourceResponse. The platform
 * response is built once in the constructor from a MIME type, an encoding and a data stream. Every
 * getter and setter forwards to it unchanged, so the wrapper keeps no state of its own beyond that
 * one reference.
 */
package com.vivo.v5.system;

import android.webkit.WebResourceResponse;

import com.vivo.v5.interfaces.IWebResourceResponse;

import java.io.InputStream;
import java.util.Map;

public final class ResourceResponseWrapper implements IWebResourceResponse {

    private WebResourceResponse response = null;

    /**
     * Status code, reason phrase and headers are not set here, so they keep the platform's
     * defaults until the setters below are called.
     */
    public ResourceResponseWrapper(String mimeType, String encoding, InputStream data) {
        this.response = new WebResourceResponse(mimeType, encoding, data);
    }

    @Override
    public final InputStream getData() {
        return this.response.getData();
    }

    @Override
    public final String getEncoding() {
        return this.response.getEncoding();
    }

    @Override
    public final String getMimeType() {
        return this.response.getMimeType();
    }

    @Override
    public final String getReasonPhrase() {
        return this.response.getReasonPhrase();
    }

    @Override
    public final Map<String, String> getResponseHeaders() {
        return this.response.getResponseHeaders();
    }

    @Override
    public final int getStatusCode() {
        return this.response.getStatusCode();
    }

    @Override
    public final void setData(InputStream data) {
        this.response.setData(data);
    }

    @Override
    public final void setEncoding(String encoding) {
        this.response.setEncoding(encoding);
    }

    @Override
    public final void setMimeType(String mimeType) {
        this.response.setMimeType(mimeType);
    }

    @Override
    public final void setResponseHeaders(Map<String, String> responseHeaders) {
        this.response.setResponseHeaders(responseHeaders);
    }

    @Override
    public final void setStatusCodeAndReasonPhrase(int statusCode, String reasonPhrase) {
        // Code and phrase are stored together in one call, because the platform offers no separate
        // setters for them.
        this.response.setStatusCodeAndReasonPhrase(statusCode, reasonPhrase);
    }
}
