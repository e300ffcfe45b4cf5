/*
 * Acts on a tapped feedback entry, chosen by its actionId. The roast entry records a dislike and
 * opens CommonEditActivity with the content's share data; the detail entry opens
 * VideoFeedbackReportDialog; any other entry is a normal dislike that shows a removal toast,
 * reports to the click and algorithm channels, and passes the content id and position to
 * callback.onFeedBackReport. Each branch ends by dismissing the dialog, which also fires the
 * callback's onDismiss.
 */
package com.quadedor.vv.small.doublecolumn.feedbackv2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.feedback.FeedbackUtil;
import com.quadedor.vv.online.feedback.FeedbackInput;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.ui.CommonEditActivity;
import com.quadedor.vv.online.util.ShareDataBuilder;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.ActionExpoItem;
import com.quadedor.vv.report.alg.doublecolumn.DoubleColumnAlgDataManager;
import com.quadedor.vv.share.VideoFeedbackReportDialog;
import com.quadedor.vv.share.base.model.FeedbackReportBean;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnReportHelper;
import com.quadedor.vv.small.doublecolumn.DoubleColumnAlgReporter;

/**
 * 不感兴趣 / 不看 点击监听
 */
final class FeedbackItemClickHandler implements DoubleColumnFeedbackDialog.FeedbackItemListener {
    final DoubleColumnFeedbackDialog dialog;

    FeedbackItemClickHandler(DoubleColumnFeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(UgcSdkDoubleColumnFeedBackItemV2 item) {
        // A null entry is ignored and the dialog stays open.
        if (item == null) {
            return;
        }

        if (item.actionId == R.id.kxk_sdk_small_double_column_roast) {
            // The dislike is reported before the null checks, so it is sent even when no edit
            // screen can be opened.
            dialog.reportDislike(item.dislikeType, item.keyWord);
            // 吐槽点击回调
            Context context = dialog.getContext();
            if (context != null && dialog.info != null && dialog.info.onlineVideo != null) {
                OnlineVideo onlineVideo = dialog.info.onlineVideo;
                final ShareData shareData = ShareDataBuilder.toShareData(onlineVideo, null);

                // Share data converted from onlineVideo supplies all feedback fields; the branches
                // below then override the content type and URLs for some onlineVideo types.
                final FeedbackInput feedbackInput = FeedbackUtil.createFeedbackInput(shareData.mShareType, shareData.id, shareData.mTitle,
                        shareData.mUpId,
                        shareData.mUpName, shareData.locationId,
                        shareData.locationName, shareData.topicId, shareData.topicName,
                        shareData.aggregationId, shareData.aggregationName,
                        shareData.source, shareData.mUpSource,
                        shareData.serverTraceId, shareData.ugcReqId, shareData.shareUrl,
                        shareData.reqUrl, shareData.circleId, shareData.circleName);

                // onlineVideo.type maps to contentType as 1 to 1, 7 to 10 and 8 to 11; any other
                // type keeps what createFeedbackInput set.
                if (onlineVideo.type == 1) {
                    feedbackInput.contentType = 1;
                } else if (onlineVideo.type == 7) {
                    feedbackInput.contentType = 10;
                    // For type 7 a blank content source is replaced by "default".
                    if (StringUtils2.isBlank(feedbackInput.contentSource)) {
                        feedbackInput.contentSource = "default";
                    }

                    feedbackInput.coverUrl = dialog.info.coverUrl;
                    // The click URL and resource id stay unset when imgFlowBO is missing.
                    if (onlineVideo.imgFlowBO != null) {
                        feedbackInput.clickUrl = onlineVideo.imgFlowBO.click;
                        feedbackInput.resourceId = onlineVideo.imgFlowBO.resourceId;
                    }
                } else if (onlineVideo.type == 8) {
                    feedbackInput.contentType = 11;
                    feedbackInput.coverUrl = dialog.info.coverUrl;
                    feedbackInput.clickUrl = onlineVideo.originUrl;
                }

                // "1" when AlgDataManager reports feedback enabled for the share data's scene
                // type, else "0".
                final String firstReq = AlgDataManager.getInstance().isFeedbackEnabled(shareData.sceneType) ? "1" : "0";
                final FeedbackReportBean feedbackReportBean = new FeedbackReportBean();
                feedbackReportBean.requestId = shareData.ugcReqId;
                feedbackReportBean.upSource = shareData.mUpSource;
                feedbackReportBean.firstReq = firstReq;
                feedbackReportBean.contentId = shareData.id;
                feedbackReportBean.upId = shareData.mUpId;
                feedbackReportBean.posId = String.valueOf(shareData.positionInData);
                feedbackReportBean.requestDt = shareData.ugcReqTime;
                feedbackReportBean.problemFeedbackSource = "1";
                feedbackReportBean.hostEntrance = dialog.hostEntrance;

                // The edit activity gets the feedback input and the report bean as Serializable
                // extras, plus the content id and card position.
                Bundle bundle = new Bundle();
                bundle.putSerializable("feedback_input", feedbackInput); // 反馈信息
                bundle.putBoolean("from_feedback", true); // 是否是反馈，否-吐槽
                bundle.putBoolean("from_video", true); // 是否是视频
                bundle.putBoolean("from_roast", true); // 是否来自吐槽
                bundle.putString("feedback_content_id",
                        UgcSdkDoubleColumnReportHelper.getContentId(dialog.info));
                bundle.putInt("feedback_position", dialog.position);
                bundle.putSerializable("report_data", feedbackReportBean);

                Intent intent = new Intent(context, CommonEditActivity.class);
                intent.putExtras(bundle);
                // When context, info or onlineVideo is missing this whole block is skipped, but
                // the dialog still closes below.
                context.startActivity(intent);
            }

            dialog.dismiss();
        } else if (item.actionId == R.id.kxk_sdk_small_double_column_detail) {
            if (dialog.info != null) {
                final ShareData shareData = ShareDataBuilder.toShareData(dialog.info.onlineVideo, null);
                // The detail branch sends no dislike report; it shows the report dialog only when
                // info exists.
                new VideoFeedbackReportDialog(dialog.getContext(), shareData).show();
            }
            dialog.dismiss();
        } else {
            // 正常负反馈
            ToastUtils.showToast(ResourceUtils.getString(R.string.kxk_double_column_feedback_item_remove));

            dialog.reportDislike(item.dislikeType, item.keyWord);
            if (dialog.info != null) {
                // 上报负反馈算法数据
                DoubleColumnAlgReporter.reportAlgVideo(dialog.info);
                // The video is reported to the algorithm channel first, then a feedback expo item
                // carrying the entry's id as feedbackType is queued through addComplainItem.
                final ActionExpoItem actionExpoItem = DoubleColumnAlgDataManager.getInstance().buildFeedbackExpoItem();
                actionExpoItem.feedbackType = item.id;
                // Only reportType 2 entries carry a negative keyword, preferring iaiWord and
                // falling back to keyWord when it is blank, e.g. iaiWord "" and keyWord "cats"
                // gives "cats".
                if (item.reportType == 2) {
                    actionExpoItem.negKeyword = StringUtils2.isBlank(item.iaiWord) ? item.keyWord : item.iaiWord;
                }
                DoubleColumnAlgDataManager.getInstance().addComplainItem(actionExpoItem);
            }

            if (dialog.callback != null) {
                // The content id and card position go to the owner; getContentId is called even
                // when info is null.
                dialog.callback.onFeedBackReport(UgcSdkDoubleColumnReportHelper.getContentId(dialog.info), dialog.position);
            }

            dialog.dismiss();
        }
    }
}
