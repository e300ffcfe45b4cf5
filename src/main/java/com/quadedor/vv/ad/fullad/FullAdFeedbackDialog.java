/*
 * Side popup that slides in from the right and lists the ad's dislike options from AdFeedbackInfo.
 * Picking a row reaches onReasonSelected through FullAdItemClickListener; that method dismisses
 * the popup, posts an EventBus event carrying the ad's ids, reports the click and sends the
 * dislike request. While attached it listens for EmptyEventA to close itself and keeps the static
 * showing flag true. setIsPostAd has to be called before a reason is picked, because it chooses
 * which event is posted.
 */
package com.quadedor.vv.ad.fullad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.ad.feedback.AdFeedbackInfo;
import com.quadedor.vv.ad.feedback.FeedbackOption;
import com.quadedor.vv.ad.feedback.ReasonSelectListener;
import com.quadedor.vv.ad.feedback.UgcSdkAdFeedbackHelper;
import com.quadedor.vv.ad.feedback.UgcSdkAdFeedbackReportBean;
import com.quadedor.vv.baselibrary.event.EmptyEventA;
import com.quadedor.vv.baselibrary.event.PairStringEvent;
import com.quadedor.vv.baselibrary.event.TimedFlagEvent;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.ad.view.sixelements.PopupAnimator;
import com.quadedor.vv.ad.view.sixelements.Status;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupView;
import com.quadedor.vv.ad.view.sixelements.TranslatePopupAnimator;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.report.ReportFacade;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressLint("ViewConstructor")
public final class FullAdFeedbackDialog extends PopupView implements View.OnClickListener, ReasonSelectListener {
    /**
     * 是否正在显示
     */
    public static boolean showing;

    private AdFeedbackInfo params;

    private List<FeedbackOption> items = new ArrayList<>();
    protected RecyclerView recyclerView;
    private FullAdListener listener;
    /**
     * Chooses the event posted after a reason is picked; false unless setIsPostAd is called.
     */
    private boolean postAd;

    public FullAdFeedbackDialog(@NonNull Context context, AdFeedbackInfo params, FullAdListener listener) {
        super(context);
        this.params = params;
        this.listener = listener;
    }

    /**
     * 获取弹窗布局 Id
     */
    @Override
    public final int getImplLayoutId() {
        return R.layout.kxk_sdk_ad_full_screen_feedback_immersive_more_dialog;
    }

    @Override
    public final boolean enableGesture() {
        return false;
    }

    /**
     * 构建弹窗动画
     */
    @Override
    public final PopupAnimator getPopupAnimator() {
        return new TranslatePopupAnimator(getPopupContentView(), Status.PopupAnimation.TranslateFromRight);
    }

    /**
     * 弹窗 view 被添加到窗口后的初始化
     */
    @Override
    public final void initPopupContent() {
        super.initPopupContent();

        // Clicks on the root view area close the popup; row clicks are handled by their own
        // listeners instead.
        findViewById(R.id.root_view).setOnClickListener(new BaseClickListener() {
            @Override
            public final void onSingleClick(View v) {
                dismiss();
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The list is replaced by params.dislikeOptions below, so the adapter then works on that list
        // itself.
        items.clear();
        // Without params the adapter gets the cleared empty list and the dialog shows no rows.
        if (params != null) {
            items = params.dislikeOptions;
        }
        FullAdFeedbackAdapter adapter = new FullAdFeedbackAdapter(getContext(), items, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 当用户点击弹窗暗色背景区域时可被消费掉
     */
    @Override
    public final void onClick(View v) {
        dismiss();
    }

    /**
     * 弹窗消失的回调(包含消失动画)
     */
    @Override
    public final void onDismiss() {
        super.onDismiss();
        if (listener != null) {
            // Always reports false, unlike FullAdMoreDialog, which passes its shielded flag; a
            // chosen reason is announced through the events posted in onReasonSelected instead.
            listener.onDismiss(false);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 注册接收事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Static, so it is shared by every instance and reflects whichever dialog attached or
        // detached last.
        showing = true;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 注销接收事件
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        showing = false;
    }

    /**
     * 处理Dismiss事件
     *
     * @param event Dismiss 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onReceivedDismissEvent(EmptyEventA event) {
        // Only a popup that is attached and visible is closed; an event arriving after detach or
        // while hidden does nothing.
        if (isAttachedToWindow() && getVisibility() == View.VISIBLE) {
            dismiss();
            VideoLog.debug("UgcSdkAdImmersiveMoreDialog", "onReceivedDismissEvent:,CommentCopyDialog is dismiss");
        }
    }

    @Override
    public final void onReasonSelected(FeedbackOption feedbackOption) {
        // With no network the popup stays open after the toast so the user can pick again; nothing
        // is posted, reported or requested.
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.net_error));
            return;
        }
        dismiss();
        ToastUtils.showResourceToast(R.string.vv_ad_kxk_sdk_negative_feedback_toast_tips);

        if (params != null) {
            // With postAd set, the flag is cleared at once and the event carries adUuid and reqId;
            // otherwise a TimedFlagEvent carries adUuid, positionId, -1L and true.
            if (postAd) {
                showing = false;
                EventBus.getDefault().post(new PairStringEvent(params.adUuid, params.reqId));
            } else {
                TimedFlagEvent event = new TimedFlagEvent(params.adUuid, params.positionId, -1L, true);
                EventBus.getDefault().post(event);
            }

            String contentId = params.videoId;
            // 上报点击
            String shieldOption;
            if (feedbackOption == null) {
                shieldOption = null;
            } else {
                shieldOption = feedbackOption.text;
            }

            UgcSdkAdFeedbackReportBean bean = new UgcSdkAdFeedbackReportBean();
            // String.valueOf turns a null videoId into the text "null" rather than leaving
            // contentId null.
            bean.contentId = String.valueOf(contentId);
            bean.type = "4";
            bean.shieldOption = shieldOption;
            ReportFacade.onTraceImmediateEvent("320|006|01|203", bean);

            // The request gets a list of exactly one option; a null option is added as it is.
            List options = new ArrayList<>();
            options.add(feedbackOption);
            UgcSdkAdFeedbackHelper.requestDislike(options, params.dislikeUrl);
        }
    }


    /**
     * Read only by onReasonSelected, so it affects reasons picked after this call.
     */
    public final void setIsPostAd(boolean isPostAd) {
        this.postAd = isPostAd;
    }
}
