/*
 * Listens to the feedback dialog that ShareController opens in special scenes. It reads the
 * controller's shareData, context and dislikeStrategy when each callback fires, not when the
 * dialog opened. Both callbacks post a DetailedEvent if the content requires it. The "other"
 * callback also sends the feedback report to the delegate, with its final flag set to true.
 * Nothing is done when shareData is null, apart from the toast in the first callback.
 */
package com.quadedor.vv.share;


import com.quadedor.vv.export.R;
import com.quadedor.vv.baselibrary.event.DetailedEvent;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.share.base.model.FeedbackReportBean;
import com.quadedor.vv.share.dislike.FeedbackDialog;
import com.quadedor.vv.share.dislike.config.DislikeConfig;
import com.quadedor.vv.share.utils.FeedbackUtils;

import org.greenrobot.eventbus.EventBus;

final class ShareDislikeCallback implements
             FeedbackDialog.FeedbackListener {
    /**
     * The controller whose current state both callbacks read. A later show call on it changes what
     * they report.
     */
    final ShareController controller;

    @Override
    public final void onFeedbackSelected() {
        // The toast is shown even when shareData is null. Its text depends on the dislike config
        // switch.
        ToastUtils.showToast(DislikeConfig.getInstance().isModifyNotInterestedEnabled() ? R.string.vv_share_negative_feedback_select_toast_tips : R.string.vv_share_negative_feedback_toast_tips);
        if (controller.shareData != null) {
            DetailedEvent detailedEvent;
            if (controller.shareData.mNeedDispatchMsg) {
                // The event carries the content's identifiers, the delete-from-feed flag, the
                // activity id of the controller's context and whether the strategy can handle the
                // content.
                detailedEvent = new DetailedEvent(controller.shareData.id, controller.shareData.mType, controller.shareData.mDbId, controller.shareData.mNeedFeedDelete);
                detailedEvent.rowIndex = FeedbackUtils.getActivityId(controller.context);
                detailedEvent.checked = controller.dislikeStrategy.canHandle(controller.shareData);
                EventBus.getDefault().post(detailedEvent);
                ShareDelegate.getDelegateInstance();
            }
        }
    }

    ShareDislikeCallback(ShareController controller) {
        this.controller = controller;
    }

    @Override
    public final void onFeedbackOtherSelected() {
        if (controller.shareData != null) {
            DetailedEvent detailedEvent;
            if (controller.shareData.mNeedDispatchMsg) {
                detailedEvent = new DetailedEvent(controller.shareData.id, controller.shareData.mType, controller.shareData.mDbId, controller.shareData.mNeedFeedDelete);
                detailedEvent.rowIndex = FeedbackUtils.getActivityId(controller.context);
                detailedEvent.checked = controller.dislikeStrategy.canHandle(controller.shareData);
                EventBus.getDefault().post(detailedEvent);
                ShareDelegate.getDelegateInstance();
            }
            // Built with the same fields as the second bean in ShareController's feedback branch.
            // The final argument true distinguishes this call from that one, which passes false.
            String firstReq = AlgDataManager.getInstance().isFeedbackEnabled(controller.shareData.sceneType) ? "1" : "0";
            FeedbackReportBean feedbackReportBean = new FeedbackReportBean();
            feedbackReportBean.requestId = controller.shareData.ugcReqId;
            feedbackReportBean.upSource = controller.shareData.mUpSource;
            feedbackReportBean.firstReq = firstReq;
            feedbackReportBean.contentId = controller.shareData.id;
            feedbackReportBean.upId = controller.shareData.mUpId;
            feedbackReportBean.posId = String.valueOf(controller.shareData.positionInData);
            feedbackReportBean.requestDt = controller.shareData.ugcReqTime;
            ShareDelegate.getDelegateInstance().onFeedbackReport(controller.context, controller.shareData.mShareType,
                    controller.shareData.id, controller.shareData.mTitle, controller.shareData.mUpId,
                    controller.shareData.mUpName, controller.shareData.locationId, controller.shareData.locationName,
                    controller.shareData.topicId, controller.shareData.topicName, controller.shareData.aggregationId,
                    controller.shareData.aggregationName, controller.shareData.source, controller.shareData.mUpSource,
                    controller.shareData.serverTraceId, controller.shareData.ugcReqId, controller.shareData.shareUrl,
                    controller.shareData.reqUrl, controller.shareData.circleId, controller.shareData.circleName,
                    feedbackReportBean, true);
        }
    }
}
