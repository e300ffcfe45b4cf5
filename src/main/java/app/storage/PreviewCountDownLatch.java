/*
 * A singleton that blocks the calling thread for whatever is left of a 400 ms focus animation. It
 * then feeds the measured resume-to-focus time back into LockAnimationTimeSaver to adjust a saved
 * wait time. blockUntilAnimDone stores the remaining time and waits on a fresh latch for at most
 * that long. cancelBlock can wake it early, and recordResumeToFocusTime later consumes the stored
 * remainder and clears it. isDisabled always returns false, so none of its early returns fire.
 */
package app.storage;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;

import animation.LockAnimationTimeSaver;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 在聚焦动画剩余时间内阻塞等待
 */
public class PreviewCountDownLatch {
    private static final String TAG = "PreviewCountDownLatch";
    private static final int MAGAZINE_FOCUS_ANIMATION_DURATION_MS = 400;
    private long animRemainTime;

    private static volatile PreviewCountDownLatch instance;
    private CountDownLatch latch;

    private PreviewCountDownLatch() {
    }

    /**
     * Under the lock, any previous latch is released, waking its waiter, and a new one is
     * installed. The wait happens outside the lock so cancelBlock can take the monitor. Returns
     * true if counted down, or false on timeout or on any exception such as an interrupt.
     */
    private boolean awaitLatch(long timeoutMillis) {
        try {
            CountDownLatch current;
            synchronized (this) {
                releaseLatch();
                current = new CountDownLatch(1);
                latch = current;
            }
            return current.await(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            LogUtils2.error(TAG, "await error: " + e);
            return false;
        }
    }

    /**
     * Counts down only a latch that still has a count, then drops it. A second call finds no latch
     * and does nothing.
     */
    private synchronized void releaseLatch() {
        try {
            if (hasActiveLatch()) {
                latch.countDown();
            }
            latch = null;
        } catch (Exception e) {
            LogUtils2.error(TAG, "countDown error: " + e);
        }
    }

    /**
     * Double-checked locking, which relies on the volatile field so other threads see a fully
     * built instance.
     */
    public static PreviewCountDownLatch getInstance() {
        if (instance == null) {
            synchronized (PreviewCountDownLatch.class) {
                if (instance == null) {
                    instance = new PreviewCountDownLatch();
                }
            }
        }

        return instance;
    }

    public static boolean isDisabled() {
        return false;
    }


    private boolean hasActiveLatch() {
        return latch != null && latch.getCount() > 0;
    }

    private static void reportFocusBlock() {
        // Asks the saver to load its saved average. This runs on a worker thread when no average
        // exists yet.
        LockAnimationTimeSaver lockAnimationTimeSaver =
                LockAnimationTimeSaver.getInstance();
        lockAnimationTimeSaver.loadSavedAverage(AppContextHolder.getApplication());
    }

    /**
     * 释放当前的阻塞
     */
    public void cancelBlock() {
        LogUtils2.info(TAG, "cancelBlock: ");
        if (isDisabled()) {
            return;
        }
        releaseLatch();

    }

    /**
     * 记录从启动到聚焦的耗时，并据此修正保存的等待时间
     *
     * @param startTime 执行逻辑时间起点
     */
    public void recordResumeToFocusTime(long startTime) {
        if (isDisabled()) {
            return;
        }
        if(animRemainTime > 0) {
            long resumeToFocusTime = System.currentTimeMillis() - startTime;
            LogUtils2.info(TAG, "recordResumeToFocusTime: " + resumeToFocusTime);

            // Example: with resumeToFocusTime 600 the deduction is 200, halved to 100, so a
            // remainder of 300 saves 200. With resumeToFocusTime 300 the deduction is -100, left
            // unhalved, so 300 saves 400.
            long deductTime = resumeToFocusTime - MAGAZINE_FOCUS_ANIMATION_DURATION_MS;
            // 只扣正值的一半
            if (deductTime > 0) {
                deductTime = deductTime / 2;
            }
            long resumeAvailableTime = animRemainTime - deductTime;
            // 最小不小于0
            resumeAvailableTime = Math.max(0, resumeAvailableTime);

            LockAnimationTimeSaver.getInstance().recordResumeWaitTime(AppContextHolder.getApplication(), resumeAvailableTime);

            // Cleared so a later call without a new block records nothing.
            animRemainTime = 0;
        }
    }


    /**
     * 阻塞至动画剩余时间结束
     *
     * @param startTime 启动时间
     */
    public void blockUntilAnimDone(long startTime) {
        if (isDisabled()) {
            return;
        }
        // Only the -1 sentinel of the saved wait time is read here. The wait length comes from the
        // animation duration minus the elapsed time.
        long lockTime = LockAnimationTimeSaver.getInstance().getWaitTime();
        // 没有均值，默认放行
        if (lockTime == -1) {
            ThreadDispatcher.getInstance().postWork(PreviewCountDownLatch::reportFocusBlock);
            return;
        }
        long resumeTime = System.currentTimeMillis();
        long duration = resumeTime - startTime;
        // 取已执行的动画之外剩余时间
        long remainTime = MAGAZINE_FOCUS_ANIMATION_DURATION_MS - duration;
        if (remainTime > 0) {
            LogUtils2.debug(TAG, "remainAnimTime = " + remainTime);
            // 保存剩余时间，等待resume时间，计算实际应等待时间
            animRemainTime = remainTime;
            awaitLatch(remainTime);
        }
    }
}
