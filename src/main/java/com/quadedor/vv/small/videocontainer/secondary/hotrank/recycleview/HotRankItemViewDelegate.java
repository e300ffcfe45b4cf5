/*
 * Binds type 1 rows of the hot-rank list, the non-top-5 entries, into the hot_rank_center_item
 * layout. For each row, convert first registers an exposure report item on the root view. It then
 * fills in the rank number, title, video count, hot value, cover and tag label. Finally it marks
 * the row selected when its rank id equals the id the provider returns at bind time. The provider
 * lets the adapter change the selection without rebuilding this delegate.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.common.view.roundcorner.ImageLoadHelper;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.report.exposeitem.ExposeConstraintLayout;
import com.quadedor.vv.report.exposeitem.HotRankDetailExposeItem;
import com.quadedor.vv.report.exposeitem.ExposeReportTypes;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankBean;

/**
 * Hot search cell interaction.
 */
public final class HotRankItemViewDelegate implements FooterDelegate {
    private SelectedRankIdProvider selectedIdProvider;
    /**
     * Overwritten on every bind, so it only refers to the row bound most recently.
     */
    private TextView rankNumView;
    /**
     * One options object is shared by every row's image load, so changes made while binding one
     * row persist into later loads.
     */
    private DisplayOptions imageOptions;

    private Context context;

    private int sourceType;

    /**
     * Queried on every bind, which lets the owner change the selected rank without this delegate
     * holding it.
     */
    interface SelectedRankIdProvider {
        String getRankId();
    }

