/*
 * Mutable record of one package's sync outcome: name, status code and download progress. The
 * fields stay null or zero until their setters are called.
 */
package sync.result;

public class PackageSyncResult {

    private String packageName;

    private int status;

    private int downloadProgress;

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getStatus() {
        return status;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // The labels use m-prefixed names, unlike the fields.
        return "PackageSyncResult{" +
                "mPackageName='" + packageName + '\'' +
                ", mStatus=" + status +
                ", mDownloadProgress=" + downloadProgress +
                '}';
    }
}
