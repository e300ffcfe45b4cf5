package com.vivo.mediacache.listener;

import java.util.Map;

/**
 * Hears the proxy cache's events for an app: which event (6 limit range cached, 7 error, 8 whole
 * resource cached, 212 task started, ...) and its facts (url, cache key, sizes).
 */
public interface IProxyCacheListener {
    void onProxyCacheInfo(int which, Map<String, Object> params);
}
