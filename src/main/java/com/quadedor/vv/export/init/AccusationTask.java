/*
 * Implements the ShareCallback that onInit registers with the ShareDelegate singleton, turning
 * report and feedback requests into the app's own screens. shareVideo first checks a daily report
 * limit read from SpUtils. It then derives a report status from the top activity and the
 * small-video tab state, copies its arguments into an AccusationFormData with titles from a
 * string-array resource, and opens CommonEditActivity with it. reportFeedback builds a
 * FeedbackInput and, depending on the reason code and the dislike flag, either shows a feedback
 * dialog or opens the same edit activity. isSupported and setParam only forward to other
 * singletons.
 */
package com.quadedor.vv.export.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.quadedor.vv.AppInitTask;
import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ActivityStackManager;
import com.quadedor.vv.baselibrary.utils.DateUtils3;
import com.quadedor.vv.baselibrary.utils.DialogUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.accusation.bean.AccusationFormData;
import com.quadedor.vv.online.accusation.bean.AccusationTitleData;
import com.quadedor.vv.online.accusation.dialog.AccusationLimitWarnDialog;
import com.quadedor.vv.online.feedback.FeedbackDialog;
import com.quadedor.vv.online.feedback.FeedbackDialogCallback;
import com.quadedor.vv.online.feedback.FeedbackInput;
import com.quadedor.vv.online.feedback.FeedbackUtil;
import com.quadedor.vv.online.manager.DelegatingPlayingStateProvider;
import com.quadedor.vv.online.ui.CommonEditActivity;
import com.quadedor.vv.share.ShareDelegate;
import com.quadedor.vv.share.base.ShareCallback;
import com.quadedor.vv.share.base.model.FeedbackReportBean;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;

import java.util.ArrayList;
import java.util.List;

public final class AccusationTask extends AppInitTask implements ShareCallback {
    @Override
    public final void onInit(Context context) {
        ShareDelegate.getDelegateInstance().setCallback(this);
    }

