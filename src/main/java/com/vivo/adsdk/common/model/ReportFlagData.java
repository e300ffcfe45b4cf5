/*
 * Tracks two per-ad flags, whether the ad was clicked and whether the 3-second attribution was
 * reported, through accessors synchronized on the instance so threads see each other's writes. A
 * read followed by a set takes the lock twice, not as one atomic step.
 */
package com.vivo.adsdk.common.model;

public class ReportFlagData {
    private boolean mReported3sAttribution = false;
    private boolean mClicked = false;

    public synchronized boolean isClicked() {
        return mClicked;
    }

    public synchronized boolean isReported3sAttribution() {
        return mReported3sAttribution;
    }

    public synchronized void setClicked(boolean clicked) {
        mClicked = clicked;
    }

    public synchronized void setReported3sAttribution(boolean reported3sAttribution) {
        mReported3sAttribution = reported3sAttribution;
    }
}
