/*
 * Wraps an OkHttp call and its response as a SourceResponse. Each accessor answers from the
 * response and falls back to null, -1, 0 or an empty map when there is none, as after close. Both
 * lengths come from NetUtils2: getAvailable uses Content-Length checked against Content-Range, and
 * getTotal uses the total after the slash in Content-Range.
 */
package com.vivo.popcorn.io.okhttp;

import okhttp3.Call;
import okhttp3.Response;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.io.SourceResponse;
import com.vivo.popcorn.io.netutil.NetUtils2;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class OkHttpConnection implements SourceResponse {
    Call call;
    Response      response;
    private boolean    paused;

    public void setPaused(boolean paused) {
        // Keeps only real state changes, and only while a call exists; the served okhttp's call
        // has no pause, so its reads go on.
        if (call != null && this.paused != paused) {
            this.paused = paused;
        }
    }

    OkHttpConnection(Call call, Response response) {
        this.call = call;
        this.response = response;
    }

    @Override
    public String getHeader(String header) {
        return response != null ? response.header(header) : null;
    }

    @Override
    public String getMime() {
        return response != null ? getHeader("content-type") : null;
    }

    /**
     * The fields are cleared before anything is released, so accessors called later see no
     * response instead of a closed one, and a second close does nothing. The call is cancelled
     * first, then the body stream, the body and the response are closed quietly.
     */
    @Override
    public void close() {
        Call call = this.call;
        Response      res  = this.response;
        this.call = null;
        this.response = null;
        if (call != null) {
            call.cancel();
        }
        if (res != null) {
            Utils.closeQuietly(res.body().byteStream(), res.body(), res);
        }
    }

    @Override
    public long getTotal() {
        return response != null ? NetUtils2.totalLength(this) : -1;
    }

    @Override
    public String getStatusMessage() {
        return response != null && response.message() != null ? response.message() : null;
    }

    @Override
    public String getProtocol() {
        return response != null ? response.protocol().toString() : null;
    }

    @Override
    public long getAvailable() {
        return response != null ? NetUtils2.contentLength(this) : -1;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return response != null ? response.headers().toMultimap() : Collections.emptyMap();
    }

    @Override
    public int getStatusCode() {
        // Returns 0 when there is no response, which no real HTTP status uses.
        return response != null ? response.code() : 0;
    }

    @Override
    public InputStream inputStream() {
        return response != null ? response.body().byteStream() : null;
    }

    @Override
    public String url() {
        return response != null ? response.request().url().toString() : null;
    }
}
