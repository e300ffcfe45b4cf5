/*
 * Parses the JSON ad data held by ImmersiveParams into ADModel objects and passes the first one to
 * the bidding loader or to VivoImmersiveNativeAdV2, depending on its bidding flag. Failed
 * preconditions and parse errors end in listener.onNoAd on the main thread. Parsing runs on the
 * ad-info executor or inline, and model handling then moves to the main looper.
 */
package app.immersive;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.adsdk.ads.immersive.ImmersiveListenerV2;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;
import com.vivo.adsdk.ads.immersive.VivoImmersiveNativeAdV2;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.VivoAdParseError;
import com.vivo.adsdk.common.parser.CommonNativeInfoAdParser;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImmersiveAdLoader {
    private static final String TAG = "ImmersiveNativeAdV2";
    private final Context context;
    private final ImmersiveParams params;
    private final ImmersiveListenerV2 listener;
    /**
     * Bound to the main looper; it moves no-ad callbacks and model handling onto the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImmersiveAdLoader(Context context, ImmersiveParams slotParams, ImmersiveListenerV2 listener) {
        this.context = context;
        this.params = slotParams;
        this.listener = listener;
    }

    private void notifyNoAd(final String reason) {
        if (this.listener != null) {
            Runnable runnable = new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    // Concatenating with an empty string turns a null reason into the text "null".
                    ImmersiveAdLoader.this.listener.onNoAd("" + reason);
                }
            });
            // Runs inline when already on the main thread; otherwise it posts at the front of the
            // main queue, so the callback goes ahead of messages already waiting.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                runnable.run();
            } else {
                mainHandler.postAtFrontOfQueue(runnable);
            }
        }
    }

    public void loadAd(boolean loadBid) {
        if (context == null) {
            VOpenLog.d(TAG, "Context is null");
            notifyNoAd("Context is null");
            return;
        }

        // A null listener only logs, since there is nobody to notify; a null context is still
        // reported through notifyNoAd above.
        if (listener == null) {
            VOpenLog.d(TAG, "ImmersiveListener is null");
            return;
        }

        if (params == null) {
            notifyNoAd("ImmersiveParams is null");
            return;
        }

        // TextUtils.isEmpty treats both null and an empty string as missing data.
        if (TextUtils.isEmpty(params.getAdData())) { //传入数据为空
            notifyNoAd("传入的广告数据为空");
            return;
        }

        // parses the ad data, then creates the ad on the main thread
        SafeRunnable runnable = new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    CommonNativeInfoAdParser commonNativeInfoAdParser = new CommonNativeInfoAdParser(1, true);
                    JSONObject json = new JSONObject(params.getAdData());
                    List<ADModel> adModel = (List<ADModel>) commonNativeInfoAdParser.doParseData(json);
                    if (adModel == null || adModel.size() == 0) { 
                        notifyNoAd("return ad list is empty");
                        VOpenLog.d(TAG, "return ad list is empty");
                        return;
                    }
                    SafeRunnable runnable = new SafeRunnable(new Runnable() {
                        @Override
                        public void run() {
                            ADModel model = adModel.get(0);
                            if (model == null) {
                                notifyNoAd("return ADModel is empty");
                                return;
                            }

                            model.setTrackingExtParams(params.getTrackingExtParams());
                            // Registered in the SDK-wide map keyed by app package, so a later
                            // model with the same package replaces this entry.
                            VivoADSDKImp.getInstance().getADModelMap().put(model.getAppPackage(), model);
                            // A bidding flag of exactly 1 goes to the bidding loader; any other
                            // value, including 0, goes to VivoImmersiveNativeAdV2. Neither object
                            // is kept or returned.
                            if (model.getBiddingAd() == 1) {
                                //bidding请求逻辑
                                app.ads.immersive.ImmersiveAdLoader loadBidHelper = new app.ads.immersive.ImmersiveAdLoader(context, model, params, listener);
                            } else {
                                VivoImmersiveNativeAdV2 pangolinAd = new VivoImmersiveNativeAdV2(context, model, params, listener);
                            }
                        }
                    });
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        runnable.run();
                    } else {
                        mainHandler.postAtFrontOfQueue(runnable);
                    }
                } catch (VivoAdParseError err) {
                    notifyNoAd("parse ad error");
                } catch (JSONException e) {
                    notifyNoAd("ad info error");
                } catch (Exception e) {
                    notifyNoAd("error:" + e.getMessage());
                }
            }
        });
        // When loadBid is true, parsing runs on the ad-info executor; when false, it runs
        // synchronously on the caller's thread.
        if (loadBid) {
            ThreadUtils.adInfoExecute(runnable);
        } else {
            runnable.run();
        }

        // Reached once parsing is scheduled or done inline, so with loadBid it may run before
        // parsing; the early returns above skip it.
        VivoADSDKImp.getInstance().tryToRefreshMediaConfig();
    }

}
