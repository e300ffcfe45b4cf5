/*
 * Converts server video records and exported video items into OnlineVideo objects for display and
 * playback. convertVideoList is the main entry point. It stamps the request time on the VideoMeta,
 * drops records that fail the type filter or shouldFilterVideo, and passes each remaining record
 * to convertToOnlineVideo, which returns null to drop a record. convertToOnlineVideo picks a
 * branch from the card type: operation cards, video and ad cards, or carousel cards. Carousel
 * cards go through fillCarouselCard, which calls convertToOnlineVideo again on nested records.
 * convertExports builds OnlineVideo objects straight from OnlineVideoExport items. formatCount and
 * buildAuthorUrl are standalone formatting helpers.
 */
package com.quadedor.vv.online.model;

import android.text.TextUtils;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.config.OnlineVideoExport;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.internal.NetGlobalState;
import com.quadedor.vv.online.OnlineVideoManager;
import com.quadedor.vv.online.interest.InterestManager;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.storage.autocard.CarouselCard;
import com.quadedor.vv.online.storage.autocard.CarouselInfoBO;
import com.quadedor.vv.online.storage.autocard.CategoryCardDTO;
import com.quadedor.vv.online.storage.autocard.HotCardDTO;
import com.quadedor.vv.online.storage.autocard.TopicCardDTO;
import com.quadedor.vv.report.monitor.ContentReportMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Holds only static methods; it shares no state of its own, apart from writing into the VideoMeta,
 * the InterestManager singleton and the source Videos records it is given.
 */
