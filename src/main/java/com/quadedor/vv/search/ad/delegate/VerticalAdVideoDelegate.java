/*
 * Renders search items of view type 103 as vertical ad videos. On bind it hides the loading bar,
 * binds the ad into the right-hand info view, shows the autoplay tip and the formatted ad
 * duration, and expands or collapses the info view as the holder reports full visibility. Its
 * isVideoVisible compares the video area's visible height with its measured height. The base
 * class's layout listener uses that check to decide whether this position should auto-play.
 */
package com.quadedor.vv.search.ad.delegate;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.utils.MediaUtils;
import com.quadedor.vv.search.ad.view.KxkSdkAdVerticalInfoView;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.fragment.presenterlistener.VideoItemActionListener;
import com.torviria.widget.components.progress.VProgressBar;

/**
 * 搜索相关：广告视频播放
 */
public final class VerticalAdVideoDelegate extends MultipleBaseVideoAdDelegate {

    @Override
    public final boolean isForViewType(Object item, int i) {
        final UgcSearchResultBean result = (UgcSearchResultBean) item;
        // A null item is rejected before its view type is read.
        return result != null && 103 == result.viewType;
    }

    @Override
    public final int getFooterLayoutId() {
        return R.layout.kxk_sdk_search_multiple_vertical_ad_video_item_view;
    }

    public VerticalAdVideoDelegate(Context context, RequestHost requestHost, VideoItemActionListener listener) {
        super(context, requestHost, listener);
    }

    @Override
    public final void convert(AdapterViewHolder holder, final Object o, final int i) {
        final UgcSearchResultBean bean = (UgcSearchResultBean) o;
        // The cast assumes a UgcSearchResultBean, and all binding goes through bindAdItem.
        bindAdItem(holder, bean, i);
    }

    @Override
    protected final void onAdBound(AdsItem adsItem, AdapterViewHolder holder, String moduleId, String channelId) {
        // A null holder returns before the base method runs.
        if (holder == null) {
            return;
        }
        super.onAdBound(adsItem, holder, moduleId, channelId);
        KxkSdkAdVerticalInfoView infoView = (KxkSdkAdVerticalInfoView) holder.getView(R.id.kxk_sdk_search_result_vertical_ad_right_view);
        if (infoView != null) {
            infoView.bindBarrage(adsItem, moduleId, channelId);
        }
    }

    @Override
    public final void bindAdItem(AdapterViewHolder holder, final UgcSearchResultBean item, final int position) {
        // The base binding runs first; a null item or video then returns before any view here is
        // touched.
        super.bindAdItem(holder, item, position);
        if (item == null) {
            VideoLog.error("KxkSdkSearchMultipleVerticalAdVideoDelegate", "KxkSdkSearchMultipleVerticalAdVideoDelegate UgcSearchResultBean is empty.");
            return;
        }

        final OnlineVideo onlineVideo = item.onlineVideo;
        if (onlineVideo == null) {
            return;
        }
        VProgressBar playLoading = (VProgressBar) holder.getView(R.id.kxk_sdk_search_result_vertical_ad_play_loading);
        // Hidden on every bind so a recycled holder does not keep showing a loading state.
        playLoading.setVisibility(View.GONE);
        // The right view, the tip and the duration view are used without null checks, so the
        // layout must contain all of them.
        final KxkSdkAdVerticalInfoView rightView = (KxkSdkAdVerticalInfoView) holder.getView(R.id.kxk_sdk_search_result_vertical_ad_right_view);
        rightView.bindAd(onlineVideo.ad);
        View videoAutoTips = holder.getView(R.id.kxk_sdk_search_multiple_ad_video_auto_play_tips);
        videoAutoTips.setVisibility(View.VISIBLE);
        TextView videoDuration = (TextView) holder.getView(R.id.text_duration);
        // The duration comes from AdsHelper and is formatted by MediaUtils.
        videoDuration.setText(MediaUtils.formatTime(AdsHelper.getInstance().getAdDuration(onlineVideo)));
        // Assigning replaces the previous item's listener on a recycled holder.
        holder.listener = (AdapterViewHolder.OnViewStateListener) isFullShow -> {
            VideoLog.debug("KxkSdkSearchMultipleVerticalAdVideoDelegate", "isFullShow:=, " + isFullShow);
            if (isFullShow) {
                rightView.expand();
            } else {
                rightView.collapse(true);
            }
        };
    }

    /**
     * 视频区域是否完整可见
     */
    @Override
    public final boolean isVideoVisible(AdapterViewHolder holder) {
        // Only height is compared. Example: a 400-pixel video with a 400-pixel visible rect is
        // visible, while one showing 250 pixels is not. A view entirely off-screen makes
        // getGlobalVisibleRect return false, which also gives false.
        if (holder == null) {
            return false;
        }
        View video = holder.getView(R.id.video_layout);
        if (video == null) {
            return false;
        }
        Rect rect = new Rect();
        if (video.getGlobalVisibleRect(rect)) {
            float rectMeasuredHeight = rect.bottom - rect.top;
            int viewHeight = video.getMeasuredHeight();
            // An exact match is required, so even one clipped pixel of height counts as not fully
            // visible.
            return rectMeasuredHeight == (float) viewHeight;
        }
        return false;
    }
}
