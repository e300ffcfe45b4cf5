/*
 * Stores hot-start splash settings: the last show time, the last SDK request id and three
 * intervals in seconds. Each accessor uses the MMKV store named HOT_SPLASH_FILE_NAME only when
 * MMKV is initialised, that store was opened in the constructor, and its "migrate_success" flag is
 * true; otherwise it uses SharedPreferences under the same name. Reads and writes make the same
 * check, so a value is only seen again while the check keeps giving the same answer. The interval
 * getters turn seconds into milliseconds.
 */
package com.vivo.adsdk.ads.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;
import com.vivo.adsdk.common.util.MMKVUtils;
import com.vivo.adsdk.common.util.VAdContext;

/**
 * 存储热启动广告数据及读取，后台配置;
 */
public class HotConfigSp {

    public static final String TAG = "HotConfigSp";
    private static final String QUICK_START_INTERVAL_SEC = "quick_start_interval_sec";
    private static final String MEDIA_HANG_INTERVAL_SEC = "media_hang_interval_sec";
    private static final String CHECK_MATERIAL_INTERVAL_SEC = "check_material_interval_sec";
    private static final String HOT_LAST_SHOW_TIME = "hot_last_show_time";
    private static final String LAST_SDK_REQ_ID = "last_sdk_req_id";
    public static final String HOT_SPLASH_FILE_NAME = "hot_config_sp_name";
    /**
     * Volatile so that the double-checked getInstance never hands out a half-built instance.
     */
    private static volatile HotConfigSp sInstance = null;
    /**
     * Static but assigned in the constructor, which getInstance runs only once.
     */
    private static SharedPreferences sShared;
    /**
     * Stays null when MMKV was not ready at construction; the instanceof checks then fail, and
     * every accessor uses SharedPreferences for the life of the process.
     */
    private Object sMmkv;

    /**
     * Needs VAdContext to hold the application context before the first getInstance call;
     * SdkInitializer.init sets it.
     */
    private HotConfigSp() {
        sShared = VAdContext.getGAppContext().getApplicationContext()
                .getSharedPreferences(HOT_SPLASH_FILE_NAME, Context.MODE_PRIVATE);
        if (MMKVUtils.getInstance().isMMKVInit()) {
            sMmkv = MMKV.mmkvWithID(HOT_SPLASH_FILE_NAME);
        }
    }

    public static HotConfigSp getInstance() {
        if (sInstance == null) {
            synchronized (HotConfigSp.class) {
                if (sInstance == null) {
                    sInstance = new HotConfigSp();
                }
            }
        }
        return sInstance;
    }

    public String getLastSDKReqId() {
        if (MMKVUtils.getInstance().isMMKVInit()) {
            if (sMmkv instanceof MMKV) {
                MMKV mmkv = (MMKV) sMmkv;
                // The migration flag is read from the MMKV store itself, so until it is true,
                // reads and writes stay in SharedPreferences.
                if (mmkv.decodeBool("migrate_success")) {
                    return mmkv.decodeString(LAST_SDK_REQ_ID, "");
                }
            }
        }
        return sShared.getString(LAST_SDK_REQ_ID, "");
    }

    public void setLastSDKReqId(String id) {
        if (MMKVUtils.getInstance().isMMKVInit()) {
            if (sMmkv instanceof MMKV) {
                MMKV mmkv = (MMKV) sMmkv;
                if (mmkv.decodeBool("migrate_success")) {
                    mmkv.encode(LAST_SDK_REQ_ID, id);
                    return;
                }
            }
        }
        // apply updates the in-memory value at once and writes to disk in the background.
        sShared.edit().putString(LAST_SDK_REQ_ID, id).apply();
    }

    public long getLastShowTime() {
        if (MMKVUtils.getInstance().isMMKVInit()) {
            if (sMmkv instanceof MMKV) {
                MMKV mmkv = (MMKV) sMmkv;
                if (mmkv.decodeBool("migrate_success")) {
                    return mmkv.decodeLong(HOT_LAST_SHOW_TIME, 0L);
                }
            }
        }
        return sShared.getLong(HOT_LAST_SHOW_TIME, 0L);
    }

    public void setLastShowTime(long time) {
        if (MMKVUtils.getInstance().isMMKVInit()) {
            if (sMmkv instanceof MMKV) {
                MMKV mmkv = (MMKV) sMmkv;
                if (mmkv.decodeBool("migrate_success")) {
                    mmkv.encode(HOT_LAST_SHOW_TIME, time);
                    return;
                }
            }
        }
        sShared.edit().putLong(HOT_LAST_SHOW_TIME, time).apply();
    }

    public void setMediaHangIntervalSec(int time) {
        if (MMKVUtils.getInstance().isMMKVInit()) {
            if (sMmkv instanceof MMKV) {
                MMKV mmkv = (MMKV) sMmkv;
                if (mmkv.decodeBool("migrate_success")) {
                    mmkv.encode(MEDIA_HANG_INTERVAL_SEC, time);
                    return;
                }
            }
        }
        sShared.edit().putInt(MEDIA_HANG_INTERVAL_SEC, time).apply();
    }

    public long getMediaHangIntervalSecInMilli() {
        int i;
        if (MMKVUtils.getInstance().isMMKVInit()) {
            if (sMmkv instanceof MMKV) {
                MMKV mmkv = (MMKV) sMmkv;
                if (mmkv.decodeBool("migrate_success")) {
                    // Defaults to 60 seconds, which is returned as 60000 ms.
                    i = mmkv.decodeInt(MEDIA_HANG_INTERVAL_SEC,
                            60);
                    // Widening to long before multiplying avoids int overflow; for example,
                    // 3,000,000 seconds becomes 3,000,000,000 ms, which is past the int limit.
                    return (long) i * 1000;
                }
            }
        }
        i = sShared.getInt(MEDIA_HANG_INTERVAL_SEC,
                60);
        return (long) i * 1000;
    }

    public void setQuickStartIntervalSec(int time) {
        if (MMKVUtils.getInstance().isMMKVInit()) {
            if (sMmkv instanceof MMKV) {
                MMKV mmkv = (MMKV) sMmkv;
                if (mmkv.decodeBool("migrate_success")) {
                    mmkv.encode(QUICK_START_INTERVAL_SEC, time);
                    return;
                }
            }
        }
        sShared.edit().putInt(QUICK_START_INTERVAL_SEC, time).apply();
    }

    public long getQuickStartIntervalSecInMilli() {
        int i;
        if (MMKVUtils.getInstance().isMMKVInit()) {
            if (sMmkv instanceof MMKV) {
                MMKV mmkv = (MMKV) sMmkv;
                if (mmkv.decodeBool("migrate_success")) {
                    i = mmkv.decodeInt(QUICK_START_INTERVAL_SEC,
                            300);
                    return (long) i * 1000;
                }
            }
        }
        i = sShared.getInt(QUICK_START_INTERVAL_SEC,
            300);
        return (long) i * 1000;
    }

    /**
     * Stored with the same MMKV-or-SharedPreferences rule as the other intervals.
     */
    public void setCheckMaterialIntervalSec(int time) {
        if (MMKVUtils.getInstance().isMMKVInit()) {
            if (sMmkv instanceof MMKV) {
                MMKV mmkv = (MMKV) sMmkv;
                if (mmkv.decodeBool("migrate_success")) {
                    mmkv.encode(CHECK_MATERIAL_INTERVAL_SEC, time);
                    return;
                }
            }
        }
        sShared.edit().putInt(CHECK_MATERIAL_INTERVAL_SEC, time).apply();
    }
}
