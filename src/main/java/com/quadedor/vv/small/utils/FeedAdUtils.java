/*
 * Prepares ad data for feed requests and responses. fillAdRequest reads the channel's ad config
 * and, when mixing is enabled, builds an AdMaterialRequest from app, cache and playback state.
 * That request includes the list from getLastExposureVideos and an optional bidding token, and is
 * stored as JSON on the VideoListInput. fillCtrInfo copies ad ext data as ctrInfo onto a received
 * video list. getPositionKey and getAdChannelType map numeric ids to fixed keys and types.
 */
package com.quadedor.vv.small.utils;

import android.text.TextUtils;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.ad.utils.AdUtils;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.MagazineTypeMap;
import com.quadedor.vv.baselibrary.config.ExportAdConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.UgcSdkConfigAdBean;
import com.quadedor.vv.baselibrary.utils.AdConfigUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.online.CommonParamHolder;
import com.quadedor.vv.online.net.input.AdMaterialRequest;
import com.quadedor.vv.online.net.input.LastExposureVideoInfo;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.playInforecord.PlayInfoRecord;
import com.quadedor.vv.small.playInforecord.PlayInfoRecordManager;
import com.quadedor.vv.small.videocontainer.AutoScrollManager;

import ad.bridge.AdBidCache;
import appstore.AppStoreSecurityUtils;

