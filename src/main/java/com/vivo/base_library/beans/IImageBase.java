/*
 * Extends the feedback contract with the fields a displayed image item exposes: content, author,
 * video, link and share details, plus flags that separate footer, header and "more wonderful" rows
 * from ordinary images.
 */
package com.vivo.base_library.beans;

/**
 * 图片基类的接口
 */
public interface IImageBase extends IFeedBackImgBean {
    String getRank();

    int getDataType();

    String getPassTime();

    String getVideoUrl();

    String getImgId();

    int getCpId();

    String getCpServiceName();

    String getCpServiceId();

    String getUrl();

    boolean isFooter();

    boolean isHeader();

    boolean isMoreWonderful();

    boolean getLiked();

    void setLiked(boolean liked);

    String getLikeNum();

    void setLikeNum(String likeNum);

    String getContent();

    String getTitle();

    String getAuthorId();

    String getAuthorClick();

    String getAuthorPortraitsUrl();

    String getLinkUrl();

    boolean isVideoLink();

    int getVideoType();

    /**
     * Returns a boxed Boolean, so a caller that unboxes it must allow for null.
     */
    Boolean isShortVideo();

    boolean isVideoWallpaper();

    String getThirdSource();

    String getThirdID();

    String getVideoUrlLocal();

    String getFirstFrameUrlLocal();

    ColumnAdInfoWrapper getAdInfoWrapper();

    boolean canShowLink();

    ImageDetailInfo getImageDetailInfo();

    String getFrom();

    String getPhotographer();

    String getDetailIconUrl();

    int getShareType();

    String getShareLink();

    String getEntrance();

    boolean canShare();

    String getAnalyzeCateList();

    int getImgType();

    int getWPContentType();

    int getType();

    /**
     * These three defaults return "" rather than null, so an implementer that does not override
     * them still gives callers a usable string.
     */
    default String getCollectionId() {
        return "";
    }

    default String getCoordinateRatio() {
        return "";
    }
    default String getStaticClick(){
        return "";
    }
}
