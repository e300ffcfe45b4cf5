package com.vivo.ic.multiwebview;

/**
 * Tells the page's bridge messages from the urls it loads: a message is a url in the bridge's own
 * scheme, which the page client hands to its IBridge instead of loading it.
 */
public class BridgeUtils {
    public static final String JS_BRIDGE_SCHEME = "jsbridge://";

    public static boolean isJsBridge(String url) {
        return url != null && url.startsWith(JS_BRIDGE_SCHEME);
    }
}
