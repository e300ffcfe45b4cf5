/*
 * Reports version details: the SDK values are fixed constants, while the core values come from
 * ApkInfo.
 */
package com.vivo.v5;

import android.os.BaseBundle;

import androidx.annotation.Keep;

import com.vivo.v5.common.core.ApkInfo;
import com.vivo.v5.common.core.CoreManager;

@Keep
public class BuildInfo {
    private static final long sVersionCode = 10001;
    private static final String sVersionNumber = "1.0.0.1_df99038";

    public static long getSdkVerCode() {
        return sVersionCode;
    }

    public static String getSdkVerNumber() {
        return sVersionNumber;
    }

    /**
     * Returns "unknown" when there is no context, no metadata bundle, or no coreVerName entry in
     * that bundle.
     */
    public static String getCoreVerNumber() {
        String str = "unknown";
        if (CoreManager.getContext() != null) {
            BaseBundle bundle = ApkInfo.getMetaData();
            if (bundle != null) {
                return bundle.getString("coreVerName", str);
            }
        }
        return str;
    }

    public static long getCoreVerCode() {
        return ApkInfo.getCoreVersion();
    }
}
