/*
 * Single callback with no arguments, invoked to signal a retry request.
 */
package com.quadedor.vv.search.listener;

public interface OnRetryListener {
    void onRetry();
}
