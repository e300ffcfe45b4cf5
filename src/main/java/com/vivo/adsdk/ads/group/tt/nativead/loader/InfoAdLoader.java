/*
 * Fetches info ads for one position on a background executor and reports a single outcome to a
 * NativeAdExtListener. loadAd builds settings from the params' media and position ids. fetchInfoAd
 * then checks the network, posts a main-thread timeout, submits a GET request and waits on its
 * future. It parses the JSON into ADModel entries, drops out-of-period ones, sorts the rest and
 * delivers them as one NativeResponseExt on the main thread. The timeout task, the request failure
 * callback, the catch block and the success path race through the shared finished flag, so
 * whichever calls finishOnce first is the one that reports.
 */
package com.vivo.adsdk.ads.group.tt.nativead.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.ads.group.tt.base.NativeAdParams;
import com.vivo.adsdk.ads.group.tt.nativead.NativeAdExtListener;
import com.vivo.adsdk.ads.group.tt.nativead.NativeResponseExt;
import com.vivo.adsdk.ads.info.InfoAdSettings;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.RequestTaskUtils;
import com.vivo.adsdk.common.net.request.AdStringRequest;
import com.vivo.adsdk.common.parser.InfoAdParser;
import com.vivo.adsdk.common.util.Utils;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.adsdk.vivohttp.RequestCallback;
import com.vivo.ic.NetUtils;
import com.vivo.reportsdk.ExtParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Info广告加载器
 */
public class InfoAdLoader {

    private static final String TAG = "InfoAd";

    private NativeAdExtListener listener;
    private Context context;
    private NativeAdParams params;

    private Handler mainHandler;
    /**
     * Delay in milliseconds before timeoutTask fires; the constructor replaces the 1500 default
     * with the position config value when that value is positive.
     */
    private int maxLoadTime = 1500; // 超时时间
    /**
     * Fixed wait on the request future, independent of maxLoadTime: with a configured maxLoadTime
     * of 3000, a slow response still fails at 1500 ms with code 13 rather than 15.
     */
    private int requestTimeout = 1500;
    /**
     * Read only when the success runnable runs on the main thread, so a value set after loadAd but
     * before delivery is still used.
     */
    private String pstId;

    /**
     * Shared claim flag for the current fetch; false means no outcome has been reported yet.
     */
    private final AtomicBoolean finished = new AtomicBoolean(false);

    /**
     * Fires on the main thread if the request and parse have not finished within maxLoadTime; it
     * is cancelled once the request completes or fails.
     */
    private Runnable timeoutTask = new SafeRunnable(new Runnable() {
        @Override
        public void run() {
            // Skips reporting when the request already succeeded or failed first.
            if (finishOnce()) {
                AdError adError = new AdError(15, "get Ad Timeout");
                notifyNoAd(adError);
            }
        }
    });

    /**
     * Atomically flips finished from false to true; only the first caller after a reset gets true,
     * which makes it the single reporter.
     */
    private boolean finishOnce() {
        return finished.compareAndSet(false, true);
    }

    public void setMaxLoadTime(int maxLoadTime) {
        this.maxLoadTime = maxLoadTime;
    }

    public void setPstId(String pstId) {
        this.pstId = pstId;
    }

    public InfoAdLoader(Context context, NativeAdParams params, NativeAdExtListener listener) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.params = params;
        this.listener = listener;

