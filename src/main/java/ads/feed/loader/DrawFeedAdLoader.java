/*
 * Loads draw-feed ads through the SDK's TTAdNative and passes only the first returned ad on to the
 * shared loader base. The base supplies adNative, the slot, the reporting calls and onAdLoaded;
 * this class chooses the load call and the ad type. On success the work takes two hops:
 * parseAdModel runs on a background executor, then the ad is handed over on the UI thread.
 */
package ads.feed.loader;

import android.content.Context;

import app.ads2.TtFeedLoaderBase;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.thread.SafeCallable;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.biddingsdk.third.feed.ThirdFeedAdListener;

import config.AdConfig;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 穿山甲Feed流拉取数据逻辑
 *
 */
public class DrawFeedAdLoader extends TtFeedLoaderBase {

    private static final String LOG_TAG = "b";

    public DrawFeedAdLoader(Context context, AdConfig adConfig, ThirdFeedAdListener thirdFeedAdListener, String str) {
        super(context, adConfig, thirdFeedAdListener, str);

    }

    @Override
    protected void requestNetworkAd() {
        // Without adNative the method returns before reporting or loading, so no success or error
        // callback ever follows.
        if (this.adNative == null) {
            return;
        }
        // The request is reported before the SDK call, so an attempt is counted even if it later
        // ends in onError.
        reportLoadRequest();
        AdSlot buildAdSlot = buildAdSlot();
        this.adNative.loadDrawFeedAd(buildAdSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onDrawFeedAdLoad(final List<TTDrawFeedAd> ads) {
                // Parsing is moved off the SDK callback thread; ads is final so the nested UI
                // runnable can still read it.
                ThreadUtils.submitOnExecutor(new SafeCallable<>(new Callable<Void>() {
                    @Override
                    public Void call() {
                        // 解析数据
                        final ADModel adModel = parseAdModel();
                        ThreadUtils.uiExecute(new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // Only index 0 is used, so a list of three ads delivers just the
                                // first; a null or empty list is only logged and onAdLoaded is not
                                // called.
                                if (ads != null && ads.size() > 0) {
                                    TTDrawFeedAd ad = ads.get(0);
                                    onAdLoaded(ad, adModel);
                                } else {
                                    VADLog.d(LOG_TAG, "获取穿山甲feed流数据为空");
                                }
                            }
                        }));
                        return null;
                    }
                }));
            }

            @Override
            public void onError(int code, String msg) {
                // Failures skip both thread hops and pass the SDK's code and message straight to
                // reportError.
                reportError(code, msg);
            }
        });
    }

    @Override
    protected int getAdType() {
        // Fixed for every request; the sibling loaders return 5, 1 and 6 instead.
        return 9;
    }
}
