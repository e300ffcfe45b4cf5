/*
 * Builds and sends a dislike report for one shared item. sendDislike copies fields from ShareData
 * into the caller's DislikeRequest. When hostSource equals "3" it also marks the request as
 * disLikeType 2, attaches a JSON payload and sends to ShareUrls.dislikeVideoUrl; otherwise it
 * sends to ShareUrls.dislikeUrl. hasNegativeFeedback decides whether the feedback option applies
 * by checking ShareData's feedback list. Both methods are static, so they work without the lazily
 * created singleton.
 */
package com.quadedor.vv.share;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.account.AccountState;
import com.quadedor.vv.baselibrary.utils.AppInfoUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.share.base.model.DislikeRequest;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.share.utils.ShareUrls;

public class DislikeHelper {

    /**
     * volatile so that the double-checked read in getInstance sees a fully constructed object from
     * any thread.
     */
    private static volatile DislikeHelper instance;

    public static DislikeHelper getInstance() {
        if (instance == null) {

            synchronized (DislikeHelper.class) {
                if (instance == null) {
                    instance = new DislikeHelper();
                }
            }
        }
        return instance;
    }

    private DislikeHelper() {
    }

    /**
     * 发送不喜欢请求
     *
     */
    public static void sendDislike(DislikeRequest dislikeRequest, ShareData shareData) {
        // With a null shareData nothing is filled in, and the request goes out as the caller built
        // it, to the non-video URL.
        if (shareData != null) {
            if (TextUtils.equals(shareData.hostSource, "3")) {
                // 视频请求传这个字段
                dislikeRequest.disLikeType = 2;
                DislikeRequest.JsonData jsonData = new DislikeRequest.JsonData();
                jsonData.videoId = shareData.id;
                jsonData.videoType = shareData.mVideoType;
                jsonData.dislikes = "";
                // The timestamp is taken when the report is built, in epoch milliseconds.
                jsonData.timestamp = System.currentTimeMillis();
                jsonData.partnerCategory = shareData.partnerCategory;
                jsonData.partnerReqId = shareData.partnerReqId;
                dislikeRequest.disLikeData = JsonUtils2.toJson(jsonData);
            }
            dislikeRequest.ip = shareData.ip;
            dislikeRequest.appCode = 1;
            dislikeRequest.playMode = 0;
            dislikeRequest.accountId = AccountState.openIdValue;
            dislikeRequest.udid = shareData.udid;
            dislikeRequest.an = AppInfoUtils.getOsVersionName();
            dislikeRequest.openudid = shareData.openudid;
            dislikeRequest.docId = shareData.id;
            dislikeRequest.title = shareData.mTitle;
            dislikeRequest.url = shareData.mUrl;
            dislikeRequest.partnerSource = shareData.source;
            dislikeRequest.appId = shareData.mChannel;
            dislikeRequest.newsType = shareData.newsType;
            dislikeRequest.newsCategory = shareData.newsCategory;
            dislikeRequest.toutiaoItemId = shareData.toutiaoItemId;
            dislikeRequest.reasons = shareData.reasonsStr;
            DislikeRequest.DislikeCallbackParamsVO callbackParamsVO = new DislikeRequest.DislikeCallbackParamsVO();
            callbackParamsVO.toutiaoItemId = shareData.toutiaoItemId;
            callbackParamsVO.kubaibaoAlgVersion = shareData.kubaibaoAlgVersion;
            callbackParamsVO.kubaibaoSeqNo = shareData.kubaibaoSeqNo;
            dislikeRequest.dislikeCallbackParams = JsonUtils2.toJson(callbackParamsVO);
        }
        // 走普通feeds文章或者视频接口
        UrlConfig url = ShareUrls.dislikeUrl;
        // This repeats the hostSource test above, so the video payload and the video endpoint
        // always go together.
        if (null != shareData && TextUtils.equals(shareData.hostSource, "3")) {
            url = ShareUrls.dislikeVideoUrl;
        }
        // The third argument is null, so no response handler is passed.
        EasyNet.startRequest(url, dislikeRequest, null);
    }

    /**
     * 判断是否展示分享列表中的负反馈
     *
     */
    public static boolean hasNegativeFeedback(ShareData shareData) {
        if (shareData != null && shareData.mNtFeedbackList != null) {
            // A present but empty list counts as no feedback, as do a null shareData and a null
            // list.
            return shareData.mNtFeedbackList.size() != 0;
        }
        return false;
    }
}
