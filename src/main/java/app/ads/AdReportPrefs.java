/*
 * Persists one long value, the time of the last ad report, through the SharedPrefsSaver base
 * class, which reads and writes it under the single key declared in getFields.
 */
package app.ads;

import android.content.Context;

import com.vivo.base_library.prefs.SharedPrefsSaver;

/**
 * * @description: 广告上报
 */
public class AdReportPrefs extends SharedPrefsSaver {

    public AdReportPrefs(Context context) {
        super(context);
    }

    private static final String KEY_VIVO_AD_SDK_LAST_REPORT_TIME = "vivo_ad_sdk_last_report_time";

    public long getLastReportTime() {
        return getLong(KEY_VIVO_AD_SDK_LAST_REPORT_TIME);
    }

    public void setLastReportTime(long reportTime) {
        setLong(KEY_VIVO_AD_SDK_LAST_REPORT_TIME, reportTime);
    }

    @Override
    protected SharedPrefsField[] getFields() {
        // Declares the key with Long type and 0L as its default value.
        return new SharedPrefsField[]{
                new SharedPrefsField(KEY_VIVO_AD_SDK_LAST_REPORT_TIME, Long.class, 0L)
        };
    }
}
