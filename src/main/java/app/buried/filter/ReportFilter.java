package app.buried.filter;

import com.vivo.base_library.business.buried.BuriedReportParam;
import com.vivo.base_library.business.buried.ReportSink;

/**
 * Returns whether the param was accepted for delivery.
 */
public interface ReportFilter extends ReportSink {
    boolean accept(BuriedReportParam p);

    /**
     * A param handed to a filter as its reporter is reported when the filter accepts it.
     */
    @Override
    default void report(BuriedReportParam p) {
        accept(p);
    }
}
