/*
 * Mutable status code and byte progress for one app's download.
 */
package com.vivo.adsdk.ads.immersive;

/**
 * 记录下载状态及进度
 */

public class DownloadStatus{
    public int status;
    public long currentBytes;
    public long totalBytes;
}
