/*
 * A Handler that passes every message to an IHandlerMessage callback, held weakly or strongly as
 * chosen at creation. The get factory binds it to the main looper or to a newly started
 * HandlerThread. All send helpers end in sendMsgObj(Message, boolean) for immediate delivery or in
 * sendMsgDelay for delayed delivery. With the priority flag set, both first remove pending
 * messages with the same what.
 */
package com.torviria.core.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用Handler，避免内存泄漏，可发送不同类型消息.
 */
@SuppressWarnings("unused")
public final class VWeakReferenceHandler extends Handler {

    private static final String TAG = "VWeakReferenceHandler";

    /**
     * Overloads without the flag never remove earlier messages with the same what.
     */
    public void sendEmptyMsg(int what) {
        sendMsgArg2Obj(what, 0, 0, null, false);
    }

    public void sendEmptyMsgDelayed(int what, long delayMillis) {
        // Goes straight to sendMsgDelay, skipping the immediate path.
        sendMsgDelay(obtainMessage(what, null), false, delayMillis);
    }

    public void sendMsgArg1Obj(int what, int arg1, Object obj) {
        sendMsgArg2Obj(what, arg1, 0, obj, false);
    }

    public void sendMsgArg1ObjDelay(int what, int arg1, Object obj, long delayMillis) {
        sendMsgDelay(obtainMessage(what, arg1, 0, obj), false, delayMillis);
    }

    public void sendMsgArg2Obj(int what, int arg1, int arg2, Object obj) {
        sendMsgArg2Obj(what, arg1, arg2, obj, false);
    }

    public void sendMsgArg2ObjDelay(int what, int arg1, int arg2, Object obj, long delayMillis) {
        sendMsgDelay(obtainMessage(what, arg1, arg2, obj), false, delayMillis);
    }

    public void sendMsgObj(int what, Object obj) {
        sendMsgArg2Obj(what, 0, 0, obj, false);
    }

    public void sendMsgObjDelay(int what, Object obj, long delayMillis) {
        sendMsgDelay(obtainMessage(what, obj), false, delayMillis);
    }

    public void sendEmptyMsg(int what, boolean isQueuePriority) {
        sendMsgArg2Obj(what, 0, 0, null, isQueuePriority);
    }

    public void sendEmptyMsgDelayed(int what, long delayMillis, boolean isQueuePriority) {
        sendMsgDelay(obtainMessage(what, null), isQueuePriority, delayMillis);
    }

    public void sendMsgArg1Obj(int what, int arg1, Object obj, boolean isQueuePriority) {
        sendMsgArg2Obj(what, arg1, 0, obj, isQueuePriority);
    }

    public void sendMsgArg1ObjDelay(int what, int arg1, Object obj, boolean isQueuePriority, long delayMillis) {
        sendMsgDelay(obtainMessage(what, arg1, 0, obj), isQueuePriority, delayMillis);
    }

    public void sendMsgArg2Obj(int what, int arg1, int arg2, Object obj, boolean isQueuePriority) {
        // Every immediate overload ends here with a pooled Message from obtainMessage.
        sendMsgObj(obtainMessage(what, arg1, arg2, obj), isQueuePriority);
    }

    public void sendMsgArg2ObjDelay(int what, int arg1, int arg2, Object obj,
            boolean isQueuePriority, long delayMillis) {
        sendMsgDelay(obtainMessage(what, arg1, arg2, obj), isQueuePriority, delayMillis);
    }

    public void sendMsgObj(int what, Object obj, boolean isQueuePriority) {
        sendMsgArg2Obj(what, 0, 0, obj, isQueuePriority);
    }

    public void sendMsgObjDelay(int what, Object obj, boolean isQueuePriority, long delayMillis) {
        sendMsgDelay(obtainMessage(what, obj), isQueuePriority, delayMillis);
    }

    /**
     * send a message.
     *
     * @param msg        A message to send.
     * @param isPriority whether to remove pending messages with the same what before sending.
     */
    public void sendMsgObj(Message msg, boolean isPriority) {
        if (msg == null) {
            return;
        }
        if (isPriority) {
            // Removes every queued message with this what, whatever its args or obj. Two pending
            // what=3 messages are both dropped before the new one is queued.
            removeMessages(msg.what);
        }
        sendMessage(msg);
    }

