/*
 * Builds buried-report params whose filter forwards to one process-wide ReportFilter.
 * ReportFilterFactory chooses that filter once, when the eagerly created singleton is constructed.
 * Each factory method passes BuriedReportParam the event id, a distinct combination of constructor
 * flags and a filter that delegates to the shared one. markNewEvent tags params whose event id
 * appears in ReportConstants2.reportCodes.
 */
package app.buried;

import com.vivo.base_library.business.buried.BuriedReportParam;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ReportConstants2;

import java.util.Arrays;
import java.util.List;

import app.buried.filter.ReportFilter;

public class BuriedDataHelper {
    /**
     * Created at class initialisation, so the filter is chosen on first use of the class and never
     * chosen again.
     */
    private static BuriedDataHelper INSTANCE = new BuriedDataHelper();
    private ReportFilter filter;

    private BuriedDataHelper() {
        ReportFilterFactory filterFactory = new ReportFilterFactory();
        // Every param built here reports through whichever filter the factory returns here,
        // preview or queue-backed.
        filter = filterFactory.createFilter();
    }

    public static BuriedDataHelper getInstance() {
        return INSTANCE;
    }

    private boolean applyPrimaryFilter(BuriedReportParam p) {
        // A null filter makes the param rejected instead of throwing.
        return filter != null ? filter.accept(p) : false;
    }

    private boolean applySecondaryFilter(BuriedReportParam p) {
        return filter != null ? filter.accept(p) : false;
    }

    /**
     * Marks the param with "is_newly_event_id" when the event id is one of the new event ids.
     */
    public void markNewEvent(final BuriedReportParam reportParam, final String eventId) {
        if(reportParam != null) {
            // Arrays.asList wraps the constant array as a fixed-size view, so contains is a linear
            // equals scan. A null eventId matches only a null entry.
            final List<String> list = Arrays.asList(ReportConstants2.reportCodes);
            if (list.contains(eventId)) {
                LogUtils2.debug("BuriedDataHelper", "dealNewReportEvent...eventId = " + eventId);
                reportParam.putExtraBoolean("is_newly_event_id", true);
            }
        }
    }

    public BuriedReportParam newReportParam(String eventId) {
        return new BuriedReportParam(eventId, false, false,
                new ReportFilter() {
                    @Override
                    public boolean accept(BuriedReportParam reportParam) {
                        // The field is read on every accept, not captured when the param is built,
                        // so all params use the filter the helper holds at report time.
                        if(BuriedDataHelper.this.filter == null){
                            return false;
                        }
                        return BuriedDataHelper.this.filter.accept(reportParam);
                    }
                });
    }

    public BuriedReportParam newReportParamWithFlag(String eventId) {
        return new BuriedReportParam(eventId, false, true,
                new ReportFilter() {
                    @Override
                    public boolean accept(BuriedReportParam reportParam) {
                        if(BuriedDataHelper.this.filter == null){
                            return false;
                        }
                        return BuriedDataHelper.this.filter.accept(reportParam);
                    }
                });
    }

    public BuriedReportParam newLambdaReportParam(String eventId) {
        // Uses the five-argument constructor with flags false, true, true and a lambda instead of
        // an anonymous filter. The lambda goes through applyPrimaryFilter, so a null filter again
        // yields false.
        return new BuriedReportParam(eventId, false, true, true, p -> applyPrimaryFilter(p));
    }

    public BuriedReportParam newStickyReportParam(String eventId) {
        return new BuriedReportParam(eventId, true, false,
                new ReportFilter() {
                    @Override
                    public boolean accept(BuriedReportParam reportParam) {
                        if(BuriedDataHelper.this.filter == null){
                            return false;
                        }
                        return BuriedDataHelper.this.filter.accept(reportParam);
                    }
                });
    }

    public BuriedReportParam newDebugReportParam(String eventId) {
        return new BuriedReportParam(eventId, true, true,
                new ReportFilter() {
                    @Override
                    public boolean accept(BuriedReportParam reportParam) {
                        if(BuriedDataHelper.this.filter == null){
                            return false;
                        }
                        // Unlike the other variants, this one logs the whole param at info level
                        // before delegating, even when the filter then rejects it.
                        LogUtils2.info("BuriedReportParam","param:"+reportParam.toString());
                        return BuriedDataHelper.this.filter.accept(reportParam);
                    }
                });
    }

    public BuriedReportParam newDebugLambdaParam(String eventId) {
        // Same delegation as newLambdaReportParam, but all three flags are true.
        return new BuriedReportParam(eventId, true, true, true,
                p -> applySecondaryFilter(p));
    }

}
