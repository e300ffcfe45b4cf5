/*
 * Fetches native ads with the SDK's loadNativeAd and hands the first one to the loader base. As in
 * the other loaders here, the base owns adNative, the ad slot, the load and error reporting, and
 * onAdLoaded. The success path parses an ADModel on a background executor, then checks the list
 * and delivers the ad on the UI thread, so parsing never blocks either the SDK callback or the UI.
 */
package ads.feed.loader;

import android.content.Context;

import app.ads2.TtFeedLoaderBase;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.thread.SafeCallable;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;
import com.vivo.biddingsdk.third.feed.ThirdFeedAdListener;

import config.AdConfig;

import java.util.List;
import java.util.concurrent.Callable;

public class NativeAdLoader extends TtFeedLoaderBase {
    private static final String LOG_TAG = "a";

    public NativeAdLoader(Context context, AdConfig adConfig, ThirdFeedAdListener thirdFeedAdListener, String str) {
        super(context, adConfig, thirdFeedAdListener, str);
    }

    @Override
    protected void requestNetworkAd() {
        // If adNative is null the request is dropped before reportLoadRequest, so no load is
        // counted.
        if (this.adNative == null) {
            return;
        }
        reportLoadRequest();
        AdSlot buildAdSlot = buildAdSlot();
        this.adNative.loadNativeAd(buildAdSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Errors are forwarded as-is, with the SDK's code and message, on whatever thread
                // the SDK uses.
                reportError(code, msg);
            }

            @Override
            public void onNativeAdLoad(final List<TTNativeAd> ads) {
                // parseAdModel does not depend on the ads list, so it runs before the list is even
                // checked.
                ThreadUtils.submitOnExecutor(new SafeCallable<>(new Callable<Void>() {
                    @Override
                    public Void call() {
                        // 解析数据
                        final ADModel adModel = parseAdModel();
                        ThreadUtils.uiExecute(new SafeRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // With ads of size zero or null only the debug message is written;
                                // otherwise element 0 alone goes to onAdLoaded.
                                if (ads != null && ads.size() > 0) {
                                    TTNativeAd ad = ads.get(0);
                                    onAdLoaded(ad, adModel);
                                } else {
                                    VADLog.d(LOG_TAG, "获取穿山甲Draw数据为空");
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
        // Returned unchanged for every call; the base class reads it through this override.
        return 1;
    }
}
