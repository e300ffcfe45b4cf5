/*
 * Handles a tap on one action in FullAdMoreDialog, choosing the branch by the actionId of
 * dialog.items at the stored position. Shield marks the dialog as shielded, tells the listener
 * onShow and opens FullAdFeedbackDialog with the same params and listener; spam opens the feedback
 * web page; why-see-ad opens adDeclareUrl when it is set. Every branch then dismisses the more
 * dialog and reports the tap with type "4".
 */
package com.quadedor.vv.ad.fullad;

import android.view.View;

import com.quadedor.vv.ad.feedback.UgcSdkAdFeedbackWebViewActivity;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupBuilder;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.webview.WebViewActivity;
import com.quadedor.vv.export.R;

import android.text.TextUtils;

import com.quadedor.vv.ad.report.UgcSdkFeedbackReportHelper;

final class MoreItemClickListener extends BaseClickListener {
    final FullAdMoreDialog dialog;
    final int position;

    MoreItemClickListener(FullAdMoreDialog dialog, int position) {
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onSingleClick(View v) {
        if (dialog.params == null) {
            // Without params nothing happens: no action, no dismiss, no report.
            return;
        }
        if (dialog.items.get(position).actionId == R.id.shield) {
            //不喜欢
            dialog.shielded = true;
            if (dialog.listener != null) {
                dialog.listener.onShow();
            }
            FullAdFeedbackDialog immersivePopupView = new FullAdFeedbackDialog(dialog.getContext(),
                    dialog.params, dialog.listener);
            // The post-ad flag passes to the feedback dialog here and decides which event it posts
            // after a reason is picked.
            immersivePopupView.setIsPostAd(dialog.postAd);
            PopupBuilder builder = PopupBuilder.with(dialog.getContext());
            if (builder != null) {
                builder.dismissOnTouchOutside(true).enableShadow()
                        .asCustom(immersivePopupView).show();
            }
        } else if (dialog.items.get(position).actionId == R.id.feedback_spam) {
            //举报 跳转H5
            UgcSdkAdFeedbackWebViewActivity.launchAdFeedbackDefault(dialog.getContext(), dialog.params.dislikeUrlH5,
                    dialog.params.dislikeUrl, ResourceUtils.getString(R.string.vv_base_feedback_spam), dialog.params.videoId,
                    dialog.params.videoType, dialog.params.adUuid, dialog.params.reqId,
                    dialog.params.hostSource, dialog.params.adIdentifier);
        } else if (dialog.items.get(position).actionId == R.id.why_see_ad) {
            //为什么看到此广告 跳转H5
            if (!TextUtils.isEmpty(dialog.params.adDeclareUrl)) {
                // An empty adDeclareUrl skips the page, but the dialog is still dismissed and the
                // tap reported.
                WebViewActivity.startWebView(dialog.getContext(), dialog.params.adDeclareUrl,
                        ResourceUtils.getString(R.string.vv_base_why_see_ad));
            }
        }
        dialog.dismiss();
        //上报广告点击
        UgcSdkFeedbackReportHelper.reportFeedbackDislike(dialog.params.adUuid, "4", dialog.params.reqId, null,
                dialog.params.hostSource);
    }
}
