/*
 * Lays out topic images in a staggered grid with three row kinds taken from each item's view type:
 * 3 is a header, 2 is a footer, and anything else is a body card. onCreateViewHolder inflates the
 * layout for the type, and onBindViewHolder records the type on the holder before binding. Header
 * and footer rows span all columns when attached. Body cards hide their provider name, title and
 * like count until Glide reports the image ready, and footers switch between a loading view and a
 * finished view.
 */
package com.vivo.preview_module.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torviria.core.utils.VViewUtils;
import com.vivo.base_library.okhttp.SynoLorData;
import com.vivo.preview_module.R;

import java.util.List;

import com.vivo.base_library.utils.DimenUtil2;

public class SynoLorWaterFlowAdapter extends CustomRecyclerViewAdapter<SynoLorWaterFlowAdapter.SynoLorViewHolder> {
    private Context context;
    private List<SynoLorData.TopicImageData> items;

    public SynoLorWaterFlowAdapter(Context context, List<SynoLorData.TopicImageData> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Type 3 falls through to default, so header rows get no data bound beyond their inflated
     * layout.
     */
    private void bindItem(SynoLorData.TopicImageData info, SynoLorViewHolder holder, int viewType) {
        ViewGroup view = (ViewGroup) holder.getContentView();
        switch (viewType) {
            case 2:
                bindFooterItem(info, view);
                return;
            case 1:
                bindBodyItem(info, holder, view);
                return;
            default:
                return;
        }
    }

    /**
     * Fills the card's text and like count but keeps them invisible. The image height is set
     * before loading starts so the staggered column does not reflow when the bitmap arrives. The
     * texts become visible only in onResourceReady, so they never appear if the load fails.
     */
    private void bindBodyItem(SynoLorData.TopicImageData info, SynoLorViewHolder holder, ViewGroup view) {
        view.findViewById(R.id.body_container).setVisibility(View.VISIBLE);
        final TextView cpName = (TextView) view.findViewById(R.id.cpName);
        cpName.setText(info.getCpServiceName());
        cpName.setVisibility(View.INVISIBLE);
        final TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(info.getTitle());
        title.setVisibility(View.INVISIBLE);
        final View likeLayout = view.findViewById(R.id.like_layout);
        likeLayout.setBackgroundResource(R.drawable.vivo_magezine_waterfall_like_layout_corner);
        // Drawable alpha runs from 0 to 255, so 40 gives a background of roughly 16 percent
        // opacity.
        likeLayout.getBackground().setAlpha(40);
        final int leftPadding = DimenUtil2.dp2px(context, 6.0f);
        final int topPadding = DimenUtil2.dp2px(context, 3.0f);
        likeLayout.setPadding(leftPadding, topPadding, leftPadding, topPadding);
        likeLayout.setVisibility(View.INVISIBLE);
        TextView textView = (TextView) likeLayout.findViewById(R.id.like_num);
        textView.setText(info.getLikeNum());

        ImageView likeImageView = likeLayout.findViewById(R.id.wallpaper_like);
        VViewUtils.setClickAnimByTouchListener(likeImageView);

        ImageView image = loadImageView(info, holder);
        String url = info.getThumbUrl();
        // Returning false from the listener lets Glide still place the loaded drawable into the
        // ImageView; the listener only adds the reveal of the text views.
        Glide.with(this.context).load(url).format(DecodeFormat.PREFER_ARGB_8888).placeholder(new ColorDrawable(0xFFF2F2F2)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                showBodyViews(resource, model, target, dataSource, isFirstResource);
                return false;
            }

            private boolean showBodyViews(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                cpName.setVisibility(View.VISIBLE);
                title.setVisibility(View.VISIBLE);
                likeLayout.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        }).into(image);
    }

    /**
     * An empty item marks the end of the list and shows the finished view; any other footer item
     * shows the loading indicator instead.
     */
    private void bindFooterItem(SynoLorData.TopicImageData topicImageData, ViewGroup view) {
        View loading = view.findViewById(R.id.loading);
        View loaded = view.findViewById(R.id.loadding_over);
        if (topicImageData.isEmptyItem()) {
            loading.setVisibility(View.GONE);
            loaded.setVisibility(View.VISIBLE);
            return;
        }

        loading.setVisibility(View.VISIBLE);
        loaded.setVisibility(View.GONE);
    }

    /**
     * Only items of type 2 with a positive image height use their own pixel height; a type-2 item
     * with height 600 gets 600. Every other item, including type 2 with height 0, uses the fixed
     * item-height dimension.
     */
    private int getItemHeight(SynoLorData.TopicImageData info) {
        if (info.getType() == 2 && info.getImgHeight() > 0) {
            return info.getImgHeight();
        }
        return (int) this.context.getResources().getDimension(R.dimen.vivo_magazine_special_topic_item_height);
    }

    /**
     * Sets CENTER_CROP and the computed height on the image's existing layout params, so images of
     * any size fill a card of the chosen height.
     */
    private ImageView loadImageView(SynoLorData.TopicImageData info, SynoLorViewHolder holder) {
        ImageView image = (ImageView) holder.getContentView().findViewById(R.id.image);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (getItemHeight(info) > 0) {
            ViewGroup.LayoutParams lp = image.getLayoutParams();
            lp.height = getItemHeight(info);
            image.setLayoutParams(lp);
        }
        return image;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        SynoLorData.TopicImageData topicImageData = this.items.get(position);
        if (topicImageData.getViewType() == 3) {
            return 3;
        }
        if (topicImageData.getViewType() == 2) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(SynoLorViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int viewType = getItemViewType(position);
        // The type is stored on the holder before binding so onViewAttachedToWindow can decide the
        // span without the item list.
        holder.setViewType(viewType);
        if (viewType == 1) {
            holder.getContentView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        bindItem(this.items.get(position), holder, getItemViewType(position));
    }

    @Override
    public SynoLorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns 1, 2 or 3, so one of the cases always inflates a view.
        View childView = null;
        switch (viewType) {
            case 1:
                // Inflated without a parent, so the layout params come from the RecyclerView's
                // layout manager when the row is added; that is what the staggered-grid instanceof
                // check on attach reads.
                childView = View.inflate(this.context, R.layout.vivo_magazine_topic_flow_item_body_view, null);
                break;
            case 2:
                childView = View.inflate(this.context, R.layout.vivo_magazine_topic_flow_item_footer_view, null);
                break;
            case 3:
                childView = View.inflate(this.context, R.layout.vivo_magazine_topic_flow_item_header_view, null);
                break;
        }
        return new SynoLorViewHolder(childView);
    }

    @Override
    public void onViewAttachedToWindow(SynoLorViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.getContentView().getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(holder.getViewType() == 2 || holder.getViewType() == 3);
        }
    }

    /**
     * viewType starts as body (1) and is overwritten on every bind.
     */
    public static class SynoLorViewHolder extends RecyclerView.ViewHolder {
        private View contentView;
        private int viewType = 1;

        SynoLorViewHolder(View itemView) {
            super(itemView);
            this.contentView = itemView;
        }

        View getContentView() {
            return this.contentView;
        }

        public int getViewType() {
            return this.viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }
    }

    public interface WaterFlowCallback {

    }
}
