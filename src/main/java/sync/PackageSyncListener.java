package sync;

import sync.result.PackageSyncResult;

/**
 * Hears each package status or download progress result that the app store syncs.
 */
public interface PackageSyncListener {
    void onPackageSync(PackageSyncResult result);
}
