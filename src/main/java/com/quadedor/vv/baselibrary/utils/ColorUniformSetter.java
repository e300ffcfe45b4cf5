/*
 * A lazily created, process-wide singleton that holds tracing values. These are a trace id
 * replaced by resetTraceId and a request id made on first read or on refresh, both random UUID
 * strings. It also holds a launch source and a fixed list of launcher package names.
 */
package com.quadedor.vv.baselibrary.utils;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.model.LaunchSource;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class ColorUniformSetter {
    private volatile static ColorUniformSetter instance;
    private static final String[] LAUNCHER_PACKAGES = new String[]{"com.evmerel.launcher2", "com.vivo.childrenmode", "com.evmerel.scene.launcher.theme", "com.evmerel.scene.tech", "com.vivo.simplelauncher"};
    /**
     * A fixed-size list view over the array: set works, but add or remove throws.
     */
    public static final List LAUNCHER_PACKAGE_LIST = Arrays.asList(LAUNCHER_PACKAGES);
    private String requestId;
    private boolean resetPending;
    public String traceId;
    public LaunchSource launchSource;

    private ColorUniformSetter() {
    }

    public static ColorUniformSetter getInstance() {
        if (instance == null) {
            synchronized(ColorUniformSetter.class) {
                if (instance == null) {
                    instance = new ColorUniformSetter();
                }
            }
        }

        return instance;
    }

    public final void resetTraceId() {
        this.traceId = UUID.randomUUID().toString();
    }

    public final void refreshRequestId() {
        // A pending reset lets one refresh keep the current request id and clears the flag, so the
        // next refresh makes a new id.
        if (this.resetPending) {
            this.resetPending = false;
        } else {
            this.requestId = UUID.randomUUID().toString();
        }
    }

    public final String getRequestId() {
        if (TextUtils.isEmpty(this.requestId)) {
            this.refreshRequestId();
        }

        return this.requestId;
    }
}
