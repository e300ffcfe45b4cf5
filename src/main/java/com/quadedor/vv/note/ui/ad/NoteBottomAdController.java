/*
 * Drives the single ad card at the bottom of the note detail page. On construction it fills
 * NoteAdRequester's shared input with per-request fields, posts it through EasyNet and hands the
 * first returned video to an inner KxkNoteAdRequestInterface, whose success path calls showVideo
 * to bind it into NoteBottomAdView with the divider hidden. scheduleReport then sends the exposure
 * report on a pool thread, at most once per shown ad. hideWithAnimation collapses the card over
 * 700 ms and afterwards clears currentVideo and reportPending. The dismissing flag it sets is not
 * cleared, so showVideo ignores any ad after hiding begins.
 */
package com.quadedor.vv.note.ui.ad;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.report.AdsMonitorReportData;
import com.quadedor.vv.ad.report.UgcSdkUnifyReportHelper;
import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.common.view.KxkView;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.unlock.UgcSdkUnlockInfo;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.PostCallbackUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.torviria.core.utils.VThemeIconUtils;

import ad.bridge.AdBidCache;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 笔记详情页底部广告控制器：请求广告、展示到 {@link NoteBottomAdView} 并上报曝光。
 */
public final class NoteBottomAdController {

    /**
     * The ad currently bound to adView. showVideo skips a video identical to it, and the hide
     * animation sets it back to null.
     */
    public OnlineVideo currentVideo;
    /** 广告卡片视图 */
    public NoteBottomAdView adView;

    /** 请求成功返回的广告；构造时非空则直接展示 */
    OnlineVideo pendingVideo;
    /** 请求进行中标记 */
    boolean requesting;
    /**
     * Created once per controller. Its adsInput object is filled in place for the request and read
     * again by the network callback.
     */
    private final NoteAdRequester adRequester;
    /** 上次发起请求的时间戳，用于 1 秒节流 */
    private long lastRequestTime;
    /** 累计触发请求的次数；上限 3 次 */
    private int requestCount;
    /** 隐藏动画开始后为 true，不再展示广告 */
    private boolean dismissing;
    /** 曝光是否已上报 */
    private boolean reportPending;
    private final String hostEntrance;
    /** 广告展示期间隐藏的分割线 */
    private final KxkView dividerView;