public abstract class OnlineVideoConverter {
    /**
     * Returns null when either argument is null, when the card type has no branch, or when a
     * required part is missing (video id, basic, user, covers, ad material). Callers treat null as
     * "drop this record", so every early return removes the item from the list.
     */
    public static OnlineVideo convertToOnlineVideo(Videos video, VideoMeta videoReqInfo) {
        if (video == null) {
            return null;
        }

        if (videoReqInfo == null) {
            return null;
        }

        OnlineVideo onlineVideo = new OnlineVideo();

        // The meta's description field is compared with the video id, and on a match the item is
        // flagged as the source video. An empty description never matches.
        if (!TextUtils.isEmpty(videoReqInfo.description)) {
            if (TextUtils.equals(video.getVideoId(), videoReqInfo.description)) {
                onlineVideo.setFromVideo(true);
            }
        }

        // The type remapping below uses the scene type as the server sent it. Later overrides of
        // sceneType (liked, followed) do not change which card type is chosen.
        int sceneType = videoReqInfo.channelType;
        boolean isDoubleLineCard = (video.getType() == 1 ? true : false);
        boolean isFeedStream = ((1302 == sceneType) || 13 == sceneType);
        boolean disenable = ((1303 == sceneType) && NetGlobalState.getInstance().isDisabled());
        if (1303 == sceneType) {
            NetGlobalState.getInstance();
        }
        // In scene 1302 or 13, a server type 1 becomes 13 and takes the meta title as its module
        // name, a type 2 becomes 14, and other types pass through. In every other scene the server
        // type is kept. For example, type 2 in scene 13 maps to 14 and then takes the operation
        // branch.
        if (isFeedStream) {
            if (isDoubleLineCard) {
                onlineVideo.setType(13);
                onlineVideo.moduleName = videoReqInfo.title;
            } else {
                if (video.getType() == 2) {
                    onlineVideo.setType(14);
                } else {
                    onlineVideo.setType(video.getType());
                }

            }
        } else {
            onlineVideo.setType(video.getType());
        }
        // newUser is set only when the scene is 1303 and NetGlobalState reports disabled.
        // Otherwise the field keeps whatever OnlineVideo starts with.
        if (disenable) {
            onlineVideo.newUser = 1;
        }
        onlineVideo.etraOne = video.ext;

        onlineVideo.doubleLineRecommendV2 = videoReqInfo.isAd;
        onlineVideo.isLargeCardPreLoad = videoReqInfo.isTop;
        onlineVideo.previewGuide = video.previewGuide;
        onlineVideo.topicPageNum = videoReqInfo.height;
        onlineVideo.canShowFollowGuidanceByPush = videoReqInfo.hasMore;
        onlineVideo.hotCharName = videoReqInfo.requestId;
        onlineVideo.realReqId = videoReqInfo.authorId;
        onlineVideo.sceneType = sceneType;
        onlineVideo.setPreType(videoReqInfo.width);
        onlineVideo.setCategoryId(videoReqInfo.sourceType);
        onlineVideo.setChannelId(String.valueOf(videoReqInfo.sourceType));
        onlineVideo.setVideoType(video.getVideoType());
        onlineVideo.ugcReqId = videoReqInfo.coverUrl;
        onlineVideo.ugcRequestTime = videoReqInfo.author;
        onlineVideo.ugcSessionId = videoReqInfo.playUrl;
        onlineVideo.ugcExportPageFrom = videoReqInfo.category;
        onlineVideo.serverTraceId = videoReqInfo.source;
        onlineVideo.reqUrl = videoReqInfo.cursor;
        onlineVideo.ipAddress = video.ipAddress;
        onlineVideo.basicRankScore = video.basicRankScore;
        onlineVideo.refreshCount = videoReqInfo.likeCount;
        onlineVideo.forbidLike = video.forbidLike;
        onlineVideo.videoOcrPosition = video.videoOcrPosition;
        onlineVideo.searchCardWords = video.searchCardWords;
        onlineVideo.relatedWords = video.relatedWords;
        onlineVideo.authorStatement = video.authorStatementDTO;
        onlineVideo.initiateRank = videoReqInfo.totalCount;
        // Followed is checked after liked, so it wins. A liked and followed item in scene 1302
        // ends with scene type 10, not 11. The value assigned earlier is replaced by the
        // assignment that follows.
        if (videoReqInfo.isLiked && sceneType == 1302) {
            sceneType = 11;
        }
        if (videoReqInfo.isFollowed) {
            sceneType = 10;
        }
        onlineVideo.sceneType = sceneType;
        onlineVideo.reqId = videoReqInfo.location;

        List<ImageInfo> imageInfos = video.imageInfos;

        // Switches on the mapped type, not the server type. Operation cards are 2 and 14, video
        // and ad cards are 1, 3–11 and 13, carousels are 12, and anything else falls to the
        // default and yields null.
        switch (onlineVideo.getType()) {
            case 2:
            case 14:
                Videos.Operation operation = video.getOperation();
                if (operation != null) {
                    onlineVideo.posId = operation.posId;
                    onlineVideo.operateTitle = operation.title;
                    onlineVideo.operatePicUrl = operation.picUrl;
                    onlineVideo.operateH5Url = operation.h5Url;
                    onlineVideo.operateDeepLink = operation.deeplink;
                    onlineVideo.operateTag = operation.operateTag;
                    onlineVideo.operateVideoUrl = operation.videoUrl;
                    onlineVideo.operateType = operation.type;
                    onlineVideo.operateUrlType = operation.urlType;
                    onlineVideo.operateMaxShowCountEveryDay = operation.maxShowCountEveryDay;
                    onlineVideo.operateMaxShowCount = operation.maxShowCount;
                    // An operation card returns as soon as its operation block is copied. Without
                    // an operation block it breaks out of the switch and the method returns null.
                    return onlineVideo;
                }
                break;
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 13:
                // For these types a missing video id is the one failure that is logged before
                // returning null. The other missing parts below drop the item silently.
                String videoId = video.videoId;
                if (StringUtils2.isEmpty(videoId)) {
                    VideoLog.error("VideoFormat", "videoId is empty");
                    return null;
                }

                // hostSource and traceId taken from imgFlowBO can be replaced further down by the
                // basic block for types other than 7 and 11.
                if (null != video.imgFlowBO) {
                    onlineVideo.imgFlowBO = video.imgFlowBO;
                    onlineVideo.setResourceId(video.imgFlowBO.resourceId);
                    onlineVideo.hostSource = video.imgFlowBO.hostSource;
                    if (video.ext != null) {
                        onlineVideo.traceId = video.ext.algId;
                    }
                }
                if (video.basic != null) {
                    onlineVideo.originUrl = video.basic.originUrl;
                    onlineVideo.dislike = video.basic.dislike;
                    onlineVideo.videoMarkStr = video.basic.videoMarkStr;
                }

                onlineVideo.setVideoId(videoId);
                onlineVideo.docId = videoId;

                if (!StringUtils2.isEmpty(videoId)) {
                    // Ids starting with "V99" mark the item as self-sourced. convertExports sets
                    // the same flag when an export's source is "99".
                    if (videoId.startsWith("V99")) {
                        onlineVideo.isBowerSelfSource = true;
                    }
                }

                onlineVideo.setPartnerVideoId(video.getPartnerVideoId());
                onlineVideo.setShareUrl(video.getShareUrl());
                onlineVideo.setPartnerId(video.getPartnerId());
                onlineVideo.setCanFollow(video.getCanFollow());
                onlineVideo.setFollowed(video.getFollowed());
                if (video.mViolationInfo != null) {
                    onlineVideo.setSuspectType(video.mViolationInfo.getSuspectType());
                }
                onlineVideo.setAppealed(video.getAppealed());
                onlineVideo.setVideoCoverAspectRatio(video.getVideoCoverAspectRatio());
                onlineVideo.aggregtionTipType = video.getAggregtionTipType();

                if (null != video.comment) {
                    onlineVideo.comment = video.comment;
                }

                // Types 7 and 11 return with only the common fields copied above. All other types
                // in this branch must carry both basic and user, or they are dropped.
                if (7 != onlineVideo.getType() &&
                        11 != onlineVideo.getType()) {
                    Videos.Basic basic = video.getBasic();
                    if (basic == null) {
                        return null;
                    }
                    onlineVideo.setTitle(basic.getTitle());
                    onlineVideo.setTag(basic.getTag());
                    onlineVideo.setDuration(basic.getDuration());
                    onlineVideo.setPlayCount(basic.getPlayCount());
                    onlineVideo.setPublishTime(basic.getPublishTime());

                    // Extra counts from extData are added on top of the basic counts. For example,
                    // basic liked 100 plus countExt liked 5 stores 105. When extData or countExt
                    // is absent the extras stay 0.
                    int extLikeCount = 0;
                    int extShareCount = 0;
                    onlineVideo.extData = video.extData;
                    if (video.extData != null && video.extData.countExt != null) {
                        extLikeCount = video.extData.countExt.likedCount;
                        extShareCount = video.extData.countExt.sharedCount;
                    }
                    onlineVideo.setLikedCount(basic.getLikedCount() + extLikeCount);
                    onlineVideo.setCommentCount(basic.getCommentCount());
                    onlineVideo.setFollowedCount(basic.getFollowedCount());
                    onlineVideo.setDownloadedCount(basic.getDownloadedCount());
                    onlineVideo.setFavoriteCount(basic.getFavoriteCount());
                    onlineVideo.setSharedCount(basic.getSharedCount() + extShareCount);
                    onlineVideo.setForbidComment(video.getForbidComment());
                    onlineVideo.forbidHomePage = video.forbidHomePage;
                    onlineVideo.recommendTags = video.recommendTags;
                    onlineVideo.timestamp = video.timestamp;
                    onlineVideo.setUserLiked(0);
                    onlineVideo.setClickUrl(basic.getClickUrl());
                    onlineVideo.setBacklogConfig(basic.getBacklogConfig());
                    // The negative list is kept twice: as a JSON string from JsonUtils2 and as the
                    // list itself. The same pairing is used for user icons, play URLs and covers.
                    onlineVideo.setNegativeListStr(JsonUtils2.toJson(basic.getNegativeList()));
                    onlineVideo.setNegativeList(basic.getNegativeList());
                    onlineVideo.setPrivacyStatus(basic.privacyStatus);
                    onlineVideo.source = basic.source;
                    onlineVideo.sourceType = basic.sourceType;
                    onlineVideo.hostSource = basic.hostSource;
                    onlineVideo.musicName = basic.musicName;
                    if (video.ext != null) {
                        onlineVideo.traceId = video.ext.algId;
                    }
                    onlineVideo.setMetaId(basic.metaId);
                    onlineVideo.status = basic.status;
                    onlineVideo.fw = basic.fw;
                    // Records when this object was built, using the wall clock at conversion time
                    // rather than anything the server sent.
                    onlineVideo.dataGenerateTime = System.currentTimeMillis();
                    onlineVideo.meanVolume = basic.meanVolume;
                    onlineVideo.maxVolume = basic.maxVolume;

                    onlineVideo.hostSource = basic.hostSource;
                    onlineVideo.contentSource = basic.contentSource;

                    onlineVideo.fcTimeliness = basic.fcTimeliness;
                    onlineVideo.fcTimelinessV4 = basic.fcTimelinessV4;

                    if (video.getOperation() != null) {
                        onlineVideo.setOperateH5Url(video.getOperation().h5Url);
                        onlineVideo.setOperateDeepLink(video.getOperation().deeplink);
                    }
                    onlineVideo.noteBO = video.noteBO;


                    // A missing user drops the item even after all the basic fields have been
                    // copied.
                    Videos.User user = video.getUser();
                    if (user == null) {
                        return null;
                    }
                    Videos.User.AuthorIdentity identity = user.getAuthorIdentity();

                    onlineVideo.setUploaderId(user.getUploaderId());
                    onlineVideo.setUserId(user.getUserId());
                    onlineVideo.setNickname(user.getNickname());
                    onlineVideo.setUpSource(user.source);
                    onlineVideo.setUserIcons(user.getUserIcons());
                    onlineVideo.setUserIconsStr(JsonUtils2.toJson(onlineVideo.getUserIcons()));
                    onlineVideo.setDesc(user.getDesc());
                    onlineVideo.setUserTag(user.getUserTag());
                    if (identity != null) {
                        onlineVideo.setIdentityType(identity.getIdentityType());
                        onlineVideo.setIdentityValue(identity.getIdentityValue());
                    }
                    onlineVideo.avatar = user.avatar;
                    onlineVideo.pendentUrl = user.avatarFrame;
                    onlineVideo.userHome = user.userHome;
                    // Each conversion writes this user's home value into the shared
                    // InterestManager under the user id, so the most recently converted record for
                    // a user decides the stored value.
                    InterestManager.getInstance().setUserHome(user.userId, onlineVideo.userHome);
                    onlineVideo.authorCode = user.authorCode;
                    onlineVideo.authentication = user.authentication;

                    //广告动态模版
                    AdsItem videoAdInfo = video.videoAdInfo;
                    onlineVideo.setAd(videoAdInfo);
                    // Set for every item, ad or not. In the non-ad path the video's own
                    // dynamicCover2 replaces it only when that list is non-empty; otherwise the
                    // ad-built value (null when there is no ad dynamic video) remains.
                    onlineVideo.dynamicCovers2 = buildAdDynamicCovers(videoAdInfo);

                    // Image-type ads take their media from the AdsItem, not from the video's play
                    // block. They are dropped when the ad info, or the material it needs, is
                    // missing.
                    if (AdsHelper.getInstance().isImageAdType(onlineVideo.getType())) {
                        if (videoAdInfo == null) return null;
                        onlineVideo.commentUrl = videoAdInfo.commentUrl;
                        // File-material ads are turned into image sets: videoType becomes 2 and an
                        // AdsItem.Video is created to carry a random id. Each conversion of the
                        // same ad therefore gets a different id.
                        if (AdsHelper.getInstance().hasFileMaterial(videoAdInfo)) {
                            AdsItem.Materials materials = videoAdInfo.materials;
                            if (materials == null || TextUtils.isEmpty(materials.fileUrl)) return null;
                            videoAdInfo.video = new AdsItem.Video();
                            videoAdInfo.video.videoId = UUID.randomUUID().toString();
                            onlineVideo.isImageSet = true;
                            onlineVideo.setVideoType(2);
                            onlineVideo.title = materials.title;

                            // Special file ads get a fixed duration of 9000 and have their file
                            // URLs filled by AdsHelper. Other file ads get their images merged
                            // with the video's imageInfos, and their duration is taken from
                            // OnlineVideoManager's current position.
                            if (AdsHelper.getInstance().isSpecialFileAd(videoAdInfo)) {
                                onlineVideo.setDuration(9000);
                                AdsHelper.getInstance().fillFileUrls(materials);
                            } else {
                                onlineVideo.imageInfos = AdsHelper.getInstance().addImageInfos(imageInfos, materials.fileUrl);
                                onlineVideo.setDuration(OnlineVideoManager.getInstance().getPosition());
                            }
                            // The ad image set plays a random audio track from AdsHelper. The play
                            // URL list holds only that audio URL, so the player gets sound rather
                            // than a video stream.
                            MusicPlayInfo info = new MusicPlayInfo();
                            info.id = UUID.randomUUID().toString();
                            info.audioUrl = AdsHelper.getInstance().getRandomAudioUrl();
                            onlineVideo.setMusicPlayInfo(info);
                            List<String> playUrls = new ArrayList<>();
                            playUrls.add(info.audioUrl);
                            onlineVideo.setPlayUrls(playUrls);
                        } else {
                            // Video ads need a non-empty video URL to be kept. The ad's preview
                            // image becomes the single cover.
                            AdsItem.Video adVideo = videoAdInfo.video;
                            if (adVideo == null) return null;
                            if (TextUtils.isEmpty(adVideo.videoUrl)) return null;
                            onlineVideo.title = adVideo.title;
                            Cover cover = new Cover();
                            cover.url = adVideo.previewImgUrl;
                            // Bidding video ads have their cover and video URL blanked after the
                            // emptiness check has passed. The item is kept, but with empty media
                            // URLs, and the change is written into the AdsItem itself.
                            if (AdsHelper.getInstance().isBiddingVideoAd(videoAdInfo)) {
                                cover.url = "";
                                adVideo.videoUrl = "";
                            }
                            List<Cover> covers = new ArrayList<Cover>();
                            covers.add(cover);
                            onlineVideo.setCovers(covers);
                            onlineVideo.setDuration(adVideo.duration);
                            int width = adVideo.width;
                            int height = adVideo.height;
                            onlineVideo.setPlayWidth(width);
                            onlineVideo.setPlayHeight(height);
                        }
                        // Every image-type ad shows no follow button, has publish time 0, and
                        // replaces the user icons set earlier with one icon holding the ad logo
                        // URL.
                        onlineVideo.setUserLiked(video.userLiked);
                        onlineVideo.canFollow = 0;
                        onlineVideo.publishTime = 0L;
                        Videos.User.UserIcons userIcons = new Videos.User.UserIcons();
                        userIcons.url = videoAdInfo.getAdLogoUrl();
                        List<Videos.User.UserIcons> icons = new ArrayList<>();
                        icons.add(userIcons);
                        onlineVideo.setUserIcons(icons);
                    } else {
                        // A null play block is replaced by an empty Play with an empty URL list.
                        // The item is kept, width and height read as 0, and reportMissingSize
                        // fires.
                        Videos.Play play = video.getPlay();
                        if (play == null) {
                            play = new Videos.Play();
                            List<String> urls = new ArrayList<>();
                            play.setUrls(urls);
                        }
                        int width = play.width;
                        int height = play.height;

                        onlineVideo.setPlayWidth(width);
                        onlineVideo.setPlayHeight(height);
                        onlineVideo.setVideoUniqueKey(play.videoDetailId);
                        onlineVideo.setBitrate(play.bitrate);
                        onlineVideo.setUrlType(play.urlType);
                        onlineVideo.setVtype(play.vtype);
                        onlineVideo.setCodecType(play.codecType);
                        onlineVideo.setDefinition(play.definition);
                        // Each timeout in playList is changed in place inside the server record,
                        // from seconds to an absolute time in milliseconds. With timestamp T and
                        // timeout 300 it becomes T + 300000. A timeout of 0 is left alone.
                        // Converting the same Videos object a second time would add T again.
                        if (!Utils.isEmpty(video.playList)) {
                            onlineVideo.playList = video.playList;
                            for(Videos.Play videoPlay : video.playList) {
                                if (videoPlay.getTimeout() != 0L) {
                                    videoPlay.timeout = videoPlay.getTimeout() * 1000L + videoReqInfo.timestamp;
                                }
                            }
                        }
                        // Entries with nt 1 fill the wifi fields and every other nt fills the
                        // non-wifi fields. Later entries of the same kind overwrite earlier ones.
                        // playParamsTimeout and usePcdn come from whichever entry is last.
                        if (!Utils.isEmpty(play.playerParams)) {
                            for (Videos.PlayerParams playerParams : play.playerParams) {
                                //0:非wifi 1：wifi
                                if (playerParams.nt == 1) {
                                    onlineVideo.wifiCacheRate = playerParams.cacheRate;
                                    onlineVideo.wifiBufferRate = playerParams.bufferRate;
                                    onlineVideo.wifiCacheCount = playerParams.cacheCount;
                                } else {
                                    onlineVideo.notWifiCacheRate = playerParams.cacheRate;
                                    onlineVideo.notWifiBufferRate = playerParams.bufferRate;
                                    onlineVideo.notWifiCacheCount = playerParams.cacheCount;
                                }
                                // Unlike the play timeouts, this deadline is based on the current
                                // clock rather than the request timestamp. A timeout of 600 gives
                                // now + 600000 ms.
                                onlineVideo.playParamsTimeout = System.currentTimeMillis() + playerParams.timeout * 1000L;
                                onlineVideo.usePcdn = playerParams.ifUsePCdn;
                            }
                        }
                        // Reports the item when width or height is 0 or negative. The item is
                        // still kept.
                        reportMissingSize(videoId, basic.source, width, height);
                        // Same conversion as playList: seconds times 1000 plus the request
                        // timestamp from convertVideoList. realTimeout keeps the raw seconds.
                        onlineVideo.setTimeout(play.getTimeout() * 1000L + videoReqInfo.timestamp);
                        onlineVideo.realTimeout = play.getTimeout();
                        onlineVideo.setPlayUrls(play.getUrls());
                        onlineVideo.setNeedRedirect(play.getNeedRedirect());
                        onlineVideo.setPlayUrlsStr(JsonUtils2.toJson(onlineVideo.getPlayUrls()));
                        onlineVideo.setSize(play.getSize());

                        Aggregation agg = video.getAggregation();
                        if (agg != null) {
                            VideoLog.debug("VideoFormat", "id :" + agg.getAggregationId() + ", name : " + agg.getAggregationName()
                                    + ", next : " + agg.getNextVideoId() + agg.getCurrentNum()
                                    + ", isStore : " + agg.getIsStore() + ", updateNum : " + agg.getUpdateNum());
                            onlineVideo.aggregationId = agg.getAggregationId();
                            onlineVideo.aggregationName = agg.getAggregationName();
                            onlineVideo.nextVideoId = agg.getNextVideoId();
                            onlineVideo.nextNum = agg.getNextNum();
                            onlineVideo.currentNum = agg.getCurrentNum();
                            onlineVideo.isStore = agg.getIsStore();
                            onlineVideo.updateNum = agg.getUpdateNum();

                            // The aggregation fields above are copied even when the id is empty.
                            // The whole Aggregation object is kept only when it has a non-empty
                            // id.
                            if (!TextUtils.isEmpty(agg.getAggregationId())) {
                                onlineVideo.aggregationDetailDTO = agg;
                            }
                        }

                        List<Aggregation> similarAggs = video.getSimilarAggregation();
                        if (!Utils.isEmpty(similarAggs)) {
                            onlineVideo.similarAggregation = similarAggs;
                        }
                        Similarity similarity = video.getSimilarity();
                        if (similarity != null) {
                            onlineVideo.similarTag = similarity.mSimilarTag;
                            onlineVideo.similarNum = similarity.mSimilarNum;
                        }

                        QuickComment quickComment = video.quickComment;
                        if (quickComment != null) {
                            onlineVideo.quickCommentTopCategory = quickComment.topCategory;
                            onlineVideo.emojis = quickComment.emojis;
                            onlineVideo.quickCommentSubCategory = quickComment.subCategory;
                        }

                        onlineVideo.isCommented = video.isCommented;
                        onlineVideo.hasTopComment = video.hasTopComment;
                        onlineVideo.commentCopy = video.commentCopy;
                        onlineVideo.relatedTag = video.relatedTag;
                        onlineVideo.videoTag = video.videoTag;
                        Videos.LocationDetail locationDetail = video.getLocationDetail();
                        if (locationDetail != null) {
                            onlineVideo.poiId = locationDetail.getPoiId();
                            onlineVideo.locationName = locationDetail.getName();
                            onlineVideo.isSameCity = locationDetail.isSameCity();
                            onlineVideo.distance = locationDetail.getDistance();
                            onlineVideo.city = locationDetail.getCityName();
                            onlineVideo.isLocationStored = locationDetail.isStore();
                            onlineVideo.locationPlayCount = locationDetail.getPlayCount();
                        }

                        onlineVideo.setHotRankInfo(video.hotRankInfo);
                        onlineVideo.hotRankInfoList = video.hotRankInfoList;
                        onlineVideo.setHotRankInfoV2(video.hotRankInfoV2);
                        onlineVideo.listType = video.listType;
                        onlineVideo.hotJumpCutSameMusicInfo = video.hotJumpCutSameMusicInfo;
                        onlineVideo.setTopicMoreVideoInfo(video.topicMoreVideoInfo);
                        onlineVideo.horizontalScreenVideo = video.horizontalScreenVideo;
                        onlineVideo.threeSegmentVideo = video.threeSegmentVideo;
                        onlineVideo.videoResolution = video.videoResolution;

                        // A null cover list drops the item. An empty list is accepted and stored,
                        // together with its JSON string.
                        List<Cover> covers = video.getCover();
                        if (covers == null) {
                            return null;
                        }
                        onlineVideo.setCovers(covers);
                        onlineVideo.setCoversStr(JsonUtils2.toJson(covers));
                        List<Cover> firstFrameCovers = video.firstFrameCover;
                        if (!Utils.isEmpty(firstFrameCovers)) {
                            onlineVideo.frameCovers = firstFrameCovers;
                        }
                        List<Cover> thumbnailCovers = video.thumbnailCover;
                        if (!Utils.isEmpty(thumbnailCovers)) {
                            onlineVideo.thumbnailCover = thumbnailCovers;
                        }

                        // The missing-cover report checks the first-frame covers, not the main
                        // covers, so an item with main covers but no first frame is still
                        // reported.
                        reportMissingCover(videoId, basic.source, firstFrameCovers);

                        //动态封面
                        //封面动图
                        List<Cover> dynamicCovers = video.dynamicCover;
                        if (!Utils.isEmpty(dynamicCovers)) {
                            onlineVideo.dynamicCovers = dynamicCovers;
                        }

                        onlineVideo.videoDynamicScore = video.videoDynamicScore;
                        //模版动图
                        List<DynamicCover> dynamicCovers2 = video.dynamicCover2;
                        if (!Utils.isEmpty(dynamicCovers2)) {
                            onlineVideo.dynamicCovers2 = dynamicCovers2;
                        }

                        List<Videos.Topics> tips = video.topics;
                        if (!Utils.isEmpty(tips)) {
                            onlineVideo.topics = tips;
                        }
                        onlineVideo.setUserLiked(video.getUserLiked());
                        onlineVideo.setUserCollected(video.getUserCollected());
                        onlineVideo.setUserTopped(video.getUserTopped());

                        // A server type 6 with an ad returns here with the ad from getAd,
                        // replacing the videoAdInfo set earlier. The ext, search word, image-set
                        // and category fields below are then skipped.
                        if (video.getType() == 6 && video.getAd() != null) {
                            onlineVideo.setAd(video.getAd());
                            return onlineVideo;
                        }
                        if (video.getType() == 4 && video.getOperation() != null) {
                            onlineVideo.setOperateTag(video.getOperation().operateTag);
                        }
                        if (video.getExt() != null) {
                            onlineVideo.setEtraOne(video.getExt());
                        }
                        Videos.SearchRelateWord searchRelateWord = video.searchRelateWord;
                        if (searchRelateWord != null) {
                            onlineVideo.setSearchRelateWord(searchRelateWord);
                        }
                        onlineVideo.liveStatus = video.liveStatus;
                        onlineVideo.operationTag = video.operationTag;
                        onlineVideo.setVideoSnapshotDTO(video.getVideoSnapshotDTO());
                        // A videoType 9 item with images becomes an image set of videoType 2. When
                        // the play block has music info, the play URLs are replaced by that single
                        // audio URL. Without music info the earlier play URLs are kept.
                        if (!Utils.isEmpty(imageInfos) && onlineVideo.videoType == 9) {
                            onlineVideo.imageInfos = imageInfos;
                            onlineVideo.isImageSet = true;
                            onlineVideo.setVideoType(2);
                            if (video.getPlay() != null && video.getPlay().getMusicPlayInfo() != null) {
                                onlineVideo.setMusicPlayInfo(video.getPlay().getMusicPlayInfo());
                                List<String> playUrls = new ArrayList<>();
                                playUrls.add(video.getPlay().getMusicPlayInfo().audioUrl);
                                onlineVideo.setPlayUrls(playUrls);
                            }
                        }
                        onlineVideo.liveInfoDTO = video.mVideoSubScriptionDto;
                        onlineVideo.topCategory = video.topCategory;
                        onlineVideo.subCategory = video.subCategory;

                        onlineVideo.interestTagBO = video.interestTagBO;
                        onlineVideo.setBindActivityInfo(video.bindActivityInfo);
                    }
                    return onlineVideo;
                }
                return onlineVideo;
            // A carousel card is returned after fillCarouselCard has filled its entries in place.
            // A null carouselCard falls through to null.
            case 12:
                CarouselCard carouselCard = video.carouselCard;
                if (carouselCard != null) {
                    onlineVideo.carouselCard = carouselCard;
                    fillCarouselCard(carouselCard, videoReqInfo);
                    return onlineVideo;
                }
                break;
            default:
                break;
        }
        // Reached by type 2/14 without operation, type 12 without carousel, and any type that no
        // case matches.
        return null;
    }

