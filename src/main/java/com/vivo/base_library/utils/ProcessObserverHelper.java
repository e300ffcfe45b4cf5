/*
 * Tracks which app package has foreground activities and tells registered listeners about each
 * change. On construction it registers vivoProcessObserver through a reflected
 * registerVivoProcessObserver on IActivityManager and, if any step fails, registers
 * processObserver through the platform registerProcessObserver instead. usingVivoObserver records
 * which path won, so destroy unregisters the matching one. Both observers feed
 * onForegroundChanged, which updates a stack of recent foreground packages and then notifies each
 * listener with the previous and current package. destroy clears the listeners, unregisters and
 * drops the singleton.
 */
package com.vivo.base_library.utils;

import android.app.ActivityManager;
import android.app.IActivityManager;
import android.app.IProcessObserver;
import android.app.IVivoProcessObserver;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.base_library.AppContextHolder;

import java.lang.reflect.Method;
import java.util.Stack;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ProcessObserverHelper {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed helper
     * to other threads.
     */
    private static volatile ProcessObserverHelper instance;
    private volatile boolean registered = false;
    private final ConcurrentLinkedQueue<ForegroundListener> listeners = new ConcurrentLinkedQueue<>();
    /**
     * The top of the stack is the current foreground package and the entry below it is the
     * previous one. Example: after the launcher package, A and B, the current package is B and the
     * last is A.
     */
    private final Stack<String> foregroundStack = new Stack<>();
    private IActivityManager activityManager = null;
    private boolean usingVivoObserver = false;

    private Method registerVivoMethod;
    private Method unregisterVivoMethod;

    private final IProcessObserver processObserver = new IProcessObserver.Stub() {
        @Override
        public void onForegroundActivitiesChanged(int pid, int uid, boolean foreground) {
            PackageManager pm = AppContextHolder.getApplication().getPackageManager();
            // A uid shared by several packages maps to several names and only the first is used.
            // Events with foreground false or an unknown uid are ignored.
            String[] packageNames = pm.getPackagesForUid(uid);
            if (foreground && packageNames != null && packageNames.length > 0) {
                String packageName = packageNames[0];
                ProcessObserverHelper.this.onForegroundChanged(pid, packageName);
            }
        }

        @Override
        public void onForegroundServicesChanged(int pid, int uid, int serviceTypes) {
        }

        @Override
        public void onProcessStarted(int pid, int processUid, int packageUid, String packageName, String processName) {
        }

        @Override
        public void onProcessDied(int pid, int uid) {
        }
    };

    private final IVivoProcessObserver vivoProcessObserver = new IVivoProcessObserver.Stub() {
        @Override
        public void onProcessCreated(int pid, int processUid, String packageName, String processName) {
        }

        @Override
        public void onForegroundActivitiesChanged(int pid, int uid, boolean foreground, String packageName, String processName, ComponentName cpn) {
            LogUtils2.debug("MSProcessObserverHelper", "mVivoProcessObserver onForegroundActivitiesChanged " + packageName + ", processName " + processName + ", cpn " + cpn + ", foregroundActivities " + foreground);
            // Events where a package loses foreground are dropped; the stack only changes when
            // some package comes forward.
            if (foreground) {
                ProcessObserverHelper.this.onForegroundChanged(pid, packageName);
            }
        }

        @Override
        public void onForegroundServicesChanged(int pid, int processUid, int packageUid, String packageName, String processName) {
        }

        @Override
        public void onProcessDied(int pid, int uid, String packageName, String cls) {
        }
    };

    private ProcessObserverHelper() {
        initProcessObserver();
    }

    public static ProcessObserverHelper getInstance() {
        if (instance == null) {
            synchronized (ProcessObserverHelper.class) {
                if (instance == null) {
                    instance = new ProcessObserverHelper();
                }
            }
        }
        return instance;
    }

    private void initProcessObserver() {
        LogUtils2.debug("MSProcessObserverHelper", "initProcessObserver " + this.registered + ", " + CommonUtil2.getProcessName(AppContextHolder.getApplication()));
        if (this.registered) {
            return;
        }
        registerVivoProcessObserver();
    }

    private void registerVivoProcessObserver() {
        try {
            // The service is fetched before any reflection, so the fallback path can reuse
            // activityManager if the reflected lookup or invoke fails.
            this.activityManager = ActivityManager.getService();
            if (this.registerVivoMethod == null) {
                this.registerVivoMethod = IActivityManager.class.getDeclaredMethod("registerVivoProcessObserver", new Class[]{IVivoProcessObserver.class, Integer.TYPE});
            }
            // The unregister method is looked up before registering. A missing unregister method
            // therefore also sends control to the fallback, instead of leaving a registration that
            // destroy could not undo.
            this.unregisterVivoMethod = IActivityManager.class.getDeclaredMethod("unregisterVivoProcessObserver", new Class[]{IVivoProcessObserver.class});
            this.registerVivoMethod.invoke(this.activityManager, this.vivoProcessObserver, 13);
            LogUtils2.error("MSProcessObserverHelper", " register vivoProcessObserver ");
            this.usingVivoObserver = true;
            this.registered = true;
        } catch (Exception e) {
            LogUtils2.errorWithThrowable("MSProcessObserverHelper", "register vivoProcessObserver failed", e);
            // fall back to the platform process observer
            registerNativeProcessObserver();
        }
    }

    private void registerNativeProcessObserver() {
        try {
            LogUtils2.debug("MSProcessObserverHelper", "initAndroidNativeProcessObserver");
            // If getService itself failed, activityManager is still null here. The resulting
            // exception is caught and the helper stays unregistered, so it receives no events.
            this.activityManager.registerProcessObserver(this.processObserver);
            this.registered = true;
            this.usingVivoObserver = false;
        } catch (Exception e) {
            LogUtils2.error("MSProcessObserverHelper", "initAndroidNativeProcessObserver error: " + e);
        }
    }

    private String getLastForegroundPackage() {
        try {
            // Example: the stack [L, A, B] has size 3 and yields element 1, A. With fewer than two
            // entries there is no previous package and null is returned.
            if (this.foregroundStack.size() >= 2) {
                return this.foregroundStack.elementAt(this.foregroundStack.size() - 2);
            }
            return null;
        } catch (Exception e) {
            LogUtils2.warn("MSProcessObserverHelper", "getLastForegroundPackage error : " + e);
            return null;
        }
    }

    private String getCurrentForegroundPackage() {
        try {
            if (!this.foregroundStack.isEmpty()) {
                return this.foregroundStack.peek();
            }
            return null;
        } catch (Exception e) {
            LogUtils2.warn("MSProcessObserverHelper", "getCurrentForegroundPackage error : " + e);
            return null;
        }
    }

    private void onForegroundChanged(int pid, String packageName) {
        // Consecutive events for the same package do not push a duplicate, but listeners are still
        // notified for each event. Example: with [L, A], another event for A leaves the stack
        // unchanged and listeners get (L, A). An event for the launcher package clears the stack
        // to [L], so listeners get a null last package.
        if (!TextUtils.equals(getCurrentForegroundPackage(), packageName)) {
            // returning to the launcher starts a fresh history
            if ("com.evmerel.launcher2".equals(packageName)) {
                this.foregroundStack.clear();
            }
            this.foregroundStack.push(packageName);
        }
        // listeners is a ConcurrentLinkedQueue, so adds and removes from other threads can run
        // while this loop walks it, without throwing.
        this.listeners.forEach(listener -> {
            notifyListener(packageName, pid, listener);
        });
    }

    public void addListener(ForegroundListener listener) {
        // Duplicates are found by equals, so adding the same listener twice still notifies it once
        // per event.
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(ForegroundListener listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }

    public void destroy() {
        LogUtils2.debug("MSProcessObserverHelper", "destroyProcessObserver");
        this.listeners.clear();
        if (this.registered && this.activityManager != null) {
            this.registered = false;
        }
        if (this.usingVivoObserver) {
            try {
                this.unregisterVivoMethod.invoke(this.activityManager, this.vivoProcessObserver);
                LogUtils2.error("MSProcessObserverHelper", " unregister vivoProcessObserver ");
            } catch (Exception e) {
                LogUtils2.error("MSProcessObserverHelper", " unregister vivoProcessObserver failed: " + e);
            }
        } else {
            try {
                this.activityManager.unregisterProcessObserver(this.processObserver);
                LogUtils2.error("MSProcessObserverHelper", " unregister ProcessObserver ");
            } catch (Exception e2) {
                LogUtils2.error("MSProcessObserverHelper", " unregister ProcessObserver failed: " + e2);
            }
        }
        // With the singleton cleared, a later getInstance builds a new helper with an empty stack
        // and registers again.
        instance = null;
    }

    private void notifyListener(String packageName, int pid, ForegroundListener listener) {
        // The previous package is read at notify time, after onForegroundChanged has updated the
        // stack.
        listener.onForeground(getLastForegroundPackage(), packageName, pid);
    }

    public boolean isLauncherForeground() {
        return "com.evmerel.launcher2".equals(getCurrentForegroundPackage());
    }

    public boolean isMagazineForeground() {
        return "com.vivo.magazine".equals(getCurrentForegroundPackage());
    }

    public interface ForegroundListener {
        /**
         * lastPackageName is null when the history holds fewer than two packages, for example
         * right after the launcher package comes forward.
         */
        void onForeground(String lastPackageName, String packageName, int pid);
    }
}
