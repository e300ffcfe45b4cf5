/*
 * Binds one FeedbackOption to a reason row and passes row taps to a ReasonSelectListener.
 * SecondPanelAdapter registers it with AdFeedbackDialog as the listener.
 */
package com.quadedor.vv.ad.feedback;

import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.export.R;

public final class ReasonItemDelegate implements FooterDelegate {
    public ReasonItemDelegate(ReasonSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(final Object item, final int position) {
        // Every non-null item matches, so this delegate takes all reason rows.
        return item != null;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.kxk_sdk_ad_double_column_shield_dialog_item;
    }

    @Override
    public void convert(final AdapterViewHolder holder, final Object item, final int position) {
        // Items are cast without a check, so the adapter's list must hold only FeedbackOption
        // values.
        var feedbackReason = (FeedbackOption) item;
        var itemBackgroundView = holder.getView(R.id.vv_ad_kxk_sdk_container_layout);
        var tabNameView = (TextView) holder.getView(R.id.vv_ad_kxk_sdk_tv);
        tabNameView.setText(feedbackReason.text);
        FontTypeFaceUtils.applyWeight(tabNameView, FontTypeFaceUtils.FontWeight.MEDIUM_500);
        // A tap on the row container hands the bound option to the listener.
        itemBackgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                listener.onReasonSelected(feedbackReason);
            }
        });
    }

    ReasonSelectListener listener;
}
