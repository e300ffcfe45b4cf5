package com.vivo.preview_module.doublecolumn.bean;

import com.vivo.base_library.beans.IMagazineBean;

/**
 * 视频瀑布流实体类
 */
public class DoubleColumnVideoFlowVO implements IMagazineBean {

    // 图片ID
    private String img_id;
    // 第三方内容id
    private String thirdId;
    // 类型ID
    private int typeId;
    // 是否侧滑显示:0-隐藏,1-显示
    private int sideslipShow;
    // 标题
    private String title;
    // 内容
    private String content;
    // 视频链接
    private String videoUrl;
    // 视频点击计数链接
    private String videoClick;
    // 封面图链接
    private String imgUrl;
    // 封面图sha256值
    private String imgSha256;
    // 作者ID
    private String authorId;
    // 作者名
    private String authorName;
    // 作者头像链接
    private String authorPortraits;
    // 作者文案点击计费链接
    private String authorClick;
    // cp版权信息
    private String cpCopyright;
    // cp版权信息点击计费链接
    private String cpCopyrightClick;
    // 点赞链接
    private String thumbUp;
    // 分享连接
    private String shareLink;
    // 来源
    private String thirdSource;
    // 视频形状
    private String videoShape;
    // 视频类型
    private int videoType;
    // 内容样式
    private int contentType;
    // 分享数量
    private int sharedCount;
    // 平均声音
    private String meanVolume;
    // 最大声音
    private String maxVolume;
    // 音频类型
    private int volumeType;
    // 封面其他信息
    private String coverInfo;
    // 第一帧封面
    private String firstFrameCover;
    // 发布时间
    private long publishTime;
    // 是否过期（算法重排使用字段）
    private int timeout;

