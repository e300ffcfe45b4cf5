/*
 * Null-tolerant wrapper around another IDownloadData that forwards every getter to it. When the
 * wrapped object is null, the getters return 0 for sizes and progress, an empty string for text,
 * and null for the origin data.
 */
package com.vivo.adsdk.ads.api.download;

public class DownloadData implements IDownloadData {
    private IDownloadData data;

    /**
     * A null argument is accepted; the getters then return the fallback values.
     */
    public DownloadData(IDownloadData data) {
        this.data = data;
    }

    @Override
    public long getCurrentSize()  {
        return data != null ? data.getCurrentSize() : 0L;
    }

    @Override
    public Object getOriginData() {
        return data != null ? data.getOriginData() : null;
    }

    @Override
    public int getProgress() {
        return data != null ? data.getProgress() : 0;
    }

    @Override
    public String getOriginalTitle() {
        return data != null ? data.getOriginalTitle() : "";
    }

    @Override
    public String getPackageName() {
        return data != null ? data.getPackageName() : "";
    }

    @Override
    public long getTotalSize() {
        return data != null ? data.getTotalSize() : 0L;
    }
}
