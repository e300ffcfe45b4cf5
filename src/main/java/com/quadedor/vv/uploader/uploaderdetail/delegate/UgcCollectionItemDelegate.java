/*
 * Binds the collection recommendation row of the uploader detail list: an OnlineVideo whose
 * videoType is 8 is shown as a horizontal strip of at most four collections. Each bind wires a
 * fresh adapter with an exposure listener and a scroll listener that triggers the end-of-strip
 * refresh. When more than one collection exists and the AppSwitch flag is set, it also adds a
 * refresh header and a callback that opens the full collection page, and that callback reads
 * context back from this delegate.
 */
package com.quadedor.vv.uploader.uploaderdetail.delegate;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.AppSwitch;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.horizontalrefreshlayout.HorizontalRefreshLayout;
import com.quadedor.vv.online.model.AggregationInfoBean;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.uploader.uploaderdetail.CollectionItemDecoration;
import com.quadedor.vv.uploader.uploaderdetail.adapter.CollectionListAdapter;
import com.quadedor.vv.uploader.view.RefreshHeaderFactory;

import java.util.List;

/**
 * @Description: 合集推荐
 */

public final class UgcCollectionItemDelegate implements FooterDelegate {

    /**
     * Package-visible so CollectionRefreshCallback can open pages with it.
     */
    Context context;
    private String uploaderId;
    private String sourceTag;
    private String source;

    @Override
    public final boolean isForViewType(Object item, int position) {
        // Every item reaching this check must be an OnlineVideo, or the cast throws.
        return ((OnlineVideo) item).videoType == 8;
    }

    @Override
    public final int getFooterLayoutId() {
        return R.layout.uploader_ugc_collection_item;
    }

    public UgcCollectionItemDelegate(Context context, String uploaderId, String source, String mSourceTag) {
        this.sourceTag = mSourceTag;
        this.context = context;
        this.uploaderId = uploaderId;
        this.source = source;
    }

    @Override
    public final void convert(AdapterViewHolder holder, Object item, int position) {
        final OnlineVideo video = (OnlineVideo) item;

        // When the list is empty nothing is bound, so the row keeps whatever an earlier bind left
        // in its views.
        if (!Utils.isEmpty(video.aggregationInfoList)) {
            HorizontalRefreshLayout refreshLayout = (HorizontalRefreshLayout) holder.getView(R.id.refresh_layout_collections);
            RecyclerView collectionRecyclerView = (RecyclerView) holder.getView(R.id.recycler_collections);
            collectionRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            collectionRecyclerView.setHasFixedSize(true);
            collectionRecyclerView.setNestedScrollingEnabled(false);
            // The holder's RecyclerView is reused across binds, so the count check keeps
            // decorations from stacking; the one added takes the full list size of the first video
            // bound here.
            if (collectionRecyclerView.getItemDecorationCount() == 0) {
                collectionRecyclerView.addItemDecoration(new CollectionItemDecoration(video.aggregationInfoList.size()));
            }
            // Example: six collections show the first four through a subList view of the original
            // list; three show all three.
            List<AggregationInfoBean> collections = video.aggregationInfoList.size() > 4 ?
                    video.aggregationInfoList.subList(0, 4) : video.aggregationInfoList;
            CollectionListAdapter adapter = new CollectionListAdapter(context,
                    collections,
                    uploaderId, sourceTag);

            adapter.mExposeListener = new CollectionExposeListener(this, uploaderId);
            collectionRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // setOnScrollListener replaces the listener from an earlier bind, so only the current
            // video's listener reacts.
            collectionRecyclerView.setOnScrollListener(new CollectionScrollListener(this, video, refreshLayout));

            if (video.aggregationInfoList.size() > 1 && AppSwitch.isVivoMagazine()) {
                refreshLayout.setRefreshHeader(new RefreshHeaderFactory(context));
                refreshLayout.setRefreshCallBack(new CollectionRefreshCallback(this, refreshLayout, source, uploaderId));
            }
        }
    }
}
