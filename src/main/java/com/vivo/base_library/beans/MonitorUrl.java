/*
 * Holds a url with an int type and a level; the three is* checks compare the type with the
 * constants.
 */
package com.vivo.base_library.beans;

public class MonitorUrl {
    public static final int TYPE_LOADING = 1;
    public static final int TYPE_EXPOSE = 2;
    public static final int TYPE_CLICK = 3;

    /**
     * Defaults to 0, which matches no constant, so all three is* methods return false until a type
     * of 1, 2 or 3 is set.
     */
    private int type;

    private String url;

    /**
     * Only stored and returned; no method here reads it.
     */
    private int level;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isLoadingUrl() {
        return type == TYPE_LOADING;
    }

    public boolean isExposeUrl() {
        return type == TYPE_EXPOSE;
    }

    public boolean isClickUrl() {
        return type == TYPE_CLICK;
    }
}
