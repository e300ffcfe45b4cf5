/*
 * Tracks which video is current and, for that video only, returns the larger of a new value and
 * the value stored in the counter.
 */
package com.quadedor.vv.player.report;

import android.text.TextUtils;

import com.quadedor.vv.player.PlayerBean;

public final class PlayerReportRecord {
    /**
     * 当前播放视频
     */
    public String videoId;

    /**
     * 视频播放进度累计状态
     */
    public final PlayerReportCounter counter = new PlayerReportCounter();

    /**
     * 用以判断当前正在播放视频
     */
    public final boolean isCurrentVideo(PlayerBean bean) {
        // TextUtils.equals treats two nulls as equal, so a bean with a null videoId matches while
        // videoId is unset.
        return bean != null && TextUtils.equals(bean.videoId, videoId);
    }

    /**
     * 获取视频最大播放位置位置
     */
    public final int getMaxPosition(PlayerBean bean, int position) {
        // With reportedPosition 8000, a call for the current video with 5000 returns 8000, while
        // any other video gets 5000 back.
        if (isCurrentVideo(bean) && counter.reportedPosition > position) {
            return counter.reportedPosition;
        }
        return position;
    }

    /**
     * 获取视频最大播放时长位置
     */
    public final int getMaxDuration(PlayerBean bean, int position) {
        // The position argument is compared against reportedDuration, not reportedPosition.
        if (isCurrentVideo(bean) && counter.reportedDuration > position) {
            return counter.reportedDuration;
        }
        return position;
    }
}
