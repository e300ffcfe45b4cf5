/*
 * Requests a single draw-feed ad from the openadsdk SDK and hands the result to a
 * DrawAdExtListener, racing the load against a timeout posted on the main looper. requestAd builds
 * the slot and a fresh request id, reports the request, arms timeoutTask and starts the load.
 * Whichever of timeoutTask, onDrawFeedAdLoad or onError runs first decides the outcome, and the
 * shared timedOut flag makes a late SDK callback return silently. A successful load wraps each ad
 * in a VTTDrawFeedAdModel with its own DrawVideoAdListener, and those listeners report playback
 * against the drawResponse field.
 */
package com.vivo.adsdk.ads.group.tt.draw.tt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.ads.group.tt.base.NativeAdParams;
import com.vivo.adsdk.ads.group.tt.base.TTAdManagerHolder;
import com.vivo.adsdk.ads.group.tt.draw.BaseDrawAdWrap;
import com.vivo.adsdk.ads.group.tt.draw.DrawResponseExt;
import com.vivo.adsdk.ads.group.tt.nativead.tt.TTFeedNativeAd;
import com.vivo.adsdk.common.util.MediaUtil;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.reportsdk.ReportSDKImp;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TtDrawAdLoader extends BaseDrawAdWrap {

    private static final String logTag = TTFeedNativeAd.class.getSimpleName();
    /**
     * Shared by the timeout task, the load callback and every DrawVideoAdListener; it stays null
     * until a timeout or a successful load sets it.
     */
    private DrawResponseExt drawResponse;

    private DrawAdExtListener adListener;
    /**
     * Defaults to 1500 ms and is replaced in the constructor when the position config gives a
     * positive max load time.
     */
    private int timeoutMillis = 1500;
    private long requestStartTime;
    /**
     * Volatile so the SDK callbacks observe the value that timeoutTask writes on the main thread;
     * requestAd clears it for each new request.
     */
    private volatile boolean timedOut = false;
    private Runnable timeoutTask = new SafeRunnable(new Runnable() {
        @Override
        public void run() {
            VOpenLog.e(logTag, "ad time out：" + timeoutMillis);
            timedOut = true;
            // A timeout can fire before any load has succeeded, so a placeholder response carrying
            // only the ids is built for the report.
            if (drawResponse == null) {
                drawResponse = new DrawResponseExt(adParams.getPositionId(), adParams.getPstId(), requestId);
            }
            ReportSDKImp.getInstance().reportTTFeedAdResponse(drawResponse, System.currentTimeMillis() - requestStartTime,
                    1, 0, "ad time out", requestId);
            notifyNoAd(new AdError(15, "get Ad Timeout"));
        }
    });
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void requestAd() {
        // Fails fast through the raw listener when the SDK holder is not initialised or no context
        // is set; no timeout is armed and no request is reported.
        if (!TTAdManagerHolder.issInit() || mContext == null) {
            Log.d(logTag, "未初始化");
            adListener.onNoAd(new AdError(8, "穿山甲SDK未初始化"));
            return;
        }
        //创建TTAdNative对象，用于调用广告请求接口
        TTAdNative mTTAdNative;
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adParams.getPstId())
                .setSupportDeepLink(adParams.isSupportDeeplink())
                .setAdCount(1)
                .build();

        // The id has the form <currentTimeMillis>_<UUID with hyphens removed>, and it is also
        // passed to setRequestId.
        requestId = System.currentTimeMillis() + "_" + UUID.randomUUID().toString().replaceAll("-", "");
        setRequestId(requestId);

        ReportSDKImp.getInstance().reportTTFeedAdRequest(new DrawResponseExt(adParams.getPositionId(), adParams.getPstId(), requestId), 1, requestId);

        // The start time is taken just before the SDK load starts, so reported durations cover the
        // SDK round trip.
        requestStartTime = System.currentTimeMillis();
        timedOut = false;
        mainHandler.postDelayed(timeoutTask, timeoutMillis);

        //创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(VAdContext.getGAppContext());
        //请求广告
        mTTAdNative.loadDrawFeedAd(adSlot, drawFeedAdListener);
    }

    public void setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void notifyNoAd(AdError error){
        adListener.onNoAd(error);
    }

    TTAdNative.DrawFeedAdListener drawFeedAdListener = new TTAdNative.DrawFeedAdListener() {
        @Override
        public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
            //广告请求回调
            mainHandler.removeCallbacks(timeoutTask);
            // The pending timeout was cancelled just above; if it already ran, the caller has
            // received onNoAd, so this result is dropped to avoid a second callback.
            if (timedOut) {
                return;
            }
            // A null or empty list is reported as a failed response and surfaces as AdError 2 with
            // the message "no AD".
            if (list == null || list.isEmpty()) {
                DrawResponseExt drawResponse = new DrawResponseExt(adParams.getPositionId(), adParams.getPstId(), requestId);
                ReportSDKImp.getInstance().reportTTFeedAdResponse(drawResponse, System.currentTimeMillis() - requestStartTime,
                        1, 0, "no AD", requestId);
                notifyNoAd(new AdError(2, "no AD"));
                return;
            }

            // Null entries are skipped, so the model list can be shorter than the SDK list; each
            // kept ad gets its own video listener and the unwrapped adListener.
            List vAdPatternList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                TTDrawFeedAd ad = list.get(i);
                if (ad != null) {
                    ad.setVideoAdListener(new DrawVideoAdListener());
                    vAdPatternList.add(new VTTDrawFeedAdModel(ad, adListener));
                }

            }
            List<Object> vTtDrawFeedAdModels = new ArrayList<Object>(vAdPatternList);

            drawResponse = new DrawResponseExt(null, adParams.getPositionId(), responseId, requestId, vTtDrawFeedAdModels, 1);
            drawResponse.setPstId(adParams.getPstId());
            ReportSDKImp.getInstance().reportTTFeedAdResponse(drawResponse, System.currentTimeMillis() - requestStartTime,
                    1, 1, "", requestId);

            // Custom video is bound only after drawResponse exists, because each VCustomVideo is
            // built with that response.
            for (int i = 0; i < vTtDrawFeedAdModels.size(); i++) {
                if (vTtDrawFeedAdModels.get(i) instanceof VTTDrawFeedAdModel) {
                    ((VTTDrawFeedAdModel)vTtDrawFeedAdModels.get(i)).setCustomVideo(drawResponse);
                }
            }

            adListener.onADLoaded(drawResponse);
        }

        @Override
        public void onError(int i, String s) {
            // Uses the same cancel-then-check order as the load callback; the SDK's code and
            // message are passed through into the AdError.
            mainHandler.removeCallbacks(timeoutTask);
            if (timedOut) {
                return;
            }
            DrawResponseExt nativeResponseExt = new DrawResponseExt(adParams.getPositionId(), adParams.getPstId(), requestId);
            ReportSDKImp.getInstance().reportTTFeedAdResponse(nativeResponseExt, System.currentTimeMillis() - requestStartTime,
                    1, 0, s, requestId);
            notifyNoAd(new AdError(i, "TT Error:" + s));
        }
    };

    /**
     * The per-position max load time is read once here, so a later config change does not affect
     * this loader unless setTimeoutMillis is called.
     */
    public TtDrawAdLoader(Context context, NativeAdParams params, final DrawAdExtListener listener) {
        super(context, params, listener);
        adListener = listener;

        //判断是否有独立的最大超时时间
        PositionConfig positionConfig = VivoADSdkConfig.getInstance().getPositionConfigFromID(params.getPositionId());
        if (null != positionConfig && positionConfig.getMaxLoadTime() > 0) {
            setTimeoutMillis(positionConfig.getMaxLoadTime());
        }
    }

    /**
     * One instance per loaded ad; every report uses the loader's drawResponse field as it stands
     * when the event arrives.
     */
    class DrawVideoAdListener implements TTFeedAd.VideoAdListener {

        /**视频是否已播放完成*/
        boolean videoCompleted = false;

        @Override
        public void onProgressUpdate(long current, long duration) {
        }

        @Override
        public void onVideoAdComplete(TTFeedAd ad) {
            videoCompleted = true;
            ReportSDKImp.getInstance().reportTTFeedAdVideoFinish(drawResponse,2, 1);
        }

        @Override
        public void onVideoAdContinuePlay(TTFeedAd ad) {
            ReportSDKImp.getInstance().reportTTFeedAdVideoPlay(drawResponse, 2, 1, 1);
        }

        @Override
        public void onVideoAdPaused(TTFeedAd ad) {
            ReportSDKImp.getInstance().reportTTFeedAdVideoPause(drawResponse, 2, 1);
        }

        @Override
        public void onVideoAdStartPlay(TTFeedAd ad) {
            // The open type is 0 for a first start and 2 once the video has completed, so a replay
            // is reported differently; continuing after a pause always reports 1.
            int videoOpenType = 0;
            if (videoCompleted) {
                videoOpenType = 2;
            }
            ReportSDKImp.getInstance().reportTTFeedAdVideoPlay(drawResponse, 2, videoOpenType, 1);
        }

        @Override
        public void onVideoError(int errorCode, int extraCode) {
            // The SDK error and extra codes are turned into a message through MediaUtil and
            // reported with status 0, while onVideoLoad reports status 1.
            ReportSDKImp.getInstance().reportTTFeedAdVideoLoad(drawResponse, 2, 0,
                    MediaUtil.getVideoLoadErrorMessage(errorCode, extraCode), 1);
        }

        @Override
        public void onVideoLoad(TTFeedAd ad) {
            ReportSDKImp.getInstance().reportTTFeedAdVideoLoad(drawResponse, 2, 1, "", 1);
        }
    }

}
