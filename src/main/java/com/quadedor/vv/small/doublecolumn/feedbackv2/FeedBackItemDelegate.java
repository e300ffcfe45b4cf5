/*
 * Binds rows whose type is FEEDBACK_TYPE_ITEM. It supplies the row layout, shows the item's
 * keyword as the title and sets a spoken description on the title. Taps on the row container are
 * passed to the listener handed in by the adapter.
 */
package com.quadedor.vv.small.doublecolumn.feedbackv2;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.export.R;

public final class FeedBackItemDelegate implements FooterDelegate {

    /**
     * May be null, and then taps on the row do nothing.
     */
    DoubleColumnFeedbackDialog.FeedbackItemListener listener;

    public FeedBackItemDelegate(DoubleColumnFeedbackDialog.FeedbackItemListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean isForViewType(Object item, int position) {
        // The cast expects every item in the adapter to be a UgcSdkDoubleColumnFeedBackItemV2. Any
        // other object throws ClassCastException here.
        UgcSdkDoubleColumnFeedBackItemV2 feedBackItem = (UgcSdkDoubleColumnFeedBackItemV2) item;
        return feedBackItem.type == UgcSdkDoubleColumnFeedBackItemV2.FEEDBACK_TYPE_ITEM;
    }

    @Override
    public final int getFooterLayoutId() {

        return R.layout.kxk_sdk_small_double_column_feed_back_item_layout_v2;
    }

    @Override
    public final void convert(AdapterViewHolder holder, Object mData, final int position) {
        final UgcSdkDoubleColumnFeedBackItemV2 feedBackItem = (UgcSdkDoubleColumnFeedBackItemV2) mData;

        RelativeLayout containerLayout = (RelativeLayout) holder.getView(R.id.vv_small_kxk_sdk_container_layout);

        TextView titleText = (TextView) holder.getView(R.id.vv_small_kxk_sdk_title);
        titleText.setText(feedBackItem.keyWord);

        // The server template is used only when dislikeType is 0 and reportType is 2. For example,
        // dislikeType 0 with reportType 1 falls back to the plain template.
        boolean isIntrestType = feedBackItem.dislikeType == UgcSdkDoubleColumnFeedBackItemV2.DISLIKE_TYPE_INTEREST;
        boolean isRoastType = feedBackItem.reportType == UgcSdkDoubleColumnFeedBackItemV2.REPORT_TYPE_ID_WITH_WORD;

        // The spoken text prefers iaiWord and uses keyWord only when iaiWord is empty. The visible
        // title always stays keyWord.
        String formatString = StringUtils2.isEmpty(feedBackItem.iaiWord) ? feedBackItem.keyWord : feedBackItem.iaiWord;

        AccessibilityUtils.setContentDescription(titleText, isIntrestType && isRoastType
                ? ResourceUtils.getFormattedString(R.string.kxk_string_double_column_feed_back_talk_back_item_server, formatString)
                : ResourceUtils.getFormattedString(R.string.kxk_string_double_column_feed_back_talk_back_item, formatString));
        // 点击进行反馈
        AccessibilityUtils.removeClickAction(titleText,
                AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        // The tap target is the whole container. The title's own click action was removed just
        // above.
        containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The listener field is checked when the tap happens, not when the row is bound.
                if (listener != null) {
                    listener.onItemClick(feedBackItem);
                }
            }
        });
    }
}
