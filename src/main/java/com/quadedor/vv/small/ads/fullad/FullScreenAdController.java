/*
 * Drives one full-screen ad inside a small-video detail page, for whichever video getVideo
 * resolves: overrideVideo when set, otherwise detailItem.video. The host must bind the view fields
 * and detailItem before showAd. showAd loads the cover image, builds an AdViewHolder and creates
 * the ImmersiveAdView in adManager. startAd, playPostAd, stopAd and handleAdCompletion do nothing
 * until adManager exists. After that, playerListener events from the detail player and the
 * FullInteractionCallback events from the ad view (finish, dismiss, click, replay) feed back into
 * startAd, stopAd and handleAdCompletion.
 */
package com.quadedor.vv.small.ads.fullad;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quadedor.vv.ad.ImmersiveAdView;
import com.quadedor.vv.ad.baselibrary.utils.CollectionUtils;
import com.quadedor.vv.ad.feedback.AdFeedbackInfo;
import com.quadedor.vv.ad.fullad.FullAdListener;
import com.quadedor.vv.ad.fullad.FullAdMoreDialog;
import com.quadedor.vv.ad.listener.FullInteractionCallback;
import com.quadedor.vv.ad.model.AdViewHolder;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.model.KxkAdImageInfo;
import com.quadedor.vv.ad.model.KxkAdNewsExtData;
import com.quadedor.vv.ad.report.UgcSdkUnifyReportHelper;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupBuilder;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.AdFeedbackUtil;
import com.quadedor.vv.player.PlayerError;
import com.quadedor.vv.player.PlayerListener;
import com.quadedor.vv.player.PlayerWrapper;
import com.quadedor.vv.player.event.TrackEvent;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.ads.report.AdReportHelper;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.quadedor.vv.small.videocontainer.AutoScrollManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class FullScreenAdController {
    Context context; // ad 场景的context
    public FullScreenAdHost host;
    /**
     * Rebuilt on every showAd call that takes the ad branch, so it always describes the current ad
     * item and containers.
     */
    private AdViewHolder adRequest; // 信息流详情页广告
    /**
     * Built once in the constructor and reused for every cover load in showAd.
     */
    private DisplayOptions imageOptions;
    AdReportHelper reportManager;

    public ImageView coverImage; // 广告的封面
    public FrameLayout adBottomContainer;
    public FrameLayout adTopContainer;
    public FrameLayout adContainer;
    public View maskView; // 广告外层mask
    /**
     * switchVideo clears this on the show path and sets it on the other path. getVideo still
     * returns null while detailItem is null, even if this is set.
     */
    public OnlineVideo overrideVideo; // 不为空时替代detailItem中的视频
    public SmallVideoDetailPageItem detailItem;
    public PlayerWrapper detailPlayer;
    /**
     * Null until showAd reaches the ad branch. The non-ad branch of showAd releases it but keeps
     * the reference.
     */
    public ImmersiveAdView adManager;
    public boolean adHidden;
    /**
     * onBufferingEnd compares this against 1000 and resets it to 0 for non-ad videos; onKeyEvent
     * refreshes it from the detail widget.
     */
    int singlePlayTime; // 记录单个视频的播放时长

    /**
     * Only start, buffering-end and key events act on the ad. The other callbacks are empty.
     */
    public PlayerListener playerListener = new PlayerListener() {

        @Override
        public void onPlayStart() {
            if (!isAdVideo()) {
                return;
            }
            // playPostAd applies its own filters, so not every ad video restarts here.
            playPostAd();
        }

        @Override
        public void onPlayPause() {}

        @Override
        public void onBuffering() {}

        @Override
        public void onBufferingEnd() {
            if (!isAdVideo()) {
                // Resetting here means the next ad video starts its count from zero.
                singlePlayTime = 0;
                return;
            }
            // If the overlay is hidden and at most 1000 has been played, the ad restarts muted. If
            // the overlay is showing within the same limit, it is only rewound. For example, 800
            // with the overlay hidden calls startAd(true, true).
            if (host != null && host.getDetailWidget() != null && !host.getDetailWidget().isOverlayShowing()
                    && singlePlayTime <= 1000) {
                startAd(true, true); // 广告是静音状态
            } else if (singlePlayTime <= 1000 && adManager != null && isAdVideo()) {
                adManager.seekTo(0);
            }
            // Runs on every ad-video path, after whichever branch above was taken.
            stopAd();
        }

        @Override
        public void onSeekStart() {}

        @Override
        public void onSeekEnd() {}

        @Override
        public boolean onKeyEvent(int keyCode) {
            if (isAdVideo()) {
                if (!AdsHelper.getInstance().hasFileMaterial(getAdsItem())) {
                    singlePlayTime = keyCode;
                    return false;
                }
                if (host != null) {
                    SmallPlayControlView detailWidget = host.getDetailWidget();
                    if (detailWidget == null) {
                        return false;
                    }
                    singlePlayTime = detailWidget.getSinglePlayTimeForImageAd();
                } else {
                    return false;
                }
            }
            return false;
        }

        @Override
        public void onRenderStateReset(PlayerError errorInfo) {
        }
    };

    public FullScreenAdController(Context context, FullScreenAdHost fullScreenAdHost) {
        this.context = context;
        this.host = fullScreenAdHost;
        this.reportManager = new AdReportHelper();

        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.skipMemoryCache = false;
        builder.skipDiskCache = true;
        builder.useDiskCache = true;
        // Error and placeholder are both the black color resource, so the cover area shows black
        // until the image loads.
        builder.errorResId = R.color.kxk_sdk_lib_sm_video_black;
        builder.placeholderResId = R.color.kxk_sdk_lib_sm_video_black;
        imageOptions = builder.build();
    }

    // 控制cover的可见性
    private void updateCoverVisibility(boolean hide) {
        if (coverImage == null) {
            return;
        } else if (hide) {
            ViewUtils2.setViewVisibility(coverImage, View.GONE);
            ViewUtils2.setViewVisibility(maskView, View.GONE);
        } else if (UgcSdkUnifyAdUtils.isStaticImageAd(getAdsItem())) {
            coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ViewUtils2.setViewVisibility(coverImage, View.VISIBLE);
            ViewUtils2.setViewVisibility(maskView, View.VISIBLE);
        } else if (UgcSdkUnifyAdUtils.isAnimatedMaterialAd(getAdsItem())
                || UgcSdkUnifyAdUtils.isDynamicMaterialAd(getAdsItem())) {
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewUtils2.setViewVisibility(coverImage, View.VISIBLE);
            ViewUtils2.setViewVisibility(maskView, View.VISIBLE);
        } else {
            ViewUtils2.setViewVisibility(coverImage, View.GONE);
            ViewUtils2.setViewVisibility(maskView, View.GONE);
        }

    }

    // 切换视频；为false时展示广告，为true时停止并隐藏广告
    public final void switchVideo(boolean toShow, OnlineVideo video) {
        // overrideVideo must be set before showAd runs, because showAd resolves the video through
        // getVideo.
        this.adHidden = !toShow;
        this.overrideVideo = toShow ? null : video;
        if (!toShow) {
            showAd();
        } else {
            // startAd would reveal the cover, so the final updateCoverVisibility(true) must run
            // after it to leave the cover hidden.
            stopAd();
            startAd(false, true);
            updateCoverVisibility(true);
        }
    }

    // mute: 开始时是否静音
    public void startAd(boolean mute, boolean autoPlay) {
        // Without an ad view this is a no-op, including the cover update.
        if (adManager == null) {
            return;
        }
        if (isAdVideo()) {
            if (host != null) {
                // For an ad video the host's playback is paused and then resumed before the ad's
                // mute and autoplay state is applied.
                host.pausePlayback();
                host.resumePlayback();
            }
        }
        updateCoverVisibility(false); // 显示 ad 的cover
        adManager.setMuteState(mute, autoPlay);
    }

    public boolean isAdVideo() {
        // False when no video can be resolved, which also covers a missing detailItem.
        OnlineVideo video = getVideo();
        if (video == null) {
            return false;
        }
        return video.isAdsType();
    }

    /**
     * Called from onPlayStart. It restarts the ad from position 0, unmuted and autoplaying, but
     * only while the overlay is hidden.
     */
    public void playPostAd() {
        if (adManager == null) {
            return;
        }
        OnlineVideo video = getVideo();
        if (video == null || getAdsItem() == null) {
            return;
        }
        if (host != null && host.getDetailWidget() != null && host.getDetailWidget().isOverlayShowing()) {
            return;
        }
        // 2002 is the scene value FullScreenAdPosteriorCallback assigns to the ads it loads. Those
        // ads, and dynamic or animated material ads, are not restarted here.
        boolean isPostAd = video.adScene == 2002;
        if (isPostAd || UgcSdkUnifyAdUtils.isDynamicMaterialAd(getAdsItem())
                || UgcSdkUnifyAdUtils.isAnimatedMaterialAd(getAdsItem())) {
            return;
        }
        adManager.seekTo(0);
        startAd(false, true);
    }

    protected void stopAd() {
        if (adManager == null) {
            return;
        }
        adManager.resumePlayback();
    }

    public OnlineVideo getVideo() {
        if (detailItem == null) {
            return null;
        }
        // Priority order: overrideVideo, then the detail item's own video.
        return overrideVideo != null ? overrideVideo : detailItem.video;
    }

    public AdsItem getAdsItem() {
        OnlineVideo video = getVideo();
        if (video == null) {
            return null;
        }
        return video.getAd();
    }

    public void showAd() {
        OnlineVideo video = getVideo();
        if (context == null || detailItem == null || video == null) {
            return;
        }

        // The cover is loaded only when the host has bound coverImage. The ad view below is still
        // built without it.
        if (coverImage != null) {
            OnlineVideo coverVideo = getVideo();
            if (coverVideo != null) {
                updateCoverVisibility(false);
                AdsItem video1 = coverVideo.getAd();
                DisplayOptions options = imageOptions;
                String coverUrl = "";
                if (context != null && video1 != null) {
                    // Animated material ads take the first image's sourceUrl from their materials,
                    // or an empty URL when the list is empty. Every other type uses the ad's cover
                    // image URL.
                    if (UgcSdkUnifyAdUtils.isAnimatedMaterialAd(video1)) {
                        List<KxkAdImageInfo> imageList = UgcSdkUnifyAdUtils.getImageInfoList(video1.materials);
                        coverUrl = CollectionUtils.isCollectionEmpty(imageList) ? "" : imageList.get(0).sourceUrl;
                    } else {
                        coverUrl = UgcSdkUnifyAdUtils.getCoverImageUrl(video1);
                    }
                    ImageLoader.getInstance().displayWithCallback(context, coverUrl, coverImage, options);
                }
            }
        }

        // 信息流详情页广告
        if (getAdsItem() != null && video.isAdsType()) {
            String adItemStr = JsonUtils2.toJson(getAdsItem());
            adRequest = new AdViewHolder(context, getAdsItem(), null, adItemStr, true);
            adRequest.mediaLayout = adTopContainer;
            adRequest.coverLayout = adBottomContainer;
            long exposeTime = 0;

            OnlineVideo adVideo = getVideo();
            if (adVideo != null && getAdsItem() != null) {
                boolean isMaterial = AdsHelper.getInstance().hasFileMaterial(getAdsItem());
                // With file material, the ad video's duration is used as is.
                // FullScreenAdPosteriorCallback sets that duration from the configured play time.
                // Otherwise the ad video's duration is multiplied by 1000, so 15 becomes 15000,
                // and a missing ad video gives 0.
                if (isMaterial) {
                    exposeTime = adVideo.getDuration();
                } else {
                    exposeTime = getAdsItem().video == null ? 0 : getAdsItem().video.duration * 1000L;
                }
            }

            adRequest.exposeTime = exposeTime;
            adRequest.endingLayout = adContainer;

            OnlineVideo userData = getVideo();
            // The facade's shared ext-data object is filled in place and attached, so each call
            // overwrites the values of the previous one.
            KxkAdNewsExtData adExtData = SmallVideoFacade.getInstance().adExtData;
            if (adExtData != null && userData != null && detailItem != null) {
                int refreshCnt = userData.refreshCount;
                if (refreshCnt == 0) { // 避免为0
                    refreshCnt = 1;
                }
                adExtData.ugcSdkRefreshCount = refreshCnt;
                adExtData.adSimplePosition = userData.adSimplePosition;
                // Converts the zero-based detail index to a one-based position, so index 0 is sent
                // as 1.
                adExtData.position = detailItem.index + 1;
                adExtData.ugcSdkRequestId = userData.ugcReqId;
                adRequest.extData = adExtData;
            }

            if (userData != null) {
                // Scene 2002 ads get progress 1 and all other ads get 2.
                if (userData.adScene == 2002) {
                    adRequest.progress = 1;
                } else {
                    adRequest.progress = 2;
                }
            }

            adManager = new ImmersiveAdView();
            adManager.loadAd(adRequest, new FullInteractionCallback() {
                @Override
                public void onFinish() {
                    if (adManager != null) {
                        adManager.pausePlayback();
                    }
                    if (reportManager != null) {
                        reportManager.bind(adManager, video);
                    }
                    if (video.adScene == 2002) {
                        handleAdCompletion(true);
                    }
                }

                @Override
                public void onDismissWithReason(UgcSdkUnifyAdUtils.DismissType dismissType,
                                                UgcSdkUnifyAdUtils.DismissReason dismissReason, String anyData) {
                    // Ignored while the overlay is showing. Otherwise the widget moves to the next
                    // video, told whether the user clicked close. The close report sends 1 for a
                    // close click and 0 for any other reason.
                    if (host == null) {
                        return;
                    }
                    SmallPlayControlView detailWidget = host.getDetailWidget();
                    if (detailWidget == null) {
                        return;
                    }
                    if (detailWidget.isOverlayShowing()) {
                        return;
                    }
                    detailWidget.fullScreenAdPlayNextVideo(dismissReason == UgcSdkUnifyAdUtils.DismissReason.CLICK_CLOSE);
                    if (reportManager != null && adManager != null && dismissReason != null) {
                        UgcSdkUnifyReportHelper.closeAd(adManager,
                                (dismissReason == UgcSdkUnifyAdUtils.DismissReason.CLICK_CLOSE) ? 1 : 0);
                    }
                    VideoLog.debug("AdFullScreenMainController", "onAdDismiss:, fullscreen ad close ：" + dismissReason);
                }

                @Override
                public void onAdClick(AdsItem adsItem, String clickParam) {
                    OnlineVideo mUgcItemUseDetail = getVideo();
                    if (mUgcItemUseDetail == null || context == null) {
                        VideoLog.error("AdFullScreenMainController",
                                "video: " + mUgcItemUseDetail + ";  mContext: " + context);
                        return;
                    }
                    AdFeedbackInfo ugcSdkAdFeedbackData = AdFeedbackUtil.buildAdFeedbackInfo(mUgcItemUseDetail);
                    if (ugcSdkAdFeedbackData == null) {
                        VideoLog.error("AdFullScreenMainController", "ugcSdkAdFeedbackData is empty");
                        return;
                    }

                    boolean isPostAd = mUgcItemUseDetail.adScene == 2002;
                    FullAdMoreDialog fullAdMoreDialog =
                            new FullAdMoreDialog(context, ugcSdkAdFeedbackData, new FullAdListener() {
                                @Override
                                public void onShow() {
                                    startAd(false, false);
                                }

                                @Override
                                public void onDismiss(boolean isClose) {
                                    if (!isClose) {
                                        startAd(true, false);
                                    }
                                }
                            });
                    fullAdMoreDialog.setIsPostAd(isPostAd);
                    final Context activeContext = context;
                    if (activeContext == null) {
                        return;
                    }
                    // Any exception from building or showing the popup is logged and not rethrown.
                    try {
                        if (fullAdMoreDialog.isShowing()) {
                            return;
                        }
                        PopupBuilder.with(activeContext).dismissOnTouchOutside(true).disableAnimation().disableShadow()
                                .matchWidth().asCustom(fullAdMoreDialog).show();
                    } catch (Exception e) {
                        VideoLog.printStackTrace(e);
                    }
                }

                @Override
                public boolean isHandled() {
                    if (host != null) {
                        SmallPlayControlView detailWidget = host.getDetailWidget();
                        if (detailWidget != null && !detailWidget.isSlideUp) {
                            return false;
                        }
                    }
                    return AutoScrollManager.getInstance().getAutoSwitchStatus(detailItem);
                }

                @Override
                public void onReplay() {
                    if (host != null && adManager != null) {
                        if (host.getDetailWidget() != null) {
                            host.getDetailWidget().hideControllerViews();
                            adManager.startPlayback();
                        }
                    }
                }

                @Override
                public void onExitFullScreen() {
                    EventBus.getDefault().post(new TrackEvent("3"));
                }
            });
            return;
        }
        // Non-ad video: an existing ad view is released and the cover hidden.
        if (adManager != null) {
            updateCoverVisibility(true);
            adManager.release();
        }
    }

    /** An image ad has shown its time: it ends as a played ad does, through the completion path (muted). */
    public void onImageAdComplete() {
        handleAdCompletion(true);
    }

    /**
     * With an ad item, toStart true and an ad view, the ad restarts muted and autoplaying, stays
     * muted, sends refresh and exposure reports, and returns. Otherwise the mute state follows
     * toStart and the ad is stopped. If the overlay is showing, the ad is also started paused and
     * unmuted, with its cover hidden.
     */
    public void handleAdCompletion(final boolean toStart) {
        if (getAdsItem() != null) {
            boolean isPostAd = toStart;
            if (isPostAd) {
                startAd(true, true);
                if (adManager != null) {
                    adManager.setMuted(true);
                    if (reportManager != null) {
                        reportManager.reportRefresh(true, host);
                        reportManager.reportExposure(true);
                    }
                    return;
                }
            }
        }

        if (adManager != null) {
            adManager.setMuted(toStart);

            // Stays false when the host or its detail widget is missing, so the extra start step
            // is skipped.
            boolean showLockview = false;
            SmallPlayControlView detailWidget;
            if (host != null && (detailWidget = host.getDetailWidget()) != null) {
                showLockview = detailWidget.isOverlayShowing();
            }

            stopAd();
            if (showLockview) {
                // startAd shows the cover, so hiding it must come afterwards.
                startAd(false, false);
                updateCoverVisibility(true);
            }
        }
    }
}
