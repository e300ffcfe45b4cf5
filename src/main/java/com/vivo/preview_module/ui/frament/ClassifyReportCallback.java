/*
 * Contract for reporting one classify tab event with its details.
 */
package com.vivo.preview_module.ui.frament;

public interface ClassifyReportCallback {
    void onReport(String tabId, String tabName, String sourceName, String extra);
}
