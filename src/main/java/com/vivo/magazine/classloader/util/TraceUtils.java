package com.vivo.magazine.classloader.util;

import android.text.TextUtils;

import com.vivo.base_library.utils.LogUtils2;

import java.lang.reflect.Method;

/**
 * 用于对traceTag 的支持的工具类
 */
@SuppressWarnings({"JavaReflectionMemberAccess"})
public class TraceUtils {
    // Each android.os.Trace method is looked up once by reflection and cached; a failed lookup
    // leaves the field null, so the lookup is retried on the next call.
    private static final String TAG = "TraceUtils";
    public static final String TRACE_NAME_ENTER_PREVIEW_ANIMATION = "magazine_animation_enter_preview";
    public static final String TRACE_NAME_EXIT_PREVIEW_ANIMATION = "magazine_animation_exit_preview";


    private static Method sAsyncTraceBeginMethod;


    private static Method sAsyncTraceEndMethod;

    private static Method sTraceBeginMethod;

    private static Method sTraceEndMethod;

    private static Method sSetAppTracingAllowed;

    // Always true in this class; while false, every trace call returns at once, but
    // setAppTracingAllowed does not consult it.
    private static boolean sAllowTraceTag = true;


    /**
     * trace a asyncTraceBegin
     *
     * @param sectionName The name of the code section to appear in the trace.
     * @param cookie      Unique identifier for distinguishing simultaneous events
     */
    public static void asyncTraceBegin(String sectionName, int cookie) {
        // The one-argument overloads all pass trace tag 8L, so begin and end calls made through
        // them share one tag.
        asyncTraceBegin(8L, sectionName, cookie);
    }

    /**
     * trace a asyncTraceEnd
     *
     * @param sectionName The name of the code section to appear in the trace.
     * @param cookie      Unique identifier for distinguishing simultaneous events
     */
    public static void asyncTraceEnd(String sectionName, int cookie) {
        asyncTraceEnd(8L, sectionName, cookie);
    }

    /**
     * trace a traceBegin
     *
     * @param sectionName The name of the code section to appear in the trace.
     */
    public static void traceBegin(String sectionName) {
        traceBegin(8L, sectionName);
    }

    /**
     * trace a traceEnd
     */
    public static void traceEnd() {
        traceEnd(8L);
    }


    /**
     * trace a asyncTraceBegin
     *
     * @param traceTag    The trace trace grouping tag
     * @param sectionName The name of the code section to appear in the trace.
     * @param cookie      Unique identifier for distinguishing simultaneous events
     */
    public static void asyncTraceBegin(long traceTag, String sectionName, int cookie) {
        // Skipped calls never reach the platform, so a begin dropped here must not be paired with
        // an end that does get through.
        if (!sAllowTraceTag) {
            return;
        }
        // A null or empty section name is ignored rather than passed to the platform.
        if (TextUtils.isEmpty(sectionName)) {
            return;
        }

        try {
            if (sAsyncTraceBeginMethod == null) {
                Class traceClass = Class.forName("android.os.Trace");
                sAsyncTraceBeginMethod = ReflectionUnit.getObjectMethod(traceClass, "asyncTraceBegin", long.class
                        , String.class, int.class);
            }
            if (sAsyncTraceBeginMethod != null) {
                // Static method, so the receiver is null; the arguments are boxed and must match
                // the (long, String, int) signature found above.
                sAsyncTraceBeginMethod.invoke(null, traceTag, sectionName, cookie);
            }
        } catch (Exception e) {
            // Any reflection or invocation failure is logged and swallowed, so tracing never
            // throws to the caller.
            LogUtils2.errorWithThrowable(TAG, "asyncTraceBegin Exception ", e);
        }
    }


    /**
     * trace a asyncTraceEnd
     *
     * @param traceTag    The trace trace grouping tag
     * @param sectionName The name of the code section to appear in the trace.
     * @param cookie      Unique identifier for distinguishing simultaneous events
     */
    public static void asyncTraceEnd(long traceTag, String sectionName, int cookie) {
        if (!sAllowTraceTag) {
            return;
        }

        if (TextUtils.isEmpty(sectionName)) {
            return;
        }

        try {
            if (sAsyncTraceEndMethod == null) {
                Class traceClass = Class.forName("android.os.Trace");
                sAsyncTraceEndMethod = ReflectionUnit.getObjectMethod(traceClass, "asyncTraceEnd", long.class,
                        String.class, int.class);
            }
            if (sAsyncTraceEndMethod != null) {
                // The tag, name and cookie must equal those given to asyncTraceBegin for the
                // platform to close the same async section.
                sAsyncTraceEndMethod.invoke(null, traceTag, sectionName, cookie);
            }
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "asyncTraceEnd Exception ", e);
        }

    }


    /**
     * trace a traceBegin
     *
     * @param traceTag    The trace trace grouping tag
     * @param sectionName The name of the code section to appear in the trace.
     */
    public static void traceBegin(long traceTag, String sectionName) {
        if (!sAllowTraceTag) {
            return;
        }

        if (TextUtils.isEmpty(sectionName)) {
            return;
        }
        try {
            if (sTraceBeginMethod == null) {
                Class traceClass = Class.forName("android.os.Trace");
                sTraceBeginMethod = ReflectionUnit.getObjectMethod(traceClass,
                        "traceBegin", long.class, String.class);
            }
            if (sTraceBeginMethod != null) {
                // The section opened here is closed by traceEnd on the same thread, so nested
                // begin and end calls must stay balanced.
                sTraceBeginMethod.invoke(null, traceTag, sectionName);
            }

        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "traceBegin Exception ", e);
        }

    }

    /**
     * trace a traceEnd
     */
    public static void traceEnd(long traceTag) {
        // Unlike the other trace calls, there is no name check, because traceEnd takes only the
        // tag.
        if (!sAllowTraceTag) {
            return;
        }
        try {
            if (sTraceEndMethod == null) {
                Class traceClass = Class.forName("android.os.Trace");
                sTraceEndMethod = ReflectionUnit.getObjectMethod(traceClass, "traceEnd", long.class);
            }
            if (sTraceEndMethod != null) {
                sTraceEndMethod.invoke(null, traceTag);
            }
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "traceEnd Exception ", e);
        }
    }


    // Not gated by sAllowTraceTag, so it is still attempted even when the trace calls are
    // disabled.
    public static void setAppTracingAllowed(boolean allowed) {

        try {
            if (sSetAppTracingAllowed == null) {
                Class traceClass = Class.forName("android.os.Trace");
                sSetAppTracingAllowed = ReflectionUnit.getObjectMethod(traceClass, "setAppTracingAllowed", boolean.class);
            }
            if (sSetAppTracingAllowed != null) {
                sSetAppTracingAllowed.invoke(null, allowed);
            }
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "setAppTracingAllowed error ", e);
        }
    }
}
