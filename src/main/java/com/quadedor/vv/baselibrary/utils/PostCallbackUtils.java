/*
 * Runs a callback once, either on the main looper after a delay (250 ms by default) or as soon as
 * the calling thread's message queue goes idle, whichever comes first. A shared one-element flag
 * lets the idle handler see that the delayed run has already happened. When the idle path fires
 * first, it removes the pending delayed run.
 */
package com.quadedor.vv.baselibrary.utils;

import android.os.Handler;
import android.os.Looper;

public abstract class PostCallbackUtils {

    public static void postWithDefaultDelay(PostCallback postCallback) {
        postInternal(postCallback, 250);
    }

    public static void postWithDelay(PostCallback postCallback, int delayMills) {
        postInternal(postCallback, delayMills);
    }

    /**
     * 延时发送的消息通道已执行
     * @param postCallback 通知回调
     * @param invoked 消息通道是否已执行，通过数组方式跨代码块实时同步，避免提早释放
     */
    private static void onDelayedRun(PostCallback postCallback, boolean[] invoked) {
        if (postCallback != null) {
            postCallback.onPosted("postHandler");
        }
        invoked[0] = true;
    }

    /**
     * 空闲时将要执行的延时任务取消，并发送消息
     * @param postCallback 通知回调
     * @param invoked 消息通道是否已执行，通过数组方式跨代码块实时同步，避免提早释放
     * @param handler 延时消息发送端
     * @param runnable 需要取消的消息通道
     */
    private static boolean onIdle(PostCallback postCallback, boolean[] invoked, Handler handler, Runnable runnable) {
        //空闲时已释放，或已执行时，不需要发送消息
        if(postCallback != null && !invoked[0]) {
            //空闲后，将已加入队列的延时消息移除，避免先空闲后发送通知，导致未执行postCallback
            handler.removeCallbacks(runnable);
            postCallback.onPosted("addIdleHandler");
        }
        // Returning false removes the idle handler after its first call, so it never fires twice.
        return false;
    }

    private static void postInternal(PostCallback postCallback, int delayMills) {
        Handler handler = new Handler(Looper.getMainLooper());
        boolean[] delayedCallbackInvoked = new boolean[] { false };
        Runnable runnable = () -> onDelayedRun(postCallback, delayedCallbackInvoked);
        handler.postDelayed(runnable, delayMills);
        // Looper.myQueue needs the calling thread to have a Looper. When called on the main
        // thread, both paths run on that thread, so the flag is read and written in order.
        Looper.myQueue().addIdleHandler(() ->
                onIdle(postCallback, delayedCallbackInvoked, handler, runnable)
        );
    }

    /**
     * 消息回调
     */
    public interface PostCallback {

        /**
         * 通知执行
         * @param from 消息来源
         */
        void onPosted(String from);
    }
}
