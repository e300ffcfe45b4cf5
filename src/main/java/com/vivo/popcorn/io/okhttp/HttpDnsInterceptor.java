package com.vivo.popcorn.io.okhttp;

import com.vivo.popcorn.export.stats.StatsListener;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The interceptor each request's client gets for its url. The served okhttp resolves hosts itself
 * (the HTTP DNS lookup has no hook in it), so this one tells the stats listener, under the url as
 * key and a request id of its own, that the request went out and whether a response or a failure
 * came back.
 */
class HttpDnsInterceptor implements Interceptor {
    private static final AtomicLong NEXT_ID = new AtomicLong();

    private final String url;
    private final StatsListener listener;

    HttpDnsInterceptor(String url, StatsListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        long reqId = NEXT_ID.incrementAndGet();
        if (listener != null) {
            listener.request(url, reqId);
        }
        try {
            Response response = chain.proceed(chain.request());
            if (listener != null) {
                listener.response(url, reqId);
            }
            return response;
        } catch (IOException e) {
            if (listener != null) {
                listener.failure(url, reqId);
            }
            throw e;
        }
    }
}