    /**
     * Counts of 0 or below give "0" and counts below 10000 are printed as they are. Larger counts
     * are shown in units of ten thousand with one decimal, inside the resource string selected by
     * isVv.
     */
    public static String formatCount(long count, boolean isVv) {
        if (count <= 0) {
            return "0";
        }

        if (count < 10000) {
            return String.valueOf(count);
        }

        int id;
        if (isVv) {
            id = R.string.vv_comment_num_ten_thousand;
        } else {
            id = R.string.ugc_num_ten_thousand;
        }

        // From 9999000 upward the number is fixed at "999.9". For example, 25000000 gives the same
        // text as 9999000.
        if (count >= 9999000) {
            return ResourceUtils.getFormattedString(id, "999.9");
        }

        // For example, 123456 becomes 12.3456 and is formatted as "12.3". The default locale's
        // decimal separator is used, so some locales print "12,3".
        float num = ((float)count) / 10000;
        String format = String.format(Locale.getDefault(), "%.1f", num);
        return ResourceUtils.getFormattedString(id, format);
    }

    /**
     * Builds an author page URL with up_id and up_source as query parameters. The values are
     * inserted as given, without URL encoding.
     */
    public static String buildAuthorUrl(String upId, String upSource) {
        // The base URL comes from the "ugc_up_h5_url" preference. When that is missing or stored
        // as an empty string, the built-in default is used.
        String h5Url = SpUtils.getString("ugc_up_h5_url", "https://pages.example/authorDetail/index.html");
        if (TextUtils.isEmpty(h5Url)) {
            h5Url = "https://pages.example/authorDetail/index.html";
        }
        return String.format("%s?up_id=%s&up_source=%s", h5Url, upId, upSource);
    }

