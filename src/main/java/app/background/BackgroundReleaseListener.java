/*
 * Runs a given task once the app has stayed in background for a set delay, and cancels it if the
 * app comes back first, when added to AppBackgroundMonitor as a ProcessListener. Only background
 * reasons contained in the list start the timer, and an empty list disables it. inBackground keeps
 * repeated back events from posting twice, and releaseScheduled tells the front event to remove
 * the pending post.
 */
package app.background;

import android.app.Activity;

import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;

import java.util.List;

/**
 * 在进入后台一段时间后执行释放任务，回到前台时取消
 */
public class BackgroundReleaseListener implements AppBackgroundMonitor.ProcessListener {

    private final Runnable releaseTask;
    private final List reasons;
    private final long delay;
    private boolean inBackground = false;
    private boolean releaseScheduled = false;

    public BackgroundReleaseListener(List reasons, long delay, Runnable task) {
        this.reasons = reasons;
        this.delay = delay;
        this.releaseTask = task;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onAppEnterFront(String processName, String from) {
        inBackground = false;
        if (releaseScheduled && releaseTask != null) {
            LogUtils2.debug("BackgroundReleaseListen", "onAppEnterFront: cancel stop.");
            // 取消延迟释放
            ThreadDispatcher.getInstance().removeMainCallbacks(releaseTask);
            releaseScheduled = false;
        }
    }

    /**
     * 进入后台时延迟释放
     */
    @Override
    public void onAppEnterBack(int reason, String processName, String back) {
        if (ListUtils.isEmpty(reasons)) return;
        // 仅处理指定的后台原因
        if (!reasons.contains(reason)) return;
        // The int reason is boxed before contains, so the list must hold Integer values; e.g. a
        // list of 4 and 5 reacts only to screen off and home key.
        if (inBackground) return;
        LogUtils2.debug("BackgroundReleaseListen", "onAppEnterBack: " +
                ",reason:" + reason +
                ",currentProcess:" + processName);
        inBackground = true;
        releaseScheduled = true;
        if (releaseTask != null) {
            // 延迟释放
            ThreadDispatcher.getInstance().postMainDelayed(releaseTask, delay);
        }
    }
}
