/*
 * Binds a first-level feedback row that has a second line of text: icon, title, subtitle, an
 * optional trailing arrow image, text colours and a spoken description. It then attaches a tap
 * handler that reports the item to the dialog's selection listener. The adapter calls
 * isForViewType to choose this delegate over the single-line one. convert then fills the views of
 * the layout whose id getFooterLayoutId returns.
 */
package com.quadedor.vv.small.doublecolumn.feedback;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.quadedor.vv.RuntimeShaderCreator;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;

public final class DoubleColumnItemDelegate implements FooterDelegate {
    /**
     * Every click listener this delegate creates reads this field when tapped, so a null value is
     * checked there rather than here.
     */
    UgcSdkDoubleColumnFeedBackDialog.FeedBackSelectListener listener;

    public DoubleColumnItemDelegate(final UgcSdkDoubleColumnFeedBackDialog.FeedBackSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(final Object item, final int position) {
        UgcSdkDoubleColumnFeedBackItem feedBackItem = (UgcSdkDoubleColumnFeedBackItem) item;
        // Rows with a non-empty subtitle use this layout, and SingleColumnItemDelegate applies the
        // exact opposite test, so each item goes to one of the two. The item must be a
        // UgcSdkDoubleColumnFeedBackItem or the cast throws.
        return !StringUtils2.isEmpty(feedBackItem.labelSubResId);
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.kxk_sdk_small_double_column_feed_back_item_layout;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object item, int position) {

        UgcSdkDoubleColumnFeedBackItem feedBackItem = (UgcSdkDoubleColumnFeedBackItem) item;

        RelativeLayout relativeLayout =
                holder.getView(R.id.vv_small_kxk_sdk_container_layout);
        ImageView imageView = holder.getView(R.id.vv_small_kxk_sdk_img);
        // The icon is skipped when the layout has no view with this id.
        if (imageView != null) {
            imageView.setImageDrawable(ResourceUtils.getDrawable(feedBackItem.iconResId));
            NightModeUtils.resetViewNightMode(imageView);
        }

        TextView titleTv = holder.getView(R.id.vv_smalld_kxk_sdk_tv);
        ViewUtils2.setTextSafe(titleTv, feedBackItem.labelResId);
        // The label text sits between a fixed not-selected radio-button prefix and a double-tap
        // hint, so a screen reader announces the row as an unselected choice named by its label.
        AccessibilityUtils.setContentDescription(relativeLayout, "未选中-" + feedBackItem.labelResId + "-单选按钮-点按两次即可选中");

        AccessibilityUtils.removeClickAction(relativeLayout, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);

        RuntimeShaderCreator.init();
        RuntimeShaderCreator.applyTextColor(titleTv, R.color.vv_smalld_kxk_sdk_tv_color_night,
                R.color.vv_smalld_kxk_sdk_tv_color);


        ImageView backImageView = holder.getView(R.id.vv_smalld_kxk_sdk_tv_back);
        // The arrow shows only for the shield action id, and every other action hides it with GONE
        // so it takes no space. Both branches set visibility so a recycled row never keeps the
        // previous item's arrow.
        if (feedBackItem.actionId == R.id.kxk_sdk_small_double_column_shield) {
            ViewUtils2.setViewVisibility(backImageView,View.VISIBLE);
        } else {
            ViewUtils2.setViewVisibility(backImageView,View.GONE);
        }

        TextView subTitleTv = holder.getView(R.id.vv_smalld_kxk_sdk_tv_sub);
        ViewUtils2.setTextSafe(subTitleTv, feedBackItem.labelSubResId);

        RuntimeShaderCreator.init();
        RuntimeShaderCreator.applyTextColor(subTitleTv, R.color.vv_smalld_kxk_sdk_tv_sub_color_night,
                R.color.vv_smalld_kxk_sdk_tv_sub_color);

        // A new listener on every bind captures this row's item, so a recycled view reports the
        // item it currently shows, not one bound earlier.
        relativeLayout.setOnClickListener(new DoubleColumnClickListener(this, feedBackItem, position));
    }
}
