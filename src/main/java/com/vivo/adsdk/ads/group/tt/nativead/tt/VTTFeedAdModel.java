/*
 * Adapts one TTFeedAd from the openadsdk library to this SDK's types and event flow. Getters pass
 * through, or convert images to VImage through ImageUtil on each call. getAdDislike,
 * registerViewForInteraction and setDownloadListener attach callbacks that first report the event
 * through ReportSDKImp with the given NativeResponseExt, then forward it to the
 * NativeAdExtListener. The custom video wrapper exists only after setCustomVideo, and each
 * registration applies to whichever TTFeedAd is held at the time of the call.
 */
package com.vivo.adsdk.ads.group.tt.nativead.tt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.DownloadStatusController;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.vivo.adsdk.ads.group.tt.base.DownloadListener;
import com.vivo.adsdk.ads.group.tt.base.DownloadListenerWrapper;
import com.vivo.adsdk.ads.group.tt.base.VCustomVideo;
import com.vivo.adsdk.ads.group.tt.base.VImage;
import com.vivo.adsdk.ads.group.tt.nativead.NativeAdExtListener;
import com.vivo.adsdk.ads.group.tt.nativead.NativeResponseExt;
import com.vivo.adsdk.common.util.ImageUtil;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.reportsdk.ReportSDKImp;

import java.util.List;

public class VTTFeedAdModel {
    private static final String TAG = "VTTFeedAdModel";
    private TTFeedAd ttFeedAd;
    /**
     * Holds the most recent dialog from getAdDislike; each call replaces it.
     */
    private TTAdDislike ttAdDislike;
    private String pstId;
    /**
     * Called without null checks in the dislike and interaction callbacks, so it must be non-null
     * by the time those events fire.
     */
    private NativeAdExtListener nativeAdExtListener;
    private VCustomVideo vCustomVideo;

    public VTTFeedAdModel(String pstId, TTFeedAd ttFeedAd, NativeAdExtListener listener) {
        this.pstId = pstId;
        this.ttFeedAd = ttFeedAd;
        this.nativeAdExtListener = listener;
    }

    /**
     * 获取广告View
     */
    public View getAdView(boolean attachedViewGroup, boolean canInteractive) {
        return ttFeedAd.getAdView();
    }

    public View getAdView() {
        return ttFeedAd.getAdView();
    }

