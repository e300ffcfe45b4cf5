/*
 * Binds the row shown when an aggregation has no data, accepting items whose aggregation type is 3
 * and switching its text to the white color on dark backgrounds.
 */
package com.quadedor.vv.aggregation.recycleview;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.export.R;

public final class AggregationNoDataDelegate implements FooterDelegate {

    private boolean isLightBackground;

    @Override
    public int getFooterLayoutId() {
        return R.layout.aggregation_no_data_item_view;
    }

    @Override
    public final boolean isForViewType(Object o, int position) {
        // The cast assumes every item in the list is an AggregationDetailItemBean.
        AggregationDetailItemBean item = (AggregationDetailItemBean) o;
        return item.getAggregationType() == 3;
    }

    public AggregationNoDataDelegate(boolean isLightBackground) {
        this.isLightBackground = isLightBackground;
    }

    /**
     * Only the dark-background case sets a color; since isLightBackground is fixed at
     * construction, a recycled row never needs its color reset.
     */
    @Override
    public final void convert(AdapterViewHolder holder, Object o, int position) {
        //  没有合集
        if (!isLightBackground) {
            TextView aggregationNoDataTV = (TextView) holder.getView(R.id.aggregation_no_data);
            aggregationNoDataTV.setTextColor(
                    ContextCompat.getColor(GlobalContext.get(),
                            R.color.kxk_sdk_aggregation_dialog_no_data_white));

        }
    }
}
