/*
 * Each method builds one event through the BuriedDataHelper singleton, adds its fields as strings
 * and sends it at once. The class keeps no state, so its calls need no order.
 */
package fc;

import app.buried.BuriedDataHelper;

/**
 * Reports of the wallpaper search results (SearchDoubleColumnView): each request, a request that
 * found nothing, and each result shown, all under the request's id and the search's sequence.
 */
public class ReportHelper {
    /**
     * The event names. A request carries its id and sequence, an empty result carries only the id,
     * and an exposure carries the full set of fields.
     */
    private static final String EVENT_SEARCH_REQUEST = "search_result_request";
    private static final String EVENT_SEARCH_EMPTY = "search_result_empty";
    private static final String EVENT_SEARCH_EXPOSE = "search_result_expose";

    public void reportRequest(String requestId, int sequence) {
        BuriedDataHelper.getInstance()
                .newLambdaReportParam(EVENT_SEARCH_REQUEST)
                .putString("request_id", requestId)
                .putString("sequence", String.valueOf(sequence))
                .report();
    }

    public void reportEmpty(String requestId) {
        BuriedDataHelper.getInstance()
                .newLambdaReportParam(EVENT_SEARCH_EMPTY)
                .putString("request_id", requestId)
                .report();
    }

    /**
     * Integers are sent as their decimal strings. For example, position 3 becomes "3" and
     * contentType 2 becomes "2". The wpId, type and pageFrom strings go in as passed.
     */
    public void reportExpose(String requestId, String wpId, int contentType, String type, int sequence,
                             int position, String pageFrom) {
        BuriedDataHelper.getInstance()
                .newLambdaReportParam(EVENT_SEARCH_EXPOSE)
                .putString("request_id", requestId)
                .putString("wpid", wpId)
                .putString("wpcontent_type", String.valueOf(contentType))
                .putString("type", type)
                .putString("sequence", String.valueOf(sequence))
                .putString("position", String.valueOf(position))
                .putString("page_from", pageFrom)
                .report();
    }
}
