/*
 * Public entry point for loading a draw ad. The constructor checks its arguments, wraps the
 * listener in DrawAdListenerWrapper and starts SdkInitializer. loadAd then looks up the position
 * config and either loads at once through a new DrawAdWrap or first waits for a media-config
 * refresh. ConfigFailHandler guards the refresh path: if no refresh arrives within 10 seconds, it
 * drops the refresh listener and loads with whatever config exists. mBaseDrawAdWrap holds the
 * current wrap and is cancelled before each new one is made.
 */
package com.vivo.adsdk.ads.group.tt.draw;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.ads.init.SdkInitializer;
import com.vivo.adsdk.ads.group.tt.base.NativeAdParams;
import com.vivo.adsdk.ads.group.tt.base.TTAdManagerHolder;
import com.vivo.adsdk.ads.group.tt.draw.tt.DrawAdExtListener;
import com.vivo.adsdk.ads.group.tt.draw.tt.DrawAdListenerWrapper;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;

import java.lang.ref.WeakReference;

public class VivoDrawAdExt {
    private static final String TAG = "VivoNativeAdExt";
    private NativeAdParams mNativeAdParams;
    private DrawAdExtListener mListener;
    private Context mContext;
    private String mMediaId;
    private boolean initError = false;
    private BaseDrawAdWrap mBaseDrawAdWrap;
    private VivoADSDKImp.ConfigRefreshListener mConfigRefreshListener;

    /**
     * Any message it receives calls cancelConfigListener on the owner if the owner is still
     * reachable. The weak reference keeps a pending delayed message from holding the VivoDrawAdExt
     * in memory.
     */
    private static class ConfigFailHandler extends Handler {
        private WeakReference<VivoDrawAdExt> extRef;

        private ConfigFailHandler(VivoDrawAdExt ext) {
            extRef = new WeakReference<VivoDrawAdExt>(ext);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (extRef != null) {
                VivoDrawAdExt instance = extRef.get();
                if (instance != null) {
                    instance.cancelConfigListener();
                }
            }
        }
    }

    /**
     * It is made with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs this object, and that thread needs one.
     */
    private ConfigFailHandler configFailHandler = new ConfigFailHandler(this);

    public VivoDrawAdExt(Context context, NativeAdParams nativeAdParams, DrawAdExtListener listener, String mediaId) {
        // On bad arguments the other fields stay null and initError makes loadAd report
        // AdError(0) to the listener when one was given, instead of throwing.
        if (context == null || listener == null || nativeAdParams == null || TextUtils.isEmpty(mediaId)) {
            VOpenLog.w(TAG, "context or listener or nativeAdParams is null");
            initError = true;
            if (listener != null) {
                mListener = new DrawAdListenerWrapper(listener);
            }
            return;
        }
        mContext = context;
        mNativeAdParams = nativeAdParams;
        mListener = new DrawAdListenerWrapper(listener);
        mMediaId = mediaId;
        SdkInitializer.init(mContext.getApplicationContext(), mMediaId);
    }

    /**
     * Timeout path: removing the refresh listener stops a late refresh from starting a second
     * load, and the load then goes ahead anyway. DrawAdWrap reports AdError 8 if the position
     * config is still missing.
     */
    private void cancelConfigListener() {
        if (mConfigRefreshListener != null) {
            VivoADSDKImp.getInstance().removeConfigRefreshListener(mConfigRefreshListener);
        }
        loadAdForReal();
    }

    /**
     * Does nothing when construction failed, because mContext is then null. Any earlier wrap is
     * cancelled before the new DrawAdWrap replaces it.
     */
    private void loadAdForReal() {
        if (mContext != null) {
            if (mBaseDrawAdWrap != null) {
                mBaseDrawAdWrap.cancel();
            }
            mBaseDrawAdWrap = new DrawAdWrap(mContext, mNativeAdParams, mListener);
            mBaseDrawAdWrap.requestAd();
        }
    }
    /**
     * The refresh listener and the delayed message are both armed. A refresh arriving before 10
     * seconds removes the delayed message and then loads the ad or reports the failure.
     */
    private void refreshConfigAndLoadAd() {
        mConfigRefreshListener = new VivoADSDKImp.ConfigRefreshListener() {

            @Override
            public void onConfigRefreshed(boolean success) {
                // Removing message 1 first stops the 10-second fallback from loading a second time
                // once this callback has handled the refresh.
                configFailHandler.removeMessages(1);
                VivoADSDKImp.getInstance().removeConfigRefreshListener(this);
                if (success) {
                    TTAdManagerHolder.init(VAdContext.getGAppContext(), mNativeAdParams.getPositionId());
                    loadAdForReal();
                } else {
                    // config更新失败，则需要通知分发错误码
                    AdError adError = new AdError(5);
                    mListener.onNoAd(adError);
                }
            }
        };
        VivoADSDKImp.getInstance().addConfigRefreshListener(mConfigRefreshListener);
        VivoADSDKImp.getInstance().tryToRefreshMediaConfig();
        // 10 * 1000 is 10000 ms. If no refresh callback has removed the message by then,
        // ConfigFailHandler calls cancelConfigListener.
        configFailHandler.sendEmptyMessageDelayed(1, 10 * 1000);
    }

    public void loadAd() {
        try {
            if (initError) {
                VOpenLog.w(TAG, "参数不正确！广告无法加载");
                // 参数异常，请求失败
                if (mListener != null) {
                    mListener.onNoAd(new AdError(0));
                }
                return;
            }

            // 1.获取MediaConfig
            if (VivoADSdkConfig.getInstance().getMediaConfig() == null) {
                // The media config is loaded from the media id when none is held yet, before the
                // position config is read.
                VivoADSdkConfig.getInstance().initMediaConfig(mContext, mMediaId);
            }
            /**
             * 如果pangleConfig信息为空
             * 不在申请广告接口处做initSDK(PangleSDK)操作
             */
            PositionConfig pConfig = VivoADSdkConfig.getInstance().getPositionConfigFromID(mNativeAdParams.getPositionId());
            // With no config for this position, the load waits for a refresh or for the 10-second
            // fallback instead of running now.
            if (pConfig == null) {
                refreshConfigAndLoadAd();
            } else {
                // The Pangle SDK is initialised only when it is not already initialised and only
                // for positions that carry a PanglePstConfig.
                if (!TTAdManagerHolder.issInit()) {
                    if (pConfig.getPanglePstConfig() !=  null) {
                        TTAdManagerHolder.init(VAdContext.getGAppContext(), pConfig.getPositionID());
                    }
                 }
                loadAdForReal();
                // When a config is already present, the load starts first and the media config
                // refresh is requested afterwards, without waiting for its result.
                VivoADSDKImp.getInstance().tryToRefreshMediaConfig();
            }
        } catch (Exception e) {
            // Exceptions are only logged here, so the listener receives no onNoAd for them.
            VOpenLog.w(TAG, "" + e.getMessage());
        }
    }

}
