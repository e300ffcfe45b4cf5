/*
 * Builds the share and feedback menus for one piece of content and carries out whichever entry the
 * user taps. showPopupMenu and showUgcSharePopup store the ShareData in shareData and build item
 * lists from the static ShareItem instances. dispatchItem stores it without building a menu. Every
 * tap goes through checkUnlockAndDispatch, which may first wait for an unlock flow. It then
 * reaches dismissAndDispatch, which closes the dialog, reports the click and finally runs
 * dispatchShareItem. dispatchShareItem sends to an external app, builds a WeChat SDK mini-program
 * message, copies the link, opens feedback or report flows, toggles collect, or changes playback
 * speed. A show call or dispatchItem must run before any tap, because every later step reads the
 * stored shareData.
 */
package com.quadedor.vv.share;


import com.quadedor.vv.export.R;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.account.AccountState;
import com.quadedor.vv.baselibrary.config.CommonConfig;
import com.quadedor.vv.baselibrary.config.FragmentParamStore;
import com.quadedor.vv.baselibrary.env.EnvironmentManager;
import com.quadedor.vv.baselibrary.event.CodedTextEvent;
import com.quadedor.vv.baselibrary.event.DetailedEvent;
import com.quadedor.vv.baselibrary.event.EmptyEventV;
import com.quadedor.vv.baselibrary.event.NamedCountEvent;
import com.quadedor.vv.baselibrary.event.RatioEvent;
import com.quadedor.vv.baselibrary.event.SizedEvent;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupBuilder;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.DialogFragmentHelper;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.UriUtils;
import com.quadedor.vv.baselibrary.utils.UserAgentUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.view.os.BaseBottomSheetFragment;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.report.DeviceIdProxy;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.ActionExpoItem;
import com.quadedor.vv.report.alg.data.ActionShareItem;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.report.fullPlayer.FullPlayerReporter;
import com.quadedor.vv.report.inhouse.share.UgcReportShareFbBean;
import com.quadedor.vv.report.kssdk.KsSdkReporter;
import com.quadedor.vv.report.kssdk.SdkReportBean;
import com.quadedor.vv.share.base.ShareEventListener;
import com.quadedor.vv.share.base.model.FeedbackReason;
import com.quadedor.vv.share.base.model.FeedbackReportBean;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.share.base.model.SpeedOption;
import com.quadedor.vv.share.base.utils.ShareUtils;
import com.quadedor.vv.share.dislike.FeedbackDialog;
import com.quadedor.vv.share.dislike.config.DislikeConfig;
import com.quadedor.vv.share.dislike.stratyge.DislikeStrategy;
import com.quadedor.vv.share.dislike.stratyge.StrategyFactory;
import com.quadedor.vv.share.utils.FeedbackUtils;
import com.quadedor.vv.share.utils.ShareBitmapUtils;
import com.quadedor.vv.share.utils.ShareUrls;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public final class ShareController {
    /**
     * Share targets filled once in the static block, in the order WeChat friend, Weibo, copy link.
     * All controllers share this list, so menus copy it into a fresh list before removing entries
     * from that copy.
     */
    private static final List shareItems = new ArrayList();
    private static final List feedbackItems = new ArrayList();
    /**
     * The menus put these same static instances into their lists. remove, contains and indexOf
     * therefore find them by identity, and an icon change made by resetIcons or resetFullIcons
     * shows in every controller that uses them.
     */
    private static final ShareItem wechatFriendItem = new ShareItem(R.id.share_wx,
            R.string.vv_base_wx, R.drawable.vv_share_icon_weixin, "com.tencent.mm.ui.tools.ShareImgUI",
            "com.quadedor.vv.share.wechat.ShareWXFriendActivity");
    private static final ShareItem weiboItem = new ShareItem(R.id.share_weibo,
            R.string.vv_base_weibo, R.drawable.vv_share_icon_weibo, "com.sina.weibo.composerinde.ComposerDispatchActivity",
            "com.quadedor.vv.share.weibo.ShareWeiboActivity");
    /**
     * Its subId is reassigned by resetIcons, resetFullIcons and buildBaseItems, so its icon
     * depends on which menu was built most recently.
     */
    private static final ShareItem copyLinkItem =
            new ShareItem(R.id.share_copy, R.string.vv_base_menu_copy_text, R.drawable.vv_share_icon_copy_link, "copy", null);
    private static final ShareItem negativeFeedbackItem = new ShareItem(R.id.negative_feedback,
            R.string.vv_base_feedback_text, R.drawable.vv_share_icon_negative_feedback, "negative_feedback", null);
    private static final ShareItem accusationItem = new ShareItem(R.id.accusation,
            R.string.vv_base_comment_accusation, R.drawable.vv_share_icon_accusation, "accusation", null);
    private static final ShareItem feedbackItem = new ShareItem(R.id.feedback,
            R.string.vv_base_feedback, R.drawable.vv_share_icon_play_feedback, "feedback", null);
    /**
     * Weak, so this controller does not keep a dialog alive. dismissAndDispatch reads it, and when
     * it is null or its dialog has been collected, nothing is dismissed.
     */
    private WeakReference dialogRef;
    public UgcSharePopupView sharePopup;
    public ShareBottomSheetFragment shareSheet;
    public ShareEventListener shareCallback;
    /**
     * Content of the current menu. Each show call or dispatchItem replaces it.
     * ShareDislikeCallback reads it through package access when a feedback dialog reports back, so
     * it sees whatever value is stored at that moment.
     */
    ShareData shareData;
    Context context;
    /**
     * Obtained from the factory with key 2 in the constructor. Its canHandle decides whether the
     * negative-feedback entry is offered, whether the strategy or this class handles that entry,
     * and whether negative feedback and report swap places in the grid.
     */
    DislikeStrategy dislikeStrategy;
    public String pageId;
    /**
     * Set to true by both show methods. While true, the negative-feedback branch of
     * dispatchShareItem skips dislikeStrategy.execute and takes the special-scene dialog or toast
     * path.
     */
    private boolean shareInProgress;


    /**
     * Chooses behaviour from shareItem.shareId alone, after reportShareClick has already appended
     * sourceType to mUrl. Does nothing when shareData is null. Only the share and copy branches
     * call reportShareSuccess, and only after the action has been started, not after it completes.
     */
    private void dispatchShareItem(ShareItem shareItem) {
        String url;
        String title;
        String description;
        if (shareData == null) {
            return;
        }
        // Mini-program path: the delegate accepts the content source, the host source is "2" and
        // the target is the WeChat friend item. The message goes straight through the SDK, and the
        // installed-app check and listener check of the next branch are skipped.
        if (ShareDelegate.getDelegateInstance().canHandle(shareData.source) && TextUtils.equals(shareData.hostSource, "2") && shareItem.shareId == R.id.share_wx) {
            url = shareData.mUrl;
            title = shareData.mTitle;
            description = shareData.mDescription;
            Bitmap bitmap = shareData.mScreenshot;
            String coverUrl = shareData.videoCoverUrl;
            VideoLog.info("ControllerShare", "shareWXMini . shareUrl : " + url);
            String appId = ShareDelegate.getDelegateInstance().getAppId();
            // The SDK object is created with the delegate's app id and registered before any
            // request is sent through it.
            IWXAPI api = WXAPIFactory.createWXAPI(GlobalContext.get(), appId, false);
            api.registerApp(appId);
            WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
            miniProgramObject.webpageUrl = url;
            miniProgramObject.miniprogramType = 0;
            miniProgramObject.userName = ShareDelegate.getDelegateInstance().getShareTitle();
            try {
                String urlEncode = URLEncoder.encode(url, "UTF-8");
                miniProgramObject.path = ShareDelegate.getDelegateInstance().getDescription() + urlEncode;
            } catch (Exception e) {
                VideoLog.debug("ControllerShare", e.getMessage());
            }
            VideoLog.info("ControllerShare", "shareWXMini . APP_ID : " + appId + " , userName : " + miniProgramObject.userName + " , path : " + miniProgramObject.path);
            WXMediaMessage mediaMessage = new WXMediaMessage(miniProgramObject);
            mediaMessage.title = title;
            mediaMessage.description = description;
            // A screenshot is cropped and scaled on the background pool and then sent on the main
            // thread. Without a screenshot the cover URL is downloaded first, and if the download
            // yields no bitmap, nothing is sent.
            if (bitmap != null) {
                ExecutorUtils.getThreadPoolExecutor().execute(() -> ShareController.scaleAndSendToWx(bitmap, mediaMessage, description, api));
            } else {
                ImageLoader.getInstance().downloadBitmap(coverUrl, bitmap1 -> ShareController.loadCoverAndSend(mediaMessage, description, api, bitmap1));
            }
            // Counted as a success as soon as sending is scheduled, before the thumbnail work or
            // the SDK request has run.
            reportShareSuccess();
        } else if (shareItem.shareId == R.id.share_wx || shareItem.shareId == R.id.share_wx_timeline || shareItem.shareId == R.id.share_qq || shareItem.shareId == R.id.share_qzone || shareItem.shareId == R.id.share_weibo || shareItem.shareId == R.id.share_mms) {
            boolean isSharePic = true;
            // The listener is always told to stop first. If it then reports itself enabled, the
            // method returns without sharing or reporting success.
            if (shareCallback != null) {
                shareCallback.onStop();
                if (shareCallback.isEnabled()) {
                    return;
                }
            }
            Intent intent = new Intent();
            // Text-message path: a SEND intent aimed at a fixed package and the class name held in
            // the item's label. Its MIME type follows mIsSharePic, and the extra text is the share
            // URL.
            if (shareItem.shareId == R.id.share_mms) {
                intent.setAction("android.intent.action.SEND");
                intent.addFlags(541065216);
                if (!shareData.mIsSharePic) {
                    isSharePic = false;
                }
                intent.setType(isSharePic ? "image/*" : "text/plain");
                intent.putExtra("android.intent.extra.TEXT", shareData.mUrl);
                intent.setClassName("com.android.mms", shareItem.label);
            } else {
                // The share ids map to target activities: both QQ ids use JumpActivity, both
                // WeChat ids use ShareImgUI, Weibo uses its composer, and anything else gets an
                // empty name. If that activity is not available, a not-installed toast is shown
                // and no success is reported.
                String className = "com.tencent.mobileqq.activity.JumpActivity";
                if (!(shareItem.shareId == R.id.share_qq || shareItem.shareId == R.id.share_qzone)) {
                    className = "com.tencent.mm.ui.tools.ShareImgUI";
                    if (!(shareItem.shareId == R.id.share_wx || shareItem.shareId == R.id.share_wx_timeline)) {
                        className = shareItem.shareId == R.id.share_weibo ? "com.sina.weibo.composerinde.ComposerDispatchActivity" : "";
                    }
                }
                if (!ShareUtils.isShareActivityAvailable(context, className)) {
                    ToastUtils.showToast(R.string.vv_share_base_uninstall_client);
                    return;
                } else if (ShareController.shouldUseMiniProgram(shareItem, shareData)) {
                    new WxMiniShareTask(context, shareData, shareItem).execute(new Void[0]);
                } else {
                    new ShareImageTask(context, shareData, shareItem).execute(new Void[0]);
                }
            }
            reportShareSuccess();
        } else if (shareItem.shareId == R.id.share_copy) {
            if (shareCallback != null) {
                shareCallback.onStop();
                if (shareCallback.isEnabled()) {
                    return;
                }
            }
            ((ClipboardManager) context.getSystemService("clipboard")).setText(shareData.mUrl);
            ToastUtils.showToast(R.string.vv_base_copy_successful);
            reportShareSuccess();
        } else if (shareItem.shareId == R.id.negative_feedback) {
            // The trace event and the SDK action bean are always recorded before the menu decides
            // what to show, whichever path follows.
            if (shareData != null) {
                UgcReportShareFbBean reportShareFbBean = new UgcReportShareFbBean(
                        shareData.ugcReqId,
                        String.valueOf(shareData.enterFrom),
                        shareData.source,
                        shareData.mUpId,
                        shareData.id);
                reportShareFbBean.requestTime = shareData.ugcReqTime;
                reportShareFbBean.newReqId = shareData.newReqId;
                reportShareFbBean.isThreeSegmentVideo = shareData.isThreeSegmentVideo ? "1" : "0";
                ReportFacade.onTraceImmediateEvent("005|003|01|203", reportShareFbBean);
                KsSdkReporter.getInstance().addActionBean(shareData.id, new SdkReportBean.ActionBean(shareData.mKsReqId, 28,
                        shareData.id,
                        2, 0, 0, 0, "", shareData.mUpId, 0, System.currentTimeMillis(),
                        "", shareData.mKsExpTag));
            }
            ShareDelegate.getDelegateInstance();
            // If the strategy is bypassed and the scene is special, a FeedbackDialog opens and
            // ShareDislikeCallback handles its result. Otherwise a toast is shown, and the dislike
            // is submitted only in two cases: the reason list is null or empty, or it holds
            // exactly one reason whose text equals the generic feedback label. A list with two or
            // more reasons gets only the toast.
            if (shareInProgress || !dislikeStrategy.canHandle(shareData)) {
                if (dislikeStrategy.isSpecialScene(shareData)) {
                    AlgVideoData algVideoData = AlgDataManager.getInstance().currentVideo;
                    DialogFragmentHelper.showDialogFragment(context,
                            new FeedbackDialog(context, shareData, algVideoData,
                                    new ShareDislikeCallback(this)));
                    return;
                }
                ToastUtils.showToast(DislikeConfig.getInstance().isModifyNotInterestedEnabled() ? R.string.vv_share_negative_feedback_select_toast_tips : R.string.vv_base_recommended_less);
                if (shareData.mNtFeedbackList != null && shareData.mNtFeedbackList.size() == 1) {
                    FeedbackReason feedbackReason = shareData.mNtFeedbackList.get(0);
                    if (feedbackReason != null && TextUtils.equals(ResourceUtils.getString(R.string.vv_base_feedback_text), feedbackReason.reasonText)) {
                        submitDislikeFeedback();
                    }
                } else if (shareData.mNtFeedbackList == null || shareData.mNtFeedbackList.size() == 0) {
                    submitDislikeFeedback();
                }
            } else {
                dislikeStrategy.execute(shareData, context);
            }
        } else if (shareItem.shareId == R.id.accusation) {
            // "1" or "0" depending on whether feedback is enabled for the scene type, the same
            // flag the other report beans carry.
            String isFirstRequest = AlgDataManager.getInstance().isFeedbackEnabled(shareData.sceneType) ? "1" : "0";
            UgcShareReportBean shareReportBean = new UgcShareReportBean(
                    shareData.ugcReqId,
                    shareData.ugcReqTime,
                    shareData.traceId,
                    shareData.id,
                    shareData.mUpId,
                    shareData.source, isFirstRequest,
                    String.valueOf(shareData.positionInData));
            // shareInPage replaces the bean's default only when it is non-empty.
            if (!TextUtils.isEmpty(shareData.shareInPage)) {
                shareReportBean.shareInPage = shareData.shareInPage;
            }
            shareReportBean.newReqId = shareData.newReqId;
            ReportFacade.onTraceImmediateEvent("005|002|01|203", shareReportBean);
            // The report flow itself runs in the delegate, which receives every identifying field
            // of the content, including the next video id.
            ShareDelegate.getDelegateInstance().shareVideoInfo(context,
                    shareData.mDbId, shareData.id, shareData.mType, shareData.mVideoType,
                    String.valueOf(shareData.mEnterFrom), shareData.mNeedDispatchMsg, shareData.mUpId, shareData.userId,
                    shareData.videoCoverUrl,
                    shareData.source, shareData.sceneType,
                    shareData.traceId,
                    shareData.ugcReqId,
                    shareData.ugcReqTime,
                    shareData.positionInData,
                    shareData.mKsReqId,
                    shareData.mKsExpTag,
                    shareData.mTitle,
                    shareData.mUpName,
                    shareData.publishTime,
                    shareData.hostSource,
                    shareData.shareUrl, shareData.nextVideoId);
        } else if (shareItem.shareId == R.id.collect) {
            // shareData is not changed here. The event carries the count adjusted for the new
            // state and the new state flag. For example, mCollect false with mLikeCount 7 gives a
            // toast for a new collection, count 8 and flag 1.
            ToastUtils.showToast(shareData.mCollect ? R.string.vv_share_cancel_collect : R.string.vv_share_collection_success);
            ShareData shareData = this.shareData;
            EventBus.getDefault().post(new SizedEvent(shareData.id, shareData.mType,
                    shareData.mCollect ? shareData.mLikeCount - 1 : shareData.mLikeCount + 1,
                    !shareData.mCollect ? 1 : 0));
        } else if (shareItem.shareId == R.id.double_speed) {
            showSpeedDialog();
        } else if (shareItem.shareId == R.id.feedback) {
            // Two beans are built. The first goes out as a trace event with page ids and video
            // origin. The second, which has fewer fields, goes to the delegate's feedback report
            // with the final flag set to false, whereas ShareDislikeCallback passes true.
            String isFirstRequest = AlgDataManager.getInstance().isFeedbackEnabled(shareData.sceneType) ? "1" : "0";
            String currentPageId = String.valueOf(DeviceIdProxy.getInstance().getCurrentPageId(context));
            String pageSourceId = String.valueOf(DeviceIdProxy.getInstance().getSourcePageId(context));
            FeedbackReportBean feedbackReportBean1 = new FeedbackReportBean();
            feedbackReportBean1.contentId = shareData.id;
            feedbackReportBean1.requestId = shareData.ugcReqId;
            feedbackReportBean1.pageSourceId = pageSourceId;
            feedbackReportBean1.videoFrom = String.valueOf(shareData.videoFrom);
            feedbackReportBean1.currentPageId = currentPageId;
            feedbackReportBean1.firstReq = isFirstRequest;
            feedbackReportBean1.upId = shareData.mUpId;
            feedbackReportBean1.posId = String.valueOf(shareData.positionInData);
            feedbackReportBean1.requestDt = shareData.ugcReqTime;
            feedbackReportBean1.upSource = shareData.mUpSource;
            ReportFacade.onTraceImmediateEvent("005|010|01|203", feedbackReportBean1);
            String firstReq = AlgDataManager.getInstance().isFeedbackEnabled(shareData.sceneType) ? "1" : "0";
            FeedbackReportBean feedbackReportBean2 = new FeedbackReportBean();
            feedbackReportBean2.requestId = shareData.ugcReqId;
            feedbackReportBean2.upSource = shareData.mUpSource;
            feedbackReportBean2.firstReq = firstReq;
            feedbackReportBean2.contentId = shareData.id;
            feedbackReportBean2.upId = shareData.mUpId;
            feedbackReportBean2.posId = String.valueOf(shareData.positionInData);
            feedbackReportBean2.requestDt = shareData.ugcReqTime;
            ShareDelegate.getDelegateInstance().onFeedbackReport(context,
                    shareData.mShareType,
                    shareData.id,
                    shareData.mTitle,
                    shareData.mUpId,
                    shareData.mUpName,
                    shareData.locationId,
                    shareData.locationName,
                    shareData.topicId,
                    shareData.topicName,
                    shareData.aggregationId,
                    shareData.aggregationName,
                    shareData.source,
                    shareData.mUpSource,
                    shareData.serverTraceId,
                    shareData.ugcReqId,
                    shareData.shareUrl,
                    shareData.reqUrl,
                    shareData.circleId,
                    shareData.circleName,
                    feedbackReportBean2,
                    false);
        }
    }

    /**
     * Adds the _appSource query parameter to the share URL in place. The value is "ivideo" when
     * forceDebug is set and "ugcvideo" otherwise. Null data or an empty URL is left untouched.
     * Both show methods call this on the data they receive.
     */
    private static void appendAppSource(ShareData data) {
        if (data == null) {
            return;
        }
        String url = data.mUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String source = "ugcvideo";
        if (EnvironmentManager.forceDebug) {
            source = "ivideo";
        }
        Map<String, String> param = new HashMap<>();
        param.put("_appSource", source);
        data.mUrl = UriUtils.appendQueryIntoUrl(url, param);
    }

    /**
     * Negative feedback is disallowed only on pages "028" and "101". A null pageId allows it.
     */
    private boolean isDislikeAllowed() {
        return !TextUtils.equals(pageId, "028") && !TextUtils.equals(pageId, "101");
    }

    /**
     * Negative feedback and report wait for an unlock (type 1000) only when the manager is locked
     * and the next video has not been played, and type-10 content skips the wait. The six external
     * share targets always go through unlock type 1001. Every other item is dispatched at once.
     */
    private void checkUnlockAndDispatch(ShareItem shareItem) {
        if (shareItem.shareId == R.id.negative_feedback || shareItem.shareId == R.id.accusation) {
            if (UnlockManager.isLocked() && !UnlockManager.getInstance().isVideoPlayed(shareData.nextVideoId)) {
                ShareData shareData = this.shareData;
                if (shareData == null || shareData.mType != 10) {
                    unlockAndRun(1000, shareItem);
                    return;
                }
            }
            dismissAndDispatch(shareItem);
        } else if (shareItem.shareId == R.id.share_wx || shareItem.shareId == R.id.share_wx_timeline || shareItem.shareId == R.id.share_qq || shareItem.shareId == R.id.share_qzone || shareItem.shareId == R.id.share_weibo || shareItem.shareId == R.id.share_mms) {
            unlockAndRun(1001, shareItem);
        } else {
            dismissAndDispatch(shareItem);
        }
    }

    /**
     * Runs an item tapped in another menu (the long-press menu) for its share data, as a tap in
     * this controller's own menus does.
     */
    public final void dispatchItem(ShareData data, ShareItem shareItem) {
        // Overwrites any shareData stored by an earlier show call. No menu is built, and
        // shareInProgress keeps its current value.
        shareData = data;
        checkUnlockAndDispatch(shareItem);
    }

    /**
     * True only when a listener is set and reports itself visible. The bottom sheet then receives
     * this flag, and buildNormalItems clears the grid.
     */
    private boolean isCallbackAvailable() {
        return shareCallback != null && shareCallback.isVisible();
    }

    /**
     * Switches the static WeChat, Weibo and copy items to the full-screen icon set for the popup
     * menu. This mutates shared instances, and resetIcons switches them back for the bottom sheet.
     * Any exception is logged and does not interrupt the menu.
     */
    private static void resetFullIcons() {
        try {
            Iterator it = shareItems.iterator();
            while (it.hasNext()) {
                ShareItem shareItem = (ShareItem) it.next();
                if (shareItem.shareId == R.id.share_wx) {
                    shareItem.subId = R.drawable.vv_share_full_share_icon_weixin;
                } else if (shareItem.shareId == R.id.share_weibo) {
                    shareItem.subId = R.drawable.vv_share_full_share_icon_weibo;
                }
            }
            copyLinkItem.subId = R.drawable.vv_share_full_share_copy;
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    /**
     * For content entered from 31, the dismiss listener is cleared first so that dismissing does
     * not trigger it. The click is reported before dispatch, because reportShareClick appends
     * sourceType to mUrl, which the share branches then send.
     */
    private void dismissAndDispatch(ShareItem shareItem) {
        if (shareData.mEnterFrom == 31 && dialogRef != null) {
            Dialog dialog = (Dialog) dialogRef.get();
            if (dialog != null) {
                dialog.setOnDismissListener(null);
            }
        }
        dismissDialog(dialogRef);
        if (shareItem != null) {
            reportShareClick(shareItem);
            dispatchShareItem(shareItem);
        }
    }

    /**
     * The bottom-sheet counterpart of resetFullIcons. It restores the normal icons on the shared
     * items.
     */
    private static void resetIcons() {
        try {
            Iterator it = shareItems.iterator();
            while (it.hasNext()) {
                ShareItem shareItem = (ShareItem) it.next();
                if (shareItem.shareId == R.id.share_wx) {
                    shareItem.subId = R.drawable.vv_share_icon_weixin;
                } else if (shareItem.shareId == R.id.share_weibo) {
                    shareItem.subId = R.drawable.vv_share_icon_weibo;
                }
            }
            copyLinkItem.subId = R.drawable.vv_share_icon_copy_link;
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    /**
     * The popup is destroyed and dropped only while it is showing. A popup that is already hidden
     * keeps its reference.
     */
    public final void dismissPopup() {
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            sharePopup.destroy();
            sharePopup = null;
        }
    }

    public final BaseBottomSheetFragment showUgcPopup(ShareData data, ShareEventListener shareCallback) {
        return showUgcSharePopup(data, shareCallback);
    }

    /**
     * Returns a fresh list each call, so callers may modify it without touching the static items.
     */
    private static List buildFeedbackOnlyItems() {
        List items = new ArrayList();
        items.add(feedbackItem);
        return items;
    }

    static {
        // Config switches are read once, when the class loads, so a later switch change does not
        // alter these lists. The copy link entry is added unconditionally.
        if (CommonConfig.isSwitchOn("view_share_to_wx_friend"))
            shareItems.add(wechatFriendItem);
        if (CommonConfig.isSwitchOn("view_share_to_weibo"))
            shareItems.add(weiboItem);
        shareItems.add(copyLinkItem);
        feedbackItems.add(negativeFeedbackItem);
        feedbackItems.add(accusationItem);
    }

    /**
     * The context must be a FragmentActivity for showUgcSharePopup, which casts it to get the
     * fragment manager.
     */
    public ShareController(Context context) {
        this.context = context;
        dislikeStrategy = StrategyFactory.Holder.getInstance().getStrategy(2);
    }

    /**
     * Marks sharing in progress even when it then returns null. It returns null for null data, and
     * also when the URL is empty while third-party sharing is enabled for share types 101, 104 or
     * 106, after showing an invalid-URL toast.
     */
    public final UgcSharePopupView showPopupMenu(ShareData data) {
        shareInProgress = true;
        if (data == null) {
            return null;
        } else if (TextUtils.isEmpty(data.mUrl) && ThirdPartShareChecker.isThirdPartShareEnabled(data)
                && (101 == data.mShareType || 104 == data.mShareType || 106 == data.mShareType)) {
            ToastUtils.showToast(R.string.vv_share_url_invalid);
            return null;
        }
        ShareController.appendAppSource(data);
        shareData = data;
        List items = new ArrayList();
        // With third-party sharing disabled the list stays empty. Otherwise removing and re-adding
        // the copy entry puts it last, for example [WeChat, copy, Weibo] becomes [WeChat, Weibo,
        // copy].
        if (ThirdPartShareChecker.isThirdPartShareEnabled(shareData)) {
            items.addAll(shareItems);
            items.remove(copyLinkItem);
            items.add(copyLinkItem);
        }
        ShareController.resetFullIcons();
        // Per-content flags hide individual targets. Removal works on the list copy, so the static
        // list is unchanged.
        if (!data.isShowWechatShare)
            items.remove(wechatFriendItem);
        if (!data.isShowSinaShare)
            items.remove(weiboItem);
        sharePopup = new UgcSharePopupView(context, items);
        // A tap first runs the unlock and dispatch chain, and the popup is dismissed afterwards.
        sharePopup.setShareItemClickListener(item -> onItemClicked(item));
        PopupBuilder.with(context).dismissOnTouchOutside(false).matchWidth().fromBottom().enableShadow().asCustom(sharePopup).show();
        ShareDialogController.hasShown = true;
        return sharePopup;
    }

    private void onUnlockResult(ShareItem shareItem, Bundle bundle) {
        dismissAndDispatch(shareItem);
    }

    /**
     * Builds a two-row bottom sheet: the first row holds share targets and the second holds
     * actions. It returns null under the same conditions as showPopupMenu. Whether the listener is
     * visible is captured once, when the sheet is built.
     */
    public final BaseBottomSheetFragment showUgcSharePopup(ShareData data, ShareEventListener shareCallback) {
        shareInProgress = true;
        this.shareCallback = shareCallback;
        if (data == null) {
            return null;
        }
        VideoLog.debug("ControllerShare", "showUgcSharePopup data -> " + data);
        if (TextUtils.isEmpty(data.mUrl) && ThirdPartShareChecker.isThirdPartShareEnabled(data)
                && (101 == data.mShareType || 104 == data.mShareType || 106 == data.mShareType)) {
            ToastUtils.showToast(R.string.vv_share_url_invalid);
            return null;
        }
        appendAppSource(data);
        shareData = data;
        int shareType = data.mShareType;
        List sheetItems;
        List gridItems = new ArrayList();
        // Own content means the content's userId equals the logged-in open id.
        boolean isSelf = TextUtils.equals(shareData.userId, AccountState.openIdValue);
        boolean needCallbackDispatch = isCallbackAvailable();
        boolean hideGrid = false;
        // Own content with privacy status -1 gets only the feedback entry in the first row, and
        // the second row is hidden.
        if (shareData.mVideoPrivacyStatus == -1 && isSelf) {
            sheetItems = ShareController.buildFeedbackOnlyItems();
            hideGrid = true;
        } else if (shareType == 113 || shareType == 114 || shareType == 115 || shareType == 116 || shareType == 117 || shareType == 119) {
            sheetItems = buildSheetItems();
            gridItems.add(feedbackItem);
        } else {
            sheetItems = buildSheetItems();
            gridItems = buildNormalItems();
        }
        ShareDialogController.hasShown = true;
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        shareSheet = new ShareBottomSheetFragment(context, sheetItems,
                gridItems, needCallbackDispatch, isDislikeAllowed(),
                data.mDialogTitle);
        // Only type 113 shows the uploader's code in the sheet.
        if (shareType == 113) {
            shareSheet.showUploaderId = true;
            shareSheet.uploaderId = shareData.userCode;
        }
        shareSheet.secondListHidden = hideGrid;
        shareSheet.show(fm, "shareSheet");
        // Set after show, so taps are routed through onSheetItemClicked.
        shareSheet.itemCallback = item -> onSheetItemClicked(item);
        return shareSheet;
    }

    /**
     * Clears the shared shown flag and dismisses the dialog. It does nothing when the reference or
     * its dialog is null. Any exception from dismiss is logged.
     */
    private static void dismissDialog(WeakReference dialogRef) {
        if (dialogRef == null) {
            return;
        }
        Dialog dialog = (Dialog) dialogRef.get();
        if (dialog == null) {
            return;
        }
        try {
            ShareDialogController.hasShown = false;
            dialog.dismiss();
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    /**
     * Runs on the background pool. A successful crop is sent on the main thread, and a failed crop
     * is only logged, so no message goes out.
     */
    private static void scaleAndSendThumb(Bitmap bitmap, WXMediaMessage wXMediaMessage, String description, IWXAPI iwxapi) {
        Bitmap cropCenterTo200 = ShareBitmapUtils.cropCenterTo200(bitmap);
        if (cropCenterTo200 == null) {
            VideoLog.debug("ControllerShare", "center square scale failed");
        } else {
            ExecutorUtils.getMainExecutor().execute(() -> ShareController.sendWxMessageFallback(cropCenterTo200, wXMediaMessage, description, iwxapi));
        }
    }
    /**
     * Receives the downloaded cover. A null cover ends the flow without sending, and a non-null
     * one is cropped on the background pool.
     */
    private static void loadCoverAndSend(WXMediaMessage msg, String desc, IWXAPI api, Bitmap cover) {
        if (cover != null) {
            ExecutorUtils.getThreadPoolExecutor().execute(
                    () -> ShareController.scaleAndSendThumb(cover, msg, desc, api));
        }
    }

    /**
     * Dispatch is started before the popup is dismissed. The dispatch itself may still be waiting
     * on an unlock when dismissal happens.
     */
    private void onItemClicked(ShareItem shareItem) {
        checkUnlockAndDispatch(shareItem);
        dismissPopup();
    }

    /**
     * Builds the action row from buildBaseItems without the copy entry, which belongs to the share
     * row. When third-party sharing is enabled and the listener is visible, the row is emptied and
     * a self-exposure event is reported.
     */
    private List buildNormalItems() {
        List items = new ArrayList();
        if (ThirdPartShareChecker.isThirdPartShareEnabled(shareData)) {
            List base = buildBaseItems(Utils.isEmpty(items));
            base.remove(copyLinkItem);
            items.addAll(base);
            if (isCallbackAvailable()) {
                items.clear();
                reportSelfVideoExpo();
            }
        } else {
            List base = buildBaseItems(Utils.isEmpty(items));
            base.remove(copyLinkItem);
            items.addAll(base);
        }
        // When the strategy cannot handle the content, report moves ahead of negative feedback.
        // For example, [negative, report, feedback] becomes [report, negative, feedback].
        if (items.contains(negativeFeedbackItem) && items.contains(accusationItem)
                && !dislikeStrategy.canHandle(shareData)) {
            Collections.swap(items,
                    items.indexOf(negativeFeedbackItem),
                    items.indexOf(accusationItem));
        }
        return items;
    }

    /**
     * The sheet is dismissed only while it is showing as a dialog. dismissAllowingStateLoss is
     * used so that dismissal after state saving does not throw.
     */
    private void onSheetItemClicked(ShareItem item) {
        checkUnlockAndDispatch(item);
        if (shareSheet != null && shareSheet.getShowsDialog()) {
            shareSheet.dismissAllowingStateLoss();
        }
    }

    /**
     * Returns an empty list when third-party sharing is disabled. Otherwise it copies the static
     * targets, drops those the content hides, and switches the shared icons back to the normal
     * set.
     */
    private List buildSheetItems() {
        List items = new ArrayList();
        if (ThirdPartShareChecker.isThirdPartShareEnabled(shareData)) {
            items.addAll(shareItems);
        }
        if (!shareData.isShowWechatShare) {
            items.remove(wechatFriendItem);
        }
        if (!shareData.isShowSinaShare) {
            items.remove(weiboItem);
        }
        resetIcons();
        return items;
    }

    /**
     * The toast shows the raw value, and the event carries the content id. The report code maps
     * 0.5 to "1", 1.0 to "2", 1.25 to "3" and 1.5 to "4", so 2.0 or any other value reports "5".
     */
    private void onSpeedSelected(SpeedOption speedOption) {
        float speed = speedOption.speed;
        ToastUtils.showToastText(String.valueOf(speed));
        EventBus.getDefault().post(
                new RatioEvent(shareData.id, speed));
        FullPlayerReporter.reportPlaySpeed(speed == 0.5f ?
                "1" : speed == 1.0f ? "2" : speed == 1.25f ?
                "3" : speed == 1.5f ? "4" : "5");
    }

    /**
     * Rebuilds mSpeedList on every call from SpeedOption's list. Only entries exactly equal to the
     * current speed are marked selected, so a speed that is not in the list leaves nothing
     * selected.
     */
    private void showSpeedDialog() {
        ShareDialogController controller =
                new ShareDialogController(context);
        controller.speedListener = speedOption -> onSpeedSelected(speedOption);
        shareData.mSpeedList = new ArrayList();
        float currentSpeed = shareData.mSpeed;
        for (int i = 0; i < SpeedOption.getSpeeds().size(); i++) {
            SpeedOption option = new SpeedOption();
            option.speed = (Float) SpeedOption.getSpeeds().get(i);
            option.selected = option.speed == currentSpeed;
            shareData.mSpeedList.add(option);
        }
        Dialog speedDialog =
                controller.createSpeedDialog(shareData.mSpeedList);
        speedDialog.show();
    }

    /**
     * Builds the action row in this order. Copy comes first, if the URL is non-empty and the flag
     * is true. Negative feedback follows for scene 1303 or a strategy that can handle the content,
     * if mShowDislike is set and the page is not 916. Report follows for types 1, 2, 4, 10 and 13.
     * Own content loses both entries. For example, copy, negative and report give three items, and
     * feedback is then appended as the fourth.
     */
    private List buildBaseItems(boolean checkNegative) {
        List items = new ArrayList();
        if (!TextUtils.isEmpty(shareData.mUrl) && checkNegative) {
            copyLinkItem.subId = R.drawable.vv_share_icon_copy_link;
            items.add(copyLinkItem);
        }
        if (shareData.sceneType == 1303 || dislikeStrategy.canHandle(shareData)) {
            if (shareData.mShowDislike && !FragmentParamStore.isPage916(shareData.pageFrom)) {
                items.add(negativeFeedbackItem);
            }
        }
        if (shareData.mType == 1 || shareData.mType == 2 || shareData.mType == 4 || shareData.mType == 10 || shareData.mType == 13) {
            items.add(accusationItem);
        }
        boolean isSelf = TextUtils.equals(shareData.userId, AccountState.openIdValue);
        if (isSelf) {
            items.remove(negativeFeedbackItem);
            items.remove(accusationItem);
            reportSelfVideoExpo();
        }
        // Own content with privacy status -1 replaces everything with the feedback-only list, even
        // when mShowFeedBack is false.
        if (isSelf && shareData.mVideoPrivacyStatus == -1) {
            items = ShareController.buildFeedbackOnlyItems();
        } else if (shareData.mShowFeedBack) {
            if (items.size() >= 4) {
                items.add(4, feedbackItem);
            } else {
                items.add(feedbackItem);
            }
        }
        return items;
    }

    /**
     * Reports an exposure event for the user's own video. It is called from buildBaseItems, and
     * from buildNormalItems when the listener is visible.
     */
    private void reportSelfVideoExpo() {
        UgcShareReportBean bean = new UgcShareReportBean();
        bean.upSource = shareData.mUpSource;
        bean.contentId = shareData.id;
        bean.upId = shareData.mUpId;
        ReportFacade.onTraceImmediateEvent("005|011|02|203", bean);
    }

    /**
     * Passes the unlock type, a bundle naming the current scene class, and the content id, which
     * is null without shareData. The result callback resumes the flow through dismissAndDispatch,
     * ignoring the result bundle.
     */
    private void unlockAndRun(int unlockType, ShareItem shareItem) {
        UnlockSceneDispatcher.getInstance();
        Bundle bundle = UnlockSceneDispatcher.putUnlockSceneClassName(new Bundle(), context);
        String contentId;
        if (this.shareData != null) {
            contentId = this.shareData.mContentId;
        } else {
            contentId = null;
        }
        BaseVideoManager.getInstance().unlockEvent(unlockType, resultBundle -> onUnlockResult(shareItem, resultBundle), bundle, contentId);
    }

    /**
     * Shows a toast, posts the dislike event with content id and position, and stops if no
     * algorithm video is current. Otherwise it records an exposure item with the time watched so
     * far, for example 12,000 ms when the video started 12 seconds earlier. It then posts the
     * detailed event if required, and always posts the empty event.
     */
    private void submitDislikeFeedback() {
        ToastUtils.showToast(DislikeConfig.getInstance().isModifyNotInterestedEnabled() ? R.string.vv_share_negative_feedback_select_toast_tips : R.string.vv_base_recommended_less);
        EventBus.getDefault().post(new NamedCountEvent(shareData.mContentId, shareData.positionInData));
        AlgVideoData algVideoData = AlgDataManager.getInstance().currentVideo;
        if (algVideoData == null) {
            return;
        }
        ActionExpoItem actionExpoItem = AlgDataManager.getInstance().createCurrentExpoItem(System.currentTimeMillis() - algVideoData.startTime);
        AlgDataManager.getInstance().addExpoItem(actionExpoItem);
        if (shareData.mNeedDispatchMsg) {
            DetailedEvent detailedEvent = new DetailedEvent(shareData.id, shareData.mType, shareData.mDbId, shareData.mNeedFeedDelete);
            detailedEvent.primaryText = shareData.mExtraInfo;
            detailedEvent.checked = dislikeStrategy.canHandle(shareData);
            detailedEvent.rowIndex = FeedbackUtils.getActivityId(context);
            EventBus.getDefault().post(detailedEvent);
            ShareDelegate.getDelegateInstance();
        }
        EventBus.getDefault().post(new EmptyEventV());
    }

    /**
     * Runs on the background pool. It crops to a 200-pixel centre square, scales that copy for
     * sharing, and sends only when both bitmaps exist. Sending happens on the main thread.
     */
    private static void scaleAndSendToWx(Bitmap bitmap, WXMediaMessage media, String desc, IWXAPI api) {
        Bitmap circle =
                ShareBitmapUtils.cropCenterTo200(bitmap);
        Bitmap thumb =
                ShareBitmapUtils.resizeForShare(circle);
        if (thumb == null) {
            VideoLog.debug("ControllerShare", "center square scale failed");
        } else if (circle == null) {
            VideoLog.debug("ControllerShare", "center square scale failed");
        } else {
            ExecutorUtils.getMainExecutor().execute(() ->
                    ShareController.sendWxMessage(thumb, media, circle, desc, api));
        }
    }

    /**
     * Skipped when the content id is empty. The posted event carries the context's hash so
     * listeners can match it to this screen. The share-count request ignores both success and
     * failure.
     */
    private void reportShareSuccess() {
        if (TextUtils.isEmpty(shareData.id)) {
            return;
        }
        ShareDelegate.getDelegateInstance();
        EventBus.getDefault().post(new CodedTextEvent(shareData.id, shareData.mType, shareData.mVideoType, context.hashCode()));
        ShareData shareData =
                this.shareData;
        UgcShareCountInput input =
                new UgcShareCountInput(shareData.source, shareData.id);
        input.ua = UserAgentUtils.getUserAgent();
        EasyNet.startRequest(ShareUrls.shareCountUrl, input, new INetCallback<ShareResponseBean>() {
            @Override
            public final void onSuccess(NetResponse<ShareResponseBean> netResponse) {
            }

            @Override
            public final void onFailure(NetException netException) {
            }
        });
    }

    /**
     * Each bitmap is attached only if it has not been recycled. When both are usable, the second
     * call sets the thumbnail last. The transaction field carries the description text.
     */
    private static void sendWxMessage(Bitmap thumb, WXMediaMessage media, Bitmap fallbackThumb, String desc, IWXAPI api) {
        SendMessageToWX.Req req =
                new SendMessageToWX.Req();
        if (!thumb.isRecycled()) {
            media.setThumbImage(thumb);
        }
        if (!fallbackThumb.isRecycled()) {
            media.setThumbImage(fallbackThumb);
        }
        req.transaction = desc;
        req.scene = 0;
        req.message = media;
        api.sendReq(req);
    }

    /**
     * Single-bitmap variant used on the cover-download path.
     */
    private static void sendWxMessageFallback(Bitmap bitmap, WXMediaMessage media, String desc, IWXAPI api) {
        SendMessageToWX.Req req =
                new SendMessageToWX.Req();
        if (!bitmap.isRecycled()) {
            media.setThumbImage(bitmap);
        }
        req.transaction = desc;
        req.scene = 0;
        req.message = media;
        api.sendReq(req);
    }

    /**
     * Maps the tapped target to a source type: WeChat friend 1, timeline 2, QQ 3, QZone 4, Weibo
     * 5, copy 6. Any other item returns without reporting or changing the URL. Otherwise
     * sourceType is appended to mUrl, so the share dispatched next carries it.
     */
    private void reportShareClick(ShareItem shareItem) {
        int shareId = shareItem.shareId;
        int algShareType = 5;
        int sourceType;
        if (R.id.share_wx == shareId) {
            sourceType = 1;
        } else if (R.id.share_wx_timeline == shareId) {
            sourceType = 2;
        } else if (R.id.share_qq == shareId) {
            sourceType = 3;
        } else if (R.id.share_qzone == shareId) {
            sourceType = 4;
        } else if (R.id.share_weibo == shareId) {
            sourceType = 5;
        } else if (R.id.share_copy == shareId) {
            sourceType = 6;
        } else {
            sourceType = -1;
        }
        if (-1 == sourceType) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("sourceType", String.valueOf(sourceType));
        shareData.mUrl = UriUtils.appendQueryIntoUrl(shareData.mUrl, param);
        String isFirstRequest = AlgDataManager.getInstance().isFeedbackEnabled(shareData.sceneType) ? "1" : "0";
        ReportFacade.onTraceJumpImmediateEvent("005|001|01|203",
                new UgcShareReportBean(String.valueOf(shareData.ugcReqId), String.valueOf(shareData.ugcReqTime),
                        String.valueOf(shareData.traceId), String.valueOf(shareData.id), String.valueOf(shareData.mUpId),
                        String.valueOf(shareData.source), String.valueOf(sourceType), isFirstRequest,
                        String.valueOf(shareData.positionInData), String.valueOf(shareData.locationName),
                        String.valueOf(shareData.topicId), String.valueOf(pageId),
                        String.valueOf(shareData.aggregationId)));
        if (shareData == null) {
            return;
        }
        // The copy link entry has no share type of its own in the algorithm report
        if (sourceType == 1) {
            algShareType = 1;
        } else if (sourceType == 2) {
            algShareType = 2;
        } else if (sourceType == 3) {
            algShareType = 3;
        } else if (sourceType == 4) {
            algShareType = 4;
        } else if (sourceType != 5) {
            algShareType = 0;
        }
        AlgDataManager algDataManager = AlgDataManager.getInstance();
        ActionShareItem actionShareItem;
        // With no current algorithm video, a null item is passed on. addLimited receives the limit
        // 10 for the user's share list.
        if (algDataManager.currentVideo == null) {
            actionShareItem = null;
        } else {
            actionShareItem = new ActionShareItem();
            algDataManager.fillItem(actionShareItem);
            actionShareItem.shareType = String.valueOf(algShareType);
        }
        AlgDataManager.addLimited(AlgDataManager.getInstance().userModel.shareItemList, actionShareItem, 10);
    }

    /**
     * Allows the mini-program only for the WeChat friend item with non-null data. The conditions
     * are: the content's partner id appears in the comma-separated partner list stored in
     * preferences, the video type is 1 or 2, a screenshot exists, and a mini-program id is stored.
     * For example, list "3,7" with partner 7 matches. A refusal logs each condition's value.
     */
    private static boolean shouldUseMiniProgram(ShareItem shareItem, ShareData data) {
        boolean canUseMiniProgram = false;
        if (data != null && shareItem.shareId == R.id.share_wx) {
            String supportPartner = SpUtils.getString("supportMiniProgramPartner", null);
            String miniProgramId = SpUtils.getString("miniProgramId", null);
            String partnerId = String.valueOf(data.partnerId);
            boolean canUseMiniProgram2 = false;
            if (!StringUtils2.isEmpty(supportPartner)) {
                String[] partnerArray = supportPartner.split(",");
                int length = partnerArray.length;
                // The loop stops at the first matching entry. An empty or missing list leaves the
                // match false.
                for (int i = 0; i < length && !canUseMiniProgram2; i++) {
                    String item = partnerArray[i];
                    if (!StringUtils2.isEmpty(supportPartner)) {
                        canUseMiniProgram2 =
                                TextUtils.equals(partnerId, item);
                    }
                }
            }
            boolean shareVideo = data.mVideoType == 1 || data.mVideoType == 2;
            boolean isNull = StringUtils2.isEmpty(miniProgramId);
            if (shareVideo && canUseMiniProgram2 && data.mScreenshot != null && !isNull) {
                canUseMiniProgram = true;
            } else {
                VideoLog.infoFormat("ControllerShare", "unsupport WxMiniProgram supportPartner:%s,currentPartner:%s,isShareVideo:%b,miniProgramIdIsNull:%b", supportPartner, partnerId, shareVideo, isNull);
            }
        }
        return canUseMiniProgram;
    }
}
