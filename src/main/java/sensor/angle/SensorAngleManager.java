/*
 * A process-wide singleton that owns the calculator and sends its angles to registered
 * AngleCallbacks. The constructor connects SensorAngleCalculator to an AttitudeDispatcher, which
 * reads callbacks, recordsByCallback, enabled, handler and stableRunnable from this class, and
 * then applies the default config. After updates pause for 2 seconds, the stable check runs on the
 * main-thread handler and drops the records of callbacks that report stability. Unregistering the
 * last callback stops the calculator, cancels the pending check and unregisters the settings
 * observer.
 */
package sensor.angle;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import sensor.model.AngleRecord;
import sensor.SensorConfig;
import com.vivo.base_library.utils.LogUtils2;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * 轻量Pitch/Row/Yaw计算和分发，支持监听指定Context，监听角度回调等功能。
 */
public final class SensorAngleManager {
    private final SensorConfig config = new SensorConfig();
    /**
     * Iteration walks a snapshot, so callbacks can be added or removed during dispatch without a
     * ConcurrentModificationException.
     */
    final List callbacks = new CopyOnWriteArrayList();
    /**
     * Holds one record per callback. Removing an entry makes the next update create a new record
     * with zero deltas.
     */
    final Map recordsByCallback = new ConcurrentHashMap();

    /**
     * Contexts are weak keys, so this map does not keep them alive and their entries disappear
     * once they are collected.
     */
    private final Map observedContexts = new WeakHashMap();

    private final SensorAngleCalculator calculator;
    /**
     * Bound to the main looper, so stableRunnable and the settings observer's onChange run on the
     * main thread.
     */
    final Handler handler;
    boolean enabled;
    private final SettingsObserver settingsObserver;
    final Runnable stableRunnable;
    /**
     * volatile is what makes the double-checked lock in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static SensorAngleManager instance;
    private final AttitudeListener attitudeListener;

    private SensorAngleManager() {
        this.calculator = new SensorAngleCalculator();
        this.handler = new Handler(Looper.getMainLooper());
        this.enabled = true;
        this.settingsObserver = new SettingsObserver(this.handler);
        this.stableRunnable = () -> SensorAngleManager.this.onAngleStable();
        this.attitudeListener = new AttitudeDispatcher(this);
        // The dispatcher is attached before initConfig, so every sensor reading is routed to the
        // registered callbacks.
        this.calculator.setListener(this.attitudeListener);
        initConfig();
    }

    public static SensorAngleManager getInstance() {
        if (instance == null) {
            synchronized (SensorAngleManager.class) {    // 双检查锁， double check lock
                if (instance == null) {
                    instance = new SensorAngleManager();
                }
            }
        }
        return instance;
    }

    private void initConfig() {
        // The defaults are delay 1, sensor type 66629, mode 1 with a 3° threshold, axis 0 (yaw
        // kept) and 30 fps.
        setSensorConfig(1, 66629, 1, 3, 0, 30);
    }

    private void onAngleStable() {
        LogUtils2.debug("SensorAngleManager", "StableRunnable onAngleStable");

        List<AngleCallback> list = this.callbacks;
        for (Iterator<AngleCallback> it = list.iterator(); it.hasNext(); ) {
            AngleCallback callback = it.next();
            try {
                AngleRecord angleRecord = (AngleRecord) this.recordsByCallback.get(callback);
                // Callbacks that have no record yet are skipped. A callback that reports stability
                // loses its record, and the next update recreates it through computeIfAbsent with
                // zero deltas.
                if (angleRecord != null && callback.isAngleStable(angleRecord)) {
                    this.recordsByCallback.remove(callback);
                }
            } catch (Exception e) {
                LogUtils2.errorWithThrowable("SensorAngleManager", "StableRunnable onAngleStable(): ", e);
            }
        }
    }

    private String describeCallbacks() {
        return "callbackList.size=" + this.callbacks.size();
    }

    private void stopCalculator(String event) {
        LogUtils2.info("SensorAngleManager", "stopCalculator(): from " + event);
        this.calculator.stop();

    }

    public void setSensorConfig(int delay, int type, int mode, int angle, int axis, int fps) {
        // A negative argument leaves its field unchanged. For example, setSensorConfig(-1, -1, -1,
        // 5, -1, -1) changes only the angle.
        if (delay >= 0) {
            this.config.setDelay(delay);
        }
        if (type >= 0) {
            this.config.setType(type);
        }
        if (mode >= 0) {
            this.config.setMode(mode);
        }
        if (angle >= 0) {
            this.config.setAngle(angle);
        }
        if (axis >= 0) {
            this.config.setAxis(axis);
        }
        if (fps >= 0) {
            // The fps argument is stored through setInterval.
            this.config.setInterval(fps);
        }

        LogUtils2.debug("SensorAngleManager", "setSensorConfig(): delay=" + delay + ", type=" + type + ", mode=" + mode + ", angle=" + angle + ", axis=" + axis + ", fps=" + fps);
    }

    public void unregisterCallback(Context context, AngleCallback angleCallback) {
        if (angleCallback == null) {
            return;
        }
        // The callback and its record are removed together, so a later registration starts without
        // stale deltas.
        this.callbacks.remove(angleCallback);
        this.recordsByCallback.remove(angleCallback);
        LogUtils2.debug("SensorAngleManager", "unregisterCallback(): context=" + context + ", callback=" + angleCallback + ", " + describeCallbacks());
        if (this.callbacks.isEmpty()) {
            stopCalculator("unregisterCallback");
            this.handler.removeCallbacks(this.stableRunnable);
            // With a context, the observer is unregistered through that context's resolver and all
            // observed contexts are cleared. Without one, the first observed context that is still
            // active is used instead.
            if (context != null) {
                context.getContentResolver().unregisterContentObserver(this.settingsObserver);
                this.observedContexts.clear();
                return;
            }
            for (Context observedContext : (Set<Context>) this.observedContexts.keySet()) {
                if (AngleUtils.isContextActive(observedContext)) {
                    observedContext.getContentResolver().unregisterContentObserver(this.settingsObserver);
                    break;
                }
            }
            this.observedContexts.clear();
        }
    }

    public interface AngleCallback {
        void onAngle(AngleRecord record);

        boolean isAngleStable(AngleRecord record);
    }

    /**
     * Re-reads the power-save setting whenever a URI containing power_save_type changes, and
     * passes the result to a consumer as a Boolean. It holds the resolver and consumer through
     * weak references, so it does not keep either of them alive.
     */
    private static final class SettingsObserver extends ContentObserver {
        private WeakReference resolverRef;
        private WeakReference consumerRef;

        private SettingsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            try {
                // A missing reference or URI is logged and ignored, as is a weak reference that
                // has been cleared. Any other URI is ignored without logging.
                if (this.resolverRef == null || this.consumerRef == null || uri == null) {
                    LogUtils2.error("SensorAngleManager", "onChange(): return, resolver=" + this.resolverRef + ", powerSaveRunnable=, uri=" + uri);
                } else {
                    ContentResolver contentResolver = (ContentResolver) this.resolverRef.get();
                    Consumer consumer = (Consumer) this.consumerRef.get();
                    if (contentResolver == null || consumer == null) {
                        LogUtils2.debug("SensorAngleManager", "onChange(): return, weak reference get null");
                    } else if (uri.toString().contains("power_save_type")) {
                        consumer.accept(Boolean.valueOf(AngleUtils.isPowerSaveMode(contentResolver)));
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the setting or running the consumer is logged here
                // instead of propagating.
                LogUtils2.error("SensorAngleManager", "onChange(): " + e);
            }
        }
    }
}
