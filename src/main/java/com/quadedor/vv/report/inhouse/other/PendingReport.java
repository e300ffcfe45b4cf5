package com.quadedor.vv.report.inhouse.other;

/**
 * A report held back while reporting is not yet allowed (before the user accepts the protocol);
 * ReportFacade sends it again once it is.
 */
public class PendingReport {
    public final String eventId;
    public final Object traceParam;
    public final boolean asyncReport;
    public final boolean sdk;

    public PendingReport(String eventId, Object traceParam, boolean asyncReport, boolean sdk) {
        this.eventId = eventId;
        this.traceParam = traceParam;
        this.asyncReport = asyncReport;
        this.sdk = sdk;
    }
}
