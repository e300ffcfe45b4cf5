/*
 * Puts a value into a report parameter map only when it is non-empty; a null or "" value leaves
 * the map, including any earlier value for that key, unchanged.
 */
package com.quadedor.vv.report.inhouse.player;

import android.text.TextUtils;

import java.util.Map;

/**
 * @Description 上报参数工具类
 */
public abstract class ReportParamUtil {
    public static void putIfNotEmpty(Map params, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }

        params.put(key, value);
    }
}
