/*
 * Dislike strategy that shows a toast and, when the share data asks for it, posts a DetailedEvent
 * on the default EventBus. It records nothing in the algorithm report data. Both the handling
 * check and the special-scene check defer to DislikeConfig.
 */
package com.quadedor.vv.share.dislike.stratyge;

import android.content.Context;

import com.quadedor.vv.baselibrary.event.DetailedEvent;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.share.ShareDelegate;
import com.quadedor.vv.share.dislike.config.DislikeConfig;
import com.quadedor.vv.share.utils.FeedbackUtils;

import org.greenrobot.eventbus.EventBus;

public final class DispatchDislikeStrategy implements DislikeStrategy {

    @Override
    public void execute(ShareData shareData, Context context) {
        // The toast is shown even when shareData is null, before any check.
        ToastUtils.showResourceToast(R.string.vv_share_negative_feedback_select_toast_tips);
        if (shareData != null) {
            if (shareData.mNeedDispatchMsg) {
                DetailedEvent event = new DetailedEvent(shareData.id, shareData.mType,
                        shareData.mDbId, shareData.mNeedFeedDelete);
                // This strategy marks the event not visible; the report strategy leaves
                // visibleFlag unset.
                event.visibleFlag = false;
                event.primaryText = shareData.mExtraInfo;
                event.checked = DislikeConfig.getInstance().isNotInterestedScene(shareData);
                // rowIndex carries the hash of the calling Activity, or -1 when the context is not
                // an Activity.
                event.rowIndex = FeedbackUtils.getActivityId(context);
                EventBus.getDefault().post(event);
                ShareDelegate.getDelegateInstance();
            }
        }
    }

    @Override
    public boolean canHandle(ShareData shareData) {
        return DislikeConfig.getInstance().isNotInterestedScene(shareData);
    }

    @Override
    public boolean isSpecialScene(ShareData shareData) {
        return DislikeConfig.getInstance().isSpecialScene(shareData);
    }
}
