/*
 * Requests stream ads through the SDK's loadStream, which reports through the same FeedAdListener
 * and TTFeedAd types as the plain feed loader. Each attempt is reported before the SDK call, and
 * errors go to reportError. On success parseAdModel runs on a background executor, after which the
 * first ad and the parsed model reach onAdLoaded on the UI thread.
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
 * 穿山甲贴片数据拉取逻辑
 *
 */
public class StreamAdLoader extends TtFeedLoaderBase {
    private static final String LOG_TAG = "d";

    public StreamAdLoader(Context context, AdConfig adConfig, ThirdFeedAdListener thirdFeedAdListener, String str) {
        super(context, adConfig, thirdFeedAdListener, str);
    }


    @Override
    protected void requestNetworkAd() {
        // A null adNative means no report, no request and no callback.
        if (this.adNative == null) {
            return;
        }
        reportLoadRequest();
        AdSlot buildAdSlot = buildAdSlot();

        // loadStream shares FeedAdListener with loadFeedAd, so the callbacks have the same shape
        // as in the feed loader.
        this.adNative.loadStream(buildAdSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                reportError(code, msg);
            }

            @Override
            public void onFeedAdLoad(final List<TTFeedAd> ads) {
                // The executor hop keeps parseAdModel off the SDK's callback thread; the later
                // uiExecute posts the delivery back to the UI thread.
                ThreadUtils.submitOnExecutor(new SafeCallable<>(new Callable<Void>() {
                    @Override
                    public Void call() {
                        // 解析数据
                        final ADModel adModel = parseAdModel();
                        ThreadUtils.uiExecute(new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // Only the first ad is delivered; a null or empty list is just
                                // logged and the listener hears nothing.
                                if (ads != null && ads.size() > 0) {
                                    TTFeedAd ad = ads.get(0);
                                    onAdLoaded(ad, adModel);
                                } else {
                                    VADLog.d(LOG_TAG, "获取穿山甲贴片数据为空");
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
        // Always 6 here; the other three loaders return 9, 5 and 1.
        return 6;
    }
}
