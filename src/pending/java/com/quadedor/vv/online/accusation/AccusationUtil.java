/*
 * Static entry points for reporting content. startAccusation packs the caller's video fields into
 * an AccusationData with the default reason list and opens either a dialog or a full-screen side
 * popup. The reason views later call submitAccusation, which turns the checked reasons into an
 * AccusationRequestInput and sends it to an endpoint chosen by accusationType. A successful reply
 * raises a per-day report counter in shared preferences, which isAccusationLimitReached reads.
 * Comment reports go through submitCommentAccusation, which traces the event and uses its own
 * endpoint and error messages.
 */
package com.quadedor.vv.online.accusation;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.popupview.PopupBuilder;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.DateUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.DialogUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.utils.ColorUtils;
import com.quadedor.vv.comment.accusation.AccusationCommentParams;
import com.quadedor.vv.comment.accusation.CommentAccusationReportBean;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.R;
import com.quadedor.vv.online.accusation.dialog.UgcAccusationLimitDialog;
import com.quadedor.vv.online.accusation.net.AccusationRequestInput;
import com.quadedor.vv.online.accusation.net.AccusationRequestOutput;
import com.quadedor.vv.report.ReportFacade;
import com.torviria.widget.dialog.VDialog;

import java.util.ArrayList;
import java.util.List;

import com.quadedor.vv.baselibrary.storage.CachePrefs;
import theme.ThemeManager;
import account.DetailPreloader;

/**
 * 举报合集工具类
 */
public abstract class AccusationUtil {

    /**
     * Set when a side popup is shown and cleared in its detach callback only if it still refers to
     * that popup. A newer popup is therefore not cleared when an older one detaches.
     */
    public static ShortFullScreenAccusationPopupView currentPopup;

    /**
     * Called only from submitAccusation's success callback, so failed requests never count toward
     * the daily limit.
     */
    static void onAccusationSubmitted() {
        recordAccusationCount();
    }

