/*
 * Turns a parsed server response into callback calls. It reads the code, message, data and id
 * fields by reflection and converts the data to the callback's generic type. Success is posted to
 * the main thread; parse and server failures go through deliverFailure. An optional early-success
 * path uses a main Looper message printer to run onSuccessEarliest before the posted onSuccess.
 * Traffic statistics close only after onSuccess.
 */
package com.quadedor.vv.netlibrary.internal;

import com.quadedor.vv.baselibrary.superutils.NetFluxStatManager;
import android.os.Looper;
import android.util.Log;
import android.util.LogPrinter;

import java.util.concurrent.ConcurrentLinkedQueue;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.IServerResponse;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * 响应分发器
 * 负责将网络响应分发到对应的回调接口
 * 处理成功和失败两种情况，并上报相关流量统计
 */
public final class ResponseDispatcher {

    /**
     * Shared by all dispatches. Whichever printer fires first drains every queued early callback,
     * including ones queued by other responses.
     */
    private static final ConcurrentLinkedQueue<Runnable> sEarliestCallbacks = new ConcurrentLinkedQueue<>();

    /**
     * 分发网络响应到回调接口
     * 解析响应状态码、消息和数据，根据结果调用相应的回调方法
     *
     * @param urlConfig URL配置对象
     * @param response 网络响应对象（包含原始响应字符串）
     * @param serverResponse 服务端响应对象（已解析的JSON数据）
     * @param callback 网络请求回调接口
     * @param <T> 响应数据类型
     */
    public static <T> void dispatchResponse(
            UrlConfig urlConfig,
            NetResponse<T> response,
            IServerResponse serverResponse,
            INetCallback callback) {
        // With no callback, nothing runs, not even the globalUid update below.
        if (callback == null) {
            return;
        }
        NetLogger.logInfo("handle: start");
        // A null parse result, for example from unparsable text, becomes a failure with code -1.
        if (serverResponse == null) {
            NetException exception = new NetException(-1);
            deliverFailure(callback, exception);
            NetLogger.logDebug("url = " + urlConfig.getUrl() + "\nserverData = " + exception.toString());
            return;
        }
        // 提取状态码（支持多种命名）
        Integer statusCode = ReflectionFields.getFieldValue(
                serverResponse, serverResponse.getCodeFieldName());
        // A second field name is tried when the first is missing or null. If both are missing, the
        // code becomes -1 below.
        if (statusCode == null) {
            statusCode = ReflectionFields.getFieldValue(
                    serverResponse, serverResponse.getCodeFieldName2());
        }
        int statusCodeInt = statusCode == null ? -1 : statusCode;
        // 提取状态消息
        String statusMsg = ReflectionFields.getFieldValue(
                serverResponse, serverResponse.getMessageFieldName());
        Object data = ReflectionFields.getFieldValue(
                serverResponse, serverResponse.getDataFieldName());
        String realReqId = ReflectionFields.getFieldValue(
                serverResponse, serverResponse.getRealReqIdFieldName());
        String uId = ReflectionFields.getFieldValue(
                serverResponse, serverResponse.getGlobalUidFieldName());
        String traceId = ReflectionFields.getFieldValue(
                serverResponse, serverResponse.getServerTraceIdFieldName());
        // The uid is overwritten on every parsed response, even with null when the field is
        // absent.
        NetGlobalState.getInstance().globalUid = uId;
        // Returns with neither onSuccess nor onFailure being called, so a callback waiting for
        // either gets no result.
        if(serverResponse.isDataUnchanged()){
            return;
        }
        if (serverResponse.isSuccess()) {
            try {
                // The target type comes from the callback's generic argument. For a callback
                // declared as INetCallback<User>, the data field is converted to User.
                Object t = JsonUtils2.convertValue(data, TypeResolver.resolveTypeArgument(callback));
                NetResponse<T> netResponse = new NetResponse(urlConfig.getUrl(), response.getRawString(),
                        t, urlConfig.getKey(), urlConfig.getTag(), statusCodeInt, realReqId, traceId);
                // Runs on the dispatching thread, before anything is posted to the main thread. An
                // exception here is caught below and turned into a failure.
                callback.onPreSuccessInBackground(netResponse);
                if (callback.supportEarliestSucceed()) {
                    // The printer fires at the next main-thread message and runs every queued
                    // onSuccessEarliest before the queued onSuccess. It replaces any printer already installed.
                    sEarliestCallbacks.add(() -> callback.onSuccessEarliest(netResponse));
                    Looper.getMainLooper().setMessageLogging(
                        new LogPrinter(Log.INFO, "ObjectParserHelper") {
                            // Set only after the first println, so a printer instance still
                            // installed after setMessageLogging(null) would log and skip instead
                            // of running callbacks again.
                            boolean hasDetectInBackground = false;
                            @Override
                            public void println(String str) {
                                try {
                                    // 清除主线程监听, 保证方法只执行一次
                                    Looper.getMainLooper().setMessageLogging(null);
                                    // 保证在主线程，如果不在主线程，不回调
                                    if (!ExecutorUtils.isMainThread()) {
                                        VideoLog.d("ObjectParserHelper", "setMessageLogging println not ui thread");
                                    } else {
                                        if (!hasDetectInBackground) {
                                            // 首次在主线程执行时回调 onSuccessEarliest
                                            Runnable earliest;
                                            while ((earliest = sEarliestCallbacks.poll()) != null) {
                                                try {
                                                    earliest.run();
                                                } catch (Exception e) {
                                                    VideoLog.printStackTrace(e);
                                                }
                                            }
                                            VideoLog.d("ObjectParserHelper", "setMessageLogging onSuccessEarliest excuse");
                                            // Forwards the looper's line to the INFO log under the
                                            // printer's tag, but only on the run that executed the
                                            // early callbacks.
                                            super.println(str);
                                        } else {
                                            VideoLog.d("ObjectParserHelper", "setMessageLogging not run twice");
                                        }
                                    }
                                } catch (Exception e) {
                                    VideoLog.printStackTrace(e);
                                }
                                // 标记已经执行过
                                hasDetectInBackground = true;
                            }
                    });
                }
                // Posted after the printer is installed, so the printer fires at the main thread's
                // next dispatch, at or before this task.
                ExecutorUtils.getMainThreadExecutor().execute(() ->{
                    deliverOnSuccess(callback, netResponse, response, urlConfig);
                });
                NetLogger.logInfo("url = " + urlConfig.getUrl()
                        + "\n---------serverData data success -------\n "
                        + response.getRawString());
            }catch (Exception e){
                // Covers both conversion errors and exceptions thrown by onPreSuccessInBackground;
                // the code is -1 with the exception's message.
                NetException exception = new NetException(-1,e.getMessage());
                deliverFailure(callback, exception);
                NetLogger.logDebug("---------serverData data FAIL -------\n "
                        + e.getMessage());
            }
        } else {
            // A server-reported failure carries the extracted code, or -1, and the message field,
            // which may be null.
            NetException exception = new NetException(statusCodeInt, statusMsg);
            NetLogger.logDebug("url = " + urlConfig.getUrl()
                    + "\n---------serverData data FAIL -------\n "
                    + response.getRawString());
            deliverFailure(callback, exception);
        }
    }

    private static <T> void deliverOnSuccess(INetCallback callback, NetResponse<T> netResponse,
                                             NetResponse<T> response, UrlConfig urlConfig) {
        callback.onSuccess(netResponse);
        // The byte count uses getBytes() with the platform default charset on the raw string, not
        // the original response bytes.
        if (response != null && response.getRawString() != null) {
            NetFluxStatManager.getInstance().finishStatItem(
                    urlConfig.getUrl(), response.getRawString().getBytes().length);
        }
    }

    /**
     * Failures are always posted to the main thread, whatever thread dispatchResponse runs on.
     */
    private static void deliverFailure(final INetCallback callback, final NetException exception) {
        ExecutorUtils.getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                notifyFailure(callback, exception);
            }
        });
    }

    private static void notifyFailure(INetCallback callback, NetException exception) {
        callback.onFailure(exception);
    }
}
