/*
 * Describes a tab and its animation resource: the remote URL, a file version, a local path and
 * size, and an active flag. Equality and hashing use only tabId. Two instances with the same id
 * therefore count as the same tab in sets and maps, even when their other fields differ.
 */
package com.quadedor.vv.online.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.utils.PerfLog;

/**
 * 标签模型
 */
@Keep
public class TabInfo {
    public int tabType;

    public String tabId;

    public String animUrl;

    // 文件版本号
    public long version;

    public String animLocalPath;

    public long size;

    public int isActive;

    /**
     * Instances built without arguments start active, with isActive set to 1.
     */
    public TabInfo() {
        isActive = 1;
    }

    public TabInfo(String tabId, int tabType, String animUrl, long version, String animLocalPath, long size, int isActive) {
        this.tabId = tabId;
        this.tabType = tabType;
        this.animUrl = animUrl;
        this.version = version;
        this.animLocalPath = animLocalPath;
        this.size = size;
        this.isActive = isActive;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TabInfo tabInfo = (TabInfo) o;
        // A null tabId on this instance throws NullPointerException here; a null tabId on the
        // other instance just gives false.
        return tabId.equals(tabInfo.tabId);
    }

    @Override
    public int hashCode() {
        // Also throws when tabId is null, so an instance without an id cannot be placed in a
        // hash-based collection.
        return tabId.hashCode();
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getAnimUrl() {
        return animUrl;
    }

    public void setAnimUrl(String animUrl) {
        this.animUrl = animUrl;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getAnimLocalPath() {
        return animLocalPath;
    }

    public void setAnimLocalPath(String animLocalPath) {
        this.animLocalPath = animLocalPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getIsActive() {
        return isActive;
    }

    /**
     * Usable only when both animUrl and tabId are non-null and non-empty. Version, local path and
     * size are not checked.
     */
    public boolean isUsable() {
        return !TextUtils.isEmpty(animUrl) && !TextUtils.isEmpty(tabId);
    }

    public void setIsActive(int isActive) {
        // Records a performance trace before each change to the active flag.
        PerfLog.trace();
        this.isActive = isActive;
    }

    @Override
    public String toString() {
        return "TabInfo{" +
                "tabId='" + tabId + '\'' +
                ", tabType=" + tabType +
                ", animUrl='" + animUrl + '\'' +
                ", version=" + version +
                ", animLocalPath='" + animLocalPath + '\'' +
                ", size=" + size +
                ", isActive=" + isActive +
                '}';
    }
}
