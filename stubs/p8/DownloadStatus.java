package p8;

/**
 * Stand-in for the game center's download status codes, as its download service reports them
 * with each package ("pkgName,status"). The downloader itself reports 4 for a package installed
 * on the phone and 0 for one that is not; this machine has no game center.
 */
public final class DownloadStatus {
    public static final int NONE = 0;
    public static final int DOWNLOADING = 1;
    public static final int PAUSED = 2;
    public static final int FAILED = 3;
    public static final int INSTALLED = 4;

    private DownloadStatus() {
    }

    public static boolean isDownloading(int status) {
        return status == DOWNLOADING;
    }

    public static boolean isFinished(int status) {
        return status == INSTALLED;
    }

    public static boolean isFailed(int status) {
        return status == FAILED;
    }

    public static boolean isNotDownloaded(int status) {
        return status == NONE;
    }

    /** A paused download waits to be continued. */
    public static boolean isWaiting(int status) {
        return status == PAUSED;
    }

    /** The button label during a download: the whole percent. */
    public static String getProgressText(float progress) {
        return (int) progress + "%";
    }

    /** The button label for a status. */
    public static String getStatusText(int status) {
        switch (status) {
            case DOWNLOADING:
                return "Downloading";
            case PAUSED:
                return "Continue";
            case FAILED:
                return "Retry";
            case INSTALLED:
                return "Open";
            default:
                return "Download";
        }
    }
}