    /**
     * 处理Handle的消息接口，使用者需要实现此接口.
     */
    public interface IHandlerMessage {
        /**
         * 处理消息
         *
         * @param msg 消息.
         */
        void processMessage(Message msg);
    }

    /**
     * 使用弱引用持有{@link IHandlerMessage},如果{@link #isNeedWeakReference}为true，否则直接持有.
     */
    private WeakReference<IHandlerMessage> mWeakReferencePorcessMsg;

    /**
     * 用于直接持有{@link IHandlerMessage}，如果{@link #isNeedWeakReference}为false，否则不用.
     * 注意：使用该变量时有内存泄露的风险，请使用者谨慎使用.
     */
    private IHandlerMessage mProcessMsg;

    /**
     * 是否需要使用弱引用的标志位.
     */
    private boolean isNeedWeakReference;

    /**
     * 持有Handler所依赖的HandlerThread.
     * 只有使用子线程的时候，才会持有，注意使用.
     */
    private HandlerThread mHandlerThread;

    /**
     * Private, so instances only come from get. Only one of the two callback fields is ever set,
     * chosen by the flag.
     */
    private VWeakReferenceHandler(Looper looper, boolean isNeedWeakReference, IHandlerMessage processMsg) {
        super(looper);
        this.isNeedWeakReference = isNeedWeakReference;
        if (isNeedWeakReference) {
            mWeakReferencePorcessMsg = new WeakReference<>(processMsg);
        } else {
            mProcessMsg = processMsg;
        }
    }

    /**
     * 获取弱引用的Handler，并指定使用弱引用还是直接持有.
     * @param isMainThread     用于处理消息的线程是否是主线程.
     * @param isNeedWeakReference 是否需要使用弱引用持有，为true使用弱引用，false为直接持有.
     * @param processMsg          用于处理消息的类的实例.
     * @return 新的Handler.
     */
    public static VWeakReferenceHandler get(boolean isMainThread, boolean isNeedWeakReference, IHandlerMessage processMsg) {
        VWeakReferenceHandler handler;
        if(isMainThread) {
            handler = new VWeakReferenceHandler(Looper.getMainLooper(), isNeedWeakReference, processMsg);
        } else {
            // The thread is named from the callback's hash code, so processMsg must not be null on
            // this path.
            HandlerThread handlerThread = new HandlerThread(TAG + processMsg.hashCode());
            // Started before getLooper, since getLooper returns null for a thread that is not
            // alive.
            handlerThread.start();
            handler = new VWeakReferenceHandler(handlerThread.getLooper(), isNeedWeakReference, processMsg);
            // Kept so the caller can stop the thread through getHandlerThread. The handler never
            // quits it.
            handler.mHandlerThread = handlerThread;
        }
        return handler;
    }

    /**
     * get the HandlerThread which the handler depends.
     *
     * @return the HandlerThread.
     */
    public HandlerThread getHandlerThread() {
        // Null for handlers built on the main looper.
        return mHandlerThread;
    }

    @Override
    public void handleMessage(Message msg) {
        IHandlerMessage processMsg;
        if (isNeedWeakReference) {
            // Returns null once the callback has been garbage collected, and messages are then
            // dropped with a warning.
            processMsg = mWeakReferencePorcessMsg.get();
        } else {
            processMsg = mProcessMsg;
        }
        if (processMsg == null) {
            VLogUtils.w(TAG, "handleMessage: process is null");
            return;
        }
        processMsg.processMessage(msg);
    }

    /**
     * Delayed counterpart of sendMsgObj(Message, boolean), with the same null check and priority
     * removal.
     */
    public void sendMsgDelay(Message msg, boolean isPriority, long delayMillis) {
        if (msg == null) {
            return;
        }
        if (isPriority) {
            removeMessages(msg.what);
        }
        sendMessageDelayed(msg, delayMillis);
    }
}
