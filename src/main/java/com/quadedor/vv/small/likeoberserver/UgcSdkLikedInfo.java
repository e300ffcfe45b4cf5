/*
 * Carries one liked item (a short video, a picture, an article or a note) as flat public fields
 * with getters and setters; UgcSdkLikedInfoConverter fills it, and it is the argument of
 * IUgcSdkLikeObserver.onLikeStatusChanged. The like count is held twice: likeNum as display text
 * and likeCount as a number, and getLikeCount chooses between them. Fields left unset keep their
 * Java defaults, except likeCount, which starts at -1, and itemType, which starts at 1.
 */
package com.quadedor.vv.small.likeoberserver;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.online.model.Videos;

import java.util.List;

/**
 * 点赞对象信息 实体类
 */
@Keep
public class UgcSdkLikedInfo {
    // 视频类型：短视频
    public static final int IMG_TYPE_VIDEO = 13;
    // 图片类型：单图
    public static final int IMG_TYPE_SINGLE_PIC = 1;
    // 图片类型：多图
    public static final int IMG_TYPE_GROUP_PIC = 2;
    // 图片类型：图文
    public static final int IMG_TYPE_IMAGE_TXT = 100;
    // 图片类型：笔记
    public static final int IMG_TYPE_NOTE = 110;

    // 已点赞
    public static final int LIKED = 1;
    // 未点赞
    public static final int UNLIKED = 0;

    // 图集
    public String imageId;
    // 图集地址
    public String imageUrl;
    public String contentId;
    // 标题
    public String title;
    // 正文（描述）
    public String content;
    // 跳转链接
    public String linkUrl;
    // CP ID
    public String cpId;
    // CP 名称
    public String cpName;
    // CP 头像
    public String cpPortrait;
    public String cpLinkUrl;

    // 点赞数
    public String likeNum;
    // 点赞数（视频赞数用）
    public int likeCount = -1;
    // 点赞状态
    public int status;
    /**
     * Values set by the converter: 0 for a video, 1 for a picture-flow item, 3 for video type 8
     * and 5 for video type 10.
     */
    public int itemType = 1;
    // 类型：图片和视频
    public int imgType;

    // 开放CP ID
    public String cpServiceId;

    //图集ID
    public String imgGroupId;

    //组图数量
    public int groupImgCount;

    //组图当前位置
    public int groupImgPosition;

    //分享展示
    public int shareType;

    /**
     * Copied from the video's play size in both converter branches.
     */
    public int playWidth;
    public int playHeight;
    /**
     * Taken from the video's share URL in both converter branches.
     */
    public String shareUrl;
    /**
     * Set only for picture-flow items.
     */
    public List<Videos.TagInfo> tagInfoList;
    /**
     * Set only for items without picture-flow data, as is videoCoverUrl.
     */
    public String videoUrl;
    public String videoCoverUrl;

    /**
     * Set only for picture-flow items.
     */
    public String magazineExt;

    //视频分辨率
    public String videoShape;
    //视频类型
    public int videoType;
    //来源
    public String thirdSource;
    //作者id
    public String authorId;

    /**
     * Holds the video id for items without picture-flow data.
     */
    public String thirdId;

    /**
     * Set only for picture-flow items.
     */
    public String thumbUrl;

    /**
     * Copied from the video in both converter branches.
     */
    public String hostEntrance;

    /**
     * JSON text with noteTitle and noteContent, plus noteCoverWidth, noteCoverHeight and
     * noteCoverUrl when a cover was found; it stays null when the video has no note data.
     */
    public String noteInfo;

    // 下发的数据埋点
    public String staticClick;

    /**
     * The collection fields are set only for picture-flow items.
     */
    public long collectionId;
    public String collectionContent;
    public String collectionName;

    /**
     * Set only for picture-flow items.
     */
    public int dataType;

    public String getContentId() {
        return contentId;
    }

    public int getItemType() {
        return itemType;
    }

    /**
     * Prefers likeNum parsed as an integer. It falls back to likeCount when likeNum is empty or
     * abbreviated with W or 亿, since text like "1.2W" is not a whole number. Examples: "35" gives
     * 35, "1.2W" gives likeCount, and other unparsable text gives -1, the default passed to the
     * parser.
     */
    public int getLikeCount() {
        if (TextUtils.isEmpty(likeNum)) {
            return likeCount;
        }
        if (likeNum.contains("W") || likeNum.contains("亿")) {
            return likeCount;
        }
        return NumberUtils2.parseIntOrDefault(likeNum, -1);
    }

    public int getShareType() {
        return shareType;
    }
    public List<Videos.TagInfo> getTagInfoList() { return tagInfoList; }

    public String getContent() {
        return content;
    }

    public String getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getCpId() {
        return cpId;
    }

    public String getCpName() {
        return cpName;
    }

    public String getCpPortrait() {
        return cpPortrait;
    }

    public String getCpLinkUrl() {
        return cpLinkUrl;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public String getImgGroupId() {
        return imgGroupId;
    }

    public int getGroupImgCount() {
        return groupImgCount;
    }

    public int getImgType() {
        return imgType;
    }

    public String getTitle() {
        return title;
    }

    public String getCpServiceId() {
        return cpServiceId;
    }

    public String getMagazineExt() {
        return magazineExt;
    }

    public String getStaticClick() {
        return staticClick;
    }

    public String getThirdId() {
        return thirdId;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getThirdSource() {
        return thirdSource;
    }

    public void setThirdSource(String thirdSource) {
        this.thirdSource = thirdSource;
    }

    public String getAuthorId() {
        return authorId;
    }

    public int getStatus() {
        return status;
    }

    public int getVideoType() {
        return videoType;
    }

    public String getVideoShape() {
        return videoShape;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public String getHostEntrance() {
        return hostEntrance;
    }

    public int getGroupImgPosition() {
        return groupImgPosition;
    }


    public void setContent(String content) {
        this.content = content;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public void setCpPortrait(String cpPortrait) {
        this.cpPortrait = cpPortrait;
    }

    public void setCpLinkUrl(String cpLinkUrl) {
        this.cpLinkUrl = cpLinkUrl;
    }

    /**
     * Text here that is not abbreviated takes precedence over likeCount in getLikeCount.
     */
    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public void setImgGroupId(String imgGroupId) {
        this.imgGroupId = imgGroupId;
    }

    public void setGroupImgCount(int groupImgCount) {
        this.groupImgCount = groupImgCount;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCpServiceId(String cpServiceId) {
        this.cpServiceId = cpServiceId;
    }

    public void setMagazineExt(String magazineExt) {
        this.magazineExt = magazineExt;
    }

    public void setStaticClick(String staticClick) {
        this.staticClick = staticClick;
    }


    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setGroupImgPosition(int groupImgPosition) {
        this.groupImgPosition = groupImgPosition;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setTagInfoList(List<Videos.TagInfo> tagInfoList) {
        this.tagInfoList = tagInfoList;
    }

    /**
     * Only read by getLikeCount when likeNum is empty or abbreviated.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVideoShape(String videoShape) {
        this.videoShape = videoShape;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setHostEntrance(String hostEntrance) {
        this.hostEntrance = hostEntrance;
    }
}
