/*
 * The reporter kept per app in AppServices; setSink stores the ReportSink that
 * PlayerService.setDataReporter supplies, replacing any earlier one.
 */
package com.vivo.popcorn.export.reporter;

/**
 * 数据上报
 */
public class DefaultReporter implements ReportSink {
    private String appId;
    private ReportSink sink;

    public DefaultReporter(String appId){
        this.appId = appId;
    }

    public void setSink(ReportSink sink) {
        this.sink = sink;
    }
}
