package com.vivo.upgradelibrary.common.modulebridge;

/**
 * Where the upgrade library puts the downloaded package; null until the app sets a path.
 */
public class DownloadPathConfig {
    public String path;

    public String getPath() {
        return path;
    }
}
