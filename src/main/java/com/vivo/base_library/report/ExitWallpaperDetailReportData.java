/*
 * Carries four report values, an int source and three strings, set through the full constructor or
 * the setters. toBundle copies them into a Bundle under keys equal to the field names, which lets
 * any code holding a ReportBundleConverter get report data without knowing this class. toString
 * prints the same four values.
 */
package com.vivo.base_library.report;

import android.os.Bundle;

import androidx.annotation.NonNull;

public class ExitWallpaperDetailReportData implements ReportBundleConverter {
    // 调用来源
    private int source;
    // 壁纸id
    private String wpid;
    private String preview_t;
    private String preview_list;

    /**
     * Leaves source at 0 and all three strings null until the setters are called.
     */
    public ExitWallpaperDetailReportData() {
    }

    public ExitWallpaperDetailReportData(int source, String wpid, String preview_t, String preview_list) {
        this.source = source;
        this.wpid = wpid;
        this.preview_t = preview_t;
        this.preview_list = preview_list;
    }

    public String getPreview_list() {
        return preview_list;
    }

    public String getPreview_t() {
        return preview_t;
    }

    public int getSource() {
        return source;
    }

    public String getWpid() {
        return wpid;
    }

    public void setPreview_list(String preview_list) {
        this.preview_list = preview_list;
    }

    public void setPreview_t(String preview_t) {
        this.preview_t = preview_t;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setWpid(String wpid) {
        this.wpid = wpid;
    }

    @NonNull
    @Override
    public Bundle toBundle() {
        // Each call builds a new Bundle, so setter changes made later never reach bundles already
        // returned. Null strings are stored as null values under their keys.
        Bundle bundle = new Bundle();
        bundle.putInt("source", source);
        bundle.putString("wpid", wpid);
        bundle.putString("preview_t", preview_t);
        bundle.putString("preview_list", preview_list);
        return bundle;
    }

    @Override
    public String toString() {
        return "ExitWallpaperDetailReportData{" +
                "source=" + source +
                ", wpid='" + wpid + '\'' +
                ", preview_t='" + preview_t + '\'' +
                ", preview_list='" + preview_list + '\'' +
                '}';
    }
}
