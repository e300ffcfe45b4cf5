/*
 * Describes one card in the two-column waterfall feed: image and text fields, click and like
 * links, group and collection membership, size and checksum maps, and an optional nested
 * DoubleColumnVideoFlowVO. Every field is read and written through a matching getter and setter
 * that stores or returns the value as is, with no checks or copying. The only default is
 * basicCoordinateRatio, which starts as an empty string. No method depends on another, so setters
 * may be called in any order, and toString builds a text view from most of the fields.
 */
package com.vivo.preview_module.doublecolumn.bean;

import com.vivo.base_library.beans.IMagazineBean;
import com.vivo.base_library.okhttp.WallpaperTag;

import java.util.List;
import java.util.Map;

/**
 * 双列瀑布流页面数据模型
 */
public class DoubleColumnBean implements IMagazineBean {

    /**
     * These string fields have no comment of their own. Like every other reference field here,
     * each stays null until its setter runs, and toString prints a null one as the text null.
     */
    private String img;
    private String title;
    private String content;
    private String cpServiceName;
    private String headPortrait;
    // 行为触发类型
    private int linkType;
    // 点击事件URL
    private String click;
    // 不带AB测试的点击事件
    private String staticClick;
    // cp标识
    private int cpId;
    // 分享类型
    private int shareType;
    /**
     * dataType is an int and reads 0 when never set, so a stored 0 cannot be told apart from an
     * unset value. The same holds for every int field in this class.
     */
    private int dataType;
    private String videoUrl;
    // 点赞状态
    private int thumbStatus;
    // 点赞链接接口
    private String thumbUp;
    // 云端点赞链接
    private String thumbUrl;
    // 图片类型
    private int imgType;
    // 图片标识
    private String imgFlag;
    // 数据id，作为上报使用
    private String imgId;
    /**
     * cpServiceId is an int, unlike the string cpServiceName above, and it defaults to 0.
     */
    private String imgGroupId;
    private int cpServiceId;
    // 图片专题中，同个图片专辑的组内所有图片数量（包含被选中的）
    private int groupImgCount;
    // 图片专题中图片在组中的位置，从0开始
    private int groupImgPosition;
    /**
     * Null until setTagInfoList runs. toString prints it through the list's own toString.
     */
    private List<WallpaperTag> tagInfoList;
    /**
     * Nested object whose own toString is embedded in this one's output. It is null unless
     * setVideoFlowVO was called, and in that case it prints as null.
     */
    private DoubleColumnVideoFlowVO videoFlowVO;
    // 基准点坐标比，x,y
    private String basicCoordinateRatio = "";
    // 所属专辑id
    private String collectionId;
    // 所属专辑名称
    private String collectionName;
    // 所属专辑文案
    private String collectionContent;
    // 所属专辑封面图url
    private String collectionCoverUrl;
    // 图片尺寸
    private Map<String, String> size;
    // 图片md5
    private Map<String, String> md5;
    // 图片总数量，专辑文案使用
    private int collectionImgNum;
    // 命中的算法标识
    private String algId;
    // 算法单图曝光使用字段
    private String imgMd5;

    public String getAlgId() {
        return algId;
    }

    /**
     * Returns an empty string, not null, when the setter was never called, because the field
     * starts as "". Calling setBasicCoordinateRatio(null) still makes it return null.
     */
    public String getBasicCoordinateRatio() {
        return basicCoordinateRatio;
    }

    public String getClick() {
        return click;
    }

    public String getCollectionContent() {
        return collectionContent;
    }

