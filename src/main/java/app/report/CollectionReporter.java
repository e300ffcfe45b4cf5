/*
 * Sends analytics events through BuriedDataHelper. Each method starts a parameter set for a fixed
 * event id, adds its values under fixed keys and calls report. The page-show and double-row-load
 * events are static methods, while the subscription and source-exposure events need an instance.
 */
package app.report;

import android.text.TextUtils;

import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.base_library.business.buried.BuriedReportParam;
import com.vivo.base_library.report.ReportDataConverter;

import app.buried.BuriedDataHelper;

public class CollectionReporter {


    /**
     * The securityId argument is sent under the key page, and the other values under snake_case
     * keys.
     */
    public static void reportPageShow(String securityId, String wpid, String wpcontentType, String requestTime) {
        BuriedDataHelper.getInstance()
                .newLambdaReportParam("008|44|3|87")
                .putString("page", securityId)
                .putString("wpid", wpid)
                .putString("wpcontent_type", wpcontentType)
                .putString("request_time", requestTime)
                .report();
    }


    /**
     * All three values are passed through unchanged as strings, under keys that differ from the
     * parameter names.
     */
    public static void reportDoubleRowLoad(String duration, String result, String page_position) {
        BuriedDataHelper.getInstance()
                .newLambdaReportParam("008|58|1|3399")
                .putString("double_row_load_duration", duration)
                .putString("double_row_load_result", result)
                .putString("page_position", page_position)
                .report();
    }

    /**
     * 关注
     */
    public void reportCollectionSubscribe(String securityId, String wpid, String wpcontentType, String position_id, String source, CollectionBean info, boolean unfollow, String errorCode, long duration, String slide_exp_type) {
        int id;
        int status ;
        if (info != null) {
            id = info.getId();
            status = ReportDataConverter.getInstance().getCompState(info.isSubscribed());
        } else {
            // Without a bean, comp_id is 0 for an unfollow and -1 otherwise, and comp_state is
            // fixed at 2. With a bean, the state comes from ReportDataConverter applied to
            // isSubscribed.
            id = unfollow ? 0 : -1;
            status = 2;
        }
        BuriedReportParam compSubscribe = BuriedDataHelper.getInstance()
                .newLambdaReportParam("008|44|4|7")
                .putString("page", securityId)
                .putString("wpid", wpid)
                .putString("wpcontent_type", wpcontentType)
                .putString("position_id", position_id)
                .putInt("comp_id", id)
                .putInt("comp_state", status)
                .putString("error_code", errorCode)
                .putLong("duration", duration)
                .putString("slide_exp_type", slide_exp_type);
        // source is optional: a null or empty value leaves the key out instead of sending it
        // empty.
        if (!TextUtils.isEmpty(source)) {
            compSubscribe.putString("source", source);
        }
        compSubscribe.report();
    }

    /**
     * The position_id argument is sent under the key source.
     */
    public void reportSourceExposure(String position_id) {
        BuriedDataHelper.getInstance()
                .newLambdaReportParam("008|55|1|7")
                .putString("source", position_id)
                .report();
    }
}
