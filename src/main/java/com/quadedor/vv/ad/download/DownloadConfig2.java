package com.quadedor.vv.ad.download;

/**
 * What an ad's app download needs: the app, where to fetch it, its size and the texts shown
 * while it downloads and installs.
 */
public class DownloadConfig2 {
    public String key;
    public String alias;
    public String name;
    public String downloadUrl;
    public String packageName;
    public String appPackage;
    public long size;
    public long fileSize;
    public long totalSize;
    public String iconUrl;
    public String channelTicket;
    public String flowButtonText;
    public String installText;
    public String sourceType;
    public String source;
}
