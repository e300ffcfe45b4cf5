/*
 * Binds cells in a topic video grid and opens the detail page when a cell is tapped. bindVideoItem
 * fills in the cover, the like count and accessibility text, records for each cover view whether
 * its image finished loading, and sets the click listener. openVideoDetail puts the cover's
 * on-screen size and position, the video id and the topic data key into a Bundle, then preloads
 * the cover and player data. It lets the TopicVideoClickListener see the click and replace the
 * transition ImageBean. Type-10 videos go to OnlineVideoManager; all others start
 * SmallVideoDetailUgcActivity with a scale animation.
 */
package com.quadedor.vv.small.topic.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.common.SkinHolder;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoadListener;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.ActivityStackManager;
import com.quadedor.vv.baselibrary.utils.ActivityTransitionUtils;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.OnlineVideoManager;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.widget.recyclerview.AbstractVideoItemDelegate;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.progress.PlayerProgressCache;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.detail.containpage.viewpager.PreloadManager;
import com.quadedor.vv.small.preload.PreloadUtils;
import com.quadedor.vv.small.topic.TopicVideoClickListener;
import com.quadedor.vv.small.utils.VideoPlayerConverter;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;

public final class TopicVideoItemDelegate extends AbstractVideoItemDelegate {
    /** The channel the list belongs to; the topic list is in none, so the detail page gets none. */
    private String channelId;
    /**
     * Weak keys let recycled or discarded cover views drop out. A value is false from load start
     * and true after success; a failed load leaves false, and a missing entry reads as not loaded
     * because Boolean.TRUE.equals(null) is false.
     */
    private final Map<View, Boolean> coverLoaded = new WeakHashMap<>();
    /**
     * Prefix for the page key built in openVideoDetail; when empty, the generated suffix is used
     * on its own.
     */
    private String pageKey;
    private String topicDataHashKey;
    private String dataSource;
    private TopicVideoClickListener topicListener;
    private boolean useSearchRequestData;

    public TopicVideoItemDelegate(Context context, String pageKey, String topicDataHashKey, RequestHost requestHost, String dataSource, TopicVideoClickListener topicVideoClickListener, boolean useSearchRequestData) {
        super(context, requestHost);
        this.pageKey = pageKey;
        this.topicDataHashKey = topicDataHashKey;
        this.dataSource = dataSource;
        this.topicListener = topicVideoClickListener;
        this.useSearchRequestData = useSearchRequestData;
    }

    @Override
    public final void convert(AdapterViewHolder adapterViewHolder, Object obj, int i) {
        bindVideoItem(adapterViewHolder, (OnlineVideo) obj, i);
    }

    @Override
    public final int getFooterLayoutId() {
        return R.layout.explore_topic_video_item;
    }

    @Override
    public final boolean isForViewType(Object obj, int i) {
        return true;
    }

