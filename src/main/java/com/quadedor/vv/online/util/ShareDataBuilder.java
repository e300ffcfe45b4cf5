/*
 * Builds, from one OnlineVideo, the ShareData record used by sharing and feedback, and separately
 * updates the follow flag of listed videos for one user. toShareData first tries to take a
 * screenshot from the given ImageView, then copies the video's fields. After that it adds request
 * parameters from the shared CommonParamHolder, dislike and negative-feedback data, the extension
 * block, and joined topic names. Later steps overwrite earlier ones: the extension block replaces
 * the content id and, for type 7 items, the source and id set at the start. joinTopics serves only
 * toShareData, while updateFollowState works alone on a caller's list.
 */
package com.quadedor.vv.online.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceConverter;
import com.quadedor.vv.online.CommonParam;
import com.quadedor.vv.online.CommonParamHolder;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.share.base.model.FeedbackReason;
import com.quadedor.vv.share.base.model.ShareData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ShareDataBuilder {
    /**
     * onlineVideo is read straight away without a check, so it must be non-null. imageView may be
     * null.
     */
    public static ShareData toShareData(OnlineVideo onlineVideo, ImageView imageView) {
        Bitmap bitmap = null;
        if (imageView != null) {
            try {
                // A missing view or drawable, or any exception while converting the drawable,
                // leaves the screenshot null, and the record is still built.
                if (imageView.getDrawable() != null) {
                    bitmap = ResourceUtils.drawableToBitmap(imageView.getDrawable());
                }
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }
        }
        ShareData shareData = new ShareData();
        // The share type, tab and entry point are fixed values for every record built here.
        shareData.mShareType = 101;
        shareData.id = onlineVideo.getVideoId();
        shareData.isImageSet = onlineVideo.isImageSet;
        shareData.mType = onlineVideo.getType();
        shareData.mVideoType = onlineVideo.getVideoType();
        shareData.mTab = 1;
        shareData.mScreenshot = bitmap;
        shareData.mTitle = onlineVideo.getTitle();
        shareData.mUrl = onlineVideo.getShareUrl();
        // The database id is unboxed when present; a video without one gets -1.
        shareData.mDbId = onlineVideo.getId() != null ? onlineVideo.getId().longValue() : -1L;
        shareData.mNeedFeedDelete = true;
        shareData.mEnterFrom = 1;
        // The uploader id is stored twice, as mUpId and as userId.
        shareData.mUpId = onlineVideo.getUserId();
        shareData.mUpName = onlineVideo.nickname;
        shareData.mUpSource = onlineVideo.upSource;
        shareData.userId = onlineVideo.getUserId();
        shareData.videoCoverUrl = onlineVideo.getCoverUrl();
        shareData.source = onlineVideo.getSource();
        shareData.metaId = onlineVideo.getMetaId();
        shareData.sceneType = onlineVideo.sceneType;
        shareData.traceId = onlineVideo.traceId;
        shareData.serverTraceId = onlineVideo.serverTraceId;
        shareData.reqUrl = onlineVideo.reqUrl;
        // A null request id becomes an empty string, as the request time, session id and server
        // return time do below.
        String str = onlineVideo.ugcReqId;
        if (str == null) {
            str = "";
        }
        shareData.ugcReqId = str;
        shareData.newReqId = onlineVideo.newReqId;
        shareData.ugcReqTime = onlineVideo.ugcRequestTime == null ? "" : onlineVideo.ugcRequestTime;
        shareData.mKsReqId = onlineVideo.ksReqId;
        shareData.mKsExpTag = onlineVideo.ksExpTag;
        shareData.ugcSessionId = onlineVideo.ugcSessionId == null ? "" : onlineVideo.ugcSessionId;
        shareData.positionInData = onlineVideo.positionInData;
        shareData.status = onlineVideo.status;
        shareData.toppingState = onlineVideo.userTopped;
        shareData.userCollected = onlineVideo.userCollected;
        shareData.isBowerSelfSource = onlineVideo.isBowerSelfSource;
        // This numeric videoSource is fixed. The string mVideoSource is filled later from the
        // extension block.
        shareData.videoSource = 2;
        shareData.publishTime = onlineVideo.getPublishTime();
        String serverReturnTime = onlineVideo.getServerReturnTime();
        shareData.serverReturnTime = serverReturnTime == null ? "" : serverReturnTime;
        shareData.hostSource = onlineVideo.hostSource;
        shareData.hostEntrance = onlineVideo.hostEntrance;
        shareData.pageFrom = onlineVideo.pageFrom;
        // This value is provisional: when the video has extension data, mContentId is replaced
        // below by that data's content id, or by an empty string if it is null.
        shareData.mContentId = onlineVideo.videoId;
        // The record also keeps a reference to the video object itself, alongside the copied
        // fields.
        shareData.mVideo = onlineVideo;
        shareData.from = onlineVideo.getFrom();
        shareData.mChannel = onlineVideo.channelId;
        shareData.newsType = onlineVideo.newsType;
        shareData.shareUrl = onlineVideo.shareUrl;
        shareData.playWidth = onlineVideo.playWidth;
        shareData.playHeight = onlineVideo.playHeight;
        shareData.mVideoPrivacyStatus = onlineVideo.getPrivacyStatus();
        shareData.itemId = onlineVideo.dyItemId;
        shareData.aggregationId = onlineVideo.aggregationId;
        shareData.videoFrom = onlineVideo.videoFrom;
        shareData.isAppealed = onlineVideo.isAppealed;
        shareData.mSpeed = onlineVideo.getSpeed();
        shareData.partnerVideoId = onlineVideo.getPartnerVideoId();
        shareData.playUrl = onlineVideo.getPlayUrl();
        shareData.sharedCount = onlineVideo.getSharedCount();
        shareData.userIconsStr = onlineVideo.getUserIconsStr();
        shareData.partnerId = onlineVideo.getPartnerId();
        shareData.commentCount = onlineVideo.getCommentCount();
        shareData.commentUrl = onlineVideo.commentUrl;
        shareData.likedCount = onlineVideo.getLikedCount();
        shareData.userHome = onlineVideo.userHome;
        shareData.articleUrl = onlineVideo.articleUrl;
        shareData.backup = onlineVideo.backup;
        shareData.playCount = onlineVideo.getPlayCount();
        shareData.videoBuriedPointUrl = onlineVideo.videoBuriedPointUrl;
        shareData.userLiked = onlineVideo.getUserLiked();
        shareData.meanVolume = onlineVideo.meanVolume;
        shareData.maxVolume = onlineVideo.maxVolume;
        shareData.volumeType = onlineVideo.volumeType;
        shareData.duration = onlineVideo.getDuration();
        shareData.ugcExportPageFrom = onlineVideo.ugcExportPageFrom;
        // Covers, frame covers and the play-url list are serialised to JSON with JsonUtils2.
        // coversStr and playUrlsStr are copied as text the video already holds.
        shareData.coverListStr = JsonUtils2.toJson(onlineVideo.getCovers());
        shareData.coversStr = onlineVideo.getCoversStr();
        shareData.frameCoversStr = JsonUtils2.toJson(onlineVideo.frameCovers);
        shareData.playUrlsStr = onlineVideo.getPlayUrlsStr();
        shareData.playUrlListStr = JsonUtils2.toJson(onlineVideo.getPlayUrls());
        shareData.contentSource = onlineVideo.contentSource;
        shareData.newsCategory = onlineVideo.newsCategory;
        shareData.vivoVideoHideUrl = onlineVideo.vivoVideoHideUrl;
        shareData.isMixPlay = onlineVideo.isMixPlay;
        shareData.partnerCategory = onlineVideo.partnerCategory;
        shareData.partnerReqId = onlineVideo.partnerReqId;
        shareData.isUgcNativeAd = onlineVideo.isUgcNativeAd;
        shareData.ugcReqTime = onlineVideo.ugcRequestTime;
        shareData.isThreeSegmentVideo = onlineVideo.isThreeSegmentVideo();
        // Without common parameters, the app code, app id, device ids and ip keep ShareData's
        // defaults.
        CommonParam commonParam = CommonParamHolder.getInstance().commonParam;
        if (commonParam != null) {
            shareData.appCode = commonParam.appCode;
            shareData.appId = commonParam.appId;
            shareData.openudid = commonParam.openudid;
            shareData.udid = commonParam.udid;
            shareData.ip = commonParam.ip;
        }
        // dislikeType is taken whenever the dislike object exists. The callback ids and the JSON
        // of the reason categories are taken only when those parts are present.
        Videos.DislikeDto dislikeDto = onlineVideo.newDislike;
        if (dislikeDto != null) {
            shareData.dislikeType = dislikeDto.dislikeType;
            Videos.DislikeCallbackParamsVO dislikeCallbackParamsVO = dislikeDto.dislikeCallbackParams;
            if (dislikeCallbackParamsVO != null) {
                shareData.toutiaoItemId = dislikeCallbackParamsVO.toutiaoItemId;
                shareData.kubaibaoAlgVersion = dislikeCallbackParamsVO.kubaibaoAlgVersion;
                shareData.kubaibaoSeqNo = dislikeCallbackParamsVO.kubaibaoSeqNo;
            }
            List<Videos.DislikeReasonCategory> list = dislikeDto.dislikeReasonCategories;
            if (list != null) {
                shareData.reasonsStr = JsonUtils2.toJson(list);
            }
        }
        // Each entry with a non-empty word becomes a FeedbackReason made from its JSON and its
        // word. Null entries, empty words and empty JSON are dropped. For entries null, one with
        // an empty word, and one with word "x", the list holds one reason. The list is assigned
        // even when every entry is dropped.
        if (!Utils.isEmpty(onlineVideo.getNegativeList())) {
            List<FeedbackReason> arrayList = new ArrayList<>();
            for (Videos.Dislike dislike : onlineVideo.getNegativeList()) {
                if (dislike != null && !TextUtils.isEmpty(dislike.word)) {
                    String json = JsonUtils2.toJson(dislike);
                    if (!TextUtils.isEmpty(json)) {
                        arrayList.add(new FeedbackReason(json, dislike.word));
                    }
                }
            }
            shareData.mNtFeedbackList = arrayList;
        }
        // Each string from the extension block is copied with null turned into an empty string.
        // The play count, average play time, post time and create time are copied as they are.
        Videos.Ext ext = onlineVideo.etraOne;
        if (ext != null) {
            String str2 = ext.contentId;
            if (str2 == null) {
                str2 = "";
            }
            shareData.mContentId = str2;
            String str3 = ext.userId;
            if (str3 == null) {
                str3 = "";
            }
            shareData.mVideoUserId = str3;
            String str4 = ext.userNickName;
            if (str4 == null) {
                str4 = "";
            }
            shareData.mUserNickName = str4;
            String str5 = ext.videoSource;
            if (str5 == null) {
                str5 = "";
            } else {
                // Only a non-null source goes through VideoSourceConverter; null becomes an empty
                // string without conversion.
                str5 = VideoSourceConverter.convert(str5);
            }
            shareData.mVideoSource = str5;
            String str6 = ext.videoType;
            if (str6 == null) {
                str6 = "";
            }
            shareData.mVideoDetailType = str6;
            shareData.mPlayCount = ext.playCnt;
            shareData.mAvgPlayTime = ext.avgPlayTime;
            shareData.mPostTime = ext.postTime;
            shareData.mCreateTime = ext.createTime;
            String str7 = ext.ditingtimeliness;
            if (str7 == null) {
                str7 = "";
            }
            shareData.mDitingTimeliness = str7;
            String str8 = ext.figure;
            if (str8 == null) {
                str8 = "";
            }
            shareData.mFigure = str8;
            String str9 = ext.contentObject;
            if (str9 == null) {
                str9 = "";
            }
            shareData.mContentObject = str9;
            String str10 = ext.tvName;
            if (str10 == null) {
                str10 = "";
            }
            shareData.mTvName = str10;
            String str11 = ext.actors;
            if (str11 == null) {
                str11 = "";
            }
            shareData.mActors = str11;
            String str12 = ext.directors;
            if (str12 == null) {
                str12 = "";
            }
            shareData.mDirectors = str12;
            String str13 = ext.algId;
            if (str13 == null) {
                str13 = "";
            }
            shareData.mAlgId = str13;
            String str14 = ext.smallVideoRecheckResult;
            if (str14 == null) {
                str14 = "";
            }
            shareData.mSmallVideoRecheckResult = str14;
            String str15 = ext.styleCategoryList;
            if (str15 == null) {
                str15 = "";
            }
            shareData.mStyleCategoryList = str15;
            String str16 = ext.authorChecks;
            if (str16 == null) {
                str16 = "";
            }
            shareData.mAuthorChecks = str16;
            String str17 = ext.heatscore;
            if (str17 == null) {
                str17 = "";
            }
            shareData.mHeatscore = str17;
            String str18 = ext.codeInfo;
            if (str18 == null) {
                str18 = "";
            }
            shareData.mCodeInfo = str18;
            String str19 = ext.coverQualityScore;
            shareData.coverQualityScore = str19 != null ? str19 : "";
            // Image-flow items take their source and id from the extension data
            if (onlineVideo.type == 7) {
                // The raw extension source, without conversion, replaces the value from
                // getSource(), while mVideoSource above keeps the converted form.
                String str20 = ext.videoSource;
                if (str20 == null) {
                    str20 = "";
                }
                shareData.source = str20;
                Videos.ImgFlowBO imgFlowBO = onlineVideo.imgFlowBO;
                // The id falls back to the videoId field when there is no image-flow object or it
                // has no resource id.
                if (imgFlowBO != null && imgFlowBO.resourceId != null) {
                    shareData.id = imgFlowBO.resourceId;
                } else {
                    shareData.id = onlineVideo.videoId;
                }
            }
        }
        // Topics are set only when at least one topic has a name; otherwise ShareData keeps its
        // default.
        String joinTopics = joinTopics(onlineVideo);
        if (!TextUtils.isEmpty(joinTopics)) {
            shareData.topics = joinTopics;
        }
        // Records built here are never marked as wallpapers.
        shareData.isWallpaper = false;
        // reqId is stored as its String.valueOf text.
        shareData.reqId = String.valueOf(onlineVideo.reqId);
        return shareData;
    }

    /**
     * Joins the non-empty topic names with commas in list order and drops the trailing comma.
     * Names "a", "" and "b" build "a,b," and return "a,b". An empty list returns null, and a list
     * whose topics all lack names returns an empty string.
     */
    private static String joinTopics(OnlineVideo onlineVideo) {
        if (Utils.isEmpty(onlineVideo.topics)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        Iterator<Videos.Topics> it = onlineVideo.topics.iterator();
        while (it.hasNext()) {
            Videos.Topics next = it.next();
            if (!TextUtils.isEmpty(next.topicName)) {
                sb.append(next.topicName);
                sb.append(",");
            }
        }
        String sb2 = sb.toString();
        if (!TextUtils.isEmpty(sb2) && sb2.endsWith(",")) {
            return sb2.substring(0, sb2.length() - 1);
        }
        return sb2;
    }

    /**
     * Sets followState on every OnlineVideo in the list whose userId equals str exactly. Nothing
     * changes for an empty id or an empty list. Each element is cast to BaseVideo, so the list
     * must hold only BaseVideo items.
     */
    public static void updateFollowState(String str, int followState, List list) {
        if (!TextUtils.isEmpty(str) && !Utils.isEmpty(list)) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                BaseVideo baseVideo = (BaseVideo) it.next();
                if (baseVideo instanceof OnlineVideo) {
                    OnlineVideo onlineVideo = (OnlineVideo) baseVideo;
                    if (str.equals(onlineVideo.userId)) {
                        onlineVideo.setFollowed(followState);
                    }
                } else {
                    // Items that are not an OnlineVideo are skipped; later items are still
                    // checked.
                    continue;
                }
            }
        }
    }
}
