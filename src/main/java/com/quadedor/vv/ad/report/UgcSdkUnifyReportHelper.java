/*
 * Static wrappers forward ad reports to the ad SDK's report utilities. These cover exposure,
 * click, close, lock page, unlock, response receipt, attribution and video playback. Two methods
 * instead build a UgcSdkAdsReportBean from an AdsItem and send it through AdRenderExportInstance.
 * Methods that take an AdDataProvider or an AdsItem return silently when it is null, so callers
 * need no guard. The close and playback reports pass only the provider's source id on.
 */
package com.quadedor.vv.ad.report;

import android.content.Context;
import android.text.TextUtils;

import com.quadedor.vv.ad.AdRenderExportInstance;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.listener.AdDataProvider;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.model.UgcSdkAdsReportBean;
import com.vivo.adsdk.ads.immersive.utlis.ImmersiveDataReportUtil;
import com.vivo.adsdk.ads.immersive.utlis.ImmersiveJumpUtil;
import com.vivo.adsdk.ads.unified.patch.utils.PatchDataReportUtil;

import java.util.HashMap;

public abstract class UgcSdkUnifyReportHelper {

    /**
     * Uses the adViewExposure overload that takes separate numeric ids.
     */
    static   public void reportAdExposure(String reqId, int sourceId, int panelId,
                                                       int adSpecId, int partnerId) {
        ImmersiveDataReportUtil.adViewExposure(reqId, sourceId, panelId, adSpecId, partnerId);
    }

    static  public void reportAdClick(Context context, String dace, String reqId, HashMap<String,String> params) {
        ImmersiveDataReportUtil.adViewClick(context, dace, reqId, params);
    }


    /**
     * Uses the adViewExposure overload that takes an event id, an int value and a string map of
     * extra fields.
     */
    static  public void reportAdExposureWithMap(String reqId, int evtId, int sdata, HashMap<String, String> map) {
        ImmersiveDataReportUtil.adViewExposure(reqId, evtId, sdata, map);
    }


    /**
     * 关闭广告
     */
    static  public void closeAd(AdDataProvider uniAdDataProvider, final int type) {
        if (null == uniAdDataProvider) {
            return;
        }
        // PatchDataReportUtil.closeAd needs an ad model, so the provider's source id is first
        // converted with ImmersiveJumpUtil.toADModel. The close type is passed through unchanged.
        PatchDataReportUtil.closeAd(ImmersiveJumpUtil.toADModel(uniAdDataProvider.getSourceId()),type);
    }


    static  public void reportPullLockPage(String requestId) {
        // 上报调起锁屏页面
        ImmersiveDataReportUtil.pullLockPage(requestId, null);
    }

    static  public void reportUnlockSuccess(String requestId) {
        // 上报广告解锁
        ImmersiveDataReportUtil.unlockSuccess(requestId, null);
    }

    static  public void reportReceiveAdResponse(String requestId) {
        // 上报广告回包成功
        ImmersiveDataReportUtil.receiveAdResponse(requestId, null);
    }
    static  public void report3sAttribution(String reqId, long postClickTime, long  postClickReportTime, long postClickCost, int hasVA) {
        // A fixed 2 is inserted as the second argument. The caller's three time values and the
        // hasVA flag follow unchanged.
        ImmersiveDataReportUtil.report3sAttribution(reqId, 2, postClickTime, postClickReportTime, postClickCost, hasVA);
    }
    static public void reportSingleDelayEvent(String eventId,int exposeType, AdsItem adsItem, String hostEntrance) {
        if (adsItem == null) {
            return;
        }
        UgcSdkAdsReportBean adsReportBean = new UgcSdkAdsReportBean();
        adsReportBean.hostEntrance = hostEntrance;
        adsReportBean.advertiseId = adsItem.adUuid;
        adsReportBean.advertisePositionId = adsItem.positionId;
        adsReportBean.fileFlag = adsItem.fileFlag;
        // The material id prefers a non-empty materials uuid and falls back to the video id. If
        // materials is null or its uuid is empty and there is no video, materialId keeps its
        // default.
        if (adsItem.materials != null && !TextUtils.isEmpty(adsItem.materials.uuid)) {
            adsReportBean.materialId = adsItem.materials.uuid;
        } else if (adsItem.video != null) {
            adsReportBean.materialId = adsItem.video.videoId;
        }
        adsReportBean.token = adsItem.token;
        // Only the event id 00212|203 carries the expose type and coupon flag. For any other event
        // id, the exposeType argument is ignored.
        if ("00212|203".equals(eventId)) {
            adsReportBean.exposeType = exposeType;
            adsReportBean.haseCoupon = adsItem.hasCoupon;
        }
        adsReportBean.adStyle = adsItem.adStyle;

        AdRenderExportInstance.getInstance()
                .onSingleDelayEvent(eventId, adsReportBean);
    }

