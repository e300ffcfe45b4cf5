/*
 * Plain holder pairing a list of ReportMode entries with a list of DownloadInfo2 view statuses;
 * the setters store the given lists by reference, and both lists start null.
 */
package com.vivo.adsdk.visiablereports;

import com.vivo.adsdk.common.download.DownloadInfo2;

import java.util.List;

/**
 * 上报信息实体类
 */

public class ReportInfo {
    private List<ReportMode> mReportModes;
    private List<DownloadInfo2> mVvSdkViewStatus;

    public List<ReportMode> getReportModes() {
        return mReportModes;
    }

    public List<DownloadInfo2> getVvSdkViewStatus() {
        return mVvSdkViewStatus;
    }

    public void setReportModes(List<ReportMode> reportModes) {
        mReportModes = reportModes;
    }

    public void setVvSdkViewStatus(List<DownloadInfo2> vvSdkViewStatus) {
        mVvSdkViewStatus = vvSdkViewStatus;
    }
}
