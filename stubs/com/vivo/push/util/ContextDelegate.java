package com.vivo.push.util;

/**
 * Stand-in for the phone maker's push SDK (com.vivo.push), which no registry serves and whose push
 * service this machine lacks. Whether the SDK may use a device-protected storage context.
 */
public final class ContextDelegate {
    private static volatile boolean sEnable;

    private ContextDelegate() {
    }

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }
}
