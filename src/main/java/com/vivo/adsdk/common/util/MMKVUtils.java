/*
 * Holds a process-wide flag telling whether MMKV was initialised. initMMKV sets it once the MMKV
 * class is found, and migrateSp2MMKV copies each SharedPreferences store into MMKV once. Other
 * code, such as IdSave, reads isMMKVInit to pick a backend, so initMMKV must run first for MMKV to
 * be used.
 */
package com.vivo.adsdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

public class MMKVUtils {

    private static final String TAG = "MMKVUtils";

    private MMKVUtils() {
    }

    public static MMKVUtils getInstance() {
        // Holder idiom: the instance is created on first use, and class initialisation gives
        // thread-safe publication.
        return MMKVHolder.INSTANCE;
    }

    /**
     * volatile so that a value set on one thread is seen by readers on other threads.
     */
    private volatile boolean isMMKVInit = false;

    private boolean isExistMMKV() {
        String mmkvPath = "com.tencent.mmkv.MMKV";
        return ClassUtil.isExistClass(mmkvPath);
    }

    public void initMMKV(Context context) {
        if (context == null) {
            return;
        }
        try {
            if (isMMKVInit) {
                return;
            }
            boolean isExistMMKV = isExistMMKV();
            if (isExistMMKV) {
                MMKV.initialize(context);
                // Set only after initialize returns, so a failure leaves it false and a later call
                // tries again.
                isMMKVInit = true;
                VOpenLog.i(TAG,"initMMKV success");
            }
        } catch (Exception ex) {
            VOpenLog.w(TAG, "initMMKV error : " + ex.getMessage());
        }
    }

    public boolean isMMKVInit() {
        return isMMKVInit;
    }

    public void migrateSp2MMKV(Context context, String spId){
        if (context == null || TextUtils.isEmpty(spId)) {
            return;
        }
        if (!isMMKVInit) {
            VOpenLog.w(TAG,"migrateSp2MMKV fail: mmkv isn't init");
            return;
        }
        try{
            SharedPreferences sp = context.getSharedPreferences(spId, Context.MODE_PRIVATE);
            MMKV mmkv = MMKV.mmkvWithID(spId);
            // The done marker lives inside the migrated store itself, so each spId is imported
            // only once.
            boolean migrateIsSuccess = mmkv.decodeBool("migrate_success", false);
            if (!migrateIsSuccess) {
                MMKV kv = mmkv;
                int migrateSize;
                try {
                    migrateSize = kv.importFromSharedPreferences(sp);
                }catch (Exception ex) {
                    // One retry; a second failure goes to the outer catch with the marker unset,
                    // so the next call tries again.
                    migrateSize = kv.importFromSharedPreferences(sp);
                }
                kv.encode("migrate_success", true);
                VOpenLog.i(TAG,"migrateSp2MMKV success = " + spId + ", migrateSize = "+migrateSize);
            }
        } catch (Exception e) {
            VOpenLog.w(TAG,"migrateSp2MMKV " + spId +" error: " +e.getMessage());
        }
    }

    private static class MMKVHolder {
        private final static MMKVUtils INSTANCE = new MMKVUtils();
    }
}
