/*
 * Holds one item's play history under a host entrance: play count and time, furthest position,
 * ratio, the bound video or double-column info, and four event flags. The key getters fall back
 * through the bound objects when the explicit key is empty.
 */
package com.quadedor.vv.small.playInforecord;

import android.text.TextUtils;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnReportHelper;

public final class PlayInfoRecord {
    public String videoKey;
    public UgcSdkDoubleColumnInfo doubleColumnInfo;
    public String contentId;
    /**
     * Starts at 1; PlayInfoRecordManager.touchPlayTime sets it to 0 once a play time was already
     * stamped.
     */
    public int playCount = 1;
    public long lastPlayTime;
    public int maxPlaySeconds;
    public double playRatio;
    public OnlineVideo onlineVideo;
    public int durationSeconds;
    public boolean exposedFlag;
    public boolean clickedFlag;
    public boolean thirdEventFlag;
    public boolean fourthEventFlag;

    public final String getVideoKey() {
        if (TextUtils.isEmpty(videoKey)) {
            return onlineVideo != null ? onlineVideo.videoId : "";
        }
        return videoKey;
    }
    /**
     * Resolves in order: contentId, else the helper's content id for doubleColumnInfo, else
     * getVideoKey(). getVideoKey() itself falls back to onlineVideo.videoId or "".
     */
    public final String getContentKey() {
        if (TextUtils.isEmpty(contentId)) {
            if (doubleColumnInfo != null) {
                return UgcSdkDoubleColumnReportHelper.getContentId(doubleColumnInfo);
            } else {
                return getVideoKey();
            }
        }
        return contentId;
    }

    /**
     * 按事件编号（1~4）设置对应标记
     */
    public final void markEvent(int eventFlag) {
        switch (eventFlag) {
            case 1:
                exposedFlag = true;
                break;
            case 2:
                clickedFlag = true;
                break;
            case 3:
                thirdEventFlag = true;
                break;
            case 4:
                fourthEventFlag = true;
                break;
            default:
                break;
        }
    }
}
