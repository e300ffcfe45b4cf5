/*
 * Serializable bean for a bound activity: ids, cover, names, deep link, dynamic JSON, anchor
 * timing, button text and download state through ShelfDownloadVO. Being Serializable lets it
 * travel in a Bundle, which also needs ShelfDownloadVO to be serializable whenever that field is
 * set.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class BindActivityInfo implements Serializable {
    public String id;
    public String originCode;
    public String coverUrl;
    public String activityName;
    public String typeName;
    public String editorRecommend;
    public String deeplink;
    public String dynamicJson;
    /**
     * Delay in seconds, kept private and read through getAnchorFillingDelaySecond; it defaults to
     * 0.
     */
    private int anchorFillingDelaySecond;
    public int shieldWindow = 0;//是否屏蔽浮窗
    private int anchorExpandDelaySecond;
    public boolean hasDownloaded;   //是否下载
    public ShelfDownloadVO shelfDownloadVO;// 下载实体类
    /**
     * Private, like the delay fields and buttonDesc, so other code reads and writes it only
     * through its accessors.
     */
    private String anchorElement;
    private String buttonDesc;//按钮描述
    public boolean selfDownload;

    public String getAnchorElement() {
        return anchorElement;
    }

    public void setAnchorElement(String anchorElement) {
        this.anchorElement = anchorElement;
    }

    /**
     * Takes a boxed Integer and unboxes it into the int field, so passing null throws
     * NullPointerException.
     */
    public void setAnchorExpandDelaySecond(Integer anchorExpandDelaySecond) {
        this.anchorExpandDelaySecond = anchorExpandDelaySecond;
    }

    public int getAnchorExpandDelaySecond() {
        return anchorExpandDelaySecond;
    }

    public int getAnchorFillingDelaySecond() {
        return anchorFillingDelaySecond;
    }

    public void setAnchorFillingDelaySecond(int anchorFillingDelaySecond) {
        this.anchorFillingDelaySecond = anchorFillingDelaySecond;
    }

    public String getButtonDesc() {
        return buttonDesc;
    }

    public void setButtonDesc(String buttonDesc) {
        this.buttonDesc = buttonDesc;
    }

    /**
     * The accessors for id, name, cover and deep link wrap fields that are also public, so both
     * paths change the same state.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }
}
