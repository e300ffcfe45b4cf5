package app.buried.filter;

import com.vivo.base_library.business.buried.BuriedReportParam;

/**
 * Returns whether the param was accepted for delivery.
 */
public interface ReportFilter {
    boolean accept(BuriedReportParam p);
}
