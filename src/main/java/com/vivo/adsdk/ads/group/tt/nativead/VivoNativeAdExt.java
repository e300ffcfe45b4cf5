/*
 * Public entry point for loading a native ad. It validates the constructor arguments, makes sure a
 * position config is available, and then hands the load to a fresh NativeAdSourceWrap. When no
 * position config is cached, it registers a config-refresh listener, requests a refresh and posts
 * a 1500 ms timeout on a main-thread handler. The refresh callback cancels the pending timeout,
 * and the timeout unregisters the listener, so whichever runs first drives the load. Every
 * callback to the app passes through SafeNativeAdExtListener.
 */
package com.vivo.adsdk.ads.group.tt.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.ads.init.SdkInitializer;
import com.vivo.adsdk.ads.group.tt.base.AbstractTTNativeAd;
import com.vivo.adsdk.ads.group.tt.base.NativeAdParams;
import com.vivo.adsdk.ads.group.tt.base.TTAdManagerHolder;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.common.util.thread.SafeRunnable;

public class VivoNativeAdExt {
    private static final String TAG = "VivoNativeAdExt";
    private NativeAdExtListener mListener;
    private Context mContext;
    private String mMediaId;
    private AbstractTTNativeAd mBaseNativeAdWrap;
    private NativeAdParams mParams;
    /**
     * Set when any required argument is missing; loadAd then reports AdError(0) and returns
     * without loading.
     */
    private boolean initError = false;
    private VivoADSDKImp.ConfigRefreshListener mConfigRefreshListener;
    /**
     * Timeout fallback for a config refresh: it drops the refresh listener and loads with whatever
     * config is cached. If there is still no position config, NativeAdSourceWrap reports error 8.
     */
    private Runnable mConfigRunnable = new SafeRunnable(new Runnable() {
        @Override
        public void run() {
            cancelConfigListener();
        }
    });
    /**
     * Bound to the main looper, so the timeout runs on the main thread whichever thread called
     * loadAd.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public VivoNativeAdExt(Context context, NativeAdParams params, NativeAdExtListener listener, String mediaID) {
        // An empty mediaID counts as invalid, just like the null checks.
        if (context != null && listener != null && params != null && !TextUtils.isEmpty(mediaID)) {
            mContext = context;
            mParams = params;
            mListener = new SafeNativeAdExtListener(listener);
            mMediaId = mediaID;
            // Receives the application context rather than the caller's context.
            SdkInitializer.init(context.getApplicationContext(), mMediaId);
        } else {
            VOpenLog.w(TAG, "context or listener or videoAdParams is null");
            initError = true;
            // The listener is kept even when the arguments are invalid, so loadAd can still report
            // the failure. mContext stays null, which makes loadAdForReal a no-op.
            if (listener != null) {
                mListener = new SafeNativeAdExtListener(listener);
            }
        }
    }

    private void cancelConfigListener() {
        if (mConfigRefreshListener != null) {
            VivoADSDKImp.getInstance().removeConfigRefreshListener(mConfigRefreshListener);
        }
        loadAdForReal();
    }

    private void loadAdForReal() {
        if (mContext != null) {
            // Destroys the previous wrap first, so repeated loads release the earlier loader.
            if (mBaseNativeAdWrap != null) mBaseNativeAdWrap.destroy();
            mBaseNativeAdWrap = new NativeAdSourceWrap(mContext, mParams, mListener);
            mBaseNativeAdWrap.loadAd();
        }
    }

    private void refreshConfigAndLoadAd() {
        mConfigRefreshListener = new VivoADSDKImp.ConfigRefreshListener() {
            @Override
            public void onConfigRefreshed(boolean success) {
                // Clears the pending timeout (and anything else posted to this handler), so the
                // timeout cannot trigger a second load after this callback.
                mHandler.removeCallbacksAndMessages(null);
                VivoADSDKImp.getInstance().removeConfigRefreshListener(this);
                if (success) {
                    // On success, the TT manager is initialised for this position before loading.
                    // On failure, AdError(5) is reported and nothing is loaded.
                    TTAdManagerHolder.init(VAdContext.getGAppContext(), mParams.getPositionId());
                    loadAdForReal();
                } else {
                    AdError error = new AdError(5);
                    mListener.onNoAD(error);
                }
            }
        };
        VivoADSDKImp.getInstance().addConfigRefreshListener(mConfigRefreshListener);
        VivoADSDKImp.getInstance().tryToRefreshMediaConfig();
        // Caps the wait for the refresh at 1.5 s; after that, mConfigRunnable loads anyway.
        mHandler.postDelayed(mConfigRunnable, 1500L);
    }

    public void loadAd() {
        try {
            if (initError) {
                VOpenLog.w(TAG, "参数不正确！广告无法加载");
                if (mListener != null) {
                    mListener.onNoAD(new AdError(0));
                }
                return;
            }
            //媒体配置未初始化
            if (VivoADSdkConfig.getInstance().getMediaConfig() == null) {
                // Initialises the media config on demand when it has not been set up yet.
                VivoADSdkConfig.getInstance().initMediaConfig(mContext, mMediaId);
            }
            //查询广位配置
            PositionConfig positionConfig = VivoADSdkConfig.getInstance().getPositionConfigFromID(mParams.getPositionId());
            if (positionConfig == null) {
                //配置未拉取到，先触发配置请求，监听配置刷新
                refreshConfigAndLoadAd();
            } else {
                // Initialises the TT manager only if it is not yet initialised and this position
                // has a pst config.
                if (!TTAdManagerHolder.issInit() && positionConfig.getPanglePstConfig() != null) {
                    TTAdManagerHolder.init(VAdContext.getGAppContext(), positionConfig.getPositionID());
                }
                loadAdForReal();
                // The cached config is used right away, and the refresh afterwards lets later
                // loads see any updated config.
                VivoADSDKImp.getInstance().tryToRefreshMediaConfig();
            }
        } catch (Exception e) {
            // Exceptions are only logged; the listener is not notified of them.
            VOpenLog.w(TAG, "" + e.getMessage());
        }
    }
}
