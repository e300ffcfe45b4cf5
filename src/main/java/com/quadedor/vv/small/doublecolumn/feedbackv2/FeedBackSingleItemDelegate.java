/*
 * Binds one type-2 row of the double-column feedback list. The adapter calls isForViewType to pick
 * this delegate and inflates the layout from getFooterLayoutId. It then calls convert on each
 * bind, which shows the item's keyWord, builds a spoken description from iaiWord or keyWord, and
 * wires a container click that passes the bound item to the listener given at construction.
 */
package com.quadedor.vv.small.doublecolumn.feedbackv2;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.FooterDelegate;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.export.R;

/**
 * 更多页面推荐item data绑定类
 */
public final class FeedBackSingleItemDelegate implements FooterDelegate {

    /**
     * May be null; a click is then ignored rather than failing.
     */
    DoubleColumnFeedbackDialog.FeedbackItemListener feedBackListener;

    public FeedBackSingleItemDelegate(DoubleColumnFeedbackDialog.FeedbackItemListener feedBackListener) {
        this.feedBackListener = feedBackListener;
    }

    @Override
    public boolean isForViewType(Object datas, int pos) {
        // Casts without checking, so every object in the adapter's data must be a
        // UgcSdkDoubleColumnFeedBackItemV2. Only type 2 selects this delegate; type 0 goes to the
        // title delegate.
        return ((UgcSdkDoubleColumnFeedBackItemV2) datas).type == 2;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.kxk_sdk_small_double_column_feed_back_item_single_layout_v2;
    }

    @Override
    public void convert(AdapterViewHolder holder, final Object data, final int position) {
        // convert runs again on every bind of a recycled view, so every setter below must
        // overwrite what the previous item left on the same views.
        final UgcSdkDoubleColumnFeedBackItemV2 ugcSdkDoubleColumnFeedBackItem = (UgcSdkDoubleColumnFeedBackItemV2) data;
        //卡片容器view
        final RelativeLayout mItemContainer = holder.getView(R.id.vv_small_kxk_sdk_container_layout);
        final TextView mSubTitle = holder.getView(R.id.vv_smalld_kxk_sdk_tv);
        mSubTitle.setText(ugcSdkDoubleColumnFeedBackItem.keyWord);
        FontManager.applyFontWeightEnum(mSubTitle, FontManager.FontWeight.MEDIUM_500);
        //iaiWord为空时使用keyWord
        String talkBackLabel = ugcSdkDoubleColumnFeedBackItem.iaiWord;
        // Spoken label falls back to keyWord whenever iaiWord is empty according to
        // StringUtils2.isEmpty.
        if (StringUtils2.isEmpty(ugcSdkDoubleColumnFeedBackItem.iaiWord)) {
            talkBackLabel = ugcSdkDoubleColumnFeedBackItem.keyWord;
        }
        //无障碍描述
        AccessibilityUtils.setContentDescription(mItemContainer, ResourceUtils.getFormattedString(R.string.kxk_string_double_column_feed_back_talk_back_item, talkBackLabel));

        //移除无障碍模式下的点击处理
        AccessibilityUtils.removeClickAction(mItemContainer, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        //item 点击事件
        mItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener closes over this bind's item, and it is set anew on each bind, so a
                // recycled container always reports the item it now shows.
                if (feedBackListener != null) {
                    feedBackListener.onItemClick(ugcSdkDoubleColumnFeedBackItem);
                }
            }
        });
    }

}
