/*
 * Runs AsyncMsg tasks on a looper thread and lets an end message cancel the rest of its group.
 * Sending a start message records it by id. Sending an end message with that id first removes the
 * group's queued messages and cancels the unexecuted CancelableRunnable tasks along the start
 * message's chain, and only then queues itself. handleMessage marks each message executed before
 * running it, and clears the group's records as its start and end messages are handled.
 */
package com.vivo.playengine.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.collection.LruCache;

import com.vivo.playengine.engine.CancelableRunnable;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playersdk.common.PlaySDKConfig;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class AsyncHandler extends Handler {

    private static final String TAG = "AsyncHandler";

    private AtomicInteger sendCount = new AtomicInteger(0);

    private AtomicInteger revCount = new AtomicInteger(0);

    private Set<String> unStartIds = Collections.synchronizedSet(new HashSet<>());

    /**
     * Holds the start message of each open group by id until that group's end message is handled.
     * With capacity 10, an 11th open group evicts the least recently used one, and that group's
     * end message then finds nothing to cancel.
     */
    private LruCache<String, AsyncMsg> unReleaseMsgs = new LruCache<>(10);

    public AsyncHandler(Looper looper) {
        super(looper);
    }

    /**
     * The local isStart turns false when the start node is still unexecuted, which means the group
     * never began; from then on every unexecuted CancelableRunnable down the chain is canceled.
     * Otherwise only nodes with cancelableWhenStart are canceled. Example: A(start, already run)
     * -> B(not cancelable when started) -> C(cancelable) keeps B, cancels C and gives count 1.
     */
    private void cancelAsyncMsg(AsyncMsg msg) {
        String id = msg.getId();
        boolean isStart = true;
        int count = 0;
        do {
            if (msg.isStart() && !msg.isExecuted()) {
                // Removes queued messages of this id that were built with cancelableWhenStart
                // false, since their what is the plain id hash.
                removeMessages(msg.getId().hashCode());
                isStart = false;
            }
            if (!msg.isExecuted() && (msg.isCancelableWhenStart() || !isStart)) {
                if (msg.getTask() != null && msg.getTask() instanceof CancelableRunnable) {
                    BBKLog.d(TAG, "cancelAsyncMsg do cancel,this msg index:" + msg.getIndex()
                            + ",name:" + msg.getName()
                            +",id:"+ msg.getId());
                    ((CancelableRunnable) msg.getTask()).cancel();
                    count ++;
                }
            }
            msg = msg.getNextMsg();
        } while (msg != null);
        if (count > 0) {
            BBKLog.d(TAG, "cancel msg count:" + count + ", id:" + id + ", is_started:" + isStart);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Object obj = msg.obj;
        if (!(obj instanceof AsyncMsg)) {
            return;
        }
        int revCountIntValue = revCount.addAndGet(1);

        AsyncMsg asyncMsg = (AsyncMsg) obj;
        BBKLog.d(TAG, "revCount : " + revCountIntValue + ",this msg index:" + asyncMsg.getIndex()
                + ",name:" + asyncMsg.getName()
                +",id:"+ asyncMsg.getId());
        // Set before running, so a cancel that arrives while the task runs skips it.
        asyncMsg.setExecuted(true);
        if (asyncMsg.isStart()) {
            unStartIds.remove(asyncMsg.getId());
        }
        if (asyncMsg.isEnd()) {
            unReleaseMsgs.remove(asyncMsg.getId());
        }
        // Task exceptions are logged and swallowed so the looper keeps handling later messages.
        try {
            if (asyncMsg.getTask() != null) {
                asyncMsg.getTask().run();
            }
        } catch (Exception e) {
            BBKLog.d(TAG, "handle message error", e);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        // Bookkeeping below happens before the message is queued, even if queuing then fails.
        Object obj = msg.obj;
        if (!(obj instanceof AsyncMsg)) {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }
        AsyncMsg asyncMsg = (AsyncMsg) obj;
        boolean isStart = asyncMsg.isStart();
        boolean isEnd = asyncMsg.isEnd();
        if (isStart) {
            unStartIds.add(asyncMsg.getId());
            unReleaseMsgs.put(asyncMsg.getId(), asyncMsg);
        }

        // For a message that is both start and end, this finds itself and cancels its own chain
        // right before queuing it.
        AsyncMsg unReleaseAsyncMsg = unReleaseMsgs.get(asyncMsg.getId());
        if (isEnd && unReleaseAsyncMsg != null) {
            // This runs before the end message is queued, so the end message survives even when
            // its own what is this same cancel-id hash.
            removeMessages(unReleaseAsyncMsg.getCancelId().hashCode());
            cancelAsyncMsg(unReleaseAsyncMsg);
        }
        boolean result = super.sendMessageAtTime(msg, uptimeMillis);
        int sendCountIntValue = sendCount.addAndGet(1);
        if (PlaySDKConfig.getInstance().isDebug()) {
            BBKLog.d(TAG, "sendCount : " + sendCountIntValue + ",this msg index:"
                    + asyncMsg.getIndex() + ",name:" + asyncMsg.getName()
                    +",id:"+ asyncMsg.getId());
        }
        return result;
    }

}
