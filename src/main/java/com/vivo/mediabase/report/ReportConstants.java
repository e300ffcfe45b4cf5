package com.vivo.mediabase.report;

/**
 * Names of the reports the player modules hand to ReportManager.
 */
public final class ReportConstants {
    public static final String REPORT_NAME_FIRST_FRAME = "first_frame";
    public static final String REPORT_NAME_DOWNLOAD_INFO = "download_info";

    private ReportConstants() {
    }
}
