/*
 * Builds UgcSdkLikedInfo objects from OnlineVideo data. toLikedInfo fills the object in one of two
 * ways: from the video's own fields when it has no imgFlowBO, or mostly from imgFlowBO when it has
 * one. Note data, when present, is first packed into a JSON string in noteInfo.
 * fromDoubleColumnInfo unwraps the onlineVideo of a double-column item and delegates. A null input
 * at either entry point returns an object holding only default values.
 */
package com.quadedor.vv.small.likeoberserver;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞对象类型的转换类
 */
public abstract class UgcSdkLikedInfoConverter {
    /**
     * Never returns null.
     */
    public static UgcSdkLikedInfo toLikedInfo(OnlineVideo mOnlineVideo) {
        UgcSdkLikedInfo likedInfo = new UgcSdkLikedInfo();
        if (mOnlineVideo == null) {
            return likedInfo;
        }

        likedInfo.playWidth = mOnlineVideo.playWidth;
        likedInfo.playHeight = mOnlineVideo.playHeight;

        likedInfo.shareUrl = mOnlineVideo.getShareUrl();
        // Set when a note cover is found; it then replaces the video cover as imageUrl.
        String noteCoverUrl = null;
        if (mOnlineVideo.noteBO != null) {
            try {
                JSONObject noteObj = new JSONObject();
                noteObj.put("noteTitle", mOnlineVideo.noteBO.noteTitle);
                noteObj.put("noteContent", mOnlineVideo.noteBO.noteContent);
                Cover cover = null;

                // Picks the first cover of the first non-empty list, trying cover540p, then
                // cover720p, then cover10800p; with none, the cover keys are left out of the JSON.
                if (mOnlineVideo.noteBO.notePictureMap != null) {
                    if (mOnlineVideo.noteBO.notePictureMap.cover540p != null
                            && !mOnlineVideo.noteBO.notePictureMap.cover540p.isEmpty()) {
                        cover = mOnlineVideo.noteBO.notePictureMap.cover540p.get(0);
                    }
                    if (cover == null) {
                        if (mOnlineVideo.noteBO.notePictureMap.cover720p != null
                                && !mOnlineVideo.noteBO.notePictureMap.cover720p.isEmpty()) {
                            cover = mOnlineVideo.noteBO.notePictureMap.cover720p.get(0);
                        }
                    }
                    if (cover == null) {
                        if (mOnlineVideo.noteBO.notePictureMap.cover10800p != null
                                && !mOnlineVideo.noteBO.notePictureMap.cover10800p.isEmpty()) {
                            cover = mOnlineVideo.noteBO.notePictureMap.cover10800p.get(0);
                        }
                    }
                }

                if (cover != null) {
                    noteObj.put("noteCoverWidth", cover.width);
                    noteObj.put("noteCoverHeight", cover.height);
                    noteObj.put("noteCoverUrl", cover.url);
                    noteCoverUrl = cover.url;
                }

                likedInfo.noteInfo = noteObj.toString();
            } catch (JSONException e) {
                VideoLog.printStackTrace(e);
            }
        }

        // Without picture-flow data the item is a video, an article or a note, built from the
        // video's own fields.
        if (mOnlineVideo.imgFlowBO == null) {
            likedInfo.videoUrl = mOnlineVideo.getPlayUrl();
            likedInfo.videoCoverUrl = mOnlineVideo.getCoverUrl();
            likedInfo.imageId = mOnlineVideo.getVideoId();
            likedInfo.imageUrl = noteCoverUrl == null ? mOnlineVideo.getCoverUrl() : noteCoverUrl;
            likedInfo.title = mOnlineVideo.title;
            likedInfo.content = mOnlineVideo.desc;
            // Type 8 maps to itemType 3 with originUrl as its link, type 10 maps to itemType 5 as
            // a note, and any other type maps to itemType 0 as a video with no link.
            if (mOnlineVideo.type == 8) {
                likedInfo.itemType = 3;
                likedInfo.linkUrl = mOnlineVideo.originUrl;
                likedInfo.imgType = UgcSdkLikedInfo.IMG_TYPE_IMAGE_TXT;
            } else if (mOnlineVideo.type == 10) {
                likedInfo.itemType = 5;
                likedInfo.linkUrl = null;
                likedInfo.imgType = UgcSdkLikedInfo.IMG_TYPE_NOTE;
            } else {
                likedInfo.itemType = 0;
                likedInfo.linkUrl = null;
                likedInfo.imgType = UgcSdkLikedInfo.IMG_TYPE_VIDEO;
            }
            likedInfo.cpName = mOnlineVideo.nickname;
            likedInfo.cpId = mOnlineVideo.userId;
            likedInfo.cpPortrait = mOnlineVideo.getUserIconUrl();
            // likeNum keeps the formatted text and likeCount the raw number, so getLikeCount can
            // fall back when the text is abbreviated.
            likedInfo.likeNum = CountFormatUtils.formatCount(mOnlineVideo.getLikedCount(), true);
            likedInfo.likeCount = mOnlineVideo.getLikedCount();
            likedInfo.status = mOnlineVideo.getUserLiked();
            likedInfo.thirdSource = mOnlineVideo.upSource;
            likedInfo.authorId = mOnlineVideo.userId;
            likedInfo.videoType = mOnlineVideo.videoType;
            // 1 when shareUrl is non-empty, else 0.
            likedInfo.shareType = !StringUtils2.isEmpty(mOnlineVideo.shareUrl) ? 1 : 0;
            likedInfo.thirdId = mOnlineVideo.getVideoId();
            List<Cover> covers = mOnlineVideo.getCovers();
            if (!Utils.isEmpty(covers)) {
                if (covers.get(0) != null) {
                    // Height comes first: a cover 1080 wide and 1920 high gives "1920x1080".
                    likedInfo.videoShape = covers.get(0).getHeight() + "x" + covers.get(0).getWidth();
                }
            }
            likedInfo.hostEntrance = mOnlineVideo.hostEntrance;
        } else {
            // Picture-flow items take most data from imgFlowBO. likeCount and status are not set
            // here, so likeCount stays -1, status stays 0, and getLikeCount depends on the thumbUp
            // text.
            likedInfo.imageId = mOnlineVideo.resourceId;
            likedInfo.imageUrl = mOnlineVideo.imgFlowBO.img;
            likedInfo.title = mOnlineVideo.imgFlowBO.title;
            likedInfo.content = mOnlineVideo.imgFlowBO.content;
            likedInfo.linkUrl = mOnlineVideo.imgFlowBO.click;
            likedInfo.cpName = mOnlineVideo.imgFlowBO.cpServiceName;
            likedInfo.cpId = String.valueOf(mOnlineVideo.imgFlowBO.cpId);
            likedInfo.cpPortrait = mOnlineVideo.imgFlowBO.headPortrait;
            likedInfo.imgType = mOnlineVideo.imgFlowBO.imgType;
            likedInfo.likeNum = mOnlineVideo.imgFlowBO.thumbUp;
            likedInfo.thirdSource = mOnlineVideo.upSource;
            likedInfo.authorId = mOnlineVideo.userId;
            likedInfo.videoType = mOnlineVideo.videoType;
            likedInfo.shareType = mOnlineVideo.imgFlowBO.shareType;
            likedInfo.cpServiceId = String.valueOf(mOnlineVideo.imgFlowBO.cpServiceId);
            likedInfo.groupImgCount = mOnlineVideo.imgFlowBO.groupImgCount;
            likedInfo.imgGroupId = mOnlineVideo.imgFlowBO.imgGroupId;
            likedInfo.groupImgPosition = mOnlineVideo.imgFlowBO.groupImgPosition;
            likedInfo.tagInfoList = mOnlineVideo.imgFlowBO.tagInfoList;
            likedInfo.thumbUrl = mOnlineVideo.imgFlowBO.thumbUrl;
            likedInfo.hostEntrance = mOnlineVideo.hostEntrance;
            likedInfo.magazineExt = mOnlineVideo.imgFlowBO.magazineExt;
            likedInfo.itemType = 1;
            likedInfo.staticClick = mOnlineVideo.imgFlowBO.staticClick;
            likedInfo.collectionId = mOnlineVideo.imgFlowBO.collectionId;
            likedInfo.collectionName = mOnlineVideo.imgFlowBO.collectionName;
            likedInfo.dataType = mOnlineVideo.imgFlowBO.dataType;
            likedInfo.collectionContent = mOnlineVideo.imgFlowBO.collectionContent;
        }
        return likedInfo;
    }

    /**
     * A null info and a null onlineVideo both end in toLikedInfo(null), which returns an object
     * with default values.
     */
    public static UgcSdkLikedInfo fromDoubleColumnInfo(UgcSdkDoubleColumnInfo mDoubleColumnInfo) {
        if (mDoubleColumnInfo == null) {
            return toLikedInfo(null);
        }
        return toLikedInfo(mDoubleColumnInfo.onlineVideo);
    }
}
