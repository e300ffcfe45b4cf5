/*
 * Carries the data for one liked item: its media URLs, content-provider fields, identifiers, tags,
 * group-image position and like counts. Most members are plain getter and setter pairs over public
 * fields, so callers may use either. getLikeCount is the one derived value: it reconciles the
 * display string likeNum with the numeric likeCount field.
 */
package com.quadedor.vv.note.domain.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.online.model.Videos;

import java.util.List;

@Keep
public class NoteLikedInfo {
    /**
     * Known imgType codes. Nothing in this class checks imgType against them, so setImgType stores
     * any int unchanged.
     */
    public static final int IMG_TYPE_SINGLE_PIC = 1;
    public static final int IMG_TYPE_GROUP_PIC = 2;
    public static final int IMG_TYPE_VIDEO = 13; // 视频
    public static final int IMG_TYPE_IMAGE_TXT = 100; // 图文
    public static final int IMG_TYPE_NOTE = 110; // 笔记
    /**
     * Paired flag values. setStatus accepts any int and does not check against them.
     */
    public static final int LIKED = 1;
    public static final int UNLIKED = 0;
    public String videoUrl;
    public String thumbUrl;
    /**
     * Defaults to 5 until setItemType replaces it.
     */
    public int itemType = 5;
    public int status;
    public String cpName;
    public String cpPortrait;
    public String cpLinkUrl;
    public String hostEntrance;
    public String imageUrl;
    public String magazineExt;
    public String staticClick;
    public String authorId;
    public String cpId;
    public String cpServiceId;
    public String content;
    public String thirdId;
    public String thirdSource;
    public String title;
    public String contentId;
    public String likeNum;
    /**
     * -1 marks an unknown count. getLikeCount returns this field only when likeNum is empty or
     * abbreviated.
     */
    public int likeCount = -1;
    public int imgType;
    public List<Videos.TagInfo> tagInfoList;
    //组图id
    public String imgGroupId;
    /**
     * Index inside an image group. It is stored as given, with no check against groupImgCount.
     */
    public int groupImgPosition;
    /**
     * 如果是组图，则组图片张数
     */
    public int groupImgCount;
    // 图片id
    public String imageId;

    public int videoType;
    public int shareType;
    public String videoShape;

    public String linkUrl;

    public String noteInfo;

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getCpLinkUrl() {
        return cpLinkUrl;
    }

    public void setCpLinkUrl(String cpLinkUrl) {
        this.cpLinkUrl = cpLinkUrl;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getCpPortrait() {
        return cpPortrait;
    }

    public void setCpPortrait(String cpPortrait) {
        this.cpPortrait = cpPortrait;
    }

    public String getCpServiceId() {
        return cpServiceId;
    }

    public void setCpServiceId(String cpServiceId) {
        this.cpServiceId = cpServiceId;
    }

    public String getHostEntrance() {
        return hostEntrance;
    }

    public void setHostEntrance(String hostEntrance) {
        this.hostEntrance = hostEntrance;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMagazineExt() {
        return magazineExt;
    }

    public void setMagazineExt(String magazineExt) {
        this.magazineExt = magazineExt;
    }

    public String getStaticClick() {
        return staticClick;
    }

    public void setStaticClick(String staticClick) {
        this.staticClick = staticClick;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getThirdSource() {
        return thirdSource;
    }

    public void setThirdSource(String thirdSource) {
        this.thirdSource = thirdSource;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getImgType() {
        return imgType;
    }

    public void setImgType(int ImgType) {
        this.imgType = ImgType;
    }

    public List<Videos.TagInfo> getTagInfoList() {
        return tagInfoList;
    }

    public void setTagInfoList(List<Videos.TagInfo> tagInfoList) {
        this.tagInfoList = tagInfoList;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Backing field for getVideoCoverUrl and setVideoCoverUrl.
     */
    public String videoCoverUrl;

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    /**
     * Prefers likeNum over the likeCount field whenever likeNum is a plain string. For example,
     * with likeNum "12" and likeCount 15 it returns 12, so a value from setLikeCount is ignored in
     * that case.
     */
    public int getLikeCount() {
        // A null or empty likeNum falls back to the field, which is -1 if never set.
        if (TextUtils.isEmpty(likeNum)) {
            return likeCount;
        } else if (likeNum.contains("W") || likeNum.contains("亿")) {
            // Strings containing "W" or "亿" are abbreviated forms and are not parsed. For "1.2W"
            // the field is returned.
            return likeCount;
        }
        // Parses the remaining strings with -1 passed as the default. For example, "345" gives
        // 345.
        return NumberUtils2.parseIntOrDefault(likeNum, -1);
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getImgGroupId() {
        return imgGroupId;
    }

    public void setImgGroupId(String imgGroupId) {
        this.imgGroupId = imgGroupId;
    }

    public int getGroupImgPosition() {
        return groupImgPosition;
    }

    public void setGroupImgPosition(int groupImgPosition) {
        this.groupImgPosition = groupImgPosition;
    }

    public int getGroupImgCount() {
        return groupImgCount;
    }

    public void setGroupImgCount(int groupImgCount) {
        this.groupImgCount = groupImgCount;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getVideoShape() {
        return videoShape;
    }

    public void setVideoShape(String videoShape) {
        this.videoShape = videoShape;
    }

}
