/*
 * Binds each goods promotion item to one full-size pager page: a title with the hot-tag image
 * after it, a subtitle, a cached image with a placeholder, and promotion tags drawn into a
 * container. Whether that container ends up with children decides the subtitle's top spacing.
 * Clicks on the title, image or subtitle go to the listener held by the base adapter.
 */
package com.vivo.base_library.business.adview.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.promotion.PromotionAdViewHelper;

import com.vivo.base_library.R;
import com.vivo.base_library.utils.DensityUtil;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.base_library.views.RoundRadiusBorderImageView;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAdItem;

import app.magazine3.ImageLoader;

import java.util.List;

public class PromotionAdCardGoodsBigImagePagerAdapter
        extends PromotionAdCardBigImageBasePagerAdapter<PromotionAdCardGoodsBigImagePagerAdapter.InnerViewHolder> {
    /**
     * Raw list cast to PromotionAdItem per position; the card passes its padded list, so list
     * indices match pager pages one to one.
     */
    private final List items;
    private final PromotionAdViewHelper tagRenderer = new PromotionAdViewHelper();

    public PromotionAdCardGoodsBigImagePagerAdapter(List items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(InnerViewHolder holder, int position) {
        // Reads the holder's current adapter position rather than the parameter; when no item is
        // found, the holder keeps its previous content and listeners.
        PromotionAdItem item = (PromotionAdItem) ListUtils.getItemAt(items, holder.getBindingAdapterPosition());
        if (item == null) {
            return;
        }
        ViewUtil.setTextWithEndImage(holder.title, item.getTitle(), item.getHotTag(), true);
        holder.subTitle.setText(item.getSubTitle());
        ImageLoader.displayImageWithCache(holder.image, item.getImage(), R.drawable.vivo_magazine_placeholder_image, false);
        // The margin check below reads promotionContainer's child count, so it has to follow this
        // call, which is handed that container.
        tagRenderer.bindPromotionInfo(item, holder.subTitle, null, holder.promotionContainer);
        // No promotion tags gives an 8dp gap above the subtitle block; any tags shrink it to 3dp.
        if (holder.promotionContainer.getChildCount() == 0) {
            ViewUtil.setTopMargin(holder.subTitleContainer, DensityUtil.dpToPx(holder.itemView.getContext(), 8));
        } else {
            ViewUtil.setTopMargin(holder.subTitleContainer, DensityUtil.dpToPx(holder.itemView.getContext(), 3));
        }
        // Listeners are replaced on every bind and capture this item; the position is read again
        // when the click happens.
        View.OnClickListener clickListener = v -> onItemClick(holder, item, v);
        holder.title.setOnClickListener(clickListener);
        holder.image.setOnClickListener(clickListener);
        holder.subTitle.setOnClickListener(clickListener);
    }

    private void onItemClick(InnerViewHolder holder, PromotionAdItem item, View view) {
        if (itemClickListener != null) {
            // Does nothing until a listener is set; the card's wrapper ignores this position and
            // reports its own indicator-based one.
            itemClickListener.onItemClick(view, holder.getBindingAdapterPosition(), "4", item);
        }
    }

    @Override
    public InnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflater = LayoutInflater.from(parent.getContext()).inflate(R.layout.vivo_magazine_promotion_ad_card_goods_big_image_item, parent, false);
        // ViewPager2 requires pages to fill the pager, so the layout params are forced to
        // MATCH_PARENT in both directions.
        inflater.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new InnerViewHolder(inflater);
    }

    @Override
    public int getItemCount() {
        // An empty list, as judged by ListUtils.isEmpty, gives zero pages; otherwise every entry
        // counts, including the leading copy the card adds.
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    /**
     * Looks up the page's views once and fixes their font, text sizes, touch alpha feedback and
     * corner radius, so binding only has to set content.
     */
    public static class InnerViewHolder extends RecyclerView.ViewHolder {
        private RoundRadiusBorderImageView image;
        private TextView title;
        private TextView subTitle;
        private ViewGroup subTitleContainer;
        private LinearLayout promotionContainer;

        public InnerViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.promotion_ad_card_goods_image);
            title = itemView.findViewById(R.id.promotion_ad_card_goods_title);
            subTitleContainer = itemView.findViewById(R.id.promotion_ad_card_goods_sub_title_container);
            subTitle = itemView.findViewById(R.id.promotion_ad_card_goods_sub_title);
            promotionContainer = itemView.findViewById(R.id.promotion_ad_card_goods_promotion_container);
            ViewAlphaUtil.setTouchAlphaListeners(image, title, subTitle);
            ViewUtil.setDefaultTypeface(subTitle);
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            image.setRadius(image.getContext().getResources().getDimensionPixelSize(R.dimen.dp_8));
        }
    }
}
