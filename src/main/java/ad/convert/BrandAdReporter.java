/*
 * Builds flat string maps of ad lifecycle fields and hands them to the DataReporter singleton
 * under fixed trace event ids. The reported events cover ad status, exposure failure, the cache
 * expiry query, whether a cached-ad query led to a request, the request itself and request
 * failure. Each method is independent, allocates a fresh map and keeps no state; where included,
 * the session id and timestamp are read at call time. Only reportAdStatus uses
 * reportTraceEventAsync; the others log their parameters and then call postTraceEvent. Map keys
 * are the reported field names, so renaming one changes what is sent.
 */
package ad.convert;

import com.vivo.base_library.session.SessionManager;
import com.vivo.base_library.utils.LogUtils2;

import java.util.HashMap;
import java.util.Map;

import app.report2.DataReporter;

/**
 * 品牌广告上报
 */
public abstract class BrandAdReporter {

    /**
     * 广告状态上报
     *
     * @param requestId     广告请求唯一id
     * @param reqId         请求id
     * @param positionId    广告位id
     * @param triggerScene  触发广告请求的原因
     * @param statusType    广告展示状态
     * @param advertisement 广告id
     */
    public static void reportAdStatus(String requestId, String reqId, String positionId,
                                      String triggerScene, int statusType,
                                      String advertisement) {
        // Values are put exactly as given, including null, since HashMap accepts null values.
        Map<String, String> reportMap = new HashMap<>();
        //广告请求的唯一id
        reportMap.put("request_id", requestId);
        reportMap.put("reqid", reqId);
        //广告位id
        reportMap.put("positionid", positionId);
        //查会话
        reportMap.put("session_id", SessionManager.Companion.getInstance().getSessionId());
        //触发广告请求的原因
        reportMap.put("trig_scene", triggerScene);
        //上报状态
        reportMap.put("status_type", String.valueOf(statusType));
        //广告id
        reportMap.put("id", advertisement);
        //毫秒级的Unix时间戳
        reportMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // Sent through reportTraceEventAsync, unlike every other method in this class;
        // TextAdReporter.reportAdReturn reports to the same event id.
        DataReporter.getInstance().reportTraceEventAsync("008|32|5|99", reportMap);
    }

    /**
     * 广告曝光失败
     *
     * @param position 广告位置id
     * @param reason   广告无法曝光的原因
     */
    public static void reportExposedAdFailed(String position, String reason) {
        // Unlike reportAdStatus, no session id or timestamp is attached; only the two caller
        // values are sent.
        Map<String, String> reportMap = new HashMap<>();
        //广告位置id
        reportMap.put("position", position);
        reportMap.put("reason", reason);
        LogUtils2.debug("BrandAdReporter", "reportExposedAdFailed: ,position:" + position + ",reason:" + reason);
        DataReporter.getInstance().postTraceEvent("008|32|5|3383", reportMap);
    }

    /**
     * 查询本地缓存广告是否过期
     *
     * @param cacheAdId       缓存广告ID
     * @param queryResult     查询结果
     * @param expireAdSource  过期广告来源
     * @param expireAdId      过期广告ID
     */
    public static void reportQueryAdCacheExpire(String cacheAdId, String queryResult, String expireAdSource, String expireAdId) {
        Map<String, String> reportMap = new HashMap<>();
        reportMap.put("cache_ad_id", cacheAdId);
        reportMap.put("query_result", queryResult);
        reportMap.put("expir_ad_source", expireAdSource);
        reportMap.put("expir_ad_id", expireAdId);
        LogUtils2.debug("BrandAdReporter", "reportQueryAdCacheExpire: ,cacheAdId:" + cacheAdId
                + ",queryResult:" + queryResult + ",expireAdSource:" + expireAdSource + ",expireAdId:" + expireAdId);
        DataReporter.getInstance().postTraceEvent("008|32|5|3501", reportMap);
    }

    /**
     * 查询本地广告缓存后，是否触发广告请求的上报
     *
     * @param isTrigReq        是否触发请求
     * @param notTrigReqReason 不触发请求原因
     * @param isEffecAd        是否为有效广告
     * @param firstAdPos       第一个广告的位置
     */
    public static void reportQueryAdCacheExpireTriggerRequest(String isTrigReq, String notTrigReqReason, String isEffecAd, String firstAdPos) {
        Map<String, String> reportMap = new HashMap<>();
        reportMap.put("is_trig_req", isTrigReq);
        reportMap.put("not_trig_req_reason", notTrigReqReason);
        reportMap.put("is_effec_ad", isEffecAd);
        reportMap.put("first_ad_pos", firstAdPos);
        // The debug log labels isEffecAd as isAdSdkHasValidAd, while the reported key is
        // "is_effec_ad".
        LogUtils2.debug("BrandAdReporter", "reportQueryAdCacheExpireTriggerRequest: ,isTrigReq:" + isTrigReq
                + ",notTrigReqReason:" + notTrigReqReason + ",isAdSdkHasValidAd:" + isEffecAd
                + ",firstAdPos:" + firstAdPos);

        DataReporter.getInstance().postTraceEvent("008|32|5|3502", reportMap);
    }

    /**
     * 触发广告请求时
     *
     * @param triggerScene 触发广告请求的来源
     * @param positionId   广告位id
     * @param requestId    广告请求的唯一id
     * @param type         广告位类型
     */
    public static void reportRequestAd(String triggerScene, String positionId, String requestId, String type) {
        Map<String, String> reportMap = new HashMap<>();
        reportMap.put("trig_scene", triggerScene);
        reportMap.put("positionid", positionId);
        // The position type is reported under "ad_position_type"; requestId is reported but does
        // not appear in the log line.
        reportMap.put("ad_position_type", type);
        reportMap.put("request_id", requestId);
        LogUtils2.debug("BrandAdReporter", "reportRequestAd: ,trigScene:" + triggerScene
                + ",positionId:" + positionId + ",adPositionType:" + type);
        DataReporter.getInstance().postTraceEvent("008|32|5|87", reportMap);
    }

    /**
     * 广告请求失败
     *
     * @param reason 失败的原因
     */
    public static void reportRequestAdFailed(String reason) {
        Map<String, String> reportMap = new HashMap<>();
        // Only the reason is reported, with no session id, position or timestamp added.
        reportMap.put("reason", reason);
        LogUtils2.debug("BrandAdReporter", "reportRequestAdFailed: ,reason:" + reason);
        DataReporter.getInstance().postTraceEvent("008|32|6|3518", reportMap);
    }
}
