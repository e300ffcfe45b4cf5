package com.vivo.adsdk.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.vivo.ic.spmanager.BaseSharePreference;

import java.util.UUID;

/**
 * @Description ADSDK 的配置数据和用户的持久化数据
 */
public class ADSettingSp extends BaseSharePreference {

    private static final String SHARED_PREFS_FILE_NAME = "com.vivo.adsdk_sp_setting";

    private static final String KEY_GNERATEUUID = "KEY_GNERATEUUID";

    private Object mMmkv;

    public ADSettingSp(Context context) {
        init(context, SHARED_PREFS_FILE_NAME, true);
        if (MMKVUtils.getInstance().isMMKVInit()) {
            mMmkv = MMKV.mmkvWithID(SHARED_PREFS_FILE_NAME);
        }
    }

    /**
     * uuid为空时，生成新的uuid
     * @return 产品的uuid
     */
    public String getGenerateUUID() {
        String uuid = getSettingString(KEY_GNERATEUUID, "");
        if (TextUtils.isEmpty(uuid)) {
            String generateUuid = MD5Util.md5Encode(UUID.randomUUID().toString());
            putSettingString(KEY_GNERATEUUID, generateUuid);
            uuid = generateUuid;
        }
        return uuid;
    }

    public long getSettingLong(String key, long defvalue) {
        if (MMKVUtils.getInstance().isMMKVInit() && mMmkv instanceof MMKV) {
            return ((MMKV) mMmkv).decodeLong(key, defvalue);
        }
        return getLong(key, defvalue);
    }

    public String getSettingString(String key, String defValue) {
        if (MMKVUtils.getInstance().isMMKVInit() && mMmkv instanceof MMKV) {
            return ((MMKV) mMmkv).decodeString(key, defValue);
        }
        return getString(key, defValue);
    }

    public void putSettingLong(String key, long value) {
        if (MMKVUtils.getInstance().isMMKVInit()) {
            if (mMmkv instanceof MMKV) {
                ((MMKV) mMmkv).encode(key, value);
            }
        } else {
            putLong(key, value);
        }
    }

    public void putSettingString(String key, String value) {
        if (MMKVUtils.getInstance().isMMKVInit()) {
            if (mMmkv instanceof MMKV) {
                ((MMKV) mMmkv).encode(key, value);
            }
        } else {
            putString(key, value);
        }
    }

}