    public String getCollectionCoverUrl() {
        return collectionCoverUrl;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public int getCollectionImgNum() {
        return collectionImgNum;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public String getContent() {
        return content;
    }

    public int getCpId() {
        return cpId;
    }

    public int getCpServiceId() {
        return cpServiceId;
    }

    public String getCpServiceName() {
        return cpServiceName;
    }

    public int getDataType() {
        return dataType;
    }

    public int getGroupImgCount() {
        return groupImgCount;
    }

    /**
     * Nothing checks this against getGroupImgCount. With a count of 5, the zero-based scheme in
     * the field comment gives positions 0 to 4, but any int that was set is returned unchanged.
     */
    public int getGroupImgPosition() {
        return groupImgPosition;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getImg() {
        return img;
    }

    public String getImgFlag() {
        return imgFlag;
    }

    public String getImgGroupId() {
        return imgGroupId;
    }

    public String getImgId() {
        return imgId;
    }

    public String getImgMd5() {
        return imgMd5;
    }

    public int getImgType() {
        return imgType;
    }

    public int getLinkType() {
        return linkType;
    }

    /**
     * Returns the stored map itself, so a caller's put or remove changes this bean. It is null
     * when setMd5 was never called.
     */
    public Map<String, String> getMd5() {
        return md5;
    }

    public int getShareType() {
        return shareType;
    }

    /**
     * Works like getMd5 and returns the live map or null. Keys and values are both strings, so any
     * numeric size must be parsed by the caller.
     */
    public Map<String, String> getSize() {
        return size;
    }

    public String getStaticClick() {
        return staticClick;
    }

    public List<WallpaperTag> getTagInfoList() {
        return tagInfoList;
    }

    public int getThumbStatus() {
        return thumbStatus;
    }

    public String getThumbUp() {
        return thumbUp;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public DoubleColumnVideoFlowVO getVideoFlowVO() {
        return videoFlowVO;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAlgId(String algId) {
        this.algId = algId;
    }

    /**
     * Overwrites the empty-string default, and null is accepted.
     */
    public void setBasicCoordinateRatio(String basicCoordinateRatio) {
        this.basicCoordinateRatio = basicCoordinateRatio;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public void setCollectionContent(String collectionContent) {
        this.collectionContent = collectionContent;
    }

    public void setCollectionCoverUrl(String collectionCoverUrl) {
        this.collectionCoverUrl = collectionCoverUrl;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public void setCollectionImgNum(int collectionImgNum) {
        this.collectionImgNum = collectionImgNum;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public void setCpServiceId(int cpServiceId) {
        this.cpServiceId = cpServiceId;
    }

    public void setCpServiceName(String cpServiceName) {
        this.cpServiceName = cpServiceName;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setGroupImgCount(int groupImgCount) {
        this.groupImgCount = groupImgCount;
    }

    public void setGroupImgPosition(int groupImgPosition) {
        this.groupImgPosition = groupImgPosition;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgFlag(String imgFlag) {
        this.imgFlag = imgFlag;
    }

    public void setImgGroupId(String imgGroupId) {
        this.imgGroupId = imgGroupId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public void setImgMd5(String imgMd5) {
        this.imgMd5 = imgMd5;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setMd5(Map<String, String> md5) {
        this.md5 = md5;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setSize(Map<String, String> size) {
        this.size = size;
    }

    public void setStaticClick(String staticClick) {
        this.staticClick = staticClick;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getTagInfoList.
     */
    public void setTagInfoList(List<WallpaperTag> tagInfoList) {
        this.tagInfoList = tagInfoList;
    }

    public void setThumbStatus(int thumbStatus) {
        this.thumbStatus = thumbStatus;
    }

    public void setThumbUp(String thumbUp) {
        this.thumbUp = thumbUp;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoFlowVO(DoubleColumnVideoFlowVO videoFlowVO) {
        this.videoFlowVO = videoFlowVO;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String toString() {
        // Lists fields in declaration order up to collectionCoverUrl; size, md5, collectionImgNum,
        // algId and imgMd5 are not part of the text. String fields are wrapped in single quotes
        // and ints are not, so an unset title prints as title='null' while an unset linkType
        // prints as linkType=0.
        return "DoubleColumnBean{" +
                "img='" + img + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", cpServiceName='" + cpServiceName + '\'' +
                ", headPortrait='" + headPortrait + '\'' +
                ", linkType=" + linkType +
                ", click='" + click + '\'' +
                ", staticClick='" + staticClick + '\'' +
                ", cpId=" + cpId +
                ", shareType=" + shareType +
                ", dataType=" + dataType +
                ", videoUrl='" + videoUrl + '\'' +
                ", thumbStatus=" + thumbStatus +
                ", thumbUp='" + thumbUp + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", imgType=" + imgType +
                ", imgFlag='" + imgFlag + '\'' +
                ", imgId='" + imgId + '\'' +
                ", imgGroupId='" + imgGroupId + '\'' +
                ", cpServiceId=" + cpServiceId +
                ", groupImgCount=" + groupImgCount +
                ", groupImgPosition=" + groupImgPosition +
                ", tagInfoList=" + tagInfoList +
                ", videoFlowVO=" + videoFlowVO +
                ", basicCoordinateRatio='" + basicCoordinateRatio + '\'' +
                ", collectionId='" + collectionId + '\'' +
                ", collectionName='" + collectionName + '\'' +
                ", collectionContent='" + collectionContent + '\'' +
                ", collectionCoverUrl='" + collectionCoverUrl + '\'' +
                '}';
    }
}
