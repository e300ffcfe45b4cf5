/*
 * Implements AppBackgroundMonitor.ProcessListener to post a supplied runnable to the main thread
 * two seconds after the app goes to the background, and removes it if the app comes back to the
 * front first. isOnBack stops repeated background events from posting again. stopRunnableCommitted
 * records that a post was made, so onAppEnterFront knows to remove it.
 */
package app.background;

import android.app.Activity;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;

public class VideoReleaseListener implements AppBackgroundMonitor.ProcessListener {
    private boolean isOnBack = false;
    private boolean stopRunnableCommitted = false;
    private Runnable stopVideoRunnable;

    public VideoReleaseListener(Runnable stopVideoRunnable) {
        this.stopVideoRunnable = stopVideoRunnable;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onAppEnterBack(int type, String source, String message) {
        // Background events of type 1 or 2 are ignored and change no state.
        if (type == 1 || type == 2) {
            return;
        }
        LogUtils2.debug("VideoReleaseListener", "onAppEnterBack: " +
                ",reason:" + type +
                ",mIsOnBack:" + isOnBack +
                ",mStopVideoRunnable:" + stopVideoRunnable +
                ",mStopRunnableCommit:" + stopRunnableCommitted);
        if (isOnBack) {
            return;
        }
        isOnBack = true;
        stopRunnableCommitted = true;
        if (stopVideoRunnable != null) {
            // Posted with a 2000 ms delay. A null runnable still marks the app as in the
            // background and the post as committed.
            ThreadDispatcher.getInstance().postMainDelayed(stopVideoRunnable, 2 * 1000);
        }
    }

    @Override
    public void onAppEnterFront(String source, String message) {
        isOnBack = false;
        // Removes the post only when one was committed, then clears the flag; isOnBack is cleared
        // either way.
        if (stopRunnableCommitted && stopVideoRunnable != null) {
            ThreadDispatcher.getInstance().removeMainCallbacks(stopVideoRunnable);
            stopRunnableCommitted = false;
        }
    }

    /**
     * Removes a pending post without changing isOnBack or stopRunnableCommitted.
     */
    public void cancelStopVideo() {
        ThreadDispatcher.getInstance().removeMainCallbacks(stopVideoRunnable);
    }

    /**
     * Clears both flags without removing any posted runnable.
     */
    public void reset() {
        isOnBack = false;
        stopRunnableCommitted = false;
    }
}
