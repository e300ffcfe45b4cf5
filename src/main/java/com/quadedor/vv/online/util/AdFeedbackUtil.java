/*
 * Builds the data for an ad's dislike feedback from an OnlineVideo. It copies the ad's URLs, style
 * and identity, plus the video's id, type, entrance, request id and source, into one
 * AdFeedbackInfo. Each named dislike choice becomes a FeedbackOption that carries its name and its
 * JSON form. Callers get null when there is no video or the video carries no ad.
 */
package com.quadedor.vv.online.util;

import android.text.TextUtils;

import com.quadedor.vv.ad.feedback.AdFeedbackInfo;
import com.quadedor.vv.ad.feedback.FeedbackOption;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告不喜欢反馈
 */
public abstract class AdFeedbackUtil {

    /**
     * 根据广告元素构造参数
     */
    public static AdFeedbackInfo buildAdFeedbackInfo(OnlineVideo onlineVideo) {
        if (onlineVideo == null) {
            return null;
        }
        AdsItem adsItem = onlineVideo.ad;
        if (adsItem == null) {
            return null;
        }

        AdFeedbackInfo feedbackInfo = new AdFeedbackInfo();
        feedbackInfo.isUgcNativeAd = onlineVideo.isUgcNativeAd;
        feedbackInfo.linkUrl = adsItem.linkUrl;
        feedbackInfo.dislikeUrl = adsItem.dislikeUrl;
        feedbackInfo.adDeclareUrl = adsItem.adDeclareUrl;
        feedbackInfo.dislikeUrlH5 = adsItem.dislikeUrlH5;
        // Only adStyle 3 counts as the special style; any other value gives false.
        feedbackInfo.isSpecialStyle = adsItem.adStyle == 3;
        feedbackInfo.adUuid = adsItem.adUuid;
        feedbackInfo.videoId = onlineVideo.videoId;
        feedbackInfo.videoType = onlineVideo.type;
        feedbackInfo.hostEntrance = onlineVideo.hostEntrance;
        feedbackInfo.reqId = onlineVideo.ugcReqId;
        feedbackInfo.hostSource = onlineVideo.hostSource;
        feedbackInfo.adIdentifier = UgcSdkUnifyAdUtils.getAdIdentifier(adsItem);
        // dislikeOptions stays unset when the ad has no dislikes. Otherwise it is set even if
        // every entry is skipped, which gives an empty list.
        if (!Utils.isEmpty(adsItem.dislikes)) {
            List<FeedbackOption> dislikeOptions = new ArrayList<>();
            for (AdsItem.Dislikes option : adsItem.dislikes) {
                // Entries without a name are dropped, as are entries whose JSON comes out empty,
                // so each kept option has both a label and a payload.
                if (option == null || TextUtils.isEmpty(option.name)) {
                    continue;
                }
                String jsonOpt = JsonUtils2.toJson(option);
                if (!TextUtils.isEmpty(jsonOpt)) {
                    dislikeOptions.add(new FeedbackOption(option.name, jsonOpt));
                }
            }
            feedbackInfo.dislikeOptions = dislikeOptions;
        }
        return feedbackInfo;
    }

}
