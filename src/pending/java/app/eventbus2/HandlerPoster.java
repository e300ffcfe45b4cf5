/*
 * Delivers queued events on the looper given to the constructor, in batches bounded by
 * maxMillisInLoop. enqueue sends a handler message only when no batch is active; handleMessage
 * drains posts until the queue empties or the time budget runs out, then sends another message to
 * continue, letting other messages on that looper run in between.
 */
package app.eventbus2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import org.greenrobot.eventbus.EventBusException;

public class HandlerPoster extends Handler implements Poster {

    private final PendingPostQueue queue;
    private final EventBus eventBus;
    private final int maxMillisInLoop;
    private boolean handlerActive;

    protected HandlerPoster(EventBus eventBus, Looper looper, int maxMillisInLoop) {//主线程的Loop，以及每轮循环的最长时间
        super(looper);
        this.eventBus = eventBus;
        this.maxMillisInLoop = maxMillisInLoop;
        queue = new PendingPostQueue();
    }

    @Override
    public void enqueue(Subscription subscription, Object object) {
        PendingPost obtain = PendingPost.obtain(subscription, object);
        synchronized (this) {//确保每个post和subscriber在添加到队列（即消息循环）的时候只有一个
            queue.enqueue(obtain);
            if (!handlerActive) {//防止在handler还活跃的时候添加消息循环
                handlerActive = true;
                // sendMessage returns false when the message cannot be queued, for example if the
                // looper is quitting; this becomes an EventBusException.
                if (!sendMessage(obtainMessage())) {
                    throw new EventBusException("Could not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        boolean rescheduled = false;
        try {
            long startTime = SystemClock.uptimeMillis();
            // Do-while: at least one post is delivered per message even when maxMillisInLoop is 0.
            do {
                PendingPost post = queue.poll();//从队列中取出当前的事件
                if (post == null) {
                    synchronized (this) {//为了确保反射处理事件的同时，不会有新的事件添加进来
                        post = queue.poll();
                        if (post == null) {
                            handlerActive = false;//手动停止队列
                            return;//退出循环
                        }
                    }
                }
                eventBus.invokeSubscriber(post);
            }
            while (SystemClock.uptimeMillis() - startTime < maxMillisInLoop);//处理事件的总时间，通过这个时间来控制主线程的超时时间
            if (!sendMessage(obtainMessage())) {//当处理时间超过循环时间的时候，就会离开主线程，执行下一个循环
                throw new EventBusException("Could not send handler message");
            }
            rescheduled = true;//已重新发送消息，队列保持活跃
        } finally {
            // If invokeSubscriber throws, rescheduled stays false and the flag clears, so the next
            // enqueue sends a new message.
            handlerActive = rescheduled;
        }
    }
}
