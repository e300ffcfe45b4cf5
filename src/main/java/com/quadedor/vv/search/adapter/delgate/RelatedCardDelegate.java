/*
 * Binds the related-recommendations card for search result rows whose view type is 23, showing the
 * row's related words in a grid through SearchStringAdapter. Each bind creates a new layout
 * manager and adapter, and replaces the first item decoration with one spacing of 10 dp. A click
 * on a word sends a report that carries the card's row position and the word's index.
 */
package com.quadedor.vv.search.adapter.delgate;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonGridLayoutManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.search.adapter.SearchStringAdapter;
import com.quadedor.vv.search.adapter.SpacingItemDecoration;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.utils.SearchReportUtils;

/**
 * 搜索结果 相关推荐卡片
 */
public final class RelatedCardDelegate implements FooterDelegate {

    private Context context;

    public RelatedCardDelegate(Context context) {
        this.context = context;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        final UgcSearchResultBean searchResultBean = (UgcSearchResultBean) item;
        // Assumes every item is a UgcSearchResultBean; any other type throws ClassCastException.
        return searchResultBean.viewType == 23;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.layout_search_recommend_card;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object item, int position) {
        final UgcSearchResultBean searchResultBean = (UgcSearchResultBean) item;
        // A null bean or an empty word list returns early, so the recycled card keeps its previous
        // content.
        if (searchResultBean == null || Utils.isEmpty(searchResultBean.relatedWords)) {
            return;
        }
        TextView titleTv = (TextView) holder.getView(R.id.layout_search_recommend_card_name);
        titleTv.setTypeface(FontManager.getTypefaceByWeightWidth(65, 0));

        RecyclerView mRecyclerView = (RecyclerView) holder.getView(R.id.layout_tri_collection_recycler);
        mRecyclerView.setLayoutManager(new CommonGridLayoutManager(context));
        // The lambda captures this row's adapter position, so each word click reports both the
        // card position and the clicked word's index.
        SearchStringAdapter adapter = new SearchStringAdapter(context, searchResultBean.relatedWords, (keyword, specPosition) -> {
            reportRelatedClick(position, keyword, specPosition);
        });
        mRecyclerView.setAdapter(adapter);
        // Removes the decoration added by an earlier bind of this recycled view, so spacing does
        // not stack up; this keeps at most one decoration at index 0.
        if (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }
        SpacingItemDecoration lastDecor = new SpacingItemDecoration(ResourceUtils.dpToPx(10.0F));
        mRecyclerView.addItemDecoration(lastDecor);
    }

    /**
     * 点击上报
     */
    private static void reportRelatedClick(int position, String relatedWord, int wordIndex) {
        // The word index is sent as a string, along with the row position and fixed values for the
        // remaining fields.
        SearchReportUtils.reportItemClickWithRank("", "", "", position, "15",
                String.valueOf(wordIndex), "18", "1", "null", -1);
    }

}