    public HotRankItemViewDelegate(Context context, SelectedRankIdProvider provider, int sourceType) {
        // Cover images use memory and disk caches, an aspect ratio of 4, and the same drawable as
        // both placeholder and error image.
        DisplayOptions.Builder builder = new DisplayOptions.Builder();
        builder.useMemoryCache = true;
        builder.useDiskCache = true;
        builder.aspectRatio = 4.0F;
        builder.errorResId = builder.placeholderResId = R.drawable.hot_spot_default_cover;
        imageOptions = builder.build();
        this.context = context;
        this.selectedIdProvider = provider;
        this.sourceType = sourceType;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.hot_rank_center_item_layout;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Every item must be a HotRankItemBean; any other type throws ClassCastException.
        return ((HotRankItemBean) item).getType() == 1;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object data, int position) {
        HotRankItemBean item = (HotRankItemBean) data;
        // getHotRankBean only fills in a bean for type 2, so a type 1 row can have none. Such rows
        // return early and keep whatever a recycled holder last showed.
        if (item == null || item.getHotRankBean() == null) {
            return;
        }

        HotRankBean bean = item.getHotRankBean();
        // The root view must be an ExposeConstraintLayout, otherwise this cast fails.
        ExposeConstraintLayout rootView = (ExposeConstraintLayout) holder.getView(R.id.root_view);
        String hotTitle = bean.rankTitle;
        String hotId = bean.rankId;
        // The exposure rank is zero-based, while the label shows rankSeq itself. For example,
        // rankSeq 3 is reported as "2" and displayed as "3".
        String rank = String.valueOf(bean.rankSeq - 1);
        String feedsType = String.valueOf(SmallVideoFacade.getInstance().getDetailTraceCode(context));
        String fromPage = String.valueOf(SmallVideoFacade.getInstance().getOpenTraceCode(context));
        String hotrankType = String.valueOf(sourceType);
        String tabName = SmallVideoFacade.getInstance().getHotRankTabTitle(sourceType);
        // The item carries the title, id, rank, trace codes, source type and tab name, and it is
        // bound under the hot-rank list item expose type.
        HotRankDetailExposeItem exposeInfo = new HotRankDetailExposeItem("17", hotTitle, hotId, rank,
                feedsType, fromPage, hotrankType, tabName);
        rootView.bindExposeItemList(ExposeReportTypes.hotRankListItemExpose, exposeInfo);

        rankNumView = (TextView) holder.getView(R.id.hot_rank_num);
        rankNumView.setText(String.valueOf(bean.rankSeq));

        int colorId;
        int rankSeq = bean.rankSeq;
        // Ranks 1 to 3 get their own colors; anything else, including 0 or negative values, uses
        // the default color.
        if (rankSeq == 1) {
            colorId = R.color.kxk_sdk_hot_rank_num_first_color;
        } else if (rankSeq == 2) {
            colorId = R.color.kxk_sdk_hot_rank_num_second_color;
        } else if (rankSeq == 3) {
            colorId = R.color.kxk_sdk_hot_rank_num_third_color;
        } else {
            colorId = R.color.kxk_sdk_hot_rank_num_default_color;
        }
        rankNumView.setTextColor(ContextCompat.getColor(GlobalContext.get(), colorId));

        TextView hotRankTitle = (TextView) holder.getView(R.id.hot_rank_title);
        FontManager.applyFontWeightEnum(hotRankTitle, FontManager.FontWeight.MEDIUM_500);
        hotRankTitle.setText(bean.rankTitle);

        TextView hotRankVideoNum = (TextView) holder.getView(R.id.hot_rank_video_num);
        hotRankVideoNum.setText(ResourceUtils.getFormattedString(R.string.hot_spot_video_num, CountFormatUtils.formatCount(bean.videoNum, true)));

        TextView hotRankHotVal = (TextView) holder.getView(R.id.hot_num);
        hotRankHotVal.setText(CountFormatUtils.formatCount(bean.hotVal, false));

        ImageView coverView = (ImageView) holder.getView(R.id.hot_rank_cover);
        // Replaces the aspect ratio set in the constructor with the corner-adapted value on the
        // shared options, before this load uses them.
        imageOptions.aspectRatio = ThemeShapeUtils.adaptCornerRadius(4.0F);
        ImageLoadHelper.load(context, bean.cover, 1, coverView, imageOptions);

        String selectedProviderId = selectedIdProvider == null ? "" : selectedIdProvider.getRankId();
        // A null provider counts as no selection, and a null id returned by the provider never
        // matches. rankId itself must be non-null, because equals is called on it.
        holder.itemView.setSelected(bean.rankId.equals(selectedProviderId));

        //Tag labels
        ImageView hotRankLabel = (ImageView) holder.getView(R.id.hot_rank_label);
        int subscript = bean.subscript;
        // The padding is reset to the standard label margin first, so a recycled row that showed
        // the popular tag does not keep the popular margin.
        hotRankTitle.setPadding(0, 0,
                ResourceUtils.getDimensionPixelOffset(R.dimen.explore_hotrank_rank_label_margin), 0);
        // Subscripts 1 to 8 each show their own label drawable; any other value, such as 0, hides
        // the label.
        if (subscript == 2) {//Hot Tag Rendering
            ViewUtils2.setViewVisibility(hotRankLabel, View.VISIBLE);
            hotRankLabel.setImageDrawable(ResourceUtils.getDrawable(R.drawable.rank_label_hot));
        } else if (subscript == 1) {// Explosive tag rendering
            ViewUtils2.setViewVisibility(hotRankLabel, View.VISIBLE);
            hotRankLabel.setImageDrawable(ResourceUtils.getDrawable(R.drawable.rank_label_boom));
        } else if (subscript == 3) {// New Tag Labels
            ViewUtils2.setViewVisibility(hotRankLabel, View.VISIBLE);
            hotRankLabel.setImageDrawable(ResourceUtils.getDrawable(R.drawable.rank_label_new));
        } else if (subscript == 4) {// Recommended tab rendering
            ViewUtils2.setViewVisibility(hotRankLabel, View.VISIBLE);
            hotRankLabel.setImageDrawable(ResourceUtils.getDrawable(R.drawable.rank_label_recommend));
        } else if (subscript == 5) {// Hot tab rendering
            ViewUtils2.setViewVisibility(hotRankLabel, View.VISIBLE);
            hotRankLabel.setImageDrawable(ResourceUtils.getDrawable(R.drawable.rank_label_warm));
        } else if (subscript == 6) {//Fun
            ViewUtils2.setViewVisibility(hotRankLabel, View.VISIBLE);
            hotRankLabel.setImageDrawable(ResourceUtils.getDrawable(R.drawable.rank_label_interesting));
        } else if (subscript == 7) {//Positive energy
            ViewUtils2.setViewVisibility(hotRankLabel, View.VISIBLE);
            hotRankLabel.setImageDrawable(ResourceUtils.getDrawable(R.drawable.rank_label_positive));
        } else if (subscript == 8) {// Widely popular
            ViewUtils2.setViewVisibility(hotRankLabel, View.VISIBLE);
            hotRankLabel.setImageDrawable(ResourceUtils.getDrawable(R.drawable.rank_label_popular));
            // Only the popular tag overrides the title's right padding, using its own dimension.
            hotRankTitle.setPadding(0, 0,
                    ResourceUtils.getDimensionPixelOffset(R.dimen.explore_hotrank_rank_label_popular_margin), 0);
        } else {
            // GONE rather than INVISIBLE, so the absent label takes no layout space.
            ViewUtils2.setViewVisibility(hotRankLabel, View.GONE);
        }
    }
}
