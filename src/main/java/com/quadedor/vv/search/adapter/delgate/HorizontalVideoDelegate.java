/*
 * Binds OnlineVideo items of videoType 2 into horizontal search cards: cover, title, like count,
 * publish time, corner radii scaled by the system fillet level, and size and margins chosen by
 * pageType and the item's place among itemCount items. Each bind attaches a
 * PlayButtonClickListener, which either plays in place through playerCallback or shows an unlock
 * dialog whose UnlockCallback calls requestUnlock. It also attaches a VideoItemClickListener,
 * which reports the click and calls startDetailPage. startDetailPage finds the shared
 * SearchPagingController for requestKey, points it at the tapped video's index and loads that page
 * before opening the detail activity.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.ui.view.RoundImageView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.unlock.IUnlockResult;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.DateUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.PlayerBeanConverter;
import com.quadedor.vv.search.SearchControllerCache;
import com.quadedor.vv.search.SearchRequestSingleton;
import com.quadedor.vv.search.net.SearchPagingController;
import com.quadedor.vv.search.player.SearchPlayerCallback;
import com.quadedor.vv.search.player.view.SearchVideoCropLayout;
import com.quadedor.vv.search.utils.OnlineVideoUtils;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.Date;
import java.util.List;

public final class HorizontalVideoDelegate implements FooterDelegate {
    protected Context context;
    protected RequestHost host;
    protected DisplayOptions options;
    /**
     * Row position fixed at construction. VideoItemClickListener reports it next to the per-item
     * index; it is separate from the position argument that convert receives.
     */
    protected int position;
    protected int sourceIndex;
    protected String pageType;
    /**
     * May be null; requestUnlock, startDetailPage and PlayButtonClickListener each check it before
     * calling it.
     */
    SearchPlayerCallback playerCallback;
    /**
     * Selects the SearchPagingController in SearchControllerCache and is also passed to the detail
     * page as search_data_source.
     */
    private String requestKey;
    /**
     * Number of cards in this horizontal list, used only to recognise the last card when setting
     * its right margin.
     */
    private int itemCount;

    public HorizontalVideoDelegate(Context context, RequestHost host, String requestKey, int position,
                                   SearchPlayerCallback callback, int itemCount, String pageType, int sourceIndex) {
        // One options object is shared by every cover this delegate loads. It enables disk and
        // memory caching and shows the same empty-content shape while loading and on error.
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.useDiskCache = true;
        builder.errorResId = builder.placeholderResId = R.drawable.explore_empty_content_shape;
        builder.useMemoryCache = true;
        options = builder.build();
        this.context = context;
        this.host = host;
        this.requestKey = requestKey;
        this.position = position;
        this.playerCallback = callback;
        this.itemCount = itemCount;
        this.pageType = pageType;
        this.sourceIndex = sourceIndex;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.layout_video_horizontal_item_view;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // The cast assumes every offered item is an OnlineVideo; only those whose videoType is 2
        // are claimed.
        return 2 == ((OnlineVideo) item).videoType;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object item, int position) {
        OnlineVideo video = (OnlineVideo) item;
        RelativeLayout mRootView = (RelativeLayout) holder.getView(R.id.tl_root_view);
        RoundImageView mImageView = holder.getView(R.id.iv_find_channel_content_cover);
        FrameLayout mImageRoot = (FrameLayout) holder.getView(R.id.fl_cover_content);
        mImageView.setRadius(ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_radius_4));
        // Both branches set visibility, so a recycled row never keeps the previous card's state:
        // the cover view is hidden when isImageSet is true and shown otherwise.
        mImageView.setVisibility(video.isImageSet ? View.GONE : View.VISIBLE);
        CardView mVideoContainer = (CardView) holder.getView(R.id.video_container);
        // The video container and the cover root are both rounded from a base of 8, passed through
        // ThemeShapeUtils so the radius follows the theme.
        mVideoContainer.setRadius(ResourceUtils.dpToPx(ThemeShapeUtils.adaptCornerRadius(8)));
        ThemeShapeUtils.setViewCornerRadius(mImageRoot, 8);
        View vClrPlayMask = holder.getView(R.id.rl_current_play);
        // Base radius for the current-play mask, scaled by the system fillet level. Levels 0, 2
        // and 3 multiply it by 0.3333, 1.4 and 1.96; level 1 and any other value keep it. For
        // example, a 24px base becomes about 8px at level 0 and about 47px at level 3.
        float radiusClrPlay = ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_radius_8);
        if (vClrPlayMask != null && vClrPlayMask.getBackground() instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = ((GradientDrawable) vClrPlayMask.getBackground());
            if (gradientDrawable != null) {
                int currentSystemFilletLevel = VThemeIconUtils.getSystemFilletLevel();
                VideoLog.i("OSFontUtils", "currentSystemFilletLevel : " + currentSystemFilletLevel);
                switch (currentSystemFilletLevel) {
                    case 0:
                        radiusClrPlay *= 0.3333f;
                        gradientDrawable.setCornerRadius(radiusClrPlay);
                        break;
                    case 1:
                        gradientDrawable.setCornerRadius(radiusClrPlay);
                        break;
                    case 2:
                        radiusClrPlay *= 1.4f;
                        gradientDrawable.setCornerRadius(radiusClrPlay);
                        break;
                    case 3:
                        radiusClrPlay *= 1.96f;
                        gradientDrawable.setCornerRadius(radiusClrPlay);
                        break;
                    default:
                        gradientDrawable.setCornerRadius(radiusClrPlay);
                        break;
                }
                // The drawable is changed in place and then set back on the view, so the new
                // radius shows on this bind.
                vClrPlayMask.setBackground(gradientDrawable);
            }
        }
        View vBtnCover = holder.getView(R.id.rl_button_cover);
        // Uses the same fillet scaling as the mask above, but applies it through setCornerRadii.
        // That call takes x/y pairs in the order top-left, top-right, bottom-right, bottom-left,
        // so the four leading zeros keep the top corners square. The two scaled values round only
        // the bottom-right and bottom-left corners.
        float radiusTopLeft = ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_radius_8);
        float radiusBottomLeft = ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_radius_8);
        if (vBtnCover != null && vBtnCover.getBackground() instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = ((GradientDrawable) vBtnCover.getBackground());
            if (gradientDrawable != null) {
                int currentSystemFilletLevel = VThemeIconUtils.getSystemFilletLevel();
                VideoLog.i("OSFontUtils", "currentSystemFilletLevel : " + currentSystemFilletLevel);
                switch (currentSystemFilletLevel) {
                    case 0:
                        radiusTopLeft = radiusTopLeft * 0.3333f;
                        radiusBottomLeft = radiusBottomLeft * 0.3333f;
                        float[] floats = new float[]{0f, 0, 0f, 0, radiusTopLeft, radiusTopLeft, radiusBottomLeft, radiusBottomLeft};
                        //可以单独为每一个角设置不同的半径值
                        gradientDrawable.setCornerRadii(floats);
                        break;
                    case 1:
                        float[] floats1 = new float[]{0f, 0, 0f, 0, radiusTopLeft, radiusTopLeft, radiusBottomLeft, radiusBottomLeft};
                        //可以单独为每一个角设置不同的半径值
                        gradientDrawable.setCornerRadii(floats1);
                        break;
                    case 2:
                        radiusTopLeft = radiusTopLeft * 1.4f;
                        radiusBottomLeft = radiusBottomLeft * 1.4f;
                        float[] floats2 = new float[]{0f, 0, 0f, 0, radiusTopLeft, radiusTopLeft, radiusBottomLeft, radiusBottomLeft};
                        //可以单独为每一个角设置不同的半径值
                        gradientDrawable.setCornerRadii(floats2);
                        break;
                    case 3:
                        radiusTopLeft = radiusTopLeft * 1.96f;
                        radiusBottomLeft = radiusBottomLeft * 1.96f;
                        float[] floats3 = new float[]{0f, 0, 0f, 0, radiusTopLeft, radiusTopLeft, radiusBottomLeft, radiusBottomLeft};
                        //可以单独为每一个角设置不同的半径值
                        gradientDrawable.setCornerRadii(floats3);
                        break;
                    default:
                        float[] floats4 = new float[]{0f, 0, 0f, 0, radiusTopLeft, radiusTopLeft, radiusBottomLeft, radiusBottomLeft};
                        //可以单独为每一个角设置不同的半径值
                        gradientDrawable.setCornerRadii(floats4);
                        break;
                }
                vBtnCover.setBackground(gradientDrawable);
            }
        }
        TextView mLike = (TextView) holder.getView(R.id.tv_find_channel_content_star);
        TextView mTitle = (TextView) holder.getView(R.id.tv_find_channel_content_title);
        TextView mTime = (TextView) holder.getView(R.id.tv_publish_time);
        ImageView mPlay = (ImageView) holder.getView(R.id.start_play_btn);
        // A new listener is made on each bind and captures this item's video, position and holder,
        // so a recycled row never fires for the item it showed before.
        mPlay.setOnClickListener(new PlayButtonClickListener(this, video, position, holder));
        NightModeUtils.resetViewNightMode(holder.getView(R.id.tv_current_play));
        // The button cover is forced visible on every bind, regardless of what the recycled row
        // showed before.
        holder.getView(R.id.rl_button_cover).setVisibility(View.VISIBLE);
        // The cover loads with the shared options and is then clipped to a theme-adapted radius of
        // 24.
        ImageLoader.getInstance().loadWithOptions(context, host, video.getFrameCoverUrl(), mImageView, options);
        VViewUtils.setViewRadius(mImageView, ThemeShapeUtils.adaptCornerRadius(24f));
        mTitle.setText(video.title);
        // pageType must be non-null here, because equals is called on it. Page type "9" hides the
        // title and every other type shows it.
        if (pageType.equals("9")) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setVisibility(View.VISIBLE);
        }
        mLike.setText(CountFormatUtils.formatCount(video.likedCount, true));
        // The same formatted count is used for the visible text and for the talk-back description,
        // so the two always match.
        AccessibilityUtils.setContentDescriptionFormatted(mLike, R.string.ugc_aggregation_like_cunt_talk_back,
                CountFormatUtils.formatCount(video.likedCount, true));
        // A publishTime of 0 means no time; the text is cleared then, so a recycled row does not
        // keep the previous card's time.
        if (video.publishTime != 0) {
            mTime.setText(DateUtils2.formatRelativeTime(new Date(video.publishTime)));
        } else {
            mTime.setText("");
        }

        RecyclerView.LayoutParams layoutParams;
        // For page type "14", every card gets the same left margin; the last card gets that same
        // dimen on its right and all others get 0. For example, with itemCount 5, only position 4
        // gets the right margin. Other page types set only the right margin, using a separate
        // dimen for the last card.
        if ("14".equals(pageType)) {
            layoutParams = (RecyclerView.LayoutParams) mRootView.getLayoutParams();
            // 最后一个插入和容器间距一致
            if (position == (itemCount - 1)) {
                layoutParams.rightMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.ugc_search_hot_topic_event_card_time_icon_height);
            } else {
                layoutParams.rightMargin = ResourceUtils.dpToPx(0);
            }
            layoutParams.leftMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.ugc_search_hot_topic_event_card_time_icon_height);
        } else {
            layoutParams = (RecyclerView.LayoutParams) mRootView.getLayoutParams();
            // 最后一个插入和容器间距一致
            if (position == (itemCount - 1)) {
                layoutParams.rightMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.search_video_recyclerview_margin);
            } else {
                layoutParams.rightMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.search_horizontal_margin);
            }
        }
        mRootView.setLayoutParams(layoutParams);
        // Card size depends on pageType. Page type "9" uses mediumCropWidth as the width and
        // largeCropWidth as the height. Every other type uses defaultCropWidth and smallCropWidth.
        if ("9".equals(pageType)) {
            holder.itemView.getLayoutParams().width = SearchVideoCropLayout.mediumCropWidth;
            holder.itemView.getLayoutParams().height = SearchVideoCropLayout.largeCropWidth;
        } else {
            holder.itemView.getLayoutParams().width = SearchVideoCropLayout.defaultCropWidth;
            holder.itemView.getLayoutParams().height = SearchVideoCropLayout.smallCropWidth;
        }
        mRootView.setOnClickListener(new VideoItemClickListener(this, video, position));
    }

    /**
     * Called by UnlockCallback from both dialog buttons. key_unlock_source is 2 when the user
     * picked unlimited watching and 1 otherwise. On success, the unlimited case also resets the
     * unlock options and shows a toast. Both cases then resume playback at the captured position
     * through playerCallback, if one is set.
     */
    final void requestUnlock(Context context, boolean no_limit, int position, OnlineVideo video) {
        Bundle mBundle = new Bundle();
        if (no_limit) {
            mBundle.putInt("key_unlock_source", 2);
        } else {
            mBundle.putInt("key_unlock_source", 1);
        }

        BaseVideoManager manager = BaseVideoManager.getInstance();
        IUnlockResult result = new IUnlockResult() {
            @Override
            public void onUnlockSuccess(Bundle backBundle) {
                if (no_limit) {
                    //需要重新设置无限制观看的时间
                    BaseVideoManager.getInstance().setUnlockOptions("12");
                    ToastUtils.showResourceToast(R.string.kxk_string_unlock_no_limit_success);
                }

                if (playerCallback != null) {
                    playerCallback.onPlayProgress(position);
                }
            }
        };
        // The bundle is first tagged with the current scene's class name by UnlockSceneDispatcher,
        // then handed over together with the video id.
        manager.unlockEvent(1000, result,
                UnlockSceneDispatcher.getInstance().putUnlockSceneClassName(mBundle, context), video.videoId);
    }

    /**
     * Opens the detail activity from the tapped view, passing the view's width and height both to
     * the intent and to the reveal transition. Before opening, it points the shared paging
     * controller for requestKey at the tapped video so the controller loads from that item.
     */
    protected final void startDetailPage(View view, FragmentActivity activity, OnlineVideo video) {
        int width = view.getWidth();
        int height = view.getHeight();
        PlayerBeanConverter.toPlayerBeanWithProgress(video, true);
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        String videoId = video.getVideoId();
        Intent intent = new Intent(activity, SmallVideoDetailUgcActivity.class);
        intent.putExtra("key_width", width);
        intent.putExtra("key_height", height);
        intent.putExtra("key_video_id", videoId);
        intent.putExtra("key_source", "5");
        Bundle bundle = new Bundle();
        bundle.putString("video_detail_page_from", "8");
        if (video.getHotRankInfo() != null) {
            bundle.putString("current_rank_id", video.getHotRankInfo().rankId);
        }
        bundle.putString("search_data_source", requestKey);
        bundle.putBoolean("use_search_request_data_key", true);
        bundle.putBoolean("light_load_second_fragment_ui_key", true);
        SearchPagingController controller = SearchControllerCache.getInstance().getController(requestKey);
        List<OnlineVideo> list = controller.getItems();
        // index stays 0 when videoId is empty or no item matches; null items are skipped. For
        // example, items [a, b, c] with videoId "c" give index 2.
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            OnlineVideo temp = list.get(i);
            if (temp != null && !TextUtils.isEmpty(videoId) && videoId.equals(temp.videoId)) {
                index = i;
                break;
            }
        }
        // The opened video's id is recorded on the search singleton before the controller is
        // repositioned.
        SearchRequestSingleton.getInstance().requestTag = videoId;
        // indexOfVideo matches on getVideoId() and falls back to the index found above, so that
        // earlier result is kept when nothing matches.
        index = indexOfVideo(SearchControllerCache.getInstance().getController(requestKey), videoId, index);
        controller = SearchControllerCache.getInstance().getController(requestKey);
        // This path needs a controller registered for requestKey, since getItems above is called
        // on it unchecked. The controller is looked up again for each call, and both setPageNumber
        // and loadPage receive the item index.
        controller.setPageNumber(index);
        controller = SearchControllerCache.getInstance().getController(requestKey);
        controller.loadPage(index, videoId);
        intent.putExtras(bundle);
        // The callback is bound to this video, and its cover and small video are preloaded before
        // the reveal transition starts.
        if (playerCallback != null) {
            playerCallback.bindVideo(video);
        }
        OnlineVideoUtils.preloadFrameCover(context, video);
        OnlineVideoUtils.preloadSmallVideo(video);

        OnlineVideoUtils.startRevealActivity(view, activity, intent, width, height);
    }

    /**
     * Returns the first index whose getVideoId equals videoId. It returns defIndex when the
     * controller is null, videoId is null or no item matches. Every item must be non-null here,
     * since getVideoId is called on each one.
     */
    private static int indexOfVideo(SearchPagingController controller, String videoId, int defIndex) {
        if (controller == null) {
            return defIndex;
        }
        if (videoId == null) {
            return defIndex;
        }
        List<OnlineVideo> list = controller.getItems();
        for (int i = 0; i < list.size(); i++) {
            OnlineVideo temp = list.get(i);
            if (videoId.equals(temp.getVideoId())) {
                return i;
            }
        }
        return defIndex;
    }
}
