/*
 * Callback that carries a boolean install outcome back to its caller.
 */
package com.vivo.adsdk.ads.immersive;

public interface InstallListenerResult {
    void install(boolean result);
}
