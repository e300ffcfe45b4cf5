package app.storage;

import com.vivo.base_library.utils.LogUtils2;

/**
 * Times the preview's start: from its creation to its first resume and to its first window focus.
 */
public class StartupTimeReporter {
    private static final String TAG = "StartupTimeReporter";
    private static final StartupTimeReporter INSTANCE = new StartupTimeReporter();
    private long resumeDuration = -1L;
    private long focusDuration = -1L;

    public static StartupTimeReporter getInstance() {
        return INSTANCE;
    }

    public void reportResume(long startTime) {
        resumeDuration = System.currentTimeMillis() - startTime;
        LogUtils2.info(TAG, "start to resume: " + resumeDuration + " ms");
    }

    public void reportFocus(long startTime) {
        focusDuration = System.currentTimeMillis() - startTime;
        LogUtils2.info(TAG, "start to focus: " + focusDuration + " ms, resume " + resumeDuration + " ms");
    }
}
