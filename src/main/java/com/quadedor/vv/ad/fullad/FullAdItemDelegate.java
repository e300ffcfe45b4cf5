/*
 * Binds each row of the full-screen dislike list: it claims every non-null item, sets the reason
 * text, hides the divider under the last row and attaches a FullAdItemClickListener that carries
 * the option to the ReasonSelectListener. It keeps the adapter's own option list so it can compare
 * each position with the list size.
 */
package com.quadedor.vv.ad.fullad;

import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.ad.feedback.FeedbackOption;
import com.quadedor.vv.ad.feedback.ReasonSelectListener;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.export.R;

import java.util.List;

/**
 * 不喜欢列表中每一项的适配器
 */
public final class FullAdItemDelegate implements FooterDelegate {
    private List items;
    ReasonSelectListener listener;

    public FullAdItemDelegate(List items, ReasonSelectListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * 判断是否为此项
     */
    @Override
    public final boolean isForViewType(Object item, int position) {
        // Any non-null item matches, so this delegate serves every row.
        return ((FeedbackOption) item) != null;
    }

    /**
     * 列表item布局
     */
    @Override
    public final int getFooterLayoutId() {
        return R.layout.kxk_sdk_ad_feedback_immersive_shield_dialog_item_full;
    }

    @Override
    public final void convert(AdapterViewHolder holder, Object item, final int position) {
        final FeedbackOption feedbackOption = (FeedbackOption) item;
        // When Utils.isEmpty reports the list empty, the row is left unbound.
        if (Utils.isEmpty(items)) {
            return;
        }
        View containerLayout = holder.getView(R.id.vv_ad_kxk_sdk_container_layout);
        TextView titleText = (TextView) holder.getView(R.id.vv_ad_kxk_sdk_tv);
        View layoutDivider = holder.getView(R.id.accusation_item_divider);
        NightModeUtils.resetViewNightMode(layoutDivider);
        // With three options, positions 0 and 1 show the divider and position 2, the last, hides
        // it; both branches set visibility because recycled rows keep the old value.
        if (position == items.size() - 1) {
            layoutDivider.setVisibility(View.GONE);
        } else {
            layoutDivider.setVisibility(View.VISIBLE);
        }
        titleText.setText(feedbackOption.text);
        containerLayout.setOnClickListener(new FullAdItemClickListener(this, position, feedbackOption));
    }

}
