package com.vivo.adsdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's small persisted values: the time (in seconds) of the last splash pre-request.
 */
public class VarSp {
    private static final String NAME = "vivo_ad_var_sp";
    private static final String KEY_LAST_PRE_REQ = "last_pre_req";
    private final SharedPreferences sp;

    public VarSp(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public long getLastPreReq() {
        return sp.getLong(KEY_LAST_PRE_REQ, 0);
    }

    public void putLastPreReq(long seconds) {
        sp.edit().putLong(KEY_LAST_PRE_REQ, seconds).apply();
    }
}
