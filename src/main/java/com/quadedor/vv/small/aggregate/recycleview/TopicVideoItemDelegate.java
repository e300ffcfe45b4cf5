/*
 * Renders one topic video cell in aggregate lists and opens the small-video detail page on tap.
 * isForViewType accepts only videos whose type is 1 and videoType is 2; convert then calls
 * bindItem. bindItem sets the like count, loads the cover and installs the click handlers. A tap
 * measures the cell's on-screen frame, sets the current index on the video manager for the data
 * source, routes to the detail page and sends a jump report. Long presses are consumed without any
 * action.
 */
package com.quadedor.vv.small.aggregate.recycleview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.report.phototag.PhotoTagDateReportBean;
import com.quadedor.vv.online.smallvideo.SmallVideoManagerRegistry;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.widget.recyclerview.AbstractVideoItemDelegate;
import com.quadedor.vv.report.ReportFacade;

public final class TopicVideoItemDelegate extends AbstractVideoItemDelegate {
    /**
     * Built once per delegate and reused for every cover load: disk and memory caching are on, and
     * the empty-content shape is both the placeholder and the error image.
     */
    private final DisplayOptions imageOptions;

    /**
     * Sent to the detail page both as the data source and as aggregateId, and used to pick the
     * SmallVideoManagerRegistry manager.
     */
    private final String dataSource;
    /**
     * Sent to the detail page as a string and to the click report as videoCreateType.
     */
    final int aggregateType;

    public TopicVideoItemDelegate(final Context context, final RequestHost imageLoader, final String dataSource, int aggregateType) {
        super(context, imageLoader);

        // 默认图片配置
        final DisplayOptions.Builder imageOpsBuilder = new DisplayOptions.Builder();
        imageOpsBuilder.useDiskCache = true;
        imageOpsBuilder.placeholderResId = R.drawable.explore_empty_content_shape;
        imageOpsBuilder.errorResId = R.drawable.explore_empty_content_shape;
        imageOpsBuilder.useMemoryCache = true;
        imageOptions = imageOpsBuilder.build();

        this.dataSource = dataSource;
        this.aggregateType = aggregateType;
    }

    /**
     * Returning true marks the long press as handled, so the view does nothing further with it.
     */
    private static boolean consumeLongClick(View view) {
        return true;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Casts without a check, so the adapter must hold only OnlineVideo items.
        return isTopicVideo((OnlineVideo) item);
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.explore_topic_video_item;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object item, int position) {
        // 更新数据
        bindItem(holder, (OnlineVideo) item, position);
    }

    /**
     * 打开视频详情页
     *
     * @param coverView 被点击的视图
     */
    public final void openDetail(View coverView, int position, FragmentActivity activity, OnlineVideo video) {
        // The tapped view's size and screen position go into ImageBean along with the cover URL.
        // For example, a 360x640 cell at screen (0, 200) gives left 0, top 200, width 360 and
        // height 640.
        int width = coverView.getWidth();
        int height = coverView.getHeight();
        int[] pos = new int[2];
        coverView.getLocationOnScreen(pos);
        ImageBean exploreImageBean = new ImageBean();
        exploreImageBean.left = pos[0];
        exploreImageBean.top = pos[1];
        exploreImageBean.width = width;
        exploreImageBean.height = height;
        exploreImageBean.url = video.getCoverUrl();

        Bundle bundle = new Bundle();
        bundle.putInt("key_width", width);
        bundle.putInt("key_height", height);
        bundle.putString("key_video_id", video.getVideoId());
        bundle.putString("key_data_source", dataSource);
        bundle.putParcelable("imageBean", exploreImageBean);

        bundle.putString("video_detail_page_from", "19");

        bundle.putString("aggregateId", dataSource);
        bundle.putString("aggregateType", String.valueOf(aggregateType));
        // Records the tapped position in the manager for this data source, the same source the
        // detail page is opened with.
        SmallVideoManagerRegistry.getInstance().getManager(dataSource).setCurrentIndex(position);
        RouterDispatcher.openUriWithArgs(context, RouterUrls.SMALL_VIDEO_DETAIL, bundle);
        // Passing zero for both animations turns off the default activity transition.
        activity.overridePendingTransition(0, 0);
    }

    public final void bindItem(final AdapterViewHolder holder, final OnlineVideo video, int position) {
        View rootView = holder.getView(R.id.tl_root_view);
        final ImageView coverView = (ImageView) holder.getView(R.id.iv_find_channel_content_cover);

        final TextView starView = (TextView) holder.getView(R.id.tv_find_channel_content_star);
        FontManager.applyFontWeightEnum(starView, FontManager.FontWeight.REGULAR_400);

        rootView.setOnClickListener(new BaseClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The listener captures this bind's video and position. A reused holder goes
                // through bindItem again, which replaces the listener with the new item's values.
                openDetail(rootView, position, (FragmentActivity) context, video);
                PhotoTagDateReportBean beanContent = new PhotoTagDateReportBean();
                beanContent.posId = String.valueOf(position);
                beanContent.contentId = video.videoId;
                beanContent.upId = video.userId;
                beanContent.videoCreateType = aggregateType;
                // Sent after the page is opened, with the list position as posId and the aggregate
                // type as videoCreateType.
                ReportFacade.onTraceJumpImmediateEvent("201|002|01|203", beanContent);
            }
        });

        rootView.setOnLongClickListener(view -> consumeLongClick(view));

        starView.setText(CountFormatUtils.formatCount(video.getLikedCount(), true));

        // An operator-set picture, when present, takes priority over the video's own cover.
        String coverUrl = !TextUtils.isEmpty(video.getOperatePicUrl()) ? video.getOperatePicUrl() : video.getCoverUrl();
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader.getInstance().loadWithOptions(context, imageLoader, coverUrl, coverView, imageOptions);
        } else {
            // With no URL at all, the shape is set directly, so a reused cell does not keep the
            // previous cover.
            coverView.setImageResource(R.drawable.explore_empty_content_shape);
        }

    }


    /**
     * Both conditions must hold: type 1 alone, or videoType 2 alone, is rejected.
     */
    public final boolean isTopicVideo(OnlineVideo video) {
        return video.getType() == 1 && video.getVideoType() == 2;
    }
}
