/*
 * Builds the adapter for one search result tab by binding each view-type number to a delegate that
 * draws that kind of row, including a double-image ad (100) and a double-column ad (101). Every
 * time any row is attached to the window it reports a page-show event tagged "2". Error-correction
 * rows (type 12) are also stretched across all columns when the list uses a staggered grid.
 */
package com.quadedor.vv.search.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeAdapter;
import com.quadedor.vv.search.ad.delegate.DoubleColumnAdDelegate;
import com.quadedor.vv.search.ad.delegate.SearchDoubleAdDelegate;
import com.quadedor.vv.search.adapter.delgate.ErrorCorrectionDelegate;
import com.quadedor.vv.search.adapter.delgate.SearchCardDelegate;
import com.quadedor.vv.search.adapter.delgate.video.SearchVideoDelegate;
import com.quadedor.vv.search.adapter.delgate.video.ShortTitleResultDelegate;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.fragment.presenterlistener.PresenterScrollListener;
import com.quadedor.vv.search.report.SearchTimeReporter;

public final class SearchResultAdapter extends ExposeAdapter<UgcSearchResultBean> {
    /**
     * Starts with null data. The query text, member id and click listener go to both video
     * delegates (types 9 and 6).
     */
    public SearchResultAdapter(Context context, RequestHost host, String queryText, String stMemberId, PresenterScrollListener itemClickListener) {
        super(context, null);

        // Type 12 is built with true here, while SearchWordAdapter and UgcSearchMultiAdapter pass
        // false for the same type.
        addItemViewDelegate(12, new ErrorCorrectionDelegate(itemClickListener, true));
        addItemViewDelegate(9, new SearchVideoDelegate(context, host, queryText, stMemberId, itemClickListener));
        addItemViewDelegate(6, new ShortTitleResultDelegate(context, host, queryText, stMemberId, itemClickListener));
        // 双图广告
        addItemViewDelegate(100, new SearchDoubleAdDelegate(context, host));
        // 双列广告
        addItemViewDelegate(101, new DoubleColumnAdDelegate(context, host));
        addItemViewDelegate(16, new SearchCardDelegate(context));
        addNotSupportItemType();
        addDebugNotSupportItemType();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // The page-show report below runs on each attach of a row of any type, so rows scrolled
        // back into view report again.
        super.onViewAttachedToWindow(holder);
        // Only type 12 rows become full-span, and only when their layout params are
        // StaggeredGridLayoutManager's; under any other layout manager the instanceof check fails
        // and the row keeps its normal width.
        if (holder.getItemViewType() == 12) {
            final ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
                params.setFullSpan(true);
            }
        }
        //上报第二个页面展示时间
        SearchTimeReporter.getInstance().reportPageShow("2");
    }
}
