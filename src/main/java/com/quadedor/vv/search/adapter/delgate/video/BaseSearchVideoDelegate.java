/*
 * Binds search results of one view type into a two-column video card (cover, title, author avatar
 * and name, like button) and opens the video detail screen when the card is tapped. convert fills
 * the views for one item and wires a UgcLikeController, whose LikeView2 callbacks write the like
 * state back into the OnlineVideo and redraw the count and icon. A tap goes through
 * openVideoDetail, which reports the click and asks the presenter to scroll. It then moves the
 * cached SearchPagingController to the tapped video and starts the detail activity with a scale-up
 * transition. Subclasses supply the view type and may restyle the author name through
 * decorateUpName.
 */
package com.quadedor.vv.search.adapter.delgate.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.ui.view.CircleImageView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.search.SearchControllerCache;
import com.quadedor.vv.search.SearchRequestSingleton;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.fragment.presenterlistener.PresenterScrollListener;
import com.quadedor.vv.search.net.SearchPagingController;
import com.quadedor.vv.search.utils.AutoScrollHelper;
import com.quadedor.vv.search.utils.OnlineVideoUtils;
import com.quadedor.vv.search.utils.SearchReportUtils;
import com.quadedor.vv.small.doublecolumn.DoubleColumnSizeHelper;
import com.quadedor.vv.small.like.LikeView2;
import com.quadedor.vv.small.like.UgcLikeController;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;
import com.quadedor.vv.small.videocontainer.secondary.base.DataLoaderRegistry;

import java.util.List;
import java.util.UUID;

public abstract class BaseSearchVideoDelegate implements FooterDelegate {

    private Context context;
    private String searchInput;
    private String searchSource;
    private RequestHost imageLifecycle;
    private PresenterScrollListener presenterListener;

    /**
     * These view references are reassigned on every convert call, so after several rows are bound
     * they point at the last bound row's views, not at any particular item.
     */
    private CircleImageView headImageView;
    private TextView titleView;
    private TextView upNameView;

    private DisplayOptions displayOptions;

    /**
     * Builds the cover DisplayOptions once per delegate, so every bound cover shares the same disk
     * and memory caching, center-crop scaling and default color, shown both while loading and on
     * error.
     */
    public BaseSearchVideoDelegate(Context context, RequestHost imageLifecycle, String searchInput,
        String searchSource, PresenterScrollListener listener) {
        this.context = context;
        this.imageLifecycle = imageLifecycle;
        this.searchInput = searchInput;
        this.searchSource = searchSource;
        this.presenterListener = listener;
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.useDiskCache = true;
        builder.placeholderResId = builder.errorResId = R.color.kxk_search_video_cover_default;
        builder.useMemoryCache = true;
        builder.scaleType = ImageView.ScaleType.CENTER_CROP;
        displayOptions = builder.build();
    }

    /**
     * Casts without checking, so the adapter must only pass UgcSearchResultBean items; an item
     * belongs to this delegate when its viewType equals the subclass's getViewType value.
     */
    @Override
    public final boolean isForViewType(Object item, int position) {
        UgcSearchResultBean searchResultBean = (UgcSearchResultBean) item;
        return searchResultBean.viewType == getViewType();
    }

    @Override
    public final int getFooterLayoutId() {
        return R.layout.search_video_new_item;
    }

