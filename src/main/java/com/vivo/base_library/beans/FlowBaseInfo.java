/*
 * Holds the state of one entry in a paged flow list: the row type it renders as, the page it came
 * from, its place within that page, and flags and data for ads placed at or requested for that
 * slot. Callers fill it in through the setters and read it back through the getters. The only
 * logic is in setFooterEmpty and isFirstPageItem, which decide their results from the view type
 * and the page number.
 */
package com.vivo.base_library.beans;

public class FlowBaseInfo {
    public static final int TYPE_BODY = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_HAEDER = 3;
    public static final int TYPE_MORE_WONDERFUL_ONE_ROW_CARD = 4;
    public static final int TYPE_MORE_WONDERFUL_TWO_ROW_CARD = 5;
    public static final int FIRST_PAGE_NUMBER = 1;
    public static final int TYPE_AD_IMAGE_STYLE_PORTRAIT = 6;
    public static final int TYPE_AD_IMAGE_STYLE_LAND = 7;
    /**
     * Every entry starts as a body row until setViewType assigns one of the other TYPE_ constants.
     */
    private int viewType = TYPE_BODY;
    private int mPage; //页码
    private String mId; //该条目在该专辑或分组图片库或壁纸库中图片的id
    private int mPositionInPage; //条目在本页内的位置
    private int mPageItemCount; //本页资源的个数
    private boolean mDataEmpty; //fotter调用，表示无新数据
    private boolean mIsAd;
    private boolean mIsAdFrontItem;
    private boolean mAlreadyRequestAd = false;
    private int mRequestTargetAdPos;
    private FlowAdInfo mFlowAdInfo;
    /**
     * Defaults to an empty string rather than null, so getAdPositionId returns "" until a position
     * id is set.
     */
    private String mAdPositionId = "";
    /**
     * Defaults to 5 when no setter runs; this class only stores the value and never reads it
     * itself.
     */
    private int mAdfrequency = 5;
    private boolean mShouldRequestAd;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setFooterEmpty() {
        // The flag is raised only on footer entries, so calling this on a body row does nothing;
        // set the view type to TYPE_FOOTER first.
        if (viewType == TYPE_FOOTER) {
            mDataEmpty = true;
        }
    }

    public boolean isEmptyItem() {
        return mDataEmpty;
    }

    public void setPage(int page) {
        mPage = page;
    }

    public int getPage() {
        return mPage;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public void setPageItemCount(int pageItemCount) {
        mPageItemCount = pageItemCount;
    }

    public int getPageItemCount() {
        return mPageItemCount;
    }

    public int getPositionInPage() {
        return mPositionInPage;
    }

    public void setPositionInPage(int positionInPage) {
        mPositionInPage = positionInPage;
    }

    public void markItAd(boolean markAd) {
        mIsAd = markAd;
    }

    public boolean isAd() {
        return mIsAd;
    }

    public boolean isAdFrontItem() {
        return mIsAdFrontItem;
    }

    public void setAdFrontItem(boolean adFrontItem) {
        mIsAdFrontItem = adFrontItem;
    }

    public boolean shouldRequestAd() {
        return mShouldRequestAd;
    }

    public void setShouldRequestAd(boolean shouldRequestAd) {
        mShouldRequestAd = shouldRequestAd;
    }

    public void setAlreadyRequestAd(boolean alreadyRequestAd) {
        mAlreadyRequestAd = alreadyRequestAd;
    }

    public boolean isAlreadyRequestAd() {
        return mAlreadyRequestAd;
    }

    public void setRequestTargetAdPos(int requestTargetAdPos) {
        mRequestTargetAdPos = requestTargetAdPos;
    }

    public int getRequestTargetAdPos() {
        return mRequestTargetAdPos;
    }

    public FlowAdInfo getFlowAdInfo() {
        return mFlowAdInfo;
    }

    public void setFlowAdInfo(FlowAdInfo flowAdInfo) {
        mFlowAdInfo = flowAdInfo;
    }

    public boolean isFirstPageItem() {
        // Compares with the literal 1, the same value as FIRST_PAGE_NUMBER; if the first page
        // number changes, both must change together.
        return mPage == 1;
    }

    public String getAdPositionId() {
        return mAdPositionId;
    }

    public void setAdPositionId(String positionId) {
        mAdPositionId = positionId;
    }

    public int getAdfrequency() {
        return mAdfrequency;
    }

    public void setAdfrequency(int adfrequency) {
        mAdfrequency = adfrequency;
    }

    public boolean isFooter() {
        return viewType == TYPE_FOOTER;
    }
}
