/*
 * Base for per-video play reporters, built around one PlayerBean. Subclasses supply getReportKey
 * and the beans for info, event, completion and general reports; most hooks here do nothing by
 * default. onPlayStats and reportPlayEvent schedule a PlayerProgressReporter report under the key
 * only when the key is non-empty. onPlayResult passes its values on to reportPlayResult, leaving
 * out buffered.
 */
package com.quadedor.vv.player;

import android.content.Context;

import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.player.progress.PlayerProgressReporter;
import com.quadedor.vv.player.report.PlayerReportRecord;
import com.quadedor.vv.report.inhouse.player.UgcVideoPlayerReportBean;
import com.quadedor.vv.report.thirdparty.bean.PlayReportExtraBean;

public abstract class PlayerReportHandler {

    protected PlayerBean playerBean;

    protected PlayReportExtraBean extraBean;

    /**
     * Counter raised by increasePlayCount and increaseSeekCount, starting at 0.
     */
    protected int playCount = 0;

    public PlayerReportHandler(PlayerBean playerBean) {
        this.playerBean = playerBean;
    }

    public void onEvent(String event) {
    }

    public abstract void onPlay();

    public void onPlayStateUpdate(float position, float duration, float buffered, float speed, boolean playing, String source, boolean looping, Context context, long startTime, int state, long endTime, boolean completed) {
    }

    public void onPlayInfo(float position, float duration, float speed, String type, Context context) {
    }

    public void onPlayStats(float position, float duration, float speed, boolean completed, PlayerStats stats, PlayerReportRecord record) {
        // Only the report key is used here; position, stats and record are left to overriding
        // subclasses.
        String reportKey = getReportKey();
        // An empty key skips scheduling altogether.
        if (!StringUtils2.isEmpty(reportKey) ) {
            PlayerProgressReporter.scheduleReport(reportKey);
        }
    }

    public void onPlayTime(float speed, long startTime, long endTime, boolean completed) {
    }

    protected void onSegment(int index, int start, int end) {
        StringUtils2.isEmpty(getReportKey());
    }

    protected void onSegmentData(long start, long end, long size, long cost) {
    }

    public abstract void onReport(Context context);

    protected void onPlayError(PlayerError error) {

    }

    protected abstract String getReportKey();

    public final void setExtraBean(PlayReportExtraBean bean) {
        extraBean = bean;
        // Also pushes the extras into playerBean, so playerBean must be non-null by the time this
        // is called.
        playerBean.setExtraBean(bean);
    }

    public abstract UgcVideoPlayerReportBean buildInfoReportBean(float position);

    public abstract UgcVideoPlayerReportBean buildEventReportBean(float position, float duration, float speed, String type, Context context);

    public abstract UgcVideoPlayerReportBean buildCompleteReportBean();

    public final void increasePlayCount() {
        this.playCount = playCount + 1;
    }

    public final void increaseSeekCount() {
        this.playCount = playCount + 1;
    }

    public abstract UgcVideoPlayerReportBean buildReportBean(boolean completed, String type, float position, float duration, float speed);

    public abstract void onProgress(float progress);

    public void reportEntry(Context context) {
    }

    public void onPlayResult(boolean completed, String type, float position, float duration, float speed, float buffered, PlayerStats stats, PlayerReportRecord record) {
        this.reportPlayResult(completed, type, position, duration, speed, stats, record);
    }

    public void reportPlayResult(boolean completed, String type, float position, float duration, float speed, PlayerStats stats, PlayerReportRecord record) {
    }

    public void onPositionUpdate(float position, float duration) {
    }

    public void onFinish() {
    }

    public final void reportPlayEvent() {
        // Same scheduling as the default onPlayStats, but final, so subclasses cannot change it.
        String reportKey = getReportKey();
        if (!StringUtils2.isEmpty(reportKey)) {
            PlayerProgressReporter.scheduleReport(reportKey);
        }
    }

}
