/*
 * Sends bidding lifecycle events, from token and bid requests through material, exposure and click
 * to the final result, as flat string maps to ReportUtils.sendBiddingReporter. Only the four token
 * and bid events honour the media config's event-reporting switch; the others always send. Map
 * arguments are turned into JSON text through toJsonString, and AdConfig fields are copied only
 * when one is given.
 */
package app.welrilia;

import android.text.TextUtils;

import com.vivo.adsdk.ads.config.MediaConfig;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import config.AdConfig;

/**
 * Bidding接口上报事件封装类
 */
public abstract class BiddingReporter {
    private static final String TAG = "a";

    /**
     * 获取token请求上报
     */
    public static void reportTokenRequest(String id, int sdkVersion, String pstId, Map map) {
        // Returns before building anything when the switch is off.
        if (!isReportingEnabled()) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("media_reqid", id);
        // Numbers and flags travel as strings: sdkVersion 3 becomes "3", and isSucc true becomes
        // "1".
        hashMap.put("req_SDK", "" + sdkVersion);
        // A null or unserialisable map becomes an empty string instead of stopping the report.
        hashMap.put("req_parameters", toJsonString(map));
        hashMap.put("thirdsdkpstid", pstId);
        // Each report uses a distinct cfrom, running from 10023 for the bid request to 10031 for
        // the result.
        hashMap.put("cfrom", "10024");
        ReportUtils.sendBiddingReporter("https://adlog.example/reportRequestBiddingToken", hashMap);
    }

    /**
     * 获取token响应上报
     */
    public static void reportTokenResponse(String id, int sdkVersion, String pstId, Map map, boolean isSucc) {
        if (!isReportingEnabled()) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("media_reqid", id);
        hashMap.put("resp_SDK", "" + sdkVersion);
        hashMap.put("resp_parameters", toJsonString(map));
        hashMap.put("result", "" + (isSucc ? 1 : 0));
        hashMap.put("thirdsdkpstid", pstId);
        hashMap.put("cfrom", "10025");
        ReportUtils.sendBiddingReporter("https://adlog.example/reportResponseBiddingToken", hashMap);
    }

    /**
     * 竞价请求上报
     */
    public static void reportBiddingRequest(String id, String puuid) {
        if (!isReportingEnabled()) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("media_reqid", id);
        hashMap.put("puuid", puuid);
        hashMap.put("cfrom", "10023");
        ReportUtils.sendBiddingReporter("https://adlog.example/reportRequestBidding", hashMap);
    }

    /**
     * 竞价响应上报
     */
    public static void reportBiddingResponse(String mediaReqId, JSONArray respParam) {
        if (!isReportingEnabled()) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("media_reqid", mediaReqId);
        hashMap.put("resp_param", respParam.toString());
        hashMap.put("cfrom", "10026");
        ReportUtils.sendBiddingReporter("https://adlog.example/reportResponseBidding", hashMap);
    }

    /**
     * 竞胜素材请求上报
     */
    public static void reportMaterialRequest(int sdkVersion, AdConfig uuidBean, Map map) {
        // Unlike the token and bid reports, this and every later report skip the event-reporting
        // switch.
        HashMap hashMap = new HashMap();
        hashMap.put("mreq_SDK", "" + sdkVersion);
        hashMap.put("mreq_parameters", toJsonString(map));
        // Without an AdConfig the report carries only the SDK version, the parameters and cfrom.
        if (uuidBean != null) {
            hashMap.put("uuid", uuidBean.getUuid());
            hashMap.put("token", uuidBean.getToken());
            hashMap.put("puuid", uuidBean.getPuuid());
            hashMap.put("muuid", uuidBean.getMuuid());
            hashMap.put("thirdsdkpstid", uuidBean.getThirdSdkPstId());
        }
        hashMap.put("cfrom", "10027");
        ReportUtils.sendBiddingReporter("https://adlog.example/reportRequestMaterialBidding", hashMap);
    }

