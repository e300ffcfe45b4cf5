/*
 * Callback with a single no-argument method that signals a dismissal.
 */
package com.vivo.adsdk.common.web;

public interface DismissCallback {
    void onDismiss();
}
