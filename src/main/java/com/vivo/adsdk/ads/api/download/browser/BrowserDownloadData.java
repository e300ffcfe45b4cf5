/*
 * Adapts a download library's DownloadInfo record to the IDownloadData interface, so callers can
 * read sizes, title, package name and progress without using the library type. Each getter
 * tolerates a null record by returning 0 or an empty string, except getOriginData, which hands
 * back the record itself, null included.
 */
package com.vivo.adsdk.ads.api.download.browser;

import com.vivo.adsdk.ads.api.download.IDownloadData;
import com.vivo.ic.dm.DownloadInfo;

public class BrowserDownloadData implements IDownloadData {
    private DownloadInfo mData;

    public BrowserDownloadData(DownloadInfo data) {
        mData = data;
    }

    @Override
    public long getCurrentSize() {
        return mData != null ? mData.getCurrentBytes() : 0;
    }

    @Override
    public Object getOriginData() {
        return mData;
    }

    @Override
    public String getOriginalTitle() {
        return mData != null ? mData.getTitle() : "";
    }

    @Override
    public String getPackageName() {
        return mData != null ? mData.getPackageName() : "";
    }

    @Override
    public int getProgress() {
        // A total of zero or less gives 0, so the division below never runs with a zero divisor.
        if (mData != null && mData.getTotalBytes() > 0L) {
            // A percentage, as the app store's progress: 50 of 200 bytes gives 25.
            return (int) ((float) mData.getCurrentBytes() * 100.0f / (float) mData.getTotalBytes());
        }
        return 0;
    }

    @Override
    public long getTotalSize() {
        return mData != null ? mData.getTotalBytes() : 0;
    }
}