    public NoteBottomAdController(Activity activity, String hostEntrance, final int adScene, String cpid) {
        this.hostEntrance = hostEntrance;
        // Both views come from the activity layout, so the content view must be set before
        // construction. A null adView makes showVideo and hideWithAnimation return without doing
        // anything.
        adView = activity.findViewById(R.id.kxk_note_ad_area);
        dividerView = activity.findViewById(R.id.kxk_note_divider);

        adRequester = new NoteAdRequester(adScene, this.hostEntrance, activity, cpid);

        // 缓存的广告存在，直接 show，无需走后续请求结果处理流程
        if (pendingVideo != null) {
            showVideo(pendingVideo);
            return;
        }

        // 1 秒内最多处理 1 次；累计触发请求不超过 3 次
        if (!requesting && (System.currentTimeMillis() - lastRequestTime >= 1000) && requestCount < 3) {
            // Setting requesting before the call blocks re-entry while it is in flight. Only a
            // null result or a failure clears it.
            requesting = true;
            lastRequestTime = System.currentTimeMillis();
            requestCount++;

            KxkNoteAdRequestInterface adRequestCallback = new KxkNoteAdRequestInterface() {
                @Override
                public void onAdsSuccess(OnlineVideo video) {
                    // A null video counts as no result: the in-flight flag is cleared and nothing
                    // is shown.
                    if (video == null) {
                        requesting = false;
                        return;
                    }
                    // The video is stored in pendingVideo before being shown, and requesting is
                    // left set after a success.
                    pendingVideo = video;
                    showVideo(video);
                }

                @Override
                public void onAdsFail() {
                    requesting = false;
                }
            };

            final KxkNoteAdRequestInterface adRequestInterface = adRequestCallback;

            String firstAdId = NoteAdRequester.getFirstAdId();

            // Without a position id there is nothing to request, so no event is reported and no
            // network call is made.
            if (TextUtils.isEmpty(firstAdId))
                return;

            // A fresh reqId per request links the request event, the load-end events and the
            // converted videos, which receive it through videoMeta.coverUrl.
            adRequester.adsInput.reqId = UUID.randomUUID().toString();
            adRequester.adsInput.adScene = adRequester.adScene;
            adRequester.adsInput.positionId = firstAdId;
            adRequester.adsInput.autoSlideUp = 0;
            adRequester.adsInput.lockStatus = UgcSdkUnifyAdUtils.getLockStatus();
            adRequester.adsInput.hostEntrance = adRequester.hostEntrance;
            adRequester.adsInput.parameterJson = BaseVideoManager.getInstance().getWxAdExtraParams();

            // When aggregate ads are supported, a cached bid token for the same position is
            // URL-encoded as UTF-8 and sent as biddingJson. A missing token leaves biddingJson
            // unset, and an encoding error is only printed.
            if (AdConfigManager.getInstance().isAggregateAdFlagSupported()) {
                String bidPositionId = NoteAdRequester.getFirstAdId();
                Map token = AdBidCache.getInstance().getBidInfo(bidPositionId);
                if (token != null && token.containsKey("thirdToken")) {
                    String thirdToken = (String) token.get("thirdToken");
                    try {
                        thirdToken = URLEncoder.encode(thirdToken, "UTF-8");
                        adRequester.adsInput.biddingJson = thirdToken;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // 打点
            KxkNoteAdsInput requestInput = adRequester.adsInput;
            // Request-start event. hostEntrance, reqId and positionId identify the request, with
            // the client-request flag set to "1" and the native and double-column flags set to
            // "0".
            AdsMonitorReportData requestReportData = new AdsMonitorReportData();
            requestReportData.hostEntrance = requestInput.hostEntrance;
            requestReportData.isClientRequestAd = "1";
            requestReportData.reqId = requestInput.reqId;
            requestReportData.adPositionId = requestInput.positionId;
            requestReportData.isNativeAd = "0";
            requestReportData.isDoubleColumn = "0";
            ReportFacade.onSingleImmediateEvent("00097|203", requestReportData);

            // The callback reads adRequester.adsInput again when the response arrives, so the
            // load-end events carry the reqId and hostEntrance present at that moment.
            EasyNet.startRequest(adRequester.urlConfig, adRequester.adsInput, new INetCallback<KxkNoteAdsOutput>() {
                final KxkNoteAdRequestInterface callback = adRequestInterface;

                private void reportVideos(final List videos, String reqId) {
                    NoteAdRequester.reportVideoAds(videos);
                }

                // Each error path goes through here, so onAdsFail runs and requesting is cleared.
                private void notifyFailure() {
                    if (callback != null)
                        callback.onAdsFail();
                }

                @Override
                public void onSuccess(NetResponse<KxkNoteAdsOutput> response) {
                    // A null response, null data, a null videoBOList or an empty converted list
                    // each end in onAdsFail.
                    if (response == null || response.getData() == null) {
                        notifyFailure();
                        return;
                    }

                    KxkNoteAdsOutput output = response.getData();

                    List<Videos> videosList = output.videoBOList;
                    if (videosList == null) {
                        notifyFailure();
                        return;
                    }

                    // Every video converted from this response gets pageIndex 2 and the request's
                    // reqId in coverUrl.
                    VideoMeta videoMeta = new VideoMeta();
                    videoMeta.pageIndex = 2;
                    videoMeta.coverUrl = adRequester.adsInput.reqId;
                    List<OnlineVideo> videos = OnlineVideoConverter.convertVideoList(videosList, videoMeta);
                    if (Utils.isEmpty(videos)) {
                        notifyFailure();
                        return;
                    }

                    // Every non-null video is tagged with request source 6 and gets its own
                    // load-end event. Ad-specific fields are filled only when the video has an ad.
                    for (int index = 0; index < videos.size(); index++) {
                        OnlineVideo video = videos.get(index);
                        if (null != video) {
                            AdsItem adsItem = video.ad;
                            if (adsItem != null) {
                                adsItem.adRequestSource = 6;
                            }
                            // load结束打点
                            KxkNoteAdsInput inputData = adRequester.adsInput;
                            AdsMonitorReportData reportData = new AdsMonitorReportData();
                            reportData.hostEntrance = inputData.hostEntrance;
                            reportData.responseType = "1";
                            reportData.reqId = inputData.reqId;
                            reportData.isClientRequestAd = "1";
                            reportData.isNativeAd = "0";
                            reportData.isDoubleColumn = "0";
                            if (adsItem != null) {
                                reportData.adUuid = adsItem.adUuid;
                                reportData.adPositionId = adsItem.positionId;
                                reportData.token = adsItem.token;
                                reportData.adStyle = String.valueOf(adsItem.adStyle);
                                reportData.fileFlag = String.valueOf(adsItem.fileFlag);
                            }
                            ReportFacade.onSingleImmediateEvent("00098|203", reportData);
                        }
                    }

                    // 跟随系统主题色时清空按钮颜色
                    boolean isSystemColorModeEnabled = VThemeIconUtils.isSystemColorModeEnable();
                    // This runs before onAdsSuccess, so with system color mode on, the view binds
                    // each ad without the server's bottom button color.
                    if (isSystemColorModeEnabled) {
                        for (OnlineVideo video : videos) {
                            if (null != video) {
                                AdsItem adsItem = video.ad;
                                if (adsItem != null) {
                                    AdsItem.AppInfo appInfo = adsItem.appInfo;
                                    if (appInfo != null) {
                                        appInfo.bottomButtonRgb = null;
                                    }
                                }
                            }
                        }
                    }

                    // Only the first video is shown, even when the response converts to several. A
                    // null first entry counts as failure.
                    OnlineVideo video = videos.get(0);
                    if (video == null) {
                        notifyFailure();
                        return;
                    }

                    if (callback != null) {
                        callback.onAdsSuccess(video);
                    }

                    // Receive-response reports for all converted videos are posted after the
                    // default delay, once the success callback has already run.
                    PostCallbackUtils.postWithDefaultDelay(cpid -> reportVideos(videos, cpid));
                }

                @Override
                public void onFailure(NetException e) {
                    notifyFailure();
                }
            });
        }
    }

    /**
     * The flag is set after the null checks. A call made while no ad is shown does not block later
     * calls; once set, it stays until the hide animation resets it.
     */
    public final void scheduleReport() {
        if (reportPending) return;

        if (currentVideo == null) return;

        AdsItem adsItem = currentVideo.ad;
        if (adsItem == null) return;
        reportPending = true;

        // The ad is captured now and reported on a pool thread, so clearing currentVideo later
        // does not change what is reported.
        ExecutorUtils.getThreadPoolExecutor().execute(() -> reportAdUnlock(adsItem));
    }

    /**
     * noUnlockOptions is parsed as an int with 0 as the fallback, and unLockStatus also defaults
     * to 0 when there is no unlock info. For example, "3" with status 1 reports 3 and 1 together
     * with the fixed 1 and 0.
     */
    private void reportAdUnlock(AdsItem ad) {
        String adJson  = JsonUtils2.toJson(ad);
        String noUnlockOptions = null;
        int unLockStatus = 0;
        UgcSdkUnlockInfo unlockInfo = BaseVideoManager.getInstance().getUnlockInfo();
        if (unlockInfo != null) {
            noUnlockOptions = unlockInfo.noUnlockOptions;
            unLockStatus = unlockInfo.unLockStatus;
        }
        int totalItems = NumberUtils2.parseIntOrDefault(noUnlockOptions, 0);
        UgcSdkUnifyReportHelper.reportAdExposure(adJson, totalItems, 1, 0, unLockStatus);
    }

    /** 切到新的广告内容并填充到 view */
    public final void showVideo(final OnlineVideo video) {
        // Once hideWithAnimation has run, this returns for every later video.
        if (dismissing)
            return;
        // Passing the object already shown is a no-op, so repeated calls do not rebind the view.
        if (video == null || video == currentVideo || adView == null)
            return;
        currentVideo = video;
        // 广告展示时隐藏分割线，隐藏动画结束后恢复
        ViewUtils2.setViewVisibility(dividerView, View.GONE);
        adView.setVisibility(View.VISIBLE);
        adView.setData(currentVideo, hostEntrance);

        // 设置adView在父容器中的margin
        ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
        // Margins are applied only when adView sits in a RelativeLayout. Other parent types keep
        // their existing margins.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            int horizontalMargin = ResourceUtils.getDimensionPxOffsetSafe(R.dimen.kxk_note_content_padding);
            ((RelativeLayout.LayoutParams) layoutParams).setMargins(horizontalMargin, 0, horizontalMargin, 0);
            adView.setLayoutParams(layoutParams);
        }
    }

    /** 播放 700ms 渐隐 + scale + height 折叠动画，结束后移除 view 并重置展示状态 */
    public final void hideWithAnimation() {
        if (adView == null) return;

        // 播放动画期间不允许 show 重新添加 view
        dismissing = true;
        // The animator counts from 0 to 500 over 700 ms. applyCollapseFrame splits that range at
        // 350 into a fade phase and a collapse phase.
        ValueAnimator animator = ValueAnimator.ofInt(0, 500).setDuration(700);
        // The height is read once before starting, so every frame shrinks from the full height and
        // not from the previous frame's height.
        final int adViewHeight = adView.getHeight();
        animator.addUpdateListener(animation -> applyCollapseFrame(adViewHeight, animation));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationStart(Animator animation) {
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                // End and cancel run the same cleanup: children are removed, the height is pinned
                // to 0 and the divider reappears. Errors are only logged, so the state reset below
                // still runs.
                try {
                    adView.removeAllViews();
                    ViewGroup.LayoutParams lp = adView.getLayoutParams();
                    if (lp instanceof RelativeLayout.LayoutParams) {
                        lp.height = 0;
                        adView.setLayoutParams(lp);
                    }
                    // 广告隐藏后显示分割线
                    ViewUtils2.setViewVisibility(dividerView, View.VISIBLE);
                } catch (Exception e) {
                    VideoLog.printStackTrace(e);
                }
                // Clearing these lets scheduleReport report a later ad. dismissing stays true.
                reportPending = false;
                currentVideo = null;
            }

            @Override
            public final void onAnimationCancel(Animator animation) {
                try {
                    adView.removeAllViews();
                    ViewGroup.LayoutParams lp = adView.getLayoutParams();
                    if (lp instanceof RelativeLayout.LayoutParams) {
                        lp.height = 0;
                        adView.setLayoutParams(lp);
                    }
                    // 广告隐藏后显示分割线
                    ViewUtils2.setViewVisibility(dividerView, View.VISIBLE);
                } catch (Exception e) {
                    VideoLog.printStackTrace(e);
                }
                reportPending = false;
                currentVideo = null;
            }

            @Override
            public final void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * 应用一帧隐藏动画的视觉参数。
     * <p>
     * 时间轴：
     * <ul>
     *   <li>Phase 1（{@code progress < 350}）：alpha 1→0，scale 1.0→0.9，高度保持原值。</li>
     *   <li>Phase 2（{@code progress >= 350}）：alpha 强制 0 + INVISIBLE，scale 0.9 锁定，
     *       高度 {@code originalHeight}→0。</li>
     * </ul>
     */
    private void applyCollapseFrame(final int originalHeight, final ValueAnimator animation) {
        try {
            // Worked example: progress 175 gives phaseProgress 0.5, alpha 0.5 and scale 0.95.
            // Progress 425 gives phaseProgress 0.5 and half the original height.
            int progress = (Integer) animation.getAnimatedValue();
            if (progress < 350) {
                float phaseProgress = progress / 350f;

                float alpha = 1f - phaseProgress;
                adView.setAlpha(alpha);

                // Scale follows alpha linearly, so it reaches 0.9 exactly when alpha reaches 0.
                float scale = alpha * 0.1f + 0.9f;
                adView.setScaleX(scale);
                adView.setScaleY(scale);
                return;
            }
            float phaseProgress = (progress - 350) / 150f;
            adView.setAlpha(0f);
            adView.setVisibility(View.INVISIBLE);
            // scale 锁定在 Phase1 末值
            adView.setScaleX(0.9f);
            adView.setScaleY(0.9f);

            ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
            // At progress 500, phaseProgress is 1 and the height becomes 0. The int cast
            // truncates, so intermediate heights round down.
            layoutParams.height = (int) (originalHeight * (1.0f - phaseProgress));
            adView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            // An exception in one frame is only logged. That frame is skipped and the animation
            // keeps running.
            VideoLog.printStackTrace(e);
        }
    }
}
