/*
 * Persists an authorization record (start time plus integer type) as JSON in system settings under
 * "authorize_params", and derives a type code string, a never-authorize flag and a validity check
 * from it. Every reader goes through getAuthorizeParams, which falls back to a zeroed record, so
 * readers work even when nothing was stored. cacheAuthorizeParams and restoreAuthorizeParams work
 * as a pair: cache first, then restore. They move the record to and from "authorize_params_cache".
 * A separate dialog configuration is stored as JSON under "authentic_dialog_config".
 */
package com.vivo.base_library.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.base_library.beans.MagazineConfigResponse;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.StorageContextUtils;

/**
 * 认证参数及认证弹窗配置的存取
 */
public class AuthenticationSaver {

    private final Context appContext;
    private final Gson gson;

    public AuthenticationSaver(Context context) {
        // Keeping the application context avoids holding a short-lived caller context for the life
        // of this object; either way it goes through StorageContextUtils.getStorageContext.
        if (context.getApplicationContext() != null) {
            this.appContext = StorageContextUtils.getStorageContext(context.getApplicationContext());
        } else {
            this.appContext = StorageContextUtils.getStorageContext(context);
        }
        gson = new Gson();
    }

    /**
     * 设置认证参数（认证时间和认证类型）
     *
     * @param authorType  认证类型
     */
    public void updateAuthorizeParams(int authorType) {
        // Each call overwrites the previous record. The start time is always now, so saving a
        // day-based type again restarts its validity window in isAuthorizationValid.
        AuthorizeParams params = new AuthorizeParams();
        params.authorizeStartTime = System.currentTimeMillis();
        params.authorizeType = authorType;

        String paramsStr = gson.toJson(params);
        SettingGlobalHolder.getSystemSettingsManager().putString(appContext, "authorize_params", paramsStr);
        LogUtils2.info("AuthenticationSaver", "updateAuthorizeParams: " + authorType);
    }

    public static class AuthorizeParams {
        public long authorizeStartTime;
        public int authorizeType;

        @Override
        public String toString() {
            return "AuthorizeParams{" +
                    "authorizeType=" + authorizeType +
                    ", authorizeStartTime=" + authorizeStartTime +
                    '}';
        }
    }

    /**
     * 获取认证参数
     *
     * @return 认证参数
     */
    public AuthorizeParams getAuthorizeParams() {
        // Never returns null. An empty stored string, or JSON that Gson fails on or parses to
        // null, yields a new record with 0 for both fields; parse errors are only logged.
        String paramStr = SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(appContext, "authorize_params", "");
        AuthorizeParams params = null;
        if (TextUtils.isEmpty(paramStr)) {
            params = new AuthorizeParams();
        } else {
            try {
                params = gson.fromJson(paramStr, AuthorizeParams.class);
            } catch (Exception e) {
                LogUtils2.error("AuthenticationSaver", "error getConfig: " + e);
            }
            if (params == null) {
                params = new AuthorizeParams();
            }
        }
        return params;
    }


    /**
     * 获取认证类型
     *
     * @return 认证类型
     */
    public String getAuthorizeType() {
        AuthorizeParams params = getAuthorizeParams();
        int authorizeType = params.authorizeType;
        LogUtils2.debug("AuthenticationSaver", "authorizeType:" + authorizeType);
        // Maps 10000 and 10003 to "3" and 10001 to "2". Every other value, including the 0 of a
        // missing record, gives "1".
        switch (authorizeType) {
            case 10000:
            case 10003:
                return "3";
            case 10001:
                return "2";
            default:
                return "1";
        }
    }

    /**
     * True when the stored type is one of the "never authorize" types (10000, 10003).
     */
    public boolean isNeverAuthorize() {
        int authorizeType = getAuthorizeParams().authorizeType;
        return authorizeType == 10000 || authorizeType == 10003;
    }

    /**
     * 判断当前认证是否仍然有效
     * @return 是否有效
     */
    public boolean isAuthorizationValid() {
        AuthorizeParams params = getAuthorizeParams();
        // 1.这两种认证类型始终有效
        int authorizeType = params.authorizeType;
        if (authorizeType == 10003 ||
                authorizeType == 10000) {
            return true;
        }

        // 2.授权后7/15/30天内
        if (authorizeType == 7 ||
                authorizeType == 15 ||
                authorizeType == 30) {
            // Types 7, 15 and 30 are day counts. With start time T and type 15, the record stays
            // valid while now is before T plus 15 times DateUtils2.getDayMillis().
            long authorizeTime = params.authorizeStartTime;
            long expireTime = authorizeTime + authorizeType * DateUtils2.getDayMillis();
            return System.currentTimeMillis() < expireTime;
        }
        // Any other type, such as 10001 or the 0 of a missing record, is not valid.
        return false;
    }

    public static class DialogConfig {
        public int maxRemindNum;    // 最大提醒次数
        public int oneDayMaxRemindNum;  // 单天最大提醒次数
        public int remindInterval;  // 提醒间隔

        @Override
        public String toString() {
            return "Config{" +
                    "maxShowTimesTotal=" + maxRemindNum +
                    ", maxShowTimesOneDay=" + oneDayMaxRemindNum +
                    ", showInterval=" + remindInterval +
                    '}';
        }
    }

    public void saveDialogConfig(MagazineConfigResponse.AuthenticationDialogConfig data) {
        if (data == null) {
            return;
        }

        DialogConfig config = new DialogConfig();
        config.remindInterval = data.getRemindInterval();
        config.oneDayMaxRemindNum = data.getOneDayMaxRemindNum();
        config.maxRemindNum = data.getMaxRemindNum();


        String configStr = gson.toJson(config);
        LogUtils2.debug("AuthenticationSaver", "saveAuthenticationConfig: " + configStr);
        SettingGlobalHolder.getSystemSettingsManager().putString(appContext, "authentic_dialog_config", configStr);
    }

    /**
     * 缓存认证参数
     */
    public void cacheAuthorizeParams() {
        String paramStr = SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(appContext, "authorize_params", "");
        // An empty current record is not copied. Calling this twice in a row therefore keeps the
        // first cached value instead of wiping it.
        if (!TextUtils.isEmpty(paramStr)) {
            SettingGlobalHolder.getSystemSettingsManager().putString(appContext, "authorize_params_cache", paramStr);
        }

        // The current record is always cleared. Until restore runs, getAuthorizeParams returns a
        // zeroed record and isAuthorizationValid returns false.
        SettingGlobalHolder.getSystemSettingsManager().putString(appContext, "authorize_params", "");
    }

    /**
     * 恢复认证参数
     */
    public void restoreAuthorizeParams() {
        String paramStr = SettingGlobalHolder.getSystemSettingsManager().getStringOrDefault(appContext, "authorize_params_cache", "");
        // With an empty cache the current record is left untouched, so a restore without a prior
        // cache does not erase it.
        if (!TextUtils.isEmpty(paramStr)) {
            SettingGlobalHolder.getSystemSettingsManager().putString(appContext, "authorize_params", paramStr);
        }

        SettingGlobalHolder.getSystemSettingsManager().putString(appContext, "authorize_params_cache", "");
    }
}
