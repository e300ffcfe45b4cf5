/*
 * Fetches info-source draw ads from the server and hands one outcome to the DrawAdExtListener.
 * load clears the delivered flag and runs the work on a ThreadUtils worker. That worker checks the
 * network, starts a main-thread timeout, blocks on the HTTP future, parses and filters the ads,
 * and posts the response. The timeout runnable, the request callback's failure and every error
 * path all go through the main handler. There the delivered flag lets only the first result or
 * error reach the listener.
 */
package com.vivo.adsdk.ads.group.tt.draw.info;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.ads.group.tt.base.NativeAdParams;
import com.vivo.adsdk.ads.group.tt.draw.DrawResponseExt;
import com.vivo.adsdk.ads.group.tt.draw.tt.DrawAdExtListener;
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

import org.json.JSONObject;

public class InfoAdLoader {
    private Context context;
    private NativeAdParams adParams;
    private DrawAdExtListener listener;
    /**
     * Runs on the main thread adTimeout ms after the request starts and reports code 15 unless
     * something has already been delivered.
     */
    private Runnable timeoutTask = new SafeRunnable(new Runnable() {
        @Override
        public void run() {
            VOpenLog.e("InfoAd", "ad time out：" + adTimeout);
            notifyNoAd(new AdError(15, "get Ad Timeout"));
        }
    });
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The default is 1500 ms. The constructor replaces it with the position's maxLoadTime when
     * that value is positive.
     */
    private int adTimeout = 1500;
    private String requestId;
    // Set on the main thread once a result or an error has reached the listener.
    private volatile boolean delivered;
    // request默认超时时间
    private int requestTimeout = 1500;

    /**
     * 设置广告的超时时间
     */
    public void setAdTimeout(int adTimeout) {
        this.adTimeout = adTimeout;
    }

    public InfoAdLoader(Context context, NativeAdParams params, DrawAdExtListener listener) {
        this.context = context;
        this.adParams = params;
        this.listener = listener;

        PositionConfig pConfig = VivoADSdkConfig.getInstance().getPositionConfigFromID(params.getPositionId());
        // A missing config, or a maxLoadTime of 0 or less, keeps the 1500 ms default. For example,
        // a maxLoadTime of 3000 makes the timer fire after 3 seconds.
        final int currentMaxLoadTime;
        if (pConfig != null && pConfig.getMaxLoadTime() > 0) {
            currentMaxLoadTime = pConfig.getMaxLoadTime();
            setAdTimeout(currentMaxLoadTime);
        }
    }

    public void load() {
        InfoAdSettings adSettings = new InfoAdSettings(adParams.getMediaId(), adParams.getPositionId());
        // Clearing delivered lets a second load on the same loader reach the listener again.
        delivered = false;
        startLoad(adSettings);
    }

