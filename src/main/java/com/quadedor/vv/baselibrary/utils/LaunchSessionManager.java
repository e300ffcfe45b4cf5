package com.quadedor.vv.baselibrary.utils;

import com.quadedor.vv.baselibrary.model.LaunchSource;

import java.util.UUID;

/** The ids of the current launch: who started the module, its request id and its report trace id. */
public final class LaunchSessionManager {

    private static final LaunchSessionManager INSTANCE = new LaunchSessionManager();

    public LaunchSource launchSource;
    public String traceId;
    private String requestId = UUID.randomUUID().toString();

    private LaunchSessionManager() {
    }

    public static LaunchSessionManager getInstance() {
        return INSTANCE;
    }

    public String getRequestId() {
        return requestId;
    }

    public void refreshRequestId() {
        requestId = UUID.randomUUID().toString();
    }

    public void resetTraceId() {
        traceId = UUID.randomUUID().toString();
    }
}
