/*
 * Stores the tracker's keys, IVs, account data, launch records, SDK version and cleanup time in
 * one private SharedPreferences file. The values are grouped into static nested holders that all
 * share the outer prefs instance. Getters return a fixed default when a key is absent, and
 * per-package entries append the package name to a key prefix. The fuse and launch-date setters
 * write with commit(), while the rest use apply().
 */
package vcode.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.vcodeimpl.TrackerConfigImpl;

import report.CommonParamsUtils;

/**
 * VCode 子框架的 SharedPreferences 统一入口。
 */
public abstract class VCodePrefs {

    /**
     * The file is opened once, when the class initialises on the first read or write through any
     * holder, so TrackerConfigImpl must already have a context at that point. If getContext()
     * returns null, the initialiser throws and the class stays unusable for the rest of the
     * process.
     */
    private static final SharedPreferences prefs =
            TrackerConfigImpl.getInstance().getContext()
                    .getSharedPreferences("vcode_impl_common", Context.MODE_PRIVATE);

    /** 提交所有待写入数据 */
    public static void commitAll() {
        // commit() runs synchronously on the calling thread and returns a success flag, which is
        // dropped here.
        prefs.edit().commit();
    }

    // ─── 加密相关 ────────────────────────────────────────────────────

    /** SQLCipher 加密密钥/IV 存取 */
    public abstract static class SqlCipherStore {
        public static String getSqlCipherKey() {
            return prefs.getString("sql_cipher_key", "");
        }

        public static void setSqlCipherKey(String key) {
            // apply() updates memory at once and writes to disk in the background without
            // reporting failure.
            prefs.edit().putString("sql_cipher_key", key).apply();
        }

        public static String getSqlCipherIv() {
            return prefs.getString("sql_cipher_iv", "");
        }

        public static void setSqlCipherIv(String iv) {
            prefs.edit().putString("sql_cipher_iv", iv).apply();
        }
    }

    /** 加密密钥/IV 存取 */
    public abstract static class SecretStore {
        public static String getSecretKey() {
            return prefs.getString("secret_key", "");
        }

        public static void setSecretKey(String key) {
            prefs.edit().putString("secret_key", key).apply();
        }

        public static String getSecretIv() {
            return prefs.getString("secret_iv", "");
        }

        public static void setSecretIv(String iv) {
            prefs.edit().putString("secret_iv", iv).apply();
        }
    }

    /** Fuse 日期存取，按包名区分 */
    public abstract static class FuseStore {
        public static String getFuseFusedDay(String pkg) {
            // Each package gets its own key: pkg "a.b" reads "fuse_fused_day_a.b", and a null pkg
            // becomes the literal suffix "null".
            return prefs.getString("fuse_fused_day_" + pkg, "");
        }

        public static void setFuseFusedDay(String pkg, String day, boolean f) {
            // When f is true, day is stored. When f is false, the entry is removed whatever day
            // holds. Both paths block on commit(), so the change is on disk before the method
            // returns.
            if (f) {
                prefs.edit().putString("fuse_fused_day_" + pkg, day).commit();
            } else {
                prefs.edit().remove("fuse_fused_day_" + pkg).commit();
            }
        }

        public static String getFuseFileFusedDay(String pkg) {
            return prefs.getString("fuse_file_fused_day_" + pkg, "");
        }

        public static void setFuseFileFusedDay(String pkg, String day, boolean f) {
            if (f) {
                prefs.edit().putString("fuse_file_fused_day_" + pkg, day).commit();
            } else {
                prefs.edit().remove("fuse_file_fused_day_" + pkg).commit();
            }
        }
    }

    /** 账号信息存取 */
    public abstract static class AccountStore {
        public static int getAccountType() {
            // 0 is returned when no type has been stored, including after clearAccount.
            return prefs.getInt("account_type", 0);
        }

        public static void setAccountIv(String iv) {
            prefs.edit().putString("account_iv", iv).apply();
        }

        public static String getAccountIv() {
            return prefs.getString("account_iv", "");
        }

        public static void setAccountId(String id) {
            prefs.edit().putString("account_id", id).apply();
        }

        public static String getAccountId() {
            return prefs.getString("account_id", "");
        }

        public static void setAccountType(int type) {
            prefs.edit().putInt("account_type", type).apply();
        }

        public static void clearAccount() {
            // Only the id and type are cleared; account_iv stays stored.
            prefs.edit().remove("account_id").remove("account_type").apply();
        }
    }

    /** 首次启动上报信息存取 */
    public abstract static class LaunchStore {
        public static String getFirstLaunchReported() {
            // An empty string is returned until something has been stored.
            return prefs.getString("first_launch_reported", "");
        }

        public static void setFirstLaunchReported(String s) {
            prefs.edit().putString("first_launch_reported", s).apply();
        }
    }

    /** 公共参数 UUID 存取 */
    public abstract static class CommonParamsStore {
        public static String getCommonParamsUuid() {
            return prefs.getString("common_params_uuid", "");
        }

        public static void setCommonParamsUuid(String s) {
            prefs.edit().putString("common_params_uuid", s).apply();
        }
    }

    /** 首次启动日期存取，按包名区分 */
    public abstract static class LaunchDateStore {
        public static String getFirstLaunchDate(String pkg) {
            return prefs.getString("first_launch_date_" + pkg, "");
        }

        public static void setFirstLaunchDate(String pkg, String date) {
            // Writes synchronously, like the fuse setters, and overwrites any existing date for
            // the package.
            prefs.edit().putString("first_launch_date_" + pkg, date).commit();
        }

        public static String getPubFirstLaunchDate(String pkg) {
            return prefs.getString("pub_first_launch_date_" + pkg, "");
        }

        public static void setPubFirstLaunchDate(String pkg, String date) {
            prefs.edit().putString("pub_first_launch_date_" + pkg, date).commit();
        }
    }

    /** SDK 版本号存取 */
    public abstract static class SdkVersionStore {
        public static long getSdkVersion() {
            // 0 means no version has been stored yet.
            return prefs.getLong("sdk_version", 0);
        }

        public static void setSdkVersion() {
            // Takes no argument and stores whatever CommonParamsUtils.getSdkVersion() reports at
            // the time of the call.
            prefs.edit().putLong("sdk_version", CommonParamsUtils.getSdkVersion()).apply();
        }
    }

    /** 文件清理时间存取 */
    public abstract static class FileClearStore {
        public static long getFileClearTime() {
            // 0L is returned until a clear time has been saved.
            return prefs.getLong("file_clear_time", 0L);
        }

        public static void setFileClearTime(long time) {
            prefs.edit().putLong("file_clear_time", time).apply();
        }
    }
}
