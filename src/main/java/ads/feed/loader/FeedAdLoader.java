/*
 * Requests feed ads through the SDK's loadFeedAd and forwards the first ad, together with a parsed
 * ADModel, to the base class's onAdLoaded. Each request is reported, then the slot from
 * buildAdSlot is sent; an error is passed to reportError. A successful load first runs
 * parseAdModel on a worker executor and only then switches to the UI thread to check the list and
 * deliver the ad.
 */
package ads.feed.loader;

import android.content.Context;

import app.ads2.TtFeedLoaderBase;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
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
 * 穿山甲信息流数据拉取逻辑
 *
 */
public class FeedAdLoader extends TtFeedLoaderBase {
    private static final String LOG_TAG = "c";

    public FeedAdLoader(Context context, AdConfig adConfig, ThirdFeedAdListener thirdFeedAdListener, String str) {
        super(context, adConfig, thirdFeedAdListener, str);
    }


    @Override
    protected void requestNetworkAd() {
        // A missing adNative ends the call silently, with nothing reported and no listener
        // notified.
        if (this.adNative == null) {
            return;
        }
        // Reporting happens before the slot is built, so failed attempts are counted as well.
        reportLoadRequest();
        AdSlot buildAdSlot = buildAdSlot();
        this.adNative.loadFeedAd(buildAdSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                reportError(code, msg);
            }

            @Override
            public void onFeedAdLoad(final List<TTFeedAd> ads) {
                // The UI runnable is created only after parseAdModel returns, so onAdLoaded never
                // sees a half-built model.
                ThreadUtils.submitOnExecutor(new SafeCallable<>(new Callable<Void>() {
                    @Override
                    public Void call() {
                        // 解析数据
                        final ADModel adModel = parseAdModel();
                        ThreadUtils.uiExecute(new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // Ads after the first are ignored; an empty result produces only a
                                // debug log and no onAdLoaded call.
                                if (ads != null && ads.size() > 0) {
                                    TTFeedAd ad = ads.get(0);
                                    onAdLoaded(ad, adModel);
                                } else {
                                    VADLog.d(LOG_TAG, "获取穿山甲信息流数据为空");
                                }
                            }
                        }));
                        return null;
                    }
                }));
            }
        });
    }

    @Override
    protected int getAdType() {
        // Constant for this loader; it is the only place the four loaders differ apart from the
        // SDK load call.
        return 5;
    }
}
