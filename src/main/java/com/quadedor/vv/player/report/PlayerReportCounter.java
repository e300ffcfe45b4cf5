/*
 * Holds the reported position, duration and progress; PlayerReportRecord compares the first two
 * with new values, and reset zeroes all three.
 */
package com.quadedor.vv.player.report;

/**
 * 表示上传播放时，视频播放进度相关信息，包括已报告的播放位置、已报告的视频时长和已报告的进度百分比。
 */
public final class PlayerReportCounter {
    public int reportedPosition;
    public int reportedDuration;
    public int reportedProgress;

    /**
     * 重置已报告的播放位置、视频时长、播放进度为0。
     */
    public final void reset() {
        this.reportedPosition = 0;
        this.reportedDuration = 0;
        this.reportedProgress = 0;
    }
}
