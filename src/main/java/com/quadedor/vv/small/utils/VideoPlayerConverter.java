/*
 * Builds player and detail-page objects from an OnlineVideo. toDetailPageItem fills a
 * SmallVideoDetailPageItem, and toPlayerBean maps a regular video into a PlayerBean. Three ad
 * variants build a PlayerBean of type 6 from an AdsItem or GameAdsItem video, while taking host
 * fields from the OnlineVideo that carries the ad. Each call creates a new object and copies field
 * by field. Where a target field is assigned twice, the later assignment decides its value.
 */
package com.quadedor.vv.small.utils;

import android.text.TextUtils;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.baselibrary.utils.UriUtils;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.online.model.GameAdsItem;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.PlayerBeanConverter;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.small.SmallVideoFacade;

/**
 * 视频领域对象|播放器入参DTO 转换器
 */
public abstract class VideoPlayerConverter {

    /**
     * OnlineVideo -> SmallVideoDetailPageItem
     */
    public static SmallVideoDetailPageItem toDetailPageItem(OnlineVideo video, int playIndex, String sourceId, int from) {
        // video is dereferenced at once, so it must be non-null.
        SmallVideoDetailPageItem item = new SmallVideoDetailPageItem();
        item.rank = video.getPreType();

        item.videoId = video.getVideoId();
        item.playUrl = video.uniqueVideoId;
        item.index = playIndex;
        item.video = video;

        item.sourceId = video.getFrameCoverUrl();
        item.videoId = video.getVideoId();
        item.type = video.getType();
        item.order = video.userLiked;
        item.recommendReason = video.getMetaId();
        // total and count carry the play width and height, which VideoCoverUtil.getScaleType reads
        // back to choose the cover scale type.
        item.total = video.getPlayWidth();
        item.count = video.getPlayHeight();
        item.startTime = video.getPlayWidth();
        item.duration = video.getPlayHeight();
        item.reasonTag = video.getUserId();

        // A null sourceId keeps whatever uploaderId the new item defaults to.
        if (sourceId != null) {
            item.uploaderId = sourceId;
        }

        item.coverUrl = video.aggregationId;
        item.authorId = video.aggregationName;
        item.authorName = video.nextVideoId;
        item.playCount = video.nextNum;
        item.shareCount = video.currentNum;
        item.commentCount = video.updateNum;
        item.downloadCount = video.aggregtionTipType;
        item.isDownloadable = video.fw;
        item.musicName = video.similarTag;
        item.musicId = video.similarNum;
        item.locale = video.quickCommentTopCategory;
        item.region = video.emojis;

        item.traceId = video.stickyCommentId;
        item.tag = video.hostEntrance;
        item.cursor = video.src;

        // pageType keeps the caller's from code unchanged.
        item.pageType = from;

        return item;
    }


