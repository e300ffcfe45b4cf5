/*
 * Wraps one asynchronous request so its callback runs on the callback executor and, for typed
 * callbacks, receives a decoded object. The constructor fixes the response class, taken from the
 * URL or the global default, and records the callback's generic type as a string. execute then
 * uses that string to send the request through Connector either as bytes or as text. Text results
 * for non-String callbacks are decoded into the response class and passed to ObjectParserHelper
 * together with the original callback.
 */
package com.quadedor.vv.netlibrary.internal;

import androidx.annotation.RestrictTo;

import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.netlibrary.HttpGlobalConfig;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.IServerResponse;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;

import java.lang.reflect.Type;

import traffic.TrafficRecorder;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class EnqueueCall<T> {
    protected Class<? extends IServerResponse> mResponseClazz;
    protected INetCallback mCallback;
    protected UrlConfig mUrl;
    protected Object mInputParams;
    /**
     * Stays empty when there is no callback or its type can't be read, which sends execute down
     * the text path.
     */
    protected String mCallbackType = "";

    private EnqueueCall(UrlConfig url, Object inputParams, INetCallback<T> callback) {
        mCallback = callback;
        mUrl = url;
        mInputParams = inputParams;
        // The URL's own response type takes precedence over the global one.
        mResponseClazz = url.getResponseType() != null ? url.getResponseType() : HttpGlobalConfig.getResponseType();
        if (mCallback != null) {
            Type type = GenericUtils.getObjectType(mCallback);
            if (type != null) {
                mCallbackType = type.toString();
            }
        }
    }

    public static <T> EnqueueCall create(UrlConfig url, Object param, INetCallback<T> callBack) {
        return new EnqueueCall<>(url, param, callBack);
    }

    public void execute() {
        if (mUrl == null) return;
        // Any type string containing byte[] takes the byte path; every other type, including none,
        // goes through executeForCommon.
        if (mCallbackType.contains("byte[]")) {
            executeForByteArray();
        } else {
            executeForCommon();
        }
    }

    private void executeForByteArray() {
        Connector.get().enqueue(mUrl, mInputParams, new INetCallback<byte[]>() {
            @Override
            public void onFailure(NetException e) {
                ExecutorUtils.getCallbackExecutor().execute(() -> {
                    if (mCallback != null) {
                        mCallback.onFailure(e);
                    }
                });
            }

            @Override
            public void onSuccess(NetResponse<byte[]> response) {
                // The user callback runs before traffic is recorded, and traffic counts the byte
                // length of the body.
                ExecutorUtils.getCallbackExecutor().execute(() -> {
                    if (mCallback != null) {
                        mCallback.onSuccess(response);
                    }
                    if (response != null && response.getData() != null) {
                        TrafficRecorder.getInstance().recordTraffic(mUrl.getUrl(), response.getData().length);
                    }
                });
            }
        });
    }

    private void executeForCommon() {
        Connector.get().enqueue(mUrl, mInputParams, new INetCallback<String>() {
            @Override
            public void onFailure(NetException e) {
                NetLog.e("---------response data FAIL -------\n " + e.getErrorMsg());
                ExecutorUtils.getCallbackExecutor().execute(() -> {
                    if (mCallback != null) {
                        mCallback.onFailure(e);
                    }
                });
            }

            @Override
            public void onSuccess(NetResponse<String> response) {
                // 回调类型为String时直接回调原始数据
                if (mCallbackType.equals(String.class.toString())) {
                    ExecutorUtils.getCallbackExecutor().execute(() -> {
                        if (mCallback != null) {
                            mCallback.onSuccess(response);
                        }
                        if (response != null && response.getData() != null) {
                            TrafficRecorder.getInstance().recordTraffic(mUrl.getUrl(), response.getData().getBytes().length);
                        }
                    });
                    return;
                }
                // Decoding and parsing run on the background executor when it is enabled;
                // otherwise they run on the thread that delivered onSuccess.
                if (ExecutorUtils.isBackgroundEnabled()) {
                    ExecutorUtils.getBackgroundExecutor().execute(() -> {
                        IServerResponse serverResponse = JsonUtils.decode(response.getData(), mResponseClazz);
                        ObjectParserHelper.handle(mUrl, response, serverResponse, mCallback);
                    });
                } else {
                    IServerResponse serverResponse = JsonUtils.decode(response.getData(), mResponseClazz);
                    ObjectParserHelper.handle(mUrl, response, serverResponse, mCallback);
                }
            }
        });
    }
}
