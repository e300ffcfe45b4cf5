/*
 * Binds one hot-list banner entry into a rounded footer row of a recycler list. isForViewType
 * accepts every position except 0, and getFooterLayoutId names the row layout. convert casts the
 * item, shows a one-based rank, picks the rank colour and bottom margin from the position, then
 * draws the title with its tag. The Context passed to the constructor is read only for the user's
 * font scale, which sizes the title and tag.
 */
package com.quadedor.vv.small.doublecolumn.autocard.hotrank;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.common.view.roundcorner.RoundCornerHelper;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.ui.view.UgcCommonTextView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.autocard.HotCardDTO;

/**
 * 热榜标题适配器
 */
public final class HotRankTitleItemDelegate implements FooterDelegate {
    private final Context context;

    @Override
    public final boolean isForViewType(Object item, int position) {
        // Position 0 is never handled here; every later position is, whatever the item.
        return position != 0;
    }

    @Override
    public final int getFooterLayoutId() {
        return R.layout.kn_hot_rank_card_title_item_layout;
    }

    public HotRankTitleItemDelegate(Context context) {
        this.context = context;
    }

    @Override
    public final void convert(AdapterViewHolder holder, Object data, int position) {
        // A null item passes the cast and returns below; an item of any other type throws
        // ClassCastException here.
        HotCardDTO.HotCardBannerDTO hotCardBannerDTO = (HotCardDTO.HotCardBannerDTO) data;
        if (hotCardBannerDTO == null || holder == null) {
            return;
        }

        View kn_hot_rank_card_item_root = holder.getView(R.id.kn_hot_rank_card_item_root);
        // The 8dp radius is converted to pixels first, then to the form the helper expects.
        RoundCornerHelper.setViewRoundCorner(kn_hot_rank_card_item_root,
                RoundCornerHelper.toSystemRadius(ResourceUtils.dpToPx(8.0F)));
        ViewUtils2.setViewVisibility(kn_hot_rank_card_item_root,View.VISIBLE);

        UgcCommonTextView kn_hot_rank_card_item_position = (UgcCommonTextView) holder.getView(R.id.kn_hot_rank_card_item_position);
        // The rank shown is one-based: position 1 displays "2" and position 2 displays "3".
        ViewUtils2.setTextSafe(kn_hot_rank_card_item_position, String.valueOf(position + 1));
        FontManager.applyFontWeightEnum(kn_hot_rank_card_item_position, FontManager.FontWeight.SEMI_BOLD_600);

        // 设置热榜前3字体颜色
        if (position == 1) {
            // Only position 1 gets the second-place colour; every other bound position gets the
            // third-place colour, including positions 3 and later.
            kn_hot_rank_card_item_position.setTextColor(
                    ContextCompat.getColor(GlobalContext.get(), R.color.kn_news_hot_rank_position_two_text_color));
        } else {
            kn_hot_rank_card_item_position.setTextColor(
                    ContextCompat.getColor(GlobalContext.get(), R.color.kn_news_hot_rank_position_three_text_color));
        }
        UgcCommonTextView kn_hot_rank_card_item_title = (UgcCommonTextView) holder.getView(R.id.kn_hot_rank_card_item_title);
        FontManager.applyFontWeightEnum(kn_hot_rank_card_item_title, FontManager.FontWeight.MEDIUM_500);


        ViewGroup.LayoutParams layoutParams = kn_hot_rank_card_item_root.getLayoutParams();
        // The bottom margin changes only when the parent gives LinearLayout params; otherwise the
        // margins stay as inflated.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
            // Position 2 (rank 3) gets a 22dp bottom gap and all other rows 4dp, which sets that
            // row apart from the rows after it.
            int bottom = ResourceUtils.dpToPx(position == 2 ? 22.0F : 4.0F);
            // 设置item上下的间距
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, bottom);
        }
        // Both sizes follow the system font scale: at scale 1.3 the 9dp value becomes the pixel
        // size of 11.7dp and 13dp becomes 16.9dp.
        float fontSize = ResourceUtils.dpToPx(9.0F) * FontScaleUtils.getFontScale(context);
        float tagFontSize = ResourceUtils.dpToPx(13.0F) * FontScaleUtils.getFontScale(context);
        // The tag is drawn with a zero corner radius and the hot-rank tag background colour.
        ViewUtils2.setEllipsizedText(kn_hot_rank_card_item_title, hotCardBannerDTO.rankTitle,
                hotCardBannerDTO.tag, fontSize, tagFontSize,
                RoundCornerHelper.getRadiusPx(0),
                ContextCompat.getColor(GlobalContext.get(), R.color.kn_news_hot_rank_tag_bg_color));
    }



}
