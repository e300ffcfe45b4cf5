/*
 * Declares the callbacks the ad module needs from its host: unlock state and unlock events, event
 * reporting, hiding the navigation bar, a deep-link source and a dismiss wrapper per id. Only
 * getAppDpSource has a default, so every implementer must supply the rest.
 */
package com.quadedor.vv.ad;

import android.content.Context;

import com.quadedor.vv.ad.baselibrary.listener.EventCallback;
import com.vivo.adsdk.ads.api.IActionDismiss;

public interface AdExportListener {

    /**
     * 是否支持聚合广告标
     */
     boolean canSupportAggregateAdFlag() ;

    /**
     * Implementers that do not override this report an empty string.
     */
    default String getAppDpSource(){
         return "";
    }

     IActionDismiss getUgcSdkActionDismissWrapper(String inputId);
     /**
      * The forwarding instance reports 1 here when no host listener has been set.
      */
     int getUnLockStatus();

    /**
     * 上报广告监测请求
     */
     void onAdMonitorSendRequestServer(String logType, String jsonString);

    /**
     * 隐藏虚拟键
     */
     void hideNavBar(Context context);

    /**
     * 解锁事件
     */
     void unlockEvent();

    /**
     * 是否锁定
     */
     boolean isLocked();

    /**
     * 带回调的解锁事件
     */
     void unlockEventCallBack(Context context, EventCallback eventCallback);

     String getNoUnlockOptions();

     void onSingleDelayEvent(String type, Object jsonstr);

    /**
     * 立即上报事件
     */
     void onTraceImmediateEvent(String key, Object content);
}
