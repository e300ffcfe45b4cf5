/*
 * Binds a first-level feedback row with no subtitle: icon, title, text colour, a fixed spoken
 * description and an arrow image. The arrow appears only for the shield action and is given a top
 * margin from a dimension resource. Taps report the item through onFirstItemSelected just as
 * two-line rows do, so the receiver can tell them apart only by the item's own fields.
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

public final class SingleColumnItemDelegate implements FooterDelegate {
    /**
     * Read by each SingleColumnClickListener at tap time rather than copied into it.
     */
    UgcSdkDoubleColumnFeedBackDialog.FeedBackSelectListener listener;

    public SingleColumnItemDelegate(final UgcSdkDoubleColumnFeedBackDialog.FeedBackSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(final Object item, final int position) {
        UgcSdkDoubleColumnFeedBackItem feedBackItem = (UgcSdkDoubleColumnFeedBackItem) item;
        // Takes exactly the items DoubleColumnItemDelegate rejects, those with an empty subtitle,
        // so together the pair covers every first-level item.
        return StringUtils2.isEmpty(feedBackItem.labelSubResId);
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.kxk_sdk_small_double_column_feed_back_item_single_layout;
    }

    @Override
    public void convert(AdapterViewHolder holder, Object item, int position) {

        UgcSdkDoubleColumnFeedBackItem feedBackItem = (UgcSdkDoubleColumnFeedBackItem) item;

        RelativeLayout relativeLayout =
                holder.getView(R.id.vv_small_kxk_sdk_container_layout);

        // Unlike the two-line row, this description is a fixed string and does not include the
        // label. It announces an unselected shield choice whose double tap opens a further options
        // popup.
        AccessibilityUtils.setContentDescription(relativeLayout, "未选中-屏蔽-单选按钮-点按两次即可打开屏蔽选项弹窗");
        AccessibilityUtils.removeClickAction(relativeLayout, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);

        ImageView imageView = holder.getView(R.id.vv_small_kxk_sdk_img);
        if (imageView != null) {
            imageView.setImageDrawable(ResourceUtils.getDrawable(feedBackItem.iconResId));

            NightModeUtils.resetViewNightMode(imageView);
        }

        TextView titleTv = holder.getView(R.id.vv_smalld_kxk_sdk_tv);
        ViewUtils2.setTextSafe(titleTv, feedBackItem.labelResId);

        RuntimeShaderCreator.init();
        RuntimeShaderCreator.applyTextColor(titleTv, R.color.vv_smalld_kxk_sdk_tv_color_night,
                R.color.vv_smalld_kxk_sdk_tv_color);


        ImageView backImageView = holder.getView(R.id.vv_smalld_kxk_sdk_tv_back);
        // Both branches set visibility so a recycled row never keeps the previous item's arrow
        // state.
        if (feedBackItem.actionId == R.id.kxk_sdk_small_double_column_shield) {
            ViewUtils2.setViewVisibility(backImageView, View.VISIBLE);
        } else {
            ViewUtils2.setViewVisibility(backImageView, View.GONE);

        }
        // The margin is applied even while the arrow is GONE. The cast requires the arrow's parent
        // to be a RelativeLayout, or it throws ClassCastException. Calling setLayoutParams again
        // makes the view lay out with the new margin.
        if (backImageView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backImageView.getLayoutParams();
            layoutParams.topMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.kxk_sdk_small_double_column_feed_back_icon_margin_top);
            backImageView.setLayoutParams(layoutParams);
        }

        // A fresh listener per bind ties the tap to the item this recycled view now shows.
        relativeLayout.setOnClickListener(new SingleColumnClickListener(this,feedBackItem,position));
    }
}
