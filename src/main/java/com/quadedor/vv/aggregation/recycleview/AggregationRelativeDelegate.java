/*
 * Binds the related-aggregations item, the one whose aggregation type is 1, as a two-column grid
 * of at most six entries. Each bind installs a new GridLayoutManager and a new
 * SameAggregationAdapter on the nested RecyclerView, passing along the click listener and the
 * background mode.
 */
package com.quadedor.vv.aggregation.recycleview;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.aggregation.bean.SameAggregationBean;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.export.R;

import java.util.List;

public final class AggregationRelativeDelegate implements FooterDelegate {
    private Context context;
    public SameAggregationAdapter.OnSameItemActionListener listener;
    private boolean isLightBackground;

    @Override
    public int getFooterLayoutId() {
        return R.layout.aggregation_relative_item;
    }

    @Override
    public final boolean isForViewType(Object o, int position) {
        AggregationDetailItemBean item = (AggregationDetailItemBean) o;
        return item.getAggregationType() == 1;
    }

    public AggregationRelativeDelegate(Context context,
            SameAggregationAdapter.OnSameItemActionListener listener, boolean isLightBackground) {
        this.context = context;
        this.listener = listener;
        this.isLightBackground = isLightBackground;
    }

    @Override
    public final void convert(AdapterViewHolder holder, Object o, int position) {
        AggregationDetailItemBean item = (AggregationDetailItemBean) o;

        if (item != null) {
            // title
            TextView title = (TextView) holder.getView(R.id.relative_title);
            // The title is recolored only on dark backgrounds; isLightBackground never changes
            // after construction, so recycled rows keep a consistent color.
            if (!isLightBackground) {
                title.setTextColor(
                        ContextCompat.getColor(GlobalContext.get(),
                                R.color.kxk_sdk_aggregation_dialog_relative_title_white));
            }

            // recycle
            RecyclerView sameAggregationRecycle = (RecyclerView) holder.getView(R.id.recycle_relative_aggregation);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            sameAggregationRecycle.setLayoutManager(gridLayoutManager);
            // getSameAggregations must not return null, since size() is called on it directly.
            List<SameAggregationBean> sames = item.getSameAggregations();
            // Caps the grid at six: a list of 9 shows indices 0 to 5, while a list of 4 shows all
            // four; subList is a view over the original list, not a copy.
            if (sames.size() > 6) {
                sames = sames.subList(0, 6);
            }

            // The decoration is added only while the view has none, so rebinding a recycled row
            // does not stack extra decorations.
            int count = sameAggregationRecycle.getItemDecorationCount();
            if (count == 0) {
                sameAggregationRecycle.addItemDecoration(new AggregationItemDecoration());
            }

            // A fresh adapter each bind holds the trimmed list, so a recycled view never keeps
            // entries from an earlier item.
            SameAggregationAdapter sameAggregationAdapter = new SameAggregationAdapter(
                    context, sames, listener, isLightBackground);
            sameAggregationRecycle.setAdapter(sameAggregationAdapter);
            sameAggregationAdapter.notifyDataSetChanged();
        }
    }
}
