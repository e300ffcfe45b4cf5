/*
 * A process-wide singleton that implements AdExportListener by passing each call on to a listener
 * supplied by the host. Until that listener is set, calls return fixed fallbacks (false, null, an
 * empty string or 1) or do nothing. init stores the context globally, stores the listener and sets
 * the platform mode from the config. Only when the config's isTrustAd flag is true does it also
 * install the ad config and start the ad SDK initializer. Calls made before init therefore get the
 * fallbacks.
 */
package com.quadedor.vv.ad;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.ad.baselibrary.PlatformMode;
import com.quadedor.vv.ad.baselibrary.listener.EventCallback;
import com.quadedor.vv.ad.download.AdSdkInitializer;
import com.quadedor.vv.ad.model.UgcAdsSdkConfigBean;
import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.vivo.adsdk.ads.api.IActionDismiss;

@Keep
public class AdRenderExportInstance implements AdExportListener {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile AdRenderExportInstance sInstance;
    /**
     * Host implementation stored by init and null until then, which is why every forwarding method
     * tests it first.
     */
    private AdExportListener adExportListener;

    /**
     * The first null test skips locking once the instance exists, and the second test inside the
     * lock stops two racing threads from both creating one.
     */
    public static AdRenderExportInstance getInstance() {
        if (sInstance == null) {
            synchronized (AdRenderExportInstance.class) {
                if (sInstance == null) {
                    sInstance = new AdRenderExportInstance();
                }
            }
        }
        return sInstance;
    }

    @Override
    public boolean canSupportAggregateAdFlag() {
        if (adExportListener != null) {
            return adExportListener.canSupportAggregateAdFlag();
        }
        return false;
    }

    @Override
    public String getAppDpSource() {
        if (adExportListener == null) {
            return "";
        }
        return adExportListener.getAppDpSource();
    }

    @Override
    public String getNoUnlockOptions() {
        if (adExportListener != null) {
            return adExportListener.getNoUnlockOptions();
        }
        return null;
    }

    @Override
    public IActionDismiss getUgcSdkActionDismissWrapper(String traceId) {
        if (adExportListener != null) {
            return adExportListener.getUgcSdkActionDismissWrapper(traceId);
        }
        return null;
    }

    @Override
    public int getUnLockStatus() {
        if (adExportListener != null) {
            return adExportListener.getUnLockStatus();
        }
        return 1;
    }

    @Override
    public void hideNavBar(Context apiContext) {
        if (adExportListener != null) {
            adExportListener.hideNavBar(apiContext);
        }
    }

    /**
     * mContext is cast to Application when the SDK is started, so trusted-ad configs need an
     * application context or the cast throws ClassCastException. A null config skips mode and SDK
     * setup, but the listener is still stored.
     */
    public void init(Context mContext, UgcAdsSdkConfigBean ugcSdkConfig, AdExportListener adExportListener) {
        GlobalContext.set(mContext);
        this.adExportListener = adExportListener;
        if (ugcSdkConfig != null) {
            PlatformMode.setMode(ugcSdkConfig.mediaType);
            // The ad config is installed before the SDK initializer runs, and neither step happens
            // for configs whose isTrustAd is false.
            if (ugcSdkConfig.isTrustAd) {
                AdConfigManager.getInstance().setAdsConfig(ugcSdkConfig.adConfigOutput);
                AdSdkInitializer.init((Application) mContext, ugcSdkConfig);
            }
        }
    }

    @Override
    public boolean isLocked() {
        if (adExportListener != null) {
            return adExportListener.isLocked();
        }
        return false;
    }

    @Override
    public void onAdMonitorSendRequestServer(String eventName, String params) {
        if (adExportListener != null) {
            adExportListener.onAdMonitorSendRequestServer(eventName, params);
        }
    }

    @Override
    public void onSingleDelayEvent(String key, Object params) {
        if (adExportListener != null) {
            adExportListener.onSingleDelayEvent(key, params);
        }
    }

    @Override
    public void onTraceImmediateEvent(String smallVideoKey, Object data) {
        if (adExportListener != null) {
            adExportListener.onTraceImmediateEvent(smallVideoKey, data);
        }
    }

    @Override
    public void unlockEvent() {
        if (adExportListener != null) {
            adExportListener.unlockEvent();
        }
    }

    @Override
    public void unlockEventCallBack(Context context, EventCallback callback) {
        // When the ad feature is disabled, the callback gets -1 with null payloads at once and the
        // host is never asked. With a null callback this branch is skipped and the call still
        // reaches the host.
        if (UgcSdkUnifyAdUtils.isAdFeatureDisabled() && callback != null) {
            callback.onEvent(-1, null, null);
            return;
        }
        if (adExportListener != null) {
            adExportListener.unlockEventCallBack(context, callback);
        }
    }
}
