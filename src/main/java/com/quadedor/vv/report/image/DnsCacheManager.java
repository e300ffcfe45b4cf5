/*
 * Loading starts when loadData builds a request and enqueues it on the call factory. The OkHttp
 * callback then either hands Glide a stream bounded by the body's length or reports a failure. The
 * call, stream and body it leaves behind are shared state: cancel stops the stored call, and
 * cleanup closes whatever stream and body the response produced. Glide calls cleanup once it is
 * done with the data, whether the load succeeded or not.
 */
package com.quadedor.vv.report.image;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches one image url for Glide over the shared OkHttp call factory of GlideOkHttpLoader: the
 * url's headers go with the request, and the body is handed to Glide as a stream of its length.
 */
public class DnsCacheManager implements DataFetcher<InputStream> {
    private final Call.Factory callFactory;
    private final GlideUrl url;
    private InputStream stream;
    private ResponseBody responseBody;
    /**
     * volatile because cancel may run on another thread than the one where loadData stores the
     * call, and it must see the latest write.
     */
    private volatile Call call;

    public DnsCacheManager(Call.Factory callFactory, GlideUrl url) {
        this.callFactory = callFactory;
        this.url = url;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull final DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = new Request.Builder().url(url.toStringUrl());
        // addHeader appends rather than replaces, so every header the GlideUrl carries is sent as
        // given.
        for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
            requestBuilder.addHeader(header.getKey(), header.getValue());
        }
        call = callFactory.newCall(requestBuilder.build());
        // enqueue returns at once; the result arrives later on an OkHttp thread, and both Glide
        // callbacks are invoked from there.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.onLoadFailed(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // Kept even when the response fails, so cleanup can close a body that never became
                // a stream.
                responseBody = response.body();
                if (response.isSuccessful() && responseBody != null) {
                    // The stream is wrapped with the length the body reports, so Glide reads it
                    // against that size.
                    stream = ContentLengthInputStream.obtain(responseBody.byteStream(), responseBody.contentLength());
                    callback.onDataReady(stream);
                } else {
                    // A non-2xx status, or a missing body, fails the load with the response's
                    // message and status code.
                    callback.onLoadFailed(new HttpException(response.message(), response.code()));
                }
            }
        });
    }

    @Override
    public void cleanup() {
        // The stream is closed before the body; a failed close is swallowed so the body still gets
        // closed.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {
            // The stream is done with either way.
        }
        if (responseBody != null) {
            responseBody.close();
        }
    }

    @Override
    public void cancel() {
        // Read once into a local so a concurrent reassignment cannot change the call between the
        // null check and cancel.
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // REMOTE tells Glide the bytes came from the network rather than from a cache.
        return DataSource.REMOTE;
    }
}
