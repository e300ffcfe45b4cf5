/*
 * Declares a response for a page's request as setter and getter pairs for its MIME type, encoding,
 * status code and reason phrase, response headers, and the body stream.
 */
package com.vivo.v5.interfaces;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ReflectCall;

import java.io.InputStream;
import java.util.Map;

/**
 * A resource response a page's request is answered with.
 */
@Keep
public interface IWebResourceResponse {
    @ReflectCall(minVersion = 0)
    void setMimeType(String mimeType);

    @ReflectCall(minVersion = 0)
    String getMimeType();

    @ReflectCall(minVersion = 0)
    void setEncoding(String encoding);

    @ReflectCall(minVersion = 0)
    String getEncoding();

    /**
     * The code and the phrase are set together in one call, while each has its own getter.
     */
    @ReflectCall(minVersion = 0)
    void setStatusCodeAndReasonPhrase(int statusCode, String reasonPhrase);

    @ReflectCall(minVersion = 0)
    int getStatusCode();

    @ReflectCall(minVersion = 0)
    String getReasonPhrase();

    @ReflectCall(minVersion = 0)
    void setResponseHeaders(Map<String, String> headers);

    @ReflectCall(minVersion = 0)
    Map<String, String> getResponseHeaders();

    /**
     * The body is given as a stream for the reader of the response.
     */
    @ReflectCall(minVersion = 0)
    void setData(InputStream data);

    @ReflectCall(minVersion = 0)
    InputStream getData();
}
