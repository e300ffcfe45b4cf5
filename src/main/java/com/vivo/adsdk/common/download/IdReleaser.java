/*
 * Public entry point that drops an id from IdRegistry.
 */
package com.vivo.adsdk.common.download;

public class IdReleaser {

    public static void release(long id) {
        IdRegistry.remove(id);
    }

}
