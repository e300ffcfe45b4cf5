/*
 * Plain holder for offline notification text (title, content, description) and an integer
 * interval. createFrom fills it from MagazineConfigResponse.OfflineNotificationData.
 */
package com.vivo.base_library.beans;

import com.vivo.base_library.utils.NumberUtil;

public class OfflineNotificationInfo {
    private String title;
    private String content;
    private String desc;
    private int interval;

    /**
     * A null data argument leaves every field unchanged.
     */
    public void createFrom(MagazineConfigResponse.OfflineNotificationData data) {
        if (data == null)
            return;
        desc = data.getGoalDescribe();
        title = data.getNoticeTitle();
        content = data.getNoticeContent();
        // Strips every non-digit character before parsing, so "30s" becomes "30" and gives 30,
        // while "1.5h" becomes "15".
        interval = NumberUtil.parseInt(data.getCloseImgTime().replaceAll("[^\\d]", ""));
    }

    public String getContent() {
        return content;
    }

    public String getDesc() {
        return desc;
    }

    public int getInterval() {
        return interval;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "OfflineNotificationInfo{" +
                "title = " + title +
                ",content = " +content +
                ",desc = "+desc +
                ",interval = " + interval +
                "}";
    }
}
