/*
 * Wraps one shared OkHttpClient to send GET, JSON-POST and form-POST requests, either blocking or
 * in the background. The public enequeRequest overloads go to asyncExecute variants, which build a
 * Request tagged with its url. These hand it to asyncExecuteByRequest, which may decrypt the reply
 * and then maps it with Gson into the caller's class. The url tag lets cancelCallWithTag find
 * calls, and release cancels everything on the dispatcher. If the client could not be built, every
 * sending method does nothing or returns null.
 */
package com.vivo.base_library.okhttp;

import android.text.TextUtils;

import network.capture.ReportListener;

import com.google.gson.Gson;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SecurityKeyCipherHelper;
import com.vivo.base_library.utils.StorageContextUtils;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class OkHttpProxy {
    private static final String TAG = "OkHttpProxy";
    /**
     * Created eagerly when the class loads; get() is the only way in because the constructor is
     * private.
     */
    private static final OkHttpProxy INSTANCE = new OkHttpProxy();
    private ProxyDataReceivedCallback mReportCallback;

    private OkHttpClient mOkhttpClient;
    private Gson mGson = new Gson();

    private OkHttpProxy() {
        try {
            // Construction is guarded so a failure leaves mOkhttpClient null instead of breaking
            // the singleton; retryOnConnectionFailure lets OkHttp retry some connection failures
            // on its own.
            mOkhttpClient = new OkHttpClient.Builder().retryOnConnectionFailure(true)
                    .build();
        } catch (Throwable e) {
            LogUtils2.error(TAG, "OkHttpClient init failed " + e);
        }
        mReportCallback = new ProxyDataReceivedCallback();
    }

    private class ProxyDataReceivedCallback implements ReportListener {
        @Override
        public void onReportData(Response response, JSONObject json) {
            if (json == null) {
                LogUtils2.debug(TAG, "VHS Log json is null!");
                return;
            }
            LogUtils2.debug(TAG, "VHS Log: " + json);
        }
    }

    public interface ReportCallback<T> {
        void onResponse(T responseInfo);

        void onFailure(String url, String error);
    }

    public interface Callback<T> {
        void onResponse(T responseInfo);

        void onFailure(String error);

        /**
         * Callers override these two flags to have asyncExecuteByRequest decrypt the reply before
         * Gson parsing; both default to plain JSON.
         */
        default boolean isJsonSecurity() {
            return false;
        }

        default boolean isFormSecurity() {
            return false;
        }
    }

    private <T> void asyncExecuteByRequest(Request request, final String url, final Class<T> clazz,
                                           final Callback<T> callback) {
        // A null request or missing client returns without calling either callback method, so the
        // caller gets no signal at all.
        if (request == null) {
            return;
        }
        if (mOkhttpClient == null) {
            return;
        }
        mOkhttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(getErrorInfo(url, e.getLocalizedMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String resutStr = response.body().string();
                    // Form security wins when both flags are set. In JSON mode the body must be an
                    // object whose jvq_response string is the ciphertext; a missing key makes
                    // getString throw, which ends in onFailure.
                    if (callback.isFormSecurity()) {
                        resutStr = SecurityKeyCipherHelper.decryptResponse2(resutStr);
                    } else if (callback.isJsonSecurity()) {
                        JSONObject jsonObject = new JSONObject(resutStr);
                        String jvq_response = jsonObject.getString("jvq_response");
                        resutStr = SecurityKeyCipherHelper.decryptResponse2(jvq_response);
                    }
                    // Any parse or decrypt exception is caught below and reported as "onResponse:"
                    // plus its message; both callback methods run on OkHttp's worker thread, not
                    // the main thread.
                    callback.onResponse(mGson.fromJson(resutStr, clazz));
                } catch (Exception e) {
                    callback.onFailure("onResponse:" + e.getMessage());
                }
            }
        });
    }

    public void enequeRequest(String url, Class clazz, Callback callback) {
        asyncExecute(url, clazz, callback);
    }

    private <T> void asyncExecute(String url, final Class<T> clazz, final Callback<T> callback) {

        // Tagging with the url is what cancelCallWithTag matches on. This variant has no try
        // block, so a malformed url throws from Request.Builder to the caller instead of reaching
        // onFailure.
        Request request = new Request.Builder().url(url).tag(url).header("Connection", "close").build();

        asyncExecuteByRequest(request, url, clazz, callback);
    }

    public static OkHttpProxy get() {
        return INSTANCE;
    }

    private String getErrorInfo(String url, String error) {
        return "enqueueImgRequest request error for url." + error;
    }

    public void release() {
        if (mOkhttpClient == null) {
            return;
        }
        mOkhttpClient.dispatcher().cancelAll();
    }

    public void cancelCallWithTag(String tag) {
        // Only calls tagged with an equal string are cancelled, which here means the exact url
        // given to an enqueue or executeRequest method.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (mOkhttpClient == null) {
            return;
        }
        // Both waiting and in-flight calls are scanned, so a request is stopped whichever state it
        // is in.
        for (Call call : (List<Call>) mOkhttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : (List<Call>) mOkhttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }


    /**
     * Blocks the calling thread, so it cannot run on Android's main thread. The caller owns the
     * returned Response and must close it, and gets null when no client exists.
     */
    public Response executeRequest(String requestUrl) throws IOException {

        if (mOkhttpClient == null) {
            return null;
        }
        Request request = new Request.Builder().url(requestUrl).tag(requestUrl).header("Connection", "close").build();

        return mOkhttpClient.newCall(request).execute();
    }

    public void executeRequest(String requestUrl, okhttp3.Callback callback) {

        if (mOkhttpClient == null) {
            return;
        }
        Request request = new Request.Builder().url(requestUrl).tag(requestUrl).header("Connection", "close").build();
        mOkhttpClient.newCall(request).enqueue(callback);
    }

    // json 请求
    public void enequeRequest(String url, String body, Class clazz, Callback callback) {
        asyncExecute(url, body, clazz, callback);
    }

    private <T> void asyncExecute(String url, String body, final Class<T> clazz, Callback<T> callback) {
        try {
            Request.Builder builder = new Request.Builder().url(url).tag(url).header("Connection", "close");
            LogUtils2.debug(TAG, "asyncExecute post " + body);
            // A null or empty body leaves the builder as GET, so for example body "" sends a GET
            // to url rather than an empty POST.
            if (!TextUtils.isEmpty(body)) {
                builder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body));
            }
            Request request = builder.build();
            asyncExecuteByRequest(request, url, clazz, callback);
        } catch (Exception e) {
            LogUtils2.warn(TAG, "asyncExecute e" + e.toString());
            callback.onFailure(getErrorInfo(url, e.getLocalizedMessage()));
        }
    }

    public Response executeRequest(String requestUrl, FormBody requestBody) throws IOException {

        if (mOkhttpClient == null) {
            return null;
        }
        Request request = new Request.Builder().url(requestUrl).tag(requestUrl).header("Connection", "close")
                .post(requestBody)
                .build();
        return mOkhttpClient.newCall(request).execute();
    }

    public void executeGetRequest(String requestUrl, okhttp3.Callback callback) {

        if (mOkhttpClient == null) {
            return;
        }
        // No url tag and no Connection header are set here, so cancelCallWithTag cannot target
        // this call by its url.
        Request request = new Request.Builder().url(requestUrl).get().build();
        mOkhttpClient.newCall(request).enqueue(callback);
    }

    /**
     * 表单请求
     */
    public void enequeRequest(String url, FormBody requestBody, Class clazz, Callback callback) {
        asyncExecute(url, requestBody, clazz, callback);
    }

    private <T> void asyncExecute(String url, FormBody requestBody, final Class<T> clazz, Callback<T> callback) {

        LogUtils2.debug(TAG, "VHS asyncExecute");
        try {
            Request.Builder builder = new Request.Builder().url(url).tag(url).header("Connection", "close");
            // A null FormBody, which FormBuilderWrapper.build returns when it has no builder or
            // building fails, turns this request into a GET.
            if (requestBody != null) {
                builder.post(requestBody);
            }
            Request request = builder.build();
            asyncExecuteByRequest(request, url, clazz, callback);
        } catch (Exception e) {
            LogUtils2.warn(TAG, "asyncExecute e" + e.toString());
            callback.onFailure(getErrorInfo(url, e.getLocalizedMessage()));
        }
    }

    /**
     * <p>
     * 方便外面build FormBody
     */
    public static class FormBuilderWrapper {

        FormBody.Builder builder;

        public FormBuilderWrapper(FormBody.Builder builder2) {
            builder = builder2;
        }

        /**
         * Exceptions from FormBody.Builder.add are logged and swallowed, so a bad pair is dropped
         * while later pairs are still added.
         */
        public void add(String key, String value) {
            try {
                if (builder != null) {
                    builder.add(key, value);
                }
            } catch (Exception ex) {
                LogUtils2.warnWithThrowable(TAG, "FormBuilderWrapper add err ", ex);
            }
        }

        public FormBody build() {

            FormBody body = null;
            try {
                if (builder != null) {
                    body = builder.build();
                }
            } catch (Exception ex) {
                LogUtils2.warnWithThrowable(TAG, "FormBuilderWrapper add build ", ex);
            }

            return body;
        }
    }
}
