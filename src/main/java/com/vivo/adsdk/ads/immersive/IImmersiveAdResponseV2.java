/*
 * Extends the immersive ad contract and NativeResponseCoupon with download control, view
 * registration by lists or by view-to-integer maps, video dimensions and duration, manual click
 * dispatch, exposure reporting and destroy.
 */
package com.vivo.adsdk.ads.immersive;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.adsdk.ads.api.download.IDownloadListener;
import com.vivo.adsdk.ads.bidding.NativeResponseCoupon;
import com.vivo.adsdk.ads.interaction.CustomizedDownloadListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IImmersiveAdResponseV2 extends IImmersiveAdResponse, NativeResponseCoupon {
    void setCustomizedDownloadListener(CustomizedDownloadListener listener);
    /**
     * Download listeners are keyed by a string id; removal uses the same id.
     */
    void addDownloadListener(String listenId, IDownloadListener listener);
    void removeDownloadListener(String listenerId);
    void registerView(final ViewGroup container, List<View> clickView, List<View> exposeView, final FrameLayout.LayoutParams downloadLP);
    void registerView(final ViewGroup container, Map<View, Integer> clickViews, Map<View, Integer> expoViews, final ViewGroup downloadLP);

    void destroy();
    void startAdDownload();
    void pauseAdDowload();
    void resumeAdDownload();
    void cancelAdDowload();

    int[] getVideoDimensions();
    int getVideoDuration();

    void dealClick(View view);
    /**
     * Takes completion, duration and extra key-value pairs for the exposure report.
     */
    void reportAdExpose(int adShowCompltion, int duration, HashMap<String, String> extraReportMap);
}
