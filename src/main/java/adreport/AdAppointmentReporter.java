/*
 * Sends one analytics event for the outcome of an ad appointment, carrying the ad's identifier and
 * position plus the given result, type and failure reason. A null ad model sends nothing and only
 * writes a debug log. getInstance builds a new object on each call, so no state is shared.
 */
package adreport;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.base_library.utils.LogUtils2;

import app.buried.BuriedDataHelper;

public class AdAppointmentReporter {
    public static AdAppointmentReporter getInstance() {
        return new AdAppointmentReporter();
    }

    public void reportAppointmentResult(ADModel adModel, String result, String type, String errorCode) {
        if (adModel != null) {
            BuriedDataHelper.getInstance().newLambdaReportParam("008|32|3|3360")
                    .putString("ad_id", adModel.getAdUUID())
                    .putString("positionid", adModel.getPositionID())
                    .putString("apm_result", result)
                    .putString("apm_type", type)
                    .putString("apm_fail_reason", errorCode)
                    .report();
        } else {
            LogUtils2.debug("AdAppointmentReporter", "reportAppointmentResult adModel = null");
        }
    }
}
