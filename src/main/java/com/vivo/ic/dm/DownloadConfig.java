package com.vivo.ic.dm;

/**
 * Where DownloadManager saves the files it downloads.
 */
public class DownloadConfig {
    private final String downloadDir;

    public DownloadConfig(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public String getDownloadDir() {
        return downloadDir;
    }
}
