/*
 * Keeps one process-wide timer that tells registered listeners to turn the screen off after a
 * stretch without user activity. The timeout comes from the system SCREEN_OFF_TIMEOUT setting,
 * read at construction and again on a worker thread when asked. User activity, explicit restarts
 * and scheduleScreenOffAfter all funnel into scheduleScreenOff. That method removes the pending
 * runnable before posting a new one, so at most one firing is ever pending; cancelScreenOff only
 * removes it.
 */
package com.vivo.preview_module.pager.helper;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SettingsHelper;
import com.vivo.base_library.utils.ThreadDispatcher;

import java.util.ArrayList;
import java.util.List;

public class ScreenOffHelper {

    private volatile static ScreenOffHelper instance = null;
    /**
     * Volatile because reloadScreenOffTimeoutAsync writes it on a worker thread while the main
     * thread reads it. 30 * 1000 ms is also the default handed to SettingsHelper.
     */
    private volatile int screenOffTimeout = 30 * 1000;
    private Context appContext;
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that first calls
     * getInstance. That thread must have a Looper, and the runnable and its listeners run on it.
     */
    private Handler handler = new Handler();
    private long lastUserActivityTime = -1;

    private List<ScreenOffListener> screenOffListeners;

    private boolean videoPlaying = false;

    /**
     * Off while the shown page needs no screen-off check; user activity then restarts no timer.
     */
    private boolean monitorEnabled = true;

    public interface ScreenOffListener {

        void onScreenOff();
    }

    private ScreenOffHelper(Context context) {
        screenOffListeners = new ArrayList();
        // Only the application context is kept, so the singleton does not hold on to the first
        // caller's activity.
        appContext = context.getApplicationContext();
        loadScreenOffTimeout();
    }

    public static ScreenOffHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ScreenOffHelper.class) {
                if (instance == null) {
                    instance = new ScreenOffHelper(context);
                }
            }
        }
        return instance;
    }

    private Runnable screenOffRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils2.info("ScreenOffHelper",
                    "turn off screen now = " + System.currentTimeMillis());
            for (ScreenOffListener listener : screenOffListeners) {
                listener.onScreenOff();
            }
        }
    };

    private void scheduleScreenOff(int timeout) {
        lastUserActivityTime = SystemClock.uptimeMillis();
        handler.removeCallbacks(screenOffRunnable);
        handler.postDelayed(screenOffRunnable, timeout);
    }

    private void loadScreenOffTimeout() {
        screenOffTimeout = SettingsHelper.getSystemInt(appContext,
                Settings.System.SCREEN_OFF_TIMEOUT, 30 * 1000);
        LogUtils2.debug("ScreenOffHelper", "Settings SCREEN_OFF_TIMEOUT = " + screenOffTimeout);
    }

    public void restartScreenOffTimer() {
        scheduleScreenOff(screenOffTimeout);
    }

    public void scheduleScreenOffAfter(int timeout) {
        scheduleScreenOff(timeout);
    }

    public void reloadScreenOffTimeoutAsync() {
        ThreadDispatcher.getInstance().postWork(() -> loadScreenOffTimeout());
    }

    public void addScreenOffListener(ScreenOffListener listener) {
        if (screenOffListeners.contains(listener)) {
            return;
        }
        screenOffListeners.add(listener);
    }

    public void onUserActivity() {
        long now = SystemClock.uptimeMillis();
        // Calls less than 500 ms after the last schedule or cancel are dropped. Example: after a
        // schedule at uptime 1000, activity at 1300 is ignored and activity at 1600 reschedules.
        if (now - lastUserActivityTime < 500) {
            return;
        }
        // While video plays, or while monitoring is off, activity does not restart the timer.
        if (!monitorEnabled) {
            return;
        }
        if (videoPlaying) {
            LogUtils2.debug("ScreenOffHelper", "mByteDanceVideoPlaying is true");
        } else {
            scheduleScreenOff(screenOffTimeout);
        }
    }

    public void cancelScreenOff() {
        lastUserActivityTime = SystemClock.uptimeMillis();
        handler.removeCallbacks(screenOffRunnable);
    }

    public void removeScreenOffListener(ScreenOffListener listener) {
        if (screenOffListeners.contains(listener)) {
            screenOffListeners.remove(listener);
        }
    }

    public void setMonitorEnabled(boolean enabled) {
        monitorEnabled = enabled;
    }

    public void setVideoPlaying(boolean playing) {
        videoPlaying = playing;
    }
}
