/*
 * Reports a login source twice, as a trace event and as a single event, each time in a fresh bean
 * that holds only the source.
 */
package com.quadedor.vv.report.inhouse.login;

import android.text.TextUtils;

import com.quadedor.vv.report.ReportFacade;

public abstract class LoginReportHelper {
    public static void reportLoginSource(String loginSource) {
        LoginDataReportBean bean = new LoginDataReportBean();
        // A null or empty source is sent as the literal text "null", so the field is never blank
        // in the report.
        bean.setLoginSource(TextUtils.isEmpty(loginSource) ? "null" : loginSource);
        ReportFacade.onTraceImmediateEvent("098|001|28|203", bean);
    }

    public static void reportLoginSingleEvent(String loginSource) {
        LoginDataReportBean bean = new LoginDataReportBean();
        bean.setLoginSource(TextUtils.isEmpty(loginSource) ? "null" : loginSource);
        // Same bean content as above, but sent on the single-event channel under its own event id.
        ReportFacade.onSingleImmediateEvent("00055|203", bean);
    }
}