    public String getAuthorClick() {
        return authorClick;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorPortraits() {
        return authorPortraits;
    }

    public String getContent() {
        return content;
    }

    /**
     * contentType, videoType and volumeType are separate int codes with no constants defined here.
     * Each reads 0 until set.
     */
    public int getContentType() {
        return contentType;
    }

    public String getCoverInfo() {
        return coverInfo;
    }

    public String getCpCopyright() {
        return cpCopyright;
    }

    public String getCpCopyrightClick() {
        return cpCopyrightClick;
    }

    public String getFirstFrameCover() {
        return firstFrameCover;
    }

    /**
     * Returns the stored text unchanged. Nothing here computes a hash or checks one against
     * imgUrl.
     */
    public String getImgSha256() {
        return imgSha256;
    }

    /**
     * imgUrl and firstFrameCover are separate cover strings. Nothing here falls back from one to
     * the other when one is null.
     */
    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * This accessor pair keeps the underscore of the img_id field in its name, unlike the
     * camel-case names around it, so callers must use getImg_id and setImg_id.
     */
    public String getImg_id() {
        return img_id;
    }

    /**
     * Volume values are held as strings, so a caller that compares or averages them must parse
     * them first and handle null or non-numeric text.
     */
    public String getMaxVolume() {
        return maxVolume;
    }

    public String getMeanVolume() {
        return meanVolume;
    }

    /**
     * Returned as a raw long with no time unit or zone applied here. An unset value reads 0.
     */
    public long getPublishTime() {
        return publishTime;
    }

    public String getShareLink() {
        return shareLink;
    }

    public int getSharedCount() {
        return sharedCount;
    }

    /**
     * Returns exactly what setSideslipShow stored. A never-set field reads 0, which matches the
     * hidden value in the field comment, so an object that never received this field behaves as
     * hidden to any caller testing for 1.
     */
    public int getSideslipShow() {
        return sideslipShow;
    }

    public String getThirdId() {
        return thirdId;
    }

    public String getThirdSource() {
        return thirdSource;
    }

    public String getThumbUp() {
        return thumbUp;
    }

    /**
     * Stored as an int rather than a boolean, so callers decide which nonzero values count. An
     * unset value reads 0.
     */
    public int getTimeout() {
        return timeout;
    }

    public String getTitle() {
        return title;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getVideoClick() {
        return videoClick;
    }

    public String getVideoShape() {
        return videoShape;
    }

    public int getVideoType() {
        return videoType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getVolumeType() {
        return volumeType;
    }

    public void setAuthorClick(String authorClick) {
        this.authorClick = authorClick;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorPortraits(String authorPortraits) {
        this.authorPortraits = authorPortraits;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setCoverInfo(String coverInfo) {
        this.coverInfo = coverInfo;
    }

    public void setCpCopyright(String cpCopyright) {
        this.cpCopyright = cpCopyright;
    }

    public void setCpCopyrightClick(String cpCopyrightClick) {
        this.cpCopyrightClick = cpCopyrightClick;
    }

    public void setFirstFrameCover(String firstFrameCover) {
        this.firstFrameCover = firstFrameCover;
    }

    public void setImgSha256(String imgSha256) {
        this.imgSha256 = imgSha256;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    public void setMaxVolume(String maxVolume) {
        this.maxVolume = maxVolume;
    }

    public void setMeanVolume(String meanVolume) {
        this.meanVolume = meanVolume;
    }

    /**
     * Accepts any long, including a negative one, without conversion.
     */
    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    /**
     * No lower bound is enforced, so a negative count is stored as given.
     */
    public void setSharedCount(int sharedCount) {
        this.sharedCount = sharedCount;
    }

    /**
     * Stores any int as given. Nothing limits it to the 0 and 1 that the field comment lists, so 2
     * would be kept.
     */
    public void setSideslipShow(int sideslipShow) {
        this.sideslipShow = sideslipShow;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public void setThirdSource(String thirdSource) {
        this.thirdSource = thirdSource;
    }

    public void setThumbUp(String thumbUp) {
        this.thumbUp = thumbUp;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setVideoClick(String videoClick) {
        this.videoClick = videoClick;
    }

    public void setVideoShape(String videoShape) {
        this.videoShape = videoShape;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVolumeType(int volumeType) {
        this.volumeType = volumeType;
    }

    @Override
    public String toString() {
        // Joins all thirty fields in declaration order as name=value pairs inside
        // DoubleColumnVideoFlowVO{...}. String fields are quoted and numbers are not, except
        // publishTime, which is quoted too, so an unset time prints as publishTime='0' while
        // typeId prints as typeId=0. Unset strings print as 'null'.
        return "DoubleColumnVideoFlowVO{" +
                "img_id='" + img_id + '\'' +
                ", thirdId='" + thirdId + '\'' +
                ", typeId=" + typeId +
                ", sideslipShow=" + sideslipShow +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoClick='" + videoClick + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", imgSha256='" + imgSha256 + '\'' +
                ", authorId='" + authorId + '\'' +
                ", authorName='" + authorName + '\'' +
                ", authorPortraits='" + authorPortraits + '\'' +
                ", authorClick='" + authorClick + '\'' +
                ", cpCopyright='" + cpCopyright + '\'' +
                ", cpCopyrightClick='" + cpCopyrightClick + '\'' +
                ", thumbUp='" + thumbUp + '\'' +
                ", shareLink='" + shareLink + '\'' +
                ", thirdSource='" + thirdSource + '\'' +
                ", videoShape='" + videoShape + '\'' +
                ", videoType=" + videoType +
                ", contentType=" + contentType +
                ", sharedCount=" + sharedCount +
                ", meanVolume='" + meanVolume + '\'' +
                ", maxVolume='" + maxVolume + '\'' +
                ", volumeType=" + volumeType +
                ", coverInfo='" + coverInfo + '\'' +
                ", firstFrameCover='" + firstFrameCover + '\'' +
                ", publishTime='" + publishTime + '\'' +
                ", timeout=" + timeout +
                '}';
    }
}
