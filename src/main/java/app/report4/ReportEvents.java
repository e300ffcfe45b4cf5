/*
 * Builds and sends two tracking events through BuriedDataHelper, each a fixed event id plus named
 * string parameters passed through as given.
 */
package app.report4;

import app.buried.BuriedDataHelper;

import com.vivo.base_library.utils.StringUtils2;

public class ReportEvents {
    public void reportLabelClick(String labelId, String labelName, String wpid, String contentType, String page) {
        // Only here is labelName filtered: replaceString is called with '#' and an empty string
        // before sending, while reportContentExposure sends labelName unchanged.
        BuriedDataHelper.getInstance().newLambdaReportParam("008|25|7|10")
                .addParam("label_id", labelId)
                .addParam("label_name", StringUtils2.replaceString(labelName, "#", ""))
                .addParam("wpid", wpid)
                .addParam("wpcontent_type", contentType)
                .addParam("page", page)
                .report();
    }

    public void reportContentExposure(final String labelId, final String labelName, final String wpid, final String contentType,
                                      final String source, final String pageStat, final String contentExpDur, final String adExpDur) {
        // The two duration arguments are sent as strings under content_exp_dur and ad_exp_dur; no
        // conversion or check is done here.
        BuriedDataHelper.getInstance().newLambdaReportParam("008|43|1|14")
                .addParam("label_id", labelId)
                .addParam("label_name", labelName)
                .addParam("wpid", wpid)
                .addParam("wpcontent_type", contentType)
                .addParam("source", source)
                .addParam("page_stat", pageStat)
                .addParam("content_exp_dur", contentExpDur)
                .addParam("ad_exp_dur", adExpDur)
                .report();
    }
}