    /**
     * The stored count is kept only if the last report time falls on today; otherwise counting
     * restarts from 0. Example: two reports yesterday and none today, then a success writes 1; a
     * success after two earlier ones today writes 3. The timestamp is refreshed on every call.
     */
    private static void recordAccusationCount() {
        int mAccusationCount = 0;
        int savedCount = SpUtils.getInt("accusation_count", 0);
        long lastTime = CachePrefs.getInstance().getDefaultPrefs()
                .getLong("accusation_last_time", 0);
        // 隔天回零
        if (DateUtils.isToday(lastTime)) {
            mAccusationCount = savedCount;
        }
        SharedPreferences.Editor editor = CachePrefs.getInstance().getDefaultPrefs().edit();
        // The count is read through SpUtils and written through the CachePrefs
        // default prefs; both are the one store, so the limit works.
        editor.putInt("accusation_count", mAccusationCount + 1);
        editor.putLong("accusation_last_time", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Returns true once today's successful report count has reached count, treating a count saved
     * on an earlier day as 0. Example: with count 5, a stored 5 from today returns true, while a
     * stored 5 from yesterday returns false.
     */
    public static boolean isAccusationLimitReached(int count) {
        int mAccusationCount = SpUtils.getInt("accusation_count", 0);
        boolean isSameDay = DateUtils.isToday(CachePrefs.getInstance().getDefaultPrefs()
                .getLong("accusation_last_time", 0));
        if (!isSameDay) {
            // 隔天回零
            mAccusationCount = 0;
        }
        if (mAccusationCount >= count) {
            return true;
        }
        return false;
    }

    /**
     * Builds new, unchecked AccusationTitleData objects, one per string of the reason array and in
     * its order.
     */
    public static List createDefaultTitleList() {
        List titleList = new ArrayList();
        for (String title : ResourceUtils.getStringArray(R.array.ugc_video_accusation_tips_not_ugc_host)) {
            titleList.add(new AccusationTitleData(title));
        }
        return titleList;
    }

    /**
     * style 0 opens the dialog with the UGC reason adapter. Any other value opens the full-screen
     * side popup through PopupBuilder, which closes on back press or an outside touch.
     */
    private static void showAccusationView(Context contextCopy, int style,
            AccusationData accusationData) {
        if (style == 0) {
            showUgcAccusationDialog(contextCopy, accusationData);
        } else {
            ShortFullScreenAccusationPopupView popupView =
                    new ShortFullScreenAccusationPopupView(contextCopy, accusationData);

            PopupBuilder.with(contextCopy)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(popupView).show();
            // Only the most recent side popup is kept in currentPopup; it is cleared when the
            // popup is detached from its window.
            currentPopup = popupView;
            popupView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (currentPopup == v) {
                        currentPopup = null;
                    }
                }
            });
        }
    }

    private static void showUgcAccusationDialog(Context contextCopy,
            AccusationData accusationData) {
        // A theme colour resource of 0 falls back to the default dialog confirm colour; otherwise
        // the theme value itself is used as the colour resource id.
        int skinStyle = ThemeManager.getInstance().getThemeColorRes();
        int confirmTextColor = ColorUtils.adjustColor(ResourceUtils.getColor(
                skinStyle == 0 ? R.color.vv_base_dialog_confirm_text_color : skinStyle), false);
        String title = ResourceUtils.getString(R.string.vv_accusation_reason);
        String cancel = ResourceUtils.getString(com.quadedor.vv.base.R.string.vv_base_btn_cancel);

        // Inflated without a parent; DialogUtils uses it as the dialog body and hands it back in
        // onContentCreated.
        View contentView = LayoutInflater.from(contextCopy).inflate(
                R.layout.accusation_dialog_layout_ugc, null);

        DialogUtils.showContentDialog(contextCopy, contentView, title, cancel, confirmTextColor,
                new DialogUtils.ContentCallback() {
                    @Override
                    public void onContentCreated(View contentView, final VDialog dialog) {
                        RecyclerView recyclerView = contentView.findViewById(R.id.accusation_flow_group);
                        // Vertical scrolling of the reason list is always allowed.
                        LinearLayoutManager lm = new LinearLayoutManager(contextCopy) {
                            @Override
                            public boolean canScrollVertically() {
                                return true;
                            }
                        };
                        recyclerView.setLayoutManager(lm);
                        // The adapter closes the dialog through AccusationCloseListener, so it
                        // needs no reference to the VDialog.
                        UgcAccusationChoiceAdapter mAdapter = new UgcAccusationChoiceAdapter(contextCopy, accusationData, new AccusationCloseListener() {
                            @Override
                            public void onCloseDialog() {
                                dialog.dismiss();
                            }
                        });
                        recyclerView.setAdapter(mAdapter);

                    }
                });
    }

    /**
     * Copies the parameters into a new AccusationData, with a few renamed: reportId becomes
     * beReportUserId, trace_id becomes traceId, ksExpTag and ksReqId fill the m-prefixed fields,
     * and videoPublishTimestamp becomes videoPublishTime. popStyle selects the view as in
     * showAccusationView. Nothing is sent here; submission starts from the reason views.
     */
    public static void startAccusation(
            Context context, int popStyle,
            long dbId, String videoId, int type, int videoType, String entryFrom,
            boolean needDispatch, boolean needFeedDelete,
            String beReportOpenid, String reportId, String videoCoverUrl, String source,
            int sceneType, String trace_id, String ugcReqId, String ugcReqTime,
            int positionInData, String ksReqId, String ksExpTag, String videoTitle,
            String beReportUserName, long videoPublishTimestamp, String hostSource,
            String shareUrl, String nextVideoId, int reportFrom) {
        AccusationData accusationData = new AccusationData();
        accusationData.dbId = dbId;
        accusationData.videoId = videoId;
        accusationData.type = type;
        accusationData.videoType = videoType;
        accusationData.entryFrom = entryFrom;
        accusationData.needDispatch = needDispatch;
        accusationData.beReportOpenid = beReportOpenid;
        accusationData.needFeedDelete = needFeedDelete;
        accusationData.beReportUserId = reportId;
        accusationData.videoCoverUrl = videoCoverUrl;
        accusationData.source = source;
        accusationData.sceneType = sceneType;
        accusationData.traceId = trace_id;
        accusationData.ugcReqId = ugcReqId;
        accusationData.ugcReqTime = ugcReqTime;
        accusationData.hostSource = hostSource;
        accusationData.mKsExpTag = ksExpTag;
        accusationData.mKsReqId = ksReqId;
        accusationData.positionInData = positionInData;
        accusationData.videoTitle = videoTitle;
        accusationData.beReportUserName = beReportUserName;
        accusationData.videoPublishTime = videoPublishTimestamp;
        accusationData.shareUrl = shareUrl;
        accusationData.reportFrom = reportFrom;
        if (videoType == 2) {
            accusationData.accusationType = 1;
        } else {
            accusationData.accusationType = 0;
        }
        accusationData.accusationType = 1;
        // Each call gets a new default reason list, so checked flags from an earlier report do not
        // carry over.
        accusationData.rawTitleList = AccusationUtil.createDefaultTitleList();
        accusationData.nextVideoId = nextVideoId;
        AccusationUtil.showAccusationView(context, popStyle, accusationData);
    }

    public static void showAccusationLimitDialog(Context context) {
        UgcAccusationLimitDialog dialog = new UgcAccusationLimitDialog(context);
        dialog.show();
    }

    /**
     * Joins the checked titles with ';' and no trailing separator: titles A and B give "A;B", and
     * when ListUtils reports the list empty the categories are "". Connectivity is not checked
     * here; AccusationChoiceAdapter checks it before calling.
     */
    public static void submitAccusation(AccusationData param, String remark) {
        StringBuilder stringBuilder = new StringBuilder();
        if (!ListUtils.isEmpty(param.checkedTitleList)) {
            for (int i = 0; i < param.checkedTitleList.size(); ++i) {
                //拼接多选内容
                if (i == param.checkedTitleList.size() - 1) {
                    stringBuilder.append(param.checkedTitleList.get(i).getTitle());
                } else {
                    stringBuilder.append(param.checkedTitleList.get(i).getTitle() + ";");
                }
            }
        }

        AccusationRequestInput accusationRequestInput = new AccusationRequestInput();
        // Only a hostSource of exactly "3" sets reportVideoType to 2; other values and null leave
        // the request default.
        if (TextUtils.equals(param.hostSource, "3")) {
            accusationRequestInput.reportVideoType = 2;
        }
        // The reporter's nickname and avatar are taken from DetailPreloader at submit time, not
        // from AccusationData.
        accusationRequestInput.nickName = DetailPreloader.getInstance().getNickName();
        accusationRequestInput.avatar = DetailPreloader.getInstance().getAvatar();
        accusationRequestInput.videoId = param.videoId;
        accusationRequestInput.content = param.content;
        accusationRequestInput.videoType = param.videoType;
        accusationRequestInput.type = param.type;
        accusationRequestInput.commentId = param.commentId;
        accusationRequestInput.publishTime = param.publishTime;
        accusationRequestInput.replyId = param.replyId;
        accusationRequestInput.replyType = param.replyType;
        accusationRequestInput.bulletId = param.bulletId;

        accusationRequestInput.beReportOpenid = param.beReportOpenid;
        accusationRequestInput.beReportNickname = param.beReportNickname;
        accusationRequestInput.reportCategories = stringBuilder.toString();
        accusationRequestInput.remark = remark;
        accusationRequestInput.beReportUserId = param.beReportUserId;
        accusationRequestInput.videoCoverUrl = param.videoCoverUrl;
        accusationRequestInput.source = param.source;
        accusationRequestInput.shareUrl = param.shareUrl;
        accusationRequestInput.reportFrom = param.reportFrom;

        // 0 or 1 selects VIDEO_ACCUSATION, 2 selects DOLPHIN_VIDEO_ACCUSATION, 3 selects
        // ONLINE_SOPPY_ACCUSATION and 4 selects MONKEY_PLAY_ACCUSATION; any other value, such as
        // 5, passes null.
        int accusationType = param.accusationType;
        // 按举报类型选择请求地址，未知类型为 null
        EasyNet.startRequest(accusationType != 0 && accusationType != 1
                        ? accusationType != 2
                                ? accusationType != 3
                                        ? accusationType != 4 ? null : SlideBarAdSource.MONKEY_PLAY_ACCUSATION
                                        : SlideBarAdSource.ONLINE_SOPPY_ACCUSATION
                                : SlideBarAdSource.DOLPHIN_VIDEO_ACCUSATION
                        : SlideBarAdSource.VIDEO_ACCUSATION,
                accusationRequestInput, new INetCallback<AccusationRequestOutput>() {
                    @Override
                    public void onFailure(NetException e) {
                        // Every failure shows the generic network error toast and leaves the daily
                        // count unchanged.
                        ToastUtils.showToast(R.string.net_error);
                    }

                    @Override
                    public void onSuccess(NetResponse<AccusationRequestOutput> response) {
                        // A null response is ignored with no count and no toast. Otherwise the
                        // daily counter is raised before the success toast.
                        if (response == null) {
                            return;
                        }

                        response.getCode();
                        AccusationUtil.onAccusationSubmitted();
                        ToastUtils.showToast(R.string.vv_base_submmit_successfull);
                    }
                });
    }

    /**
     * Unlike submitAccusation, this checks connectivity first and shows the network error without
     * sending. The trace event goes out before the request, so it is recorded even if the request
     * then fails. reportCategories and remark are passed through as given.
     */
    public static void submitCommentAccusation(AccusationCommentParams params,String reportCategories,
            String remark) {
        if (!NetworkUtils.isNetConnected()) {
            ToastUtils.showToastText(ResourceUtils.getString(R.string.net_error));
            return;
        }
        CommentAccusationReportBean bean=new CommentAccusationReportBean(String.valueOf(params.videoId),reportCategories,String.valueOf(params.source),params.userId);
        ReportFacade.onTraceImmediateEvent("074|001|60|156",bean);

        AccusationRequestInput accusationRequestInput = new AccusationRequestInput();

        accusationRequestInput.videoId = params.videoId;
        accusationRequestInput.commentId = params.commentId;
        accusationRequestInput.content = params.content;
        accusationRequestInput.publishTime = params.publishTime;
        // The reported user's openid fills beReportUserId here, whereas submitAccusation fills
        // beReportOpenid. params.type is sent both as type and as sourceType.
        accusationRequestInput.beReportUserId = params.beReportOpenid;
        accusationRequestInput.beReportNickname = params.beReportNickname;
        accusationRequestInput.source = params.source;
        accusationRequestInput.type = params.type;
        accusationRequestInput.reportCategories = reportCategories;
        accusationRequestInput.remark = remark;
        accusationRequestInput.replyId = params.replyId;
        accusationRequestInput.shareUrl=params.shareUrl;
        accusationRequestInput.sourceType=params.type;

        EasyNet.startRequest(SlideBarAdSource.COMMENT_ACCUSATION,
                accusationRequestInput, new INetCallback<AccusationRequestOutput>() {
                    @Override
                    public void onFailure(NetException e) {
                        // Error code 11006 shows comment_accusation_repeat and 11007 shows
                        // comment_accusation_frequently; any other code falls back to the network
                        // error text.
                        int code = e.getErrorCode();
                        switch (code) {
                            case 11006:
                                ToastUtils.showToast(R.string.comment_accusation_repeat);
                                break;
                            case 11007:
                                ToastUtils.showToast(R.string.comment_accusation_frequently);
                                break;
                            default:
                                ToastUtils.showToast(R.string.net_error);

                        }
                    }

                    @Override
                    public void onSuccess(NetResponse<AccusationRequestOutput> response) {
                        if (response == null) {
                            return;
                        }
                        // Only a toast is shown; comment reports do not add to the daily count
                        // checked by isAccusationLimitReached.
                        ToastUtils.showToast(R.string.vv_base_submmit_successfull);
                    }
                });
    }
}
