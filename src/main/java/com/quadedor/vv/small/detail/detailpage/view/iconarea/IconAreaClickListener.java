/*
 * Handles single clicks on the comment and share areas of the icon panel and chooses the path by
 * the clicked view's id. Both paths need a host, a player controller and a page item, and stop
 * quietly if any of them is missing. A comment click goes straight to
 * IconAreaController.startComment, except when comments are allowed and the count is zero. In that
 * case it first passes through an unlock event and, if required, a privacy-update dialog, and only
 * then reaches the same method. A share click reports a trace event, rebuilds the share label and
 * its talkback text, and then asks the controller to share.
 */
package com.quadedor.vv.small.detail.detailpage.view.iconarea;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewAnimUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.report.UgcVideoReport;
import com.quadedor.vv.online.report.bean.UgcVideoDetailBean;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.utils.ScreenOrientationUtils;
import com.quadedor.vv.report.DeviceIdProxy;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import com.quadedor.vv.small.detail.detailpage.view.userarea.CountFormatter;
import com.quadedor.vv.small.listener.PrivacyDialogCloseListener;
import com.quadedor.vv.small.ugcsdk.view.AutoScrollHintPopup;

/**
 * 点击事件
 */
public final class IconAreaClickListener extends BaseClickListener  {

    private static final String TAG = "IconAreaController";

    final IconAreaController area;

    public IconAreaClickListener(IconAreaController area) {
        this.area = area;
    }

    @Override
    public void onSingleClick(View v) {
        // The base click handling runs before any of the checks below, so it still happens when
        // the method returns early.
        super.onClick(v);

        if (area.detailPageHost == null) {
            return;
        }

        DetailPageController controller = area.detailPageHost.getPlayerController();
        if (controller == null) {
            return;
        }

        final SmallVideoDetailPageItem item = area.detailPageHost.getItem();
        if (item == null) {
            return;
        }
        int id = v.getId();
        if(id == R.id.comment_area_layout){

            OnlineVideo onlineVideo = item.video;
            if (onlineVideo == null) {
                VideoLog.error(TAG, "mOnSingleClickListener onlineVideo");
                return;
            }
            // A forbidComment value of exactly 1 means comments are forbidden, and any count of
            // zero or less, negatives included, is treated as no comments.
            boolean isForbidComment = onlineVideo.forbidComment == 1;
            boolean isCommentCountIsZero = onlineVideo.getCommentCount() <= 0;
            // Example: forbidComment 0 with count 0 enters the unlock flow with scene 1001 and the
            // video id. forbidComment 1, or any positive count, skips it and opens comments at
            // once.
            if (!isForbidComment && isCommentCountIsZero) {
                // The bundle carries the unlock-scene class name for this context, and the
                // callback continues with the privacy check once the unlock event calls back.
                Bundle bundle = UnlockSceneDispatcher.getInstance().putUnlockSceneClassName(new Bundle(), area.context);
                String openId = onlineVideo.videoId;
                BaseVideoManager.getInstance().unlockEvent(1001,
                                unlockBundle -> checkPrivacyThenComment(v, onlineVideo, controller, unlockBundle),
                                bundle, openId);
                // This return keeps startComment from also running now, so in this case it runs
                // only from the unlock callback.
                return;
            }
            area.startComment(v, onlineVideo, controller);
            return;
        }

       else if(id == R.id.share_area_layout){
            AutoScrollHintPopup.dismissHint();
            ViewAnimUtils.stopAnimation(area.shareIcon);

            // The item is read again from the host. When it or its video is null, reporting is
            // skipped, but the label refresh and the share call below still run.
            final SmallVideoDetailPageItem pageItem = area.detailPageHost.getItem();
            if (pageItem != null && pageItem.video != null) {
                // ugc分享埋点
                final OnlineVideo video = pageItem.video;
                final int sceneType = video.sceneType;
                final String videoId = video.videoId;
                final String userId = video.userId;
                final String source = video.source;
                final int position = pageItem.index;
                final String traceId = video.traceId;
                final String ugcReqId = video.ugcReqId;
                final String requestTime = video.ugcRequestTime;
                final Context context = area.context;
                final boolean isImageSet = video.isImageSet;
                final int type = video.type;
                final String newReqId = video.newReqId;
                final boolean isThreeSegmentVideo = video.isThreeSegmentVideo();
                UgcVideoDetailBean bean = new UgcVideoDetailBean();
                bean.requestId = ugcReqId;
                bean.algId = traceId;
                bean.contentId = videoId;
                bean.upId = userId;
                bean.upSource = source;
                bean.newReqId = newReqId;
                // firstReq comes from AlgDataManager's feedback flag for the video's scene type.
                bean.firstReq = AlgDataManager.getInstance().getFeedbackFlag(sceneType);
                bean.posId = String.valueOf(position);
                bean.requestTime = requestTime;
                if (context instanceof Activity) {
                    // The page id is "054" in landscape and "004" otherwise. It stays unset when
                    // the context is not an Activity.
                    bean.currentPageId = ScreenOrientationUtils.isLandscape((Activity) context) ? "054" : "004";
                }
                bean.pageSourceId = String.valueOf(DeviceIdProxy.getInstance().getDeviceId(context));
                // Content type is "2" for image sets and "1" otherwise, and the three-segment flag
                // is written the same way as "1" or "0".
                bean.contentType = isImageSet ? "2" : "1";
                bean.isThreeSegmentVideo = isThreeSegmentVideo ? "1" : "0";
                bean.videoPlayerType = UgcVideoReport.getVideoPlayerType(type);
                ReportFacade.onTraceImmediateEvent("004|005|01|203", bean);
            }
            item.T = true;
            item.U = false;
            area.shareIcon.clearAnimation();

            // The label is rebuilt only when both views exist. Example: if sharing is allowed and
            // the share is not hidden, 1200 shares shows the formatted count and 0 shows the plain
            // share string. If sharing is not allowed, or the share is hidden, the label becomes
            // the "more" string.
            if (area.shareIcon != null && area.shareCountText != null) {
                SmallVideoDetailPageItem clickedItem = area.detailPageHost.getItem();
                boolean canShare = area.canShare(clickedItem);
                OnlineVideo video = clickedItem.video;
                if (canShare && (video == null || !IconAreaController.isShareHidden(video))) {
                    if (video != null) {
                        int shareCount = video.getSharedCount();
                        // A count of zero or below falls back to the share string, but the
                        // talkback text still formats the raw count.
                        String text = shareCount <= 0 ?
                                ResourceUtils.getString(R.string.vv_base_share)
                                : CountFormatter.formatCount(video.getSharedCount());
                        area.shareCountText.setText(text);
                        AccessibilityUtils.setContentDescriptionFormatted(area.shareArea, R.string.ugc_video_share_count_talk_back,
                                CountFormatter.formatCount(video.getSharedCount()));
                    } else {
                        area.shareCountText.setText(R.string.vv_base_share);
                        AccessibilityUtils.setContentDescriptionById(area.shareArea, R.string.ugc_video_unshare_count_talk_back);
                    }
                } else {
                    area.shareCountText.setText(R.string.kxk_sdk_vv_ad_more);
                    AccessibilityUtils.setContentDescriptionById(area.shareArea, R.string.ugc_video_unshare_count_more_talk_back);
                }
            }
            DetailPageController playCtrler = controller;
            // Sharing runs after the label update whether or not the report was sent, and it is
            // given the host's icon view.
            playCtrler.share(area.detailPageHost.getIconView());
        }


    }


