/*
 * Persists two string identifiers under the keys held in ADSDK_VA and ADSDK_OA. It uses MMKV when
 * MMKVUtils reports it initialised, and private SharedPreferences otherwise; both use the store
 * name held in ADSDK_UA. The constructor picks the backend once, but every put and get re-reads
 * the MMKV flag, so an instance should be built after MMKV initialisation has settled. When the
 * chosen store is absent, reads return "" and writes are dropped.
 */
package com.vivo.adsdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

/**
 * UA,VA,OA存储.
 */
public final class IdSave {

    private SharedPreferences mSharePre;
    private static final String ADSDK_UA = "adsdk_ua";
    private static final String ADSDK_VA = "adsdk_va";
    private static final String ADSDK_OA = "adsdk_oa";

    /**
     * Typed as Object and checked with instanceof before each use, so a null value (left when the
     * preferences path was chosen) is skipped rather than dereferenced.
     */
    private Object mMmkv;

    private IdSave(Context context) {
        if (MMKVUtils.getInstance().isMMKVInit()) {
            mMmkv = MMKV.mmkvWithID(ADSDK_UA);
        } else {
            mSharePre = context.getSharedPreferences(ADSDK_UA, Context.MODE_PRIVATE);
        }
    }

    /**
     * 构建IdSave实例.
     *
     * @param context .
     * @return IdSave.
     */
    public static IdSave from(Context context) {
        return new IdSave(context);
    }

    public void putVaid(String value) {
        if (MMKVUtils.getInstance().isMMKVInit()) {
            if (mMmkv instanceof MMKV) {
                ((MMKV)mMmkv).encode(ADSDK_VA, value);
            }
        } else {
            if (mSharePre == null) {
                return;
            }
            // apply() writes to disk asynchronously but updates the in-memory preferences at once,
            // so a getVaid right after sees the new value.
            SharedPreferences.Editor edit = mSharePre.edit();
            edit.putString(ADSDK_VA, value);
            edit.apply();
        }
    }

    public String getVaid() {
        if (MMKVUtils.getInstance().isMMKVInit()) {
            if (mMmkv instanceof MMKV) {
                return ((MMKV)mMmkv).decodeString(ADSDK_VA, "");
            }
            return "";
        }

        if (mSharePre == null) {
            return "";
        }
        return mSharePre.getString(ADSDK_VA, "");
    }

    public void putOaid(String value) {
        if (MMKVUtils.getInstance().isMMKVInit()) {
            if (mMmkv instanceof MMKV) {
                ((MMKV)mMmkv).encode(ADSDK_OA, value);
            }
        } else {
            if (mSharePre == null) {
                return;
            }
            SharedPreferences.Editor edit = mSharePre.edit();
            edit.putString(ADSDK_OA, value);
            edit.apply();
        }
    }

    public String getOaid() {
        if (MMKVUtils.getInstance().isMMKVInit()) {
            if (mMmkv instanceof MMKV) {
                return ((MMKV)mMmkv).decodeString(ADSDK_OA, "");
            }
            return "";
        }

        if (mSharePre == null) {
            return "";
        }
        return mSharePre.getString(ADSDK_OA, "");
    }
}
