/*
 * Dislike strategy that, after the toast, records a complaint exposure item for the current video
 * in AlgDataManager and then, if asked, posts a DetailedEvent on EventBus. It needs AlgDataManager
 * to hold a current video. Without one it stops after the toast, records nothing and posts
 * nothing.
 */
package com.quadedor.vv.share.dislike.stratyge;

import android.content.Context;

import com.quadedor.vv.baselibrary.event.DetailedEvent;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.ActionExpoItem;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.share.ShareDelegate;
import com.quadedor.vv.share.DislikeHelper;
import com.quadedor.vv.share.dislike.config.DislikeConfig;
import com.quadedor.vv.share.utils.FeedbackUtils;

import org.greenrobot.eventbus.EventBus;

public final class ReportDislikeStrategy implements DislikeStrategy {
    @Override
    public void execute(ShareData shareData, Context context) {
        ToastUtils.showResourceToast(R.string.vv_share_negative_feedback_select_toast_tips);
        if (shareData != null) {
            AlgVideoData mCurrentVideo = AlgDataManager.getInstance().currentVideo;
            // A null current video ends execution here, so no event is dispatched even when
            // mNeedDispatchMsg is set.
            if (mCurrentVideo == null) {
                return;
            }
            // Stay time is the current wall-clock time minus the video's startTime. For example, a
            // startTime 4000 ms before now gives 4000.
            long stayTime = System.currentTimeMillis() - mCurrentVideo.startTime;
            ActionExpoItem mCurrentExpo = AlgDataManager.getInstance().createCurrentExpoItem(stayTime);

            // The complaint item is recorded before any event is posted, and whether or not
            // dispatch is requested.
            AlgDataManager.getInstance().addComplainItem(mCurrentExpo);

            if (shareData.mNeedDispatchMsg) {
                DetailedEvent event = new DetailedEvent(shareData.id, shareData.mType,
                        shareData.mDbId, shareData.mNeedFeedDelete);
                // visibleFlag is not set here, unlike in the dispatch strategy.
                event.primaryText = shareData.mExtraInfo;
                event.checked = DislikeConfig.getInstance().isNotInterestedScene(shareData);
                event.rowIndex = FeedbackUtils.getActivityId(context);
                EventBus.getDefault().post(event);
                ShareDelegate.getDelegateInstance();
            }
            DislikeHelper.getInstance();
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