        // A missing config or a non-positive max load time keeps the 1500 ms default.
        PositionConfig config = VivoADSdkConfig.getInstance().getPositionConfigFromID(this.params.getPositionId());
        if (config != null && config.getMaxLoadTime() > 0) {
            setMaxLoadTime(config.getMaxLoadTime());
        }
    }

    public void loadAd() {
        fetchInfoAd(new InfoAdSettings(params.getMediaId(), params.getPositionId()));
    }

    private void fetchInfoAd(final InfoAdSettings adSettings) {
        ThreadUtils.adInfoExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    // No connection, 2G or 3G ends the attempt with code 11 before any timeout is
                    // posted; this path reports directly without touching finished.
                    if (NetUtils.isConnectNull(context) || Utils.is2G(context)
                            || Utils.is3G(context)) {
                        VOpenLog.d(TAG, "Not satisfied");
                        notifyNoAd(new AdError(11, "Not satisfied"));
                        return;
                    }

                    long reqTime = System.currentTimeMillis();
                    // Posted before the request; only the first outcome of code 15, 13, 14 or a
                    // result is reported to the listener.
                    finished.set(false);
                    mainHandler.postDelayed(timeoutTask, maxLoadTime);
                    Future<String> future = sendInfoRequest(adSettings,
                            adSettings.getAdType(), params.getExtParams());
                    // Blocks this worker thread; a TimeoutException, a failed request or a JSON
                    // error all land in the catch block.
                    String response = future.get(requestTimeout, TimeUnit.MILLISECONDS);
                    InfoAdParser parser = new InfoAdParser(adSettings.getAdType(), adSettings.isCheck());
                    final List<ADModel> models = (List<ADModel>) parser.doParseData(new JSONObject(response));

                    // Removed here and in the catch block below.
                    mainHandler.removeCallbacks(timeoutTask);
                    // If the timeout or the failure callback already claimed the outcome, the
                    // parsed models are discarded without any callback.
                    if (!finishOnce()) {
                        return;
                    }

                    if (models == null || models.size() == 0) {
                        notifyNoAd(new AdError(2, "no AD"));
                        VOpenLog.d(TAG, "return ad list is empty");
                        return;
                    }
                    ArrayList<ADModel> needFitModels = new ArrayList<>();
                    for (ADModel model : models) {
                        // A model is dropped only when it has a non-empty interval list and is
                        // outside its validity period; models with no intervals are always kept.
                        if (model.getADIntervalList() != null && !model.getADIntervalList().isEmpty()
                                && !model.isWithinValidityPeriod()) {
                            VOpenLog.d(TAG, "The ad is valid period");
                            continue;
                        } else {
                            needFitModels.add(model);
                        }
                    }
                    if (needFitModels.size() == 0) {
                        notifyNoAd(new AdError(2, "no AD"));
                        VOpenLog.d(TAG, "fit ad list is empty");
                        return;
                    }

                    // 对可用广告排序
                    Collections.sort(needFitModels);

                    // 主线程发消息表示广告加载完毕
                    mainHandler.post(new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<Object> arrayList = new ArrayList<>(needFitModels);
                            // The first model after sorting supplies the uuid, token, style and
                            // file tag, while the whole sorted list travels in the response.
                            NativeResponseExt responseAdModel = new NativeResponseExt(needFitModels.get(0).getAdUUID(),
                                    params.getPositionId(), needFitModels.get(0).getToken(), pstId, arrayList,
                                    1);
                            responseAdModel.setAdStyle(needFitModels.get(0).getAdStyle());
                            responseAdModel.setFileFlag(needFitModels.get(0).getFileTag());
                            if (listener != null) {
                                listener.onADLoaded(responseAdModel);
                            }
                        }
                    }));

                } catch (Exception e) {
                    VADLog.d(TAG, "get AdQueryTimeout", e);
                    mainHandler.removeCallbacks(timeoutTask);
                    // Code 13 covers any exception thrown in the try block, from the network check
                    // through parsing, not only the future timeout.
                    if (finishOnce()) {
                        AdError adError = new AdError(13, "get AdQueryTimeout");
                        notifyNoAd(adError);
                    }
                }
            }
        });
    }

    // 请求广告api
    private Future<String> sendInfoRequest(InfoAdSettings adSettings, int type, ExtParams extParams) {
        // The URL depends on the ad type. The body is read through the returned future, so
        // onSuccess only logs, while onFailed competes for the outcome with code 14.
        Future<String> f = AdStringRequest.from().setExt(adSettings.getExt()).setAdType(type)
                .setExtParams(extParams).setPositionId(adSettings.getPositionID())
                .setNeedAppStoreVersionCode(adSettings.isNeedAppStoreVersionCode())
                .requestGet().setUrl(RequestTaskUtils.getRequestUrl(type))
                .setRequestCallback(new RequestCallback<String>() {

                    @Override
                    public void onSuccess(String data) {
                        VOpenLog.d(TAG, "request ad success");
                    }

                    @Override
                    public void onFailed(int reason, long timeMillis, String errorMsg) {
                        VOpenLog.e(TAG, "get ReadTimeAd from server fail!! error code = " + reason);
                        if (finishOnce()) {
                            AdError adError = new AdError(14, "request error");
                            notifyNoAd(adError);
                        }
                    }
                }).submit();
        return f;
    }

    /**
     * Not guarded by finished; depending on the path that calls it, it runs on the worker thread,
     * the main thread or the request callback's thread.
     */
    public void notifyNoAd(AdError adError) {
        if (listener != null) {
            listener.onNoAD(adError);
        }
    }
}