    /**
     * Binds one result row; position is the adapter position and is later used both for reporting
     * and as the fallback index into the paging data.
     */
    @Override
    public final void convert(final AdapterViewHolder holder, Object item, int position) {
        UgcSearchResultBean searchResultBean = (UgcSearchResultBean) item;
        final OnlineVideo video = searchResultBean.onlineVideo;
        View rootLayout = holder.getView(R.id.rootlayout);
        ImageView cover = (ImageView) holder.getView(R.id.cover);
        titleView = (TextView) holder.getView(R.id.title);
        headImageView = (CircleImageView) holder.getView(R.id.head_img);
        upNameView = (TextView) holder.getView(R.id.up_name);
        final TextView likeCount = (TextView) holder.getView(R.id.star);
        final ImageView likeIcon = (ImageView) holder.getView(R.id.iv_star);
        final LinearLayout likeLayout = (LinearLayout) holder.getView(R.id.like_layout);
        // An empty or null title hides the view with GONE, so the row takes no space for it.
        if (!TextUtils.isEmpty(video.title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(video.title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // The visible count uses formatCount with true while the spoken description uses false, so
        // screen readers get a different rendering of the same liked count.
        likeCount.setText(OnlineVideoConverter.formatCount(video.getLikedCount(), true));
        AccessibilityUtils.setContentDescriptionFormatted(likeCount,
            R.string.ugc_like_count_talk_back, OnlineVideoConverter.formatCount(video.getLikedCount(), false));
        likeIcon.setVisibility(View.VISIBLE);
        // A new controller is built on every bind; reload is called right after it so the icon and
        // count reflect the video's current like state.
        UgcLikeController controller = new UgcLikeController(context, video, likeLayout, likeIcon, likeCount, false,
            new LikeView2() {
                // Called by the controller with the new state, which is stored on the OnlineVideo
                // so later binds and the detail page see it.
                @Override
                public void showIndex(boolean selected, int likeCount) {
                    video.setUserLiked(selected ? 1 : 0);
                    video.setLikedCount(likeCount);
                }

                // A count of zero shows the plain like label instead of a number, and the content
                // description follows whichever text is shown.
                @Override
                public void setCurrentIndex(int count) {
                    if (likeIcon != null) {
                        String likeText = null;
                        if (count != 0) {
                            likeText = CountFormatUtils.formatCount(count, true);
                            AccessibilityUtils.setContentDescriptionFormatted(likeLayout,
                                R.string.ugc_talk_back_give_like, likeText);
                        } else {
                            likeText = ResourceUtils.getString(R.string.vv_base_like);
                            AccessibilityUtils.setContentDescription(likeLayout, likeText);
                        }
                        likeCount.setText(likeText);
                    }
                }

                // Returns a drawable resource id, not an index: the liked icon when selected,
                // otherwise the unliked icon, using its dark variant when night mode is on.
                @Override
                public int getCurrentIndex(boolean selected) {
                    int resId = 0;
                    boolean nightMode = NightModeUtils.isNightModeEnabled();
                    if (selected) {
                        resId = R.drawable.search_video_liked_icon;
                    } else {
                        resId = nightMode ? R.drawable.search_video_unlike_dark_icon
                            : R.drawable.search_video_unlike_icon;
                    }
                    return resId;
                }

                // Plays a 100 ms shrink to 80% around the icon's center and, when it ends, swaps
                // the icon: liked when loading is true, unliked (night-aware) otherwise;
                // fill-after is off, so the icon returns to full size.
                @Override
                public void setLoading(boolean loading) {
                    if (likeIcon != null) {
                        ScaleAnimation animation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(100);
                        animation.setFillAfter(false);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                Drawable likeDrawable = loading ?
                                    ResourceUtils.getDrawable(R.drawable.search_video_liked_icon) :
                                    ResourceUtils.getDrawable(
                                        NightModeUtils.isNightModeEnabled() ? R.drawable.search_video_unlike_dark_icon
                                            : R.drawable.search_video_unlike_icon);
                                likeIcon.setImageDrawable(likeDrawable);
                            }
                        });
                        likeIcon.startAnimation(animation);
                    }
                }

                // Reports the like action as an item click with "1" where a card tap in
                // openVideoDetail reports "3"; it first replaces the shared pageId with a fresh
                // uuid, sets defaultQuery, and picks ctype "20" for image sets and "4" otherwise.
                @Override
                public void setLikeEnabled(boolean likeEnabled) {
                    //进行ai上报
                    SearchRequestSingleton.getInstance().pageId = AlgDataManager.getInstance().newUuid();
                    SearchRequestSingleton.getInstance().defaultQuery = "4";
                    String ctype = video.isImageSet ? "20" : "4";
                    SearchReportUtils.reportItemClick(video.videoId, video.getUserId(),
                        video.source, position, "1", "0", ctype, "2", "null");
                }
            });
        controller.reload();
        //加载头像
        ImageLoader.getInstance().load(holder.rootView.getContext(), imageLifecycle, video.getUserIconUrl(),
            headImageView);
        upNameView.setText(video.nickname);
        //设置作者名字的TalbBack播放
        AccessibilityUtils.setContentDescriptionFormatted(upNameView, R.string.ugc_search_aggregation_author_name_talk_back, video.nickname);
        // The cover height comes from DoubleColumnSizeHelper with 171 dp, 96 dp and 256 dp;
        // openVideoDetail repeats the same call so the transition image matches the card.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cover.getLayoutParams();
        int cardHeight = DoubleColumnSizeHelper.getCardHeightWithBounds(video,
            ResourceUtils.dpToPx(171.0F),
            ResourceUtils.dpToPx(96.0F),
            ResourceUtils.dpToPx(256.0F));
        params.height = cardHeight;
        cover.setLayoutParams(params);
        ImageLoader.getInstance()
            .loadWithListener(holder.rootView.getContext(), imageLifecycle, video.getFrameCoverUrl(), cover,
                displayOptions, null);
        // Captured per bind so the click handler knows whether an error-correction row takes an
        // adapter position that must be subtracted from position.
        final boolean errViewIsShow = searchResultBean.ifShowErrorCorrectView;
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openVideoDetail(video, position, errViewIsShow ? 1 : 0, v);
            }
        });

        // Runs last so a subclass can override styling set above on the author name.
        decorateUpName(upNameView);
    }

    /**
     * 装饰 作者名称
     * @param nameTv
     */
    public void decorateUpName(TextView nameTv){
    }

    /**
     * Matched against UgcSearchResultBean.viewType in isForViewType; each subclass needs a
     * distinct value for the adapter to tell them apart.
     */
    abstract int getViewType();

    /**
     * errorview is 1 or 0 and is subtracted from the adapter position before the video is looked
     * up in the paging data.
     */
    private void openVideoDetail(OnlineVideo video, int position, int errorview, View v) {
        String ctype;
        SearchRequestSingleton.getInstance().pageId = AlgDataManager.getInstance().newUuid();
        SearchRequestSingleton.getInstance().defaultQuery = "4";
        ctype = video.isImageSet ? "20" : "4";
        SearchReportUtils
            .reportItemClick(video.videoId, video.getUserId(), video.source, position, "3", "0",
                ctype, "2", "null");
        // The auto-scroll distance is used twice: negated as the scroll offset for the presenter,
        // and added to the card's top so the recorded start rect accounts for that scroll.
        int length = AutoScrollHelper.calcAutoScrollDistance(v);
        if (presenterListener != null) {
            presenterListener.scrollToItem(position, -length);
        }

        // The cast requires the delegate to have been created with a FragmentActivity context.
        FragmentActivity activity = (FragmentActivity) context;
        // Example: with the error-correction view shown, a tap at adapter position 5 becomes 4,
        // which is the fallback index if the video id is not found below.
        position = position - errorview;

        String searchInput = this.searchInput;
        String searchSource = this.searchSource;

        ImageLoader.getInstance().preload(context, video.getFrameCoverUrl());
        // Width and height must match the values used for the card in convert, since they describe
        // the rect the detail page animates from.
        int width = ResourceUtils.dpToPx(171.0F);
        int height = DoubleColumnSizeHelper.getCardHeightWithBounds(video,
            ResourceUtils.dpToPx(171.0F),
            ResourceUtils.dpToPx(96.0F),
            ResourceUtils.dpToPx(256.0F));
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        String id = video.getVideoId();

        Intent intent = new Intent(activity, SmallVideoDetailUgcActivity.class);
        intent.putExtra("key_width", width);
        intent.putExtra("key_height", height);
        intent.putExtra("key_video_id", id);

        ImageBean imageBean = new ImageBean();
        imageBean.left = location[0];
        imageBean.top = location[1] + length;
        imageBean.width = width;
        imageBean.height = height;
        imageBean.url = video.getFrameCoverUrl();
        imageBean.needMask = false;
        intent.putExtra("imageBean", imageBean);
        Bundle bundle = new Bundle();
        bundle.putString("video_detail_page_from", "8");
        bundle.putInt("search_page_type", 1);
        bundle.putString("key_search_input", searchInput);
        bundle.putString("search_data_source", searchSource);
        bundle.putBoolean("use_search_request_data_key", true);
        // Set on the OnlineVideo itself before the activity starts, so the detail page can read it
        // from the shared object.
        video.mLoadUiType = 1;
        bundle.putBoolean("light_load_second_fragment_ui_key", true);
        intent.putExtras(bundle);

        // The controller is looked up by searchSource, the same value passed to the detail page as
        // search_data_source together with use_search_request_data_key.
        SearchControllerCache cacheInstance = SearchControllerCache.getInstance();
        SearchPagingController pagingController = cacheInstance.getController(searchSource);

        // Example: a video whose id sits at index 7 in the paging items gives 7 even when the
        // adjusted position is 4; if the id is absent, 4 is used and must still be below the item
        // count to take effect.
        int realPosition = indexOfVideo(pagingController, id, position);
        if (realPosition < pagingController.getItems().size()) {
            pagingController.setPageNumber(realPosition);
            OnlineVideo video1 = (OnlineVideo) pagingController.getItems().get(realPosition);
            // The click id is the hash of a random UUID as a decimal string, so it may be
            // negative; it is stored on the paging controller's own item, which may be a different
            // object from video.
            video1.clickid = UUID.randomUUID().hashCode() + "";
        }
        // Registers the tapped video id and warms the cover and video caches before the activity
        // starts.
        DataLoaderRegistry.getInstance().key = video.videoId;
        OnlineVideoUtils.preloadFrameCover(context, video);
        OnlineVideoUtils.preloadSmallVideo(video);

        // The scale-up animation starts from a zero-size rect at the center of the tapped card.
        int centerX = v.getWidth() / 2;
        int centerY = v.getHeight() / 2;
        ContextCompat
            .startActivity(activity, intent, ActivityOptionsCompat.makeScaleUpAnimation(v, centerX, centerY, 0, 0)
                .toBundle());
    }

    /**
     * 返回视频在分页数据中的位置，找不到时返回 pos
     * @param pos
     * @return
     */
    private static int indexOfVideo(SearchPagingController pagingController, String videoId, int pos) {
        if (null == pagingController) {
            return pos;
        }
        if (null == videoId) {
            return pos;
        }
        // Returns the first item whose id matches; duplicates later in the list are never reached.
        List<OnlineVideo> videoList = pagingController.getItems();
        for (int i = 0; i < videoList.size(); i++) {
            if (videoId.equals(videoList.get(i).getVideoId())) {
                return i;
            }
        }

        return pos;
    }
}
