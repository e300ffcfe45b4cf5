/*
 * Binds the hot-list card used on the search results page for rows whose view type is 14: a title,
 * a relative creation time, a rank icon and a horizontal strip of videos. bindHotList reads the
 * row's hotListBean into a shared field and hides the row when it is null. Otherwise it fills the
 * header views and then calls bindVideoList. That method converts the bean's videos to OnlineVideo
 * items, builds an OnlineVideoAdapter, sets up pull-to-refresh and paging snap, and hands the
 * finished list to the item-click listener. Both the hotListBean and refreshLayout fields are
 * overwritten on every bind, so they only describe the most recently bound row.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonLinearLayoutManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.DateUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.horizontalrefreshlayout.HorizontalRefreshLayout;
import com.quadedor.vv.horizontalrefreshlayout.callback.RefreshCallback;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.adapter.OnlineVideoAdapter;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.event.KeywordEvent;
import com.quadedor.vv.search.listener.OnSearchItemClickListener;
import com.quadedor.vv.search.net.output.MultiResultHotListBean;
import com.quadedor.vv.search.player.SearchPlayerCallback;
import com.quadedor.vv.search.utils.HorizontalPagerSnapHelper;
import com.quadedor.vv.search.widget.RefreshHeaderFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索结果页 热点视频、排行榜、热点榜
 */
public abstract class HotListDelegate implements FooterDelegate {

    /**
     * Used to build the layout manager and adapters, and to look up the vibrator service when the
     * list is refreshed.
     */
    protected Context context;
    private RequestHost imageLoader;
    /**
     * Set on each bindHotList call, even to null. Subclasses see the bean of the last row bound,
     * not of any particular view.
     */
    protected MultiResultHotListBean hotListBean;
    private String keyword;
    private SearchPlayerCallback player;
    private OnSearchItemClickListener itemListener;
    /**
     * Reassigned to the current holder's layout on each bindVideoList call, so it refers only to
     * the last bound row.
     */
    private HorizontalRefreshLayout refreshLayout;

