/*
 * Four public int fields for title and description layout values, read and written directly, with
 * a toString for logging.
 */
package com.vivo.base_library.beans;

public class WallpaperInfoHawkingBean {
    public int singleTitleToBottom;
    public int groupTitleToBottom;
    public int titleFont;
    public int descriptionFont;

    @Override
    public String toString() {
        return "WallpaperInfoHawkingBean{" +
                "singleTitleToBottom=" + singleTitleToBottom +
                ", groupTitleToBottom=" + groupTitleToBottom +
                ", titleFont=" + titleFont +
                ", descriptionFont=" + descriptionFont +
                '}';
    }
}