    /**
     * Returns null for a null fragmentParam. videoReqInfo must not be null, because its
     * channelType is read. Channel id and name are passed as empty strings.
     */
    public static List convertFragmentExports(FragmentParam fragmentParam, VideoMeta videoReqInfo) {
        if (fragmentParam == null) {
            return null;
        }

        return convertExports(fragmentParam.onlineVideoExports, videoReqInfo.channelType, "", "",
                fragmentParam.hostEntrance, fragmentParam.src, fragmentParam.pageFrom);
    }

    /**
     * Returns null for a null or empty input, but a list (possibly empty) otherwise. Null entries
     * are skipped without shifting positions, so cardPosition is the input index: [a, null, b]
     * gives positions 0 and 2.
     */
    public static List convertExports(List<OnlineVideoExport> onlineVideoExports, int sceneType, String channelId, String channelName, String hostEntrance, String src, int pageFrom) {
        List onlineVideos = new ArrayList();
        if (Utils.isEmpty(onlineVideoExports)) {
            return null;
        }
        int nums = onlineVideoExports.size();
        for (int i = 0; i < nums; i++) {
            OnlineVideo onlineVideo = new OnlineVideo();
            OnlineVideoExport onlineVideoExport = onlineVideoExports.get(i);
            if (onlineVideoExport != null) {
                onlineVideo.mLoadUiType = onlineVideoExport.loadUiType;
                onlineVideo.videoId = onlineVideoExport.videoId;
                onlineVideo.videoType = onlineVideoExport.videoType;
                onlineVideo.cardPosition = i;
                onlineVideo.canFollow = onlineVideoExport.canFollow;
                onlineVideo.duration = onlineVideoExport.duration;
                onlineVideo.followed = onlineVideoExport.followed;
                onlineVideo.nickname = onlineVideoExport.nickname;
                onlineVideo.playHeight = onlineVideoExport.playHeight;
                onlineVideo.playWidth = onlineVideoExport.playWidth;
                onlineVideo.publishTime = onlineVideoExport.publishTime;
                // Source "99" means the real source is in upSource and the item is flagged as
                // self-sourced. Any other source is used directly for both source and upSource.
                if (!TextUtils.equals(onlineVideoExport.source, "99")) {
                    onlineVideo.source = onlineVideoExport.source;
                    onlineVideo.setUpSource(onlineVideo.source);
                } else {
                    onlineVideo.source = onlineVideoExport.upSource;
                    onlineVideo.setUpSource(onlineVideo.source);
                    onlineVideo.isBowerSelfSource = true;
                }
                onlineVideo.channelId = channelId;
                onlineVideo.channelName = channelName;
                onlineVideo.title = onlineVideoExport.title;
                onlineVideo.sceneType = sceneType;

                onlineVideo.uploaderId = onlineVideoExport.uploaderId;
                // Exported items are always stored as status 1, type 1 and ugcExportPageFrom 102,
                // whatever the export carried.
                onlineVideo.status = 1;
                onlineVideo.type = 1;
                onlineVideo.ugcExportPageFrom = 102;
                onlineVideo.userId = onlineVideoExport.userId;
                onlineVideo.likedCount = onlineVideoExport.likedCount;
                onlineVideo.commentCount = onlineVideoExport.commentCount;
                onlineVideo.userLiked = onlineVideoExport.userLiked;
                onlineVideo.pageFrom = pageFrom;
                onlineVideo.userHome = onlineVideoExport.userHome;
                InterestManager.getInstance().setUserHome(onlineVideoExport.userId, onlineVideo.userHome);
                onlineVideo.videoType = onlineVideoExport.videoType;
                onlineVideo.commentUrl = onlineVideoExport.commentUrl;
                onlineVideo.partner = onlineVideoExport.partner;
                onlineVideo.shareUrl = onlineVideoExport.shareUrl;
                onlineVideo.sharedCount = onlineVideoExport.sharedCount;
                onlineVideo.backup = onlineVideoExport.backup;
                onlineVideo.videoBuriedPointUrl = onlineVideoExport.videoBuriedPointUrl;
                onlineVideo.hostEntrance = hostEntrance;
                onlineVideo.src = src;

                onlineVideo.coversStr = onlineVideoExport.coverUrl;
                Cover cover = new Cover();
                // The main cover falls back to the frame URL when the cover URL is empty. The
                // frame cover below does the reverse, so either URL alone fills both.
                cover.url = TextUtils.isEmpty(onlineVideoExport.coverUrl) ? onlineVideoExport.frameUrl : onlineVideoExport.coverUrl;
                List<Cover> covers = new ArrayList<>();
                covers.add(cover);
                onlineVideo.setCovers(covers);
                Cover frameCover = new Cover();
                frameCover.url = TextUtils.isEmpty(onlineVideoExport.frameUrl) ? onlineVideoExport.coverUrl : onlineVideoExport.frameUrl;
                List<Cover> frameCovers = new ArrayList<>();
                frameCovers.add(frameCover);
                onlineVideo.frameCovers = frameCovers;

                // The play URL list always has exactly one entry, even when playUrl is null or
                // empty.
                onlineVideo.playUrlsStr = onlineVideoExport.playUrl;
                List<String> urls = new ArrayList<>();
                urls.add(onlineVideoExport.playUrl);
                onlineVideo.setPlayUrls(urls);
                // The export's timeout is stored as given. Unlike convertToOnlineVideo, no request
                // timestamp is added.
                onlineVideo.setTimeout(onlineVideoExport.timeout);

                onlineVideo.userIconsStr = onlineVideoExport.avatarUrl;
                Videos.User.UserIcons userIcons = new Videos.User.UserIcons();
                userIcons.url = onlineVideoExport.avatarUrl;
                List<Videos.User.UserIcons> icons = new ArrayList<>();
                icons.add(userIcons);
                onlineVideo.setUserIcons(icons);
                // userIconsStr ends as the JSON of the single-icon list. The raw avatar URL
                // assigned a few lines up is replaced here.
                onlineVideo.userIconsStr = JsonUtils2.toJson(icons);

                onlineVideo.videoReqFrom = onlineVideoExport.videoReqFrom;
                onlineVideo.appId = onlineVideoExport.appId;
                onlineVideo.videoAppId = onlineVideoExport.videoAppId;
                onlineVideo.openudid = onlineVideoExport.openudid;
                // Only location code 2 creates a HorizontalScreenVideo holding that code. Other
                // codes leave the field unset.
                int locationCode = onlineVideoExport.locationCode;
                if (locationCode == 2) {
                    HorizontalScreenVideo horizontalScreenVideo = new HorizontalScreenVideo();
                    horizontalScreenVideo.setLocationCode(locationCode);
                    onlineVideo.horizontalScreenVideo = horizontalScreenVideo;
                }
                onlineVideo.hostSource = onlineVideoExport.hostSource;
                onlineVideo.newsCategory = onlineVideoExport.newsCategory;
                onlineVideo.vivoVideoHideUrl = onlineVideoExport.vivoVideoHideUrl;

                onlineVideo.contentSource = onlineVideo.getContentSource(onlineVideoExport.source);
                onlineVideo.partnerVideoId = onlineVideoExport.partnerVideoId;
                onlineVideo.partnerCategory = onlineVideoExport.partnerCategory;
                onlineVideo.partnerReqId = onlineVideoExport.partnerReqId;
                // ext arrives as a JSON string and is parsed into Videos.Ext with JsonUtils2.
                onlineVideo.etraOne = JsonUtils2.fromJson(onlineVideoExport.ext, Videos.Ext.class);
                onlineVideo.categoryId = onlineVideoExport.categoryId;
                onlineVideo.setTag(onlineVideoExport.tag);
                onlineVideo.forbidComment = onlineVideoExport.forbidComment;
                onlineVideo.maxVolume = onlineVideoExport.maxVolume;
                onlineVideo.meanVolume = onlineVideoExport.meanVolume;
                onlineVideo.volumeType = onlineVideoExport.volumeType;
                onlineVideo.newReqId = onlineVideoExport.newReqId;

                // A NoteBO holding one 540p cover is always built, even when every note field in
                // the export is empty.
                Videos.NoteBO noteBO = new Videos.NoteBO();
                noteBO.noteTitle = onlineVideoExport.noteTitle;
                noteBO.noteContent = onlineVideoExport.noteContent;
                Videos.NotePictureMap notePictureMap = new Videos.NotePictureMap();
                Cover noteCover = new Cover();
                noteCover.width = onlineVideoExport.noteCoverWidth;
                noteCover.height = onlineVideoExport.noteCoverHeight;
                noteCover.url = onlineVideoExport.noteCoverUrl;
                notePictureMap.cover540p = new ArrayList<>();
                notePictureMap.cover540p.add(noteCover);
                noteBO.notePictureMap = notePictureMap;
                onlineVideo.noteBO = noteBO;

                onlineVideos.add(onlineVideo);
            }
        }

        return onlineVideos;
    }

