/*
 * Accepts a param by handing it to the BuriedReportQueue singleton, so acceptance means it was
 * sent at once, not queued.
 */
package app.buried;

import com.vivo.base_library.business.buried.BuriedReportParam;

import app.buried.filter.ReportFilter;

public class ReportDataFilter implements ReportFilter {
    @Override
    public boolean accept(BuriedReportParam p) {
        return BuriedReportQueue.getInstance().report(p);
    }
}
