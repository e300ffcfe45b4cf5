package com.vivo.adsdk.ads.group.tt.nativead;

/**
 * Extends the load callbacks with show, creative click and dislike events; implementations are
 * wrapped by SafeNativeAdExtListener, so exceptions they throw are logged, not propagated.
 */
public interface NativeAdExtListener extends NativeListener {
    /**
     * 展示广告时的监听，必须实现此接口
     *
     * @param nativeResponseExt NativeResponseExt
     */
    void onShow(NativeResponseExt nativeResponseExt);

    /**
     * 点击广告创意回调
     *
     * @param nativeResponseExt NativeResponseExt
     */
    void onCreativeClick(NativeResponseExt nativeResponseExt);

    /**
     * dislike点击回调
     *
     * @param position 点击位置
     * @param value    点击选择原因
     * @param enforce  是否强制
     */
    void onDislikeSelect(int position, String value, boolean enforce);
}
