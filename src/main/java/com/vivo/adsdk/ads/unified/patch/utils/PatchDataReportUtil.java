package com.vivo.adsdk.ads.unified.patch.utils;

import android.content.Context;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.ReportUtils;

import java.util.HashMap;

/**
 * The patch (in-video) ad's data reports: the same reports as DataReportUtil, keyed by the ad's
 * own request id where the caller gives none, with the patch ad's close report beside them.
 */
public class PatchDataReportUtil {

    public static void adViewGenerate(String requestId, ADModel adModel) {
        DataReportUtil.adViewGenerate(requestId, adModel);
    }

    public static void adViewExposure(ADModel adModel, HashMap<String, String> extraDatas) {
        DataReportUtil.adViewExposure(adModel == null ? null : adModel.getReqId(), adModel, null, extraDatas);
    }

    public static void clickAd(Context context, ADModel adModel, String clickArea, String clickWord,
                               long clickTime, HashMap<String, String> appendDatas) {
        DataReportUtil.clickAd(context, adModel == null ? null : adModel.getReqId(), adModel, clickArea, clickWord,
                clickTime, appendDatas);
    }

    public static void callDeeplink(Context context, String requestId, ADModel adModel, String result,
                                    String reason) {
        DataReportUtil.callDeeplink(context, requestId, adModel, result, reason);
    }

    public static void callDeeplink(Context context, String requestId, ADModel adModel, String result,
                                    String reason, String target) {
        DataReportUtil.callDeeplink(context, requestId, adModel, result, reason, target);
    }

    /**
     * The patch ad is asked for by request id and position list, with no scene.
     */
    public static void media2Sdk(String positions, String requestId) {
        DataReportUtil.media2Sdk("", positions, requestId);
    }

    /**
     * The SDK asks the ad server for the patch ad, by position list and request id.
     */
    public static void sdk2Ssp(String positions, String requestId) {
        DataReportUtil.sdk2Ssp(positions, requestId);
    }

    public static void sdk2media(String requestId, String adResp, String reasonCode, String respMsg) {
        DataReportUtil.sdk2media("", "", requestId, adResp, reasonCode, respMsg, "");
    }

    public static void ssp2Sdk(String requestId, String positionId, ADModel adModel, String respResult,
                               String failCode) {
        DataReportUtil.ssp2Sdk(requestId, positionId, adModel, respResult, failCode);
    }

    /**
     * closeType 0: the countdown ran out; 1: the user closed the ad.
     */
    public static void closeAd(ADModel adModel, int closeType) {
        HashMap<String, String> datas = new HashMap<>();
        if (adModel != null) {
            datas.put(DataReportUtil.AD_REQID, "" + adModel.getReqId());
            datas.put(DataReportUtil.AD_UUID, "" + adModel.getAdUUID());
            datas.put(DataReportUtil.AD_PSTUUID, "" + adModel.getPositionID());
        }
        datas.put("closeType", String.valueOf(closeType));
        ReportUtils.sendReporter("https://adlog.example/closeAd", datas);
    }
}
