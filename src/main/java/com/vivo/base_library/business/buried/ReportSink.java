package com.vivo.base_library.business.buried;

/**
 * Takes a finished event payload and reports it.
 */
public interface ReportSink {
    void report(BuriedReportParam param);
}
