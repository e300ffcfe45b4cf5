/*
 * Opens and closes trace sections by calling Trace.traceBegin(long, String) and
 * Trace.traceEnd(long) through reflection, with the same fixed tag 8 for both. Each Method is
 * looked up on first use and cached; failures are logged, not thrown.
 */
package util;

import android.os.Trace;

import java.lang.reflect.Method;

public abstract class TraceUtils2 {

    private static Method traceBeginMethod;

    private static Method traceEndMethod;

    public static void traceBegin(String sectionName) {
        try {
            if (null == traceBeginMethod) {
                // If the lookup returns null, it is retried on the next call and this call records
                // nothing.
                traceBeginMethod = ReflectUtils2.findMethodInHierarchy(Trace.class, "traceBegin", new Class[]{long.class, String.class});
            }
            if (null != traceBeginMethod) {
                traceBeginMethod.invoke(null, 8L, sectionName);
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("TraceUtils", "traceBegin Exception", e);
        }
    }

    public static void traceEnd() {
        try {
            if (null == traceEndMethod) {
                traceEndMethod = ReflectUtils2.findMethodInHierarchy(Trace.class, "traceEnd", new Class[]{long.class});
            }
            if (null != traceEndMethod) {
                traceEndMethod.invoke(null, 8L);
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("TraceUtils", "traceEnd Exception", e);
        }
    }
}
