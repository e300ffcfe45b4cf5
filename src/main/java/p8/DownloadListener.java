package p8;

/**
 * What the game downloader tells its host about a game package: the download progress (percent)
 * and each status change (the game center's DownloadStatus codes).
 */
public interface DownloadListener {
    void onProgress(String pkgName, float progress);

    void onStatusChanged(String pkgName, int status);
}
