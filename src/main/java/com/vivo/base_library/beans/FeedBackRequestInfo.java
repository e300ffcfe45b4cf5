/*
 * Carries the identifiers of one content item, such as wallpaper, author, service, algorithm and
 * group, that a feedback request is built from. Apart from plain getters and setters, it holds
 * only a type test on wallPaperType and a toString that prints every field for logging.
 */
package com.vivo.base_library.beans;

/**
 * feed back的请求数据
 */

public class FeedBackRequestInfo {
    private String wallpaperId;
    /**
     * Unset, this stays at the int default of 0, which isShortVideoType treats as not matching.
     */
    private int wallPaperType;

    private String authorId;
    private String authorSource;
    private String videoType;

    private String cpServiceName;
    private String algoId;

    private int dataType;
    /**
     * Kept as a String even though it names a size, so no parsing or range check happens here.
     */
    private String localUrlSize;

    private String groupId;
    private boolean isCollectionWallpaper;

    public String getAlgoId() {
        return algoId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorSource() {
        return authorSource;
    }

    public String getCpServiceName() {
        return cpServiceName;
    }

    public int getDataType() {
        return dataType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getLocalUrlSize() {
        return localUrlSize;
    }

    public String getVideoType() {
        return videoType;
    }

    public int getWallPaperType() {
        return wallPaperType;
    }

    public String getWallpaperId() {
        return wallpaperId;
    }

    public boolean isCollectionWallpaper() {
        return isCollectionWallpaper;
    }

    /**
     * 是否是短视频类型
     */
    public boolean isShortVideoType() {
        // Compares for the exact value 13; any other value, including the default 0 when
        // setWallPaperType was never called, gives false.
        return wallPaperType == 13;
    }

    public void setAlgoId(String algoId) {
        this.algoId = algoId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthorSource(String authorSource) {
        this.authorSource = authorSource;
    }

    public void setCollectionWallpaper(boolean collectionWallpaper) {
        isCollectionWallpaper = collectionWallpaper;
    }

    public void setCpServiceName(String cpServiceName) {
        this.cpServiceName = cpServiceName;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLocalUrlSize(String localUrlSize) {
        this.localUrlSize = localUrlSize;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public void setWallPaperType(int wallPaperType) {
        this.wallPaperType = wallPaperType;
    }

    public void setWallpaperId(String wallpaperId) {
        this.wallpaperId = wallpaperId;
    }

    @Override
    public String toString() {
        // All eleven fields are printed, each wrapped in single quotes, even the int and boolean
        // ones, so an unset dataType shows as dataType='0'.
        return "FeedBackInfo{" +
                "wallpaperId='" + wallpaperId + '\'' +
                ", wallPaperType='" + wallPaperType + '\'' +
                ", authorId='" + authorId + '\'' +
                ", authorSource='" + authorSource + '\'' +
                ", videoType='" + videoType + '\'' +
                ", cpServiceName='" + cpServiceName + '\'' +
                ", algoId='" + algoId + '\'' +
                ", dataType='" + dataType + '\'' +
                ", localUrlSize='" + localUrlSize + '\'' +
                ", groupId='" + groupId + '\'' +
                ", isCollectionWallpaper='" + isCollectionWallpaper + '\'' +
                '}';
    }
}
