/*
 * Describes one animation entry: a location code, three icon strings, a version range, a start and
 * end time, and a list of animation URLs, each with a cached flag. The version and time fields are
 * public and also have accessors, while the rest sit behind getters and setters. The class only
 * holds values and checks none of them.
 */
package com.quadedor.vv.online.storage;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AnimInfo {
    public static final int VERSION_NO_LIMIT = -1;
    /**
     * These constants are ints while the location field is a long, so comparisons widen the
     * constant.
     */
    public static final int LOCATION_VIDEO = 2;
    public static final int LOCATION_ICON = 1;

    public int endVersion;
    public int startVersion;
    public long gmtEnd;
    public long gmtStart;

    private long location;
    private List<UrlBean> mUrlBeans;
    private String endIcon;
    private String selectIcon;
    private String unSelectIcon;

    /**
     * Stores the given list reference itself, so later changes to the caller's list show through
     * getMUrlBeans.
     */
    public AnimInfo(long location, String endIcon, String selectIcon, String unSelectIcon, int startVersion,
                           int endVersion, long gmtStart, long gmtEnd, List<UrlBean> urlBeans) {
        this.location = location;
        this.endIcon = endIcon;
        this.selectIcon = selectIcon;
        this.unSelectIcon = unSelectIcon;
        this.startVersion = startVersion;
        this.endVersion = endVersion;
        this.gmtStart = gmtStart;
        this.gmtEnd = gmtEnd;
        this.mUrlBeans = urlBeans;
    }

    public long getLocation() {
        return location;
    }

    public void setLocation(long location) {
        this.location = location;
    }

    public String getSelectIcon() {
        return selectIcon;
    }

    public void setSelectIcon(String selectIcon) {
        this.selectIcon = selectIcon;
    }

    public String getUnSelectIcon() {
        return unSelectIcon;
    }

    public void setUnSelectIcon(String unSelectIcon) {
        this.unSelectIcon = unSelectIcon;
    }

    public List<UrlBean> getMUrlBeans() {
        return mUrlBeans;
    }

    public void setMUrlBeans(List<UrlBean> urlStrings) {
        this.mUrlBeans = urlStrings;
    }

    public String getEndIcon() {
        return endIcon;
    }

    public void setEndIcon(String endIcon) {
        this.endIcon = endIcon;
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

    @Keep
    public static class UrlBean {

        public String animUrl;
        /**
         * isCached is only the value passed in; nothing here updates it.
         */
        public boolean isCached;

        public UrlBean(String animUrl, boolean isCached) {
            this.animUrl = animUrl;
            this.isCached = isCached;
        }
    }

    /**
     * Leaves the strings and the list null and the numbers zero.
     */
    public AnimInfo() {
    }
}