    /**
     * Continues the comment flow after the unlock. With no pending privacy-update dialog it starts
     * the comment at once. Otherwise it shows the dialog and starts the comment only when the user
     * confirms. A context that is not an Activity ends the flow with only a debug log, and no
     * comment is opened.
     */
    private void checkPrivacyThenComment(View v, OnlineVideo onlineVideo,
                                         DetailPageController controller,
                                         Bundle unlockBundle) {
        if (!SmallVideoFacade.getInstance().needShowPrivacyUpdateDialog()) {
            area.startComment(v, onlineVideo, controller);
            return;
        }
        PrivacyDialogCloseListener closeListener = isConfirm -> onPrivacyConfirmed(v, onlineVideo, controller, isConfirm);
        if (!SmallVideoFacade.getInstance().needShowPrivacyUpdateDialog()) {
            closeListener.onClose(true);
        } else {
            Context context = area.context;
            if (!(context instanceof Activity)) {
                VideoLog.debug(TAG, "handleMagazinePrivacy context not valid!");
                return;
            }
            SmallVideoFacade.getInstance().showPrivacyUpdateDialog((Activity) context, closeListener);
        }
    }

    /**
     * Close callback of the privacy dialog: a close with false leaves comments unopened, and true
     * opens them through startComment.
     */
    private void onPrivacyConfirmed(View v, OnlineVideo video, DetailPageController controller, boolean isConfirm) {
        if (!isConfirm) {
            return;
        }
        area.startComment(v, video, controller);
    }
}
