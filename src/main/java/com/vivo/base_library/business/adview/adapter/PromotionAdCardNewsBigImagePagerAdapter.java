/*
 * Binds each news promotion item to one full-size pager page: a title with the hot-tag image
 * before it, a subtitle, a cached image, and subtitle details drawn by the shared helper into the
 * subtitle view and a promotion container. Unlike the goods adapter, it leaves the layout's
 * subtitle spacing unchanged. Clicks on the title, image or subtitle are forwarded to the base
 * adapter's listener.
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
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.base_library.views.RoundRadiusBorderImageView;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAdItem;

import app.magazine3.ImageLoader;

import java.util.List;

public class PromotionAdCardNewsBigImagePagerAdapter
        extends PromotionAdCardBigImageBasePagerAdapter<PromotionAdCardNewsBigImagePagerAdapter.InnerViewHolder> {
    /**
     * Raw list cast to PromotionAdItem per position; it is the card's padded list, so indices line
     * up with pager pages.
     */
    private final List items;
    private final PromotionAdViewHelper tagRenderer = new PromotionAdViewHelper();

    public PromotionAdCardNewsBigImagePagerAdapter(List items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(InnerViewHolder holder, int position) {
        // Uses the holder's live adapter position; a missing item leaves the holder untouched.
        PromotionAdItem item = (PromotionAdItem) ListUtils.getItemAt(items, holder.getBindingAdapterPosition());
        if (item == null) {
            return;
        }
        ViewUtil.setTextWithStartImage(holder.title, item.getTitle(), item.getHotTag(), true);
        holder.subTitle.setText(item.getSubTitle());
        ImageLoader.displayImageWithCache(holder.image, item.getImage(), R.drawable.vivo_magazine_placeholder_image, false);
        // The helper gets both the subtitle view and the container; here no spacing depends on
        // what it adds.
        tagRenderer.bindSubTitleInfo(item, holder.subTitle, holder.promotionContainer);
        // Rebuilt on each bind, so a click carries the item from this bind.
        View.OnClickListener clickListener = v -> onItemClick(holder, item, v);
        holder.title.setOnClickListener(clickListener);
        holder.image.setOnClickListener(clickListener);
        holder.subTitle.setOnClickListener(clickListener);
    }

    private void onItemClick(InnerViewHolder holder, PromotionAdItem item, View view) {
        if (itemClickListener != null) {
            // Forwarded only when a listener is set; the card wraps this listener and reports its
            // own indicator-based position.
            itemClickListener.onItemClick(view, holder.getBindingAdapterPosition(), "4", item);
        }
    }

    @Override
    public InnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflater = LayoutInflater.from(parent.getContext()).inflate(R.layout.vivo_magazine_promotion_ad_card_news_big_image_item, parent, false);
        // Pages must match the pager's size in both directions, as ViewPager2 requires.
        inflater.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new InnerViewHolder(inflater);
    }

    @Override
    public int getItemCount() {
        // Counts every entry, the leading copy of the last item included.
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    public static class InnerViewHolder extends RecyclerView.ViewHolder {
        private RoundRadiusBorderImageView image;
        private TextView title;
        private TextView subTitle;
        private LinearLayout promotionContainer;

        /**
         * Fixed styling is applied once here: title at 14dp and a corner radius from the dp_8
         * dimension.
         */
        public InnerViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.promotion_ad_card_news_big_image);
            title = itemView.findViewById(R.id.promotion_ad_card_news_big_image_title);
            subTitle = itemView.findViewById(R.id.promotion_ad_card_news_big_image_sub_title);
            promotionContainer = itemView.findViewById(R.id.promotion_ad_card_news_promotion_container);
            ViewAlphaUtil.setTouchAlphaListeners(image, title, subTitle);
            ViewUtil.setDefaultTypeface(subTitle);
            // The subtitle here is 10dp, compared with 11dp in the goods card.
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            subTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            image.setRadius(image.getContext().getResources().getDimensionPixelSize(R.dimen.dp_8));
        }
    }
}
