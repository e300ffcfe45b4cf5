/*
 * Mutable holder pairing a page and an ad position, with an optional position id.
 */
package com.vivo.base_library.beans;

/**
 * 广告请求参数
 */
public class AdRequest {
    private int mAdPosition;
    private int mPage;
    /**
     * Starts as an empty string, not null, so callers that never set it read "".
     */
    private String mAdPositionId = "";

    public AdRequest(int page, int adPosition) {
        this.mPage = page;
        this.mAdPosition = adPosition;
    }

    public int getAdPosition() {
        return mAdPosition;
    }

    public String getAdPositionId() {
        return mAdPositionId;
    }

    public int getPage() {
        return mPage;
    }

    public void setAdPosition(int adPosition) {
        this.mAdPosition = adPosition;
    }

    public void setAdPositionId(String adPositionId) {
        this.mAdPositionId = adPositionId;
    }

    public void setPage(int page) {
        this.mPage = page;
    }
}
