/*
 * Exposure item for a history row that adds its ids to the analytics data built by BaseExposeItem.
 * One constructor covers videos with an up id and source, and the other covers videos with an
 * episode id. Fields a constructor does not take stay null.
 */
package com.quadedor.vv.uploader.playbackhistory;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.utils.StringUtils;
import com.vivo.expose.model.ExposeAppData;
import com.quadedor.vv.report.exposeitem.BaseExposeItem;

@Keep
public class HistoryVideoExposeItem extends BaseExposeItem {
    public static final int TAB_VIDEO = 1;
    public static final int TAB_FILM = 2;

    private String mVideoId;
    private String mEpisodeId;
    private String mUpId;
    private String upSource;
    private int mTabName;

    public HistoryVideoExposeItem(String upId, String upSource, String videoId, int tabName) {
        mUpId = upId;
        this.upSource = upSource;
        mVideoId = videoId;
        mTabName = tabName;
    }

    public HistoryVideoExposeItem(String videoId, String episodeId, int tabName) {
        mVideoId = videoId;
        mEpisodeId = episodeId;
        mTabName = tabName;
    }

    @NonNull
    @Override
    public ExposeAppData getExposeAppData() {
        ExposeAppData exposeAppData = super.getExposeAppData();
        // Optional keys are added only when non-empty, so a row without an up id or episode sends
        // no such key.
        if (!StringUtils.isEmpty(mUpId)) {
            exposeAppData.putAnalytics("up_id",String.valueOf(mUpId));
        }
        if (!StringUtils.isEmpty(upSource)) {
            exposeAppData.putAnalytics("up_source",String.valueOf(upSource));
        }
        if (!StringUtils.isEmpty(mEpisodeId)) {
            exposeAppData.putAnalytics("episode_id",String.valueOf(mEpisodeId));
        }
        // content_id is always added, and a null video id becomes the string "null" through
        // String.valueOf.
        exposeAppData.putAnalytics("content_id", String.valueOf(mVideoId));
        // The int tab is sent as text, so TAB_VIDEO goes out as 1, the same value
        // HistoryVideoClickReportBean uses.
        exposeAppData.putAnalytics("tab_name", String.valueOf(mTabName));
        exposeAppData.setDebugDescribe("expose");
        return exposeAppData;
    }

}
