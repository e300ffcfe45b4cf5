/*
 * Runs a throttled background pre-request for splash ads. splashPreReq checks its inputs on the
 * caller's thread, then on an executor initialises the SDK if needed and reads the position's
 * interval. It compares that interval with an in-memory timestamp and a persisted one before
 * sending a GET for ad models. On success the persisted time is saved and the results go to
 * BaseAD; on failure a status-0 report is sent and the request ID is stored. Exceptions thrown
 * inside the task are caught and dropped.
 */
package com.vivo.adsdk.ads.api;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.adsdk.ads.BaseAD;
import com.vivo.adsdk.ads.config.HotConfigSp;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.common.VivoADSDK;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.ViVoADRequestUrl;
import com.vivo.adsdk.common.net.request.AdInfoRequest;
import com.vivo.adsdk.common.parser.AdParser;
import com.vivo.adsdk.common.util.MD5Util;
import com.vivo.adsdk.common.util.VarSp;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.adsdk.vivohttp.RequestCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 广告请求
 */
public class AdRequestUtil {

    /**
     * Private constructor, so the class is used only through its static method.
     */
    private AdRequestUtil() {
    }

    /**
     * Seconds since the epoch of the last attempt in this process; 0 lets the first call through,
     * and volatile makes a write from one executor task visible to the next.
     */
    private static volatile long lastCallSplashPreReq = 0;
    /**
     * 开机屏预请求
     * sdk未init时，mediaId用来初始化，不能传空
     *
     * @param context                  上下文
     * @param mediaId                  媒体ID
     * @param positionId               广告位ID
     * @param userScence               用户场景值
     */
    public static void splashPreReq(final Context context, final String mediaId, final String positionId,
                                    final int userScence) {
        // Both guards return before any task is queued, so a null context or empty position ID
        // costs nothing.
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(positionId)) {
            return;
        }
        ThreadUtils.submitOnExecutor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    // mediaId matters only here: once the SDK is initialised an empty mediaId is
                    // accepted, otherwise the task stops without initialising.
                    if (!VivoADSDK.getInstance().isInit()) {
                        if (TextUtils.isEmpty(mediaId)) {
                            return null;
                        }
                        VivoADSDK.getInstance().init(context, mediaId);
                    }
                    // The lookup may return null, for example for an unknown position, and the
                    // default interval then applies.
                    PositionConfig config = VivoADSdkConfig.getInstance().getMediaConfig().getPositionConfigFromID(positionId);


                    // The default is 7200 seconds, or two hours. A configured value replaces it
                    // even if smaller, including 0, which skips only calls in the same second.
                    long apiInterval = 2 * 60 * 60;
                    if (config != null && config.getPreReqConfig() != null) {
                        apiInterval = config.getPreReqConfig().getApiInterval();
                    }

                    //-1关闭
                    if (apiInterval == -1) {
                        // A configured -1 turns pre-requests off for this position before any
                        // timestamp is touched.
                        return null;
                    }


                    final long curTime = System.currentTimeMillis();

                    // Both sides are in seconds. Example: with an interval of 7200 and a last call
                    // at 1000000, a call at 1007200 gives exactly 7200, which is not above the
                    // interval, so it is skipped; one second later it passes.
                    if (((curTime / 1000) - lastCallSplashPreReq) <= apiInterval) {
                        return null;
                    }

                    // Set before the persisted check and before the request, so a call stopped by
                    // that check or a request that later fails still blocks further calls in this
                    // process for one interval.
                    lastCallSplashPreReq = (curTime / 1000);

                    // The persisted check covers process restarts, where the static timestamp
                    // starts again at 0.
                    final VarSp sp = new VarSp(context);

                    // The persisted time is written only in onSuccess, so failed requests never
                    // move it forward.
                    if (((curTime / 1000) - sp.getLastPreReq()) <= apiInterval) {
                        return null;
                    }


                    AdParser parser = new AdParser(2, false);
                    // The same random ID goes to the parser, the request, the report map and, on
                    // failure, the stored last request ID, so all of them can be matched later.
                    final String reqId = MD5Util.getRandomID32();//生成随机ID传给服务器
                    parser.setReqId(reqId);

                    //用来通知上报
                    final Map<String, String> param = new HashMap<>();
                    // This map is captured by both callbacks; puuid and reqId are always present,
                    // and status is added only on failure.
                    param.put("puuid", positionId);
                    param.put("reqId", reqId);


                    // The builder chain sets the parser, the position, the user scene and
                    // version-code collection, and switches top view off. It then submits an
                    // asynchronous GET whose result comes back through the callbacks below.
                    AdInfoRequest.from()
                            .setBaseParser(parser)
                            .setAdType(2)
                            .setPositionId(positionId)
                            .setLaunchType("2")
                            .setUserSence(userScence)
                            .setNeedAppStoreVersionCode(true)
                            .setSupportTopView(false)
                            .setReqId(reqId)
                            .requestGet()
                            .setUrl(ViVoADRequestUrl.QUERY_SPLASH_PRE_REQ_AD_URL)
                            .setRequestCallback(new RequestCallback<List<ADModel>>() {
                                @Override
                                public void onSuccess(List<ADModel> result) {

                                    // Stores the time the task started, not the time of the
                                    // response, so the next interval counts from when this request
                                    // began.
                                    sp.putLastPreReq(curTime / 1000);

                                    // The launch type string "2" matches the one set on the
                                    // request.
                                    BaseAD.preReqSuccess(result, param, positionId, reqId, "2");
                                }

                                @Override
                                public void onFailed(int code, long l, String s) {

                                    //失败时上报状态0
                                    param.put("status", String.valueOf(0));
                                    // Failure reports status 0 with the same puuid and reqId as
                                    // the success path.
                                    BaseAD.reportSplashAdPreReq(param);

                                    // Records this request's ID even though it failed.
                                    HotConfigSp.getInstance().setLastSDKReqId(reqId);
                                }
                            }).submit();

                } catch (Exception e) {

                }

                // The task always yields null, so the future returned by the executor carries no
                // result.
                return null;
            }
        });


    }

}
