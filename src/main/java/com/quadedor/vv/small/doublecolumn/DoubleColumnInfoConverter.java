/*
 * Turns a raw list of OnlineVideo objects into UgcSdkDoubleColumnInfo entries for the
 * double-column feed. Each video's type decides which fields are copied and which itemType is set.
 * Like state is looked up by id in a liked list fetched once from SmallVideoFacade before the
 * loop. Several branches write back into the source OnlineVideo, setting userLiked or replacing
 * videoId, so the input objects are changed as well as wrapped. Some videos are skipped, so the
 * output can be shorter than the input.
 */
package com.quadedor.vv.small.doublecolumn;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.likeoberserver.UgcSdkLikedInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class DoubleColumnInfoConverter {

    // 将请求的视频对象转化为自己的实体对象
    public static List convertToInfos(List videos) {
        // Returns null rather than an empty list when Utils.isEmpty reports the input empty. Every
        // element must be an OnlineVideo or null, since each one is cast in the loop.
        if (Utils.isEmpty(videos)) {
            return null;
        }
        // Fetched once, so every video in the batch is checked against the same snapshot of liked
        // states.
        List updatedLikedInfo = SmallVideoFacade.getInstance().getAllLikedInfo();
        List infos = new ArrayList<>();
        for (OnlineVideo video : (List<OnlineVideo>) videos) {
            if (video == null) {
                continue;
            }
            UgcSdkDoubleColumnInfo info = new UgcSdkDoubleColumnInfo<>();
            info.onlineVideo = video;
            int type = video.type;
            String videoId;
            // Type 7 with image-flow data uses partnerVideoId as its id and reads title, cover,
            // uploader, icon and like count from imgFlowBO. The title falls back to the collection
            // name when empty. A type 7 video without imgFlowBO ends up in the final default
            // branch as itemType 0.
            if (type == 7 && video.imgFlowBO != null) {
                videoId = video.partnerVideoId;
                info.title = StringUtils2.isEmpty(video.imgFlowBO.title) ? video.imgFlowBO.collectionName : video.imgFlowBO.title;
                info.coverUrl = video.imgFlowBO.thumbUrl;

                int likeStatus = getLikeStatus(updatedLikedInfo, videoId);
                info.likeStatus = likeStatus;
                info.onlineVideo.userLiked = likeStatus;
                info.uploadName =  video.imgFlowBO.cpServiceName;
                info.userIcon = video.imgFlowBO.headPortrait;
                // 点赞
                info.likeNum = video.imgFlowBO.thumbUp;
                info.itemType = 1;
            } else if (type == 8) {
                videoId = video.videoId;
                info.title = video.title;
                info.coverUrl = video.getCoverUrl();
                info.uploadName = TextUtils.isEmpty(video.getNickname()) ? "" : video.getNickname();
                info.userIcon = TextUtils.isEmpty(video.getUserIconUrl()) ? "" : video.getUserIconUrl();

                info.likeStatus = getLikeStatus(updatedLikedInfo, videoId);
                // 点赞
                info.likeNum = CountFormatUtils.formatCount(video.getLikedCount(), true);
                info.itemType = 3;
            } else if (type == 3) {
                videoId = video.videoId;
                info.title = video.title;
                info.coverUrl = video.getCoverUrl();
                info.uploadName = TextUtils.isEmpty(video.getNickname()) ? "" : video.getNickname();
                info.userIcon = TextUtils.isEmpty(video.getUserIconUrl()) ? "" : video.getUserIconUrl();

                info.likeStatus = getLikeStatus(updatedLikedInfo, videoId);
                // 点赞
                info.onlineVideo.userLiked = info.likeStatus;
                info.likeNum = CountFormatUtils.formatCount(video.getLikedCount(), true);
                info.itemType = 2;
            } else if (type == 2) {
                // When shouldShowOperate returns true for this position id and its daily and total
                // limits, the id is added to the exclude list and the video is dropped. Otherwise
                // the operate picture is shown as itemType 4, and posId replaces the video's
                // videoId.
                if (DoubleColumnOperateManager.getInstance().shouldShowOperate(video.posId, video.operateMaxShowCountEveryDay, video.operateMaxShowCount)) {
                    DoubleColumnOperateManager.getInstance().addExcludeId(video.posId);
                    continue;
                }
                // 运营位
                info.coverUrl = video.operatePicUrl;
                info.onlineVideo.videoId = video.posId;
                info.itemType = 4;
            } else if (type == 10) {
                videoId = video.videoId;
                info.title = video.title;
                info.coverUrl = video.getCoverUrl();
                info.uploadName = TextUtils.isEmpty(video.getNickname()) ? "" : video.getNickname();

                info.likeStatus = getLikeStatus(updatedLikedInfo, videoId);
                // 点赞
                info.onlineVideo.userLiked = info.likeStatus;
                info.likeNum = CountFormatUtils.formatCount(video.getLikedCount(), true);
                info.itemType = 5;
            } else if (type == 11) {
                // Search cards need at least five words, so a null list or one with four or fewer
                // words is skipped. The cards carry no title, cover or like state.
                if (Utils.isEmpty(video.searchCardWords) || video.searchCardWords.size() < 5) {
                    continue;
                }
                info.itemType = 6;
                info.searchCardWords = video.searchCardWords;
            } else if (type == 12) {
                // Type 12 keeps only the item type, and no display fields are filled.
                info.itemType = 7;
            } else {
                // Any type not matched above is treated as a plain video with itemType 0.
                videoId = video.videoId;
                info.title = video.title;
                info.coverUrl = video.getCoverUrl();
                info.uploadName = TextUtils.isEmpty(video.getNickname()) ? "" : video.getNickname();
                info.userIcon = TextUtils.isEmpty(video.getUserIconUrl()) ? "" : video.getUserIconUrl();

                info.likeStatus = getLikeStatus(updatedLikedInfo, videoId);
                // 点赞
                info.onlineVideo.userLiked = info.likeStatus;
                info.likeNum = CountFormatUtils.formatCount(video.getLikedCount(), true);
                info.itemType = 0;
            }
            infos.add(info);
        }
        return infos;
    }

    private static int getLikeStatus(List updatedLikedInfo, String videoId) {
        // Linear search by id: the first liked entry whose imageId equals videoId gives its
        // status. The method returns 0 when the list or id is empty or no entry matches. For
        // example, looking up an id with no entry gives 0.
        if (!Utils.isEmpty(updatedLikedInfo) && !StringUtils2.isEmpty(videoId)) {
            int size = updatedLikedInfo.size();
            for (int i = 0; i < size; i++) {
                UgcSdkLikedInfo likedInfo = (UgcSdkLikedInfo) updatedLikedInfo.get(i);
                if (likedInfo != null && videoId.equals(likedInfo.imageId)) {
                    return likedInfo.status;
                }
            }
        }
        return 0;
    }
}
