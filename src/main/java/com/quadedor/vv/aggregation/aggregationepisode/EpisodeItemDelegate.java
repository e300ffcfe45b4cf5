/*
 * Renders one episode card in the aggregation episode list. isForViewType claims items whose
 * videoType is 2, and getFooterLayoutId supplies the card layout. convert fills the card: it hides
 * the root from accessibility and sizes it, writes the episode number, and styles the number by
 * the item's isCardSelected flag. Both selection branches set background and text color, so a
 * reused holder shows only the current item's style.
 */
package com.quadedor.vv.aggregation.aggregationepisode;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.storage.OnlineVideo;

public final class EpisodeItemDelegate implements FooterDelegate {
    @Override
    public final boolean isForViewType(Object item, int position) {
        // video type 2 is an episode card
        return ((OnlineVideo)item).videoType == 2;
    }

    @Override
    public final int getFooterLayoutId() {
        return R.layout.kxk_sdk_aggregation_episode_item;
    }

    @Override
    public final void convert(AdapterViewHolder holder, Object item, int position) {
        OnlineVideo video = (OnlineVideo)item;
        // A null item returns before any view is touched, so the holder keeps whatever it showed
        // before.
        if (video == null) {
            return;
        }

        View itemView = holder.getView(R.id.root_view);
        // The root gets its accessibility flag and configured width only when the lookup finds it.
        if (itemView != null) {
            ViewCompat.setImportantForAccessibility(itemView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
            ResourceUtils.setViewWidth(itemView, R.dimen.ugc_aggregation_episode_item_width);
        }

        TextView tvAggregationEpisodeNum = (TextView) holder.getView(R.id.tv_aggregation_episode_num);
        NightModeUtils.resetViewNightMode(tvAggregationEpisodeNum);
        Aggregation aggregationDetailDTO = video.aggregationDetailDTO;
        // A currentNum of 0 is treated as "no episode number" and the text is cleared.
        if (aggregationDetailDTO != null && aggregationDetailDTO.currentNum != 0) {
            // For a currentNum of 12 the label reads "12".
            tvAggregationEpisodeNum.setText(String.valueOf(aggregationDetailDTO.currentNum));
            // While a number is shown, the content description is cleared and the number text
            // itself is kept out of accessibility.
            tvAggregationEpisodeNum.setContentDescription(null);
            ViewCompat.setImportantForAccessibility(tvAggregationEpisodeNum, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            // Only the text is cleared here; the content description and accessibility flag keep
            // their earlier values.
            tvAggregationEpisodeNum.setText("");
        }
        if (video.isCardSelected) {
            tvAggregationEpisodeNum.setBackgroundResource(R.drawable.kxk_sdk_aggregation_episode_select_bg);
            tvAggregationEpisodeNum.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_aggregation_episode_color_selected));
        } else {
            // Resource id 0 removes the background, so an unselected card drops the selected
            // drawable a reused view may still carry.
            tvAggregationEpisodeNum.setBackgroundResource(0);
            tvAggregationEpisodeNum.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_aggregation_episode_color_unselected));
        }

        ResourceUtils.setViewSize(tvAggregationEpisodeNum, R.dimen.ugc_aggregation_episode_item_text_width, R.dimen.ugc_aggregation_episode_item_text_height);
    }
}