    /**
     * 获取不喜欢的dialog并设置回调
     */
    public TTAdDislike getAdDislike(Activity activity, final NativeResponseExt responseAdModel) {
        this.ttAdDislike = ttFeedAd.getDislikeDialog(activity);
        // Only a selection is acted on: it is reported with the chosen text and then forwarded;
        // cancel and show do nothing.
        ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                ReportSDKImp.getInstance().reportTTFeedAdDislike(responseAdModel, value);
                nativeAdExtListener.onDislikeSelect(position, value, enforce);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }
        });
        return ttAdDislike;
    }

    public Bitmap getAdOLogo() {
        return ttFeedAd.getAdLogo();
    }

    public VCustomVideo getCustomVideo() {
        return vCustomVideo;
    }

    public String getDescription() {
        return ttFeedAd.getDescription();
    }

    /**
     * 过滤掉的关键词
     */
    public List<FilterWord> getDislikeWordsList() {
        DislikeInfo ttDislikeInfo = ttFeedAd.getDislikeInfo();
        // Returns null rather than an empty list when the ad has no dislike info.
        return ttDislikeInfo != null ? ttDislikeInfo.getFilterWords() : null;
    }

    /**
     * 下载状态控制器
     */
    public DownloadStatusController getDownloadStatusController() {
        return ttFeedAd.getDownloadStatusController();
    }

    public VImage getIcon() {
        return ImageUtil.ttImageToVImage(ttFeedAd.getIcon());
    }

    public List<VImage> getImageList() {
        return ImageUtil.ttImageListToVImageList(ttFeedAd.getImageList());
    }

    public String getPstId() {
        return pstId;
    }

    public String getSource() {
        return ttFeedAd.getSource();
    }

    public TTFeedAd getTTFeedAd() {
        return ttFeedAd;
    }

    public String getTitle() {
        return ttFeedAd.getTitle();
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViewList, List<View> creativeViewList, View closeView, final NativeResponseExt responseExt) {
        ttFeedAd.registerViewForInteraction(container, clickViewList, creativeViewList, closeView, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                // The click area comes from the view tag. Tag "3" gives 3, and a non-numeric tag
                // gives 0. A digit string too large for int throws NumberFormatException, which is
                // caught and leaves 0.
                int areaId = 0;
                if (view.getTag() != null && TextUtils.isDigitsOnly(view.getTag().toString())) {
                    try {
                        areaId = Integer.parseInt(view.getTag().toString());
                    } catch (NumberFormatException e) {
                        VADLog.d(TAG, "" + e.getMessage());
                    }
                }
                ReportSDKImp.getInstance().reportTTFeedAdClick(responseExt, areaId, 1, ttNativeAd.getInteractionType(), ttNativeAd.getButtonText());
                nativeAdExtListener.onClick(responseExt);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                int areaId = 0;
                if (view.getTag() != null && TextUtils.isDigitsOnly(view.getTag().toString())) {
                    try {
                        areaId = Integer.parseInt(view.getTag().toString());
                    } catch (NumberFormatException e) {
                        VADLog.d(TAG, "" + e.getMessage());
                    }
                }
                // Creative clicks are reported exactly like plain clicks; only the listener method
                // differs.
                ReportSDKImp.getInstance().reportTTFeedAdClick(responseExt, areaId, 1, ttNativeAd.getInteractionType(), ttNativeAd.getButtonText());
                nativeAdExtListener.onCreativeClick(responseExt);
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                // Exposure is reported before the listener hears of it.
                ReportSDKImp.getInstance().reportTTFeedAdExpose(responseExt);
                nativeAdExtListener.onShow(responseExt);
            }
        });
    }

    public void setActivityForDownloadApp(Activity activity) {
        ttFeedAd.setActivityForDownloadApp(activity);
    }

    public void setCustomVideo(NativeResponseExt responseAdModel) {
        VCustomVideo vCustomVideo;
        // When the ad has no custom video, the field keeps its earlier value, which is null on a
        // fresh model.
        if (ttFeedAd.getCustomVideo() != null) {
            vCustomVideo = new VCustomVideo(ttFeedAd.getCustomVideo(), responseAdModel);
            this.vCustomVideo = vCustomVideo;
        }
    }

    public void setDownloadListener(final NativeResponseExt nativeResponseExt, DownloadListener listener) {
        final DownloadListenerWrapper listenerWrapper = new DownloadListenerWrapper(listener);
        // One-element array so the anonymous listener can change the flag; it makes the download
        // start be reported once per run of active callbacks.
        final boolean[] isDownloadReported = {false};
        TTAppDownloadListener ttAppDownloadListener = new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                listenerWrapper.onDownloadIdle();
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Active, active, paused, active yields two start reports, because pause, failure
                // and finish all clear the flag.
                if (!isDownloadReported[0]) {
                    // A null response skips reporting but still marks the start as seen and still
                    // notifies the wrapper.
                    if (nativeResponseExt != null) {
                        ReportSDKImp.getInstance().reportTTFeedAdDownloadStart(nativeResponseExt, 1, appName);
                    }
                    isDownloadReported[0] = true;
                }
                listenerWrapper.onDownloadActive(totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (nativeResponseExt != null) {
                    ReportSDKImp.getInstance().reportTTFeedAdDownloadResult(nativeResponseExt, 1, appName,
                            0, "download fail");
                }
                isDownloadReported[0] = false;
                listenerWrapper.onDownloadFailed(totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (nativeResponseExt != null) {
                    ReportSDKImp.getInstance().reportTTFeedAdDownloadResult(nativeResponseExt, 1, appName,
                            1, "");
                }
                isDownloadReported[0] = false;
                listenerWrapper.onDownloadFinished(totalBytes, fileName, appName);
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (nativeResponseExt != null) {
                    // Progress is a double ratio, so 250 of 1000 bytes reports 0.25.
                    ReportSDKImp.getInstance().reportTTFeedAdDownloadPause(nativeResponseExt, 1, appName,
                            (double) currBytes / totalBytes);
                }
                isDownloadReported[0] = false;
                listenerWrapper.onDownloadPaused(totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                // Install leaves the start flag unchanged.
                if (nativeResponseExt != null) {
                    ReportSDKImp.getInstance().reportTTFeedAdInstall(nativeResponseExt, 1, appName);
                }
                listenerWrapper.onInstalled(fileName, appName);
            }
        };
        ttFeedAd.setDownloadListener(ttAppDownloadListener);
    }

    public void setPstId(String pstId) {
        this.pstId = pstId;
    }

    /**
     * Only later getter and registration calls use the new ad; callbacks attached earlier were set
     * on the previous one.
     */
    public void setTTFeedAd(TTFeedAd ttFeedAd) {
        this.ttFeedAd = ttFeedAd;
    }
}
