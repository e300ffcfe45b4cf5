/*
 * Binds a collection row. Each subclass fixes one collectionType, and isForViewType claims only
 * beans of that type. convert fills the title, description and cover of a shared layout, and a tap
 * calls onRowClick, which does nothing unless overridden. openVideo lets subclasses open the row's
 * OnlineVideo on the single video page.
 */
package com.quadedor.vv.uploader.minecollections.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.export.ZenveNix;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.uploader.R;
import com.quadedor.vv.uploader.minecollections.beans.CollectionBean;

/**
 * One row of a collections list for the CollectionBean rows of one collectionType: cover, title
 * and description; a tap goes to onRowClick.
 */
abstract class CollectionRowDelegate implements FooterDelegate {
    protected final Context context;
    private final RequestHost requestHost;
    private final int collectionType;

    CollectionRowDelegate(Context context, RequestHost requestHost, int collectionType) {
        this.context = context;
        this.requestHost = requestHost;
        this.collectionType = collectionType;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.uploader_collection_new_type_item;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof CollectionBean && ((CollectionBean) item).collectionType == collectionType;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object item, final int position) {
        final CollectionBean bean = (CollectionBean) item;
        TextView title = holder.getView(R.id.item_title);
        title.setText(bean.getTitle());
        TextView desc = holder.getView(R.id.item_desc);
        desc.setText(bean.getDesc());
        // An empty description is hidden rather than left as a blank line.
        desc.setVisibility(TextUtils.isEmpty(bean.getDesc()) ? View.GONE : View.VISIBLE);
        ImageView cover = holder.getView(R.id.item_img);
        // Without a URL or a request host, as for the action row built with nulls, the image is
        // cleared so a recycled view keeps no earlier cover.
        if (!TextUtils.isEmpty(bean.getImgCover()) && requestHost != null) {
            ImageLoader.getInstance().load(context, requestHost, bean.getImgCover(), cover);
        } else {
            cover.setImageDrawable(null);
        }
        // The position is captured at bind time, so the handler gets the row's position as it was
        // when bound.
        holder.itemView.setOnClickListener(v -> onRowClick(bean, position));
    }

    protected void onRowClick(CollectionBean bean, int position) {
    }

    /**
     * Opens the row's kept video alone on the video page, as the favourites page opens a liked one
     * (page 903).
     */
    protected void openVideo(CollectionBean bean) {
        OnlineVideo video = bean.getOnlineVideo();
        // Rows without an OnlineVideo, which only convertVideos sets, open nothing.
        if (video == null) {
            return;
        }
        FragmentParam param = new FragmentParam();
        param.videoId = video.getVideoId();
        param.pageFrom = 903;
        // The like state travels with the id, so the video page starts with it.
        param.userLiked = video.userLiked;
        param.likedCount = video.likedCount;
        ZenveNix.getInstance().jumpSingleUgcSmallDetailActivity(context, param, video);
    }
}
