package com.vivo.v5.interfaces;

import android.webkit.ValueCallback;

import java.util.Map;

import androidx.annotation.Keep;

import com.vivo.v5.common.service.ReflectCall;

/**
 * The web view's storage of origins (Web SQL, app cache) and their quotas.
 */
@Keep
public interface IWebStorage {
    @ReflectCall(minVersion = 0)
    void getOrigins(ValueCallback<Map> callback);

    @ReflectCall(minVersion = 0)
    void getUsageForOrigin(String origin, ValueCallback<Long> callback);

    @ReflectCall(minVersion = 0)
    void getQuotaForOrigin(String origin, ValueCallback<Long> callback);

    @ReflectCall(minVersion = 0)
    void setQuotaForOrigin(String origin, long quota);

    @ReflectCall(minVersion = 0)
    void deleteOrigin(String origin);

    @ReflectCall(minVersion = 0)
    void deleteAllData();

    /** Takes the new quota the app picks for an origin. */
    @Keep
    interface QuotaUpdater {
        void updateQuota(long newQuota);
    }
}
