/*
 * Binds landscape ad rows in search results. Rows are picked by view type 102 and inflated from
 * the horizontal ad layout. The parent binds the ad first, and this class then writes the ad's
 * duration. isVideoVisible reports whether the video area is wholly on screen vertically.
 */
package com.quadedor.vv.search.ad.delegate;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.utils.MediaUtils;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.fragment.presenterlistener.VideoItemActionListener;

/**
 * 搜索相关：横版广告视频卡片 (view type 102: a landscape ad with a playable video).
 */
public final class AdCardDelegate extends MultipleBaseVideoAdDelegate {

    public AdCardDelegate(Context context, RequestHost requestHost, VideoItemActionListener listener) {
        super(context, requestHost, listener);
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Every item is cast to UgcSearchResultBean, so any other type throws; a null item simply
        // does not match.
        UgcSearchResultBean result = (UgcSearchResultBean) item;
        return result != null && 102 == result.viewType;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.kxk_sdk_search_multiple_horizontal_ad_video_item_view;
    }

    @Override
    public void bindAdItem(AdapterViewHolder holder, UgcSearchResultBean item, int position) {
        // The parent binds first; the duration is written only for items that carry an online
        // video.
        super.bindAdItem(holder, item, position);
        OnlineVideo onlineVideo = item == null ? null : item.onlineVideo;
        if (onlineVideo == null) {
            return;
        }
        TextView videoDuration = (TextView) holder.getView(R.id.text_duration);
        // The duration comes from AdsHelper for this ad and is formatted by MediaUtils.formatTime.
        videoDuration.setText(MediaUtils.formatTime(AdsHelper.getInstance().getAdDuration(onlineVideo)));
    }

    /**
     * 视频区域是否完整可见
     */
    @Override
    public boolean isVideoVisible(AdapterViewHolder holder) {
        View video = holder == null ? null : holder.getView(R.id.video_layout);
        if (video == null) {
            return false;
        }
        Rect rect = new Rect();
        // getGlobalVisibleRect is false when the view is off screen. Otherwise the visible height
        // must equal the measured height: a 300 px video with 50 px clipped at the top gives 250,
        // so the result is false. Only height is compared; horizontal clipping is not checked.
        return video.getGlobalVisibleRect(rect) && rect.bottom - rect.top == video.getMeasuredHeight();
    }
}
