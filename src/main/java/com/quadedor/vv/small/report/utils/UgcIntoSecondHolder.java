package com.quadedor.vv.small.report.utils;

import com.quadedor.vv.small.report.bean.UgcVideoIntoSecondReportBean;

/**
 * Shared holder for one report bean and the id of the video it is about. The constructor is public, so other
 * instances can still be created.
 */
public class UgcIntoSecondHolder {
    private static volatile UgcIntoSecondHolder ourInstance;
    public UgcVideoIntoSecondReportBean reportBean;
    public String videoId;

    public UgcIntoSecondHolder() {
        reportBean = new UgcVideoIntoSecondReportBean();
    }

    /**
     * Double-checked locking on a volatile field, so only one shared instance is created.
     */
    public static UgcIntoSecondHolder getInstance() {
        if (ourInstance == null) {
            synchronized (UgcIntoSecondHolder.class) {
                if (ourInstance == null) {
                    ourInstance = new UgcIntoSecondHolder();
                }
            }
        }
        return ourInstance;
    }
}
