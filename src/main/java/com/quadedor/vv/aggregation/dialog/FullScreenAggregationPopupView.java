/*
 * A full-screen variant of AggregationPopupView. It slides in from the right, takes the display's
 * full height, cannot be dragged, and closes when space_area is tapped. It opens no pages itself:
 * choosing an episode and opening the detail are passed on through EventBus. postVideoSelected
 * first stores the list in AggregationVideoDataManager and then posts an AggregationVideoEvent,
 * while openAggregationDetail posts a TrackEvent.
 */
package com.quadedor.vv.aggregation.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.aggregation.eventbus.AggregationVideoEvent;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.ad.view.sixelements.Status.PopupAnimation;
import com.quadedor.vv.ad.view.sixelements.PopupAnimator;
import com.quadedor.vv.ad.view.sixelements.TranslatePopupAnimator;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.event.TrackEvent;

import org.greenrobot.eventbus.EventBus;

public final class FullScreenAggregationPopupView extends AggregationPopupView {
    @Override
    public final int getImplLayoutId() {
        return R.layout.ugc_full_screen_aggregation_dialog_view;
    }

    @Override
    public final PopupAnimator getPopupAnimator() {
        return new TranslatePopupAnimator(getPopupContentView(), PopupAnimation.TranslateFromRight);
    }

    /**
     * The context must be a FragmentActivity, since it is cast to one and passed as the activity.
     * A plain Context throws ClassCastException here.
     */
    public FullScreenAggregationPopupView(@NonNull Context context, SmallVideoDetailPageItem smallVideoDetailPageItem) {
        super(context, (FragmentActivity) context, smallVideoDetailPageItem, 0, false);
    }

    @Override
    public final int getMaxHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final void initViews() {
        super.initViews();
        findViewById(R.id.space_area).setOnClickListener(new BaseClickListener() {
            @Override
            public final void onSingleClick(View view) {
                FullScreenAggregationPopupView.this.dismiss();
            }
        });
    }

    @Override
    public final boolean isDragEnabled() {
        return false;
    }

    @Override
    public final void initPopupContent() {
        super.initPopupContent();
    }

    @Override
    protected final void postVideoSelected(AggregationDetailItemBean aggregationDetailItemBean) {
        if (aggregationDetailItemBean == null) {
            return;
        }
        OnlineVideo onlineVideo = aggregationDetailItemBean.getOnlineVideo();
        if (onlineVideo == null) {
            return;
        }
        // The list is stored under the aggregation id from coverUrl before the event is posted. A
        // subscriber that reads the manager while handling the event therefore finds it already
        // stored.
        AggregationVideoDataManager.getInstance().setAggregationList(this.pageItem.coverUrl, this.videoItems);
        AggregationVideoEvent aggregationVideoEvent = new AggregationVideoEvent(onlineVideo);
        if (getContext() != null) {
            // The context's hashCode tags the event. Without a context, position is left as it
            // was.
            aggregationVideoEvent.position = getContext().hashCode();
        }
        aggregationVideoEvent.checked = false;
        EventBus.getDefault().post(aggregationVideoEvent);
    }

    @Override
    public final void openAggregationDetail(String str, boolean z) {
        // The boolean argument is not used. The TrackEvent carries the string and
        // pageItem.shareCount.
        EventBus.getDefault().post(new TrackEvent(TrackEvent.TYPE_SECOND, str, this.pageItem.shareCount));
    }
}
