/*
 * Adapter delegate for the video rows of the playback history. It claims beans of the video type
 * and binds the cover image, the title as accessibility text and a formatted liked count. A tap
 * builds a fragment parameter from the bound video and opens its detail screen.
 */
package com.quadedor.vv.uploader.playbackhistory.video;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.export.ZenveNix;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.uploader.playbackhistory.HistoryListAdapter;
import com.quadedor.vv.uploader.playbackhistory.PlaybackHistoryBean;

/**
 * A watched video in the history grid: its cover and its liked count; a tap opens the video's page
 * alone (the single-video page, 903).
 */
public class VideoHistoryDelegate implements FooterDelegate {
    private final Context context;
    private final RequestHost requestHost;
    /**
     * Held only so convert can reach updateStickyHeader.
     */
    private final HistoryListAdapter adapter;

    public VideoHistoryDelegate(Context context, RequestHost requestHost, HistoryListAdapter adapter) {
        this.context = context;
        this.requestHost = requestHost;
        this.adapter = adapter;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.uploader_small_video_item_ugc;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof PlaybackHistoryBean
                && ((PlaybackHistoryBean) item).type == PlaybackHistoryBean.TYPE_VIDEO;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object item, int position) {
        // Relies on isForViewType having accepted this item, so it is a video bean; its video is
        // then used with no null check.
        OnlineVideo video = ((PlaybackHistoryBean) item).video;
        ImageView cover = holder.getView(R.id.uploader_small_video_cover);
        // The title is set as the cover's content description for screen readers.
        cover.setContentDescription(video.getTitle());
        ImageLoader.getInstance().load(context, requestHost, video.getCoverUrl(), cover);
        TextView likedCount = holder.getView(R.id.uploader_small_video_play_count);
        // The view is named for a play count, but it is filled with the liked count.
        likedCount.setText(CountFormatUtils.formatCount(video.getLikedCount(), true));
        // The listener is set on the row root, so a tap anywhere in the cell opens the video;
        // BaseClickListener passes the tap to onSingleClick.
        holder.getView(R.id.kxk_sdk_uploader_video_type_root).setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View view) {
                // A new parameter is built on each tap from the video this row was bound to, which
                // the listener holds, carrying its id, uploader, liked state and liked count.
                FragmentParam param = new FragmentParam();
                param.videoId = video.videoId;
                param.uploaderId = video.userId;
                param.userLiked = video.userLiked;
                param.likedCount = video.getLikedCount();
                param.pageFrom = 903;
                ZenveNix.getInstance().jumpSingleUgcSmallDetailActivity(context, param, video);
            }
        });
        // The sticky time tag follows the rows as they are bound.
        adapter.updateStickyHeader();
    }
}
