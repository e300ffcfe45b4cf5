/*
 * Wraps one TTDrawFeedAd and turns its SDK callbacks into report calls plus DrawAdExtListener
 * events. Most getters delegate straight to the SDK ad or convert its images through ImageUtil.
 * registerViewForInteraction, getAdDislike and setDownloadListener each install an SDK callback
 * that first sends a report for the given DrawResponseExt and then notifies the listener or
 * download wrapper. setCustomVideo has to run once a response exists, otherwise getCustomVideo
 * stays null; the loader calls it right after building its response.
 */
package com.vivo.adsdk.ads.group.tt.draw.tt;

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
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.vivo.adsdk.ads.group.tt.base.DownloadListener;
import com.vivo.adsdk.ads.group.tt.base.DownloadListenerWrapper;
import com.vivo.adsdk.ads.group.tt.base.VCustomVideo;
import com.vivo.adsdk.ads.group.tt.base.VImage;
import com.vivo.adsdk.ads.group.tt.draw.DrawResponseExt;
import com.vivo.adsdk.common.util.ImageUtil;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.reportsdk.ReportSDKImp;

import java.util.List;

public class VTTDrawFeedAdModel {

    private static final String TAG = "VTTDrawFeedAdModel";
    /**广告回调*/
    private DrawAdExtListener mDrawAdExtListener;

    /**穿山甲广告对象*/
    private TTDrawFeedAd mTTDrawFeedAd;
    /**
     * Null until setCustomVideo runs and finds a custom video on the SDK ad.
     */
    private VCustomVideo vCustomVideo;
    private TTAdDislike ttAdDislike;

    /**
     * Both flags are ignored; the result is the same as the no-argument overload.
     */
    public View getAdView(boolean hideLogo, boolean canInteract) {
        return mTTDrawFeedAd.getAdView();
    }

    public View getAdView() {
        return mTTDrawFeedAd.getAdView();
    }

    /**
     * No null checks are made; a null SDK ad makes every delegating method throw.
     */
    public VTTDrawFeedAdModel(TTDrawFeedAd adPattern, DrawAdExtListener drawAdExtListener) {
        this.mTTDrawFeedAd = adPattern;
        this.mDrawAdExtListener = drawAdExtListener;
    }

