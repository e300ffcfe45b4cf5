/*
 * Keeps an in-memory copy of the "yuetu" online configuration as string key-value pairs and offers
 * typed lookups with defaults. A single, lazily created instance owns a FunctionMonitor. The
 * monitor's onUpdate replaces the shared static map wholesale and then fires the optional
 * Callback. start and stop forward to the monitor, and readers and the updater synchronize on the
 * map.
 */
package com.vivo.magazine.service_module.onlineconfig;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.vivo.base_library.AppContextHolder;
import util.Logger;

public class FunctionManager {
    private static volatile FunctionManager instance;

    // 配置缓存
    public static final Map config = new HashMap<>();

    private Callback callback;
    private FunctionMonitor monitor;
    private Context context;

    public interface Callback {
        void onDataChange();
    }

    public static abstract class StepValues {
        /**
         * Five fixed values, so stepCount is 5.
         */
        public static final int[] steps = { 5, 20, 35, 50, 65};
        public static final int stepCount = steps.length;
    }

    /**
     * Double-checked locking on the volatile field. Only the context from the first call is
     * stored; later calls ignore their argument.
     */
    public static FunctionManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FunctionManager.class) {
                if (instance == null) {
                    instance = new FunctionManager(context);
                }
            }
        }
        return instance;
    }

    private FunctionManager(Context context) {
        this.context = context;
        // The monitor uses the application context, not the context passed in. onConfigException
        // and onNothing do nothing, so an empty or failing provider leaves the previously cached
        // values in place.
        monitor = new FunctionMonitor(AppContextHolder.getApplication(), "yuetu", new FunctionMonitor.Callback() {
            @Override
            public void onConfigException(String msg) {
                // do nothing
            }

            @Override
            public void onNothing() {
                // do nothing
            }

            @Override
            public void onUpdate(Map info) {
                updateConfig(info);
            }
        });
    }

    // 逐条打印配置信息
    private void logConfig(Map configMap) {
        try {
            Set<Map.Entry<String, String>> entries = configMap.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                Logger.verbose("FunctionManager", "key = " + entry.getKey() + ", value = " + entry.getValue());
            }
        } catch (Exception ex) {
            Logger.warn("FunctionManager", "logNewConfig " + ex);
        }
    }

    private void updateConfig(Map data) {
        // Clear and refill under the map's lock so a reader that also locks config never sees a
        // half-replaced set; the getters lock config as well.
        synchronized (config) {
            config.clear();
            config.putAll(data);
            if (Logger.isDebug) {
                logConfig(data);
            }
        }
        // The callback runs after the lock is released, on the thread that delivered the update;
        // from FunctionMonitor that is the main thread.
        if (callback != null) {
            callback.onDataChange();
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        // An empty key, a missing or empty value, and a value that fails to parse all return
        // defaultValue. parseBoolean never throws and gives true only for "true" in any letter
        // case, so "yes" returns false rather than the default.
        try {
            synchronized (config) {
                if (TextUtils.isEmpty((CharSequence) config.get(key))) {
                    return defaultValue;
                } else {
                    return Boolean.parseBoolean((String) config.get(key));
                }
            }
        } catch (Exception ex) {
            Logger.warn("FunctionManager", "getBoolean err " + ex);
            return defaultValue;
        }
    }

    public int getInt(String key, int defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        try {
            synchronized (config) {
                if (TextUtils.isEmpty((CharSequence) config.get(key))) {
                    return defaultValue;
                } else {
                    // For example, "12" returns 12, while "12a" or "3000000000" throws
                    // NumberFormatException, which the catch below turns into defaultValue.
                    return Integer.parseInt((String) config.get(key));
                }
            }
        } catch (Exception ex) {
            Logger.warn("FunctionManager", "getInt err " + ex);
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        try {
            synchronized (config) {
                if (TextUtils.isEmpty((CharSequence) config.get(key))) {
                    return defaultValue;
                } else {
                    return Long.parseLong((String) config.get(key));
                }
            }
        } catch (Exception ex) {
            Logger.warn("FunctionManager", "getLong err " + ex);
            return defaultValue;
        }
    }

    public String getString(String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        // Returns the stored text unchanged; only an empty key or a missing or empty value yields
        // defaultValue.
        synchronized (config) {
            if (TextUtils.isEmpty((CharSequence) config.get(key))) {
                return defaultValue;
            } else {
                return (String) config.get(key);
            }
        }
    }

    public void stop() {
        Logger.debug("FunctionManager", "stop on config update.");
        try {
            monitor.stop();
        } catch (Exception ex) {
            Logger.warn("FunctionManager", "release err " + ex);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        Logger.debug("FunctionManager", "start on config update.");
        try {
            monitor.start();
        } catch (Exception ex) {
            Logger.warn("FunctionManager", "start err " + ex);
        }
    }
}