    /**
     * 竞胜素材响应上报
     */
    public static void reportMaterialResponse(int sdkVersion, AdConfig uuidBean, boolean isSucc, String reason) {
        HashMap hashMap = new HashMap();
        hashMap.put("mresp_SDK", "" + sdkVersion);
        if (uuidBean != null) {
            hashMap.put("uuid", uuidBean.getUuid());
            hashMap.put("token", uuidBean.getToken());
            hashMap.put("puuid", uuidBean.getPuuid());
            hashMap.put("muuid", uuidBean.getMuuid());
            hashMap.put("thirdsdkpstid", uuidBean.getThirdSdkPstId());
        }
        hashMap.put("result", "" + (isSucc ? 1 : 0));
        if (!TextUtils.isEmpty(reason)) {
            hashMap.put("reason", reason);
        }
        hashMap.put("cfrom", "10028");
        ReportUtils.sendBiddingReporter("https://adlog.example/reportResponseMaterialBidding", hashMap);
    }

    /**
     * 竞胜素材展现上报
     */
    public static void reportExposure(AdConfig uuidBean, ADModel adModel) {
        HashMap hashMap = new HashMap();
        if (uuidBean != null) {
            hashMap.put("uuid", uuidBean.getUuid());
            hashMap.put("token", uuidBean.getToken());
            hashMap.put("puuid", uuidBean.getPuuid());
            hashMap.put("muuid", uuidBean.getMuuid());
            // Prefers the AdConfig value, treating Integer.MIN_VALUE as unset, then the ADModel
            // value, then 0. For example, MIN_VALUE with a null adModel sends "0", and the key is
            // present only when an AdConfig is given.
            hashMap.put("customizedDownload",
                    String.valueOf(uuidBean.getCustomizedDownload() != Integer.MIN_VALUE ?
                            uuidBean.getCustomizedDownload() : adModel != null ? adModel.getCustomizedDownload() : 0));
        }
        hashMap.put("cfrom", "10029");
        ReportUtils.sendBiddingReporter("https://adlog.example/reportExposureBidding", hashMap);
    }

    /**
     * 竞胜素材点击上报
     */
    public static void reportClick(AdConfig uuidBean) {
        HashMap hashMap = new HashMap();
        if (uuidBean != null) {
            hashMap.put("uuid", uuidBean.getUuid());
            hashMap.put("token", uuidBean.getToken());
            hashMap.put("puuid", uuidBean.getPuuid());
            hashMap.put("muuid", uuidBean.getMuuid());
        }
        hashMap.put("cfrom", "10030");
        ReportUtils.sendBiddingReporter("https://adlog.example/reportClickBidding", hashMap);
    }

    /**
     * 竞价结果上报
     */
    public static void reportBiddingResult(boolean isSucc) {
        // Carries only the result flag and cfrom, with no request id to tie it to a bid.
        HashMap hashMap = new HashMap();
        hashMap.put("result", "" + (isSucc ? 1 : 0));
        hashMap.put("cfrom", "10031");
        ReportUtils.sendBiddingReporter("https://adlog.example", hashMap);
    }

    /**
     * 判断是否上报事件（事件上报开关）
     */
    private static boolean isReportingEnabled() {
        MediaConfig mediaConfig = VivoADSdkConfig.getInstance().getMediaConfig();
        // Reporting is on only when a media config exists and its eventReporting value is exactly
        // 1; a missing config or any other value turns it off.
        return mediaConfig != null && mediaConfig.getEventReporting() == 1;
    }

    private static String toJsonString(Map map) {
        // A null map gives an empty string.
        if (map == null) {
            return "";
        }
        try {
            // Any failure while building or serialising the JSONObject is logged under TAG and
            // turned into an empty string.
            return new JSONObject(map).toString();
        } catch (Exception e) {
            VADLog.d(TAG, e.getMessage());
            return "";
        }
    }
}
