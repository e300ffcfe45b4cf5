package com.vivo.upgradelibrary.common.modulebridge;

/**
 * Holds the one download path config of the process, which the builder writes and reads back.
 */
public class PathManager {
    public static final DownloadPathConfig config = new DownloadPathConfig();
}
