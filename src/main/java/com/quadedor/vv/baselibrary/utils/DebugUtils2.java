/*
 * Debug helpers built around one nullable flag, which reads as false until a setter stores a
 * value. Logging takes two routes. logWithTag, and every alias that reaches it, always writes
 * through VideoLog.error. logInfoIfEnabled writes to Android's info log only while the flag is on.
 * The other public members are aliases or empty hooks.
 */
package com.quadedor.vv.baselibrary.utils;

import android.os.Looper;
import android.util.Log;

import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * 此类用于debug; 此类不继承任何类.
 */
public abstract class DebugUtils2 {

    private static final String TAG = "DebugUtil";

    /**
     * Public and mutable, so callers may assign it directly, even back to null, which
     * isDebugEnabled treats as off.
     */
    public static Boolean debugEnabled = null;

    // 空的调试钩子
    public static void breakpoint() {}

    public static void setDebugEnabled(Boolean enabled) {
        debugEnabled = enabled;
    }

    /**
     * Ignores the debug flag: the message always goes out at error level under the fixed tag.
     */
    public static void logDebug(String msg){
        logWithTag(TAG, msg);
    }

    public static void logWithTag(String tag, String msg){
        VideoLog.error(tag, msg);
    }

    // 空的调试钩子
    public static void checkpoint() {}

    public static void logInfoIfEnabled(String tag, String msg){
        if(isDebugEnabled()){
            Log.i(tag, msg);
        }
    }

    // 空的调试钩子
    public static void tracePoint() {}

    public static String getNowStack(){
        StringBuilder sb = new StringBuilder();
        sb.append(TAG).append(" =================START=================").append("\n");
        // When the calling thread has a looper, that looper's thread is the caller itself. A
        // thread without one gets the main thread's stack instead of its own.
        Looper l = Looper.myLooper();
        if(l == null){
            VideoLog.info(TAG, "getNowStack : mLooper == null");
            l = Looper.getMainLooper();
        }
        Thread thread = l.getThread();
        StackTraceElement[] elements = thread.getStackTrace();
        for(StackTraceElement e : elements){
            sb.append("  at ").append(e.toString()).append("\n");
        }
        sb.append(TAG).append("=================END=================").append("\n");
        return sb.toString();
    }

    public static boolean isDebugEnabled() {
        // Unboxing a null Boolean would throw, hence the explicit check.
        if(debugEnabled == null){
            return false;
        }
        return debugEnabled;
    }

    // 空的调试钩子
    public static void markPoint() {}

    // The forms the module's callers use, each onto the member above that does that work.

    public static void setDebug(boolean enabled) {
        // A primitive boolean is boxed here, so this path never resets the flag to null.
        setDebugEnabled(enabled);
    }

    public static boolean isDebug() {
        return isDebugEnabled();
    }

    public static boolean isDebuggable() {
        return isDebugEnabled();
    }

    public static boolean isPluginEnabled() {
        return isDebugEnabled();
    }

    public static boolean isViewCheckEnabled() {
        return isDebugEnabled();
    }

    public static String getCheckTag() {
        return TAG;
    }

    public static void log(String tag, String msg) {
        logInfoIfEnabled(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        logWithTag(tag, msg);
    }

    /**
     * logError, logMessage, printLog, report and reportError all end in logDebug, so each logs at
     * error level whatever the flag says.
     */
    public static void logError(String msg) {
        logDebug(msg);
    }

    public static void logMessage(String msg) {
        logDebug(msg);
    }

    public static void printLog(String msg) {
        logDebug(msg);
    }

    public static void report(String msg) {
        logDebug(msg);
    }

    public static void reportError(String msg) {
        logDebug(msg);
    }

    public static void printCallStack(String tag) {
        VideoLog.printCallStack(tag);
    }

    // 空的调试钩子
    public static void logTimeCost() {}

    // 空的调试钩子
    public static void logTiming() {}

    // 空的调试钩子
    public static void onViewInflated() {}

    // 空的调试钩子
    public static void onViewTreeChanged() {}
}
