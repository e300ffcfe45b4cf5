/*
 * Public listener contract that hands the implementer a string-to-string parameter map.
 */
package com.vivo.analytics.listener;

import com.vivo.analytics.PublicApi;

import java.util.Map;

@PublicApi
public interface PierceParamsCallback {

    /**
     * 触点穿透参数回调
     *
     * @param param--触点穿透信息
     */
    void onPierceParams(Map<String, String> param);
}
