/*
 * Adapts the app-store package data object to IDownloadData by reading its public fields directly.
 * A null source yields 0 sizes and progress and empty strings.
 */
package com.vivo.adsdk.ads.api.download.appstore;

import com.evmerel.appstore.openinterface.DownloadPackageData;
import com.vivo.adsdk.ads.api.download.IDownloadData;

public class AppStoreDownloadData implements IDownloadData {
    private DownloadPackageData mData;

    public AppStoreDownloadData(DownloadPackageData data) {
        mData = data;
    }

    @Override
    public long getCurrentSize() {
        return mData != null ? mData.mCurrentSize : 0L;
    }

    @Override
    public Object getOriginData() {
        // Returns the wrapped object itself, so this returns null when the source was null, with
        // no fallback value.
        return mData;
    }

    @Override
    public int getProgress() {
        return mData != null ? mData.mProgress : 0;
    }

    @Override
    public String getOriginalTitle() {
        return mData != null ? mData.mOrginalTitle : "";
    }

    @Override
    public String getPackageName() {
        return mData != null ? mData.mPackageName : "";
    }

    @Override
    public long getTotalSize() {
        return mData != null ? mData.mTotalSize : 0L;
    }
}
