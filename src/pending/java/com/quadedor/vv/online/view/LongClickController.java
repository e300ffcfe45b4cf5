/*
 * Builds and shows a long-press menu for one video item and carries out whichever entry the user
 * taps. bindAndShow stores the share data, listener and report bean, then rebuilds the primary
 * list (share, dislike, report) and the secondary list (speed, auto scroll, feedback). Only after
 * both lists are rebuilt does it open the popup through showLongClickDialog. Taps come back
 * through the builder's listener: share entries, and dislike for a logged-in user, first pass
 * through ActionDispatcher in runAfterReward and reach handleItemClick only on its success
 * callback. handleItemClick performs the action, sends trace events and usually closes the popup,
 * while the static isLongClickShowing flag follows the popup's show and dismiss callbacks.
 */
package com.quadedor.vv.online.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.base_library.utils.ActivityUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.DeviceUtils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SourceInfoUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.OnlineConfigManager;
import com.quadedor.vv.online.R;
import com.quadedor.vv.online.report.LongClickReportBean;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.view.longclickdialog.LongClickDialogBuilder;
import com.quadedor.vv.online.view.longclickdialog.PlaySpeedReportBean;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.data.ActionExpoItem;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.share.ActivityTaskCompleteRemind;
import com.quadedor.vv.share.NegativeFeedbackDialog;
import com.quadedor.vv.share.ShareDataUtils;
import com.quadedor.vv.share.ShareItem;
import com.quadedor.vv.share.ShareReportManager;
import com.quadedor.vv.share.ShareResponseBean;
import com.quadedor.vv.share.ShareSdk;
import com.quadedor.vv.share.ShareWxTask;
import com.quadedor.vv.share.UgcShareCountInput;
import com.quadedor.vv.share.base.model.DislikeRequest;
import com.quadedor.vv.share.base.model.FeedbackReportBean;
import com.quadedor.vv.share.base.model.ShareData;

import com.quadedor.vv.report.alg.AlgDataManager;

import api.ApiConfig;

import appconfig.AppConfigManager;

import clickreport.ClickReporter;

import dispatch.ActionDispatcher;

import org.greenrobot.eventbus.EventBus;

import com.quadedor.vv.share.dislike.model.FeedbackItem;

import log.Logger;

import com.quadedor.vv.online.interest.widget.LoginCallback;
import login.LoginManager;

import netstate.NetworkStateUtils;

import com.vivo.analytics.event.params.ParamsBuilder;

import shareapi.ShareDataChangeListener;

import sharehelper.ShareCallbackHelper;

import user.UserInfo;

import event.VideoDeleteEvent;
import videoevent.VideoShareEvent;

import java.util.ArrayList;
import java.util.List;

// 长按弹窗：组装菜单项、处理点击并上报
public class LongClickController {

    /**
     * Receives the popup's close through dismiss. For a native ad, onAdAction takes the place of
     * the normal dislike flow, and it does nothing by default.
     */
    public interface DismissCallback {
        void dismiss();

        default void onAdAction() {
        }
    }

    /**
     * Set true in the builder's show callback and false in its dismiss callback. Because it is
     * static, it reflects the latest popup of any controller.
     */
    public static boolean isLongClickShowing;
    public static boolean sPendingFlag;