    /**
     * Each call asks the SDK for a new dialog and replaces the stored one; cancel and show are
     * ignored, and only a selection is reported and then forwarded with the SDK's arguments
     * unchanged.
     */
    public TTAdDislike getAdDislike(Activity context, DrawResponseExt drawResponseExt) {
        ttAdDislike = mTTDrawFeedAd.getDislikeDialog(context);
        ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSelected(int mPositionId, String value, boolean var) {
                ReportSDKImp.getInstance().reportTTFeedAdDislike(drawResponseExt, value);
                mDrawAdExtListener.onDislikeSelect(mPositionId, value, var);
            }

            @Override
            public void onShow() {

            }
        });
        return ttAdDislike;
    }

    public Bitmap getAdLogo() {
        return mTTDrawFeedAd.getAdLogo();
    }

    public VCustomVideo getCustomVideo() {
        return vCustomVideo;
    }

    public String getDescription() {
        return mTTDrawFeedAd.getDescription();
    }

    /**
     * Returns null, not an empty list, when the SDK ad has no dislike info, so callers must check
     * for it.
     */
    public List<FilterWord> getDislikeWordsList() {
        DislikeInfo dislikeInfo = mTTDrawFeedAd.getDislikeInfo();
        if (dislikeInfo != null) {
            return dislikeInfo.getFilterWords();
        }
        return null;
    }

    public DownloadStatusController getDownloadStatusController() {
        return mTTDrawFeedAd.getDownloadStatusController();
    }

    public DrawAdExtListener getDrawAdExtListener() {
        return mDrawAdExtListener;
    }

    public VImage getIcon() {
        return ImageUtil.ttImageToVImage(mTTDrawFeedAd.getIcon());
    }

    public List<VImage> getImageList() {
        return ImageUtil.ttImageListToVImageList(mTTDrawFeedAd.getImageList());
    }

    public String getSource() {
        return mTTDrawFeedAd.getSource();
    }

    public TTDrawFeedAd getTTDrawFeedAd() {
        return mTTDrawFeedAd;
    }

    public String getTitle() {
        return mTTDrawFeedAd.getTitle();
    }

    /**
     * Clicks on click views and on creative views are reported the same way and differ only in
     * which listener method follows; exposure is reported before onShow is called. Reports always
     * use the response passed here, not one stored in the model.
     */
    public void registerViewForInteraction(final ViewGroup viewGroup, final List<View> clickViews
            , final List<View> creativeViews, final View nativeView, final DrawResponseExt drawResponseExt) {
        mTTDrawFeedAd.registerViewForInteraction(viewGroup, clickViews, creativeViews, nativeView, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // A view tag made only of digits becomes the reported click view id: a tag of "3"
                // gives 3, and a non-numeric tag or no tag gives 0. Digits beyond int range throw
                // NumberFormatException, which is logged and leaves 0.
                int clickViewId = 0;
                if (view.getTag()!=null && TextUtils.isDigitsOnly(view.getTag().toString())){
                    try {
                        clickViewId = Integer.parseInt(view.getTag().toString());
                    } catch (NumberFormatException exception) {
                        VADLog.d(TAG, "" + exception.getMessage());
                    }
                }
                ReportSDKImp.getInstance().reportTTFeedAdClick(
                        drawResponseExt,clickViewId, 2, ad.getInteractionType(), ad.getButtonText());
                mDrawAdExtListener.onClick(drawResponseExt);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                int clickViewId = 0;
                if (view.getTag()!=null && TextUtils.isDigitsOnly(view.getTag().toString())){
                    try {
                        clickViewId = Integer.parseInt(view.getTag().toString());
                    } catch (NumberFormatException exception) {
                        VADLog.d(TAG, "" + exception.getMessage());
                    }
                }
                ReportSDKImp.getInstance().reportTTFeedAdClick(
                        drawResponseExt, clickViewId, 2, ad.getInteractionType(), ad.getButtonText());
                mDrawAdExtListener.onCreativeClick(drawResponseExt);

            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                ReportSDKImp.getInstance().reportTTFeedAdExpose(drawResponseExt);
                mDrawAdExtListener.onShow(drawResponseExt);
            }
        });
    }

    public void setActivityForDownloadApp(Activity activity) {
        mTTDrawFeedAd.setActivityForDownloadApp(activity);
    }

    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        mTTDrawFeedAd.setCanInterruptVideoPlay(canInterruptVideoPlay);
    }

    /**
     * Builds a VCustomVideo only when the SDK ad exposes one; a later call replaces the previous
     * instance with one bound to the new response.
     */
    public void setCustomVideo(DrawResponseExt drawResponseExt) {
        if (mTTDrawFeedAd.getCustomVideo() != null) {
            vCustomVideo = new VCustomVideo(mTTDrawFeedAd.getCustomVideo(), drawResponseExt);
        }
    }

    /**
     * The one-element array is a mutable flag that the anonymous listener can change, since
     * captured locals must be effectively final. Download start is reported on the first active
     * event, and again after a pause, failure or finish resets the flag, so a resumed download
     * reports a new start.
     */
    public void setDownloadListener(final DrawResponseExt nativeResponseExt, DownloadListener listener) {
        // Created on each call, so every setDownloadListener call gets its own wrapper and its own
        // start flag.
        final DownloadListenerWrapper downloadListenerWrapper = new DownloadListenerWrapper(listener);
        final boolean[] downloadStarted = {false};
        TTAppDownloadListener ttAppDownloadListener = new TTAppDownloadListener() {

            @Override
            public void onIdle() {
                downloadListenerWrapper.onDownloadIdle();
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!downloadStarted[0]) {
                    // A null response skips every report, but the download wrapper is still
                    // notified.
                    if (nativeResponseExt != null) {
                        ReportSDKImp.getInstance().reportTTFeedAdDownloadStart(nativeResponseExt, 2, appName);
                    }
                    downloadStarted[0] = true;
                }
                downloadListenerWrapper.onDownloadActive(totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (nativeResponseExt != null) {
                    ReportSDKImp.getInstance().reportTTFeedAdDownloadResult(nativeResponseExt, 2, appName, 0, "download fail");
                }
                downloadStarted[0] = false;
                downloadListenerWrapper.onDownloadFailed(totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (nativeResponseExt != null) {
                    ReportSDKImp.getInstance().reportTTFeedAdDownloadResult(nativeResponseExt, 2, appName, 1, "");
                }
                downloadStarted[0] = false;
                downloadListenerWrapper.onDownloadFinished(totalBytes, fileName, appName);
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (nativeResponseExt != null) {
                    // Progress is sent as a fraction of bytes; for example, 30 of 120 bytes gives
                    // 0.25.
                    ReportSDKImp.getInstance().reportTTFeedAdDownloadPause(nativeResponseExt, 2, appName, (double) currBytes/(double) totalBytes);
                }
                downloadStarted[0] = false;
                downloadListenerWrapper.onDownloadPaused(totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (nativeResponseExt != null) {
                    // Installation does not touch the start flag, unlike pause, failure and
                    // finish.
                    ReportSDKImp.getInstance().reportTTFeedAdInstall(nativeResponseExt, 2, appName);
                }
                downloadListenerWrapper.onInstalled(fileName, appName);
            }
        };
        mTTDrawFeedAd.setDownloadListener(ttAppDownloadListener);

    }

    public void setPauseIcon(Bitmap pauseIcon, int pauseIconSize) {
        mTTDrawFeedAd.setPauseIcon(pauseIcon, pauseIconSize);
    }

    /**
     * Does not rebuild vCustomVideo, and callbacks already installed stay on the previous SDK ad.
     */
    public void setTTDrawFeedAd(TTDrawFeedAd mTTDrawFeedAd) {
        this.mTTDrawFeedAd = mTTDrawFeedAd;
    }

    /**
     * Affects dislike and interaction callbacks that fire after the change, since each one reads
     * the field when it runs.
     */
    public void setmDrawAdExtListener(DrawAdExtListener mDrawAdExtListener) {
        this.mDrawAdExtListener = mDrawAdExtListener;
    }

}
