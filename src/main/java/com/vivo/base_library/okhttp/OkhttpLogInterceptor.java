/*
 * Logs each OkHttp exchange after it completes: method, url, request headers, request parameters,
 * response body and elapsed time. intercept lets the chain run first, then reads the request body
 * into a buffer or walks its multipart parts. It peeks at the response body and prints bodies of
 * text-like content types only. Every line goes through log, which is empty here, so nothing
 * appears unless a subclass overrides it.
 */
package com.vivo.base_library.okhttp;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.base_library.utils.LogUtils2;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.List;

import okio.Buffer;

public class OkhttpLogInterceptor implements Interceptor {
    public static String TAG = "OkhttpLogInterceptors";


    /**
     * A type counts as printable when its lowercased form contains "text" or "application/json";
     * "application/json; charset=utf-8" and "text/html" pass, "image/png" does not.
     */
    private boolean isPlainText(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }

        String mediaTypeStr = mediaType.toString();
        if (TextUtils.isEmpty(mediaTypeStr)) {
            return false;
        }

        mediaTypeStr = mediaTypeStr.toLowerCase();
        return mediaTypeStr.contains("text") || mediaTypeStr.contains("application/json");
    }

    private String readContent(Response response) {
        String res = "";

        if (response == null) {
            return res;
        }

        try {
            // peekBody copies the body into a separate buffer and leaves the original response
            // body unread for the caller.
            res = response.peekBody(Long.MAX_VALUE).string();
        } catch (Exception ex) {
            LogUtils2.debugWithThrowable(TAG, "readContent: ", ex);
        }

        return res;
    }

    private String readContent(RequestBody body) {
        if (body == null) {
            return "";
        }

        Buffer buffer = new Buffer();

        try {
            // contentLength is -1 when the length is unknown, so such bodies are read in full;
            // only bodies declared over 2 MiB (2097152 bytes) are replaced by a note.
            if (body.contentLength() > (2 * 1024 * 1024)) {
                return "content is more than 2M";
            }

            body.writeTo(buffer);
        } catch (Exception ex) {
            LogUtils2.debugWithThrowable(TAG, "readContent: ", ex);
        }

        // If writeTo fails part-way, whatever was buffered so far is still returned.
        return buffer.readUtf8();
    }

    private String readRequestParamString(RequestBody body) {
        String paramString;

        if (body instanceof MultipartBody) {
            StringBuilder paramSB = new StringBuilder();
            MultipartBody multipartBody = (MultipartBody) body;
            List<MultipartBody.Part> parts = multipartBody.parts();

            // Parts are joined with commas; a non-text part such as an image appears as
            // "other-param-type=" plus its content type instead of its bytes.
            for (int i = 0, size = parts.size(); i < size; i++) {
                MultipartBody.Part part = parts.get(i);
                RequestBody partBody = part.body();

                if (paramSB.length() > 0) {
                    paramSB.append(",");
                }

                if (isPlainText(partBody.contentType())) {
                    paramSB.append(readContent(partBody));
                } else {
                    paramSB.append("other-param-type=").append(partBody.contentType());
                }
            }

            paramString = paramSB.toString();
        } else {
            paramString = readContent(body);
        }

        return paramString;
    }

    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        // 记录请求开始时间
        final Request request = chain.request();
        final long startTime = SystemClock.elapsedRealtime();
        // The request is sent before anything is logged, so the whole block appears after the
        // reply arrives, and the time covers the rest of the chain plus the network.
        Response response = chain.proceed(chain.request());
        // 记录请求耗时
        final long duration = SystemClock.elapsedRealtime() - startTime;
        final String requestUrl = request.url().toString();

        log("----------Request Start----------");
        log(request.method() + " " + requestUrl);

        // 请求头
        final Headers headers = request.headers();
        for (int i = 0, size = headers.size(); i < size; i++) {
            log(headers.name(i) + ": " + headers.value(i));
        }

        // 请求参数
        String requestParam = readRequestParamString(request.body());
        // A request without a body yields "" and so no Params line.
        if (!TextUtils.isEmpty(requestParam)) {
            log("Params:" + requestParam);
        }

        // responseBody can be consumed only once.
        ResponseBody responseBody = response.body();
        String response_body = "";
        if (null == responseBody) {
            response_body = "";
        } else {
            if (isPlainText(responseBody.contentType())) {
                response_body = readContent(response);
            } else {
                response_body = "other-type=" + responseBody.contentType();
            }
        }
        log("Response Body:" + response_body);
        log("Time:" + duration + " ms");
        log("----------Request End----------");

        return response;
    }

    /**
     * Empty here: a subclass must override this for any line above to go anywhere.
     */
    protected void log(String msg) {

    }

}
