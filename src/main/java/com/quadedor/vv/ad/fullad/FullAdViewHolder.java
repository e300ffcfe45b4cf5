/*
 * Holds the views of one row in the more dialog, looked up once by id from the inflated layout.
 * Any id the layout lacks leaves its field null, which MoreItemAdapter checks before binding; the
 * whole row gets its night-mode reset when created.
 */
package com.quadedor.vv.ad.fullad;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.export.R;

/**
 * Viewholder
 */

public final class FullAdViewHolder extends RecyclerView.ViewHolder {
    public final TextView text;
    public final ImageView icon;
    public final RelativeLayout container;
    public final RelativeLayout feedbackIconLayout;

    public FullAdViewHolder(View view) {
        super(view);
        text = (TextView) view.findViewById(R.id.vv_ad_kxk_sdk_tv);
        icon = (ImageView) view.findViewById(R.id.vv_ad_kxk_sdk_img);
        container = (RelativeLayout) view.findViewById(R.id.vv_ad_kxk_sdk_container_layout);
        feedbackIconLayout = (RelativeLayout) view.findViewById(R.id.feedback_icon_layout);
        NightModeUtils.resetViewNightMode(view);
    }
}
