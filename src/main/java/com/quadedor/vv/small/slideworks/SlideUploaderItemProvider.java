/*
 * Acts as a FooterDelegate for the works panel's adapter. The adapter asks isForViewType which
 * items belong to this provider, inflates the aggregation-card layout for them and calls convert
 * for each row it binds. convert draws the cover, the selection border and the play icon from the
 * video's selected flag, and reports back to the ItemListener.
 */
package com.quadedor.vv.small.slideworks;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.R;

/**
 * A row of the works panel's list: the video's cover, tagged with its video id, and on the selected
 * row the play state icon. A tap hands the row to the listener; binding the selected row tells it
 * which row carries the icon.
 */
public final class SlideUploaderItemProvider implements FooterDelegate {
    private final Context context;
    private final SlideUploaderSmallVideoAdapter.ItemListener listener;
    /**
     * Built once per provider, so every row shares the same caching. The default cover serves as
     * both the placeholder and the error image.
     */
    private final DisplayOptions coverOptions;

    public SlideUploaderItemProvider(Context context, SlideUploaderSmallVideoAdapter.ItemListener listener) {
        this.context = context;
        this.listener = listener;
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.useDiskCache = true;
        builder.useMemoryCache = true;
        // The chained assignment gives errorResId and placeholderResId the same drawable.
        builder.errorResId = builder.placeholderResId = R.drawable.ratio_ugc_default_cover;
        coverOptions = builder.build();
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.small_video_item_aggregation_card;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        OnlineVideo video = (OnlineVideo) item;
        // Matches only video types 1 and 2. Every item passed in must be an OnlineVideo, because
        // it is cast without a check.
        return video.videoType == 2 || video.videoType == 1;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object item, int position) {
        OnlineVideo video = (OnlineVideo) item;
        ImageView cover = holder.getView(R.id.uploader_small_video_cover_slide);
        ImageLoader.getInstance().displayWithCallback(context, video.getCoverUrl(), cover, coverOptions);
        // Rows are recycled, so the tag, border, icon visibility and click listener are all reset
        // on every bind, not only on the selected row.
        holder.itemView.setTag(video.videoId);
        ImageView border = holder.getView(R.id.uploader_small_video_cover_border);
        ImageView playStatus = holder.getView(R.id.slide_video_play_status);
        boolean selected = video.isSelected();
        border.setBackground(ResourceUtils.getDrawable(selected ? R.drawable.aggre_card_item_selected_bg
                : R.drawable.aggre_card_item_unselected_bg));
        playStatus.setVisibility(selected ? View.VISIBLE : View.GONE);
        // Only a selected row is reported through onAttach, which tells the listener which holder
        // carries the play icon; binding an unselected row reports nothing.
        if (selected && listener != null) {
            listener.onAttach(holder);
        }
        // A tap hands onItemBind this bind's holder and video; when the listener is null, a tap
        // does nothing.
        holder.itemView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onItemBind(holder, video);
                }
            }
        });
    }
}