    /**
     * A null list gives an empty list, not null. videoReqInfo must not be null because its
     * timestamp is written first.
     */
    public static List convertVideoList(List<Videos> videoList, VideoMeta videoReqInfo) {
        List onlineVideos = new ArrayList();
        if (videoList == null) {
            return onlineVideos;
        }

        // The timestamp must be stored before any conversion. convertToOnlineVideo adds it to
        // every play timeout, so all items in one response share the same base time.
        long timestamp = System.currentTimeMillis();
        videoReqInfo.timestamp = timestamp;

        List<Integer> tags = videoReqInfo.tags;
        int sceneType = videoReqInfo.channelType;
        for (Videos childVideos : videoList) {
            if (childVideos == null) {
                continue;
            }

            // A null tags list accepts every type. Otherwise only server types contained in tags
            // are converted; this checks the type before feed remapping.
            if (tags == null || tags.contains(childVideos.getType())) {
                Videos.Basic basic = childVideos.getBasic();
                Videos.Operation operation = childVideos.getOperation();
                if (shouldFilterVideo(sceneType, basic, operation, childVideos)) {
                    continue;
                }

                OnlineVideo onlineVideo = convertToOnlineVideo(childVideos, videoReqInfo);
                if (onlineVideo != null) {
                    // A non-null extra replaces hostEntrance on every kept item.
                    if (videoReqInfo.extra != null) {
                        onlineVideo.hostEntrance = videoReqInfo.extra;
                    }
                    onlineVideos.add(onlineVideo);
                }
            }
        }

        // Positions are assigned after filtering, so they count only kept items. For [video, ad,
        // video, ad], positionInData runs 0 to 3 and the ads get adRelPosition 1 and 2.
        int size = onlineVideos.size();
        if (size > 0) {
            int adCount = 0;
            for (int i = 0; i < size; i++) {
                OnlineVideo onlineVideo = (OnlineVideo) onlineVideos.get(i);
                onlineVideo.positionInData = i;
                if (onlineVideo.isAdsType()) {
                    adCount++;
                    onlineVideo.adRelPosition = adCount;
                }
            }
        }

        return onlineVideos;
    }

