package com.vivo.ic.multiwebview.multi;

import android.content.Context;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Which screens ask the web kernel for its singularity mode (the V5 kernel's single-process page
 * mode). This build runs the system kernel, which has no such mode, so the wish is only kept per
 * screen.
 */
public class WebChecker {
    private static final Map<Context, Boolean> SINGULARITY = Collections.synchronizedMap(new WeakHashMap<Context, Boolean>());

    public static void setSingularityEnable(Context context, boolean enable) {
        if (context != null) {
            SINGULARITY.put(context, enable);
        }
    }
}