import java.net.URLEncoder;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FeedAdUtils {
    /**
     * 获取位置 key
     *
     * @param positionId 位置ID
     * @return 位置pkg
     */
    public static String getPositionKey(int positionId) {
        // Ids 900 and 915 both give "m_recommend_double_column"; an unlisted id such as 625 gives
        // the empty string, not null.
        String positionPkg;
        switch (positionId) {
            case 618:
                positionPkg = "i_feeds_fill";
                break;
            case 619:
                positionPkg = "i_short_detail_error_fill";
                break;
            case 620:
                positionPkg = "i_short_detail_fill";
                break;
            case 621:
                positionPkg = "i_short_post_ad_fill";
                break;
            case 624:
                positionPkg = "i_video_small_push";
                break;
            case 629:
                positionPkg = "tab";
                break;
            case 638:
                positionPkg = "i_video_mv_push";
                break;
            case 900:
                positionPkg = "m_recommend_double_column";
                break;
            case 901:
                positionPkg = "m_special_double_column";
                break;
            case 902:
                positionPkg = "m_detail_inner_recommend";
                break;
            case 910:
                positionPkg = "m_slide_tab_recommend";
                break;
            case 913:
                positionPkg = "m_slide_rec_tab_double_column";
                break;
            case 914:
                positionPkg = "m_slide_large_card_preload_double_column";
                break;
            case 915:
                positionPkg = "m_recommend_double_column";
                break;
            case 917:
                positionPkg = "m_slide_large_card_preload_double_column_auto_card";
                break;
            default: {
                positionPkg = "";
            }
        }
        return positionPkg;
    }

    /**
     * 获取最后曝光的视频
     */
    public static List<LastExposureVideoInfo> getLastExposureVideos(String hostEntrance) {
        // Builds one entry per play record of hostEntrance; the result is an empty list, not null,
        // when there are no records.
        AbstractCollection<PlayInfoRecord> playInfoRecordList = PlayInfoRecordManager.getInstance().getRecordList(hostEntrance);
        List<LastExposureVideoInfo> list = new ArrayList<>();
        // The try wraps the whole loop, so an exception ends it early and the entries added so far
        // are still returned.
        try {
            if (!Utils.isEmpty(playInfoRecordList)) {
                for (PlayInfoRecord r : playInfoRecordList) {
                    // Records without a video are skipped, not sent with empty fields.
                    if (r == null || r.onlineVideo == null) {
                        continue;
                    }
                    OnlineVideo video = r.onlineVideo;
                    LastExposureVideoInfo info = new LastExposureVideoInfo();

                    info.videoId = r.getVideoKey();
                    info.type = video.type;
                    info.title = video.title;
                    info.duration = r.durationSeconds;
                    info.playTime = r.maxPlaySeconds;
                    info.playCompletionPercent = r.playRatio;
                    info.parentTags = video.subCategory;
                    info.score = video.basicRankScore;
                    info.refreshCount = video.refreshCount;
                    info.playTimeStamp = r.lastPlayTime;
                    // playCount is stored into isAutoPlay unchanged.
                    info.isAutoPlay = r.playCount;

                    // feedback is a bit set added on top of the field's starting value: liked 1,
                    // exposed 2, clicked 4, followed 8, third-party event 16; a liked, exposed and
                    // clicked record adds 1 + 2 + 4 = 7.
                    if (video.userLiked == 1) {
                        //赞
                        info.feedback = info.feedback + 1;
                    }
                    if (r.exposedFlag) {
                        //曝光
                        info.feedback = info.feedback + 2;
                    }
                    if (r.clickedFlag) {
                        //点击
                        info.feedback = info.feedback + 4;
                    }
                    if (video.followed == 1) {
                        //关注
                        info.feedback = info.feedback + 8;
                    }

                    if (r.thirdEventFlag) {
                        //第三方透传
                        info.feedback = info.feedback + 16;
                    }
                    list.add(info);
                }
            }

        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        return list;
    }

    /**
     * Returns without changes when there is no ad config for the channel or input is null; when
     * mix arrays are disabled it only clears exportAdMaterialRequest.
     */
    public static void fillAdRequest(VideoListInput input, int channelId) {
        UgcSdkConfigAdBean model = com.quadedor.vv.baselibrary.utils.AdConfigUtils.getAdConfig(channelId, MagazineTypeMap.getTypeName(channelId));
        if (model == null || input == null) {
            return;
        }
        if (!com.quadedor.vv.baselibrary.utils.AdConfigUtils.isMixArrayEnabled(channelId, MagazineTypeMap.getTypeName(channelId))) {
            input.exportAdMaterialRequest = null;
            return;
        }
        AdMaterialRequest adMaterialRequest = new AdMaterialRequest();

        int callAdInfo = 1;
        adMaterialRequest.callAdInfo = callAdInfo;
        adMaterialRequest.adConfig = model.doubleColumnMixArray;
        // needRequestAd and needAdMix are set on input directly, while most other values go into
        // the request object that is serialized at the end.
        input.needRequestAd = 1;
        input.needAdMix = model.mixArraySwitch;
        adMaterialRequest.quickAppPVersion = SmallVideoFacade.getInstance().getQuickAppPVersion();
        adMaterialRequest.quickAppPVersionName = SmallVideoFacade.getInstance().getQuickAppPVersionName();
        adMaterialRequest.parameterJson = SmallVideoFacade.getInstance().getAdExtraParams();
        adMaterialRequest.firstAccessTime = CommonParamHolder.getInstance().getFirstAccessTime();
        adMaterialRequest.oStatus = SmallVideoFacade.getInstance().defaultChannel;
        // Recent recommendation and ad index data are read from RecommendCache's static fields as
        // they are at the time of the call.
        adMaterialRequest.lastRecommendVideoInfoList = RecommendCache.recommendList;
        adMaterialRequest.normalAds = RecommendCache.adIndexList;
        adMaterialRequest.lockStatus = AdUtils.getUnlockStatus();
        // 1 when auto-switch is on for the channel's type name, else 0.
        adMaterialRequest.autoSlideUp = AutoScrollManager.getInstance().getAutoSwitchStatus(MagazineTypeMap.getTypeName(channelId)) ? 1 : 0;
        adMaterialRequest.isOStatusMediaOpen = SmallVideoFacade.getInstance().defaultChannel;

        adMaterialRequest.gameCenterVersion = SmallVideoFacade.getInstance().getGameCenterVersion();
        adMaterialRequest.appstoreSecurityCode = AppStoreSecurityUtils.getSecurityCode(GlobalContext.get());

        // The bidding token is looked up only for the first position of the first position group
        // in the mix-array config; each missing level is logged and leaves biddingJson unset.
        if (AdConfigManager.getInstance().isAggregateAdFlagSupported()) {
            final ExportAdConfig adConfigBean = model.doubleColumnMixArray;
            if (null != adConfigBean) {
                final List<List<ExportAdConfig.PositionsBean>> normalAdPositions = adConfigBean.positions;
                if (Utils.isEmpty(normalAdPositions)) {
                    VideoLog.error("InputParamHelper", "setRequestBiddingJson normalAdPositions is empty！ ");
                } else {
                    final List<ExportAdConfig.PositionsBean> adPositionList = normalAdPositions.get(0);
                    if (Utils.isEmpty(adPositionList)) {
                        VideoLog.error("InputParamHelper", "setRequestBiddingJson adPositionList is empty！ ");
                    } else {
                        final ExportAdConfig.PositionsBean positionsBean = adPositionList.get(0);
                        if (null == positionsBean) {
                            VideoLog.error("InputParamHelper", "setRequestBiddingJson positionsBean is empty！ ");
                        } else {
                            final String adId = positionsBean.positionId;
                            final Map<?, ?> bidAdInfo = AdBidCache.getInstance().getBidInfo(adId);
                            if (null != bidAdInfo && bidAdInfo.containsKey("thirdToken")) {
                                // The token is cast to String and URL-encoded as UTF-8; if
                                // encoding fails the error is printed and the request is still
                                // built without biddingJson.
                                final String thirdToken = (String) bidAdInfo.get("thirdToken");
                                try {
                                    String bidToken = URLEncoder.encode(thirdToken, "UTF-8");
                                    adMaterialRequest.biddingJson = bidToken;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }

        // The exposure list for the input's host entrance is added last, then the whole request is
        // stored on input as a JSON string.
        adMaterialRequest.lastExposureVideos = FeedAdUtils.getLastExposureVideos(input.hostEntrance);
        input.exportAdMaterialRequest = JsonUtils2.toJson(adMaterialRequest);
    }

    /**
     * Example: for [content A, ad B with ext, content C], A and C receive B's ext as JSON and B
     * receives its own.
     */
    public static void fillCtrInfo(List<OnlineVideo> videos) {
        if (Utils.isEmpty(videos)) {
            return;
        }

        String adsCtrInfo = null;
        boolean isAdsScene = false;

        // Stops at the first ads-type video with ext; if none qualifies, adsCtrInfo stays null and
        // the method returns below without changing any video.
        for (OnlineVideo video : videos) {
            isAdsScene = video.isAdsType();
            if (isAdsScene && null != video.getAd() && null != video.getAd().ext) {
                adsCtrInfo = JsonUtils2.toJson(video.getAd().ext);
                break;
            }
        }
        if (!isAdsScene) {
            return;
        }
        if (TextUtils.isEmpty(adsCtrInfo)) {
            return;
        }

        for (OnlineVideo video : videos) {
            // Ordinary videos share the first ad's ext; native ads and ads-type videos get their
            // own ext and are left unchanged when they have none.
            if (!video.isUgcNativeAd && !video.isAdsType()) {
                video.ctrInfo = adsCtrInfo;
            } else {
                // 原生广告单独每个视频下发 ext 信息
                AdsItem adsItem = video.getAd();
                if (null != adsItem) {
                    AdsItem.ExtMapInfo ext = adsItem.ext;
                    if (null != ext) {
                        video.ctrInfo = JsonUtils2.toJson(ext);
                    }
                }
            }
        }
    }

    /**
     * Example: 624 or 638 give 19, 910 gives 40, and any unlisted id gives 1, so the result is
     * never null.
     */
    public static Integer getAdChannelType(int channelId) {
        switch (channelId) {
            case 617:
                return 18;
            case 624:
            case 638:
                return 19;
            case 630:
                return 22;
            case 910:
                return 40;
            default:
                return 1;
        }
    }
}
