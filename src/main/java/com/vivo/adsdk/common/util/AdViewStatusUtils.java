package com.vivo.adsdk.common.util;

import com.vivo.adsdk.common.model.ADModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告View的状态监听类
 */
public class AdViewStatusUtils {
    private static final String TAG = "AdViewStatusUtils";

    private static final List<AdViewStatusListener> listeners = new CopyOnWriteArrayList<>();

    private AdViewStatusUtils() {

    }

    public static AdViewStatusUtils getInstance() {
        return WebViewStatusUtilsHolder.INSTANCE;
    }

    // 通知即将跳转
    public void notifyPreJump(String url, ADModel adModel) {
        VOpenLog.d(TAG, "notifyPreJump");
        for (AdViewStatusListener listener : listeners) {
            try {
                listener.onPreJump(url, adModel);
            } catch (Throwable t) {
                VOpenLog.e(TAG, "notifyPreJump error : " + t.getMessage());
            }
        }
    }

    // 通知广告跳转
    public void notifyJump(String url, ADModel adModel) {
        VOpenLog.d(TAG, "notifyDpJump");
        for (AdViewStatusListener listener : listeners) {
            try {
                listener.onJump(url, adModel);
            } catch (Throwable t) {
                VOpenLog.e(TAG, "notifyDpJump error : " + t.getMessage());
            }
        }
    }

    private static class WebViewStatusUtilsHolder {
        public static final AdViewStatusUtils INSTANCE = new AdViewStatusUtils();
    }

    public interface AdViewStatusListener {

        /**
         * 即将跳转时
         *
         * @param url     跳转地址
         * @param adModel 广告model
         */
        void onPreJump(String url, ADModel adModel);

        /**
         * 跳转广告时候
         *
         * @param url     跳转地址
         * @param adModel 广告model
         */
        void onJump(String url, ADModel adModel);

    }

    /**
     * 注册状态监听
     */
    public void registerAdViewStatus(AdViewStatusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 移除状态监听
     */
    public void unRegisterAdViewStatus(AdViewStatusListener listener) {
        listeners.remove(listener);
    }

}
