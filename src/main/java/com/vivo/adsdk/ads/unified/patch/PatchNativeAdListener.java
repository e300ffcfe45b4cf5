package com.vivo.adsdk.ads.unified.patch;

import android.view.View;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.unified.common.DisLikeBean;
import com.vivo.adsdk.ads.unified.common.NativeAdBean;
import com.vivo.adsdk.ads.unified.patch.view.PatchNativeView;

/**
 * The media's listener of a patch (pre-roll) ad: its view ready, shown, clicked, closed or failed,
 * and the requests the view makes of the media (feedback place, orientation switch, notify).
 */
public interface PatchNativeAdListener {
    void onAdReady(PatchNativeView view, NativeAdBean adBean, DisLikeBean disLikeBean);

    void onAdShow(PatchNativeView view, NativeAdBean adBean);

    void onAdClick(PatchNativeView view, NativeAdBean adBean);

    void onAdClose(PatchNativeView view, NativeAdBean adBean);

    void onAdNotInterestedClose(PatchNativeView view);

    void onAdFailed(AdError error, NativeAdBean adBean);

    /** Where the view's feedback panel goes (the view's own position codes). */
    int getFeedbackLocation(PatchNativeView view);

    void onCustomFeedback(View view, String adInfo, PatchNativeView patchView);

    void onSwitchScreenOrientation(PatchNativeView view);

    void onNotify();
}