    public final void openVideoDetail(final View view, final int i, FragmentActivity fragmentActivity, OnlineVideo onlineVideo) {
        // preType 5 becomes 4 before the page opens; any other value is left as it is.
        if (onlineVideo.getPreType() == 5) {
            onlineVideo.setPreType(4);
        }
        int width = view.getWidth();
        int height = view.getHeight();
        int[] location = new int[2];
        // The size and screen position fill the ImageBean below, which describes where the clicked
        // cover sits on screen.
        view.getLocationOnScreen(location);
        Bundle bundle = new Bundle();
        bundle.putInt("key_width", width);
        bundle.putInt("key_height", height);
        bundle.putString("key_video_id", onlineVideo.getVideoId());
        bundle.putString("key_source", "5");
        bundle.putString("key_channel_id", this.channelId);
        bundle.putString("key_data_source", this.dataSource);
        bundle.putString("key_topic_data_hash_key", this.topicDataHashKey);
        // The video id goes in twice; "videoId", together with page_start_pos and
        // key_topic_data_hash_key, is what TopicDetailContainer.initData reads back.
        bundle.putString("videoId", onlineVideo.getVideoId());
        bundle.putInt("page_start_pos", i);
        bundle.putBoolean("use_search_request_data_key", this.useSearchRequestData);
        bundle.putBoolean("light_load_second_fragment_ui_key", true);
        ImageBean imageBean = new ImageBean();
        imageBean.left = location[0];
        imageBean.top = location[1];
        imageBean.width = width;
        imageBean.height = height;
        imageBean.url = onlineVideo.getCoverUrl();
        bundle.putString("video_detail_page_from", "24");
        onlineVideo.mLoadUiType = 1;
        PlayerProgressCache.removeShortVideo(onlineVideo.videoId, true);
        // bindVideoItem always passes the cover ImageView here. Its current drawable goes to
        // PreloadManager with the video id stored in lastCoverPath, and the frame cover is
        // preloaded under that id.
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            PreloadManager.getInstance().lastCoverPath = onlineVideo.videoId;
            PreloadManager.getInstance().coverDrawable = drawable;
            PreloadManager.getInstance();
            PreloadManager.preloadCoverBitmap(onlineVideo.getFrameCoverUrl(), onlineVideo.videoId);
        }
        TopicVideoClickListener topicVideoClickListener = this.topicListener;
        if (topicVideoClickListener != null) {
            topicVideoClickListener.onItemClick(i, onlineVideo);
            // onItemClick runs first; a non-null ImageBean from the listener then replaces the one
            // built above.
            ImageBean listenerImageBean = this.topicListener.getImageBean(view, onlineVideo, i);
            if (listenerImageBean != null) {
                imageBean = listenerImageBean;
            }
        }
        bundle.putParcelable("imageBean", imageBean);
        PlayerBean playerBean = VideoPlayerConverter.toPlayerBean(onlineVideo);
        // Live streams skip PreloadUtils.preloadVideo, but every video still goes through
        // preloadPlayerBean.
        if (!playerBean.isLive()) {
            PreloadUtils.preloadVideo(playerBean);
        }
        PreloadManager.getInstance();
        PreloadManager.preloadPlayerBean(playerBean);
        String detailUrl = RouterUrls.SMALL_VIDEO_DETAIL;
        SkinHolder.InstanceHolder.getInstance();
        String pageKey = this.pageKey;
        // The page key is detailUrl plus the current time in milliseconds, prefixed with pageKey
        // and "#" when pageKey is set. For example, pageKey "topic" with time 1000 gives "topic#"
        // + detailUrl + "1000".
        if (!TextUtils.isEmpty(detailUrl)) {
            String pageSuffix = detailUrl + System.currentTimeMillis();
            bundle.putString("kxk_sdk_page_key", !TextUtils.isEmpty(pageKey) ? pageKey + "#" + pageSuffix : pageSuffix);
        }
        // This path does not use the bundle; OnlineVideoManager gets the view, the FragmentParam,
        // and whether this view's cover finished loading.
        if (onlineVideo.type == 10) {
            FragmentParam fragmentParam = new FragmentParam();
            fragmentParam.hostEntrance = ReportFacade.sHostEntrance;
            fragmentParam.pageFrom = 24;
            OnlineVideoManager.getInstance().show(this.context, view, fragmentParam, onlineVideo, Boolean.TRUE.equals(this.coverLoaded.get(view)));
        } else {
            Intent intent = new Intent(this.context, SmallVideoDetailUgcActivity.class);
            intent.putExtras(bundle);
            // The scale animation starts from the clicked cover's current width and height.
            ActivityTransitionUtils.startActivityWithScaleAnimation(view, this.context, intent, view.getWidth(), view.getHeight());
        }
    }

    public final void bindVideoItem(AdapterViewHolder adapterViewHolder, final OnlineVideo onlineVideo, final int i) {
        View rootView = adapterViewHolder.getView(R.id.tl_root_view);
        final ImageView imageView = (ImageView) adapterViewHolder.getView(R.id.iv_find_channel_content_cover);
        TextView textView = (TextView) adapterViewHolder.getView(R.id.tv_find_channel_content_star);
        FontManager.applyFontWeightEnum(textView, FontManager.FontWeight.REGULAR_400);
        rootView.setOnClickListener(new BaseClickListener() {
            @Override
            public final void onClick(View view) {
                // The detail opens if the top activity is unknown, if the context is null, or if
                // the two hash codes match. The cast below needs the context to be a
                // FragmentActivity.
                Activity topActivity = ActivityStackManager.getTopActivity();
                Context context = TopicVideoItemDelegate.this.context;
                // Ignore clicks while another activity is in front of this one
                if (topActivity == null || context == null || context.hashCode() == topActivity.hashCode()) {
                    TopicVideoItemDelegate topicVideoItemDelegate = TopicVideoItemDelegate.this;
                    topicVideoItemDelegate.openVideoDetail(imageView, i, (FragmentActivity) topicVideoItemDelegate.context, onlineVideo);
                }
            }
        });
        // Returning true consumes the long press, so it neither opens the detail page nor reaches
        // any other handler.
        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                return true;
            }
        });
        // The visible label shows the like count, while the content description set below uses the
        // title and the play count.
        textView.setText(CountFormatUtils.formatCount(onlineVideo.getLikedCount(), true));
        String title = onlineVideo.title;
        // Untitled videos use a separate string resource that has no title argument.
        if (title != null) {
            textView.setContentDescription(ResourceUtils.getFormattedString(R.string.ugc_aggregation_music_item_talk_back, title, CountFormatUtils.formatCount(onlineVideo.getPlayCount(), true)));
        } else {
            AccessibilityUtils.setContentDescriptionFormatted(textView, R.string.ugc_aggregation_music_time_untitled_talk_back, CountFormatUtils.formatCount(onlineVideo.getPlayCount(), true));
        }
        // Operator image first, cover as fallback; with neither, the empty placeholder shows.
        String operatePicUrl = !TextUtils.isEmpty(onlineVideo.getOperatePicUrl()) ? onlineVideo.getOperatePicUrl() : onlineVideo.getCoverUrl();
        if (!TextUtils.isEmpty(operatePicUrl)) {
            // onLoadStart resets the flag to false, so a recycled view reused for another video
            // does not report the previous cover as loaded.
            ImageLoader.getInstance().loadWithListener(this.context, this.imageLoader, operatePicUrl, imageView, DisplayOptions.getNightOptions(), new ImageLoadListener() {
                @Override
                public final void onLoadFailed() {
                }

                @Override
                public final void onLoadStart() {
                    TopicVideoItemDelegate.this.coverLoaded.put(imageView, false);
                }

                @Override
                public final void onLoadSuccess(ImageView loadedView, Drawable drawable) {
                    TopicVideoItemDelegate.this.coverLoaded.put(imageView, true);
                }
            });
        } else {
            imageView.setImageResource(R.drawable.kxk_sdk_small_topic_empty_shape_night);
        }
        ImageView videoIcon = (ImageView) adapterViewHolder.getView(R.id.icon_video);
        int type = onlineVideo.type;
        // The video icon shows only for types 1 and 13 and is hidden for every other type.
        if (type != 1 && type != 13) {
            videoIcon.setVisibility(View.GONE);
        } else {
            videoIcon.setVisibility(View.VISIBLE);
        }
    }
}
