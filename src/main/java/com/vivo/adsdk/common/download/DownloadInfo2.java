/*
 * Holds the details of one download: its id, save path, progress, size, status, percent, url and
 * type. The constructor is package-private and only getters are public.
 */
package com.vivo.adsdk.common.download;

public class DownloadInfo2 {
    /** id */
    private String id = null;
    /** 文件保存路径 */
    private String path = null;
    /** 进度 */
    private float progress = 0;
    /** 文件大小 */
    private long size;
    /** 状态 */
    private int status = 0;
    /** 百分比 */
    private int percent = -1;
    /** url地址 */
    private String url = null;
    private int type = 0;

    DownloadInfo2() {

    }

    public float getProgress() {
        return progress;
    }

    /**
     * Gives the share still left as a fraction of one. For example, percent 40 gives round(60) /
     * 100 = 0.6.
     */
    public float getRemainingRatio() {
        return Math.round(100-percent)/100.0F;
    }

    public long getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
