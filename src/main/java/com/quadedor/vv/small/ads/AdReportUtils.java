/*
 * Builds monitoring payloads for ad request, response and bidding events and hands each one to
 * ReportFacade as a single immediate event. Flags go out as the strings "1" and "0". The
 * client-side calls set isClientRequestAd to "1", while the double-column path sets it to "0" and
 * marks the entry as double column. getAdPositionIds is a separate helper that pulls the positions
 * array out of a serialized request.
 */
package com.quadedor.vv.small.ads;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.report.AdsMonitorReportData;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.online.net.input.AdMaterialRequest;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInput;
import com.quadedor.vv.small.report.bean.BiddingJsonResultBean;

public abstract class AdReportUtils {

    /**
     * Returns adConfig.positions serialized back to JSON. Returns null when the input is empty,
     * fails to parse or has no adConfig; parse errors are logged and swallowed.
     */
    public static String getAdPositionIds(String requestJson) {
        if (StringUtils2.isEmpty(requestJson)) {
            return null;
        }

        try {
            AdMaterialRequest json = JsonUtils2.fromJson(requestJson, AdMaterialRequest.class);
            if (json != null && json.adConfig != null) {
                return JsonUtils2.toJson(json.adConfig.positions);
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }

        return null;
    }

    public static void reportDoubleColumnRequest(UgcSdkDoubleColumnInput input, String responseType, AdsItem adsItem) {
        if (input == null) {
            return;
        }

        // Reports only when the input asked for an ad and carries a non-empty request body;
        // otherwise nothing is sent.
        if (input.needRequestAd == 1
                && !StringUtils2.isEmpty(input.exportAdMaterialRequest)) {
            AdsMonitorReportData data = new AdsMonitorReportData();
            data.hostEntrance = input.hostEntrance;
            data.responseType = responseType;
            data.reqId = input.reqId;
            // 不是客户端请求
            data.isClientRequestAd = "0";
            // 双列进入沉浸页
            data.isDoubleColumn = "1";

            // Without an ad item, the event still goes out with only the entrance, response type
            // and request id set.
            if (adsItem != null) {
                data.adUuid = adsItem.adUuid;
                data.adPositionId = adsItem.positionId;
                data.token = adsItem.token;
                data.adStyle = String.valueOf(adsItem.adStyle);
                data.fileFlag = String.valueOf(adsItem.fileFlag);
                // 不是原生广告
                data.isNativeAd = "0";
            }

            // Uses the same event id as reportAdResponse, so the two can only be told apart by
            // their isClientRequestAd and isDoubleColumn values.
            ReportFacade.onSingleImmediateEvent("00098|203", data);
        }
    }

    public static void reportNativeRequest(
            String hostEntrance, String reqId, String adPositionId, boolean isNativeAd, boolean isDoubleColumn) {
        AdsMonitorReportData data = new AdsMonitorReportData();
        data.hostEntrance = hostEntrance;
        // 是客户端请求
        data.isClientRequestAd = "1";
        data.reqId = reqId;
        data.adPositionId = adPositionId;
        data.isNativeAd = isNativeAd ? "1" : "0";
        data.isDoubleColumn = isDoubleColumn ? "1" : "0";
        ReportFacade.onSingleImmediateEvent("00097|203", data);
    }

    /**
     * Mirrors the request report but adds the response type and, when an ad item is given, its id,
     * position, token, style and file flag; adPositionId stays unset without one.
     */
    public static void reportAdResponse(
            String hostEntrance,
            String responseType,
            String reqId,
            boolean isNativeAd,
            boolean isDoubleColumn,
            AdsItem adsItem) {

        AdsMonitorReportData data = new AdsMonitorReportData();
        data.hostEntrance = hostEntrance;
        data.responseType = responseType;
        data.reqId = reqId;
        // 是客户端请求
        data.isClientRequestAd = "1";
        data.isNativeAd = isNativeAd ? "1" : "0";
        data.isDoubleColumn = isDoubleColumn ? "1" : "0";

        if (adsItem != null) {
            data.adUuid = adsItem.adUuid;
            data.adPositionId = adsItem.positionId;
            data.token = adsItem.token;
            data.adStyle = String.valueOf(adsItem.adStyle);
            data.fileFlag = String.valueOf(adsItem.fileFlag);
        }

        ReportFacade.onSingleImmediateEvent("00098|203", data);
    }

    public static void reportBiddingJson(boolean isHasViewBiddingJson) {
        // 是否含有竞价报文
        BiddingJsonResultBean biddingJsonResult = new BiddingJsonResultBean();
        // Sends only whether the view carried a bidding payload, as "1" or "0".
        biddingJsonResult.hasBiddingJson = isHasViewBiddingJson ? "1" : "0";
        ReportFacade.onSingleImmediateEvent("00233|203", biddingJsonResult);
    }

}
