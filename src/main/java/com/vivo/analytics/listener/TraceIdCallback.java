/*
 * Public listener contract through which one trace id string is delivered.
 */
package com.vivo.analytics.listener;

import com.vivo.analytics.PublicApi;

@PublicApi
public interface TraceIdCallback {
    void onTraceId(String traceId);
}