    /**
     * OnlineVideo -> PlayerBean
     *
     */
    public static PlayerBean toPlayerBean(OnlineVideo videoDTO) {
        // videoDTO is dereferenced throughout, so it must be non-null.
        PlayerBean builder = new PlayerBean();
        builder.videoType = videoDTO.videoType;
        builder.coverUri = UriUtils.parse(videoDTO.getFrameCoverUrl());
        builder.title = videoDTO.getTitle();

        builder.videoId = videoDTO.getVideoId();
        builder.videoUniqueKey = videoDTO.videoUniqueKey;
        builder.partnerVideoId = videoDTO.getPartnerVideoId();
        builder.videoUri = UriUtils.parse(videoDTO.getPlayUrl());
        builder.urlAvailableTime = videoDTO.timeout;

        builder.type = videoDTO.getType();

        builder.isUgcNativeAd = videoDTO.isUgcNativeAd;
        builder.refreshCnt = videoDTO.refreshCnt;
        builder.size = videoDTO.size;
        builder.sceneType = videoDTO.sceneType;
        builder.traceId = videoDTO.traceId;
        builder.videoTime = videoDTO.duration;

        // 上传者信息
        builder.uploaderId = videoDTO.userId;
        builder.uploaderSource = videoDTO.source;

        int channelId = videoDTO.categoryId;

        // A category id of 0 or less gives null; for example, 25 gives "25". For browser partners
        // this is then replaced by the video's own channelId, whatever the category.
        builder.channelId = channelId > 0 ? String.valueOf(channelId) : null;

        if (videoDTO.isBrowserPartner()) {
            builder.channelId = videoDTO.channelId;
        }

        builder.channelName = videoDTO.channelName;

        builder.ugcReqId = videoDTO.ugcReqId;
        builder.mRequestTime = videoDTO.ugcRequestTime;
        builder.positionInData = videoDTO.positionInData;

        builder.videoWidth = videoDTO.playWidth;
        builder.videoHeight = videoDTO.playHeight;

        builder.fw = videoDTO.fw;

        builder.meanVolume = videoDTO.meanVolume;
        builder.maxVolume = videoDTO.maxVolume;
        builder.volumeType = videoDTO.volumeType;

        builder.hostSource = videoDTO.hostSource;
        builder.hostEntrance = videoDTO.hostEntrance;
        builder.pageFrom = videoDTO.pageFrom;
        builder.isShowedSmall = videoDTO.isShowedSmall();
        builder.commentUrl = videoDTO.commentUrl;

        builder.isShowedSmall = videoDTO.isShowedSmall();
        builder.commentNum = videoDTO.commentCount;

        builder.actionSrc = videoDTO.actionSrc;
        builder.browserScene = videoDTO.browserScene;
        builder.browserType = videoDTO.browserType;
        builder.cardPosition = videoDTO.cardPosition;
        builder.channelName = videoDTO.channelName;
        builder.backup = videoDTO.backup;
        builder.videoBuriedPointUrl = videoDTO.videoBuriedPointUrl;
        builder.partnerVideoId = videoDTO.partnerVideoId;
        builder.videoReqFrom = videoDTO.videoReqFrom;
        builder.appId = videoDTO.appId;
        builder.videoAppId = videoDTO.videoAppId;

        builder.openudid = videoDTO.openudid;

        builder.usePcdnByServer = videoDTO.usePcdn;

        // This call writes into the same builder before moov, totalDuration and the later fields
        // are set, so any of those it writes are replaced by the values below.
        PlayerBeanConverter.copyCacheParams(builder, videoDTO);

        // moov falls back to "1" unless etraOne carries a non-empty videoMoov.
        if (videoDTO.etraOne != null && !TextUtils.isEmpty(videoDTO.etraOne.videoMoov)) {
            builder.moov = videoDTO.etraOne.videoMoov;
        } else {
            builder.moov = "1";
        }

        // 总时长
        builder.totalDuration = videoDTO.duration;

        builder.ksReqId = videoDTO.ksReqId;
        builder.ksTag = videoDTO.ksExpTag;

        builder.aggregationId = videoDTO.aggregationId;

        builder.videoFrom = videoDTO.videoFrom;

        builder.isUploaderTopNotExpand = false;

        // 是否为聚合卡片
        builder.isAggregationCard = videoDTO.isAggregationCard;
        builder.isImageSet = videoDTO.isImageSet;

        // ugcSearchId keeps the bean's default when clickid is empty.
        if (!TextUtils.isEmpty(videoDTO.clickid)) {
            builder.ugcSearchId = videoDTO.clickid;
        }

        if (videoDTO.getMusicPlayInfo() != null) {
            builder.imageSetMusicBegin = videoDTO.getMusicPlayInfo().auditionBegin;
        }

        builder.videoSource = 2;

        builder.isSearchResult = videoDTO.isSearchResult;
        if (!TextUtils.isEmpty(videoDTO.videoFormat)) {
            builder.videoFormat = videoDTO.videoFormat;
        }
        // playInfos is converted only when playList is present; otherwise it keeps the bean's
        // default.
        if (videoDTO.playList != null) {
            builder.playInfos = Videos.Play.convertList(videoDTO.playList);
        }

        builder.bitrate = videoDTO.bitrate;
        builder.urlType = videoDTO.urlType;

        // isHotRank is true whenever hot-rank info exists.
        builder.isHotRank = (videoDTO.getHotRankInfo() != null);
        builder.hostEntrance = videoDTO.hostEntrance;
        builder.pageFrom = videoDTO.pageFrom;

        builder.src = videoDTO.src;
        builder.realReqId = videoDTO.realReqId;

        builder.isDpVideo = videoDTO.isDpVideo;

        builder.isFirstReq = videoDTO.isFirstReq;

        builder.isFirstVideoPlay = videoDTO.isFirstPlay;

        builder.isThreeSegmentVideo = videoDTO.isThreeSegmentVideo();

        return builder;
    }