    /**
     * Five speed choices from 0.5 to 3.0, filled once in the static block and handed to the
     * builder on every show. updateSpeedItems rewrites their selected flags before each show.
     */
    private static final List speedOptions = new ArrayList<>();
    /**
     * These static items are shared by every controller instance, so fields changed on them
     * (enabled on autoScrollItem, selected on the speed options) carry over from one show to the
     * next.
     */
    private static final ShareItem wechatShareItem = new ShareItem(R.id.share_wx,
            R.string.long_click_share_to_wx, R.drawable.vv_share_cion_wechat,
            "com.tencent.mm.ui.tools.ShareImgUI", "com.quadedor.vv.share.wechat.ShareWXFriendActivity"
    );
    /**
     * Only updateNegativeFeedbackItem adds this item, and it removes the same instance again for
     * the user's own video.
     */
    private static final ShareItem negativeFeedbackItem = new ShareItem(R.id.negative_feedback,
            R.string.vv_base_feedback_text, R.drawable.ugc_long_click_unlike, "negative_feedback", null
    );
    private static final ShareItem playSpeedItem = new ShareItem(R.id.play_speed, R.string.ugc_play_speed,
            R.drawable.long_click_speed_unselected, "play_speed", null
    );
    private static final ShareItem autoScrollItem = new ShareItem(R.id.auto_scroll_up, R.string.vv_base_auto_scroll,
            R.drawable.long_click_auto_scorll, "auto_scroll_up", null
    );
    private static final ShareItem accusationItem = new ShareItem(R.id.accusation, R.string.vv_base_comment_accusation,
            R.drawable.long_click_accusation, "accusation", null
    );
    private static final ShareItem feedbackItem = new ShareItem(R.id.feedback, R.string.vv_base_feedback,
            R.drawable.long_click_question_feedback, "feedback", null
    );

    static {
        // The order here is the order the speed options are handed to the builder. Each float is
        // the value that showSpeedChangeHint and isSpeedSelected compare against.
        speedOptions.add(new ShareItem(R.id.speed_slow, R.string.play_speed_slow, 0.5f));
        speedOptions.add(new ShareItem(R.id.speed_normal, R.string.play_speed_normal, 1.0f));
        speedOptions.add(new ShareItem(R.id.speed_fast, R.string.play_speed_fast, 1.5f));
        speedOptions.add(new ShareItem(R.id.speed_general_fast, R.string.play_speed_general_fast, 2.0f));
        speedOptions.add(new ShareItem(R.id.speed_express, R.string.play_speed_express, 3.0f));
    }

    private Context context;
    private ShareData shareData;
    private ShareDataChangeListener shareCallback;
    private LongClickReportBean reportBean;
    private DismissCallback dismissCallback;
    /**
     * Both lists are cleared and refilled on each bindAndShow: primaryItems takes share, dislike
     * and report entries, and secondaryItems takes play speed, auto scroll and feedback.
     */
    private final List primaryItems = new ArrayList<>();
    private final List secondaryItems = new ArrayList<>();
    /**
     * Set from showLongClickDialog. It stays null, or keeps its previous popup, when bindAndShow
     * returns before showing.
     */
    private LongClickDialogBuilder.LongClickPopupView popupView;
    /**
     * True when the video's userId equals the logged-in user's id. addWechatShareItem reads it to
     * withhold sharing of an own video whose privacy status is -1.
     */
    private boolean isOwnVideo;
    private LongClickDialogBuilder dialogBuilder;

    public LongClickController(Context context) {
        this.context = context;
    }

    /**
     * Creates a fresh builder on every call, wires its listener and shows the popup with the
     * current lists. With null data it returns null and shows nothing.
     */
    private LongClickDialogBuilder.LongClickPopupView showLongClickDialog(final ShareData data) {
        if (data == null) {
            return null;
        }
        Logger.debug("LongClickController", "showLongClickDialog data -> " + data);
        dialogBuilder = new LongClickDialogBuilder(context);
        dialogBuilder.setListener(new LongClickDialogBuilder.LongClickListener() {
            @Override
            public void onItemClick(ShareItem item) {
                int itemId = item.id;
                // Share entries go through dispatch code 1001 and continue only if
                // runAfterReward's success callback fires. A failed or cancelled dispatch leaves
                // the tap with no effect.
                if ((itemId == R.id.share_wx) || (itemId == R.id.share_wx_timeline) ||
                        (itemId == R.id.share_qq) || (itemId == R.id.share_qzone)) {
                    runAfterReward(1001, item, data.id);
                } else if (itemId == R.id.negative_feedback) {
                    // Dislike is routed through dispatch code 1000 only for a logged-in user whose
                    // next video is not restricted. Otherwise it runs directly.
                    if (LoginManager.getInstance().isLogin() &&
                            !LoginManager.getInstance().isNextVideoRestricted(shareData.nextVideoId)) {
                        runAfterReward(1000, item, data.id);
                    } else {
                        handleItemClick(item);
                    }

                } else {
                    handleItemClick(item);
                }
            }

            @Override
            public void dismiss() {
                // The flag is cleared before the owner is told, so the owner's callback already
                // sees the menu as closed.
                isLongClickShowing = false;
                if (dismissCallback != null) {
                    dismissCallback.dismiss();
                }
            }

            @Override public void show() {
                isLongClickShowing = true;
            }
        });
        // Uses the field shareData rather than data; bindAndShow passes the same object as both.
        LongClickDialogBuilder.LongClickPopupView popupView = dialogBuilder.show2(primaryItems, secondaryItems, speedOptions, shareData);
        return popupView;
    }

