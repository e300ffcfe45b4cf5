/*
 * Holds the options for an event bus and picks platform defaults for the logger and main-thread
 * support when none were set.
 */
package app.eventbus2;

import android.os.Looper;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 事件总线的构建参数
 */
public class EventBusBuilder {

    /**
     * Static, so every builder that keeps the default shares one cached thread pool.
     */
    private final static ExecutorService DEFAULT_EXECUTOR_SERVICE = Executors.newCachedThreadPool();

    boolean logSubscriberErrors = true;
    boolean logNoSubscriberEvents = true;
    boolean sendErrorEvents = true;
    boolean sendNoSubscriberEvents = true;
    boolean throwSubscriberErrors;
    boolean inheritEvents = true;
    List indexes;
    Logger logger;
    MainThreadSupport mainThreadSupport;
    boolean strictVerification;
    boolean ignoreGeneratedIndex;

    ExecutorService executorService = DEFAULT_EXECUTOR_SERVICE;

    EventBusBuilder() {
    }

    /**
     * Returns null instead of propagating a RuntimeException from Looper.getMainLooper.
     */
    Object getMainLooperOrNull() {
        try {
            return Looper.getMainLooper();
        } catch (RuntimeException runtimeException) {
            return null;
        }
    }

    /**
     * An explicit logger wins; AndroidLogger needs both the Log class and a main looper, otherwise
     * output goes to stdout.
     */
    Logger resolveLogger() {
        if (logger != null) {
            return logger;
        } else if (Logger.AndroidLogger.isAndroidAvailable() && getMainLooperOrNull() != null) {
            return new Logger.AndroidLogger("EventBus");
        } else {
            return new Logger.StdOutLogger();
        }
    }

    MainThreadSupport resolvePoster() {
        if (mainThreadSupport != null) {
            return mainThreadSupport;
        } else if (Logger.AndroidLogger.isAndroidAvailable()) {
            Object mainLooper = getMainLooperOrNull();
            // Null means no main-thread support, for example when the Log class or the main looper
            // is unavailable.
            return mainLooper != null ? new MainThreadSupport.AndroidMainThreadSupport((Looper) mainLooper) : null;
        } else {
            return null;
        }
    }
}
