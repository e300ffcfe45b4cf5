/*
 * Single yes-or-no check that a download listener makes before acting on a download.
 */
package com.vivo.adsdk.common.web;

public interface DownloadGate {
    boolean allowDownload();
}
