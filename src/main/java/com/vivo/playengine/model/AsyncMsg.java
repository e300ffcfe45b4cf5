/*
 * Describes one task for AsyncHandler and the flags that decide whether it can be canceled. Start
 * and end mark the bounds of a group sharing an id, cancelableWhenStart says whether the task may
 * still be canceled after its group began, and the next link chains messages behind a start
 * message. createMessage wraps the task in a Message whose what comes from the id, and the handler
 * uses that value to remove queued members of a group.
 */
package com.vivo.playengine.model;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 通过asyncHandler来执行,可根据是否started进行判断是否可取消
 */
public class AsyncMsg {
    /**
     * Shared by all instances, so each AsyncMsg gets a rising index for logs, starting at 1.
     */
    private static final AtomicInteger TOTAL_INDEX = new AtomicInteger(0);

    private String id;
    private Runnable task;
    /**
     * 表示是该组的起始任务
     */
    private boolean isStart;
    /**
     * 表示是该组的结束任务
     */
    private boolean isEnd;
    /**
     * 任务started后，是否可以取消
     */
    private boolean cancelableWhenStart;
    /**
     * volatile so that a flag set on the looper thread is seen by whichever thread sends the end
     * message.
     */
    private volatile boolean isExecuted;
    private AsyncMsg mNextMsg;
    /**
     * 日志用
     */
    private String name;
    /**
     * 日志用
     */
    private int index;

    public AsyncMsg(String id, String name) {
        this(id, null, true/** 默认可取消 */, name);
    }

    public AsyncMsg(String id, Runnable task, String name) {
        this(id, task, false, false, name);
    }

    public AsyncMsg(String id, Runnable task, boolean cancelableWhenStart, String name) {
        this(id, task, false, false, cancelableWhenStart, name);
    }

    public AsyncMsg(String id, Runnable task, boolean isStart, boolean isEnd, String name) {
        this(id, task, isStart, isEnd, true, name);
    }

    public AsyncMsg(String id, Runnable task, boolean isStart, boolean isEnd, boolean cancelableWhenStart, String name) {
        this.id = id;
        this.task = task;
        this.isStart = isStart;
        this.isEnd = isEnd;
        this.cancelableWhenStart = cancelableWhenStart;
        this.name = name;
        index = TOTAL_INDEX.addAndGet(1);
    }

    public Message createMessage(Handler handler) {
        // Cancelable-when-started messages use the hash of the cancel id and the others use the
        // hash of the id, so the two kinds can be removed separately; different ids with equal
        // hashes share a what and are removed together.
        Message obtain = Message.obtain(handler, isCancelableWhenStart() ? getCancelId().hashCode() : getId().hashCode(), this);
        return obtain;
    }

    public String getCancelId() {
        // The suffix keeps this key apart from the plain id; for example, id "a" gives "a_C".
        return this.getId() + "_C";
    }

    public void setCancelableWhenStart(boolean cancelableWhenStart) {
        this.cancelableWhenStart = cancelableWhenStart;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setExecuted(boolean executed) {
        isExecuted = executed;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextMsg(AsyncMsg nextMsg) {
        mNextMsg = nextMsg;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public void setTask(Runnable task) {
        this.task = task;
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public AsyncMsg getNextMsg() {
        return mNextMsg;
    }

    public Runnable getTask() {
        return task;
    }

    public boolean isCancelableWhenStart() {
        return cancelableWhenStart;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public boolean isExecuted() {
        return isExecuted;
    }

    public boolean isStart() {
        return isStart;
    }

}
