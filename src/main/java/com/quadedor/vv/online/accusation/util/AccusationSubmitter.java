/*
 * Sends accusations to the server and handles the replies. Comment accusations are traced and
 * posted to the comment endpoint; on success the reported comment or its replies are removed from
 * the popup cache and EventBus events tell the views to refresh. Video-style accusations join the
 * chosen case titles with ";", pick an endpoint by item type, and bump a per-day accusation
 * counter in shared preferences on success. The variant that takes a position always uses the
 * video endpoint and also posts an event carrying that position. Error codes map to specific
 * toasts.
 */
package com.quadedor.vv.online.accusation.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.event.CodedMessageEvent;
import com.quadedor.vv.baselibrary.event.CommentAccusationEvent;
import com.quadedor.vv.baselibrary.event.DetailedEvent;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.storage.CachePrefs;
import com.quadedor.vv.baselibrary.utils.DateUtils3;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.comment.accusation.CommentAccusationInfo;
import com.quadedor.vv.comment.accusation.CommentAccusationReportBean;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.popupview.controller.CommentPopupCache;
import com.quadedor.vv.comment.util.CommentListUtils;
import com.quadedor.vv.comment.util.CommentUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.accusation.bean.AccusationClickReportBean;
import com.quadedor.vv.online.accusation.bean.AccusationFormData;
import com.quadedor.vv.online.accusation.dialog.CommentAccusationDialog;
import com.quadedor.vv.online.accusation.net.AccusationRequestInput;
import com.quadedor.vv.online.accusation.net.AccusationRequestOutput;
import com.quadedor.vv.report.ReportFacade;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class AccusationSubmitter {

    /**
     * Keeps a per-day count next to the time of the last accusation.
     */
    static void incrementAccusationCount() {
        int accusationCount = SpUtils.getInt("accusation_count", 0);
        long lastTime = SpUtils.getLong("accusation_last_time", 0L);
        // The daily count starts over when the last accusation was not made today
        if (!DateUtils3.isToday(lastTime)) {
            accusationCount = 0;
        }
        try {
            SharedPreferences.Editor editor = CachePrefs.getInstance().getDefaultPrefs().edit();
            // A count of 3 with a last time of yesterday becomes 1; with a last time of today it
            // becomes 4. The timestamp is always refreshed to now.
            accusationCount++;
            editor.putInt("accusation_count", accusationCount);
            editor.putLong("accusation_last_time", System.currentTimeMillis());
            editor.apply();
        } catch (Throwable t) {
            VideoLog.printStackTrace(t);
        }
    }

    public static void showAccusationDialog(Context context, CommentAccusationInfo commentAccusationInfo) {
        CommentAccusationDialog dialog = new CommentAccusationDialog(context, commentAccusationInfo);
        dialog.show();
    }

    /**
     * Checks the network before anything else, so when offline neither the trace event nor the
     * request is sent.
     */
    public static void submitCommentAccusation(CommentAccusationInfo info, String commentAccusationTitle, String accusationMoreContent) {
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.net_error));
            return;
        }
        CommentAccusationReportBean report = new CommentAccusationReportBean(String.valueOf(info.commentId), commentAccusationTitle, String.valueOf(info.tipLabel), info.reason);
        AccusationRequestInput input;
        report.contentType = CommentUtils.getCommentSourceType(info.anonymous, info.commentLevel);
        // The trace event is sent before the request, so it is recorded whether or not the request
        // succeeds.
        ReportFacade.onTraceImmediateEvent("074|001|60|203", report);
        input = new AccusationRequestInput();
        input.videoId = info.commentId;
        input.commentId = info.contentType;
        input.content = info.contentId;
        input.publishTime = info.reportTime;
        input.beReportUserId = info.videoId;
        input.beReportNickname = info.videoPlayerType;
        input.source = info.tipLabel;
        input.type = info.commentLevel;
        input.reportCategories = commentAccusationTitle;
        input.remark = accusationMoreContent;
        input.replyId = info.upSource;
        input.shareUrl = info.upId;
        input.sourceType = info.commentLevel;
        input.clientCode = info.extra;

        // The callback's UI work (toasts, cache edits, EventBus posts) must run where those calls
        // are allowed, because it touches the popup cache and shows toasts directly.
        EasyNet.startRequest(AccusationUrls.API_COMMENT_REPORT_URL, input, new INetCallback<AccusationRequestOutput>() {
            @Override
            public void onSuccess(NetResponse<AccusationRequestOutput> response) {
                if (response == null) {
                    return;
                }
                ToastUtils.showResourceToast(R.string.comment_accusation_success);
                if (info != null) {
                    // When the popup for this id is open, it is left to handle the event itself,
                    // and the cached list is not edited here.
                    if (CommentPopupCache.getInstance().isPopupShowing(info.commentId)) {
                        EventBus.getDefault().post(new CommentAccusationEvent(info.contentType, info.commentId, info.upSource));
                        return;
                    }
                    String contentId = info.commentId;
                    String videoId = info.contentType;
                    String replyId = info.upSource;
                    if (!TextUtils.isEmpty(contentId)) {
                        List<Comment> comments = CommentPopupCache.getInstance().getCachedList(contentId);
                        if (comments == null || comments.isEmpty()) {
                            return;
                        }
                        // The mask from the video id and reply id chooses the edit. Mask 3 removes
                        // matching replies under a comment; mask 1 removes a top-level comment;
                        // any other value changes nothing.
                        int mode = CommentListUtils.computeInputMask(videoId, replyId);
                        int updatedReplyCount;
                        switch (mode) {
                            case 3:
                                int targetIndex = CommentListUtils.indexOfCommentId(videoId, comments);
                                if (targetIndex >= 0 && targetIndex < comments.size()) {
                                    Comment targetComment = comments.get(targetIndex);
                                    if (targetComment == null || Utils.isEmpty(CommentPopupCache.getInstance().getCommentsCopy(targetComment.getCommentId()))) {
                                        return;
                                    }

                                    List<Comment> replies = CommentPopupCache.getInstance().getCommentsCopy(targetComment.getCommentId());
                                    // The replies are read from a copy taken from the cache. The
                                    // filtered list is then written back to both the comment and
                                    // the cache, which keeps the two the same.
                                    List<Comment> updatedReplies = CommentListUtils.removeRepliesWithReplyId(replies, replyId);
                                    targetComment.replyList = updatedReplies;
                                    CommentPopupCache.getInstance().putComments(targetComment.getCommentId(), updatedReplies);
                                    EventBus.getDefault().post(new CodedMessageEvent(1, contentId));
                                }
                                break;
                            case 1:
                                int removeIndex = CommentListUtils.indexOfCommentId(videoId, comments);
                                if (removeIndex >= 0 && removeIndex < comments.size()) {
                                    updatedReplyCount = (int) comments.get(removeIndex).repliedCount;
                                    comments.remove(removeIndex);
                                    CommentPopupCache.getInstance().putCachedList(contentId, comments);
                                    // The count posted is the removed comment plus its replies: a
                                    // comment with 4 replies posts 5.
                                    EventBus.getDefault().post(new CodedMessageEvent(updatedReplyCount + 1, contentId));
                                }
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(NetException e) {
                int responseCode = e.getErrorCode();
                // Code 11006 and code 11007 each show their own toast; every other code shows the
                // generic network error.
                switch (responseCode) {
                    case 11006:
                        ToastUtils.showResourceToast(R.string.comment_accusation_repeat);
                        break;
                    case 11007:
                        ToastUtils.showResourceToast(R.string.comment_accusation_frequently);
                        break;
                    default:
                        ToastUtils.showResourceToast(R.string.net_error);
                        break;

                }
            }
        });
    }

    /**
     * Unlike the analytics report, which uses "%%", this joins the titles with ";": A and B give
     * "A;B". With no titles, the categories field is empty.
     */
    public static void submitVideoAccusation(AccusationFormData accusationData, String accusationMoreContent) {
        StringBuilder builder = new StringBuilder();
        if (!Utils.isEmpty(accusationData.extraCaseTitles)) {
            for (int i = 0; i < accusationData.extraCaseTitles.size(); i++) {
                if (i == accusationData.extraCaseTitles.size() - 1) {
                    builder.append(accusationData.extraCaseTitles.get(i).getTitle());
                } else {
                    builder.append(accusationData.extraCaseTitles.get(i).getTitle() + ";");
                }
            }
        }

        AccusationRequestInput input = new AccusationRequestInput();
        // Only an appVersion of exactly "3" sets reportVideoType to 2; any other value leaves the
        // default.
        if (TextUtils.equals(accusationData.appVersion, "3")) {
            input.reportVideoType = 2;
        }
        input.nickName = AccountFacade.getAccountInfo().getNickname();
        input.avatar = AccountFacade.getAccountInfo().getAvatar();
        input.videoId = accusationData.commentId;
        input.content = accusationData.imageUrl;
        input.videoType = accusationData.commentCount;
        input.type = accusationData.commentPage;
        input.commentId = accusationData.videoTitle;
        input.publishTime = accusationData.videoTime;
        input.replyId = accusationData.uploaderName;
        input.replyType = accusationData.imageCount;
        input.bulletId = accusationData.imageKey;
        input.beReportOpenid = accusationData.videoUrl;
        input.beReportNickname = accusationData.uploaderId;
        input.reportCategories = builder.toString();
        input.remark = accusationMoreContent;
        input.beReportUserId = accusationData.sessionId;
        input.videoCoverUrl = accusationData.roomId;
        input.source = accusationData.liveId;
        input.shareUrl = accusationData.reportSource;
        input.reportFrom = accusationData.reportStatus;

        UrlConfig url = null;
        // Types 0 and 1 go to the video endpoint, 2 to comment, 3 to reply and 4 to bullet; url
        // stays null for any other value.
        switch (accusationData.commentType) {
            case 0:
            case 1:
                url = AccusationUrls.VIDEO_REPORT_URL;
                break;
            case 2:
                url = AccusationUrls.COMMENT_REPORT_URL;
                break;
            case 3:
                url = AccusationUrls.REPLY_REPORT_URL;
                break;
            case 4:
                url = AccusationUrls.BULLET_REPORT_URL;
                break;
        }
        EasyNet.startRequest(url, input, new INetCallback<AccusationRequestOutput>() {
            @Override
            public void onSuccess(NetResponse<AccusationRequestOutput> response) {
                if (response == null) {
                    return;
                }
                response.getCode();
                // The daily counter goes up only on a non-null success response.
                AccusationSubmitter.incrementAccusationCount();
                ToastUtils.showResourceToast(R.string.vv_base_submmit_successfull);
            }

            @Override
            public void onFailure(NetException e) {
                ToastUtils.showResourceToast(R.string.net_error);
            }
        });
    }

    /**
     * Fills the same fields as submitVideoAccusation, plus four more, and always posts to the
     * video endpoint whatever the item type.
     */
    public static void submitVideoAccusationWithPosition(AccusationFormData accusationData, String remark, int position) {
        StringBuilder caseListNames = new StringBuilder();
        if (!Utils.isEmpty(accusationData.extraCaseTitles)) {

            for (int i = 0; i < accusationData.extraCaseTitles.size(); i++) {
                if (i == accusationData.extraCaseTitles.size() - 1) {
                    caseListNames.append(accusationData.extraCaseTitles.get(i).getTitle());
                } else {
                    caseListNames.append(accusationData.extraCaseTitles.get(i).getTitle() + ";");
                }
            }
        }

        AccusationRequestInput request = new AccusationRequestInput();
        if (TextUtils.equals(accusationData.appVersion, "3")) {
            request.reportVideoType = 2;
        }
        request.nickName = AccountFacade.getAccountInfo().getNickname();
        request.avatar = AccountFacade.getAccountInfo().getAvatar();
        request.videoId = accusationData.commentId;
        request.content = accusationData.imageUrl;
        request.videoType = accusationData.commentCount;
        request.type = accusationData.commentPage;
        request.commentId = accusationData.videoTitle;
        request.publishTime = accusationData.videoTime;
        request.replyId = accusationData.uploaderName;
        request.replyType = accusationData.imageCount;
        request.bulletId = accusationData.imageKey;
        request.beReportOpenid = accusationData.videoUrl;
        request.beReportNickname = accusationData.uploaderId;
        request.reportCategories = caseListNames.toString();
        request.remark = remark;
        request.beReportUserId = accusationData.sessionId;
        request.videoCoverUrl = accusationData.roomId;
        request.source = accusationData.liveId;
        request.shareUrl = accusationData.reportSource;
        request.reportFrom = accusationData.reportStatus;
        request.subTag = accusationData.reporterId;
        request.description = accusationData.targetId;
        request.fileUrlStr = accusationData.targetName;
        request.ugcReqTime = accusationData.extraInfo;
        EasyNet.startRequest(AccusationUrls.VIDEO_REPORT_URL, request, new INetCallback<AccusationRequestOutput>() {
            @Override
            public void onSuccess(NetResponse<AccusationRequestOutput> response) {
                // The click trace is built from the captured request and sent before the null
                // check, so it is recorded even when the response is null.
                AccusationClickReportBean accusationClickReportBean = new AccusationClickReportBean();
                accusationClickReportBean.videoId = request.videoId;
                accusationClickReportBean.accusationTipLabel = request.reportCategories;
                accusationClickReportBean.upId = request.beReportUserId;
                accusationClickReportBean.upSrc = request.source;
                accusationClickReportBean.requestDt = request.ugcReqTime;
                ReportFacade.onTraceImmediateEvent("006|001|01|203", accusationClickReportBean);
                if (response == null) {
                    return;
                }

                AccusationSubmitter.incrementAccusationCount();
                ToastUtils.showResourceToast(R.string.kxk_accusation_video_success);

                // The event carries the list position in columnIndex, so the subscriber can tell
                // which item was reported.
                DetailedEvent message = new DetailedEvent(accusationData.commentId, accusationData.commentPage, accusationData.uploadTime, true);
                message.columnIndex = position;

                EventBus.getDefault().post(message);
            }

            @Override
            public void onFailure(NetException e) {
                ToastUtils.showResourceToast(R.string.vv_base_origin_net_error_tips);
            }
        });
    }

}
