/*
 * Receives an input-method status value each time one is broadcast.
 */
package com.vivo.adsdk.ads.api.manager;

public interface InputMethodStatusListener {
    void onInputMethodStatusChanged(int status);
}
