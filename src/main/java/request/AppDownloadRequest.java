package request;

import com.evmerel.appstore.openinterface.PackageData;

/**
 * A download request for the app store: the package to fetch and the app's state as last known.
 */
public class AppDownloadRequest {
    private int appState;
    private PackageData packageData;

    public int getAppState() {
        return appState;
    }

    public void setAppState(int appState) {
        this.appState = appState;
    }

    public PackageData getPackageData() {
        return packageData;
    }

    public void setPackageData(PackageData packageData) {
        this.packageData = packageData;
    }
}