    /**
     * 按status、类型和场景判断是否过滤该视频
     */
    private static boolean shouldFilterVideo(int sceneType, Videos.Basic basic, Videos.Operation operation, Videos childVideos) {
        // Returns true to drop the item. An item is kept when it has an operation but no basic,
        // when basic status is 1, or when it is an image ad type. Otherwise it is dropped only in
        // scenes 1302, 1303, 1404, 1402, 1407, 1301 and 13, and is kept in every other scene.
        if (basic == null && operation != null) {
            return false;
        }
        if (basic != null && basic.status == 1) {
            return false;
        }

        if (AdsHelper.getInstance().isImageAdType(childVideos.getType())) {
            return false;
        }

        if (sceneType == 1302 || sceneType == 1303 ||
                sceneType == 1404 || sceneType == 1402 ||
                sceneType == 1407 || sceneType == 1301 ||
                sceneType == 13) {
            return true;
        }
        return false;
    }

    /**
     * Returns {width, height}, which stays {0, 0} when info is null or no size is found.
     */
    private static int[] getAdDimensions(AdsItem info) {
        int[] res = new int[2];
        if (info == null) {
            return res;
        }
        String dimensions = info.materials != null ? info.materials.dimensions : null;
        // The -1 limit keeps the trailing empty string, so arr has at least two entries whenever
        // "*" is present. Parts after the second, as in "1*2*3", are ignored.
        if (!TextUtils.isEmpty(dimensions) && dimensions.contains("*")) {
            // A string such as "720*1280" gives 720 and 1280. A value like "720*" gives an empty
            // arr[1], read as 0.
            String[] arr = dimensions.split("\\*", -1);
            int w = StringUtils2.parseInt(arr[0]);
            int h = StringUtils2.parseInt(arr[1]);
            res[0] = w;
            res[1] = h;
        } else {
            // The ad video's own size is used only when the materials have no "*"-separated
            // dimensions.
            AdsItem.Video video = info.video;
            if (video != null) {
                res[0] = video.width;
                res[1] = video.height;
            }
        }
        return res;
    }

