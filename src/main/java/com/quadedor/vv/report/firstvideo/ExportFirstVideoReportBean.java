package com.quadedor.vv.report.firstvideo;

import androidx.annotation.Keep;

/** The times and states of the first video's way to the screen, reported once per entry. */
@Keep
public class ExportFirstVideoReportBean {
    public long videoDetailExpoTime;
    public long playerPlayStartTime;
    public long playerCallbackTime;
    public long playerCreateStartTime;
    public long eightDownloadStartTime;
    public long eightDownloadEndTime;
    public int eightDownloadStatus;
    public long playStartCacheSize;
    public long recReqStartTime;
    public long recReqEndTime;
    public int recReqStatus;
    public String firstContentId;
    public int isCachePreload;
    public int isUnreadCache;
    public int isInterfacePreload;
    public int firstVideoSrc;
    public int sceneSrc;
    public long entryPageExpoTime;
}