    /**
     * AdItem -> PlayerBean
     */
    public static PlayerBean toAdPlayerBean(OnlineVideo videoDto, AdsItem ad, double adOpenRatio, String hostSource
            , String hostUploaderId, String adHostEntrance) {
        PlayerBean builder = new PlayerBean();
        // A null video or ad returns an empty bean rather than null, so callers always receive an
        // object.
        if (videoDto == null || ad == null) {
            return builder;
        }
        // ad.video is dereferenced below, so it must be present.
        AdsItem.Video adVideo = ad.video;
        builder.type = 6;
        builder.isUgcNativeAd = videoDto.isUgcNativeAd;
        builder.videoType = videoDto.videoType;

        builder.coverUri = UriUtils.parse(adVideo.previewImgUrl);
        builder.title = adVideo.title;
        builder.isImageSet = videoDto.isImageSet;
        builder.videoId = videoDto.videoId;
        builder.adVideoId = adVideo.videoId;
        builder.biddingAd = ad.biddingAd;
        // For bidding video ads, no play URL is taken from the ad video here.
        if (!AdsHelper.getInstance().isBiddingVideoAd(ad)) {
            builder.videoUri = UriUtils.parse(adVideo.videoUrl);
        }

        builder.usePcdnByServer = videoDto.usePcdn;

        builder.size = adOpenRatio;

        builder.totalDuration = adVideo.duration;

        builder.hostSource = hostSource;
        // uploaderId comes from the hostUploaderId argument, not from the video or the ad.
        builder.uploaderId = hostUploaderId;
        builder.hostEntrance = adHostEntrance;
        builder.pageFrom = videoDto.pageFrom;

        builder.imageSetAdMusicOff = ad.imageSetAdMusicOff;

        builder.positionInData = videoDto.positionInData;

        builder.videoWidth = videoDto.playWidth;
        builder.videoHeight = videoDto.playHeight;

        // This runs after the ad URL is set. When the carrying video has music play info, the
        // host's play URL replaces the ad URL, including for bidding ads.
        if (videoDto.getMusicPlayInfo() != null) {
            builder.videoUri = UriUtils.parse(videoDto.getPlayUrl());
            builder.imageSetMusicBegin = videoDto.getMusicPlayInfo().auditionBegin;
        }
        builder.isImageAd = AdsHelper.getInstance().hasFileAd(videoDto);

        return builder;

    }

    /**
     * 游戏广告转播放器信息
     */
    public static PlayerBean toGameAdPlayerBean(OnlineVideo videoDto, GameAdsItem.Video gameAdVideo, double adOpenRatio,
                                                String hostSource, String adHostEntrance) {
        // Neither argument is null-checked. Unlike the AdsItem variant, this bean gets no
        // uploaderId, duration or dimensions.
        PlayerBean builder = new PlayerBean();
        builder.type = 6;
        builder.isUgcNativeAd = videoDto.isUgcNativeAd;
        builder.videoType = videoDto.videoType;

        builder.coverUri = UriUtils.parse(gameAdVideo.previewImgUrl);
        builder.title = gameAdVideo.title;

        builder.videoId = videoDto.videoId;

        builder.videoUri = UriUtils.parse(gameAdVideo.videoUrl);

        builder.size = adOpenRatio;

        builder.usePcdnByServer = videoDto.usePcdn;

        builder.hostSource = hostSource;
        builder.hostEntrance = adHostEntrance;
        builder.pageFrom = videoDto.pageFrom;
        return builder;
    }


    /**
     * The ad is read from the video's own ad field, and host fields come from that same
     * OnlineVideo; the video, its ad and ad.video must all be non-null.
     */
    public static PlayerBean toAdVideoPlayerBean(OnlineVideo onlineVideoAd) {
        AdsItem ad = onlineVideoAd.ad;
        AdsItem.Video adVideo = ad.video;
        PlayerBean playerBean = new PlayerBean();
        playerBean.type = 6;
        playerBean.isUgcNativeAd = onlineVideoAd.isUgcNativeAd;
        playerBean.videoType = onlineVideoAd.videoType;

        playerBean.coverUri = UriUtils.parse(adVideo.previewImgUrl);
        playerBean.title = adVideo.title;
        playerBean.isImageSet = onlineVideoAd.isImageSet;
        playerBean.videoId = onlineVideoAd.videoId;
        playerBean.biddingAd = ad.biddingAd;
        if (!AdsHelper.getInstance().isBiddingVideoAd(ad)) {
            playerBean.videoUri = UriUtils.parse(adVideo.videoUrl);
        }
        playerBean.usePcdnByServer = onlineVideoAd.usePcdn;

        // size is the video's own size here, whereas toAdPlayerBean takes an open ratio argument.
        playerBean.size = onlineVideoAd.size;

        playerBean.totalDuration = adVideo.duration;

        playerBean.hostSource = onlineVideoAd.hostSource;
        playerBean.uploaderId = onlineVideoAd.userId;
        playerBean.hostEntrance = onlineVideoAd.hostEntrance;
        playerBean.pageFrom = onlineVideoAd.pageFrom;
        playerBean.videoWidth = onlineVideoAd.playWidth;
        playerBean.videoHeight = onlineVideoAd.playHeight;

        // Music is switched off for image-set ads unless the facade's switch equals 1.
        playerBean.imageSetAdMusicOff = SmallVideoFacade.getInstance().getImageAdMusicSwitch() != 1;

        // When music play info exists, the video's play URL overrides the ad URL, as in
        // toAdPlayerBean.
        if (onlineVideoAd.getMusicPlayInfo() != null) {
            playerBean.videoUri = UriUtils.parse(onlineVideoAd.getPlayUrl());
            playerBean.imageSetMusicBegin = onlineVideoAd.getMusicPlayInfo().auditionBegin;
        }

        playerBean.isImageAd = AdsHelper.getInstance().hasFileAd(onlineVideoAd);


        return playerBean;
    }
}
