/*
 * Sends analytics events about ad deep-link opens, unlock state, app installs and open results
 * through the BuriedDataHelper singleton. Each method builds a parameter object for one fixed
 * event code, puts its string arguments under fixed keys in the order given, and calls report().
 * The class holds no state, so any instance works and the calls need no particular order.
 */
package com.vivo.preview_module.ad.delayopen;

import app.buried.BuriedDataHelper;

public class DelayOpenReporter {

    public DelayOpenReporter() {
    }

    /**
     * Arguments map by position: str to ad_id, str2 to positionid, str3 to dp_type, str4 to token,
     * str5 to url, str6 to lock_status, str7 to from.
     */
    public void reportDeepLinkOpen(String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        BuriedDataHelper.getInstance().newDebugReportParam("032|001|01|008").put("ad_id", str).put("positionid", str2).put("dp_type", str3).put("token", str4).put("url", str5).put("lock_status", str6).put("from", str7).report();
    }

    public void reportUnlockAdStat(String str, String str2, String str3, String str4, String str5, String str6) {
        BuriedDataHelper.getInstance().newLambdaReportParam("008|32|4|10").put("unlock_stat", str).put("app_install_stat", str2).put("ad_style", str3).put("positionid", str4).put("ad_id", str5).put("token", str6).report();
    }

    /**
     * The type is always app_install_success and packageName goes under the key name; str2, str3
     * and str4 fill positionid, ad_id and token.
     */
    public void reportAppInstallSuccessWithName(String packageName,String str2, String str3, String str4) {
        BuriedDataHelper.getInstance().newDebugReportParam("010|002|01|008").put("type", "app_install_success").put("name", packageName).put("positionid", str2).put("ad_id", str3).put("token", str4).report();
    }

    /**
     * Reports the same install type without a name, through newReportParamWithFlag and a different
     * event code.
     */
    public void reportAppInstallSuccess(String str1, String str2, String str3) {
        BuriedDataHelper.getInstance().newReportParamWithFlag("010|001|02|008").put("type", "app_install_success").put("positionid", str1).put("ad_id", str2).put("token", str3).report();
    }

    public void reportAdOpenResult(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9) {
        BuriedDataHelper.getInstance().newDebugReportParam("00002|008").put("ad_id", str).put("positionid", str2).put("dp_type", str3).put("result", str4).put("reason", str5).put("token", str6).put("url", str7).put("lock_status", str8).put("from", str9).report();
    }

    /**
     * open_duration arrives as a String, so the caller chooses its unit and format.
     */
    public void reportAdOpenDuration(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8) {
        BuriedDataHelper.getInstance().newLambdaReportParam("008|32|4|15").put("unlock_stat", str).put("open_duration", str2).put("open_type", str3).put("app_status", str4).put("ad_style", str5).put("positionid", str6).put("ad_id", str7).put("token", str8).report();
    }

}
