/*
 * Configuration of one UGC tab. It holds the display style (text, image, animation or a mix,
 * chosen by the SHOW_TYPE constants), tab names and icon URLs for the normal and selected states,
 * and an animation JSON URL with a cached flag. It also holds a version range, start and end
 * times, an experiment id and a light-mode flag. The constructors fill different subsets and leave
 * the rest at defaults. getTabType/setTabType reach the same type field as getType/setType.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

@Keep
public class UgcTabItem {
    // 无版本限制
    public static final int VERSION_NO_LIMIT = -1;
    // 文字
    public static final int SHOW_TYPE_TITLE = 1;
    // 纯图
    public static final int SHOW_TYPE_IMG = 2;
    // 图标动画
    public static final int SHOW_TYPE_ANIM = 3;
    // 图文
    public static final int SHOW_TYPE_TITLE_AND_IMG = 4;
    // 图文动画
    public static final int SHOW_TYPE_TITLE_AND_ANIM = 5;

    /**
     * Stored as a long. The int constructors and setTabId(int) widen their value into it.
     */
    private long tabId;
    private int type; // 见showType定义的常量
    private String normalTabName; //未选择status
    private String selectedTabName; //选择Status
    private String normalIconUrl;
    private String selectedIconUrl;
    private String jsonUrl;
    private boolean urlCached; // 资源是否已缓存

    /**
     * Version bounds for showing the tab, where VERSION_NO_LIMIT (-1) means no limit. This class
     * stores the bounds without checking that start is not above end.
     */
    public int startVersion;
    public int endVersion;

    /**
     * gmtStart and gmtEnd are stored as given, with no check that start comes before end.
     */
    public long gmtStart;

    public long gmtEnd;

    public boolean isSelected; // 是否选中

    public int experimentId;// 实验组ID

    public boolean isLightMode; // 是否为亮色模式样式

    public UgcTabItem(long tabId, int type, String normalTabName, String selectedTabName, String normalIconUrl, String selectedIconUrl, String jsonUrl, boolean urlCached, int startVersion, int endVersion, long gmtStart, long gmtEnd, boolean isSelected, int experimentId, boolean isLightMode) {
        this.tabId = tabId;
        this.type = type;
        this.normalTabName = normalTabName;
        this.selectedTabName = selectedTabName;
        this.normalIconUrl = normalIconUrl;
        this.selectedIconUrl = selectedIconUrl;
        this.jsonUrl = jsonUrl;
        this.urlCached = urlCached;
        this.startVersion = startVersion;
        this.endVersion = endVersion;
        this.gmtStart = gmtStart;
        this.gmtEnd = gmtEnd;
        this.isSelected = isSelected;
        this.experimentId = experimentId;
        this.isLightMode = isLightMode;
    }

    /**
     * Icon-only constructor. The names, jsonUrl, versions, times and experiment id stay null or 0,
     * and urlCached, isSelected and isLightMode stay false.
     */
    public UgcTabItem(long tabId, int type, String normalIconUrl, String selectedIconUrl) {
        this.tabId = tabId;
        this.type = type;
        this.normalIconUrl = normalIconUrl;
        this.selectedIconUrl = selectedIconUrl;
    }

    /**
     * Text-only constructor. The int id is widened to long; icon URLs, jsonUrl and the flags keep
     * their defaults.
     */
    public UgcTabItem(int tabId, int showType, String normalTabName) {
        this.tabId = tabId;
        this.type = showType;
        this.normalTabName = normalTabName;
    }

    /**
     * Same as the text-only constructor, with jsonUrl also set; selectedTabName and both icon URLs
     * stay null.
     */
    public UgcTabItem(int tabId, int showType, String tabName, String jsonUrl) {
        this.tabId = tabId;
        this.type = showType;
        this.normalTabName = tabName;
        this.jsonUrl = jsonUrl;
    }

    /**
     * Leaves every field at its default. type is 0, which matches no SHOW_TYPE constant until it
     * is set.
     */
    public UgcTabItem() {
    }

    public String getNormalTabName() {
        return normalTabName;
    }

    public void setNormalTabName(String normalTabName) {
        this.normalTabName = normalTabName;
    }

    public String getSelectedTabName() {
        return selectedTabName;
    }

    public void setSelectedTabName(String selectedTabName) {
        this.selectedTabName = selectedTabName;
    }

    public String getNormalIconUrl() {
        return normalIconUrl;
    }

    public void setNormalIconUrl(String normalIconUrl) {
        this.normalIconUrl = normalIconUrl;
    }

    public String getSelectedIconUrl() {
        return selectedIconUrl;
    }

    public void setSelectedIconUrl(String selectedIconUrl) {
        this.selectedIconUrl = selectedIconUrl;
    }

    public long getGmtStart() {
        return gmtStart;
    }

    public void setGmtStart(long gmtStart) {
        this.gmtStart = gmtStart;
    }

    public long getGmtEnd() {
        return gmtEnd;
    }

    public void setGmtEnd(long gmtEnd) {
        this.gmtEnd = gmtEnd;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getExperimentId() {
        return experimentId;
    }

    public void setExperimentId(int experimentId) {
        this.experimentId = experimentId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getUrlCached() {
        return urlCached;
    }

    /**
     * Whatever the parameter is called, the value is stored as the flag that getUrlCached returns.
     */
    public void setUrlCached(boolean pendingRequest) {
        this.urlCached = pendingRequest;
    }

    public int getStartVersion() {
        return startVersion;
    }

    public void setStartVersion(int startVersion) {
        this.startVersion = startVersion;
    }

    public int getEndVersion() {
        return endVersion;
    }

    public void setEndVersion(int endVersion) {
        this.endVersion = endVersion;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    /**
     * Returns the same field as getType, so either accessor sees changes made through the other.
     */
    public int getTabType() {
        return type;
    }

    public void setTabType(int showType) {
        this.type = showType;
    }

    public long getTabId() {
        return tabId;
    }

    /**
     * Both int and long overloads exist. An int argument selects this one, and the value is
     * widened to long.
     */
    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public void setTabId(long tabId) {
        this.tabId = tabId;
    }

    /**
     * Returns the same value as isSelected(); the field is also public and can be written
     * directly.
     */
    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean getIsLightMode() {
        return isLightMode;
    }

    public void setIsLightMode(boolean lightMode) {
        isLightMode = lightMode;
    }
}
