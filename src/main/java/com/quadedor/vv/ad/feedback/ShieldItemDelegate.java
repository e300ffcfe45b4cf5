/*
 * Binds dislike-reason rows for a multi-type list adapter: it claims every non-null item, uses one
 * fixed row layout and, on each bind, styles the row and wires its click. Clicks travel through
 * ShieldItemClickListener back to the ReasonSelectListener kept in the package-visible listener
 * field, which is how the chosen FeedbackOption leaves the list.
 */
package com.quadedor.vv.ad.feedback;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.export.R;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.vclickdrawable.VBeldeDex;

/**
 * 不喜欢列表中每一项的适配器
 */

public final class ShieldItemDelegate implements FooterDelegate {
    private Context context;
    /**
     * Package-visible so ShieldItemClickListener can read it when a row is clicked.
     */
    ReasonSelectListener listener;

    public ShieldItemDelegate(Context context, ReasonSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 判断是否为此项
     */
    @Override
    public final boolean isForViewType(Object item, int position) {
        // Any non-null item counts as a match, so this delegate takes every row it is offered.
        return ((FeedbackOption) item) != null;
    }

    /**
     * 列表item布局
     */

    @Override
    public final int getFooterLayoutId() {
        return R.layout.kxk_sdk_ad_immersive_shield_dialog_item;
    }

    @Override
    public final void convert(AdapterViewHolder holder, Object item, final int position) {
        final FeedbackOption feedbackOption = (FeedbackOption) item;
        boolean isNightMode = NightModeUtils.isNightModeEnabled();
        View containerLayout = holder.getView(R.id.vv_ad_kxk_sdk_container_layout);
        View layoutDivider = holder.getView(R.id.accusation_item_divider);
        TextView titleText = (TextView) holder.getView(R.id.vv_ad_kxk_sdk_tv);
        // Night mode is read on every bind, so rows bound again after a mode switch get the
        // matching text color.
        titleText.setTextColor(ContextCompat.getColor(GlobalContext.get(), isNightMode ? R.color.kxk_sdk_ad_immersive_dialog_txt_dark : R.color.kxk_sdk_ad_immersive_dialog_txt));
        titleText.setText(feedbackOption.text);
        // A fresh VBeldeDex drawable is built for each bind, and the container is enabled before
        // the click listener is attached.
        containerLayout.setBackground(new VBeldeDex(context));
        VViewUtils.setEnabled(containerLayout,true);
        containerLayout.setOnClickListener(new ShieldItemClickListener(this, position, feedbackOption));
    }

}
