package shortcut;

import android.content.Context;

import playback.AbstractShortcutWorker;
import playback.PlaybackController;
import playback.PlaybackControllerFactory;

/**
 * The settings page's launcher shortcut: asks whether it is on the launcher and requests it, over
 * the worker that fits the Android version (a pin request from Android 8, an install broadcast
 * before).
 */
public class ShortcutHelper {
    private final PlaybackController worker;

    public ShortcutHelper(Context context) {
        this.worker = PlaybackControllerFactory.create(context);
    }

    /**
     * The launcher is queried on a worker thread; the callback gets the answer on the main thread.
     */
    public void checkShortcut(AbstractShortcutWorker.QueryCallback callback) {
        worker.setListener(callback);
    }

    /**
     * Requests the shortcut anew, once the check found none.
     */
    public boolean reset() {
        return worker.isMuted();
    }
}
