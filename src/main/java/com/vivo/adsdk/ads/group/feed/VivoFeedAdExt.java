/*
 * Entry point for a feed ad request. The constructor wraps the listener in SafeFeedAdListener and
 * starts the SDK with the media id. loadAd reports the request, then checks the context, params,
 * position list and media id in that order, and sends the first failure to the listener as error
 * 30. If all pass, it builds a new VivoFeedAdGroup and refreshes the media config. Dismiss and
 * switch handlers are read only when the group is built, so set them before loadAd.
 */
package com.vivo.adsdk.ads.group.feed;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.ads.group.base.BaseFeedAdComponent;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.ads.group.feed.vivo.VivoFeedAdGroup;
import com.vivo.adsdk.common.VivoADSDK;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.MD5Util;
import com.vivo.adsdk.common.util.VOpenLog;

import java.util.List;

/**
 * 信息流广告接入入口
 */
public class VivoFeedAdExt {
    private static final String TAG = "VivoNativeAdExt";
    private String mMediaId;
    private String adReqId;
    private Context mContext;
    private FeedAdListener mListener;
    private FeedAdParams mParams;
    private BaseFeedAdComponent mBaseNativeAdWrap;
    private IActionDismiss mActionDismiss;
    private IActionSwitch mActionSwitch;

    /**
     * 构造器
     *
     * @param context      上下文
     * @param adParameters 广告参数相关信息
     * @param listener     监听器
     */
    public VivoFeedAdExt(Context context, FeedAdParams adParameters, FeedAdListener listener) {
        // Made once per instance, so every loadAd on the same object reuses this id for its
        // reports and for the group.
        adReqId = MD5Util.getRandowID15();
        // On any null argument the other fields stay null; loadAd then reports the failure to
        // the listener when one was given, otherwise the resulting exception is only logged there.
        if (context == null || listener == null || adParameters == null) {
            VOpenLog.w(TAG, "context or listener or feedAdParams is null");
            if (listener != null) {
                mListener = new SafeFeedAdListener(listener);
            }
            return;
        }
        mContext = context;
        mParams = adParameters;
        mListener = new SafeFeedAdListener(listener);
        mMediaId = adParameters.getMediaId();

        // Gets the application context, not the caller's context.
        VivoADSDK.getInstance().init(context.getApplicationContext(), mMediaId);
    }

    /**
     * 正式调用pos请求
     */
    private void loadAdForReal() {
        if (mContext == null) {
            return;
        }
        // Each call replaces the group, so the old one has releaseContext called first.
        if (mBaseNativeAdWrap != null) {
            mBaseNativeAdWrap.releaseContext();
        }
        // The dismiss and switch handlers are read at this point, so setters called after loadAd
        // have no effect until the next load.
        mBaseNativeAdWrap = new VivoFeedAdGroup(mContext, mParams, mListener, mActionDismiss, mActionSwitch);
        //设置adReqId
        mBaseNativeAdWrap.setPositionId(adReqId);
        mBaseNativeAdWrap.loadAd();
    }

    /**
     * 开始请求
     */
    public void loadAd() {
        // Stays empty when mParams is null, so the media-to-SDK report below is skipped and the
        // earlier failure report uses an empty scene id.
        String sceneId = "";
        try {
            List<String> posIdList = null;
            // This block only reports the failure; it does not return, and the listener learns of
            // the same failure in the checks below.
            if (mParams == null) {
                //adParams为空
                DataReportUtil.sdk2media(null, "", adReqId, "0", "3", "adParams is null", "");
            } else {
                sceneId = mParams.getSceneId();
                posIdList = mParams.getPositionIdList();
                if (posIdList == null || posIdList.isEmpty()) {
                    //pos为空
                    DataReportUtil.sdk2media(null, sceneId, adReqId, "0", "3", "posId is null", "");
                } else if (mContext == null) {
                    //context为空
                    for (int i = 0; i < posIdList.size(); i++) {
                        DataReportUtil.sdk2media(posIdList.get(i), sceneId, adReqId, "0", "3", "context is null", "");
                    }
                }
            }

            if (mParams != null) {
                //media到sdk打点
                DataReportUtil.media2Sdk(sceneId, mParams.getPositionListAsString(), adReqId);
            }
            // Context is checked first, so when both context and params are null the listener
            // receives "context is null", not "feedAdParams is null".
            if (mContext == null) {
                mListener.onNoAD(
                        new AdError(30, "context is null"));
                return;
            }
            if (mParams == null) {
                mListener.onNoAD(
                        new AdError(30, "feedAdParams is null"));
                return;
            }
            if (posIdList == null || posIdList.isEmpty()) {
                mListener.onNoAD(
                        new AdError(30, "posId is null"));
                return;
            }
            if (TextUtils.isEmpty(mMediaId)) {
                mListener.onNoAD(
                        new AdError(30, "mediaId is null"));
                return;
            }
            mParams.setPositionIdList(posIdList);
            loadAdForReal();
            // Runs only after a request has been started; every early return skips it.
            VivoADSDKImp.getInstance().tryToRefreshMediaConfig();
        } catch (Exception e) {
            // Also catches exceptions thrown by loadAdForReal and by the listener, which are only
            // logged.
            VOpenLog.w(TAG, "" + e.getMessage());
        }
    }

    public void setActionDismiss(IActionDismiss actionDismiss) {
        mActionDismiss = actionDismiss;
    }

    public void setActionSwitch(IActionSwitch actionSwitch) {
        mActionSwitch = actionSwitch;
    }
}
