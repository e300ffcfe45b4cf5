/*
 * Renders search items of view type 105 as vertical ad cards with an image. On bind it hides the
 * video container and autoplay tip, binds the ad into the right-hand info view, and expands or
 * collapses that view as the holder reports full visibility. onAdBound adds barrage binding on top
 * of the base binding.
 */
package com.quadedor.vv.search.ad.delegate;

import android.content.Context;
import android.view.View;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.ad.view.KxkSdkAdVerticalInfoView;
import com.quadedor.vv.search.bean.UgcSearchResultBean;

/**
 * 搜索结果竖版广告图片条目
 */
public final class VerticalAdImageDelegate extends KxkSdkSearchMultipleBaseAdDelegate {

    @Override
    public final boolean isForViewType(Object o, int position) {
        UgcSearchResultBean bean = (UgcSearchResultBean) o;
        return bean != null && 105 == bean.viewType;
    }

    @Override
    public final int getFooterLayoutId() {
        // Shares its layout with VerticalAdVideoDelegate; the video-only parts are hidden in
        // bindAdItem.
        return R.layout.kxk_sdk_search_multiple_vertical_ad_video_item_view;
    }

    public VerticalAdImageDelegate(Context mContext, RequestHost mRequestHost) {
        super(mContext, mRequestHost);
    }

    @Override
    public final void convert(AdapterViewHolder holder, final Object o, final int i) {
        final UgcSearchResultBean bean = (UgcSearchResultBean) o;
        // The cast assumes a UgcSearchResultBean, and all binding goes through bindAdItem.
        bindAdItem(holder, bean, i);
    }

    @Override
    public final String getCoverUrl(OnlineVideo onlineVideo) {
        // A missing video gives a null cover URL.
        if (onlineVideo == null) {
            return null;
        }
        return UgcSdkUnifyAdUtils.getCoverImageUrl(onlineVideo.getAd());
    }

    @Override
    protected final void onAdBound(AdsItem adsItem, AdapterViewHolder holder, String moduleId, String channelId) {
        // A null holder returns before the base method runs, so nothing is bound for it.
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
    public final void bindAdItem(AdapterViewHolder holder, final UgcSearchResultBean item, int position) {
        // The base binding runs first; this method then returns early on a null item or video and
        // leaves its own views as they were.
        super.bindAdItem(holder, item, position);
        if (item == null) {
            VideoLog.error("KxkSdkSearchMultipleVerticalAdImageDelegate", "SearchResultSinglePlayVideoDelegate getVideos empty.");
            return;
        }

        final OnlineVideo onlineVideo = item.onlineVideo;
        if (onlineVideo == null) {
            return;
        }
        View videoContainer = holder.getView(R.id.video_container);
        View autoPlayTips = holder.getView(R.id.kxk_sdk_search_multiple_ad_video_auto_play_tips);

        // Reset on every bind because recycled holders of this shared layout may still show the
        // video parts.
        ViewUtils2.setViewVisibility(videoContainer, View.GONE);
        ViewUtils2.setViewVisibility(autoPlayTips, View.GONE);
        // Used without a null check, so the layout must contain this view.
        final KxkSdkAdVerticalInfoView rightView = (KxkSdkAdVerticalInfoView) holder.getView(R.id.kxk_sdk_search_result_vertical_ad_right_view);
        rightView.bindAd(onlineVideo.ad);


        // Assigning replaces the previous item's listener on a recycled holder. A full show
        // expands the info view; anything else collapses it.
        holder.listener = (AdapterViewHolder.OnViewStateListener) isFullShow -> {
            VideoLog.debug("KxkSdkSearchMultipleVerticalAdImageDelegate", "isFullShow:=, " + isFullShow);
            if (isFullShow) {
                rightView.expand();
            } else {
                rightView.collapse(true);
            }
        };
    }
}
