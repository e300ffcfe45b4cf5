/*
 * Fills the reason list of a VDialog built through DialogUtils and handles a chosen reason.
 * onDialogBuilt stores the RecyclerView and a ReasonListAdapter in the shared
 * ReasonDialogController. The adapter's listener, ReasonSelectListenerImpl, holds the dialog so it
 * can dismiss it. A selection needs a network connection, then posts a DetailedEvent, reports the
 * shield choice and sends the dislike request.
 */
package com.quadedor.vv.ad.feedback;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.ad.report.UgcSdkFeedbackReportHelper;
import com.quadedor.vv.baselibrary.event.DetailedEvent;
import com.quadedor.vv.baselibrary.utils.DialogUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;
import com.torviria.widget.dialog.VDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

final class ReasonDialogCallback implements DialogUtils.DialogCallback {

    ReasonDialogCallback(final ReasonDialogController controller, final Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public void onDialogBuilt(final View view, final VDialog dialog) {
        controller.recyclerView = ((RecyclerView) view.findViewById(R.id.recycler_view));
        controller.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        controller.recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // items is cleared, then replaced by the ad's own dislikeOptions list when ad data exists.
        // Without ad data, the adapter gets the emptied list and shows no rows.
        controller.items.clear();
        if (controller.feedbackData != null) {
            controller.items = controller.feedbackData.dislikeOptions;
        }
        controller.adapter = new ReasonListAdapter(context, controller.items, new ReasonSelectListenerImpl(dialog));
        controller.recyclerView.setAdapter(controller.adapter);
    }

    final ReasonDialogController controller;
    final Context context;

    // 在onDialogBuilt中创建
    private class ReasonSelectListenerImpl implements ReasonSelectListener {
        private final VDialog dialog;

        public ReasonSelectListenerImpl(VDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onReasonSelected(final FeedbackOption option) {
            // Offline, the dialog stays open with an error toast, and nothing is reported or sent.
            if (!NetworkUtils2.isNetworkConnected()) {
                ToastUtils.showToast(ResourceUtils.getString(R.string.net_error));
                return;
            }
            dialog.dismiss();
            ToastUtils.showResourceToast(R.string.vv_ad_kxk_sdk_negative_feedback_toast_tips);
            final AdFeedbackInfo feedbackInfo = controller.feedbackData;
            if (feedbackInfo != null) {
                // The event is built from the ad's videoId and videoType.
                DetailedEvent detailedEvent = new DetailedEvent(feedbackInfo.videoId, feedbackInfo.videoType, -1L, true);
                EventBus.getDefault().post(detailedEvent);
                final AdFeedbackInfo reportInfo = controller.feedbackData;
                // This report uses adUuid as the content id and passes null for reqId and report
                // source, unlike the shield report in AdFeedbackDialog.
                var itemId = reportInfo == null ? null : reportInfo.adUuid;
                var reportExtra = reportInfo == null ? null : reportInfo.hostSource;
                String text = option != null ? option.text : null;
                UgcSdkFeedbackReportHelper.reportFeedbackShield(itemId, "4", text, null, null, reportExtra);
                // The request takes a list, so the single chosen option is wrapped in a one-item
                // list.
                var shieldOptions = new ArrayList<FeedbackOption>();
                shieldOptions.add(option);
                UgcSdkAdFeedbackHelper.requestDislike(shieldOptions, controller.feedbackData.dislikeUrl);
            }
        }
    }
}