    /**
     * The image loader, keyword and player are not used here directly; they are handed to every
     * OnlineVideoAdapter that bindVideoList creates.
     */
    public HotListDelegate(Context context, RequestHost imageLoader, String keyword,
                           SearchPlayerCallback player, OnSearchItemClickListener itemListener) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.keyword = keyword;
        this.player = player;
        this.itemListener = itemListener;
    }

    /**
     * 横向视频列表
     */
    private void bindVideoList(AdapterViewHolder holder, MultiResultHotListBean bean, int position) {
        refreshLayout = (HorizontalRefreshLayout) holder.rootView.findViewById(R.id.horizontal_view);
        refreshLayout.setDuration(400);
        refreshLayout.setHorizontalClip(false);
        RecyclerView recyclerView = (RecyclerView) holder.rootView.findViewById(R.id.videos);
        List<OnlineVideo> videoList = new ArrayList<>();
        // Null entries are skipped and null conversion results are dropped, so videoList can be
        // shorter than bean.videos. For example, 12 entries with one null and one failed
        // conversion give 10 videos, which still reaches the refresh branch below.
        for (Videos videos : bean.videos) {
            if (videos != null) {
                // This mutates the bean's own Videos entries in place before conversion, so the
                // changed type stays on them across rebinds.
                videos.videoType = 2;
                VideoMeta meta = new VideoMeta();
                meta.channelType = 2;
                meta.sourceType = -6;
                OnlineVideo video = OnlineVideoConverter.convertToOnlineVideo(videos, meta);
                if (video != null) {
                    video.isSearchHotVideo = true;
                    video.isMultiHorizontalCard = true;
                    videoList.add(video);
                }
            }
        }
        // A new layout manager is set on each bind, so scroll state from an earlier binding of
        // this recycled view is not kept.
        recyclerView.setLayoutManager(new CommonLinearLayoutManager(context, RecyclerView.HORIZONTAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        OnlineVideoAdapter adapter;
        // At exactly 10 or more videos, only the first 10 are shown and pull-to-refresh is turned
        // on. With fewer, the refresh callback is replaced by one that does nothing.
        if (videoList.size() >= 10) {
            // 最多展示10个视频，并添加刷新头部
            adapter = new OnlineVideoAdapter(context, videoList.subList(0, 10), imageLoader, keyword, position,
                    player, "9", bean.listType);
            refreshLayout.setRefreshHeader(new RefreshHeaderFactory(context));
            refreshLayout.setRefreshCallBack(new RefreshCallback() {
                @Override
                public void onRefresh() {
                    ((Vibrator) context.getSystemService("vibrator")).vibrate(new long[]{20L, 20L, 20L, 20L}, -1);
                    EventBus.getDefault().post(new KeywordEvent("2"));
                }
            });
        } else {
            adapter = new OnlineVideoAdapter(context, videoList, imageLoader, keyword, position,
                    player, "9", bean.listType);
            // Replaces any refresh callback left from a binding of this recycled layout that held
            // 10 or more videos, so pulling a short list posts no event.
            refreshLayout.setRefreshCallBack(new RefreshCallback() {
                @Override
                public void onRefresh() {
                }
            });
        }
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Clears any fling listener left on this recycled RecyclerView by an earlier bind, so the
        // new snap helper attaches to a view that has none.
        recyclerView.setOnFlingListener(null);
        new HorizontalPagerSnapHelper().attachToRecyclerView(recyclerView);
        // Runs last, after the adapter and snap helper are in place, so the listener receives a
        // fully set-up list. With no listener, nothing is reported.
        if (itemListener != null) {
            itemListener.onItemClick(recyclerView, adapter, position);
        }
    }

    @Override
    public final boolean isForViewType(Object item, int position) {
        // The cast assumes the adapter only passes UgcSearchResultBean items; any other type
        // throws ClassCastException. Because the method is final, subclasses cannot change which
        // rows they claim.
        final UgcSearchResultBean searchResultBean = (UgcSearchResultBean) item;
        return searchResultBean.viewType == 14;
    }

    /**
     * 热榜卡片
     */
    public void bindHotList(AdapterViewHolder holder, UgcSearchResultBean searchResultBean, int position) {
        hotListBean = searchResultBean.hotListBean;
        // A missing hot list collapses the row to 0×0 instead of leaving a gap; a row with data
        // shows it again at the layout's own size, as a recycled view may come collapsed.
        if (hotListBean == null) {
            holder.rootView.setVisibility(View.GONE);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            lp.height = 0;
            lp.width = 0;
            holder.rootView.setLayoutParams(lp);
            return;
        }
        holder.rootView.setVisibility(View.VISIBLE);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        lp.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        lp.width = RecyclerView.LayoutParams.MATCH_PARENT;
        holder.rootView.setLayoutParams(lp);
        // Removes the click action from the accessibility node of the card layout, so screen
        // readers do not offer the card as clickable.
        AccessibilityUtils.removeClickAction((ConstraintLayout) holder.getView(R.id.hot_video_item_layout), AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        MultiResultHotListBean bean = hotListBean;
        // 热搜标题
        TextView titleTv = (TextView) holder.rootView.findViewById(R.id.hot_list_title);
        // 发起时间
        TextView createTimeTv = (TextView) holder.rootView.findViewById(R.id.hot_value_text);
        // 排行图标
        ImageView iconIv = (ImageView) holder.rootView.findViewById(R.id.iv_hot_list);
        titleTv.setTypeface(FontManager.getTypefaceByWeightWidth(65, 0));
        // 设置标题内容
        titleTv.setText(bean.hotTitle);
        // A create time of 0 means none, and the text is then cleared.
        if (bean.eventCreateTime != 0L) {
            createTimeTv.setText(DateUtils2.formatRelativeTime(new Date(bean.eventCreateTime)));
        } else {
            createTimeTv.setText("");
        }
        // hotRank is zero-based. For example, hotRank 0 gives rank 1 and ic_top_1, while hotRank 3
        // gives rank 4 and the generic ic_hot_list icon.
        int rankNumber = bean.hotRank + 1;
        // Only listType 0 gets the distinct top-three icons; every other list type always shows
        // the generic icon.
        if (bean.listType == 0) {
            // 排名前三显示对应的图标
            if (rankNumber == 1) {
                iconIv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_top_1));
            } else if (rankNumber == 2) {
                iconIv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_top_2));
            } else if (rankNumber == 3) {
                iconIv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_top_3));
            } else {
                iconIv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_hot_list));
            }
        } else {
            iconIv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_hot_list));
        }
        // Runs only when hotListBean is non-null, because the null case returned earlier.
        bindVideoList(holder, hotListBean, position);
    }
}
