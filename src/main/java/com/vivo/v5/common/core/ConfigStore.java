/*
 * Opens the private SharedPreferences file v5_config and reads int settings from it, giving -1
 * when the key is absent or the preferences object is null.
 */
package com.vivo.v5.common.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 各模块的配置数据，通过sharedpreferences作为存储
 * 此数据是全局公用的
 * @hide
 */
public final class ConfigStore {
    SharedPreferences prefs; 

    protected ConfigStore(Context c) {
        prefs = c.getSharedPreferences("v5_config", Context.MODE_PRIVATE);
    }

    /**
     * 获取KEY对应的int值，无返回-1
     * @param key key
     * @return value
     */
    public final int getInt(String key) {
        return prefs != null ? prefs.getInt(key, -1) : -1;
    }
}
