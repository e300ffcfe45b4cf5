/*
 * Binds one row of a hot ranking list for HotEvent items of type 1: its order number, title,
 * formatted hot score and an optional tag icon. The row's background and colors depend on its seq.
 * Positions 1 to 3 get their own styles, and position 1 and all others also change with night
 * mode. A click stores a new page id in SearchRequestSingleton, sends a trace report and posts a
 * TabSwitchEvent. The report and the event both carry the rankType given to the constructor.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.CountFormatUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.search.SearchRequestSingleton;
import com.quadedor.vv.search.event.TabSwitchEvent;
import com.quadedor.vv.search.model.HotEvent;
import com.quadedor.vv.search.report.SearchListReportBean;
import com.quadedor.vv.search.utils.OnlineVideoUtils;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public final class HotRankDelegate implements FooterDelegate {

    /**
     * The ranking list type fixed at construction. It is copied into the click report's
     * hotRankListType and into every TabSwitchEvent.
     */
    int rankType;

    @Override
    public boolean isForViewType(Object item, int position) {
        // Assumes the adapter only passes HotEvent items; any other type throws
        // ClassCastException.
        final HotEvent search = (HotEvent) item;
        return search.type == 1;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.search_hot_rank_item;
    }

    public HotRankDelegate(int type) {
        rankType = type;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object item, int position) {
        final HotEvent event = (HotEvent) item;
        // A null item returns before anything is set, so the recycled row keeps whatever it showed
        // before.
        if (event == null) {
            return;
        }
        TextView orderTv = (TextView) holder.getView(R.id.tv_explore_hot_item_order);
        TextView titleTv = (TextView) holder.getView(R.id.tv_explore_hot_item_title);
        TextView numTv = (TextView) holder.getView(R.id.tv_explore_hot_item_num);
        ImageView tagIv = (ImageView) holder.getView(R.id.iv_explore_hot_item_tag);

        ViewUtils2.setPressFadeClickListener(holder.itemView, holder.itemView, new BaseClickListener() {
            @Override public void onSingleClick(View v) {
                // seq is one-based and the reported position is zero-based; for example, seq 1 is
                // reported as position 0.
                int position = event.seq - 1;
                String word = event.hotEventEntry;
                int wordType = rankType;

                // A fresh random id is stored as the singleton's defaultPageId and also sent as
                // the report's request id, so both carry the same value.
                String newPageId = String.valueOf(UUID.randomUUID());
                SearchRequestSingleton.getInstance().defaultPageId = newPageId;

                SearchListReportBean bean = new SearchListReportBean();
                // The session id is read from the singleton's existing channel; this click does
                // not replace it.
                bean.searchSessionId = SearchRequestSingleton.getInstance().channel;
                bean.mRecWordPosition = position;
                bean.mSearchWord = word;
                bean.hotRankListType = wordType;
                bean.isLiveWord = "0";
                bean.mRequestId =newPageId;
                ReportFacade.onTraceImmediateEvent("026|010|01|203", bean);
                // Posted after the report is sent. It carries the raw entry text, before the
                // leading-space trimming done for display below.
                EventBus.getDefault().post(new TabSwitchEvent(event.hotEventEntry, rankType));
            }
        });

        // Reset on every bind, so a recycled row never keeps an earlier title color.
        titleTv.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.vv_base_text_page_primary));
        orderTv.setTypeface(FontManager.getTypefaceByWeightWidth(65, 0));
        // Every branch sets the background, the order color and the score color, so a recycled row
        // carries nothing over from a different rank. For seq 2 and 3, the background is the same
        // in day and night mode.
        if (event.seq == 1) {
            holder.itemView.setBackgroundResource(NightModeUtils.isNightModeEnabled()
                    ? R.drawable.search_hot_item_bg_first_dark : R.drawable.search_hot_item_bg_first);
            orderTv.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_hot_rank_num_first_color));
            numTv.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_hot_rank_play_first_color));
        } else if (event.seq == 2) {
            holder.itemView.setBackgroundResource(R.drawable.search_hot_item_bg_second);
            orderTv.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_hot_rank_num_second_color));
            numTv.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_hot_rank_play_second_color));
        } else if (event.seq == 3) {
            holder.itemView.setBackgroundResource(R.drawable.search_hot_item_bg_third);
            orderTv.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_hot_rank_num_third_color));
            numTv.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_hot_rank_play_third_color));
        } else {
            holder.itemView.setBackgroundResource(NightModeUtils.isNightModeEnabled()
                    ? R.drawable.search_hot_item_bg_dark : R.drawable.search_hot_item_bg);
            orderTv.setTextColor(ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_hot_rank_num_default_color));
            numTv.setTextColor(ContextCompat.getColor(GlobalContext.get(), NightModeUtils.isNightModeEnabled()
                    ? R.color.kxk_color_text_page_tertiary_dark : R.color.kxk_color_text_page_tertiary_light));
        }

        orderTv.setText(String.valueOf(event.seq));
        FontManager.applyFontWeightEnum(orderTv, FontManager.FontWeight.SEMI_BOLD_600);

        // Applied after setBackgroundResource, because each bind replaces the background that the
        // radius is set on.
        ThemeShapeUtils.setViewCornerRadius(holder.itemView, 8.0F);

        //热更多 热度后增加图标
        String imageUrl = event.tag;
        // Each tag is compared against localized label strings, with the constant string on the
        // left, so a null tag simply matches nothing. A match shows the label's drawable and its
        // content description; no match hides the icon with GONE.
        if (ResourceUtils.getString(R.string.rank_label_hot).equals(imageUrl)) {
            tagIv.setVisibility(View.VISIBLE);
            tagIv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.rank_label_hot));
            AccessibilityUtils.setContentDescriptionById(tagIv, R.string.rank_label_hot);
        } else if (ResourceUtils.getString(R.string.rank_label_boom).equals(imageUrl)) {
            tagIv.setVisibility(View.VISIBLE);
            tagIv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.rank_label_boom));
            AccessibilityUtils.setContentDescriptionById(tagIv, R.string.rank_label_boom);
        } else if (ResourceUtils.getString(R.string.rank_label_new).equals(imageUrl)) {
            tagIv.setVisibility(View.VISIBLE);
            tagIv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.rank_label_new));
            AccessibilityUtils.setContentDescriptionById(tagIv, R.string.rank_label_new);
        } else if (ResourceUtils.getString(R.string.rank_label_recommend).equals(imageUrl)) {
            tagIv.setVisibility(View.VISIBLE);
            tagIv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.rank_label_recommend));
            AccessibilityUtils.setContentDescriptionById(tagIv, R.string.rank_label_recommend);
        } else if (ResourceUtils.getString(R.string.rank_label_warm).equals(imageUrl)) {
            tagIv.setVisibility(View.VISIBLE);
            tagIv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.rank_label_warm));
            AccessibilityUtils.setContentDescriptionById(tagIv, R.string.rank_label_warm);
        } else if (ResourceUtils.getString(R.string.rank_label_interesting).equals(imageUrl)) {
            tagIv.setVisibility(View.VISIBLE);
            tagIv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.rank_label_interesting));
            AccessibilityUtils.setContentDescriptionById(tagIv, R.string.rank_label_interesting);
        } else if (ResourceUtils.getString(R.string.rank_label_positive).equals(imageUrl)) {
            tagIv.setVisibility(View.VISIBLE);
            tagIv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.rank_label_positive));
            AccessibilityUtils.setContentDescriptionById(tagIv, R.string.rank_label_positive);
        } else if (ResourceUtils.getString(R.string.rank_label_popular).equals(imageUrl)) {
            tagIv.setVisibility(View.VISIBLE);
            tagIv.setImageDrawable(ResourceUtils.getDrawable(R.drawable.rank_label_popular));
            AccessibilityUtils.setContentDescriptionById(tagIv, R.string.rank_label_popular);
        } else {
            tagIv.setVisibility(View.GONE);
        }

        //热度 format 后的数字
        numTv.setText(CountFormatUtils.formatCount(event.hotScore, false));
        // Measured after the score text is set, so numTv's current text is what gets measured. The
        // tag width is subtracted only when the tag is visible. For example, a 1080 px screen, 300
        // px fixed width, 60 px tag and 120 px score give a title limit of 600 px.
        int width = 0;
        if (tagIv.getVisibility() == View.VISIBLE) {
            //屏幕宽度 - 固定宽度 - tag宽度 - 热度宽度
            width = ScreenUtils.getScreenWidth() - ResourceUtils.getDimensionPixelOffset(
                    R.dimen.ugc_search_hot_rank_width) - OnlineVideoUtils.measureViewWidth(tagIv)
                    - OnlineVideoUtils.measureViewWidth(numTv);
        } else {
            width = ScreenUtils.getScreenWidth() - ResourceUtils.getDimensionPixelOffset(
                    R.dimen.ugc_search_hot_rank_width) - OnlineVideoUtils.measureViewWidth(numTv);
        }
        titleTv.setMaxWidth(width);

        //去除热词前的空格
        String title = event.hotEventEntry;
        // Strips only leading ideographic and ASCII spaces, so "  news item" becomes "news item"
        // and inner spaces stay. Null or empty titles are passed to setText unchanged.
        if (!(title == null || title.equals(""))) {
            title = title.replaceAll("^[\u3000 ]+", "");
        }
        titleTv.setText(title);
    }
}
