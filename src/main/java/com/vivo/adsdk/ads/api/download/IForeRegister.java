/*
 * Single no-argument callback with no data passed to the implementer.
 */
package com.vivo.adsdk.ads.api.download;

public interface IForeRegister {
    public void onForeRegister();
}