    /**
     * 触发举报
     */
    @Override
    public final void shareVideo(Context context, long uploadTime, String commentId, int commentPage, int commentCount, String uploadToken, boolean anonymous, String videoUrl, String sessionId, String roomId, String liveId, int platform, String language, String channel, String extraInfo, int reportType, String reportTitle, String reportContent, String contactInfo, String reportUrl, long reportTime, String appVersion, String reportSource, String reporterName) {
        // The limit defaults to 50, and the stored count only applies when the stored last time
        // falls on today; otherwise the count starts again at 0. Example: a last time of yesterday
        // with a stored count of 60 gives todayCount 0, so the report goes ahead. A last time of
        // today with a count of 50 reaches the limit, shows the warning dialog and returns without
        // building a form.
        int limit = SpUtils.getInt("accusationLimit", 50);
        long lastTime = SpUtils.getLong("accusation_last_time", 0);
        int todayCount = DateUtils3.isToday(lastTime) ? SpUtils.getInt("accusation_count", 0) : 0;
        boolean overLimit = todayCount >= limit;
        if (overLimit) {
            AccusationLimitWarnDialog dialog = new AccusationLimitWarnDialog(context);
            dialog.show();
            return ;
        }
        SmallVideoFacade smallVideoSDK = SmallVideoFacade.getInstance();
        // A passed Activity is used first; otherwise the top of ActivityStackManager is taken,
        // which may be null, and a null activity falls through to status 5 below.
        Activity topActivity = null;
        if (context instanceof Activity) {
            topActivity = (Activity) context;
        } else {
            topActivity = ActivityStackManager.getTopActivity();
        }
        int reportStatus;

        // The main screen is matched by simple class name only, so any activity class named
        // MainActivity counts. On it, status 1 needs both the main tab and the recommend tab, 2
        // needs the main tab without the recommend tab, and anything else gives 5.
        if (topActivity != null && ("MainActivity".equals(topActivity.getClass().getSimpleName()))) {
            if (smallVideoSDK.isInMainTab() && smallVideoSDK.isInRecommendTab()) {
                reportStatus = 1; // 视频在主Tab下的推荐
            } else if(smallVideoSDK.isInMainTab() && !smallVideoSDK.isInRecommendTab()) {
                reportStatus = 2; // 视频在主Tab的其他页签下
            } else {
                reportStatus = 5;
            }

        } else if (topActivity instanceof SmallVideoDetailUgcActivity) {
            // For the UGC detail page the uploader detail type picks the status: 2 or 4 give 3, 6
            // gives 4, and any other value gives 5.
            int tabType = ((SmallVideoDetailUgcActivity)topActivity).ugcUploaderDetailType;
            if (tabType == 2) {
                reportStatus = 3;
            } else if (tabType == 4) {
                reportStatus = 3;
            } else if (tabType == 6) {
                reportStatus = 4;
            } else {
                reportStatus = 5;
            }
        } else {
            reportStatus = 5;
        }

        // Mostly a one-to-one copy of the arguments; isSubmitted is forced to true and
        // reportStatus comes from the branch above rather than from a parameter.
        AccusationFormData accusationFormData = new AccusationFormData();
        accusationFormData.uploadTime = uploadTime;
        accusationFormData.commentId = commentId;
        accusationFormData.commentPage = commentPage;
        accusationFormData.commentCount = commentCount;
        accusationFormData.uploadToken = uploadToken;
        accusationFormData.isAnonymous = anonymous;
        accusationFormData.videoUrl = videoUrl;
        accusationFormData.isSubmitted = true;
        accusationFormData.sessionId = sessionId;
        accusationFormData.roomId = roomId;
        accusationFormData.liveId = liveId;
        accusationFormData.platform = platform;
        accusationFormData.language = language;
        accusationFormData.channel = channel;
        accusationFormData.extraInfo = extraInfo;
        accusationFormData.appVersion = appVersion;
        accusationFormData.reportContent = reportContent;
        accusationFormData.reportTitle = reportTitle;
        accusationFormData.reportType = reportType;
        accusationFormData.contactInfo = contactInfo;
        accusationFormData.reportUrl = reportUrl;
        accusationFormData.reportTime = reportTime;
        accusationFormData.reportSource = reportSource;
        accusationFormData.reportStatus = reportStatus;
        accusationFormData.commentType = commentCount == 2 ? 1 : 0;
        accusationFormData.commentType = 1;

        // One AccusationTitleData is created per entry of the string-array resource, in resource
        // order; an empty array leaves caseTitles as an empty list, not null.
        List<AccusationTitleData> list = new ArrayList<>();
        String[] array = ResourceUtils.getStringArray(R.array.ugc_video_accusation_tips_not_ugc_host);
        for(String s : array) {
            list.add(new AccusationTitleData(s));
        }
        accusationFormData.caseTitles = list;
        accusationFormData.reporterName = reporterName;
        // Any exception while building or starting the intent is only logged, so the caller never
        // sees a failed launch.
        try {
            Intent intent = new Intent(context, CommonEditActivity.class);
            Bundle bundle = new Bundle();
            // The form is passed as a Serializable extra, so AccusationFormData has to stay
            // Serializable for this call to compile; accusation_type 1 and from_accusation true
            // are the same for every report.
            bundle.putSerializable("accusation_data", accusationFormData);
            bundle.putInt("accusation_type", 1);
            bundle.putBoolean("from_accusation", true);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    @Override
    public final boolean isSupported(String uniqueId) {
        DelegatingPlayingStateProvider provider = DelegatingPlayingStateProvider.getInstance();
        return provider.matchesKey(uniqueId);
    }

    @Override
    public final void setParam(String key, String value) {
        // Forwards the pair unchanged to SmallVideoFacade together with the fixed value 8.
        SmallVideoFacade.getInstance().reportNoticeInfo(key, value, 8);
    }

    @Override
    public final void reportFeedback(Context context, int reason, String title, String thirdUrl, String watchList, String watchItem, String foreignId, String source, String subSource, String contactInfo, String order, String packageName, String appName, String problemType, String problemTypeId, String consultOtherType, String attribute, String beReportedUserId, String beReportedEntryId, String entryId, FeedbackReportBean feedbackReportBean, boolean fromDislike) {
        // The input is built once and used by both branches below.
        FeedbackInput input = FeedbackUtil.createFeedbackInput(reason, title, thirdUrl, watchList, watchItem, foreignId, source, subSource, contactInfo, order, packageName, appName, problemType, problemTypeId, consultOtherType, attribute, beReportedUserId, beReportedEntryId, entryId);
        // True only when reason is none of 113, 114, 115, 116 or 119 and the call is not from a
        // dislike. Example: reason 100 with fromDislike false shows the dialog; reason 114, or any
        // reason with fromDislike true, goes straight to the edit page.
        boolean not_instant_feedback = reason != 113 && reason != 116 && reason != 114 && reason != 115 && reason != 119 && !fromDislike;
        if (not_instant_feedback) {
            FeedbackDialog feedbackDialog = new FeedbackDialog(context, input, feedbackReportBean);
            String feedbackTitle = ResourceUtils.getString(R.string.vv_base_feedback_reason);
            String feedbackCancel = ResourceUtils.getString(R.string.kxk_sdk_lib_cancel);
            // The dialog's accent colour is the host colour passed through ThemeShapeUtils with
            // false as its second argument.
            int color = HostColorUtils.getHostColor();
            int systemColor = ThemeShapeUtils.getSystemColor(color, false);
            // Inflated with a null parent and handed to DialogUtils together with a
            // FeedbackDialogCallback that wraps the dialog object, whose context is used here.
            View customView = LayoutInflater.from(feedbackDialog.context).inflate(R.layout.vv_online_layout_feedback_dialog, null);
            DialogUtils.showSpecialDialog(feedbackDialog.context, customView, feedbackTitle, feedbackCancel, systemColor, new FeedbackDialogCallback(feedbackDialog));
        } else {
            // The edit page receives the same input plus the report bean, with from_video fixed to
            // false and from_dislike carrying the caller's flag.
            Intent intent = new Intent(context, CommonEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("feedback_input", input);
            bundle.putBoolean("from_feedback", true);
            bundle.putBoolean("from_video", false);
            bundle.putBoolean("from_dislike", fromDislike);
            bundle.putSerializable("report_data", feedbackReportBean);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

}