    /**
     * Shows the reason picker built from shareData.mNtFeedbackList, and a chosen reason goes to
     * onFeedbackSelected. Nothing is shown if shareData is null or createDialog returns null.
     */
    private void showFeedbackDialog() {
        NegativeFeedbackDialog dialog = new NegativeFeedbackDialog(context);
        dialog.setOnFeedbackSelectedListener(this::onFeedbackSelected);
        if (shareData == null) {
            return;
        }
        Dialog feedbackDialog = dialog.createDialog(shareData.mNtFeedbackList);
        if (feedbackDialog != null) {
            feedbackDialog.show();
        }
    }

    /**
     * Hands actionCode, a bundle from ParamsBuilder and reqId to ActionDispatcher. Only onSuccess
     * goes on to handleItemClick; failure and cancel do nothing.
     */
    private void runAfterReward(int actionCode, final ShareItem item, String reqId) {
        ActionDispatcher.getInstance().dispatch(actionCode, new LoginCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(Bundle bundle) {
                handleItemClick(item);
            }

            @Override
            public void onCancel() {
            }
        }, ParamsBuilder.getInstance()
                .build(new Bundle(), context), reqId);
    }

    /**
     * Runs right after a share task is started: it resets the share state, posts a VideoShareEvent
     * and sends the share count to the server. None of this happens when shareData.id is empty.
     */
    private void reportShareCompletion() {
        if (TextUtils.isEmpty(shareData.id)) {
            return;
        }
        ShareSdk.getInstance().resetShareState();
        EventBus.getDefault().post(new VideoShareEvent(shareData.id, shareData.mType, shareData.mVideoType));

        // 上报视频分享完成数据
        UgcShareCountInput data = new UgcShareCountInput(shareData.source, shareData.id);
        data.ua = DeviceUtils.getUserAgent();
        // The response is used only for a reward toast. A null response, data or remind, an unset
        // completeRemind or an empty message each stop silently, and request failures are ignored.
        EasyNet.startRequest(ApiConfig.shareCountUrl, data,
                new INetCallback<ShareResponseBean>() {
                    @Override
                    public void onFailure(NetException exception) {
                    }

                    @Override
                    public void onSuccess(
                            NetResponse<ShareResponseBean> response) {
                        if (response == null) {
                            return;
                        }
                        ShareResponseBean shareResponseBean =
                                response.getData();
                        if (shareResponseBean == null) {
                            return;
                        }
                        ActivityTaskCompleteRemind remind =
                                shareResponseBean.mTaskCompleteRemind;
                        if (remind == null) {
                            return;
                        }
                        if (remind.completeRemind) {
                            String text = remind.rewardMsg;
                            if (TextUtils.isEmpty(text)) {
                                return;
                            }
                            String rcount = String.valueOf(remind.rewardCount);
                            ToastUtils.showRewardToast(rcount, text, remind.imgurl);
                        }
                    }
                });
    }

    /**
     * Records an exposure item for the current video with its stay time. When mNeedDispatchMsg is
     * set, it also posts a delete event and tells ShareSdk, and in either case it reports the
     * reasons. With no tracked current video it returns before any of this, including the report.
     */
    private void dispatchNegativeFeedback(List items) {
        AlgVideoData algVideoData = AlgDataManager.getInstance().currentVideo;
        if (algVideoData == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Stay time is now minus the video's start time; a start 12000 ms before now gives 12000.
        long stayTime = now - algVideoData.startTime;
        ActionExpoItem expoItem = AlgDataManager.getInstance().createCurrentExpoItem(stayTime);
        AlgDataManager.getInstance().addExpoItem(expoItem);

        if (shareData.mNeedDispatchMsg) {
            VideoDeleteEvent event = new VideoDeleteEvent(
                    shareData.id, shareData.mType, shareData.mDbId, shareData.mNeedFeedDelete);
            event.extraInfo = shareData.mExtraInfo;
            EventBus.getDefault().post(event);
            ShareSdk.getInstance().onNegativeFeedback(shareData.id);
        }
        // items is null on the empty-list path, where the dislike carried no reasons.
        ShareReportManager.getInstance().reportNegativeFeedback(shareData, items, false);
    }

    /**
     * Runs the action for a tapped entry, then closes the popup at the end. The early returns for
     * blocked interaction, a missing client and null shareData leave it open, while the ad and
     * no-Wi-Fi branches close it themselves.
     */
    private void handleItemClick(final ShareItem item) {
        int itemId = item.id;

        if (itemId == R.id.share_wx) {
            // The click is reported before the checks, so it is counted even when sharing is then
            // blocked or the client is missing.
            reportShareClick(1);
            if (shareCallback != null && shareCallback.isInteractionBlocked()) {
                return;
            }
            if (!ShareCallbackHelper.isAppInstalled(context, "com.tencent.mm.ui.tools.ShareImgUI")) {
                ToastUtils.showToast(com.quadedor.vv.share.R.string.vv_share_base_uninstall_client);
                return;
            } else {
                ShareWxTask wxTask = new ShareWxTask(context, shareData, item);
                wxTask.execute(new Void[0]);
                // Completion is reported as soon as execute has been called on the task.
                reportShareCompletion();
            }
        } else if (itemId == R.id.negative_feedback) {
            if (shareData == null) {
                return;
            }
            ReportFacade.onTraceImmediateEvent("071|002|01|156", reportBean);

            // 广告负反馈
            if (shareData.isUgcNativeAd) {
                // Ads hand the dislike to the owner through onAdAction and close the popup
                // directly. This skips the marking, request and reason steps below.
                if (dismissCallback != null) {
                    dismissCallback.onAdAction();
                }
                if (popupView != null && popupView.isShowing()) {
                    popupView.doDismissAnimation();
                }
                return;
            }

            // The video is marked disliked before reasons are collected, and a hostSource of "3"
            // also sends a DislikeRequest.
            ShareSdk.getInstance().markDisliked(shareData.id);
            if (TextUtils.equals(shareData.hostSource, "3")) {
                DislikeRequest dislikeRequest = new DislikeRequest();
                ShareReportManager.getInstance().sendDislike(dislikeRequest, shareData);
            }
            // When the manager reports the dislike as handled, the reason dialog opens and
            // dispatch happens later in onFeedbackSelected. Otherwise, a one-item list whose text
            // equals the generic feedback label, or a null or empty list, dispatches at once; any
            // other list does nothing.
            if (ShareReportManager.getInstance().isNegativeFeedbackHandled(shareData)) {
                showFeedbackDialog();
            } else {
                List list = shareData.mNtFeedbackList;
                if (list != null && list.size() == 1) {
                    FeedbackItem feedbackItem2 = (FeedbackItem) shareData.mNtFeedbackList.get(0);
                    if (feedbackItem2 != null) {
                        boolean isNegative = TextUtils.equals(
                                ResourceUtils.getString(R.string.vv_base_feedback_text), feedbackItem2.text);
                        if (isNegative) {
                            ToastUtils.showToast(R.string.vv_share_negative_feedback_toast_tips);
                            dispatchNegativeFeedback(shareData.mNtFeedbackList);
                        }
                    }
                } else {
                    List feedbackItemList = shareData.mNtFeedbackList;
                    if (feedbackItemList == null || feedbackItemList.size() == 0) {
                        ToastUtils.showToast(R.string.vv_share_negative_feedback_toast_tips);
                        dispatchNegativeFeedback(null);
                    }
                }
            }
        } else if (itemId == R.id.auto_scroll_up) {
            // The new state is the negation of the current one; if auto scroll is currently off,
            // isAutoScroller becomes true and the feature is turned on.
            boolean isAutoScroller = !OnlineConfigManager.getInstance().isAutoScroll(shareData);
            applyAutoScroll(isAutoScroller);
            if (shareCallback != null) {
                shareCallback.onAutoScrollChanged(true);
            }

            boolean netCanPlay = NetworkUtils.isWifi();
            // The report carries the new state, 1 for on and 0 for off, and needs the reportBean
            // that bindAndShow stored.
            LongClickReportBean reportBean2 = new LongClickReportBean(reportBean.upId,
                    reportBean.contentId, reportBean.requestId,
                    reportBean.currentPageId, isAutoScroller ? 1 : 0);
            ReportFacade.onTraceImmediateEvent("071|007|01|156", reportBean2);
            if (isAutoScroller) {
                // Without Wi-Fi the new setting is still kept, but a longer hint is shown and the
                // popup closes here.
                if (!netCanPlay) {
                    ToastUtils.showLongToast(R.string.vv_base_auto_swipe_up_wifi);
                    dismissPopup();
                    return;
                }
                ToastUtils.showToast(R.string.vv_base_auto_swipe_up);
            } else {
                ToastUtils.showToast(R.string.vv_base_auto_swipe_down);
            }
        } else if (itemId == R.id.speed_slow || itemId == R.id.speed_normal
                || itemId == R.id.speed_fast || itemId == R.id.speed_general_fast
                || itemId == R.id.speed_express) {
            // item.speed is one of the five values from speedOptions. The toast is chosen from the
            // speed and the report code from item.id.
            showSpeedChangeHint(item.speed);
            reportPlaySpeed(item.id);

            // 有 aggregationId 时以它作为 contentId 上报
            String contentId = TextUtils.isEmpty(shareData.aggregationId) ? shareData.id: shareData.aggregationId;
            ClickReporter.getInstance().reportClick(contentId, shareData.sceneType, item.speed, context.hashCode());
        } else if (itemId == R.id.accusation) {
            ReportFacade.onTraceImmediateEvent("071|012|01|156", reportBean);
            ShareSdk.getInstance().showAccusation(context, 0,
                    shareData.mDbId, shareData.id, shareData.mType,
                    shareData.mVideoType, String.valueOf(shareData.mEnterFrom),
                    shareData.mNeedDispatchMsg, true, shareData.mUpId, shareData.userId,
                    shareData.videoCoverUrl, shareData.source, shareData.sceneType, shareData.traceId,
                    shareData.ugcReqId, shareData.ugcReqTime, shareData.positionInData,
                    shareData.mKsReqId, shareData.mKsExpTag, shareData.mTitle,
                    shareData.mUpName, shareData.publishTime, shareData.showFeedsBackToast,
                    shareData.mReqTime, shareData.videoSource, shareData.hostSource,
                    shareData.shareUrl, shareData.nextVideoId);
        } else if (itemId == R.id.feedback) {
            reportFeedbackClick();
            // firstReq is "1" when AlgDataManager reports feedback enabled for the scene type,
            // else "0". reportFeedbackClick and reportShareClick use the same rule.
            String isFirstRequest = AlgDataManager.getInstance().isFeedbackEnabled(shareData.sceneType) ? "1" : "0";
            FeedbackReportBean feedbackReport = new FeedbackReportBean();
            feedbackReport.requestId = shareData.ugcReqId;
            feedbackReport.upSource = shareData.mUpSource;
            feedbackReport.firstReq = isFirstRequest;
            feedbackReport.contentId = shareData.id;
            feedbackReport.upId = shareData.mUpId;
            feedbackReport.posId = String.valueOf(shareData.positionInData);
            feedbackReport.requestDt = shareData.ugcReqTime;

            ShareSdk.getInstance().showFeedback(context, shareData.mShareType,
                    shareData.id, shareData.mTitle, shareData.mUpId,
                    shareData.mUpName, shareData.locationId,
                    shareData.locationName, shareData.topicId,
                    shareData.topicName, shareData.aggregationId,
                    shareData.aggregationName, shareData.source, shareData.mUpSource, shareData.serverTraceId,
                    shareData.ugcReqId, shareData.shareUrl, shareData.reqUrl, shareData.circleId,
                    shareData.circleName, feedbackReport);
        }
        dismissPopup();
    }

    /**
     * Adds the report entry only for mType 1, 2, 4 or 13; any other type gets none.
     */
    private void addAccusationItem() {
        int itemType = shareData.mType;
        if (itemType == 1 || itemType == 2 || itemType == 4 || itemType == 13) {
            ShareItem accusationItem = LongClickController.accusationItem;
            primaryItems.add(accusationItem);
        }
    }

    /**
     * Sets the shared entry's enabled flag to the current auto scroll state and sends an exposure
     * event on every rebuild.
     */
    private void addAutoScrollItem() {
        ShareItem autoScrollItem = LongClickController.autoScrollItem;
        autoScrollItem.enabled = OnlineConfigManager.getInstance().isAutoScroll(shareData);
        secondaryItems.add(autoScrollItem);
        reportAutoScrollExposure();
    }

    /**
     * Rebuilds secondaryItems in a fixed order: play speed (when allowed), then auto scroll, then
     * feedback. Clearing first keeps repeated shows from stacking duplicates.
     */
    private void refreshItemLists() {
        secondaryItems.clear();
        updateSpeedItems();
        addAutoScrollItem();
        addFeedbackItem();
    }

    /**
     * Dislike appears only when sceneType is 1303 and mShowDislike is set. It never stays for the
     * user's own video, because it is removed right after being added.
     */
    private void updateNegativeFeedbackItem() {
        boolean isSmallVideoDisliked = false;
        if (shareData.sceneType == 1303) {
            isSmallVideoDisliked = true;
        }
        boolean isShowNegativeFeedbackItem = isSmallVideoDisliked && shareData.mShowDislike;
        if (isShowNegativeFeedbackItem) {
            primaryItems.add(negativeFeedbackItem);
        }
        if (TextUtils.equals(shareData.userId, UserInfo.userId)) {
            primaryItems.remove(negativeFeedbackItem);
        }
    }

    private void addFeedbackItem() {
        secondaryItems.add(feedbackItem);
    }

    /**
     * The owner of a video with privacy status -1 gets no share entry. Otherwise sharing needs an
     * mType other than 2, canShare, an existing share activity and isShowWechatShare.
     */
    private void addWechatShareItem() {
        if (shareData.mVideoPrivacyStatus == -1) {
            if (isOwnVideo) {
                return;
            }
        }
        if (shareData.mType != 2 && ShareDataUtils.canShare(shareData) &&
                ActivityUtils.isActivityExists("com.quadedor.vv.share.wechat.ShareWXFriendActivity")
                && shareData.isShowWechatShare) {
            primaryItems.add(wechatShareItem);
        }
    }

    /**
     * Marks the option matching shareData.ugcPlaySpeed as selected. It then adds the speed entry
     * only when the stored switch is 1 (the default), the device is not low-end, and the item is
     * neither an image set nor an ad video.
     */
    private void updateSpeedItems() {
        for (ShareItem option : (List<ShareItem>) speedOptions) {
            option.selected = SourceInfoUtils.isSpeedSelected(shareData.ugcPlaySpeed, option.speed);
        }
        // 是否开启倍速功能
        int speedSettings = SpUtils.getInt("key_play_speed_switch", 1);
        boolean openPlaySetting = true;
        if (speedSettings != 1) {
            openPlaySetting = false;
        }
        // 低端机型
        boolean lowEndDevice = NetworkStateUtils.isLowEndDevice();

        if (openPlaySetting && !lowEndDevice) {
            // 倍速功能
            if (!shareData.isImageSet && !isAdsVideo(shareData)) {
                secondaryItems.add(playSpeedItem);
            }
        }
    }

    /**
     * Counts as an ad only when mVideo is an OnlineVideo whose isAdsType is true. Null data or any
     * other video type gives false.
     */
    private boolean isAdsVideo(ShareData data) {
        boolean isAdsVideo = false;
        if (data == null) {
            return isAdsVideo;
        }
        Object objectVideo = data.mVideo;
        if (objectVideo instanceof OnlineVideo && ((OnlineVideo) objectVideo).isAdsType()) {
            isAdsVideo = true;
        }
        return isAdsVideo;
    }

    /**
     * Refills primaryItems in the order share, dislike, report. isOwnVideo must already be set,
     * since addWechatShareItem reads it.
     */
    private void resetPrimaryItems() {
        primaryItems.clear();
        addWechatShareItem();
        updateNegativeFeedbackItem();
        addAccusationItem();
    }

    /**
     * Receives the reasons picked in the dialog from showFeedbackDialog.
     */
    private void onFeedbackSelected(List feedbackItems) {
        ToastUtils.showToast(R.string.vv_share_negative_feedback_toast_tips);
        dispatchNegativeFeedback(feedbackItems);
    }

    /**
     * Maps each speed id to its report code; for example, speed_fast gives "4". An id outside the
     * five leaves playSpeed null.
     */
    private void reportPlaySpeed(int speedId) {
        PlaySpeedReportBean reportBean = new PlaySpeedReportBean();
        reportBean.upSource = shareData.mUpSource;
        reportBean.upId = shareData.mUpId;
        reportBean.currentPageId = this.reportBean.currentPageId;
        reportBean.contentId = shareData.id;
        String speed = null;
        if (speedId == R.id.speed_slow) {
            speed = "1";
        } else if (speedId == R.id.speed_normal) {
            speed = "2";
        } else if (speedId == R.id.speed_fast) {
            speed = "4";
        } else if (speedId == R.id.speed_general_fast) {
            speed = "5";
        } else if (speedId == R.id.speed_express) {
            speed = "6";
        }
        reportBean.playSpeed = speed;

        ReportFacade.onTraceImmediateEvent("256|001|01|156", reportBean);
    }

    /**
     * Copies ids and timing from the bound report bean and the author and position from shareData,
     * so bindAndShow must have run first.
     */
    private void reportFeedbackClick() {
        String isFirstRequest = AlgDataManager.getInstance().isFeedbackEnabled(shareData.sceneType) ? "1" : "0";
        LongClickReportBean bean = new LongClickReportBean();
        bean.contentId = this.reportBean.contentId;
        bean.requestId = this.reportBean.requestId;
        bean.videoFrom = String.valueOf(this.shareData.videoFrom);
        bean.currentPageId = this.reportBean.currentPageId;
        bean.firstReq = isFirstRequest;
        bean.upId = shareData.mUpId;
        bean.posId = String.valueOf(shareData.positionInData);
        bean.requestDt = this.reportBean.requestDt;
        bean.upSource = shareData.mUpSource;

        ReportFacade.onTraceImmediateEvent("071|014|01|156", bean);
    }

    /**
     * sharePath is sent as text, so 1 becomes "1". The other fields come from the bound report
     * bean and shareData.
     */
    private void reportShareClick(int sharePath) {
        String isFirstRequest = AlgDataManager.getInstance().isFeedbackEnabled(shareData.sceneType) ? "1" : "0";
        LongClickReportBean bean = new LongClickReportBean();
        bean.contentId = this.reportBean.contentId;
        bean.requestId = this.reportBean.requestId;
        bean.videoFrom = String.valueOf(this.shareData.videoFrom);
        bean.currentPageId = this.reportBean.currentPageId;
        bean.firstReq = isFirstRequest;
        bean.sharePath = String.valueOf(sharePath);
        bean.upId = shareData.mUpId;
        bean.posId = String.valueOf(shareData.positionInData);
        bean.requestDt = this.reportBean.requestDt;
        ReportFacade.onTraceImmediateEvent("071|006|01|156", bean);
    }

    /**
     * Uses exact float comparison, which works because item speeds come from the literals in the
     * static block. Any other value shows no toast.
     */
    public void showSpeedChangeHint(float speed) {
        if (speed == 0.5f) {
            ToastUtils.showToast(R.string.vv_share_speed_slow_change_hint_tip);
        } else if (speed == 1.0f) {
            ToastUtils.showToast(R.string.vv_share_speed_normal_change_hint_tip);
        } else if (speed == 1.5f) {
            ToastUtils.showToast(R.string.vv_share_speed_fast_change_hint_tip);
        } else if (speed == 2.0f) {
            ToastUtils.showToast(R.string.vv_share_speed_general_fast_change_hint_tip);
        } else if (speed == 3.0f) {
            ToastUtils.showToast(R.string.vv_share_speed_express_change_hint_tip);
        }
    }

    /**
     * Does nothing when no popup was created or it is no longer showing.
     */
    public void dismissPopup() {
        if (popupView != null && popupView.isShowing()) {
            popupView.doDismissAnimation();
        }
    }

    /**
     * Only proceeds with an Activity context. data must be non-null, since its userId is read at
     * once, and data, callback and report are kept for later clicks. The popup is skipped when
     * both lists end up empty.
     */
    public void bindAndShow(ShareData data, ShareDataChangeListener callback, LongClickReportBean report) {
        if (!(context instanceof Activity)) {
            return;
        }
        this.shareData = data;
        this.shareCallback = callback;
        this.reportBean = report;
        this.isOwnVideo = TextUtils.equals(data.userId, UserInfo.userId);

        // 每次展示都重刷一遍列表
        resetPrimaryItems();
        refreshItemLists();

        // Returning here leaves popupView holding whatever the previous show set.
        if (ListUtils.isEmpty(primaryItems) && ListUtils.isEmpty(secondaryItems)) {
            return;
        }

        popupView = showLongClickDialog(data);
    }

    /**
     * Records the host entrance only when data is bound, then stores the new auto scroll setting
     * in AppConfigManager.
     */
    public void applyAutoScroll(boolean enabled) {
        if (shareData != null) {
            OnlineConfigManager.getInstance().recordEntrance(shareData.hostEntrance);
        }
        AppConfigManager.getInstance().setAutoScrollEnabled(enabled);
    }

    /**
     * Reports the current auto scroll state as 1 or 0. It reads reportBean, so it relies on
     * bindAndShow having stored one.
     */
    public void reportAutoScrollExposure() {
        int state = OnlineConfigManager.getInstance().isAutoScroll(shareData) ? 1 : 0;
        LongClickReportBean bean = new LongClickReportBean(reportBean.upId,
                reportBean.contentId, reportBean.requestId,
                reportBean.currentPageId, state);
        ReportFacade.onTraceImmediateEvent("071|007|02|156", bean);
    }

    /**
     * Read when the popup closes and on an ad dislike, so it only needs to be set before those
     * happen.
     */
    public void setDismissCallback(DismissCallback callback) {
        this.dismissCallback = callback;
    }
}
