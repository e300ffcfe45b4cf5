/*
 * Turns a server wrapper object into a callback outcome. Code, message, data, request id, global
 * uid and trace id are read reflectively from fields whose names the wrapper itself supplies, and
 * the global uid is stored in the shared NetGlobalState. The call then either stops with no
 * callback (data unchanged), decodes the data field into the callback's type argument and reports
 * success, or reports failure. onPreSuccessInBackground runs on the calling thread, while
 * onSuccess and every onFailure are posted to the callback executor.
 */
package com.quadedor.vv.netlibrary.internal;

import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.IServerResponse;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;

import com.quadedor.vv.baselibrary.superutils.NetFluxStatManager;

/**
 * 处理 Object 解析
 */
public class ObjectParserHelper {

    private static final String TAG = "ObjectParserHelper";

    public static <T> void handle(final UrlConfig url,
                                  final NetResponse<T> response,
                                  final IServerResponse serverData,
                                  final INetCallback callback) {
        // With no callback nothing happens at all, not even the global uid update.
        if (callback == null) {
            return;
        }

        NetLog.i("handle: start");

        if (serverData == null) {
            NetException exception
                    = new NetException(-1);
            handlerFailure(callback, exception);
            NetLog.e("url = " + url.getUrl() + "\n" +
                    "serverData = " + exception.toString());
            return;
        }
        // The primary code field is tried first, then the second name; if both give null the code
        // becomes -1.
        Integer errorCode = (Integer) Hack.getFieldValue(serverData,
                serverData.getCodeFieldName());
        if (errorCode == null) {
            errorCode = (Integer) Hack.getFieldValue(serverData,
                    serverData.getCodeFieldName2());
        }
        int code = errorCode == null ? -1 : errorCode;
        String message = (String) Hack.getFieldValue(serverData, serverData.getMessageFieldName());
        Object data = Hack.getFieldValue(serverData, serverData.getDataFieldName());
        String realReqId = (String) Hack.getFieldValue(serverData, serverData.getRealReqIdFieldName());
        String globalUid = (String) Hack.getFieldValue(serverData, serverData.getGlobalUidFieldName());
        String serverTraceId = (String) Hack.getFieldValue(serverData, serverData.getServerTraceIdFieldName());
        // This is written before the unchanged check, so it is updated, possibly to null, even
        // when no callback follows.
        NetGlobalState.getInstance().globalUid = globalUid;
        if (serverData.isDataUnchanged()) {
            return;
        }

        if (serverData.isSuccess()) {
            try {
                // Any exception from decoding, building the response or onPreSuccessInBackground
                // becomes a failure with code -1 and the exception's message.
                Object t = JsonUtils.decode(data, TypeResolver.resolveTypeArgument(callback));

                final NetResponse<T> dataSuccessResponse = new NetResponse(url.getUrl(),
                        response.getRawString(),
                        t,
                        url.getKey(),
                        url.getTag(),
                        code,
                        realReqId,
                        serverTraceId);

                // This runs synchronously before onSuccess is posted, so it sees the response
                // first.
                callback.onPreSuccessInBackground(dataSuccessResponse);

                ExecutorUtils.getCallbackExecutor().execute(() -> {
                    callback.onSuccess(dataSuccessResponse);
                    if (response != null && response.getRawString() != null) {
                        // The flux stat is closed only after onSuccess returns, using the raw
                        // string's byte length in the platform default charset.
                        NetFluxStatManager.getInstance().finishStatItem(url.getUrl(), response.getRawString().getBytes().length);
                    }
                });

                NetLog.i("url = " + url.getUrl() + "\n" +
                        "---------serverData data success -------\n " + response.getRawString());
            } catch (Exception e) {
                handlerFailure(callback, new NetException(-1, e.getMessage()));
                NetLog.e("---------serverData data FAIL -------\n " + e.getMessage());
            }
        } else {
            NetException exception = new NetException(code, message);
            NetLog.e("url = " + url.getUrl() + "\n" +
                    "---------serverData data FAIL -------\n " + response.getRawString());
            handlerFailure(callback, exception);
        }
    }

    private static void handlerFailure(final INetCallback callback, final NetException exception) {
        ExecutorUtils.getCallbackExecutor().execute(() -> callback.onFailure(exception));
    }
}
