package com.quadedor.vv.report.kssdk;

public final class KsReportManager {
    private static final KsReportManager INSTANCE = new KsReportManager();

    private KsReportManager() {
    }

    public static KsReportManager getInstance() {
        return INSTANCE;
    }
}
