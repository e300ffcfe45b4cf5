/*
 * Holds one process-wide enabled switch, which stays false until something assigns it.
 */
package com.quadedor.vv.baselibrary.webview;

public abstract class WebViewFlags {

    public static boolean enabled;


    public static boolean getEnabled() {
        return enabled;
    }
}
