/*
 * Loads a single feed ad through the TTAdNative API, wraps each returned TTFeedAd in a
 * VTTFeedAdModel inside one NativeResponseExt, and reports the request, the response and later
 * video events through ReportSDKImp. loadAd sends the request and posts timeoutTask on the main
 * looper. The first to arrive decides the outcome: the SDK's load or error callback, or the
 * timeout. Each callback removes the pending timeout, and the timedOut flag makes a callback that
 * arrives after the timeout return without reporting or notifying. release clears the listener,
 * the response and the context, so later loads and errors go nowhere.
 */
package com.vivo.adsdk.ads.group.tt.nativead.tt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.ads.group.tt.base.AbstractTTNativeAd;
import com.vivo.adsdk.ads.group.tt.base.NativeAdParams;
import com.vivo.adsdk.ads.group.tt.base.TTAdManagerHolder;
import com.vivo.adsdk.ads.group.tt.nativead.NativeAdExtListener;
import com.vivo.adsdk.ads.group.tt.nativead.NativeResponseExt;
import com.vivo.adsdk.common.util.MediaUtil;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.reportsdk.ReportSDKImp;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TTFeedNativeAd extends AbstractTTNativeAd{

    private static final String TAG = "a";
    private NativeAdExtListener adListener;
    /**
     * Delay in milliseconds for handler.postDelayed. It defaults to 1500 and is replaced by the
     * position's max load time when that time is positive.
     */
    private int timeout = 1500;
    private long startTime;
    private NativeResponseExt nativeResponse;
    /**
     * Set by timeoutTask and read by both SDK callbacks, so a late answer is ignored and the
     * caller gets a single outcome. loadAd resets it before each request.
     */
    private volatile boolean timedOut = false;
    /**
     * Builds a response only when none exists, so the failure report still carries the position
     * id, the pst id and the request id. It then reports the elapsed time since startTime and
     * sends error code 15.
     */
    private Runnable timeoutTask = new SafeRunnable(new Runnable() {
        @Override
        public void run() {
            VOpenLog.e(TAG, "ad time out：" + timeout);
            timedOut = true;
            if (nativeResponse == null) {
                nativeResponse = new NativeResponseExt(adParams.getPositionId(), adParams.getPstId(), requestId);
            }
            ReportSDKImp.getInstance().reportTTFeedAdResponse(nativeResponse, System.currentTimeMillis() - startTime, 1, 0, "ad time out", requestId);
            dispatchError(new AdError(15, "get Ad Timeout"));
        }
    });
    private Handler handler = new Handler(Looper.getMainLooper());
    private TTAdNative.FeedAdListener feedAdListener = new TTAdNative.FeedAdListener() {

        @Override
        public void onError(int i, String s) {
            // Cancels the pending timeout first, so it cannot also report a failure for a request
            // that has already answered.
            handler.removeCallbacks(timeoutTask);
            if (timedOut) {
                return;
            }
            nativeResponse = new NativeResponseExt(adParams.getPositionId(), adParams.getPstId(), requestId);
            ReportSDKImp.getInstance().reportTTFeedAdResponse(nativeResponse, System.currentTimeMillis() - startTime, 1, 0, s, requestId);
            dispatchError(new AdError(i, "TT Error:" + s));
        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> list) {
            handler.removeCallbacks(timeoutTask);
            // With no listener there is nobody to notify. After a timeout, the failure has already
            // been reported.
            if (adListener == null || timedOut) {
                return;
            }
            if (list == null || list.isEmpty()) {
                nativeResponse = new NativeResponseExt(adParams.getPositionId(), adParams.getPstId(), requestId);
                ReportSDKImp.getInstance().reportTTFeedAdResponse(nativeResponse, System.currentTimeMillis() - startTime, 1, 0, "no AD", requestId);
                adListener.onNoAD(new AdError(2, "no AD"));
                return;
            }
            // Each ad gets its own VideoListener, so the completed flag is tracked separately for
            // every ad.
            List<VTTFeedAdModel> listFeed = new ArrayList<VTTFeedAdModel>();
            for (int i = 0; i < list.size(); i++) {
                listFeed.add(new VTTFeedAdModel(adParams.getPositionId(), list.get(i), adListener));
                list.get(i).setVideoAdListener(new VideoListener());
            }
            List adList = new ArrayList(listFeed);
            // The response is built before setCustomVideo below, because each model is handed this
            // final response object.
            nativeResponse = new NativeResponseExt(null, adParams.getPositionId(), responseId, requestId, adList, 1);
            nativeResponse.setPstId(adParams.getPstId());
            ReportSDKImp.getInstance().reportTTFeedAdResponse(nativeResponse, System.currentTimeMillis() - startTime, 1, 1, "", requestId);
            for (int i = 0; i < adList.size(); i++) {
                if (adList.get(i) instanceof VTTFeedAdModel) {
                    ((VTTFeedAdModel) adList.get(i)).setCustomVideo(nativeResponse);
                }
            }
            adListener.onADLoaded(nativeResponse);
        }
    };
    /**
     * Reports each video event against whatever nativeResponse holds when the event fires, which
     * is null after release.
     */
    class VideoListener implements TTFeedAd.VideoAdListener {

        boolean completed = false;

        @Override
        public void onVideoLoad(TTFeedAd ttFeedAd) {
            ReportSDKImp.getInstance().reportTTFeedAdVideoLoad(nativeResponse, 1, 1, "", 1);
        }

        /**
         * 视频播放完成回调
         */
        @Override
        public void onVideoAdComplete(TTFeedAd ttFeedAd) {
            completed = true;
            ReportSDKImp.getInstance().reportTTFeedAdVideoFinish(nativeResponse, 1, 1);
        }

        /**
         * 视频播放失败回调
         */
        @Override
        public void onVideoError(int errCode, int extraCode) {
            ReportSDKImp.getInstance().reportTTFeedAdVideoLoad(nativeResponse, 1, 1, MediaUtil.getVideoLoadErrorMessage(errCode, extraCode), 1);
        }

        /**
         * 视频开始播放回调
         */
        @Override
        public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
            // 2 when the video starts again after it has completed once
            int containCover = completed ? 2 : 0;
            // The first play reports 0 and a replay after completion reports 2.
            // onVideoAdContinuePlay reports 1 instead.
            ReportSDKImp.getInstance().reportTTFeedAdVideoPlay(nativeResponse, 1, containCover, 1);
        }

        /**
         * 视频暂停回调
         */
        @Override
        public void onVideoAdPaused(TTFeedAd ttFeedAd) {
            ReportSDKImp.getInstance().reportTTFeedAdVideoPause(nativeResponse, 1, 1);
        }

        /**
         * 视频继续播放回调
         */
        @Override
        public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
            ReportSDKImp.getInstance().reportTTFeedAdVideoPlay(nativeResponse, 1, 1, 1);
        }

        /**
         * 播放进度回调
         */
        @Override
        public void onProgressUpdate(long l, long l1) {

        }
    };

    @Override
    public void loadAd() {
        // Requests only when the SDK holder is initialised and release has not cleared the context
        // and callback. Otherwise it reports error 8 straight to the listener.
        if (TTAdManagerHolder.issInit() && mContext != null && feedAdListener != null) {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adParams.getPstId())
                    .setSupportDeepLink(adParams.isSupportDeeplink())
                    .setAdCount(1)
                    .build();
            Log.d(TAG, "加载广告 代码位ID 为" + adSlot.getCodeId());
            // The id is the current millis, an underscore, then a UUID with its hyphens removed.
            // It is shared by every report and response for this load.
            this.requestId = System.currentTimeMillis()+"_"+ UUID.randomUUID().toString().replaceAll("-", "");
            setRequestId(requestId);
            ReportSDKImp.getInstance().reportTTFeedAdRequest(new NativeResponseExt(adParams.getPositionId(), adParams.getPstId(), requestId), 1, requestId);
            // Taken after the request report. Every later response report subtracts it to get the
            // load time.
            startTime = System.currentTimeMillis();
            timedOut = false;
            TTAdManagerHolder.get().createAdNative(VAdContext.getGAppContext()).loadFeedAd(adSlot, feedAdListener);
            // Arms the timeout for this request. Each SDK callback removes it again when it runs.
            handler.postDelayed(timeoutTask, timeout);
        } else {
            adListener.onNoAD(new AdError(8, "穿山甲SDK未初始化"));
        }
    }

    public TTFeedNativeAd(Context context, NativeAdParams params, NativeAdExtListener adListener) {
        super(context, params, adListener);
        this.adListener = adListener;
        // A per-position setting overrides the 1500 ms default only when it is greater than zero.
        PositionConfig config = VivoADSdkConfig.getInstance().getPositionConfigFromID(params.getPositionId());
        if (config != null && config.getMaxLoadTime() > 0) {
            setTimeout(config.getMaxLoadTime());
        }
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * feedAdListener is nulled by release, so errors raised after release, such as a pending
     * timeout, are not delivered.
     */
    public void dispatchError(AdError error){
        if (feedAdListener != null) {
            adListener.onNoAD(error);
        }
    }

    @Override
    public void release() {
        super.release();
        nativeResponse = null;
        mContext = null;
        // Clearing the callback also makes later loadAd calls take the error branch instead of
        // requesting.
        feedAdListener = null;
    }
}