    /**
     * Unlike reportSingleDelayEvent, this method sets no hostEntrance but adds the click type,
     * coupon flag and request source as adType. It always sends the bean at once under one fixed
     * trace id.
     */
    static public void reportClickTrace(int clickType, AdsItem adsItem) {
        if (adsItem == null) {
            return;
        }
        UgcSdkAdsReportBean adsReportBean = new UgcSdkAdsReportBean();
        adsReportBean.advertiseId = adsItem.adUuid;
        adsReportBean.advertisePositionId = adsItem.positionId;
        adsReportBean.fileFlag = adsItem.fileFlag;
        if (adsItem.materials != null && !TextUtils.isEmpty(adsItem.materials.uuid)) {
            adsReportBean.materialId = adsItem.materials.uuid;
        } else if (adsItem.video != null) {
            adsReportBean.materialId = adsItem.video.videoId;
        }
        adsReportBean.token = adsItem.token;
        adsReportBean.clickType = clickType;
        adsReportBean.haseCoupon = adsItem.hasCoupon;
        adsReportBean.adStyle = adsItem.adStyle;

        adsReportBean.adType = adsItem.adRequestSource;

        AdRenderExportInstance.getInstance().onTraceImmediateEvent("004|206|01|203", adsReportBean);
    }

    /**
     * 上报广告视频播放完成
     */
    static  public void reportPlayCompleted(final AdDataProvider uniAdDataProvider, long sdk_state, int duration, long sp_energy) {
        if (null == uniAdDataProvider) {
            return;
        }

        // A zero sdk_state skips the report and the log entirely.
        if (sdk_state == 0) {
            return;
        }

        // The log labels sdk_state as play duration, sp_energy as video time and duration as
        // report type. playFinished then receives them in the order sdk_state, duration,
        // sp_energy.
        VideoLog.d("UgcSdkUnifyReportHelper", "trustAdPlayCompleted:playDuration==" + sdk_state + ">>>videoTime ==" + sp_energy + ">>>reportType==" + duration);
        ImmersiveDataReportUtil.playFinished(uniAdDataProvider.getSourceId(), sdk_state, duration, sp_energy, null);
    }


    static  public void reportPlayStartTime(final AdDataProvider uniAdDataProvider, int result, final long time) {
        if (null == uniAdDataProvider) {
            return;
        }

        VideoLog.dFormat("UgcSdkUnifyReportHelper", "trustAdPlayStartTimeReport: result==" + result, ">>time==" + time);
        ImmersiveDataReportUtil.playStartTime(uniAdDataProvider.getSourceId(), result, time, null);
    }

    static  public void reportPlayVideo(AdDataProvider uniAdDataProvider) {
        if (null == uniAdDataProvider) {
            return;
        }

        VideoLog.d("UgcSdkUnifyReportHelper", "trustAdPlayVideo3S");
        ImmersiveDataReportUtil.playVideo(uniAdDataProvider.getSourceId(), null);
    }

    static  public void reportStartPlayVideo(AdDataProvider uniAdDataProvider) {
        if (null == uniAdDataProvider) {
            return;
        }

        VideoLog.d("UgcSdkUnifyReportHelper", "startPlayVideoReport");
        ImmersiveDataReportUtil.startPlayVideo(uniAdDataProvider.getSourceId(), null);
    }

}
