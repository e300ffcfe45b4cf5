/*
 * Wraps one library-internal request. It captures the caller's callback and its resolved generic
 * type, sends through NetConnector's asynchronous request, and delivers the outcome. Byte and
 * plain String results and all failures are posted to the main thread. Other types are parsed from
 * JSON into the configured IServerResponse class and handed to ResponseDispatcher. Successful byte
 * and String deliveries also finish a NetFluxStatManager item for the URL with the payload length.
 */
package com.quadedor.vv.netlibrary.internal;

import androidx.annotation.RestrictTo;

import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.superutils.NetFluxStatManager;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.IServerResponse;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.NetConfig;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;

import java.lang.reflect.Type;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class NetRequest<T> {

    protected UrlConfig config;
    protected INetCallback callback;
    protected Object body;
    protected Class<? extends IServerResponse> responseClass;
    /**
     * Defaults to empty when there is no callback or its type cannot be resolved. dispatch then
     * takes the String fetch and the JSON-parsing path.
     */
    protected String responseTypeName = "";

    public NetRequest(UrlConfig config, Object body, INetCallback<T> callback) {
        this.callback = callback;
        this.config = config;
        this.body = body;
        // A response type set on the config takes precedence over the global default from
        // NetConfig.
        this.responseClass = config.getResponseType() != null ? config.getResponseType() : NetConfig.getResponseType();

        if (callback != null) {
            Type type = TypeResolver.resolveTypeArgument(callback);
            if (type != null) {
                responseTypeName = type.toString();
            }
        }
    }

    public final void dispatch() {
        if (config == null) {
            return;
        }

        // The inner callback's type is matched to what NetConnector decodes. Every response type
        // other than byte[] is fetched as a String.
        if (responseTypeName.contains("byte[]")) {
            NetConnector.getInstance().request(config, body, new INetCallback<byte[]>() {
                private void deliverSuccess(NetResponse netResponse) {
                    if (callback != null) {
                        callback.onSuccess(netResponse);
                    }
                    if (netResponse != null && netResponse.getData() != null) {
                        // The byte count is reported after the caller's callback has run. It is
                        // skipped when the data is null.
                        NetFluxStatManager.getInstance().finishStatItem(config.getUrl(), ((byte[]) netResponse.getData()).length);
                    }
                }

                private void deliverFailure(NetException exType) {
                    if (callback != null) {
                        callback.onFailure(exType);
                    }
                }

                @Override
                public void onSuccess(final NetResponse<byte[]> netResponse) {
                    ExecutorUtils.getMainThreadExecutor().execute(() -> {
                        deliverSuccess(netResponse);
                    });
                }

                @Override
                public void onFailure(final NetException exType) {
                    ExecutorUtils.getMainThreadExecutor().execute(() -> {
                        deliverFailure(exType);
                    });
                }
            });
        } else {
            NetConnector.getInstance().request(config, body, new INetCallback<String>() {
                @Override
                public void onSuccess(final NetResponse<String> netResponse) {
                    // endsWith is stricter than NetConnector's contains check. Only a plain String
                    // type goes to the main thread unparsed; every other type is parsed as JSON.
                    if (responseTypeName.endsWith("java.lang.String")) {
                        ExecutorUtils.getMainThreadExecutor().execute(() -> {
                            deliverString(netResponse);
                        });
                    } else {
                        // NetConnector's enqueue callbacks arrive on OkHttp threads, so parsing
                        // usually runs inline. The pool hop covers a delivery that lands on the
                        // main thread.
                        if (ExecutorUtils.isMainThread()) {
                            ExecutorUtils.getThreadPoolExecutor().execute(() -> {
                                parseAndDeliver(netResponse);
                            });
                        } else {
                            // The parsed object, possibly null, and the raw response are handed
                            // together to ResponseDispatcher, which delivers to the caller.
                            IServerResponse implResponse = JsonUtils2.fromJson(netResponse.getData(), responseClass);
                            ResponseDispatcher.dispatchResponse(config, netResponse, implResponse, callback);
                        }
                    }
                }

                private void parseAndDeliver(NetResponse netResponse) {
                    IServerResponse implResponse = JsonUtils2.fromJson((String) netResponse.getData(), responseClass);
                    ResponseDispatcher.dispatchResponse(config, netResponse, implResponse, callback);
                }

                private void deliverString(NetResponse netResponse) {
                    if (callback != null) {
                        callback.onSuccess(netResponse);
                    }
                    if (netResponse != null && netResponse.getData() != null) {
                        // The length is measured by encoding the text with the default charset,
                        // not taken from the received byte count.
                        NetFluxStatManager.getInstance().finishStatItem(config.getUrl(), ((String) netResponse.getData()).getBytes().length);
                    }
                }

                private void deliverFailure(NetException exType) {
                    if (callback != null) {
                        callback.onFailure(exType);
                    }
                }


                @Override
                public void onFailure(final NetException exType) {
                    // Failures are logged on the calling thread, then delivered on the main
                    // thread.
                    NetLogger.logDebug("---------response data FAIL -------\n " + exType.getErrorMsg());
                    ExecutorUtils.getMainThreadExecutor().execute(() -> {
                        deliverFailure(exType);
                    });
                }
            });
        }
    }
}
