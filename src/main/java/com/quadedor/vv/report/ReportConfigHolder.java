/*
 * Lazily created singleton that implements ReportMarker and holds a settable ReportMarker delegate
 * for other code to read.
 */
package com.quadedor.vv.report;

public class ReportConfigHolder implements ReportMarker {
    public ReportMarker delegate;
    private static ReportConfigHolder instance;

    public static ReportConfigHolder getInstance() {
        if (instance == null) {
            synchronized (ReportConfigHolder.class) {
                if (instance == null) {
                    instance = new ReportConfigHolder();
                }
            }
        }
        return instance;
    }

}
