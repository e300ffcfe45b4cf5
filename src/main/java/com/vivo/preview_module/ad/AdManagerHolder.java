/*
 * Keeps two shared LockPreviewAdManager instances as static fields, so clearing an ad id drops its
 * cache entry from both managers in one call.
 */
package com.vivo.preview_module.ad;

public final class AdManagerHolder {
    public static final LockPreviewAdManager primaryLockAdManager = new LockPreviewAdManager();
    public static final LockPreviewAdManager secondaryLockAdManager = new LockPreviewAdManager();

    public static final AdManagerHolder instance = new AdManagerHolder();

    private AdManagerHolder() {
    }

    public static final void clearAd(String id) {
        primaryLockAdManager.deleteCache(id);
        secondaryLockAdManager.deleteCache(id);
    }
}
