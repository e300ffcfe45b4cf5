package com.quadedor.vv.ad.download.view.notify;

/**
 * One download's state as its notify LiveData hands it to the download button: the status code,
 * the progress in percent and the byte counts it is worked out from.
 */
public class UgcSdkNotifyItem {
    public int status;
    public int progress;
    public long currentSize;
    /** -1 while unknown; the button then takes the size its config gives. */
    public long totalSize = -1;
    public long notifyId;
}
