/*
 * Result callback for the cached-ad validity query: a result map on success, an error code and
 * timestamp otherwise.
 */
package com.vivo.adsdk.ads.lockscreen;

import java.util.Map;

public interface LockRequestCacheAdValidListener {

    void onSuccess(Map<String, Integer> validDataMap);// 接口正常返回
    void onFail(int code, long timestamp);// 接口异常
}
