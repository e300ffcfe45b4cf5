/*
 * App startup task that configures the ad render SDK and then serves as its AdExportListener,
 * answering its callbacks with the app's own services. onInit builds the SDK config only when
 * given the Application context, with this task as the listener, and always installs the rounded
 * corner delegate. Report callbacks forward to ReportFacade, and unlock callbacks go through
 * BaseVideoManager with event code 1001. Config queries read MagazineConfig or the current unlock
 * info.
 */
package com.quadedor.vv.ad.task;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.quadedor.vv.AppInitTask;
import com.quadedor.vv.ad.AdExportListener;
import com.quadedor.vv.ad.AdRenderExportInstance;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.baselibrary.handler.DelegatingCornerProvider;
import com.quadedor.vv.ad.baselibrary.listener.EventCallback;
import com.quadedor.vv.ad.download.listener.DownloadUnlockDismissWrapper;
import com.quadedor.vv.ad.model.UgcAdsSdkConfigBean;
import com.quadedor.vv.ad.utils.AdCacheConfig;
import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.config.UgcSdkConfigOutput;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.unlock.UgcSdkUnlockInfo;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.ActivityUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.report.ReportFacade;
import com.vivo.adsdk.ads.api.IActionDismiss;

public final class UgcSdkAdTask extends AppInitTask implements AdExportListener {

    @Override
    public void onInit(Context context) {
        // Only an Application context initializes the SDK. With any other context the init is
        // skipped, but the corner delegate below is still set.
        if (context instanceof Application) {
            UgcAdsSdkConfigBean configBean = new UgcAdsSdkConfigBean();
            configBean.isDebug = DebugUtils2.isDebug();
            configBean.mediaType = 3;
            //通过APP内的配置中台获取广告开关
            configBean.adConfigOutput = AdCacheConfig.getAdsConfigData();
            configBean.isTrustAd = true;
            // getInstance runs before the static getAdJumpLinkType, so the config singleton exists
            // before its value is read.
            MagazineConfig.getInstance();
            configBean.adkAdJumpLinkType = MagazineConfig.getAdJumpLinkType();
            // Passing this task as the listener routes the SDK's report, unlock and config
            // callbacks to the methods below.
            AdRenderExportInstance.getInstance().init(context, configBean, this);
        }

        // 配置信任广告UI设施
        DelegatingCornerProvider.getInstance().setDelegate(
                new RoundCornerCallbackAdapter(this));
    }

    @Override
    public void onTraceImmediateEvent(String traceId, Object params) {
        ReportFacade.onTraceImmediateEvent(traceId, params);
    }

    @Override
    public void onSingleDelayEvent(String eventId, Object data) {
        ReportFacade.onSingleDelayEvent(eventId, data);
    }

    @Override
    public boolean isLocked() {
        return UnlockManager.isLocked();
    }

    private static void logUnlockSuccess(Bundle bundle) {
        VideoLog.error("unlockEvent", "onUnlockSuccess");
    }

    /**
     * Sends unlock event 1001 with an empty bundle and no caller callback. The result handler only
     * logs success.
     */
    @Override
    public void unlockEvent() {
        //bundle 默认为空，可按照自己需求进行put操作
        BaseVideoManager.getInstance().unlockEvent(1001, UgcSdkAdTask::logUnlockSuccess, new Bundle(), null);
    }

    /**
     * With a null callback the result is dropped. Otherwise the caller receives event 1001, the
     * result bundle and a null third argument.
     */
    private static void invokeUnlockCallback(EventCallback callback, Bundle bundle) {
        if (null != callback) {
            callback.onEvent(1001, bundle, null);
        }
    }

    @Override
    public void unlockEventCallBack(final Context context, final EventCallback callback) {
        //加入页面地址信息
        UnlockSceneDispatcher.getInstance();
        // The bundle carries the unlock scene class name taken from the context before the unlock
        // event is sent.
        Bundle bundle = UnlockSceneDispatcher.putUnlockSceneClassName(new Bundle(), context);

        BaseVideoManager.getInstance().unlockEvent(1001, (resultBundle) -> invokeUnlockCallback(callback, resultBundle), bundle, null);
    }

    @Override
    public int getUnLockStatus() {
        UgcSdkUnlockInfo sdkUnlockInfo = BaseVideoManager.getInstance().getUnlockInfo();
        // Returns 0 when no unlock info is available.
        return sdkUnlockInfo != null ? sdkUnlockInfo.unLockStatus : 0;
    }

    @Override
    public void onAdMonitorSendRequestServer(String url, String event) {
        //上报到自身服务器
        try {
            // An empty or missing url ends the call before any logging or request.
            if (StringUtils2.isEmpty(url)) {
                return;
            }
            VideoLog.info("UgcSdkAdTask", event + ": " + "onAdMonitorSendRequestServer：，sign before url:" + url);
            // The value of SecurityUtils.decrypt over the whole unsigned url is appended as the s
            // parameter, so it is computed before the url changes.
            String signUrl = url + "&s=" + com.quadedor.vv.baselibrary.security.SecurityUtils.decrypt(url);
            VideoLog.infoFormat("UgcSdkAdTask", event + ": " + "onAdMonitorSendRequestServer：，sign after url:", signUrl);
            // The request is built without the common parameters and sent with null for both
            // remaining arguments.
            EasyNet.startRequest(new UrlConfig(signUrl).removeCommonParams().build(), null, null);
        } catch (Exception e) {
            // Any exception, including one from signing, is logged and swallowed so it never
            // propagates to the SDK caller.
            VideoLog.logThrowable(e);
        }
    }

    @Override
    public boolean canSupportAggregateAdFlag() {
        UgcSdkConfigOutput ugcSdkConfigOutput = MagazineConfig.getInstance().config;
        // Aggregate ad support is on only when the config and its gray test strategy both exist
        // and supportAggregateAdFlag equals 1. Any other value, or a missing config, gives false.
        if (ugcSdkConfigOutput == null || ugcSdkConfigOutput.magazineGrayTestStrategy == null) {
            return false;
        }
        if (ugcSdkConfigOutput.magazineGrayTestStrategy.supportAggregateAdFlag == 1) {
            return true;
        }
        return false;
    }

    @Override
    public IActionDismiss getUgcSdkActionDismissWrapper(String packageName) {
        return new DownloadUnlockDismissWrapper(packageName);
    }

    @Override
    public void hideNavBar(Context context) {
        // Only an Activity context can hide the navigation bar, and other contexts are ignored.
        if (context instanceof Activity) {
            ActivityUtils.hideNavigationBar((Activity) context);
        }
    }

    @Override
    public String getNoUnlockOptions() {
        UgcSdkUnlockInfo sdkUnlockInfo = BaseVideoManager.getInstance().getUnlockInfo();
        // Returns null when no unlock info is available.
        return sdkUnlockInfo != null ? sdkUnlockInfo.noUnlockOptions : null;
    }

}