    private void startLoad(final InfoAdSettings adSettings) {

        ThreadUtils.adInfoExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    // No connection, 2G or 3G ends the load with code 11 before any request is
                    // sent or the timer is started.
                    if (NetUtils.isConnectNull(context) || Utils.is2G(context) || Utils.is3G(context)) {
                        VOpenLog.d("InfoAd", "Not satisfied");
                        notifyNoAd(new AdError(11, "Not satisfied"));
                        return;
                    }
                    long requestTime = System.currentTimeMillis();

                    // The timer starts before the blocking get, so with both limits at 1500 ms the
                    // timeout runnable and the get's TimeoutException can fire close together. The
                    // delivered flag lets only the first of code 15 and code 13 through.
                    mainHandler.postDelayed(timeoutTask, adTimeout);
                    String resultStr = requestInfo(adSettings, adSettings.getAdType(), adParams.getExtParams())
                            .get(requestTimeout, TimeUnit.MILLISECONDS);
                    InfoAdParser mAdParser = new InfoAdParser(adSettings.getAdType(), adSettings.isCheck());
                    // The parser result is cast unchecked to List<ADModel>. A JSON or parse error
                    // falls into the catch and is reported as code 13.
                    List<ADModel> adList = (List<ADModel>) mAdParser.doParseData(new JSONObject(resultStr));
                    // The timer is removed here after a successful parse. On the exception path
                    // notifyNoAd removes it.
                    mainHandler.removeCallbacks(timeoutTask);
                    if (adList == null || adList.size() == 0) {
                        notifyNoAd(new AdError(2, "no AD"));
                        VOpenLog.d("InfoAd", "return ad list is empty");
                        return;
                    }

                    final List<ADModel> fitList = new ArrayList<>();
                    // An ad is kept when it has no interval list or when isWithinValidityPeriod
                    // returns true. For example, 3 parsed ads with one failing that check leave 2.
                    for (ADModel adModel : adList) {
                        if (adModel.getADIntervalList() == null
                                || adModel.getADIntervalList().isEmpty()
                                || adModel.isWithinValidityPeriod()) {
                            fitList.add(adModel);
                        } else {
                            VOpenLog.d("InfoAd", "The ad is valid period");
                        }
                    }

                    if (0 == fitList.size()) {
                        notifyNoAd(new AdError(2, "no AD"));
                        VOpenLog.d("InfoAd", "fit ad list is empty");
                        return;
                    }
                    // Sorting uses ADModel's natural ordering, and the first element afterwards
                    // supplies the id, token, style and file flag of the response.
                    if (fitList.size() >= 2) {
                        Collections.sort(fitList);
                    }

                    mainHandler.post(new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Drops this result if the timeout or an error has already reached the
                            // listener.
                            if (delivered) {
                                return;
                            }
                            delivered = true;
                            // The whole filtered list goes into the response typed as Object, so
                            // DrawResponseExt sets sourceType 1 from its first ADModel. The last
                            // argument is subCode 1.
                            List<Object> finalList = new ArrayList<>(fitList);

                            DrawResponseExt responseExt = new DrawResponseExt(fitList.get(0).getAdUUID(),
                                    adParams.getPositionId(), fitList.get(0).getToken(), requestId, finalList, 1);
                            responseExt.setAdStyle(fitList.get(0).getAdStyle());
                            responseExt.setFileFlag(fitList.get(0).getFileTag());
                            if (listener != null) {
                                listener.onADLoaded(responseExt);
                            }
                        }
                    }));
                } catch (Exception e) {
                    // Any exception thrown on the worker thread lands here, including
                    // interruption, a failed or timed-out future and parse errors. All of them are
                    // reported as code 13.
                    VADLog.d("InfoAd", "get AdQueryTimeout", e);
                    notifyNoAd(new AdError(13, "get AdQueryTimeout"));
                }
            }
        });
    }

    /**
     * Builds a GET request to the ad type's URL with the settings' ext, position id and app-store
     * flag plus the caller's ExtParams, and returns its future. The success callback only logs,
     * because the body is read through the future.
     */
    private Future<String> requestInfo(final InfoAdSettings adSettings, final int adType, ExtParams extParams) {
        return AdStringRequest.from()
                .setExt(adSettings.getExt())
                .setAdType(adType)
                .setExtParams(extParams)
                .setPositionId(adSettings.getPositionID())
                .setNeedAppStoreVersionCode(adSettings.isNeedAppStoreVersionCode())
                .requestGet()
                .setUrl(RequestTaskUtils.getRequestUrl(adType))
                .setRequestCallback(new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        VOpenLog.d("InfoAd", "request ad success");
                    }

                    @Override
                    public void onFailed(int i, long l, String s) {
                        VOpenLog.e("InfoAd", "get ReadTimeAd from server fail!! error code = " + i);
                        // A server failure reports code 14 here; later errors for the same request
                        // are dropped.
                        notifyNoAd(new AdError(14, "request error"));
                    }
                }).submit();
    }

    /**
     * Posting to the main thread keeps the delivered check and the listener call in step with the
     * success path, which also runs there. The first caller wins and also removes the pending
     * timeout.
     */
    public void notifyNoAd(final AdError adError) {
        mainHandler.post(new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                if (delivered) {
                    return;
                }
                delivered = true;
                mainHandler.removeCallbacks(timeoutTask);
                if (listener != null) {
                    listener.onNoAd(adError);
                }
            }
        }));
    }
}
