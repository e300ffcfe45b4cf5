/*
 * Holds one static mutable time value shared process-wide, starting at zero.
 */
package com.vivo.adsdk.ads.api.download;

public class RetryDownloadUtils {
    public static long mLastRetryDownloadTime = 0;

    public RetryDownloadUtils() { }
}
