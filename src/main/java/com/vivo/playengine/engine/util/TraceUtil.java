package com.vivo.playengine.engine.util;

import android.os.Trace;

/**
 * Marks the engine's steps as sections of the system trace.
 */
public class TraceUtil {
    public static void beginSection(String sectionName) {
        Trace.beginSection(sectionName);
    }

    public static void endSection() {
        Trace.endSection();
    }
}
