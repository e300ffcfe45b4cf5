/*
 * Holds the constants for fault reports: levels, the trouble type, the Bundle key names, package
 * names, and paired sub-type and reason codes. It also has a factory that builds the bundle for a
 * failed start of the coupling app.
 */
package com.vivo.magazine.classloader.datacollect;

import android.os.Bundle;

public class RemoteFFPMData {
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_THREE = 3;

    //故障类型
    public static final int TROUBLE_ONE = 1;

    /**
     * RemoteFFPMReporter sets this key to true on every bundle before sending it.
     */
    public static final String FFPM_IS_REPORT = "isReportFFPM";

    public static final String FFPM_DATA_LEVEL = "level";
    public static final String FFPM_DATA_TROUBLE = "trouble";
    public static final String FFPM_DATA_SUB_TYPE = "subType";
    public static final String FFPM_DATA_REASON = "reason";
    public static final String FFPM_DATA_EXPOSE = "expose";
    public static final String FFPM_DATA_EXP_SRC = "expsrc";
    public static final String FFPM_DATA_EX_VALUE = "exValue";

    public static final String PACKAGE_SYSTEMUI = "com.android.systemui";
    public static final String PACKAGE_MAGAZINE = "com.vivo.magazine";

    public static final String SUBTYPE_GET_IMAGE_FAIL = "10051_11";
    public static final String REASON_GET_IMAGE_FAIL = "10051_11_1";

    public static final String SUBTYPE_LOCKSCREEN_PRIVIEW_STATE_SYNC_FAIL = "10051_8";
    public static final String REASON_NOTIFY_TO_PRIVEW_FAIL = "10051_8_2";

    public static final String SUBTYPE_START_COUPLING_APP_FAIL = "10051_16";
    public static final String REASON_START_COUPLING_APP_FAIL = "10051_16_1";

    /**
     * Builds a level-3, trouble-1 bundle with the coupling-app sub-type and reason, the magazine
     * package as expose, and the caller's value as the exposure source.
     */
    public static Bundle createBundleForStartCouplingApp(String exSrc) {
        return new RemoteFFPMBundle(LEVEL_THREE, TROUBLE_ONE)
                .setSubType(SUBTYPE_START_COUPLING_APP_FAIL)
                .setReason(REASON_START_COUPLING_APP_FAIL)
                .setExpose(PACKAGE_MAGAZINE)
                .setExpSrc(exSrc)
                .build();
    }
}