    /**
     * 组装广告动态模版封面
     */
    private static List buildAdDynamicCovers(AdsItem info) {
        // Returns null when there is no ad or no ad dynamic video. Otherwise it returns one cover
        // with the ad identifier, the dynamic video URL and the size from getAdDimensions.
        List<DynamicCover> result = null;
        if (info != null && info.adDynamicVideo != null) {
            int[] dimens = getAdDimensions(info);
            result = new ArrayList<>();
            DynamicCover cover = new DynamicCover();
            cover.setId(UgcSdkUnifyAdUtils.getAdIdentifier(info));
            cover.setUrl(info.adDynamicVideo.dynamicVideoUrl);
            cover.setWidth(dimens[0]);
            cover.setHeight(dimens[1]);
            result.add(cover);
        }
        return result;
    }

    /**
     * 组装轮播卡响应的数据
     */
    private static void fillCarouselCard(CarouselCard carouselCard, VideoMeta videoReqInfo) {
        try {
            List<CarouselInfoBO> carouselInfoBOList = carouselCard.carouselInfoList;
            if (Utils.isEmpty(carouselInfoBOList)) {
                return;
            }

            // The first pass takes ctrInfo from type-4 entries that carry ad info. When several
            // match, the last one wins, and every entry filled below gets that same string.
            String ctrInfo = null;
            for (CarouselInfoBO carouselInfoBO : carouselInfoBOList) {
                if (carouselInfoBO != null && carouselInfoBO.type == 4 && carouselInfoBO.videoBO != null &&
                        carouselInfoBO.videoBO.videoAdInfo != null) {
                    ctrInfo = JsonUtils2.toJson(carouselInfoBO.videoBO.videoAdInfo.ext);
                }
            }

            // Positions are 1-based and count null entries too. In [null, topic, hot] the topic
            // card gets 2 and every video in the hot card gets 3.
            int p = 0;
            for (CarouselInfoBO carouselInfoBO : carouselInfoBOList) {
                int i = ++p;
                if (null == carouselInfoBO) {
                    continue;
                }
                switch (carouselInfoBO.type) {
                    case 1:
                        // Topic cards get no video conversion, only the request fields copied from
                        // the meta.
                        if (carouselInfoBO.topicCardDTO != null) {
                            TopicCardDTO topicCardDTO = carouselInfoBO.topicCardDTO;
                            if (topicCardDTO != null) {
                                topicCardDTO.sceneType = videoReqInfo.channelType;
                                topicCardDTO.realReqId = videoReqInfo.authorId;
                                topicCardDTO.ugcReqId = videoReqInfo.coverUrl;
                                topicCardDTO.ugcSessionId = videoReqInfo.playUrl;
                                topicCardDTO.serverTraceId = videoReqInfo.source;
                                topicCardDTO.reqUrl = videoReqInfo.cursor;
                                topicCardDTO.refreshCount = videoReqInfo.likeCount;
                                topicCardDTO.requestTime = videoReqInfo.author;
                                topicCardDTO.hostEntrance = videoReqInfo.extra;
                            }
                            topicCardDTO.ctrInfo = ctrInfo;
                            topicCardDTO.positionInCarouselCard = i;
                        }
                        break;
                    case 3:
                        if (carouselInfoBO.categoryCardDTO != null) {
                            CategoryCardDTO categoryCardDTO = carouselInfoBO.categoryCardDTO;
                            if (categoryCardDTO != null && carouselInfoBO.categoryCardDTO.videoBO != null) {
                                // convertToOnlineVideo can return null here. The card then keeps
                                // a null video and the loop goes on.
                                categoryCardDTO.onlineVideo = convertToOnlineVideo(carouselInfoBO.categoryCardDTO.videoBO, videoReqInfo);
                                if (categoryCardDTO.onlineVideo != null) {
                                    categoryCardDTO.onlineVideo.ctrInfo = ctrInfo;
                                    categoryCardDTO.onlineVideo.positionInCarouselCard = i;
                                }
                            }
                        }
                        break;
                    // Every banner of a hot card is converted, and all of them share the same
                    // carousel position.
                    case 2:
                        HotCardDTO hotCardDTO = carouselInfoBO.hotCardDTO;
                        if (hotCardDTO != null && !Utils.isEmpty(hotCardDTO.list)) {
                            for (HotCardDTO.HotCardBannerDTO bannerDTO : carouselInfoBO.hotCardDTO.list) {
                                if (bannerDTO != null && bannerDTO.videoBO != null) {
                                    OnlineVideo video = convertToOnlineVideo(bannerDTO.videoBO, videoReqInfo);
                                    bannerDTO.onlineVideo = video;
                                    if (video != null) {
                                        bannerDTO.onlineVideo.ctrInfo = ctrInfo;
                                        bannerDTO.onlineVideo.positionInCarouselCard = i;
                                    }
                                }
                            }
                        }
                        break;
                    // The brand video is converted from the entry's own videoBO. A nested videoBO
                    // of type 12 would enter fillCarouselCard again.
                    case 4:
                        if (carouselInfoBO.videoBO != null) {
                            carouselInfoBO.brandVideo = convertToOnlineVideo(carouselInfoBO.videoBO, videoReqInfo);
                            if (carouselInfoBO.brandVideo != null) {
                                carouselInfoBO.brandVideo.positionInCarouselCard = i;
                                carouselInfoBO.brandVideo.ctrInfo = ctrInfo;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Throwable e) {
            VideoLog.printStackTrace(e);
        }
    }

    /**
     * Reports the document only when width or height is 0 or below.
     */
    private static void reportMissingSize(String docId, String source, int width, int height) {
        if (width > 0 && height > 0) {
            return;
        }
        ContentReportMonitor.reportContentDelayedB(docId, source);
    }

    /**
     * Reports the document unless the first cover exists and has a non-empty URL. Later covers in
     * the list are not checked.
     */
    private static void reportMissingCover(String docId, String source, List<Cover> covers) {
        if (!Utils.isEmpty(covers)) {
            Cover cover = covers.get(0);
            if (cover != null && !TextUtils.isEmpty(cover.url)) {
                return;
            }
        }
        ContentReportMonitor.reportContentDelayed(docId, source);
    }
}
